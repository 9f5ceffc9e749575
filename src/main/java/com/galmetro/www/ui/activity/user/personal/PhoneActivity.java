/*
 * Shows the logged-in user's phone number, read from the session, on a screen titled for setting
 * the phone number. It also offers back and change-number actions.
 */
package com.galmetro.www.ui.activity.user.personal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.galmetro.www.R;
import com.ixvavia.base.utils.SessionManager;
import com.ixvavia.library.base.LibraryActivity;
import com.ixvavia.library.widget.QTextView;

public class PhoneActivity extends LibraryActivity {
    /**
     * Shared click handler for both bound views. iv_back closes this screen, and tv_change opens
     * ChangeMobileActivity while this screen stays on the back stack.
     */
    @OnClick({R.id.iv_back, R.id.tv_change})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_change:
                ChangeMobileActivity.startAct(this);
                break;
            default:
                break;
        }
    }

    @BindView(R.id.tv_title)
    QTextView tvTitle;

    @BindView(R.id.tv_phone)
    QTextView tvPhone;

    public static void startAct(Activity activity) {
        activity.startActivity(new Intent(activity, PhoneActivity.class));
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        tvTitle.setText("设置手机号");
        // The number comes straight from the session's stored user info, not from a network
        // request.
        tvPhone.setText(SessionManager.getInstance().getUserInfo().getPhone());
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_phone;
    }
}
