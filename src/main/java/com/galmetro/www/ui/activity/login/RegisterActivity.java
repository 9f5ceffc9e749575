/*
 * Runs the sign-up screen. onClick routes taps either to getCode, which asks the server for a
 * verification code, or to register, which submits the form. Each of these validates its fields
 * locally, then calls UserApi with a callback that shows loading, success or failure dialogs. A
 * successful registration, or an OK result returned for SetPwdRequestCode, opens LoginPwdActivity
 * with a phone number and password and closes this screen.
 */
package com.galmetro.www.ui.activity.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.galmetro.www.R;
import com.galmetro.www.ui.widget.CountTimeButton;
import com.ixvavia.base.bean.UserInfo;
import com.ixvavia.base.newapi.UserApi;
import com.ixvavia.base.utils.GeTuiUtils;
import com.ixvavia.base.utils.maputils.ToastUtil;
import com.ixvavia.library.base.LibraryActivity;
import com.ixvavia.library.http.AHttpCallBack;
import com.ixvavia.library.utils.GsonUtils;
import com.ixvavia.library.utils.ToastHelper;
import com.ixvavia.library.widget.QEditText;
import com.ixvavia.library.widget.QTextView;

public class RegisterActivity extends LibraryActivity {
    @BindView(R.id.et_mobile)
    QEditText etMobile;
    @BindView(R.id.et_pwd)
    QEditText etPwd;
    @BindView(R.id.et_code)
    QEditText etCode;
    @BindView(R.id.tv_get_code)
    CountTimeButton tvGetCode;
    @BindView(R.id.tv_register)
    QTextView tvRegister;
    @BindView(R.id.cb_agreement)
    CheckBox cbAgreement;

    /**
     * Request code matched in onActivityResult; results with any other code, or without RESULT_OK,
     * are ignored.
     */
    public static final int SetPwdRequestCode = 0x01;

    public static void startAct(Activity activity) {
        activity.startActivity(new Intent(activity, RegisterActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        tvGetCode.setColorafter(R.color.white);
        tvGetCode.setColorbefore(R.color.white);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for SetPwdRequestCode forwards: the intent's "mobile" and "password"
        // extras prefill the login screen, and finish keeps Back from returning here.
        if (requestCode == SetPwdRequestCode && resultCode == RESULT_OK){
            LoginPwdActivity.startAct(this, data.getStringExtra("mobile"), data.getStringExtra("password"));
            finish();
        }
    }

    @OnClick({R.id.tv_back, R.id.tv_agreement, R.id.tv_get_code, R.id.tv_privacy, R.id.tv_register, R.id.tv_login})
    public void onClick(View view) {
        // Back and login both just close the screen; the agreement link opens AgreementActivity
        // with 0 and the privacy link with 1.
        switch (view.getId()) {
            case R.id.tv_back:
            case R.id.tv_login:
                finish();
                break;
            case R.id.tv_agreement:
                AgreementActivity.startAct(this, 0);
                break;
            case R.id.tv_get_code:
                getCode();
                break;
            case R.id.tv_privacy:
                AgreementActivity.startAct(this, 1);
                break;
            case R.id.tv_register:
                register();
                break;
        }
    }

    private void getCode() {
        String mobile = etMobile.getText().toString();
        // Only emptiness is checked; any non-empty text, whatever its format, is sent.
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
            public void onSuccess(String data, String msg) {
                // The countdown starts only after the server accepts the request, so a failed send
                // leaves the button free for an immediate retry; the code field is cleared so a
                // stale code is not submitted.
                showSuccessDialog(msg);
                etCode.setText("");
                tvGetCode.startTimer();
            }

            @Override
            public void onFail(int errorCode, String msg, String body) {
                showFailedDialog(msg);
            }
        });
    }

    private void register() {
        String mobile = etMobile.getText().toString();
        String pwd = etPwd.getText().toString();

        // The client id is checked before any field, so when it is missing this message shows even
        // on an empty form.
        String clientId = GeTuiUtils.getInstance().getClientId(this);
        if (TextUtils.isEmpty(clientId)) {
            ToastHelper.showToast(R.string.client_id_get_failed);
            return;
        }

        // Checks run in the order mobile, code, password, agreement. The first failure focuses its
        // field (the agreement check has none) and returns, so each tap shows one toast.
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
        if (TextUtils.isEmpty(pwd)) {
            etPwd.requestFocus();
            ToastHelper.showToast(R.string.pwd_input_tips);
            return;
        }
        if (!cbAgreement.isChecked()) {
            ToastHelper.showToast("还未同意用户使用协议和隐私政策");
            return;
        }
        // The callback captures the typed pwd and passes it on to the login screen.
        UserApi.register(mobile, code, pwd, clientId, new AHttpCallBack() {
            @Override
            public void onStart() {
                showLoadingDialog();
            }

            @Override
            public void onSuccess(String data, String msg) {
                try {
                    hideLoadingDialog();
                    ToastUtil.show(RegisterActivity.this, msg);
                    // The phone passed on comes from the decoded response, not the typed mobile.
                    // If decoding throws or yields null, the catch shows a retry message and the
                    // screen stays open.
                    UserInfo userInfo = GsonUtils.decodeJSON(data, UserInfo.class);
                    LoginPwdActivity.startAct(RegisterActivity.this, userInfo.getPhone(), pwd);
                    finish();
                } catch (Exception e) {
                    showFailedDialog(getString(R.string.operator_failed_plz_retry));
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(int errorCode, String msg, String body) {
                showFailedDialog(msg);
            }
        });
    }
}
