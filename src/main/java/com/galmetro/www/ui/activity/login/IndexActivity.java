/*
 * Decides where the app goes at launch. On the first launch with a new version code, it shows
 * AgreementDialog, and only agreement continues. The launch continues by starting push setup,
 * registering a token-error receiver, loading the last stored user into SessionManager, and then
 * either fetching the car list (logged in) or, after one second, opening MainActivity in
 * test_model or LoginPwdActivity otherwise. The car fetch arms a three-second timeout on mHandler.
 * The success and failure callbacks remove that timeout, and the timeout cancels the TAG-tagged
 * request. Each path fills SessionManager's cars and current device before leaving.
 */
package com.galmetro.www.ui.activity.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.galmetro.www.R;
import com.galmetro.www.ui.activity.MainActivity;
import com.galmetro.www.ui.dialog.AgreementDialog;
import com.ixvavia.base.bean.UserCar;
import com.ixvavia.base.bean.UserCarBean;
import com.ixvavia.base.bean.UserInfo;
import com.ixvavia.base.db.DaoUtils;
import com.ixvavia.base.newapi.CarApi;
import com.ixvavia.base.utils.CommonUtils;
import com.ixvavia.base.utils.GeTuiUtils;
import com.ixvavia.base.utils.SessionManager;
import com.ixvavia.library.base.LibraryActivity;
import com.ixvavia.library.http.AHttpCallBack;
import com.ixvavia.library.http.HttpRequestProxy;
import com.ixvavia.library.utils.GsonUtils;
import com.ixvavia.library.utils.SPUtils;

import java.util.List;

public class IndexActivity extends LibraryActivity {
    /**
     * Serves both as the log tag and as the request tag, which lets the timeout and the receiver
     * cancel the car-list request by name.
     */
    public static final String TAG = "IndexActivity";

    // Fallback when the car list request takes too long: use the locally cached cars
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Reached only through message 1, which onStart sends 3000 ms after the request
            // begins. Runnables posted with postDelayed run directly and never come here. The
            // request is cancelled first, and the locally cached cars are used instead.
            HttpRequestProxy.getInstance().cancel(TAG);
            Log.e(TAG, "handleMessage--cancel http");
            List<UserCar> userCars = DaoUtils.getInstance().getUserCarDao().query(String.valueOf
                    (SessionManager.getInstance().getUserInfo().getId()));
            if (userCars != null && userCars.size() > 0) {
                for (UserCar userCar : userCars) {
                    SessionManager.getInstance().addUserCar(userCar);
                }
                // The first cached car is the default. It is replaced by the car matching the
                // stored last-connected device for this user's phone, when such a match is found.
                if (userCars.size() > 0) {
                    UserCar currentCar = userCars.get(0);
                    String lastConnectDevice = ((String) SPUtils.get(IndexActivity.this, "lastconnectdevice" + SessionManager.getInstance().getUserInfo().getPhone(), ""));
                    if (!TextUtils.isEmpty(lastConnectDevice)) {
                        if (CommonUtils.getLastConnectUserCar(userCars, lastConnectDevice) != null)
                            currentCar = CommonUtils.getLastConnectUserCar(userCars, lastConnectDevice);
                    }
                    SessionManager.getInstance().setCurrentDevice(currentCar.getMac(), currentCar.getName());
                }
            }
            // Unlike onFail, which always opens MainActivity, the timeout checks the login state
            // again before choosing a screen.
            if (SessionManager.getInstance().isLogin()) {
                MainActivity.startAct(IndexActivity.this);
            } else {
                if (SPUtils.getInstance().getBoolean("test_model", false)) {
                    MainActivity.startAct(IndexActivity.this);
                } else {
                    LoginPwdActivity.startAct(IndexActivity.this);
                }
            }
            finish();
        }
    };


    /**
     * On "action_token_error", the TAG-tagged car request and its pending timeout are cancelled.
     */
    private BroadcastReceiver logoutReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("action_token_error".equals(intent.getAction())) {
                HttpRequestProxy.getInstance().cancel(TAG);
                // Passing null removes every pending message and posted runnable, so neither the
                // timeout nor a delayed navigation fires after a token error.
                mHandler.removeCallbacksAndMessages(null);
            }
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_index;
    }


    /**
     * Fetches the user's cars under TAG. Exactly one of onSuccess, onFail or the handler timeout
     * is meant to navigate; each of the first two removes the pending timeout first.
     */
    private void getUserCar(final UserInfo userInfo) {
        CarApi.getCarList(userInfo, TAG, new AHttpCallBack() {
            @Override
            public void onFail(int errorCode, String msg, String body) {
                mHandler.removeCallbacksAndMessages(null);
                // For error code 15009 the local cache is not loaded, but MainActivity still opens
                // just as it does for other errors.
                if (errorCode != 15009) {
                    List<UserCar> userCars = DaoUtils.getInstance().getUserCarDao().query(String.valueOf
                            (SessionManager.getInstance().getUserInfo().getId()));
                    if (userCars != null && userCars.size() > 0) {
                        for (UserCar userCar : userCars) {
                            SessionManager.getInstance().addUserCar(userCar);
                        }
                        if (userCars.size() > 0) {
                            UserCar currentCar = userCars.get(0);
                            String lastConnectDevice = ((String) SPUtils.get(IndexActivity.this, "lastconnectdevice" + SessionManager.getInstance().getUserInfo().getPhone(), ""));
                            if (!TextUtils.isEmpty(lastConnectDevice)) {
                                if (CommonUtils.getLastConnectUserCar(userCars, lastConnectDevice) != null)
                                    currentCar = CommonUtils.getLastConnectUserCar(userCars, lastConnectDevice);
                            }
                            SessionManager.getInstance().setCurrentDevice(currentCar.getMac(), currentCar.getName());
                        }
                    }
                }
                MainActivity.startAct(IndexActivity.this);
                finish();
            }

            @Override
            public void onStart() {
                // Arms the fallback: message 1 after 3000 ms. If no result arrives in that time,
                // handleMessage takes over.
                mHandler.sendEmptyMessageDelayed(1, 3000);
            }

            @Override
            public void onSuccess(String json, String msg) {
                // Removes the timeout before anything else, so the fallback can't navigate a
                // second time.
                mHandler.removeCallbacksAndMessages(null);
                UserCarBean carListBean = GsonUtils.decodeJSON(json, UserCarBean.class);
                if (carListBean != null) {
                    try {
                        if (carListBean != null && carListBean.getCars() != null && carListBean
                                .getCars().size() > 0) {
                            List<UserCarBean.CarsBean> carBeans = carListBean.getCars();
                            // The session's cars are replaced only when the server returns a
                            // non-empty list; a null or empty list leaves the session as it was.
                            SessionManager.getInstance().removeUserCar();
                            for (int i = 0; i < carBeans.size(); i++) {
                                UserCar userCar = UserCar.copyFromUserCarBean(carBeans.get(i));
                                SessionManager.getInstance().addUserCar(userCar);
                            }
                            if (carBeans.size() > 0) {
                                String lastConnectDevice = ((String) SPUtils.get(IndexActivity.this, "lastconnectdevice" + SessionManager.getInstance().getUserInfo().getPhone(), ""));
                                // With no stored device for this phone, CommonUtils picks a car,
                                // which becomes current, and its MAC is saved for the next launch.
                                // With a stored device, the matching car becomes current; if none
                                // matches, the current device is left unchanged.
                                if (TextUtils.isEmpty(lastConnectDevice)) {
                                    UserCarBean.CarsBean lastUserCar = CommonUtils.getLastUserCar(carBeans);
                                    if (lastUserCar != null) {
                                        SessionManager.getInstance().setCurrentDevice(lastUserCar.getMac(), lastUserCar.getName());
                                        SPUtils.put(IndexActivity.this, "lastconnectdevice" + SessionManager.getInstance().getUserInfo().getPhone(), lastUserCar.getMac());
                                    }
                                } else {
                                    UserCarBean.CarsBean userCarBean = CommonUtils.getLastConnectCar(carBeans, lastConnectDevice);
                                    if (userCarBean != null) {
                                        SessionManager.getInstance().setCurrentDevice(userCarBean.getMac(), userCarBean.getName());
                                    }
                                }
                            }
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                // carListBean is passed on as it is, which may be null; the null check above
                // allows for that.
                Intent intent = new Intent(IndexActivity.this, MainActivity.class);
                intent.putExtra("data", carListBean);
                MainActivity.startAct(IndexActivity.this, intent);
                finish();
            }
        });
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // When the launcher starts this screen while the app's task already has other activities,
        // it closes at once. The existing task then comes back instead of running the launch flow
        // again.
        if (!isTaskRoot()) {
            final Intent intent = getIntent();
            final String action = intent.getAction();
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(action)) {
                finish();
                return;
            }
        }


        try {
            // A stored version of 0 or any other mismatch shows the dialog. The new version is
            // saved only after agreement, so declining shows the dialog again next time.
            int oldVersionCode = SPUtils.getInstance().getInt("niuyao_cat_version", 0);
            int versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;


            if (oldVersionCode != versionCode) {
                AgreementDialog dialog = new AgreementDialog();
                dialog.setOnUserClick(isAgree -> {
                    if (isAgree) {
                        GeTuiUtils.initGeTui(IndexActivity.this,
                                R.mipmap.ic_launcher, R.mipmap.ic_launcher,
                                getResources().getString(R.string.app_name), MainActivity.class, MainActivity.class);

                        SPUtils.getInstance().put("niuyao_cat_version", versionCode);

                        // The receiver is registered only on this path and the matching one below.
                        // After a decline it is never registered.
                        registerReceiver(logoutReceiver, new IntentFilter("action_token_error"));


                        // The most recently stored user becomes the session user; isLogin then
                        // decides which branch runs.
                        UserInfo userInfo = DaoUtils.getInstance().getUserInfoDao().queryLast();
                        SessionManager.getInstance().setUserInfo(userInfo);
                        if (SessionManager.getInstance().isLogin()) {
                            // These delayed runnables go through mHandler, so onDestroy's cleanup
                            // cancels them.
                            mHandler.postDelayed(() -> {
                                getUserCar(SessionManager.getInstance().getUserInfo());
                            }, 100);

                        } else {
                            mHandler.postDelayed(() -> {
                                // The "test_model" preference skips the login screen for users who
                                // are not logged in.
                                if (SPUtils.getInstance().getBoolean("test_model", false)) {
                                    MainActivity.startAct(IndexActivity.this);
                                } else {
                                    LoginPwdActivity.startAct(IndexActivity.this);
                                }
                                finish();
                            }, 1000);
                        }
                    } else {
                        finish();
                    }
                });
                dialog.show(getSupportFragmentManager(), "Launcher");
            } else {

                // Same sequence as the agree branch above, without saving the version, since it
                // already matches.
                GeTuiUtils.initGeTui(IndexActivity.this,
                        R.mipmap.ic_launcher, R.mipmap.ic_launcher,
                        getResources().getString(R.string.app_name), MainActivity.class, MainActivity.class);

                registerReceiver(logoutReceiver, new IntentFilter("action_token_error"));


                UserInfo userInfo = DaoUtils.getInstance().getUserInfoDao().queryLast();
                SessionManager.getInstance().setUserInfo(userInfo);
                if (SessionManager.getInstance().isLogin()) {
                    mHandler.postDelayed(() -> {
                        getUserCar(SessionManager.getInstance().getUserInfo());
                    }, 100);

                } else {
                    mHandler.postDelayed(() -> {
                        if (SPUtils.getInstance().getBoolean("test_model", false)) {
                            MainActivity.startAct(IndexActivity.this);
                        } else {
                            LoginPwdActivity.startAct(IndexActivity.this);
                        }
                        finish();
                    }, 1000);
                }
            }

        } catch (PackageManager.NameNotFoundException e) {
            // The app looks up its own package here. If that fails, only a log is written and the
            // screen stays open without navigating.
            e.printStackTrace();
        }
    }


    @Override
    protected void onDestroy() {
        // Pending handler work is removed before unregistering, so no delayed navigation runs
        // after destroy. The empty catch absorbs the exception unregisterReceiver throws when the
        // receiver was never registered, as after a decline.
        try {
            mHandler.removeCallbacksAndMessages(null);
            unregisterReceiver(logoutReceiver);
        } catch (Exception ex) {
        }
        super.onDestroy();
    }
}
