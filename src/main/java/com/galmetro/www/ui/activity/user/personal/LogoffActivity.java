/*
 * Deletes the signed-in user's account after verifying a code sent to a mobile number. The flow
 * runs in three steps, in this order. First, getCode asks UserApi to send a code to the entered
 * number and starts the countdown on tvGetCode. Next, the logoff button checks both fields and
 * calls UserApi.checkCode. Last, UserApi.logoff runs only inside checkCode's success callback, and
 * its success opens LoginPwdActivity and finishes this screen. The loading dialog opened by
 * checkCode's onStart stays up across both requests.
 */
package com.galmetro.www.ui.activity.user.personal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.galmetro.www.R;
import com.galmetro.www.ui.activity.login.LoginPwdActivity;
import com.galmetro.www.ui.widget.CountTimeButton;
import com.ixvavia.base.newapi.UserApi;
import com.ixvavia.base.utils.SessionManager;
import com.ixvavia.library.base.LibraryActivity;
import com.ixvavia.library.http.AHttpCallBack;
import com.ixvavia.library.utils.ToastHelper;
import com.ixvavia.library.widget.QTextView;

//账号注销
public class LogoffActivity extends LibraryActivity {
    @BindView(R.id.tv_title)
    QTextView tvTitle;
    /**
     * Countdown button; startTimer is called only after a code has been sent successfully.
     */
    @BindView(R.id.tv_get_code)
    CountTimeButton tvGetCode;
    @BindView(R.id.et_mobile)
    EditText etMobile;
    @BindView(R.id.et_code)
    EditText etCode;


    @Override
    public int getLayoutId() {
        return R.layout.activity_logoff;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        tvTitle.setText("账号注销");
        // With no session user there is no account to act on, so the screen closes.
        if (SessionManager.getInstance().getUserInfo() == null) {
            finish();
        }

    }

    @OnClick({R.id.iv_back
            , R.id.tv_get_code
            , R.id.tv_logoff})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;

            case R.id.tv_get_code:
                getCode();
                break;

            case R.id.tv_logoff:
                // Only emptiness is checked here; neither the number nor the code is checked for
                // format locally.
                String mobile = etMobile.getText().toString();
                if (TextUtils.isEmpty(mobile)) {
                    // Focusing the empty field shows the user what is missing while the toast
                    // explains it.
                    etMobile.requestFocus();
                    ToastHelper.showToast(R.string.phone_input_tips);
                    return;
                }
                String code = etCode.getText().toString();
                if (TextUtils.isEmpty(code)) {
                    etCode.requestFocus();
                    ToastHelper.showToast(R.string.code_input_tips);
                    return;
                }
                // verify the code first, then delete the account
                UserApi.checkCode(mobile, code, new AHttpCallBack() {
                    @Override
                    public void onStart() {
                        showLoadingDialog();
                    }

                    @Override
                    public void onSuccess(String body, String msg) {
                        // logoff's onStart is empty because the dialog opened by checkCode's
                        // onStart is still showing; it is hidden only after logoff succeeds.
                        UserApi.logoff(new AHttpCallBack() {
                            @Override
                            public void onStart() {

                            }

                            @Override
                            public void onSuccess(String body, String msg) {
                                hideLoadingDialog();
                                // After deletion the user lands on the password login screen, and
                                // finish removes this activity from the back stack.
                                LoginPwdActivity.startAct(LogoffActivity.this);
                                finish();

                            }

                            @Override
                            public void onFail(int errorCode, String msg, String data) {
                                showFailedDialog(msg);
                            }
                        });
                    }

                    @Override
                    public void onFail(int errorCode, String msg, String data) {
                        showFailedDialog(msg);
                    }
                });

                break;
        }
    }

    private void getCode() {
        // Repeats the mobile check from the logoff branch, so a code is never requested for an
        // empty number.
        String mobile = etMobile.getText().toString();
        if (TextUtils.isEmpty(mobile)) {
            etMobile.requestFocus();
            ToastHelper.showToast(R.string.phone_input_tips);
            return;
        }
        UserApi.getCode(mobile, new AHttpCallBack() {
            @Override
            public void onStart() {
                showLoadingDialog(getString(R.string.code_sending));
            }

            @Override
            public void onSuccess(String body, String msg) {
                showSuccessDialog(msg);
                // Clearing the code field keeps a previously typed code from being submitted
                // against the newly sent one.
                etCode.setText("");
                tvGetCode.startTimer();
            }

            @Override
            public void onFail(int errorCode, String msg, String data) {
                showFailedDialog(msg);
            }
        });
    }

    /**
     * Started without a request code, so the caller gets no result; success ends in
     * LoginPwdActivity instead.
     */
    public static void startAct(Activity activity) {
        Intent intent = new Intent(activity, LogoffActivity.class);
        activity.startActivity(intent);
    }


}
