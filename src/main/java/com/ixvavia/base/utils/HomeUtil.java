/*
 * Sends remote-control commands to a connected Bluetooth car device from an Activity and records a
 * post-send delay. sendBlueRemoteControl checks login, service, connection and stored car
 * settings, then picks one of the fixed frames and writes it through BLEService. sendCmdData
 * covers only lock and unlock, and for a car with funcLevel 1 it also uploads a location fix on
 * lock. After a send, every path passes the static TOUCH_DELAY to RemoteDelayUtils and vibrates
 * for 300 ms on success. handleMessage lets a Handler deliver a ready-made frame through the same
 * steps, and TOUCH_DELAY and flag are shared by all instances.
 */
package com.ixvavia.base.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;

import com.ixvavia.base.R;
import com.ixvavia.base.api.GpsApi;
import com.ixvavia.base.bean.OperationEvent;
import com.ixvavia.base.bean.UserCar;
import com.ixvavia.base.bean.UserInfo;
import com.ixvavia.base.ble.BLEService;
import com.ixvavia.base.db.DaoUtils;
import com.ixvavia.base.location.LocationCompleteListener;
import com.ixvavia.base.location.LocationModel;
import com.ixvavia.base.location.LocationUtil;
import com.ixvavia.base.newapi.ControlApi;
import com.ixvavia.library.interf.OnEditDialogButtonClickCallBack;
import com.ixvavia.library.utils.ApplicationUtils;
import com.ixvavia.library.utils.DialogHelpUtils;
import com.ixvavia.library.utils.SPUtils;
import com.ixvavia.library.utils.ToastHelper;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.greenrobot.eventbus.EventBus;

/**
 * Implements Handler.Callback so a Handler built with an instance can pass raw frames to
 * handleMessage.
 */
public final class HomeUtil implements Handler.Callback {
    public static final String BLE_CMD_OK = "BLECMD:OK";
    /**
     * Holds the type most recently passed to sendCmdData; it is set before the BLEService check,
     * so it changes even when no write happens.
     */
    public static int flag = 0;
    /**
     * Seven-byte frames chosen by the switch in sendBlueRemoteControl and written to the device
     * unchanged.
     */
    public static final byte[] unlockStart = {0x55, (byte) 0xAA, (byte) 0xCC, 0x01, 0x40, 0x0D, 0x0A};
    public static final byte[] lockStart = {0x55, (byte) 0xAA, (byte) 0xCC, 0x02, 0x40, 0x0D, 0x0A};
    public static final byte[] stopEngine = {0x55, (byte) 0xAA, (byte) 0xCC, 0x04, 0x40, 0x0D, 0x0A};
    public static final byte[] searchCar = {0x55, (byte) 0xAA, (byte) 0xCC, 0x10, 0x40, 0x0D, 0x0A};
    public static final byte[] cancelSearchCar = {0x55, (byte) 0xAA, (byte) 0xCC, 0x20, 0x40, 0x0D, 0x0A};
    public static final byte[] openTrunk = {0x55, (byte) 0xAA, (byte) 0xCC, 0x40, 0x40, 0x0D, 0x0A};
    public static final byte[] closeTrunk = {0x55, (byte) 0xAA, (byte) 0xCC, (byte) 0x80, 0x40, 0x0D, 0x0A};
    public static final byte[] closeWindow = {0x55, (byte) 0xAA, (byte) 0xCC, 0x00, 0x42, 0x0D, 0x0A};
    public static final byte[] openWindow = {0x55, (byte) 0xAA, (byte) 0xCC, 0x00, 0x44, 0x0D, 0x0A};
    public static final byte[] openRab = {0x55, (byte) 0xAA, (byte) 0xCC, 0x00, 0x48, 0x0D, 0x0A};
    public static final byte[] closeRab = {0x55, (byte) 0xAA, (byte) 0xCC, 0x00, 0x50, 0x0D, 0x0A};
    public static final byte[] openWatchPair = {0x55, (byte) 0xAA, (byte) 0xCC, 0x00, 0x60, 0x0D, 0x0A};
    public static final byte[] getMachineState = {0x55, (byte) 0xAA, (byte) 0xCC, (byte) 0xFF, (byte) 0xFF, 0x0D, 0x0A};
    public static final byte[] restartCar = {0x55, (byte) 0xAA, (byte) 0xCC, (byte) 0xAA, (byte) 0xAA, 0x0D, 0x0A};

    /**
     * Frames written by sendCmdData; identity comparison against lock later relies on these exact
     * array references being assigned.
     */
    public static final byte[] lock = {0x42, 0x75, 0x74, 0x74, 0x6F, 0x6E, 0x31, 0x44, 0x6F, 0x77, 0x6E};   // "Button1Down"
    public static final byte[] unLock = {0x42, 0x75, 0x74, 0x74, 0x6F, 0x6E, 0x33, 0x44, 0x6F, 0x77, 0x6E};   // "Button3Down"
    public static final byte[] lock_volume = {0x42, 0x75, 0x74, 0x74, 0x6F, 0x6E, 0x31, 0x44, 0x6F, 0x77, 0x6E, 0x31};   // "Button1Down1"
    public static final byte[] unLock_volume = {0x42, 0x75, 0x74, 0x74, 0x6F, 0x6E, 0x33, 0x44, 0x6F, 0x77, 0x6E, 0x31};   // "Button3Down1"
    /**
     * Six-byte frames for sendBlueRemoteControl types 13 and 14; these cases do not set their own
     * delay.
     */
    public static final byte[] stopEngineUnlock = {0x55, (byte) 0xAA, (byte) 0xDD, 0x01, 0x0D, 0x0A};
    public static final byte[] unbondWatch = {0x55, (byte) 0xAA, (byte) 0xDD, 0x02, 0x0D, 0x0A};

    private static final String TAG = HomeUtil.class.getSimpleName();
    /**
     * Milliseconds; each send overwrites it before it reaches RemoteDelayUtils, and handleMessage
     * reuses whatever value the last send left.
     */
    public static int TOUCH_DELAY = 3000;
    /**
     * Used for the discovery broadcast, for dialogs and to reach the vibrator service.
     */
    private Activity context;
    private DialogHelpUtils dialogHelpUtils = null;

    /**
     * Source-retained marker on sendCmdData's argument; it has no members and checks no values.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface CmdType {
    }

    /**
     * 操作类型
     */
    public interface CMD_DATA_TYPE {
        /**
         * 锁车
         */
        int CMD_DATA_TYPE_LOCK = 1;

        /**
         * 开尾箱
         */
        int CMD_DATA_TYPE_TRUNK = 2;

        /**
         * 开锁
         */
        int CMD_DATA_TYPE_UNLOCK = 3;

        /**
         * 开始寻车
         */
        int CMD_DATA_TYPE_SEARCH = 4;

        /***
         * 全关车窗
         */
        int CMD_DATA_TYPE_UP_WINDOW = 5;

        /***
         * 全开车窗
         */
        int CMD_DATA_TYPE_DOWN_WINDOW = 6;

    }

    /**
     * The dialog helper is built once here and used by verifyUserPwd; sendBlueRemoteControl makes
     * its own helper for each error dialog.
     */
    public HomeUtil(Activity context) {
        this.context = context;
        dialogHelpUtils = new DialogHelpUtils(context);
    }


    /**
     * Sends the discovery broadcast on every call, before the connection test, so the broadcast
     * goes out even when false is returned; position is only logged.
     */
    private boolean check(int position) {
        //发送一个广播启动设备搜索
        context.sendBroadcast(new Intent("ACTION_START_DISCOVER"));
        Log.d(TAG, "----On Touch--- Position=" + position + "----");

        if (!SessionManager.getInstance().isConnected()) {
            Log.e(TAG, "---- Device not connect ----");
            return false;
        }

        SessionManager.getInstance().isLogin();
        return true;
    }


    /**
     * 附加蓝牙操作功能
     *
     * @param cmd_data_type
     */
    public boolean sendBlueRemoteControl(int cmd_data_type) {


        //没有登陆则不让执行操作,
        if (!SessionManager.getInstance().isLogin()) {
            // A user who is not logged in is refused before the service, connection or database is
            // touched.
            return false;
        }

        // The order of checks is service, connection, then the stored UserCar for the latest
        // device MAC; a missing car record returns false without a dialog.
        BLEService mBLEService = BLEService.getBLEService();
        if (mBLEService == null) {
            Log.e(TAG, "mBLEService is null ......");
            return false;
        }

        if (!SessionManager.getInstance().isConnected()) {
            return false;
        }

        String deviceMac = SessionManager.getInstance().getLatestDeviceMac();
        UserCar userCar = DaoUtils.getInstance().getUserCarDao().queryUserCarInfo(deviceMac);
        if (userCar == null) {
            return false;
        }
        // Only setStatus 1 counts as configured; any other value shows a tip dialog and sends
        // nothing.
        if (userCar.getSetStatus() != 1) {
            new DialogHelpUtils(context).showTipDialog("操作失败", "硬件参数未设置，无法执行此操作", "", "", true, null);
            return false;
        }

        // Indexes 1 to 3 are read as seconds; a null or short array falls back to 3 s each. For
        // example, actionDelay {0,2,4,5} gives case 6 a delay of 5 * 1000 = 5000 ms.
        int[] delay = userCar.getActionDelay();
        if (delay == null || delay.length < 4) {
            delay = new int[]{3, 3, 3, 3};
        }
        byte[] cmdValue = null;
        // Reset first so that cases which set no delay (5, 10, 11, 12, 14) keep 3000 ms instead of
        // the previous command's value.
        TOUCH_DELAY = 3 * 1000;
        // These type numbers are separate from CMD_DATA_TYPE: here 3 selects stopEngine, while
        // CMD_DATA_TYPE_UNLOCK is also 3.
        switch (cmd_data_type) {
            case 12:
                //打开附近蓝牙学习功能
                cmdValue = openWatchPair;
                break;
            case 1:
                //开启机械钥匙
                cmdValue = unlockStart;
                TOUCH_DELAY = delay[1] * 1000;
                break;
            case 2:
                //关闭机械钥匙
                cmdValue = lockStart;
                TOUCH_DELAY = delay[1] * 1000;
                break;
            case 13:
                //钥匙匙开锁+熄火
                cmdValue = stopEngineUnlock;
                TOUCH_DELAY = delay[2] * 1000;
                break;
            case 3:
                //钥匙熄火
                cmdValue = stopEngine;
                TOUCH_DELAY = delay[2] * 1000;
                break;
            case 14:
                //关闭手表配对
                cmdValue = unbondWatch;
                break;
            case 4:
                //开启寻车
                cmdValue = searchCar;
                TOUCH_DELAY = 0;
                break;
            case 5:
                //关闭寻车
                cmdValue = cancelSearchCar;
                break;
            case 6:
                //打开后备箱
                cmdValue = openTrunk;
                TOUCH_DELAY = delay[3] * 1000;
                break;
            case 7:
                //关闭后备箱
                cmdValue = closeTrunk;
                TOUCH_DELAY = delay[3] * 1000;
                break;
            case 8:
                //关闭车窗
                cmdValue = closeWindow;
                TOUCH_DELAY = 0;
                break;
            case 9:
                //打开车窗
                cmdValue = openWindow;
                TOUCH_DELAY = 0;
                break;
            case 10:
                //打开驻车
                cmdValue = openRab;
                break;
            case 11:
                //关闭驻车
                cmdValue = closeRab;
                break;
        }

        if (check(cmd_data_type)) {
            try {
                // An unlisted type leaves cmdValue null, so building this String throws, the catch
                // runs and false is returned.
                Log.d("MainFragment", "===Write Value = " + new String(cmdValue, "UTF-8"));
                // The delay and the vibration happen only after the service reports a successful
                // write.
                if (!mBLEService.sendDataToDevice(cmdValue, false)) {
                    return false;
                }
                RemoteDelayUtils.setDelayTime(TOUCH_DELAY);
                Vibrator vibrator = (Vibrator) context.getApplication().getSystemService(Context.VIBRATOR_SERVICE);
                vibrator.vibrate(300);
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        return false;
    }


    /**
     * Only what == 1 with a non-null obj is handled, and it returns true so the Handler stops
     * there. Other messages return false. The write result is ignored, and obj must be a byte[] or
     * the cast throws.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                if (msg.obj != null) {

                    BLEService mBLEService = BLEService.getBLEService();
                    if (mBLEService == null) {
                        Log.e(TAG, "mBLEService is null ......");
                        return true;
                    }

                    mBLEService.sendDataToDevice((byte[]) msg.obj, false);

                    RemoteDelayUtils.setDelayTime(TOUCH_DELAY);
                    Vibrator vibrator = (Vibrator) context.getApplication().getSystemService(Context.VIBRATOR_SERVICE);
                    vibrator.vibrate(300);
                    return true;
                }
                break;
        }
        return false;
    }

    /**
     * Uploads the remark only when the network is up, a device is connected and the logged-in car
     * is not funcLevel 1. When no user is logged in or no MAC is stored, the funcLevel test is
     * skipped. The call passes a null callback.
     */
    public static void addCtrlLog(String remark) {
        if (!CommonUtils.isNetWorkAvailable(ApplicationUtils.getApp())) {
            return;
        }
        if (SessionManager.getInstance().isLogin() && !TextUtils.isEmpty(SessionManager.getInstance().getLatestDeviceMac())) {
            UserCar userCar = DaoUtils.getInstance().getUserCarDao().queryUserCarInfo(SessionManager.getInstance().getLatestDeviceMac());
            if (userCar != null && userCar.getFuncLevel() == 1) {
                return;
            }
        }
        if (SessionManager.getInstance().getConnectDevice() == null)
            return;
        ControlApi.addBleLog(remark, null);
    }

    /**
     * check() runs first, so the discovery broadcast and connection test come before the service
     * lookup. Only LOCK and UNLOCK map to frames. Any other type writes nothing and returns false,
     * yet still applies the previous TOUCH_DELAY.
     */
    public boolean sendCmdData(@CmdType int cmdDataType, boolean isShowTip) {
        if (!check(cmdDataType))
            return false;
        // Never reassigned, so a successful write always vibrates.
        boolean isChangeColor = true;
        flag = cmdDataType;

        BLEService mBLEService = BLEService.getBLEService();
        if (mBLEService == null) {
            Log.e(TAG, "mBLEService is null ......");
            return false;
        }

        Log.d(TAG, "send data ......");

        byte[] cmdValue = null;
        switch (cmdDataType) {
            case CMD_DATA_TYPE.CMD_DATA_TYPE_LOCK:
                TOUCH_DELAY = 3 * 1000;
                cmdValue = lock;
                break;
            // Unlock clears the stored car_key_restore flag and posts event "19" before the write,
            // so both happen even if the write then fails.
            case CMD_DATA_TYPE.CMD_DATA_TYPE_UNLOCK:
                TOUCH_DELAY = 3 * 1000;
                cmdValue = unLock;
                SPUtils.getInstance().put("car_key_restore", false);
                EventBus.getDefault().post(new OperationEvent("19", ""));
                break;
            default:
                break;
        }

        boolean sendSucc = false;
        if (cmdValue != null) {
            try {
                Log.d("MainFragment", "===Write Value = " + new String(cmdValue, "UTF-8"));

                if (SessionManager.getInstance().isLogin() && !TextUtils.isEmpty(SessionManager.getInstance().getLatestDeviceMac())) {

                    UserCar userCar = DaoUtils.getInstance().getUserCarDao().queryUserCarInfo(SessionManager.getInstance().getLatestDeviceMac());
                    // Cars with funcLevel 1 get a one-shot location request on lock; both
                    // callbacks release the LocationUtil, and success uploads longitude then
                    // latitude.
                    if (userCar != null && userCar.getFuncLevel() == 1) {
                        //只对锁车做GPS上报
                        if (cmdValue == lock) {
                            final LocationUtil locationUtil = new LocationUtil(ApplicationUtils.getApp());
                            locationUtil.setLocationCompleteListener(new LocationCompleteListener() {
                                @Override
                                public void fail(String msg) {
                                    locationUtil.release();
                                }

                                @Override
                                public void success(LocationModel locationModel) {
                                    new GpsApi().gpsUpload(locationModel.lng, locationModel.lat, null);
                                    locationUtil.release();
                                }
                            });
                            locationUtil.start();
                        }
                    }
                }
                // The BLE write starts right after location.start() without waiting for the fix,
                // so the upload may finish after the command.
                sendSucc = mBLEService.sendDataToDevice(cmdValue, false);

                if (sendSucc) {
                    if (isChangeColor) {
                        Vibrator vibrator = (Vibrator) context.getApplication().getSystemService(Context.VIBRATOR_SERVICE);
                        vibrator.vibrate(300);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Reached on success, failure and after a caught exception alike, so the delay is always
        // recorded.
        RemoteDelayUtils.setDelayTime(TOUCH_DELAY);
        return sendSucc;
    }

    private void reportSwitchDevice(boolean isRemoteControl) {
        SessionManager.getInstance().getLatestDeviceMac();
    }

    /**
     * The dialog's button 1 triggers the check, and a null UserInfo ends it silently. On a match
     * the command goes out twice at once (isShowTip false, then true) and once more 400 ms later.
     * The delayed send uses a Handler on the calling thread's looper.
     */
    private void verifyUserPwd(final int state) {
        dialogHelpUtils.showEditDialog(context.getResources().getString(R.string.check_pwd), "请输入您的用户密码", context.getResources().getString(R.string.cancel), "校验", new OnEditDialogButtonClickCallBack() {
            @Override
            public void onButtonClick(int which, String text) {
                if (which == 1) {
                    UserInfo userInfo = SessionManager.getInstance().getUserInfo();
                    if (userInfo != null) {
                        if (text.equals(userInfo.getPassWord())) {
                            ToastHelper.showToast("密码校验通过！");
                            sendCmdData(state, false);
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    sendCmdData(state, true);
                                }
                            }, 400);
                            sendCmdData(state, true);
                        } else {
                            ToastHelper.showToast("密码校验失败！");
                        }
                    }
                }
            }
        });
    }


    /**
     * Masking with 0xFF stops negative bytes from sign-extending, and single digits get a leading
     * 0. For example, {0x0A, (byte) 0xFF} gives "0AFF". A null array throws at src.length.
     */
    public final String bytesToHexString(byte[] src) {
        StringBuffer stringBuilder = new StringBuffer(src.length);
        for (int i = 0; i < src.length; i++) {
            String hex = Integer.toHexString(src[i] & 0xFF);
            if (hex.length() < 2) {
                stringBuilder.append(0);
            }
            stringBuilder.append(hex.toUpperCase());
        }
        return stringBuilder.toString();
    }


}
