/*
 * Moves the signed-in account to a new phone in three requests. getCode sends a code to the typed
 * phone and starts the countdown. commit checks the code, reads smsToken from the answer and sends
 * it with the phone to changePhone. Only after changePhone succeeds are the session's user and its
 * database copy given the new phone and the screen closed. commit reads the phone field again, so
 * editing it after the code was sent submits the edited number.
 */
package com.galmetro.www.ui.activity.user.personal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.galmetro.www.R;
import com.galmetro.www.ui.widget.CountTimeButton;
import com.ixvavia.base.bean.UserInfo;
import com.ixvavia.base.db.DaoUtils;
import com.ixvavia.base.newapi.UserApi;
import com.ixvavia.base.utils.SessionManager;
import com.ixvavia.library.base.LibraryActivity;
import com.ixvavia.library.http.AHttpCallBack;
import com.ixvavia.library.utils.ToastHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Changes the account's phone: a code is sent to the new phone, verified, and its token sent with
 * the new phone. The session's user and its saved copy take the new phone.
 */
public class ChangeMobileActivity extends LibraryActivity {
    private EditText etMobile;
    private EditText etCode;
    /**
     * The countdown starts only once a code has been sent.
     */
    private CountTimeButton tvGetCode;

    public static void startAct(Activity activity) {
        activity.startActivity(new Intent(activity, ChangeMobileActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_change_mobile;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.change_mobile);
        etMobile = findViewById(R.id.et_mobile);
        etCode = findViewById(R.id.et_code);
        tvGetCode = findViewById(R.id.tv_get_code);
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        tvGetCode.setOnClickListener(v -> getCode());
        findViewById(R.id.tv_commit).setOnClickListener(v -> commit());
    }

    private void getCode() {
        String mobile = etMobile.getText().toString();
        // Only emptiness is checked here; any other text is left for the server to judge.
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
                showSuccessDialog(msg);
                // The code field is cleared so that no earlier code is submitted with the new one.
                etCode.setText("");
                tvGetCode.startTimer();
            }

            @Override
            public void onFail(int errorCode, String msg, String body) {
                showFailedDialog(msg);
            }
        });
    }

    private void commit() {
        // Final because the nested callbacks read it after the requests return.
        final String mobile = etMobile.getText().toString();
        String code = etCode.getText().toString();
        if (TextUtils.isEmpty(mobile)) {
            etMobile.requestFocus();
            ToastHelper.showToast(R.string.phone_input_tips);
            return;
        }
        if (TextUtils.isEmpty(code)) {
            etCode.requestFocus();
            ToastHelper.showToast(R.string.code_input_tips);
            return;
        }
        UserApi.checkCode(mobile, code, new AHttpCallBack() {
            @Override
            public void onStart() {
                // The dialog stays open across both requests; changePhone's onStart does nothing,
                // and its success hides the dialog.
                showLoadingDialog();
            }

            @Override
            public void onSuccess(String json, String msg) {
                // If the body is not a JSON object or lacks smsToken, the token stays empty and
                // changePhone is still called with an empty token.
                String smsToken = "";
                try {
                    smsToken = new JSONObject(json).optString("smsToken");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                UserApi.changePhone(mobile, smsToken, new AHttpCallBack() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(String body, String msg) {
                        hideLoadingDialog();
                        ToastHelper.showToast(msg);
                        // The session's own user object is changed and then saved through insert,
                        // so the session and the database both hold the new phone.
                        UserInfo userInfo = SessionManager.getInstance().getUserInfo();
                        userInfo.setPhone(mobile);
                        DaoUtils.getInstance().getUserInfoDao().insert(userInfo);
                        finish();
                    }

                    @Override
                    public void onFail(int errorCode, String msg, String body) {
                        showFailedDialog(msg);
                    }
                });
            }

            @Override
            public void onFail(int errorCode, String msg, String body) {
                showFailedDialog(msg);
            }
        });
    }
}
