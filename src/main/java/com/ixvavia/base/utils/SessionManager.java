/*
 * Keeps process-wide session state in one eagerly created singleton: the signed-in user, the car
 * list, the selected car's MAC and device, the Bluetooth stage and a few control flags. The
 * permission, membership and network checks read the selected car from the local database by
 * latestDeviceMac, so they follow the last setCurrentDevice call. Logging out deletes the saved
 * user and that user's cars before clearing the selection. The Bluetooth stage moves through
 * setState and is read by ordinal comparison, so the enum order is part of the contract.
 */
package com.ixvavia.base.utils;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.text.TextUtils;

import com.ixvavia.base.bean.BLEDevice;
import com.ixvavia.base.bean.UserCar;
import com.ixvavia.base.bean.UserInfo;
import com.ixvavia.base.ble.BLEService;
import com.ixvavia.base.ble.ConstantValues;
import com.ixvavia.base.db.DaoUtils;
import com.ixvavia.base.db.GreenDaoUtils;
import com.ixvavia.library.utils.ApplicationUtils;
import com.ixvavia.library.utils.DialogHelpUtils;
import com.ixvavia.library.utils.TimeZoneUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 全局会话：登录用户、车辆列表、当前车辆和蓝牙连接状态。
 */
public class SessionManager {

    /**
     * 蓝牙连接状态，按连接过程排序。
     */
    public enum BLEDeviceState {
        /**
         * Declaration order is connection order; compare uses ordinal, so reordering or inserting
         * constants changes isConnected and isVersionOk.
         */
        DISCONNECTED, CONNECTING, CONNECTED, SERVICES_DISCOVERED, PASSWORD_OK, NET_VERSION_OK;

        /**
         * 是否已达到 other 状态。
         */
        public boolean compare(BLEDeviceState other) {
            // True when this stage is at or past other, e.g.
            // SERVICES_DISCOVERED.compare(CONNECTED) is true, CONNECTING.compare(CONNECTED) is
            // false.
            return ordinal() >= other.ordinal();
        }
    }

    private static final SessionManager instance = new SessionManager();

    private UserInfo userInfo;
    private List<UserCar> userCars = new ArrayList<>();
    /**
     * An empty string, not null, means no car is selected, so database lookups by this MAC never
     * get null.
     */
    private String latestDeviceMac = "";
    private BLEDevice connectDevice;
    private BLEDeviceState state = BLEDeviceState.DISCONNECTED;
    private int controlType = -1;
    private int restartType = -1;
    private int lockControlType;
    private boolean showRed;
    private boolean playTempVoice;
    private boolean initComplete;

    public static SessionManager getInstance() {
        return instance;
    }

    // ---------- 登录用户 ----------

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public boolean isLogin() {
        // A user object whose token is empty still counts as logged out.
        return userInfo != null && !TextUtils.isEmpty(userInfo.getToken());
    }

    /**
     * 本地退出登录：删除保存的用户和他的车辆，清空当前车辆。
     */
    public void clearUserInfo() {
        if (userInfo != null) {
            // Must run before userInfo is nulled, because removeUserCar reads the user's id to
            // find the saved cars.
            removeUserCar();
        }
        // Deletes every saved user row, and also runs when no user is held in memory.
        GreenDaoUtils.getDaoSession().getUserInfoDao().deleteAll();
        userInfo = null;
        setCurrentDevice(null, null);
    }

    /**
     * 清除登录信息并打开登录页。
     */
    public void removeLoginInfo(Context context, Class loginActivity) {
        clearUserInfo();
        Intent intent = new Intent(context, loginActivity);
        // NEW_TASK allows starting from a non-Activity context; CLEAR_TASK drops the back stack so
        // the login page becomes the only screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    public void showLoginDialog(final Activity activity, final Class loginActivity) {
        new DialogHelpUtils(activity).showTipDialog("提示", "您还未登录，请先登录", "取消", "去登录", true, which -> {
            // 1 is the right-hand button, so only the login choice opens the page; cancel does
            // nothing.
            if (which == 1) {
                activity.startActivity(new Intent(activity, loginActivity));
            }
        });
    }

    public void noMemberTips(final Activity activity, String message, final Class vipActivity, final int requestCode) {
        new DialogHelpUtils(activity).showTipDialog("提示", message, "取消", "去续费", true, which -> {
            if (which == 1) {
                activity.startActivityForResult(new Intent(activity, vipActivity), requestCode);
            }
        });
    }

    // ---------- 车辆 ----------

    public List<UserCar> getUserCars() {
        return userCars;
    }

    public void setUserCars(List<UserCar> userCars) {
        // Null becomes an empty list so callers need no null check; a non-null list is stored as
        // given, so outside changes to it show here.
        this.userCars = userCars == null ? new ArrayList<>() : userCars;
    }

    /**
     * 加入车辆列表并保存到本地。
     */
    public void addUserCar(UserCar userCar) {
        userCars.add(userCar);
        DaoUtils.getInstance().getUserCarDao().insert(userCar);
    }

    /**
     * 清空车辆列表，并删除当前用户保存在本地的车辆。
     */
    public void removeUserCar() {
        userCars = new ArrayList<>();
        // Needs a non-null userInfo, whose id selects the saved cars to delete; the in-memory list
        // is reset first.
        GreenDaoUtils.getDaoSession().getUserCarDao().deleteInTx(
                DaoUtils.getInstance().getUserCarDao().query(String.valueOf(userInfo.getId())));
    }

    /**
     * 选择当前车辆，(null, null) 清除。
     */
    public void setCurrentDevice(String mac, String name) {
        latestDeviceMac = mac == null ? "" : mac;
        // The name is kept only here; setConnectDevice later replaces this object with one holding
        // only an address.
        connectDevice = mac == null ? null : new BLEDevice(mac, name, null, null, null);
    }

    public String getLatestDeviceMac() {
        return latestDeviceMac;
    }

    /**
     * 当前车辆（连上蓝牙后为连接的设备），无车辆时为 null。
     */
    public BLEDevice getConnectDevice() {
        return connectDevice;
    }

    public void setConnectDevice(BluetoothDevice device) {
        // Leaves latestDeviceMac unchanged, so the connected address and the selected car's MAC
        // can differ.
        connectDevice = new BLEDevice(device.getAddress(), null, null, null, null);
    }

    private UserCar currentCar() {
        // Read from the database on each call, so the checks see the latest saved row; with no
        // selection the empty MAC is queried.
        return DaoUtils.getInstance().getUserCarDao().queryUserCarInfo(latestDeviceMac);
    }

    /**
     * 当前车辆的车主（权限 2）。
     */
    public boolean isAdmin() {
        UserCar car = currentCar();
        // Any permission value below 3 counts; no saved row for the selected car gives false.
        return car != null && car.getPermission() < 3;
    }

    /**
     * 当前车辆的会员是否未过期。
     */
    public boolean isVip() {
        UserCar car = currentCar();
        // A missing or empty overdue time means no membership; otherwise the parsed time must be
        // later than the current clock in milliseconds.
        return car != null && !TextUtils.isEmpty(car.getOverdueTime())
                && TimeZoneUtils.GMT2Date(car.getOverdueTime()) > System.currentTimeMillis();
    }

    /**
     * 当前车辆是联网版（funcLevel 1 为纯蓝牙版）。
     */
    public boolean isNetworkVersion() {
        UserCar car = currentCar();
        // Every funcLevel other than 1 counts, but no saved car gives false.
        return car != null && car.getFuncLevel() != 1;
    }

    /**
     * 蓝牙验证密码：车主用管理员密码，副车主用用户密码，未保存时用默认密码。
     */
    public String getDevicePIN(String mac) {
        BLEDevice device = GreenDaoUtils.getDaoSession().getBLEDeviceDao().load(mac);
        boolean admin = isAdmin();
        // The role comes from the selected car through isAdmin, not from mac; no stored row for
        // mac or an empty password falls back to the role's default.
        String pwd = device == null ? null : admin ? device.getAdminPwd() : device.getUserPwd();
        if (TextUtils.isEmpty(pwd)) {
            pwd = admin ? ConstantValues.DEVICE_DEFAULT_PWD_ADMIN : ConstantValues.DEVICE_DEFAULT_PWD_USER;
        }
        return pwd;
    }

    // ---------- 蓝牙状态 ----------

    public BLEDeviceState getState() {
        return state;
    }

    public void setState(BLEDeviceState state) {
        this.state = state;
    }

    /**
     * 由 BLEService 广播的 action 更新状态，其他 action 不改变状态。
     */
    public void setState(String action) {
        // action must not be null, since switching on a null String throws; PASSWORD_OK and
        // NET_VERSION_OK are set only through the enum overload.
        switch (action) {
            case BLEService.ACTION_GATT_DISCONNECTED:
                state = BLEDeviceState.DISCONNECTED;
                break;
            case BLEService.ACTION_GATT_CONNECTING:
                state = BLEDeviceState.CONNECTING;
                break;
            case BLEService.ACTION_GATT_CONNECTED:
                state = BLEDeviceState.CONNECTED;
                break;
            case BLEService.ACTION_GATT_SERVICES_DISCOVERED:
                state = BLEDeviceState.SERVICES_DISCOVERED;
                break;
            default:
                break;
        }
    }

    public boolean isConnected() {
        // True for CONNECTED and every later stage, including PASSWORD_OK and NET_VERSION_OK.
        return state.compare(BLEDeviceState.CONNECTED);
    }

    public boolean isVersionOk() {
        return state.compare(BLEDeviceState.NET_VERSION_OK);
    }

    public boolean isAutoBond() {
        return true;
    }

    public boolean isAddMod() {
        return false;
    }

    public void setLockControlType(int lockControlType) {
        this.lockControlType = lockControlType;
    }

    // ---------- 其他标志 ----------

    public int getControlType() {
        return controlType;
    }

    public void setControlType(int controlType) {
        this.controlType = controlType;
    }

    public int getRestartType() {
        return restartType;
    }

    public void setRestartType(int restartType) {
        this.restartType = restartType;
    }

    public void setShowRed(boolean showRed) {
        this.showRed = showRed;
    }

    public void setPlayTempVoice(boolean playTempVoice) {
        this.playTempVoice = playTempVoice;
    }

    public void setInitComplete(boolean initComplete) {
        this.initComplete = initComplete;
    }

    /**
     * 是否正在通话（通话中不播放语音提示）。
     */
    public boolean isInCall() {
        AudioManager audioManager = (AudioManager) ApplicationUtils.getApp().getSystemService(Context.AUDIO_SERVICE);
        int mode = audioManager.getMode();
        // MODE_IN_COMMUNICATION is the VoIP and video-chat mode, so those count as calls as well
        // as ordinary phone calls.
        return mode == AudioManager.MODE_IN_CALL || mode == AudioManager.MODE_IN_COMMUNICATION;
    }
}
