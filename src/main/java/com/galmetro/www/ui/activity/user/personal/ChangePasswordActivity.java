package com.galmetro.www.ui.activity.user.personal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.galmetro.www.R;
import com.galmetro.www.ui.activity.login.ForgetPwdActivity;
import com.ixvavia.base.utils.SessionManager;

/**
 * Changes the logged-in user's login password: ForgetPwdActivity's SMS-code flow on the user's own
 * phone. Its logged-in branch then ends the session, so the user logs in with the new password.
 */
public class ChangePasswordActivity extends ForgetPwdActivity {

    public static void startAct(Activity activity) {
        activity.startActivity(new Intent(activity, ChangePasswordActivity.class));
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        TextView title = findViewById(R.id.tv_title);
        if (title != null) title.setText(R.string.change_login_pwd);
        EditText etMobile = findViewById(R.id.et_mobile);
        etMobile.setText(SessionManager.getInstance().getUserInfo().getPhone());
        etMobile.setEnabled(false);
    }
}
