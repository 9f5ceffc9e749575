/*
 * Receives push messages from the GeTui push library, decides what each one means for the
 * signed-in user and the current car, and turns it into notifications, dialogs, voice prompts,
 * stored state and EventBus events. The app calls initGeTui once to set up the push SDK and store
 * the icons, app name and activity classes. After that, getInstance hands out the single instance,
 * and parseMsg is the entry point for each raw JSON message. parseMsg routes on the "Action"
 * field, and car warnings and failures go on to parseWarn and parseCarFail. All three notification
 * builders share one channel and one running notification id counter.
 */
package com.ixvavia.base.utils;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.DrawableRes;
import androidx.core.app.NotificationCompat;

import com.igexin.sdk.PushManager;
import com.ixvavia.base.bean.FailedEvent;
import com.ixvavia.base.bean.MachineState;
import com.ixvavia.base.bean.OperationEvent;
import com.ixvavia.base.bean.UpgradeDevice;
import com.ixvavia.base.bean.UserCar;
import com.ixvavia.base.bean.UserCarBean;
import com.ixvavia.base.bean.UserInfo;
import com.ixvavia.base.ble.BLEService;
import com.ixvavia.base.db.DaoUtils;
import com.ixvavia.base.event.MessageEvent;
import com.ixvavia.base.newapi.CarApi;
import com.ixvavia.base.service.GeTuiMsgService;
import com.ixvavia.base.service.GeTuiService;
import com.ixvavia.library.http.AHttpCallBack;
import com.ixvavia.library.utils.ApplicationUtils;
import com.ixvavia.library.utils.DialogHelpUtils;
import com.ixvavia.library.utils.FileUtils;
import com.ixvavia.library.utils.GsonUtils;
import com.ixvavia.library.utils.SPUtils;
import com.ixvavia.library.utils.TimeZoneUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * Single instance that holds the notification look and the activity targets, plus per-warning
 * timing state. It has to be created through initGeTui before getInstance is called.
 */
public final class GeTuiUtils {
    private static final String TAG = GeTuiUtils.class.getSimpleName();

    /**
     * Activity opened when a normal or message notification is tapped; set only through
     * setMainClass.
     */
    private Class mainClass;
    /**
     * Activity opened when the forced-logout notification is tapped.
     */
    private Class loginClass;
    public static final String PUSH_LOG_FILENAME = "black_cat_push.log";

    /**
     * Created once by initGeTui, under a lock on the class with a second null check, so two racing
     * calls build only one instance.
     */
    private static GeTuiUtils mInstance;
    @DrawableRes
    private int smallIconId;
    @DrawableRes
    private int bigIconId;
    private String appName;

    /**
     * The constructor only connects the push SDK: it initializes PushManager with the app's
     * service first and then registers the intent service that receives messages. Icons, name and
     * classes are set afterwards by initGeTui.
     */
    private GeTuiUtils(Context context) {
        PushManager.getInstance().initialize(context, GeTuiService.class);
        PushManager.getInstance().registerPushIntentService(context, GeTuiMsgService.class);  //注册消息服务
    }

    /**
     * Id for the next notification. Each builder uses it and then increments it, so successive
     * notifications get 2, 3, 4 and so on and do not replace one another.
     */
    private int nextNotifyId = 2;
    private int showTempCount = 0;
    /**
     * Static record of every notification id issued by this class, in issue order. Nothing here
     * removes entries.
     */
    public static List<Integer> notifyId = new ArrayList<>();

    /**
     * Freshness window in milliseconds. isOverdue drops messages whose StartTime is more than
     * 25000 ms old, and parseWarn uses 25000 - 5000 = 20000 ms as its repeat window.
     */
    private static final int gapTime = 25000;

    /**
     * Keyed by the raw PushAction string, so "WARN01" and "warn01" are timed separately even
     * though the switch lowercases them.
     */
    private Map<String, Long> lastReceiveWarnTime = new HashMap<>();    //各告警上次收到的时间
    /**
     * 创建渠道
     */
    private void createChannel() {
        // Called before every notification is built. On API 26 and up it makes sure the channel
        // that the builders name exists. Below that, channels do not exist and nothing happens.
        NotificationManager notificationManager = (NotificationManager) ApplicationUtils.getApp().getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //Android 8.0
            NotificationChannel channel = notificationManager.getNotificationChannel("BLE_SERVICE_CHANNEL_2");
            if (channel == null) {
                channel = new NotificationChannel("BLE_SERVICE_CHANNEL_2", "APP消息", NotificationManager.IMPORTANCE_HIGH);
                channel.setDescription("APP_MESSAGE");
                channel.enableVibration(false);    //设置不启用震动
                channel.enableLights(false);    //设置不启用指示灯
                notificationManager.createNotificationChannel(channel);    //把上面创建的通知渠道加到通知管理中
            }
        }
    }

    /**
     * Throws instead of creating the instance, because the icons, app name and classes can only
     * come from initGeTui.
     */
    public static GeTuiUtils getInstance() {
        if (mInstance == null)
            throw new RuntimeException("please init " + GeTuiUtils.class.getSimpleName() + " first in application!");
        synchronized (GeTuiUtils.class) {
            return mInstance;
        }
    }


    /**
     * Refreshes the user's car list from the server and, if Bluetooth is not connected, picks the
     * last connected car and starts a scan for it. It does nothing unless someone is logged in,
     * and a failed request is ignored.
     */
    private void getUserCar() {
        if (!SessionManager.getInstance().isLogin()) {
            return;
        }
        CarApi.getCarList(SessionManager.getInstance().getUserInfo(), new AHttpCallBack() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String decryptData, String message) {
                UserCarBean userCarBean = GsonUtils.decodeJSON(decryptData, UserCarBean.class);
                // The stored cars are cleared before the response is checked, so a null or empty
                // car list leaves the session with no cars.
                SessionManager.getInstance().removeUserCar();
                if (userCarBean != null && userCarBean.getCars() != null && userCarBean.getCars().size() > 0) {
                    List<UserCarBean.CarsBean> cars = userCarBean.getCars();
                    for (int i = 0; i < cars.size(); i++) {
                        UserCar userCar = UserCar.copyFromUserCarBean(cars.get(i));
                        SessionManager.getInstance().addUserCar(userCar);
                    }
                }
                if (!SessionManager.getInstance().isConnected()) {
                    // Chosen from the refreshed list, matched against the latest device MAC. If no
                    // car matches, no device is set and no scan starts.
                    UserCar lastConnectUserCar = CommonUtils.getLastConnectUserCar(SessionManager.getInstance().getUserCars(), SessionManager.getInstance().getLatestDeviceMac());
                    if (lastConnectUserCar != null) {
                        SessionManager.getInstance().setCurrentDevice(lastConnectUserCar.getMac(), lastConnectUserCar.getName());
                        // Scanning needs Bluetooth to be on, auto-bond to be enabled and the BLE
                        // service to be running. Missing any one of these skips the scan but still
                        // keeps the current-device change.
                        if (SystemStatusCheckUtils.isBleOn() && SessionManager.getInstance().isAutoBond()) {
                            if (BLEService.getBLEService() != null) {
                                BLEService.getBLEService().startScanWithMac();
                            }
                        }
                    }
                }
                // Posted on every successful response, even when the list came back empty, so
                // listeners can redraw the car list.
                EventBus.getDefault().post(new MessageEvent(null, "car_change"));
            }

            @Override
            public void onFail(int code, String message, String info) {

            }
        });
    }

    /**
     * Must run once, normally from the Application, before any other call. Later calls are
     * ignored, so the icons and classes passed first stay until the setters are called.
     */
    public static void initGeTui(Context context, @DrawableRes int smallIcon, @DrawableRes int bigIcon, String appName, Class mainClass, Class loginClass) {
        if (mInstance == null) {
            synchronized (GeTuiUtils.class) {
                if (mInstance == null) {
                    mInstance = new GeTuiUtils(context);
                    mInstance.setBigIconId(bigIcon);
                    mInstance.setSmallIconId(smallIcon);
                    mInstance.setAppName(appName);
                    mInstance.setMainClass(mainClass);
                    mInstance.setLoginClass(loginClass);
                }
            }
        }
    }

    /**
     * Parses the message's StartTime and reports whether it is more than gapTime ms old. For
     * example, a StartTime 30000 ms ago gives 30000 > 25000, which is overdue and gets dropped,
     * while 10000 ms ago is kept.
     */
    private boolean isOverdue(String starttime) {
        long timestamp = TimeZoneUtils.Date2ms(starttime);
        long currentTime = System.currentTimeMillis();
        Log.e("TAG", "starttime ===" + timestamp + "-----currentTime ===" + currentTime);
        if (currentTime - timestamp > gapTime) {
            return true;
        }
        return false;
    }

    /**
     * Handles a "carStateFail" message for the current device. It posts the failure code, then
     * chooses between a notification, a restart dialog, a long-start warning or a generic failure
     * dialog based on PushAction and the session's control and restart state.
     */
    private void parseCarFail(JSONObject msgDetail) {
        // Stale failures and sessions where isVersionOk is true stop here, before any event is
        // posted.
        if (isOverdue(msgDetail.optString("StartTime"))) {
            return;
        }
        if (SessionManager.getInstance().isVersionOk()) {
            return;
        }

        final String pushAction = msgDetail.optString("PushAction");
        final String mac = msgDetail.optString("Mac");

        // The "fail" prefix is stripped to give the bare code, so "fail0c" is sent as "0c". These
        // two events go out for every fresh failure, whichever branch follows.
        MessageEvent fail = new MessageEvent(pushAction.replace("fail", ""), "warn_tips");
        fail.setMac(mac);
        EventBus.getDefault().post(fail);

        EventBus.getDefault().post(new FailedEvent(pushAction.replace("fail", ""), msgDetail.optString("Msg")));

        boolean isShow = !TextUtils.isEmpty(pushAction);
        final String failTitle = "操作失败";
        String msg = msgDetail.optString("Msg");


        // For these two codes, a notification is added only while the app is in the background and
        // a control action is pending (control type not -1). There is no return here, so the
        // generic dialog block below still runs for them.
        if ("fail0c".equalsIgnoreCase(pushAction) || "fail0d".equalsIgnoreCase(pushAction)) {
            if (!ApplicationUtils.isAppForeground()) {
                if (SessionManager.getInstance().getControlType() != -1) {
                    getInstance().createNotification(appName, msgDetail.optString("CarName") + msg);
                }
            }
        } else if ("fail13".equalsIgnoreCase(pushAction)) {
            if (SessionManager.getInstance().getRestartType() == 1) {
                getInstance().createNotification(appName, msg);
                SessionManager.getInstance().setRestartType(2);
                // Dialogs must be shown on the main thread and need an Activity context, so this
                // is posted to the main looper and skipped when the top context is only the
                // Application.
                new Handler(ApplicationUtils.getApp().getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        Context topContext = ApplicationUtils.getTopActivityOrApp();
                        if (topContext instanceof Activity) {
                            DialogHelpUtils dialogHelpUtils = new DialogHelpUtils(topContext);
                            dialogHelpUtils.showTipDialog("操作成功", msg, "", "", true, null);
                        }
                    }
                });


            }
            // Returning here keeps this code out of the generic failure dialog, and also keeps it
            // from resetting the control type.
            return;
        } else if ("fail14".equalsIgnoreCase(pushAction)) {
            SessionManager.getInstance().setShowRed(true);
            MessageEvent warn = new MessageEvent(msgDetail.optString("Msg"), "car_warn_tips");
            warn.setMac(mac);
            EventBus.getDefault().post(warn);
            createNotification(appName, msgDetail.optString("CarName") + msgDetail.optString("Msg"));
            EventBus.getDefault().post(new OperationEvent(pushAction.replace("fail", ""), msgDetail.optString("Msg")));
            if (!ApplicationUtils.isAppForeground()) {
                HintUtils.getInstance().playVoice(HintUtils.IVoiceType.CAR_START_LONG_TIME, true);
            }
            return;
        }
        // The generic failure dialog needs a non-empty PushAction, a pending control action and a
        // known latest device MAC.
        if (isShow) {
            if (SessionManager.getInstance().getControlType() == -1) {
                return;
            }
            if (TextUtils.isEmpty(SessionManager.getInstance().getLatestDeviceMac())) {
                return;
            }

            new Handler(ApplicationUtils.getApp().getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Context topContext = ApplicationUtils.getTopActivityOrApp();
                    if (topContext instanceof Activity) {
                        DialogHelpUtils dialogHelpUtils = new DialogHelpUtils(topContext);
                        dialogHelpUtils.showTipDialog(failTitle, msg, "", "", true, null);
                    }
                }
            });
            // Resetting the control type to -1 means a second failure for the same action does not
            // show another dialog until a new control action sets it again.
            SessionManager.getInstance().setControlType(-1);
        }
    }

    /**
     * Hands the "Data" field of a "carState" message to ParseNetCarStatusUtils. An empty or
     * missing field is ignored.
     */
    private void parseCarStatusWithByte(JSONObject msgDetail) {
        String data = msgDetail.optString("Data");
        if (!TextUtils.isEmpty(data)) {
            new ParseNetCarStatusUtils(ApplicationUtils.getApp()).parseCarStatus(data, true);
        }
    }

    /**
     * Handles "carWarn" messages for one of the user's cars. It drops repeats, applies per-code
     * side effects such as voice prompts, stored flags and the red marker, then posts the warning
     * events and a notification. An empty PushAction does nothing at all.
     */
    private void parseWarn(JSONObject msgDetail, final String msg) {
        String pushAction = msgDetail.optString("PushAction");
        final String warnMsg = msgDetail.optString("Msg");
        if (TextUtils.isEmpty(pushAction)) {

        } else {
            // "warn88" is exempt from the repeat filter. For the rest, a second arrival of the
            // same code within 20000 ms is ignored and does not refresh the stored time. For
            // example, warn01 at 0 s, again at 15 s (ignored) and again at 21 s is handled, and
            // the timer restarts at 21 s.
            if (!"warn88".equalsIgnoreCase(pushAction)) {
                Long time = lastReceiveWarnTime.get(pushAction);
                if (time != null) {
                    if (System.currentTimeMillis() - time <= gapTime - 5000) {   //同一告警短时间内重复到达时忽略
                        return;
                    }
                }
                lastReceiveWarnTime.put(pushAction, System.currentTimeMillis());
            }

            // Set before the switch. Some cases, including default, clear it again so that only
            // the listed codes leave the red marker on.
            SessionManager.getInstance().setShowRed(true);
            switch (pushAction.toLowerCase()) {
                case "warn01":
                    if (!ApplicationUtils.isAppForeground()) {
                        HintUtils.getInstance().playVoice(HintUtils.IVoiceType.CAR_LIGHT_WARN, true);
                    }
                    break;
                case "warn02":
                    if (!ApplicationUtils.isAppForeground()) {
                        HintUtils.getInstance().playVoice(HintUtils.IVoiceType.CAR_LOW_POWER, true);
                    }
                    break;
                case "warn03":
                    if (!ApplicationUtils.isAppForeground()) {
                        HintUtils.getInstance().playVoice(HintUtils.IVoiceType.CAR_UNLOCK, true);
                    }
                    break;
                case "warn04":
                    if (!ApplicationUtils.isAppForeground()) {
                        HintUtils.getInstance().playVoice(HintUtils.IVoiceType.CAR_WINDOW_WARN, true);
                    }
                    break;
                case "warn05":
                    if (!ApplicationUtils.isAppForeground()) {
                        HintUtils.getInstance().playVoice(HintUtils.IVoiceType.CAR_UN_OFF_WARN, true);
                    }
                    break;
                case "warn06":
                    //车窗
                    break;
                case "warn07":
                    // Recorded in the session even when the app is in the foreground, where no
                    // voice is played here.
                    SessionManager.getInstance().setPlayTempVoice(true);

                    if (!ApplicationUtils.isAppForeground()) {
                        HintUtils.getInstance().playVoice(HintUtils.IVoiceType.CAR_TIMER_START, true);
                    }
                    break;
                case "warn0a":
                    //自动锁车状态
                    break;
                case "warn09":
                    //自动落窗
                    break;
                // Skipped entirely when no control action is pending, which also skips the events
                // and notification after the switch. Unlike most codes, its voice prompt plays in
                // the foreground too.
                case "warn88":
                    if (SessionManager.getInstance().getControlType() == -1) {
                        return;
                    }
                    HintUtils.getInstance().playVoice(HintUtils.IVoiceType.CAR_LOCK_FAILED_DOOR_UNLOCK, true);
                    break;
                case "warn1d":
                    //主驾驶位
                    if (!ApplicationUtils.isAppForeground()) {
                        HintUtils.getInstance().playVoice(HintUtils.IVoiceType.CAR_STOP, true);
                    }
                    break;
                case "warn1e":
                    break;
                case "warn08":
                    //拖车
                    if (!ApplicationUtils.isAppForeground()) {
                        HintUtils.getInstance().playVoice(HintUtils.IVoiceType.WARN_OPERATION, true);
                    }
                    break;
                case "warn29":
                    //elock通电
                    SPUtils.getInstance().put("isBond" + SessionManager.getInstance().getLatestDeviceMac(), 0);

                    break;
                case "warn14":
                    //failsafe
                    if (!ApplicationUtils.isAppForeground()) {
                        HintUtils.getInstance().playVoice(HintUtils.IVoiceType.CAR_START_LONG_TIME, true);
                    }
                    break;
                case "warn15":
                    if (!ApplicationUtils.isAppForeground()) {
                        HintUtils.getInstance().playVoice(HintUtils.IVoiceType.CAR_TRUNK_UN_CLOSE, true);
                    }
                    break;
                case "warn16":
                    // Sets the stored key-restore flag, which warn19 clears.
                    SPUtils.getInstance().put("car_key_restore", true);
                    break;
                case "warn17":
                    if (!ApplicationUtils.isAppForeground()) {
                        HintUtils.getInstance().playVoice(HintUtils.IVoiceType.CAR_ACC, true);
                    }
                    break;
                case "warn18": {
                    // Reads the saved state for this user and the message's MAC, falling back to
                    // the default state. If both are missing it leaves the switch, but the
                    // notification and events below still run.
                    MachineState machineState = DaoUtils.getInstance().getMachineStateDao().query(SessionManager.getInstance().getUserInfo().getId(), msgDetail.optString("Mac"));
                    if (machineState == null) {
                        machineState = MachineState.getDefaultState();
                        if (machineState == null) {
                            break;
                        }
                    }

                    if ("1".equals(machineState.getCar_work())) {
                        HintUtils.getInstance().playVoice(HintUtils.IVoiceType.CAR_START_SUCCESS, true);
                    }

                    SessionManager.getInstance().setShowRed(false);
                    break;
                }
                // Clears the key-restore flag and the red marker, then returns after its
                // OperationEvent, so this code shows no notification and posts no car_warn_tips.
                case "warn19":
                    SessionManager.getInstance().setShowRed(false);
                    SPUtils.getInstance().put("car_key_restore", false);
                    EventBus.getDefault().post(new OperationEvent(pushAction.replace("warn", ""), warnMsg));
                    return;
                case "warn27":
                    //elock未通电 点火失败
                    SPUtils.getInstance().put("isBond" + SessionManager.getInstance().getLatestDeviceMac(), 1);

                    break;
                default:
                    SessionManager.getInstance().setShowRed(false);
                    break;
            }
            // Shared tail for every case that breaks rather than returns. The OperationEvent
            // carries the code without its "warn" prefix, so "warn07" is sent as "07".
            String mac = msgDetail.optString("Mac");
            MessageEvent warn = new MessageEvent(msgDetail.optString("Msg"), "car_warn_tips");
            warn.setMac(mac);
            EventBus.getDefault().post(warn);
            createNotification(appName, msgDetail.optString("CarName") + warnMsg);
            EventBus.getDefault().post(new OperationEvent(pushAction.replace("warn", ""), warnMsg));
        }
    }

    /**
     * Builds a notification that opens the login activity in a fresh task. It is used when the
     * account has been signed in elsewhere.
     */
    public void createLogoutNotification(String title, String text) {
        Log.e(TAG, "收到推送：" + title + "--" + text);

        // Every notification is built on the channel that createChannel ensures. The channel is
        // created just before notify, which is still in time because the builder only stores the
        // channel id.
        final NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(ApplicationUtils.getApp(), "BLE_SERVICE_CHANNEL_2");
        NotificationManager notificationManager = (NotificationManager) ApplicationUtils.getApp().getSystemService(Context.NOTIFICATION_SERVICE);

        createChannel();
        mBuilder.setContentText(text).setContentTitle(title);
        mBuilder.setSmallIcon(smallIconId);
        // Only on devices whose manufacturer string matches this value is a large icon added. Here
        // it is decoded from the small icon resource, while createNotification uses the big icon.
        if (Build.MANUFACTURER.equalsIgnoreCase("xiaomi")) {
            final Bitmap bm = BitmapFactory.decodeResource(ApplicationUtils.getApp().getResources(), smallIconId);
            mBuilder.setLargeIcon(bm);
        }

        mBuilder.setAutoCancel(true);
        mBuilder.setTicker(title);
        mBuilder.setDefaults(Notification.DEFAULT_ALL);

        Intent intent = new Intent(ApplicationUtils.getApp(), loginClass);
        // CLEAR_TASK together with NEW_TASK removes the existing back stack, so the user lands
        // only on the login screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // All three builders use request code 0 with FLAG_UPDATE_CURRENT. Pending intents for the
        // same activity therefore match and are updated in place rather than piling up.
        PendingIntent pendingIntent = PendingIntent.getActivity(ApplicationUtils.getApp(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        mBuilder.setContentIntent(pendingIntent);
        // The id step is the same in all three builders: notify with the current id, record it,
        // then advance. The check for 1 only triggers after the int wraps from Integer.MAX_VALUE
        // through negative values, and it keeps id 1 from ever being issued here.
        notificationManager.notify(nextNotifyId, mBuilder.build());
        notifyId.add(nextNotifyId);
        nextNotifyId++;
        if (nextNotifyId == 1) {
            nextNotifyId++;
        }
    }

    /**
     * Builds a notification whose tap opens the main activity with the raw push text in the "msg"
     * extra. It does not clear the task, so the existing back stack is kept.
     */
    public void createMsgNotification(String title, String text, String extra) {
        Log.e(TAG, "收到推送：" + title + "--" + text);

        final NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(ApplicationUtils.getApp(), "BLE_SERVICE_CHANNEL_2");
        NotificationManager notificationManager = (NotificationManager) ApplicationUtils.getApp().getSystemService(Context.NOTIFICATION_SERVICE);

        createChannel();
        mBuilder.setContentText(text).setContentTitle(title);
        mBuilder.setSmallIcon(smallIconId);
        if (Build.MANUFACTURER.equalsIgnoreCase("xiaomi")) {
            final Bitmap bm = BitmapFactory.decodeResource(ApplicationUtils.getApp().getResources(), smallIconId);
            mBuilder.setLargeIcon(bm);
        }

        mBuilder.setAutoCancel(true);
        mBuilder.setTicker(title);
        mBuilder.setDefaults(Notification.DEFAULT_ALL);

        Intent intent = new Intent(ApplicationUtils.getApp(), mainClass);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Extras are not part of pending intent matching. With request code 0 and
        // FLAG_UPDATE_CURRENT, the extra from the most recent call is what every matching pending
        // intent delivers.
        intent.putExtra("msg", extra);

        PendingIntent pendingIntent = PendingIntent.getActivity(ApplicationUtils.getApp(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        mBuilder.setContentIntent(pendingIntent);
        notificationManager.notify(nextNotifyId, mBuilder.build());
        notifyId.add(nextNotifyId);
        nextNotifyId++;
        if (nextNotifyId == 1) {
            nextNotifyId++;
        }
    }

    /**
     * General notification used by most push actions. Tapping it restarts the main activity in a
     * cleared task. The large icon, on the matching manufacturer only, uses bigIconId.
     */
    public void createNotification(String title, String text) {
        Log.e(TAG, "收到推送：" + title + "--" + text);

        final NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(ApplicationUtils.getApp(), "BLE_SERVICE_CHANNEL_2");
        NotificationManager notificationManager = (NotificationManager) ApplicationUtils.getApp().getSystemService(Context.NOTIFICATION_SERVICE);

        createChannel();
        mBuilder.setContentText(text).setContentTitle(title);
        mBuilder.setSmallIcon(smallIconId);
        if (Build.MANUFACTURER.equalsIgnoreCase("xiaomi")) {
            final Bitmap bm = BitmapFactory.decodeResource(ApplicationUtils.getApp().getResources(), bigIconId);
            mBuilder.setLargeIcon(bm);
        }

        mBuilder.setAutoCancel(true);
        mBuilder.setTicker(title);
        mBuilder.setDefaults(Notification.DEFAULT_ALL);

        Intent intent = new Intent(ApplicationUtils.getApp(), mainClass);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        PendingIntent pendingIntent = PendingIntent.getActivity(ApplicationUtils.getApp(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        mBuilder.setContentIntent(pendingIntent);
        notificationManager.notify(nextNotifyId, mBuilder.build());
        notifyId.add(nextNotifyId);
        nextNotifyId++;
        if (nextNotifyId == 1) {
            nextNotifyId++;
        }
    }

    public String getAppName() {
        return appName;
    }

    public int getBigIconId() {
        return bigIconId;
    }

    /**
     * Prefers the client id cached in the preferences file named after the package and asks the
     * push SDK only when that is empty. It can still return null or empty if the SDK has not
     * issued one.
     */
    public String getClientId(Context context) {
        String clientId = SPUtils.getInstance(context.getPackageName()).getString("ge_tui_push_client_id", null);
        if (TextUtils.isEmpty(clientId)) {
            clientId = PushManager.getInstance().getClientid(context);
        }
        return clientId;
    }

    public Class getLoginClass() {
        return loginClass;
    }

    public Class getMainClass() {
        return mainClass;
    }

    public int getSmallIconId() {
        return smallIconId;
    }

    /**
     * Entry point for each raw push message. It logs the message, parses the JSON and routes on
     * "Action". Some actions are compared case-insensitively and others ("carWarn",
     * "deviceDisconnect", "deviceConnect", "carState", "carStateFail", "carParmState", "addVip",
     * "answerFaq", "deviceUpgrade") must match exactly. Any parse or handling exception is printed
     * and the message is dropped.
     */
    public void parseMsg(final Context context, String msg) {
        // 日志中隐去令牌
        String logMsg = msg == null ? null : msg.replaceAll("(\"OldToken\"\\s*:\\s*\")[^\"]*", "$1***");
        Log.e(TAG, "GeTui Receive Msg: " + logMsg);
        FileUtils.saveDebugInfo(TimeZoneUtils.getDateTimeFromMillisecond(System.currentTimeMillis()) + "====" + logMsg + ApplicationUtils.isAppForeground() + "\n", PUSH_LOG_FILENAME);
        try {
            final JSONObject msgJson = new JSONObject(msg);
            String action = msgJson.optString("Action");

            // Forced logout happens only for the logged-in user with the same phone, and only if
            // OldToken is empty or equals the current token. Processing continues afterwards, but
            // no later branch matches this action.
            if ("re-loggin".equals(action)) {
                String phone = msgJson.optString("Phone");
                String oldToken = msgJson.optString("OldToken");
                if (SessionManager.getInstance().isLogin()) {
                    UserInfo userInfo = SessionManager.getInstance().getUserInfo();
                    if (userInfo.getPhone().equals(phone)) {
                        if (!TextUtils.isEmpty(oldToken)) {
                            if (!oldToken.equals(userInfo.getToken())) {
                                return;
                            }
                        }

                        // setPackage limits the broadcast to receivers in this app.
                        Intent intent = new Intent("action_token_error");
                        intent.setPackage(ApplicationUtils.getApp().getPackageName());
                        ApplicationUtils.getApp().sendBroadcast(intent);

                        createLogoutNotification(appName, "您的账号已在别处登录");
                    }
                }
            }

            // State-change messages from the push service carry nothing to act on and end here,
            // before the login check.
            if (action.equalsIgnoreCase("GeTuiPushStateChanged")) {
                return;
            }

            // Every action below needs a logged-in session.
            if (!SessionManager.getInstance().isLogin()) {
                Log.d(TAG, "Don't login, ignore push message!");
                return;
            }

            if ("agreeLessUser".equalsIgnoreCase(action)) {      //被授权用户接受授权
                createNotification(appName, "对方已接受了你的授权");
                EventBus.getDefault().post(new MessageEvent("", "acceptUserPermission"));
            } else if ("autoUnbindMachine".equalsIgnoreCase(action)) {
                EventBus.getDefault().post(new MessageEvent("", "autoUnbindMachine"));
            } else if ("refuseLessUser".equalsIgnoreCase(action)) {
                createNotification(appName, "对方已拒绝了你的授权");
            } else if (action.equalsIgnoreCase("updateUserPermission")) {
                createNotification(appName, "您的副车主权限已更新为" + TimeZoneUtils.getSpaceTime(msgJson.optLong("Time")));
                EventBus.getDefault().post(new MessageEvent("", "updateUserPermission"));

            } else if (action.equalsIgnoreCase("deleteUserPermission")) {
                // If the removed car is the current device, Bluetooth is disconnected and
                // auto-reconnect is stopped before the saved device entry is deleted. The event is
                // posted with the MAC even when it is empty.
                String mac = msgJson.optString("Mac");
                if (!TextUtils.isEmpty(mac)) {
                    if (mac.equalsIgnoreCase(SessionManager.getInstance().getLatestDeviceMac())) {
                        BLEService bleService = BLEService.getBLEService();
                        if (bleService != null) {
                            bleService.disconnectBLEDevice(false);
                            bleService.stopAutoReconnect();
                        }
                    }
                    DaoUtils.getInstance().getBleDeviceDao().delete(mac);
                }
                createNotification(appName, "您的副车主权限已被车主取消");
                EventBus.getDefault().post(new MessageEvent(mac, "delUserPermission"));
            } else if (action.equalsIgnoreCase("addUserPermission")) {
                // In the foreground, the raw message goes straight to listeners. In the
                // background, it travels in the notification's extra, and a stored flag records
                // that an authorization push arrived.
                if (ApplicationUtils.isAppForeground()) {
                    EventBus.getDefault().post(new MessageEvent(msg, "addUserPermission"));
                } else {
                    createMsgNotification(appName, "获得副车主授权，点击查看", msg);
                    SPUtils.getInstance().put("has_auth_push", true);
                }

            } else if ("DeputyOwnerOverdueNow".equalsIgnoreCase(action)) {
                String mac = msgJson.optString("Mac");
                if (!TextUtils.isEmpty(mac)) {
                    if (mac.equalsIgnoreCase(SessionManager.getInstance().getLatestDeviceMac())) {
                        BLEService bleService = BLEService.getBLEService();
                        if (bleService != null) {
                            bleService.disconnectBLEDevice(false);
                            bleService.stopAutoReconnect();
                        }
                    }
                    DaoUtils.getInstance().getBleDeviceDao().delete(mac);
                }
                createNotification(appName, "您的副车主权限已过期");
                EventBus.getDefault().post(new MessageEvent(mac, "DeputyOwnerOverdueNow"));
            } else if (action.equalsIgnoreCase("DeputyOwnerOverdueOneHour")) {
                // Both expiry reminders forward the raw message under the same event tag and show
                // no notification of their own.
                EventBus.getDefault().post(new MessageEvent(msg, "warnpush"));
            } else if (action.equalsIgnoreCase("DeputyOwnerOverdueOneDay")) {
                EventBus.getDefault().post(new MessageEvent(msg, "warnpush"));
            } else if (action.equalsIgnoreCase("lessUserStart")) {
                // Only reported for the current device. getLatestDeviceMac is called on directly
                // here, so it is expected to be non-null.
                if (SessionManager.getInstance().getLatestDeviceMac().equalsIgnoreCase(msgJson.optString("Mac"))) {
                    EventBus.getDefault().post(new MessageEvent(msgJson.optString("Mac"), "lessUserStart"));
                }
            } else if (action.equalsIgnoreCase("lessUserEnd")) {
                if (SessionManager.getInstance().getLatestDeviceMac().equalsIgnoreCase(msgJson.optString("Mac"))) {
                    EventBus.getDefault().post(new MessageEvent(msgJson.optString("Mac"), "lessUserEnd"));
                }
            } else if ("vipOverdue".equalsIgnoreCase(action)) {

                if (SessionManager.getInstance().isLogin()) {
                    UserInfo userInfo = SessionManager.getInstance().getUserInfo();
                    // Marks membership as expired, clears the end time and writes the user back
                    // through the DAO.
                    userInfo.setDateStatus(1);
                    userInfo.setUse_end_time("");
                    DaoUtils.getInstance().getUserInfoDao().insert(userInfo);
                    createNotification(appName, "您的会员已到期，请及时续费");
                }
            } else if ("vipOverdue3day".equalsIgnoreCase(action)) {
                if (SessionManager.getInstance().isLogin()) {
                    createNotification(appName, "您的" + msgJson.optString("CarName") + "会员服务权将于3天后过期。为了不影响使用，请及时充值");
                }
            } else if ("vipOverdue7day".equalsIgnoreCase(action)) {
                if (SessionManager.getInstance().isLogin()) {
                    createNotification(appName, "您的" + msgJson.optString("CarName") + "会员服务权将于7天后过期。为了不影响使用，请及时充值");
                }
            } else if (action.equalsIgnoreCase("outrail")) {
                // Stale fence alerts are dropped. The red marker is set only when the alert is for
                // the current device, but the notification, voice prompt (played even in the
                // foreground) and event are sent for any MAC.
                if (isOverdue(msgJson.optString("StartTime"))) {
                    return;
                }
                createNotification(appName, msgJson.optString("CarName") + msgJson.optString("Msg"));
                String mac = msgJson.optString("Mac");
                if (!TextUtils.isEmpty(mac)) {
                    if (mac.equalsIgnoreCase(SessionManager.getInstance().getLatestDeviceMac())) {
                        SessionManager.getInstance().setShowRed(true);
                    }
                }
                HintUtils.getInstance().playVoice(HintUtils.IVoiceType.CAR_OUT_OF_FENCE, true);
                MessageEvent warn = new MessageEvent(msgJson.optString("Msg"), "car_warn_tips");
                warn.setMac(mac);
                EventBus.getDefault().post(warn);
            } else if (action.equals("carWarn")) {
                final String pushAction = msgJson.optString("PushAction");

                // Stale or version-ok warnings are dropped before any event. The "warn" prefix is
                // stripped, so "warn07" becomes "07".
                if (isOverdue(msgJson.optString("StartTime"))) {
                    return;
                }
                if (SessionManager.getInstance().isVersionOk()) {
                    return;
                }
                final String mac = msgJson.optString("Mac");

                MessageEvent warn = new MessageEvent(pushAction.replace("warn", ""), "warn_tips");
                warn.setMac(mac);
                EventBus.getDefault().post(warn);

                EventBus.getDefault().post(new FailedEvent(pushAction.replace("warn", ""), msgJson.optString("Msg")));

                // parseWarn runs only when the MAC belongs to one of the session's cars, and at
                // most once. An empty MAC or a foreign car gets only the two events above.
                for (UserCar userCar : SessionManager.getInstance().getUserCars()) {
                    if (!TextUtils.isEmpty(mac)) {
                        if (mac.equalsIgnoreCase(userCar.getMac())) {

                            parseWarn(msgJson, msg);
                            return;
                        }
                    }
                }
            } else if ("deviceDisconnect".equals(action)) {
                if (isOverdue(msgJson.optString("StartTime"))) {
                    return;
                }
                // For the current device, the saved state is marked with a GPRS signal of -100 and
                // GPS state "0" and written back. With no saved state the message is ignored.
                String mac = msgJson.optString("Mac");           //设备的mac地址
                if (SessionManager.getInstance().getLatestDeviceMac().equalsIgnoreCase(mac)) {
                    String lastMac = SessionManager.getInstance().getLatestDeviceMac();
                    MachineState machineState = DaoUtils.getInstance().getMachineStateDao().query(SessionManager.getInstance().getUserInfo().getId(), lastMac);
                    if (machineState == null) {
                        return;
                    }
                    machineState.setGprs_signal(-100);
                    machineState.setGps_state("0");

                    DaoUtils.getInstance().getMachineStateDao().insert(machineState);
                    EventBus.getDefault().post(new MessageEvent(msg, "signal_car_status"));
                }
            } else if ("deviceConnect".equals(action)) {
                if (isOverdue(msgJson.optString("StartTime"))) {
                    return;
                }
                String mac = msgJson.optString("Mac");
                if (SessionManager.getInstance().getLatestDeviceMac().equalsIgnoreCase(mac)) {
                    // A restartType of 2 is set by parseCarFail for a restart code, so
                    // reconnecting after that reports the finished restart once and resets the
                    // state to -1.
                    if (SessionManager.getInstance().getRestartType() == 2) {
                        createNotification(appName, "设备重启完成");
                        SessionManager.getInstance().setRestartType(-1);
                    }
                    String lastMac = SessionManager.getInstance().getLatestDeviceMac();
                    MachineState machineState = DaoUtils.getInstance().getMachineStateDao().query(SessionManager.getInstance().getUserInfo().getId(), lastMac);
                    if (machineState == null) {
                        return;
                    }
                    // Writes -99 as the signal value, stores it, then asks for the car's current
                    // status before notifying listeners.
                    machineState.setGprs_signal(-99);
                    DaoUtils.getInstance().getMachineStateDao().insert(machineState);
                    CarStateUtils.getCarCurrentStatus(msgJson.optString("Mac"));

                    EventBus.getDefault().post(new MessageEvent(msg, "signal_car_status"));
                }
            } else if ("carState".equals(action)) {
                if (isOverdue(msgJson.optString("StartTime"))) {
                    return;
                }
                String mac = msgJson.optString("Mac");
                if (!TextUtils.isEmpty(mac)) {
                    if (mac.equalsIgnoreCase(SessionManager.getInstance().getLatestDeviceMac())) {
                        parseCarStatusWithByte(msgJson);
                    }
                }
            } else if (action.equals("carStateFail")) {
                // Failure and parameter messages are acted on only when the MAC is non-empty and
                // equals the current device.
                String mac = msgJson.optString("Mac");
                if (!TextUtils.isEmpty(mac)) {
                    if (mac.equalsIgnoreCase(SessionManager.getInstance().getLatestDeviceMac())) {
                        parseCarFail(msgJson);
                    }
                }
            } else if (action.equals("carParmState")) {
                String mac = msgJson.optString("Mac");
                if (!TextUtils.isEmpty(mac)) {
                    if (mac.equalsIgnoreCase(SessionManager.getInstance().getLatestDeviceMac())) {
                        // A parameter change triggers a full car list refresh from the server.
                        getUserCar();
                    }
                }
            } else if (action.equals("addVip")) {
                if (SessionManager.getInstance().isLogin()) {
                    createNotification(appName, "您的会员有效期已更新！");
                    String mac = msgJson.optString("Mac");
                    String overduetime = msgJson.optString("OverdueTime");
                    // The new expiry is saved only if this MAC already has a stored car.
                    UserCar userCar = DaoUtils.getInstance().getUserCarDao().queryUserCarInfo(mac);

                    if (userCar != null) {
                        userCar.setOverdueTime(overduetime);
                        DaoUtils.getInstance().getUserCarDao().insert(userCar);
                    }
                }
            } else if (action.equals("answerFaq")) {
                createMsgNotification(appName, msgJson.optString("Msg"), msg);
            } else if (action.equals("deviceUpgrade")) {    //终端升级
                String pushAction = msgJson.optString("PushAction");
                // Data defaults to 0 when missing, which is read as a failed upgrade. The
                // UpgradeDevice event is posted for every PushAction.
                final int data = msgJson.optInt("Data", 0);   //0 升级失败   1成功
                UpgradeDevice upgradeDevice = new UpgradeDevice();
                upgradeDevice.setData(data);
                upgradeDevice.setPushAction(pushAction);
                EventBus.getDefault().post(upgradeDevice);

                if ("upgrade_result".equals(pushAction)) {
                    // The result dialog is shown on the main thread only while the app is in the
                    // foreground, and not when the top screen's class is AppVersionActivity.
                    new Handler(ApplicationUtils.getApp().getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            Context context = ApplicationUtils.getTopActivityOrApp();
                            if (ApplicationUtils.isAppForeground()) {
                                if ("AppVersionActivity".equals(context.getClass().getSimpleName())) {

                                } else {
                                    DialogHelpUtils dialogHelpUtils = new DialogHelpUtils(context);
                                    if (data == 1) {
                                        dialogHelpUtils.showTipDialog("升级提示", "设备升级成功", null, null, true, null);
                                    } else {
                                        dialogHelpUtils.showTipDialog("升级提示", "设备升级失败", null, null, true, null);
                                    }
                                }
                            }
                        }
                    });
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Setters are public, and each notification reads the current value at build time, so a change
     * applies to the next notification.
     */
    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setBigIconId(@DrawableRes int bigIconId) {
        this.bigIconId = bigIconId;
    }

    public void setLoginClass(Class loginClass) {
        this.loginClass = loginClass;
    }

    public void setMainClass(Class mainClass) {
        this.mainClass = mainClass;
    }

    public void setSmallIconId(@DrawableRes int smallIconId) {
        this.smallIconId = smallIconId;
    }

    /**
     * Both toggles only forward to the push SDK. Messages already delivered are not affected.
     */
    public void turnOffPush(Context context) {
        PushManager.getInstance().turnOffPush(context);
    }

    public void turnOnPush(Context context) {
        PushManager.getInstance().turnOnPush(context);
    }
}
