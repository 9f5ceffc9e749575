/*
 * Shows a title and the full text of one of two raw text resources, picked by a static flag that
 * startAct sets just before it launches the screen. initView reads the chosen resource into a
 * string with readTextFromStream and puts it in the body text view. The back icon closes the
 * screen.
 */
package com.galmetro.www.ui.activity.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.galmetro.www.R;
import com.ixvavia.library.base.LibraryActivity;
import com.ixvavia.library.widget.QTextView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class AgreementActivity extends LibraryActivity {

    @BindView(R.id.tv_title)
    QTextView tvTitle;
    @BindView(R.id.tv_agreement)
    QTextView tvAgreement;

    /**
     * Because the field is static, every instance shares it and it outlives the screen. If the
     * process is recreated, it falls back to the default 0.
     */
    private static int type; //0用户协议  1 隐私协议



    @Override
    public int getLayoutId() {
        return R.layout.activity_agreement;
    }


    /**
     * The choice travels through the static field rather than through Intent extras, so it must be
     * set before the activity starts.
     */
    public static void startAct(Activity act, int type) {
        AgreementActivity.type = type;
        act.startActivity(new Intent(act, AgreementActivity.class));
    }


    /**
     * Each line gets a trailing newline, so a resource with lines "a" and "b" comes back as
     * "a\nb\n". Bytes are decoded with the platform default charset. Closing the reader at the end
     * of the try also closes the wrapped stream.
     */
    private String readTextFromStream(InputStream is)throws IOException {
        InputStreamReader isr = new InputStreamReader(is);
        try (BufferedReader reader = new BufferedReader(isr)) {
            String line;
            StringBuilder sbuilder = new StringBuilder();
            while ((line = reader.readLine()) != null) {
                sbuilder.append(line + "\n");
            }
            return sbuilder.toString();
        }
    }

    @Override
    public void initView(Bundle savedInstanceState) {


        String text;
        // Only 0 selects the user agreement; any other value shows the privacy policy.
        if (type == 0) {
            tvTitle.setText("用户使用协议");
            try {
                text = readTextFromStream(getResources().openRawResource(com.galmetro.www.R.raw.agreement));
                tvAgreement.setText(text);
            } catch (Exception e) {
                // A read failure is only logged. The title is already set, so the screen shows a
                // title over an empty body.
                e.printStackTrace();
            }
        } else {
            tvTitle.setText("隐私政策");
            try {
                text = readTextFromStream(getResources().openRawResource(R.raw.privacy));
                tvAgreement.setText(text);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }




    @OnClick(R.id.iv_back)
    public void onClick(View view) {
        finish();
    }
}
