/*
 * Runs the app's main tabbed screen, switching among a car-state, a home and a "mine" fragment
 * through a radio group. For a logged-in user, initView shows any pending secondary-owner
 * authorization offers and restores the current vehicle from the local database and preferences.
 * It then starts a BLE scan, requests the car's status, fetches the car settings and registers a
 * network callback that feeds updateCarGPRSSignal. Answering an offer goes through confirmAuth,
 * which records the answered provideId and refreshes the car list with getUserCar. EventBus events
 * and onResume re-run the settings and authorization queries, and onDestroy undoes what initView
 * registered.
 */
package com.galmetro.www.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationManagerCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import com.galmetro.www.MyApplication;
import com.galmetro.www.R;
import com.galmetro.www.ui.fragment.CarFragment;
import com.galmetro.www.ui.fragment.HomeFragment;
import com.galmetro.www.ui.fragment.MineFragment;
import com.ixvavia.base.bean.CarSetting;
import com.ixvavia.base.bean.MachineState;
import com.ixvavia.base.bean.UserCar;
import com.ixvavia.base.bean.UserCarBean;
import com.ixvavia.base.ble.BLEService;
import com.ixvavia.base.db.DaoUtils;
import com.ixvavia.base.event.MessageEvent;
import com.ixvavia.base.newapi.CarApi;
import com.ixvavia.base.utils.CarStateUtils;
import com.ixvavia.base.utils.CommonUtils;
import com.ixvavia.base.utils.GeTuiUtils;
import com.ixvavia.base.utils.PermissionCheckUtils;
import com.ixvavia.base.utils.SessionManager;
import com.ixvavia.base.utils.SystemStatusCheckUtils;
import com.ixvavia.library.base.LibraryActivity;
import com.ixvavia.library.http.AHttpCallBack;
import com.ixvavia.library.http.HttpRequestProxy;
import com.ixvavia.library.interf.OnButtonClickCallBack;
import com.ixvavia.library.utils.ApplicationUtils;
import com.ixvavia.library.utils.DialogHelpUtils;
import com.ixvavia.library.utils.GsonUtils;
import com.ixvavia.library.utils.SPUtils;
import com.ixvavia.library.utils.ToastHelper;
import com.yanzhenjie.permission.AndPermission;

import java.util.List;

import me.jessyan.autosize.AutoSizeCompat;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends LibraryActivity {

    @BindView(R.id.rg_btn)
    public RadioGroup rgBtn;
    @BindView(R.id.rl_body)
    View body;
    /**
     * Starts true and flips to false when a lost network is reported; the next available network
     * sets it back to true after one status query, so that query runs only on a lost-to-available
     * change.
     */
    public boolean hasNetWork = true; //是否有网络
    public static MainActivity activity;
    /**
     * Defaults to 0, the car tab's index, so showFragment(0) as the very first call would return
     * before adding anything; initView ends by checking the home tab (position 1). The car-tab
     * refusal also uses it to pick which tab to re-check.
     */
    private int currentPosition;
    private HomeFragment homeFragment;
    private CarFragment carFragment;
    private MineFragment mineFragment;
    private DialogHelpUtils dialogHelpUtils;
    /** The network callback initView requests; onDestroy unregisters it. */
    private ConnectivityManager.NetworkCallback networkCallback;
    private static final String TAG = "MainActivity";

    /**
     * Durations are in seconds; ONE_YEAR is 31,536,000, which fits in an int before widening to
     * long.
     */
    private static final long ONE_YEAR = 365 * 24 * 60 * 60;
    private static final long ONE_WEEK = 7 * 24 * 60 * 60;
    private static final long ONE_DAY = 24 * 60 * 60;

    /**
     * Only exact matches of the three constants get a named label; any other value is shown as
     * whole hours, truncated, so 7200 gives "2小时" and 5400 gives "1小时".
     */
    public static String getTimeString(long time) {
        if (time == ONE_YEAR) {
            return ApplicationUtils.getApp().getString(R.string.one_year);
        } else if (time == ONE_WEEK) {
            return ApplicationUtils.getApp().getString(R.string.one_week);
        } else if (time == ONE_DAY) {
            return ApplicationUtils.getApp().getString(R.string.one_day);
        } else {
            long hour = time / 60 / 60;
            return hour + "小时";
        }
    }

    /**
     * The AutoSize density conversion is applied only when called on the main thread; the same
     * super resources are returned either way.
     */
    @Override
    public Resources getResources() {
        if(Looper.getMainLooper() == Looper.myLooper()){
            AutoSizeCompat.autoConvertDensityOfGlobal((super.getResources()));
        }
        return super.getResources();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    /**
     * The tab listener is installed before the final rgBtn.check(R.id.rb_home), so that check
     * fires it and shows the home fragment. EventBus registration here is paired with
     * unregistration in onDestroy.
     */
    @Override
    public void initView(Bundle bundle) {
        MyApplication.mainActivity = this;
        dialogHelpUtils = new DialogHelpUtils(this);
        MyApplication.getInstance().registerLifeCallBack();

        // Users who are not logged in can always open the car tab; logged-in users need a latest
        // device MAC.
        rgBtn.setOnCheckedChangeListener((group, checkedId) -> {
            switch (checkedId) {
                case R.id.rb_home:
                    body.setBackgroundResource(R.drawable.icon_home_bg);
                    showFragment(1);
                    break;
                case R.id.rb_car:
                    if (SessionManager.getInstance().isLogin()) {
                        if (TextUtils.isEmpty(SessionManager.getInstance().getLatestDeviceMac())) {
                            ToastHelper.showToast("未绑定车辆");
                            // With no bound car the previous tab is re-checked: currentPosition 1
                            // re-checks home, anything else re-checks mine. The listener then
                            // fires for that tab and showFragment returns early because the
                            // position is unchanged.
                            rgBtn.check(currentPosition == 1 ? R.id.rb_home : R.id.rb_mine);
                            return;
                        }
                    }
                    body.setBackgroundResource(R.drawable.icon_state_bg);
                    showFragment(0);
                    break;
                case R.id.rb_mine:
                    body.setBackgroundResource(R.drawable.icon_home_bg);
                    showFragment(2);
                    break;
            }
        });
        EventBus.getDefault().register(this);
        initDialog();

        if (SessionManager.getInstance().isLogin()) {
            Intent intent = getIntent();
            if (intent != null) {
                // The "data" extra reaches this intent through startAct(Activity, Intent), which
                // copies the caller's extras; when it is missing, no offer dialogs are shown from
                // here.
                UserCarBean userCarBean = (UserCarBean) intent.getSerializableExtra("data");
                if (userCarBean != null) {
                    if (userCarBean.getPermissions() != null) {
                        if (userCarBean.getPermissions().size() > 0) {
                            for (int i = 0; i < userCarBean.getPermissions().size(); i++) {
                                UserCarBean.PermissionBean permission = userCarBean.getPermissions().get(i);
                                int provideId = permission.getProvideId();
                                // The stored id defaults to -1 when no offer has been answered
                                // yet, so on first use every offer in the list is shown.
                                if (provideId == SPUtils.getInstance().getInt("auth_provide_id", -1)) {
                                    continue;
                                }
                                // One dialog is opened per remaining offer. Each callback captures
                                // its own provideId and passes the button index straight on to
                                // confirmAuth as the action.
                                dialogHelpUtils.showTipDialog("", "您已获得"+permission.getUserName()+"的副车主授权，是否接受该条授权?\n授权期限: " + getTimeString(permission.getTime()) + "\n车牌号为: " + permission.getCarNum(), getString(R.string.cancel), getString(R.string.sure), false, action -> {
                                    confirmAuth(provideId, action);
                                });
                                // The flag is cleared only when at least one dialog was opened,
                                // which stops onResume from querying the same offers again.
                                SPUtils.getInstance().put("has_auth_push", false);
                            }
                        }
                    }
                }
            }
            // The cached cars are looked up by the user id as a string; with no rows the vehicle
            // restore is skipped, but the settings query and network callback below still run.
            List<UserCar> userCarList = DaoUtils.getInstance().getUserCarDao().query(String.valueOf(SessionManager.getInstance().getUserInfo().getId()));
            if (userCarList != null && userCarList.size() > 0) {
                SessionManager.getInstance().setUserCars(userCarList);
                // The last connected MAC is stored per phone number, so different accounts on one
                // device keep separate choices.
                String mac = (String) SPUtils.get(this, "lastconnectdevice" + SessionManager.getInstance().getUserInfo().getPhone(), "");
                UserCar userCar = null;
                if (!TextUtils.isEmpty(mac)) {
                    userCar = CommonUtils.getLastConnectUserCar(userCarList, mac);
                }
                // This fallback runs when no MAC is stored or the stored MAC matches none of the
                // cached cars. It picks the most recent car, makes it current and persists its MAC
                // for next time. The else branch only requests status for the stored MAC and does
                // not call setCurrentDevice.
                if (TextUtils.isEmpty(mac) || userCar == null) {
                    userCar = CommonUtils.getRecentUserCar(userCarList);
                    if (userCar != null) {
                        SessionManager.getInstance().setCurrentDevice(userCar.getMac(), userCar.getName());
                        SPUtils.put(this, "lastconnectdevice" + SessionManager.getInstance().getUserInfo().getPhone(), userCar.getMac());
                        //蓝牙打开状态下，直接开始扫描并建立连接
                        if (SystemStatusCheckUtils.isBleOn() && SessionManager.getInstance().isAutoBond()) {
                            BLEService bleService = BLEService.getBLEService();
                            if (bleService != null) {
                                bleService.startScanWithMac();
                            }
                        }
                        //唤醒车机
                        CarStateUtils.getCarCurrentStatus(userCar.getMac(), "wake");
                    }

                } else {
                    CarStateUtils.getCarCurrentStatus(mac, "wake");
                }
            }
            //查询车辆的设置
            getCarSetting();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                ConnectivityManager connectivityManager = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE));
                if (connectivityManager != null) {
                    // The default NetworkRequest matches any network. The callback is stored in
                    // the same expression so onDestroy can unregister it. Values of -99 and -101
                    // fall on either side of the -100 threshold in updateCarGPRSSignal.
                    connectivityManager.requestNetwork(new NetworkRequest.Builder().build(), networkCallback = new ConnectivityManager.NetworkCallback() {
                        @Override
                        public void onAvailable(@NonNull Network network) {
                            super.onAvailable(network);
                            Log.e(TAG, "onAvailable");
                            // -99 is above -100, so this takes the "network present" branch.
                            updateCarGPRSSignal(-99);
                        }

                        @Override
                        public void onCapabilitiesChanged(@NonNull Network network, @NonNull NetworkCapabilities networkCapabilities) {
                            super.onCapabilitiesChanged(network, networkCapabilities);

                        }

                        @Override
                        public void onLinkPropertiesChanged(@NonNull Network network, @NonNull LinkProperties linkProperties) {
                            super.onLinkPropertiesChanged(network, linkProperties);
                            Log.e(TAG, "onLinkPropertiesChanged");
                            updateCarGPRSSignal(-99);
                        }

                        @Override
                        public void onLosing(@NonNull Network network, int maxMsToLive) {
                            super.onLosing(network, maxMsToLive);
                            Log.e(TAG, "onLosing");
                            // A network that is about to be lost is treated the same as one
                            // already lost.
                            updateCarGPRSSignal(-101);
                        }

                        @Override
                        public void onLost(@NonNull Network network) {
                            super.onLost(network);
                            Log.e(TAG, "onLost");
                            updateCarGPRSSignal(-101);
                        }

                        @Override
                        public void onUnavailable() {
                            super.onUnavailable();
                            Log.e(TAG, "onUnavailable");
                            updateCarGPRSSignal(-101);
                        }
                    });
                }
            }
        }
        // Fires the tab listener with the home tab; because currentPosition is still 0,
        // showFragment(1) adds and shows HomeFragment.
        rgBtn.check(R.id.rb_home);
    }

    /**
     * NEW_TASK together with CLEAR_TASK removes the existing task's activities, so this screen
     * becomes the only one in its task.
     */
    public static void startAct(Activity activity) {
        Intent intent = new Intent(activity, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
    }

    /**
     * Copies every extra from the given intent, which is how the "data" offers and the
     * HomeFragment arguments arrive.
     */
    public static void startAct(Activity activity, Intent data) {
        Intent intent = new Intent(activity, MainActivity.class);
        intent.putExtras(data);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
    }

    /*
    查询车辆的默认设置
     */
    private void getCarSetting() {
        if (SessionManager.getInstance().isLogin()) {
            if (!TextUtils.isEmpty(SessionManager.getInstance().getLatestDeviceMac())) {
                CarApi.setting(SessionManager.getInstance().getUserInfo().getId() + "", SessionManager.getInstance().getUserInfo().getToken(), SessionManager.getInstance().getLatestDeviceMac(), new AHttpCallBack() {
                    @Override
                    public void onFail(int code, String msg, String body) {
                        if (!TextUtils.isEmpty(SessionManager.getInstance().getLatestDeviceMac())) {
                            CarSetting carSetting = DaoUtils.getInstance().getCarSettingDao().query(SessionManager.getInstance().getLatestDeviceMac());
                            if (carSetting != null) {
                                if (!SessionManager.getInstance().isConnected()) {
                                    BLEService bleService = BLEService.getBLEService();
                                    if (bleService != null) {
                                        bleService.startScanWithMac();
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onSuccess(String data, String msg) {
                        CarSetting carSetting = DaoUtils.getInstance().getCarSettingDao().query(SessionManager.getInstance().getLatestDeviceMac());

                        // The decoded server setting replaces the value read on the line above.
                        carSetting = GsonUtils.decodeJSON(data, CarSetting.class);
                        // An empty or unreadable body leaves the cached setting as it is.
                        if (carSetting != null) {
                            // The setting is keyed by the MAC, the same key the DAO query reads
                            // by.
                            carSetting.setMac(SessionManager.getInstance().getLatestDeviceMac());
                            DaoUtils.getInstance().getCarSettingDao().insert(carSetting);
                        }
                        if (!SessionManager.getInstance().isConnected()) {
                            BLEService bleService = BLEService.getBLEService();
                            if (bleService != null) {
                                bleService.startScanWithMac();
                            }
                        }
                    }

                    @Override
                    public void onStart() {

                    }
                });
            }
        }
    }

    /**
     * Hides every fragment the manager holds, then adds the chosen one on first use, tagged by
     * class name, and shows it. Later switches reuse the cached field instead of creating a new
     * instance.
     */
    private void showFragment(int position) {
        if (currentPosition == position) return;
        currentPosition = position;
        FragmentManager fm = getSupportFragmentManager();
        List<Fragment> fragments = fm.getFragments();
        FragmentTransaction transaction = fm.beginTransaction();
        for (Fragment fragment : fragments) {
            transaction.hide(fragment);
        }
        switch (position) {
            case 0:
                if (carFragment == null) {
                    carFragment = new CarFragment();
                    transaction.add(R.id.frame, carFragment, "CarFragment");
                }
                transaction.show(carFragment);
                break;
            case 1:
                if (homeFragment == null) {
                    homeFragment = new HomeFragment();
                    Intent intent = getIntent();
                    if (intent != null) {
                        // HomeFragment receives the activity's intent extras, including any "data"
                        // offer bean, as its arguments.
                        homeFragment.setArguments(intent.getExtras());
                    }
                    transaction.add(R.id.frame, homeFragment, "HomeFragment");
                }
                transaction.show(homeFragment);
                break;
            case 2:
                if (mineFragment == null) {
                    mineFragment = new MineFragment();
                    transaction.add(R.id.frame, mineFragment, "MineFragment");
                }
                transaction.show(mineFragment);
                break;
        }
        // The commit runs synchronously and is allowed after state has been saved, because tab
        // switches can also come from HTTP callbacks such as getUserCar's.
        transaction.commitNowAllowingStateLoss();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 98 with RESULT_OK refreshes the car list from the server.
        if (requestCode == 98 && resultCode == RESULT_OK) {
            //手动访问接口
            getUserCar();
        }
    }


    @Override
    protected void onDestroy() {
        // Releases what initView and the application registered. networkCallback stays null when
        // the user was not logged in or the SDK is below Lollipop, so unregistration is skipped
        // then.
        HttpRequestProxy.getInstance().cancel("getNewVersion");
        MyApplication.mainActivity = null;
        MyApplication.getInstance().unRegisterLifeCallBack();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        BLEService.unBindBLEService(this, false);
        if (networkCallback != null) {
            ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).unregisterNetworkCallback(networkCallback);
        }
        super.onDestroy();
    }

    /**
     * Car or device-selection changes re-fetch the car settings for the latest MAC;
     * "addUserPermission" re-queries the authorization offers. Other flags are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(MessageEvent event) {
        if ("car_change".equals(event.getFlag()) || event.getFlag().equals("device_select_change")) {
            getCarSetting();
        }else if ("addUserPermission".equals(event.getFlag())) {
            getAuthUserMsg();
        }
    }

    /**
     * The permission prompt appears only when one of the four permissions is missing. Refusing,
     * whether in the dialog or at the system prompt, sets permission_denied. Once that flag is
     * set, this method returns at once, which also skips the notification prompt below.
     */
    private void initDialog() {
        boolean has = SPUtils.getInstance().getBoolean("permission_denied", false);
        if(has){
            return;
        }
        PermissionCheckUtils permissionCheckUtils = new PermissionCheckUtils(this);
        String[] permissions = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};
        if (permissionCheckUtils.lacksPermissions(permissions))
        {
            if (!has)
            {
                dialogHelpUtils.showTipDialog("权限申请", "为了给您带来更好的用车体验，我们需求申请文件读写、定位、读取手机状态权限", "拒绝", "同意", true, new OnButtonClickCallBack()
                {
                    @Override
                    public void onButtonClick(int which)
                    {
                        if (which == 1)
                        {
                            // The system runtime request is made only after the user agrees in the
                            // explanatory dialog. An empty grant handler means granting changes
                            // nothing here.
                            AndPermission.with(MainActivity.this)
                                    .runtime()
                                    .permission(permissions)
                                    .onGranted(list -> {

                                    })
                                    .onDenied(list -> {
                                        SPUtils.getInstance().put("permission_denied", true);
                                    })
                                    .start();
                        }
                        else
                        {
                            SPUtils.getInstance().put("permission_denied", true);
                        }
                    }
                });
            }
        }

        // The notification prompt shows only while notifications are disabled and the user has not
        // dismissed it before. Button 1 opens the settings; any other button sets
        // notificationsTips so the prompt never returns.
        boolean areNotificationsEnabled = NotificationManagerCompat.from(this).areNotificationsEnabled();
        boolean isCancel = SPUtils.getInstance().getBoolean("notificationsTips",false);
        if(isCancel){
            return;
        }
        if(!areNotificationsEnabled){
            String title ="";
            String content = getResources().getString(R.string.enable_notify_tip_text);
            String cancel = getResources().getString(R.string.cancel);
            String setBtnStr = getResources().getString(R.string.go_set);

            dialogHelpUtils.showImageviewDialog(title, content, cancel, setBtnStr, R.drawable.icon_launcher_logo,which -> {
                if(which == 1){
                    if(Build.VERSION.SDK_INT >= 1){
                        Intent localIntent = new Intent();
                        // Opens this app's system details page, identified by a "package:" URI
                        // built from the app's package name.
                        localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                        localIntent.setData(Uri.fromParts("package",getApplicationContext().getPackageName(),null));
                        startActivity(localIntent);
                    }else{
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            Intent localIntent = new Intent();
                            localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                            localIntent.setData(Uri.fromParts("package",getApplicationContext().getPackageName(),null));
                            startActivity(localIntent);
                        }
                    }
                }else{
                    SPUtils.getInstance().put("notificationsTips",true);
                }
            });
        }
    }

    @Override
    protected void onResume() {

        super.onResume();
        // Push is turned on again on every resume. Offers are re-queried only while the
        // has_auth_push preference is true.
        GeTuiUtils.getInstance().turnOnPush(getApplication());
        if (SPUtils.getInstance().getBoolean("has_auth_push", false)) {
            getAuthUserMsg();
        }
    }

    /**
     * 查询授权信息并弹窗
     */
    private void getAuthUserMsg() {
        if (!SessionManager.getInstance().isLogin()) {
            return;
        }
        CarApi.getCarList(SessionManager.getInstance().getUserInfo(), new AHttpCallBack() {
            @Override
            public void onSuccess(String data, String msg) {
                UserCarBean userCarBean = GsonUtils.decodeJSON(data, UserCarBean.class);
                if (userCarBean != null) {
                    if (userCarBean.getPermissions() != null) {
                        if (userCarBean.getPermissions().size() > 0) {
                            for (int i = 0; i < userCarBean.getPermissions().size(); i++) {
                                UserCarBean.PermissionBean permission = userCarBean.getPermissions().get(i);
                                int provideId = permission.getProvideId();
                                // Skips only the offer whose provideId was the last one answered.
                                if (provideId == SPUtils.getInstance().getInt("auth_provide_id", -1)) { //已处理过该授权，不再提示
                                    continue;
                                }
                                dialogHelpUtils.showTipDialog("", "您已获得"+permission.getUserName()+"的副车主授权，是否接受该条授权?\n授权期限: " + getTimeString(permission.getTime()) + "\n车牌号为: " + permission.getCarNum(), getString(R.string.cancel), getString(R.string.sure), false, action -> {
                                    confirmAuth(provideId, action);
                                });
                                SPUtils.getInstance().put("has_auth_push", false);

                            }
                        }
                    }
                }
            }

            @Override
            public void onFail(int code, String msg, String body) {

            }

            @Override
            public void onStart() {

            }
        });
    }

    /**
     * 是否接受授权.0-否 1-是
     * @param action
     */
    private void confirmAuth(int provideId, int action) {
        CarApi.confirmAuthCar(SessionManager.getInstance().getUserInfo().getId() + "", SessionManager.getInstance().getUserInfo().getToken(), provideId, action, new AHttpCallBack() {
            @Override
            public void onSuccess(String data, String msg) {
                showSuccessDialog(msg);
                SPUtils.getInstance().put("auth_provide_id", provideId);
                getUserCar();
            }

            @Override
            public void onFail(int code, String msg, String body) {
                showFailedDialog(msg);
            }

            @Override
            public void onStart() {
                showLoadingDialog(action == 0 ? "取消授权中..." : "接受授权中...");
            }
        });
    }

    /**
     * 手动访问接口，更新用户所有车
     */
    private void getUserCar() {
        CarApi.getCarList(SessionManager.getInstance().getUserInfo(), new AHttpCallBack() {

            @Override
            public void onSuccess(String data, String msg) {
                UserCarBean userCarBean = GsonUtils.decodeJSON(data, UserCarBean.class);
                if (userCarBean != null && userCarBean.getCars() != null && userCarBean.getCars().size() > 0) {
                    List<UserCarBean.CarsBean> carsBeanList = userCarBean.getCars();
                    SessionManager.getInstance().removeUserCar();
                    for (int i = 0; i < carsBeanList.size(); i++) {
                        UserCar userCar = UserCar.copyFromUserCarBean(carsBeanList.get(i));
                        SessionManager.getInstance().addUserCar(userCar);
                    }
                    // The database is read back rather than the list just built. The car becomes
                    // current automatically only when exactly one cached car exists.
                    List<UserCar> userCarList = DaoUtils.getInstance().getUserCarDao().query(String.valueOf(SessionManager.getInstance().getUserInfo().getId()));
                    if (userCarList != null && userCarList.size() == 1) {
                        UserCar userCar = userCarList.get(0);
                        EventBus.getDefault().post(new MessageEvent("", "acceptLessUserCar"));
                        SessionManager.getInstance().setCurrentDevice(userCar.getMac(), userCar.getName());
                        //蓝牙打开状态下，直接开始扫描并建立连接
                        if (SystemStatusCheckUtils.isBleOn() && SessionManager.getInstance().isAutoBond()) {
                            BLEService bleService = BLEService.getBLEService();
                            if (bleService != null) {
                                bleService.startScanWithMac();
                            }
                        }
                    }
                } else {
                    DaoUtils.getInstance().getUserCarDao().deleteAll();
                    SessionManager.getInstance().setUserCars(null);
                }
                rgBtn.check(R.id.rb_home);
                EventBus.getDefault().post(new MessageEvent("", "updateUserPermission"));
            }

            @Override
            public void onFail(int code, String msg, String body) {
                rgBtn.check(R.id.rb_home);
            }

            @Override
            public void onStart() {

            }
        });
    }


    /**
     * 更新车辆网络状态
     */
    private void updateCarGPRSSignal(int dBm) {
        if (SessionManager.getInstance().isLogin()) {
            if (!TextUtils.isEmpty(SessionManager.getInstance().getLatestDeviceMac())) {
                //偏离状态
                if (dBm <= -100) {
                    hasNetWork = false;
                    MachineState machineState = DaoUtils.getInstance().getMachineStateDao().query(SessionManager.getInstance().getUserInfo().getId(),
                            SessionManager.getInstance().getLatestDeviceMac());
                    if (machineState == null) {
                        machineState = MachineState.getDefaultState();
                        if (machineState == null) {
                            // hasNetWork is already false here, so skipping the store still lets
                            // the next available network trigger a status query.
                            return;
                        }
                    }
                    machineState.setGprs_signal(dBm);
                    DaoUtils.getInstance().getMachineStateDao().insert(machineState);
                    EventBus.getDefault().post(new MessageEvent("", "signal_car_status"));
                } else {
                    if (!hasNetWork) {
                        //有网络主动检测一次车辆状态
                        CarStateUtils.getCarCurrentStatus(SessionManager.getInstance().getLatestDeviceMac());
                        hasNetWork = true;
                    }
                }
            }
        }
    }

}
