/*
 * Signs the user in with phone and password, loads that user's cars and opens the main screen, or
 * skips sign-in in guest mode. initView pre-fills the phone from the intent or from the number
 * saved under "register_phone". login checks the inputs and the push client id; on success it
 * stores the user, clears the guest flag and hands over to loadCars. The loading dialog opened by
 * the login request stays up through the car request and is closed by loadCars's callbacks. The
 * forgotten-password screen is started for a result so that a reset phone can refill the form.
 */
package com.galmetro.www.ui.activity.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;

import androidx.annotation.Nullable;

import com.galmetro.www.R;
import com.galmetro.www.ui.activity.MainActivity;
import com.ixvavia.base.bean.UserCar;
import com.ixvavia.base.bean.UserCarBean;
import com.ixvavia.base.bean.UserInfo;
import com.ixvavia.base.db.DaoUtils;
import com.ixvavia.base.newapi.CarApi;
import com.ixvavia.base.newapi.UserApi;
import com.ixvavia.base.utils.CommonUtils;
import com.ixvavia.base.utils.GeTuiUtils;
import com.ixvavia.base.utils.SessionManager;
import com.ixvavia.library.base.LibraryActivity;
import com.ixvavia.library.http.AHttpCallBack;
import com.ixvavia.library.utils.GsonUtils;
import com.ixvavia.library.utils.SPUtils;
import com.ixvavia.library.utils.ToastHelper;
import com.ixvavia.library.widget.QEditText;

import java.util.List;

/**
 * Password login. On success the user is saved (DaoUtils, SessionManager), the cars are loaded and
 * the current one chosen as IndexActivity does, then MainActivity opens. Also leads to register,
 * forgotten password, the agreement texts and the guest mode ("test_model").
 */
public class LoginPwdActivity extends LibraryActivity implements View.OnClickListener {
    /**
     * Request code that ties ForgetPwdActivity's result to onActivityResult.
     */
    private static final int REQUEST_FORGET_PWD = 1;
    private QEditText etMobile;
    private QEditText etPwd;
    private CheckBox cbAgreement;

    /**
     * The clear-task entry to login: it leaves no saved login behind (e.g. after log off).
     */
    public static void startAct(Context context) {
        // No Intent is built here; all the work is left to removeLoginInfo, with this class as its
        // argument.
        SessionManager.getInstance().removeLoginInfo(context, LoginPwdActivity.class);
    }

    public static void startAct(Activity activity, String mobile, String password) {
        Intent intent = new Intent(activity, LoginPwdActivity.class);
        intent.putExtra("mobile", mobile);
        intent.putExtra("password", password);
        // NEW_TASK with CLEAR_TASK empties the existing task first, so nothing is left behind the
        // login screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_login_pwd;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        etMobile = findViewById(R.id.et_mobile);
        etPwd = findViewById(R.id.et_pwd);
        cbAgreement = findViewById(R.id.cb_agreement);
        // All six targets go to onClick, which switches on the view id.
        for (int id : new int[]{R.id.tv_login, R.id.tv_register, R.id.tv_forget_pwd, R.id.tv_agreement,
                R.id.tv_privacy, R.id.tv_experience}) {
            findViewById(id).setOnClickListener(this);
        }
        String mobile = getIntent().getStringExtra("mobile");
        // The phone comes from the intent if one was passed, else from the saved "register_phone",
        // else empty; the password is filled only when it was passed in.
        etMobile.setText(mobile != null ? mobile : ((String) SPUtils.get(this, "register_phone", "")));
        if (getIntent().getStringExtra("password") != null) {
            etPwd.setText(getIntent().getStringExtra("password"));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // ForgetPwdActivity stores the reset phone under "register_phone" before RESULT_OK.
        if (requestCode == REQUEST_FORGET_PWD && resultCode == RESULT_OK) {
            etMobile.setText((String) SPUtils.get(this, "register_phone", ""));
            // The password field is emptied, so the next login needs a password typed again.
            etPwd.setText("");
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_login:
                login();
                break;
            case R.id.tv_register:
                RegisterActivity.startAct(this);
                break;
            case R.id.tv_forget_pwd:
                // Started for a result so that REQUEST_FORGET_PWD is answered in onActivityResult.
                startActivityForResult(new Intent(this, ForgetPwdActivity.class), REQUEST_FORGET_PWD);
                break;
            case R.id.tv_agreement:
                // AgreementActivity is opened with 0 for the agreement and 1 for the privacy text.
                AgreementActivity.startAct(this, 0);
                break;
            case R.id.tv_privacy:
                AgreementActivity.startAct(this, 1);
                break;
            case R.id.tv_experience:
                // Guest mode: IndexActivity and ExperienceView read this flag.
                SPUtils.getInstance().put("test_model", true);
                MainActivity.startAct(this);
                // finish drops the login screen, so back from the main screen does not return
                // here.
                finish();
                break;
        }
    }

    private void login() {
        // The checks run in order: phone, password, agreement box, push client id. The first one
        // that fails shows a toast and returns before any request is sent.
        final String mobile = etMobile.getText().toString();
        final String pwd = etPwd.getText().toString();
        if (TextUtils.isEmpty(mobile)) {
            etMobile.requestFocus();
            ToastHelper.showToast(R.string.phone_input_tips);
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
        // The push client id is sent with the login; when GeTui has none yet, login stops here.
        String clientId = GeTuiUtils.getInstance().getClientId(this);
        if (TextUtils.isEmpty(clientId)) {
            ToastHelper.showToast(R.string.client_id_get_failed);
            return;
        }
        UserApi.login(mobile, pwd, clientId, new AHttpCallBack() {
            @Override
            public void onStart() {
                showLoadingDialog();
            }

            @Override
            public void onSuccess(String data, String msg) {
                UserInfo userInfo = GsonUtils.decodeJSON(data, UserInfo.class);
                if (userInfo == null) {
                    // An answer that does not decode to a UserInfo ends the flow with a failed
                    // dialog and nothing saved.
                    showFailedDialog(getString(R.string.operator_failed_plz_retry));
                    return;
                }
                // The typed password is set on the decoded user before it is stored in the
                // database and in the session.
                userInfo.setPassWord(pwd);
                DaoUtils.getInstance().getUserInfoDao().insert(userInfo);
                SessionManager.getInstance().setUserInfo(userInfo);
                // Clears the guest flag that tv_experience sets.
                SPUtils.getInstance().put("test_model", false);
                // The loading dialog is still open at this point; loadCars closes it.
                loadCars(userInfo);
            }

            @Override
            public void onFail(int errorCode, String msg, String body) {
                showFailedDialog(msg);
            }
        });
    }

    /** Loads the cars and chooses the current one as IndexActivity.getUserCar does. */
    private void loadCars(UserInfo userInfo) {
        // MainActivity opens and this screen finishes whatever this request returns. Cars are
        // replaced and a current one chosen only when the answer holds at least one car.
        CarApi.getCarList(userInfo, new AHttpCallBack() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String json, String msg) {
                hideLoadingDialog();
                UserCarBean carBean = GsonUtils.decodeJSON(json, UserCarBean.class);
                if (carBean != null && carBean.getCars() != null && carBean.getCars().size() > 0) {
                    List<UserCarBean.CarsBean> cars = carBean.getCars();
                    // Called before the loop, so the session's car list is rebuilt from this
                    // answer's cars.
                    SessionManager.getInstance().removeUserCar();
                    for (UserCarBean.CarsBean car : cars) {
                        SessionManager.getInstance().addUserCar(UserCar.copyFromUserCarBean(car));
                    }
                    // The last car is remembered per phone: phone 123 gives the key
                    // "lastconnectdevice123". The saved mac is tried first, then getLastUserCar,
                    // and the chosen mac is written back under the same key.
                    String key = "lastconnectdevice" + userInfo.getPhone();
                    UserCarBean.CarsBean current = CommonUtils.getLastConnectCar(cars, (String) SPUtils.get(LoginPwdActivity.this, key, ""));
                    if (current == null) current = CommonUtils.getLastUserCar(cars);
                    if (current != null) {
                        SessionManager.getInstance().setCurrentDevice(current.getMac(), current.getName());
                        SPUtils.put(LoginPwdActivity.this, key, current.getMac());
                    }
                }
                Intent intent = new Intent();
                // The decoded bean is passed on even when it is null or holds no cars.
                intent.putExtra("data", carBean);
                MainActivity.startAct(LoginPwdActivity.this, intent);
                finish();
            }

            @Override
            public void onFail(int errorCode, String msg, String body) {
                hideLoadingDialog();
                // On failure the user stays signed in, and MainActivity opens without car data.
                MainActivity.startAct(LoginPwdActivity.this);
                finish();
            }
        });
    }
}
