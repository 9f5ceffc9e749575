/*
 * Shows a non-cancellable dialog whose body is read from a raw text resource, with two marker
 * phrases recolored, enlarged and made clickable so they open AgreementActivity. Each marker is
 * expected twice in the text. The two buttons report the user's choice through the optional
 * OnUserClick callback, true for agree and false for refuse, and then close the dialog.
 */
package com.galmetro.www.ui.dialog;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.galmetro.www.R;
import com.galmetro.www.ui.activity.login.AgreementActivity;
import com.ixvavia.library.base.LibraryDialog;
import com.ixvavia.library.widget.QTextView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class AgreementDialog extends LibraryDialog {

    @BindView(R.id.tv_agreement)
    QTextView tvAgreement;

    /**
     * Reads the whole stream as text with the reader's default charset and ends every line,
     * including the last, with a single newline, so "a\r\nb" yields "a\nb\n".
     */
    private String readTextFromStream(InputStream is) throws IOException {
        InputStreamReader reader = new InputStreamReader(is);
        // Closing the reader closes the stream too, on success and on error.
        try (BufferedReader bufferedReader = new BufferedReader(reader)) {
            StringBuilder builder = new StringBuilder("");
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                builder.append(line);
                builder.append("\n");
            }
            return builder.toString();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_agreement;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        try {
            // Any failure while reading or placing spans is caught below, so the text view keeps
            // its layout text and the dialog still opens.
            String content = readTextFromStream(AgreementDialog.this.getResources().openRawResource(R.raw.tips));
            // start1 and end1 are the first occurrences of the two markers. start2 searches from
            // end1, so it finds the first marker again only after the second marker, and end2
            // searches from start2. If a marker is absent, its index is -1 and the setSpan calls
            // throw before any text is set.
            int start1 = content.indexOf("《用户使用协议》");
            int end1 = content.indexOf("《隐私政策》");
            int start2 = content.indexOf("《用户使用协议》", end1);
            int end2 = content.indexOf("《隐私政策》", start2);

            SpannableString spannableString = new SpannableString(content);
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(0xff2F83FF);
            // The widths 8 and 6 are the character lengths of the two markers, so each span covers
            // exactly one marker; a marker at index 10 is spanned from 10 to 18.
            spannableString.setSpan(foregroundColorSpan, start1, start1 + 8, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            ForegroundColorSpan foregroundColorSpan2 = new ForegroundColorSpan(0xff2F83FF);
            spannableString.setSpan(foregroundColorSpan2, end1, end1 + 6, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            ForegroundColorSpan foregroundColorSpan3 = new ForegroundColorSpan(0xff2F83FF);
            spannableString.setSpan(foregroundColorSpan3, start2, start2 + 8, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            ForegroundColorSpan foregroundColorSpan4 = new ForegroundColorSpan(0xff2F83FF);
            spannableString.setSpan(foregroundColorSpan4, end2, end2 + 6, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

            // Size 16 is in dip because the second argument is true, so the markers scale with
            // screen density.
            AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(16, true);
            spannableString.setSpan(sizeSpan, start1, start1 + 8, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            AbsoluteSizeSpan sizeSpan2 = new AbsoluteSizeSpan(16, true);
            spannableString.setSpan(sizeSpan2, end1, end1 + 6, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            AbsoluteSizeSpan sizeSpan3 = new AbsoluteSizeSpan(16, true);
            spannableString.setSpan(sizeSpan3, start2, start2 + 8, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            AbsoluteSizeSpan sizeSpan4 = new AbsoluteSizeSpan(16, true);
            spannableString.setSpan(sizeSpan4, end2, end2 + 6, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

            // Overriding updateDrawState without calling super skips the default link styling, so
            // the marker keeps the foreground color set above and is not underlined. The first
            // marker's occurrences open AgreementActivity with 0, and the second marker's with 1.
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setUnderlineText(false);
                }

                @Override
                public void onClick(View widget) {
                    AgreementActivity.startAct(getActivity(), 0);
                }
            };
            spannableString.setSpan(clickableSpan, start1, start1 + 8, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

            ClickableSpan clickableSpan2 = new ClickableSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setUnderlineText(false);
                }

                @Override
                public void onClick(View widget) {
                    AgreementActivity.startAct(getActivity(), 1);
                }
            };
            spannableString.setSpan(clickableSpan2, end1, end1 + 6, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

            ClickableSpan clickableSpan3 = new ClickableSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setUnderlineText(false);
                }

                @Override
                public void onClick(View widget) {
                    AgreementActivity.startAct(getActivity(), 0);
                }
            };
            spannableString.setSpan(clickableSpan3, start2, start2 + 8, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

            ClickableSpan clickableSpan4 = new ClickableSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setUnderlineText(false);
                }

                @Override
                public void onClick(View widget) {
                    AgreementActivity.startAct(getActivity(), 1);
                }
            };
            spannableString.setSpan(clickableSpan4, end2, end2 + 6, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

            // LinkMovementMethod is what delivers taps to the ClickableSpans, and the transparent
            // highlight hides the press background it would draw.
            tvAgreement.setHighlightColor(Color.TRANSPARENT);
            tvAgreement.setMovementMethod(LinkMovementMethod.getInstance());
            tvAgreement.setText(spannableString);

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Makes the dialog non-cancellable, so it closes through the buttons below.
        setCancelable(false);
    }

    @OnClick({R.id.tv_refuse, R.id.tv_agree})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_refuse:
                if (onUserClick != null) {
                    onUserClick.onUserClick(false);
                }
                break;
            case R.id.tv_agree:
                if (onUserClick != null) {
                    onUserClick.onUserClick(true);
                }
                break;
        }
        dismiss();
    }


    /**
     * Optional receiver of the agree or refuse choice; when it is null, clicks only dismiss.
     */
    private OnUserClick onUserClick;

    public interface OnUserClick {
        void onUserClick(boolean flag);
    }

    public void setOnUserClick(OnUserClick onUserClick) {
        this.onUserClick = onUserClick;
    }

    public OnUserClick getOnUserClick() {
        return onUserClick;
    }
}
