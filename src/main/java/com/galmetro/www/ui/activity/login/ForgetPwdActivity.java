/*
 * Resets a password in two server steps. getCode asks for an SMS code to the entered phone and
 * starts the countdown button. check then validates the three fields, verifies the code with
 * checkCode, and passes the smsToken from that reply, with the phone and new password, to
 * changePwd. After a successful change, a logged-in session is cleared through SessionManager,
 * with LoginPwdActivity passed in. Otherwise the phone is saved under "register_phone" and
 * RESULT_OK goes back to the caller.
 */
package com.galmetro.www.ui.activity.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.galmetro.www.R;
import com.galmetro.www.ui.widget.CountTimeButton;
import com.ixvavia.base.newapi.UserApi;
import com.ixvavia.base.utils.SessionManager;
import com.ixvavia.library.base.LibraryActivity;
import com.ixvavia.library.http.AHttpCallBack;
import com.ixvavia.library.utils.SPUtils;
import com.ixvavia.library.utils.ToastHelper;
import com.ixvavia.library.widget.QEditText;
import com.ixvavia.library.widget.QTextView;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgetPwdActivity extends LibraryActivity {

    @BindView(R.id.et_mobile)
    QEditText etMobile;
    @BindView(R.id.et_code)
    QEditText etCode;
    @BindView(R.id.tv_get_code)
    CountTimeButton tvGetCode;
    @BindView(R.id.et_pwd)
    QEditText etPwd;
    @BindView(R.id.tv_change_pwd)
    QTextView tvChangePwd;



    @Override
    public int getLayoutId() {
        return R.layout.activity_forget_pwd;
    }

    public static void startAct(Activity act) {
        act.startActivity(new Intent(act, ForgetPwdActivity.class));
    }

    @Override
    public void initView(Bundle savedInstanceState) {


        tvGetCode.setColorafter(R.color.white);
        tvGetCode.setColorbefore(R.color.white);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When a screen started with request code 1 returns OK, this screen closes too and
        // forwards OK to its own caller.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
        

    }
    /**
     * 验证手机号和密码
     */
    private void check() {
        // Fields are checked in the order mobile, code, password. The first empty one gets focus
        // and a toast, and nothing is sent. Only emptiness is tested, not format.
        final String mobile = etMobile.getText().toString();
        if (TextUtils.isEmpty(mobile)) {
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
        final String pwd = etPwd.getText().toString();
        if (TextUtils.isEmpty(pwd)) {
            etPwd.requestFocus();
            ToastHelper.showToast(R.string.pwd_input_tips);
            return;
        }

        // The calls are chained: changePwd is sent only from inside checkCode's onSuccess, so a
        // rejected code never reaches the password change.
        UserApi.checkCode(mobile, code, new AHttpCallBack() {
            @Override
            public void onFail(int errorCode, String msg, String body) {
                showFailedDialog(msg);
            }


            @Override
            public void onStart() {
                showLoadingDialog();
            }

            @Override
            public void onSuccess(String json, String msg) {
                hideLoadingDialog();
                ToastHelper.showToast(msg);
                try {
                    // optString returns an empty string when "smsToken" is missing, so changePwd
                    // still runs in that case. The other literal arguments are passed as they are.
                    JSONObject jsonObject = new JSONObject(json);

                    UserApi.changePwd(1, jsonObject.optString("smsToken"), mobile, pwd,-1,"","",
                            new AHttpCallBack() {
                                @Override
                                public void onFail(int errorCode, String msg, String body) {
                                    showFailedDialog(msg);
                                }

                                @Override
                                public void onStart() {
                                showLoadingDialog(getString(R.string.committing_msg));

                                }

                                @Override
                                public void onSuccess(String body, String msg) {
                                    hideLoadingDialog();
                                    ToastHelper.showToast(msg);
                                    // If the user is logged in, the session is removed, with
                                    // LoginPwdActivity handed to SessionManager. Otherwise the
                                    // caller gets RESULT_OK, and the phone is stored so it can be
                                    // read back under "register_phone".
                                    if (SessionManager.getInstance().isLogin()) {
                                        SessionManager.getInstance().removeLoginInfo(ForgetPwdActivity.this, LoginPwdActivity.class);
                                    } else {
                                        setResult(RESULT_OK);
                                        SPUtils.put(ForgetPwdActivity.this,"register_phone",mobile);
                                    }
                                    finish();
                                }
                            });
                } catch (JSONException e) {
                    // The loading dialog was already hidden above, so a malformed reply only logs
                    // and leaves the screen open with no further request.
                    e.printStackTrace();
                }
            }
        });

    }



    @OnClick({R.id.tv_back, R.id.tv_change_pwd, R.id.tv_get_code})
    public void onClick(View view) {
        // One handler serves all three clickable views; their ids come from the binding class.
        switch (view.getId()) {
            case R.id.tv_get_code:
                getCode();
                break;
            case R.id.tv_change_pwd:
                check();
                break;
            case R.id.tv_back:
                finish();
                break;
        }
    }

    /**
     * 获取验证码
     */
    private void getCode() {
        // Only the phone field is required here; the code and password fields are not read.
        String mobile = etMobile.getText().toString();
        if (TextUtils.isEmpty(mobile)) {
            etMobile.requestFocus();
            ToastHelper.showToast(R.string.phone_input_tips);
            return;
        }

        UserApi.getCode(mobile, new AHttpCallBack() {
            @Override
            public void onFail(int errorCode, String msg, String body) {
                showFailedDialog(msg);
            }

            @Override
            public void onStart() {

                showLoadingDialog(getString(R.string.code_sending));
            }

            @Override
            public void onSuccess(String json, String msg) {
                showSuccessDialog(msg);
                // The old code is cleared and the countdown starts only after the server accepts
                // the send, so a failed request leaves the button as it was.
                etCode.setText("");
                tvGetCode.startTimer();
            }
        });

    }
}
