/*
 * Runs a bound Android service that keeps one BLE GATT link to a saved vehicle module, reconnects
 * to it, and exchanges text and hex commands over a single write characteristic. Most GATT
 * callbacks arrive on binder threads and are repacked into messages for the main-looper handler
 * myHandle, so connection, discovery, notification and write-result handling run on the main
 * thread in arrival order. After a connect, services are discovered, notifications are enabled,
 * and the resulting descriptor write starts a handshake of net-version, password and netpass
 * replies that ends in netPassOk, which sets the session state and queries settings, version and
 * bound mac. The String-based broadcast helpers also write the action into SessionManager as its
 * state, and many paths clear every pending myHandle task, so timers posted there (reconnect
 * watchdog, discovery retries, handshake loops, RSSI polling) cancel one another. Static helpers
 * bind and unbind activities and expose the running instance.
 */
package com.ixvavia.base.ble;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.app.PendingIntent;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.MainThread;
import androidx.annotation.RequiresApi;

import com.orhanobut.logger.Logger;
import com.ixvavia.base.bean.CarSetting;
import com.ixvavia.base.bean.MyBlueToothDevice;
import com.ixvavia.base.bean.UserCar;
import com.ixvavia.base.db.DaoUtils;
import com.ixvavia.base.db.dao.ICarSettingDao;
import com.ixvavia.base.event.MessageEvent;
import com.ixvavia.base.utils.HomeUtil;
import com.ixvavia.base.utils.ParseCarStatusMsgUtils;
import com.ixvavia.base.utils.ParseDataUtils;
import com.ixvavia.base.utils.SessionManager;
import com.ixvavia.library.utils.ApplicationUtils;
import com.ixvavia.library.utils.FileUtils;
import com.ixvavia.library.utils.SPUtils;
import com.ixvavia.library.utils.ToastHelper;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;

/**
 * Lint checks for API level and runtime permission are suppressed for the whole class, so nothing
 * here verifies either at build time; version branches are written by hand around connectGatt and
 * requestConnectionPriority.
 */
@SuppressLint({"NewApi", "MissingPermission"})
public class BLEService extends Service {
    // When TX exists inside the shield service the module is treated as bleType 0 and TX is used
    // both for writes and for notifications; when it is missing, TX_TWO becomes the write
    // characteristic and RX_TWO the notification source (bleType 1).
    public final static UUID UUID_BLE_SHIELD_TX = UUID.fromString(BLEGattAttrs.BLE_SHIELD_TX);
    public final static UUID UUID_BLE_SHIELD_RX = UUID.fromString(BLEGattAttrs.BLE_SHIELD_RX);
    public final static UUID UUID_BLE_SHIELD_RX_TWO = UUID.fromString(BLEGattAttrs.BLE_SHIELD_RX_TWO);
    public final static UUID UUID_BLE_SHIELD_TX_TWO = UUID.fromString(BLEGattAttrs.BLE_SHIELD_TX_TWO);

    // Its presence decides the normal path in onServicesDiscovered; without it the link is either
    // treated as an upgrade target or dropped.
    public final static UUID UUID_BLE_SHIELD_SERVICE = UUID.fromString(BLEGattAttrs.BLE_SHIELD_SERVICE);
    public static final long AUTO_SCAN_MAX = 1;
    public final static long AUTO_SCAN_TIME = 5000;
    public final static long AUTO_SCAN_DELAY_TIME = 2500;
    public final static long SCANNING_PERIOD_TIME = 3000;
    // Delay before reconnectRunnable checks on an attempt started by connectBLEDevice;
    // reconnectRunnable resets delayTime to this value on each run.
    public final static long RECONNECT_DELAY_TIME = 7000;
    public final static long RECONNECT_DELAY_TIME_LONG = 3000;
    public final static long CLOSE_WAIT_LONG = 3000;
    // Flags for AutoPassThread: BATTERY_PASS repeats get_v and VERSION_PASS repeats getversion.
    public static final int VERSION_PASS = 4;
    public static final int BATTERY_PASS = 3;

    // Minimum average scan RSSI in dBm that onScanWithMacCallBack accepts before it starts a
    // connection: an average of -82 passes, -86 keeps waiting.
    public static final int CONNECT_LOW_RSSI = -85;
    /**
     * The is the flag for BLEService start.
     */
    public final static String ACTION_BLE_START = "com.quick.car.ble.start";
    /**
     * Gatt连接事件
     */
    public final static String ACTION_GATT_CONNECTING = "ACTION_BC_GATT_CONNECTING";
    public final static String ACTION_GATT_DISCONNECTING = "ACTION_BC_GATT_DISCONNECTING";
    // Carries the reading under EXTRA_RX_RSSI_DATA; readings of 0 are never broadcast.
    public final static String ACTION_GATT_RSSI = "ACTION_BC_GATT_RSSI";
    // Sent after every descriptor write, whatever its status, with the characteristic UUID string
    // under the extra "uuid".
    public final static String ACTION_BLE_ON_DESCRIPTOR_WRITE = "ACTION_BLE_ON_DESCRIPTOR_WRITE";
    // Used only as a lookup key by getOadService.
    public static final UUID UUID_BLE5_OAD_SERVICE = UUID.fromString("f000ffc0-0451-4000-b000-000000000000");
    // FileUtils.saveDebugInfo appends connection and data events to this file.
    public final static String BLE_LOG_FILE_NAME = "black_cat_ble.log";
    private final static String TAG = BLEService.class.getSimpleName();
    // Handled by userActionReceiver: it starts service discovery when the session is connected and
    // a reconnect when it is disconnected; other states are ignored.
    public final static String ACTION_START_DISCOVER = "ACTION_START_DISCOVER";
    // Idle time after the last successful write before the ack timer sends getversion again; with
    // the 2 s ON_SEND_TIMEOUT that follows a getversion write, this acts as a keep-alive.
    private final static long ACK_TIME_OUT_TIME = 5 * 1000;
    // Results of getInternalConnectionState; -1 covers Android below 6, no adapter and any
    // reflection failure. DISCONNECTED is also the "status" extra of disconnect broadcasts, except
    // that status 133 is passed through.
    public static final int CONNECTION_STATE_CONNECTED = 1;
    public static final int CONNECTION_STATE_DISCONNECTED = 0;
    public static final int CONNECTION_STATE_UN_SUPPORT = -1;
    public static final String ACTION_BLE_ENABLED = "ACTION_BC_BLE_ENABLED";
    public static final String ACTION_BLE_DISABLED = "ACTION_BC_BLE_DISABLED";
    public static final String ACTION_GATT_CONNECTED = "ACTION_BC_GATT_CONNECTED";
    /**
     * Gatt失败事件：连接失败，连接中断
     */
    public static final String ACTION_GATT_DISCONNECTED = "ACTION_BC_GATT_DISCONNECTED";
    // NET_VERSION_OK is broadcast by netPassOk and PASSWORD_OK on a "password OK" reply; both
    // carry the raw reply bytes under EXTRA_RX_MSG_DATA.
    public static final String ACTION_GATT_NET_VERSION_OK = "ACTION_BC_GATT_NET_VERSION_OK";
    public static final String ACTION_GATT_PASSWORD_OK = "ACTION_BC_GATT_PASSWORD_OK";
    /**
     * Gatt数据事件：连接后发现了所有支持的服务列表
     */
    public final static String ACTION_GATT_SERVICES_DISCOVERED = "ACTION_BC_GATT_SERVICES_DISCOVERED";
    // Broadcast only while the app is in the foreground and only when the shield service is
    // missing and exactly four services were found.
    public final static String ACTION_GATT_SERVICES_DISCOVERED_upgrade = "ACTION_BC_GATT_SERVICES_UPGRADE";
    /**
     * Gatt数据事件：接收到新的数据
     */
    public final static String ACTION_DATA_AVAILABLE = "ACTION_BC_DATA_AVAILABLE";
    // RSSI extra is an int; the message extra is the characteristic's byte array, sent together
    // with a "uuid" string extra.
    public static final String EXTRA_RX_RSSI_DATA = "EXTRA_BC_RX_RSSI_DATA";
    public static final String EXTRA_RX_MSG_DATA = "EXTRA_BC_RX_MSG_DATA";
    public static final int NOTIFY_ID = 1;
    // Message codes for myHandle. GATT callbacks post these so the matching handler methods run on
    // the main looper one after another.
    public static final int BLUE_GATT_CONNECT_REQUEST = 1;
    public static final int GATT_CALL_BACK = 2;
    public static final int ON_SERVICE_DISCOVER = 3;
    public static final int ON_RECEIVER_DATA = 4;
    public static final int ON_SEND_DATA_SUCCESS = 5;
    public static final int ON_READ_RSSI = 6;
    public static final int ON_SEND_TIMEOUT = 7;
    public static final int ON_GET_STATE_TIMEOUT = 8;
    // Fallback posted 5 s after a disconnect request or state callback; it runs
    // onDisconnectReceiver unless ACL_DISCONNECTED for the target arrived first and removed it.
    public static final int ON_DISCONNECT_BROADCAST_UNRECEIVE = 9;
    private static final int WAKE_DEVICE = 1;
    private static final int WAKE_DEVICE_TIMEOUT = 2;
    private static final long WAKE_DEVICE_TIMEOUT_MIL = 10 * 1000;
    private static final long WAKE_DEVICE_TIME_DELAY = 2 * 60 * 1000;
    // 离的最近
    public static final int NEARER = 45;
    // 中等距离
    public static final int MODERATE = 52;
    // 离的最远
    public static final int FAR_AWAY = 60;
    private static final long STATE_DELAY_TIME = 1500;
    // Slot 0 of scanRssi is the write index, so a size of 3 keeps two samples for the average.
    private static final int rssiArraySize = 3;
    private static Class indexClass;
    // Only stored and logged: bindBLEService and onBind set it to true, unBindBLEService to the
    // caller's value.
    private static boolean isReBound = true;
    // Main-looper handler for delayed bind retries; each bind or unbind first clears it, so only
    // the newest retry stays pending.
    private static Handler bindHandler = new Handler(Looper.getMainLooper());
    /**
     * 是否与后台service绑定
     */
    private static boolean isServiceBound;
    /**
     * 当前运行的服务实例
     */
    private static BLEService mBLEService;
    /**
     * 绑定服务回调，连接后保存服务实例
     */
    private static ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName,
                                       IBinder service) {
            // Only a local binder is a BLEServiceBinder; any other binder is ignored and leaves
            // isServiceBound and mBLEService unchanged.
            if (service instanceof BLEServiceBinder) {
                mBLEService = ((BLEServiceBinder) service).getService();
                isServiceBound = true;
                FileUtils.saveDebugInfo("BLEService onServiceConnected", BLE_LOG_FILE_NAME);
            }
        }

        // The system calls this when the hosting process dies, not on a normal unbind, so the
        // static instance is cleared only then or in onDestroy.
        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            Logger.v(TAG, "BLEService Disconnected");
            FileUtils.saveDebugInfo("BLEService onServiceDisconnected", BLE_LOG_FILE_NAME);
            isServiceBound = false;
            mBLEService = null;
        }
    };
    /**
     * 上次解绑时间
     */
    private static long lastUnbindTime = 0;
    // Registered in onCreate and removed in onDestroy; only onActivityResumed acts.
    private final Application.ActivityLifecycleCallbacks activityLifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle bundle) {

        }

        @Override
        public void onActivityStarted(Activity activity) {

        }

        // Each resume with a logged-in session, a remembered device, no live connection and
        // reconnect allowed starts a reconnect.
        @Override
        public void onActivityResumed(Activity activity) {
            // Auto reconnect current device if it not connected
            if (SessionManager.getInstance().isLogin()
                    && !TextUtils.isEmpty(SessionManager.getInstance().getLatestDeviceMac())
                    && !SessionManager.getInstance().isConnected() && isAutoReConnect) {
                // startScanWithMac first closes any leftover GATT, so a half-open link is replaced
                // by a fresh attempt.
                startScanWithMac();
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }
    };
    // Created on the first onBind and returned to every later binder request.
    private BLEServiceBinder mBinder;
    // Guarded by the synchronized start and stop methods so at most one AutoPassThread runs.
    private AutoPassThread autoPassThread;
    /**
     * 屏幕状态监听
     */
    private boolean isScreenOff = false;
    /**
     * 是否需要重连
     */
    private volatile boolean isAutoReConnect = true;
    /**
     * 屏幕开启、解锁事件监听
     */
    BroadcastReceiver screenReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Log.d(TAG, "onReceive ===> " + action);
            if ("android.intent.action.SCREEN_OFF".equals(action)) {
                Log.d(TAG, "screen off");
                isScreenOff = true;
                // With background connecting disallowed for the target, screen-off returns before
                // initBLE; every other action, screen-on included, only refreshes adapter
                // availability.
                if (!isAutoConnect(macAddress)) {
                    return;
                }
            } else if ("android.intent.action.USER_PRESENT".equals(action)) {
                Log.d(TAG, "ACTION_USER_PRESENT on");
                isScreenOff = false;
            }

            initBLE();
        }
    };
    /**
     * 上次扫描时间
     */
    private long lastScanTime;
    /**
     * 上次发送数据时间
     */
    private long lastSendDataTime;
    /**
     * 上次接受数据时间
     */
    private long lastReceiverDataTime;
    /**
     * 模块类型 0：旧的模块；1：新的模块
     */
    private int bleType = 0;
    /**
     * 发起连接的次数
     */
    int connectAttemptCount = 0;
    private volatile boolean isReadRssiSuccess;
    // Recomputed by every initBLE call from adapter presence and enabled state; connect, scan and
    // reconnect paths return early while it is false.
    private volatile boolean isBLEAvailable = false;
    /**
     * autoConnect flag passed to connectGatt
     */
    private boolean autoConnect = false;
    // True only during disconnectDelay's 5 s window; startScanWithMac does nothing while it is
    // set.
    private volatile boolean inDelay = false;
    // Set when a connect is issued and read by netPassOk to log how long the whole handshake took.
    private long startConnectTime = 0;
    private boolean isQuickConnect = true;
    private long lastWakeTime = System.currentTimeMillis();
    private boolean isUpgradeShow = false;
    /**
     * FOTA
     */
    private boolean isProgramming = false;
    /**
     * 是否有正在进行远程的固件升级
     */
    private boolean isRemoteProgramming = false;
    // True during startScanDevice's 3 s LE scan; while it or isScanWithMac is set,
    // onDisconnectReceiver leaves pending myHandle tasks in place.
    private boolean isScanBLEDevice = false;
    private BluetoothAdapter mBLEAdapter;
    private BluetoothDevice connBLEDevice;
    // The single live GATT client; close and closeBLEGatt set it to null and connectBLEDevice
    // refuses to start another while it is set.
    private BluetoothGatt connBLEGatt;
    // Every command from sendDataToDeviceRetry is written through this characteristic; when it is
    // null writes fail and the GATT is closed.
    private BluetoothGattCharacteristic connBLEGattCharacteristic;
    // Assigned only when the module is bleType 1, where it is the characteristic whose
    // notifications are enabled.
    private BluetoothGattCharacteristic readCharacteristic;
    //  预留 备用
    private PendingIntent callbackIntent;
    // Created on the first status frame and reused for later frames.
    private ParseCarStatusMsgUtils parseCarStatusMsgUtils;
    //  蓝牙连接状态监听回调
    private BluetoothGattCallback mGattCallback = null;
    private OnScanningBLEDeviceListener listener = null;
    // Results of the current manual scan; cleared when startScanDevice begins and handed to
    // listener.onComplete.
    private ArrayList<MyBlueToothDevice> mBLEDeviceList = new ArrayList<>();
    // Legacy LE scan callback used only by startScanDevice; it builds a MyBlueToothDevice for each
    // advertisement and keeps only those labeled DFSX.
    private BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
            MyBlueToothDevice managedDevice = new MyBlueToothDevice();
            managedDevice.setMac(device.getAddress());
            // A nameless device is labeled with the first five characters of its address, e.g.
            // "AA:BB" for "AA:BB:CC:DD:EE:FF", so it never passes the DFSX filter.
            if (TextUtils.isEmpty(device.getName())) {
                managedDevice.setName(device.getAddress().substring(0, 5));
            } else {
                // Names starting with HeiMao5 are relabeled DFSX so both module names pass the
                // filter below.
                if (device.getName() != null && device.getName().trim().startsWith("HeiMao5")) {
                    managedDevice.setName("DFSX");
                } else {
                    managedDevice.setName(device.getName());
                }
            }
            managedDevice.setRssi(rssi);
            Log.i(TAG, ">>> Scan Device: Address=" + device.getAddress() + " --Name=" + device.getName());
            FileUtils.saveDebugInfo("callback Scan Device: Address=" + device.getAddress() + " --Name=" + device.getName() + " --rssi=" + rssi, BLE_LOG_FILE_NAME);

            // 只保留未出现过且名称为 DFSX 的设备
            if (!mBLEDeviceList.contains(managedDevice)) {
                // The duplicate check above relies on MyBlueToothDevice's equals; a device seen
                // again is neither re-added nor reported to the listener.
                if ("DFSX".equals(managedDevice.getName())) {
                    mBLEDeviceList.add(managedDevice);
                    if (listener != null) {
                        listener.onScanning(managedDevice);
                    }
                }
            }
        }
    };
    //  5.0 扫描回调
    private ScanCallback mScanCallBack;
    // Delay handed to postDelayed for reconnectRunnable when connectBLEDevice schedules the
    // watchdog.
    private long delayTime = RECONNECT_DELAY_TIME;

    // Incremented per attempt in autoReconnect; reset on a successful connect or an accepted scan
    // result; once it reaches 3, reconnectRunnable switches to startScanWithMac.
    private int autoReconnectCount = 0;
    // Counts discoverServices starts made by discoverServiceRunnable; reset on connect, and at 10
    // the cache is refreshed and the link dropped.
    private int discoverServiceCount = 0;
    private int scanCount = 0;

    /**
     * 是否在按mac地址搜索同一设备
     */
    private volatile boolean isScanWithMac = false;
    // Local adapter address without colons, set by initBLE; a "blemac" reply equal to it means the
    // module is already bound to this phone.
    private String phoneMac;
    // Target device address. Set by connectBLEDevice, setMacAddress, waitConnectClose,
    // startScanWithMac and the Bluetooth-on path; several readers fall back to SessionManager's
    // latest mac while it is empty.
    private String macAddress;
    // Run counters for the password and net-version loops; each loop resets its counter when it is
    // started.
    private int passwordCount = 0;
    private int netVersionCount = 0;
    // Only logged by waitConnectClose; reset on a successful connect.
    private int waitConnectCloseCount = 0;
    /**
     * 目标设备的信号采样，下标0为当前写入位置
     */
    private int[] scanRssi = new int[rssiArraySize];
    private int[] connectRssi = new int[11];
    // Holds only the keep-alive getversion task scheduled after each successful write; disconnect
    // paths clear it so no keep-alive is sent after the link drops.
    private Handler ackHandler = new Handler(Looper.getMainLooper());
    // Sends the stored device PIN every 500 ms until "password OK" removes it or the limit is hit.
    private Runnable passwordPassRunnable = new Runnable() {
        @Override
        public void run() {
            sendVerifyPwd();
            // passwordCount is tested before it is incremented: runs at counts 0 to 9 repost, the
            // run at count 10 sends once more and disconnects, so 11 sends over about 5 s.
            if (passwordCount < 10) {
                myHandle.postDelayed(passwordPassRunnable, 500L);
            } else {
                Log.e(TAG, ">>>>> Auto pass destroy <<<<<");
                disconnectBLEDevice();
            }
            passwordCount++;
        }
    };
    /**
     * 自动重连上次保存的设备
     */
    private Runnable reconnectRunnable = new Runnable() {
        @Override
        public void run() {
            // Without an enabled adapter the watchdog ends silently and no further attempt is
            // scheduled from here.
            if (!isBLEAvailable) {
                return;
            }
            // Only sessions in auto-bond or add mode reconnect.
            if (!SessionManager.getInstance().isAutoBond() && !SessionManager.getInstance().isAddMod()) {
                return;
            }
            // Drops every pending myHandle task, including queued discovery or handshake retries,
            // before the next attempt.
            myHandle.removeCallbacksAndMessages(null);
            // after 3 attempts fall back to scanning
            if (autoReconnectCount >= 3) {
                // startScanWithMac does not reset autoReconnectCount, so after the third attempt
                // every later watchdog run goes this way until a connect succeeds or a scan result
                // resets the count.
                isQuickConnect = false;
                scanCount = 0;
                startScanWithMac();
                return;
            }

            String macAddress;
            // Prefers the current target and falls back to the latest saved device.
            if (TextUtils.isEmpty(BLEService.this.macAddress)) {
                macAddress = SessionManager.getInstance().getLatestDeviceMac();
            } else {
                macAddress = BLEService.this.macAddress;
            }
            if (TextUtils.isEmpty(macAddress)) {
                Log.e(TAG, "暂无蓝牙设备连接");
                return;
            }
            // Restores the 7 s delay before connectBLEDevice schedules the next watchdog.
            delayTime = RECONNECT_DELAY_TIME;
            autoReconnect(macAddress);

            Log.e(TAG, "autoReconnectCount===" + autoReconnectCount);
        }
    };
    // Main-thread dispatcher for GATT callback results and delayed work; several methods clear all
    // of its callbacks and messages at once, so anything posted here can be cancelled by unrelated
    // paths.
    private final Handler myHandle = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case BLUE_GATT_CONNECT_REQUEST:
                    Log.e(TAG, "handle message :" + msg.what + "-->" + msg.obj);
                    // A connect request wipes every other pending task, so only this attempt and
                    // the timers it posts remain.
                    removeCallbacksAndMessages(null);
                    if (!isBLEAvailable) {
                        return;
                    }
                    String address = (String) msg.obj;
                    autoReconnect(address);
                    break;
                case GATT_CALL_BACK:
                    if (msg.obj != null && msg.obj instanceof BluetoothGatt) {
                        // Clears pending reconnect and discovery tasks before the state change is
                        // handled; onConnectionStateChange then posts what it needs.
                        removeCallbacksAndMessages(null);
                        Log.e(TAG, "handle message :" + msg.what + "-->" + msg.obj);
                        int status = msg.arg1;
                        int newState = msg.arg2;
                        BluetoothGatt gatt = (BluetoothGatt) msg.obj;
                        onConnectionStateChange(gatt, status, newState);
                    }
                    break;
                case ON_SERVICE_DISCOVER:
                    if (msg.obj != null && msg.obj instanceof BluetoothGatt) {
                        Log.e(TAG, "handle message :" + msg.what + "-->" + msg.obj);
                        int status = msg.arg1;

                        BluetoothGatt gatt = (BluetoothGatt) msg.obj;

                        onServicesDiscovered(gatt, status);
                    }
                    break;
                case ON_RECEIVER_DATA:
                    // Any notification updates the receive time, whatever its payload.
                    lastReceiverDataTime = System.currentTimeMillis();
                    if (msg.obj != null && msg.obj instanceof BluetoothGattCharacteristic) {
                        Log.e(TAG, "handle message :" + msg.what + "-->" + msg.obj);
                        BluetoothGattCharacteristic characteristic = (BluetoothGattCharacteristic) msg.obj;
                        // Uses the current connBLEGatt rather than the gatt of the callback.
                        onCharacteristicChanged(connBLEGatt, characteristic);
                    }
                    break;
                case ON_SEND_DATA_SUCCESS:
                    if (msg.obj != null && msg.obj instanceof BluetoothGattCharacteristic) {
                        Log.e(TAG, "handle message :" + msg.what + "-->" + msg.arg1);
                        // This message comes from the stack's write callback; any non-zero status
                        // drops the link with reconnect enabled. Success bookkeeping is done
                        // synchronously in sendDataToDeviceRetry instead.
                        if (msg.arg1 != 0) {
                            disconnectBLEDevice(true);
                        }
                    }
                    break;
                case ON_READ_RSSI:
                    // An RSSI of 0 is treated as no reading and not broadcast.
                    if (msg.arg2 == 0) {
                        return;
                    }
                    Intent intent = new Intent(ACTION_GATT_RSSI);
                    intent.putExtra(EXTRA_RX_RSSI_DATA, msg.arg2);
                    sendBroadcast(intent);
                    break;
                case ON_SEND_TIMEOUT:
                    // During firmware programming the getversion timeout is ignored; otherwise the
                    // keep-alive went unanswered for 2 s and the link is dropped with reconnect
                    // enabled.
                    if (!isProgramming) {
                        removeMessages(ON_SEND_TIMEOUT);
                        ackHandler.removeCallbacksAndMessages(null);
                        FileUtils.saveDebugInfo("send data timeout,close", BLE_LOG_FILE_NAME);
                        disconnectBLEDevice(true);
                    }
                    break;
                // Posted after status-query and lock commands; it only logs, and a BLECMD:OK reply
                // or removeSendTimeOut cancels it.
                case ON_GET_STATE_TIMEOUT:
                    if (msg.obj != null) {
                        Log.e(TAG, "send timeout, resend");
                    }
                    break;
                // Reached when the 5 s disconnect fallback expires without an ACL_DISCONNECTED for
                // the target.
                case ON_DISCONNECT_BROADCAST_UNRECEIVE:
                    // 清空、初始化
                    onDisconnectReceiver();
                    break;
                default:
                    break;
            }
        }
    };
    private int sendTimeoutTimes = 0;

    // Created lazily and cached so the same instance can later be passed to stopScan.
    private ScanCallback getScanWithMacCallback() {
        if (scanWithMacCallback == null) {
            scanWithMacCallback = new ScanCallback() {
                @Override
                public void onScanResult(int callbackType, ScanResult result) {
                    onScanWithMacCallBack(result);
                }

                @Override
                public void onScanFailed(int errorCode) {
                    // A failed scan is replaced by a direct connect request to the target, or to
                    // the latest saved device when no target is set.
                    stopScanWithMac();
                    String mac = TextUtils.isEmpty(BLEService.this.macAddress) ? SessionManager.getInstance().getLatestDeviceMac() : BLEService.this.macAddress;
                    Message message = myHandle.obtainMessage();
                    message.what = BLUE_GATT_CONNECT_REQUEST;
                    message.obj = mac;
                    myHandle.sendMessage(message);
                }

                @Override
                public void onBatchScanResults(List<ScanResult> results) {
                    // Batched results are not evaluated; they only stop the scan.
                    stopScanWithMac();
                }
            };
        }
        return scanWithMacCallback;
    }

    private ScanCallback scanWithMacCallback;
    /**
     * 发送网络版本
     */
    private Runnable netVersionPassRunnable = new Runnable() {
        @Override
        public void run() {
            sendNetVersion();
            // netVersionCount is tested before it is incremented: runs at counts 0 to 4 repost,
            // the run at count 5 sends once more and disconnects, so six sends 2 s apart, about 10
            // s in total.
            if (netVersionCount < 5) {
                myHandle.postDelayed(netVersionPassRunnable, 2000L);
            } else {
                Log.e(TAG, ">>>>> Auto pass destroy <<<<<");
                disconnectBLEDevice();
            }
            netVersionCount++;
        }
    };
    // Starts service discovery on connBLEGatt and keeps retrying until onServicesDiscovered stops
    // it or ten starts have been made.
    private Runnable discoverServiceRunnable = new Runnable() {
        @Override
        public void run() {
            boolean started = false;
            if (connBLEGatt != null) {
                started = connBLEGatt.discoverServices();
            }
            Log.d(TAG, "=====> start discover service : " + started);
            FileUtils.saveDebugInfo("=====> start discover service : " + started, BLE_LOG_FILE_NAME);
            if (started) {
                discoverServiceCount++;
                // Checked 6 s later; onServicesDiscovered calls stopAutoDiscover, which clears
                // myHandle and so cancels this check once discovery completes.
                myHandle.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (discoverServiceCount >= 10) {
                            refreshDeviceCache();
                            disconnectBLEDevice(true);
                        } else {
                            myHandle.post(discoverServiceRunnable);
                        }
                    }
                }, 6000);
            } else {
                // If discovery cannot even start (no GATT or the stack refused), the cache is
                // refreshed and the link dropped with reconnect enabled.
                refreshDeviceCache();
                disconnectBLEDevice(true);
            }

        }
    };
    // Registered in onCreate for the discover action, adapter state, classic discovery results and
    // ACL link events.
    private BroadcastReceiver userActionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            FileUtils.saveDebugInfo(intent.getAction(), BLE_LOG_FILE_NAME);
            // Any other session state ignores the discover request.
            if (ACTION_START_DISCOVER.equals(intent.getAction())) {
                if (SessionManager.BLEDeviceState.CONNECTED.equals(SessionManager.getInstance().getState())) {
                    startAutoDiscover();
                } else if (SessionManager.BLEDeviceState.DISCONNECTED.equals(SessionManager.getInstance().getState())) {
                    startAutoReconnect();
                }
            } else if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(intent.getAction())) {
                int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
                switch (state) {
                    case BluetoothAdapter.STATE_ON:
                        FileUtils.saveDebugInfo("bluetooth state on", BLE_LOG_FILE_NAME);
                        // The adapter was already known to be on, so nothing changes.
                        if (isBLEAvailable) {
                            return;
                        }
                        initBLE();
                        // Add mode handles its own connection, so no automatic reconnect is
                        // started.
                        if (SessionManager.getInstance().isAddMod()) {
                            return;
                        }
                        // Mirrors startScanWithMac: announce disconnect, close the old GATT, clear
                        // myHandle, then request a connection to the latest saved device if
                        // background connecting is allowed or the app is in front.
                        sendBroadcast(ACTION_GATT_DISCONNECTED);
                        close(connBLEGatt);
                        myHandle.removeCallbacksAndMessages(null);
                        isScanWithMac = false;
                        if (!isAutoConnect(macAddress) && !ApplicationUtils.isAppForeground()) {
                            return;
                        }
                        initBLE();
                        if (!isBLEAvailable) {
                            return;
                        }
                        // 蓝牙恢复之后自动连接上次连接的蓝牙设备
                        if (!TextUtils.isEmpty(SessionManager.getInstance().getLatestDeviceMac())) {
                            macAddress = SessionManager.getInstance().getLatestDeviceMac();
                        }
                        if (TextUtils.isEmpty(macAddress)) {
                            return;
                        }
                        isQuickConnect = false;
                        Message message = myHandle.obtainMessage();
                        message.what = BLUE_GATT_CONNECT_REQUEST;
                        message.obj = macAddress;
                        myHandle.sendMessage(message);

                        break;
                    case BluetoothAdapter.STATE_OFF:
                        Log.e(TAG, "bluetooth adapter off");
                        FileUtils.saveDebugInfo("bluetooth state off", BLE_LOG_FILE_NAME);
                        // Cancels the watchdog and mac scan; initBLE then marks BLE unavailable,
                        // so connect requests return early until the adapter is back on.
                        stopAutoReconnect();
                        initBLE();
                        Bundle bundle = new Bundle();
                        bundle.putInt("status", CONNECTION_STATE_DISCONNECTED);
                        sendBroadcast(ACTION_GATT_DISCONNECTED, bundle);
                        break;
                }
            } else if (BluetoothDevice.ACTION_FOUND.equals(intent.getAction())) {
                // Classic discovery results: unlike the LE scan callback, devices are kept
                // whatever their name, and the listener also hears about repeats.
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                if (device == null) {
                    return;
                }
                MyBlueToothDevice managedDevice = new MyBlueToothDevice();
                managedDevice.setMac(device.getAddress());
                if (TextUtils.isEmpty(device.getName())) {
                    managedDevice.setName("未知");
                } else {
                    managedDevice.setName(device.getName().trim());
                }
                // The RSSI extra defaults to 0 when the broadcast carries none.
                managedDevice.setRssi(intent.getShortExtra(BluetoothDevice.EXTRA_RSSI, (short) 0));

                Log.i(TAG, ">>> Scan Device: Address=" + device.getAddress() + " --Name=" + device.getName());
                FileUtils.saveDebugInfo("found Scan Device: Address=" + device.getAddress() + " --Name=" + device.getName(), BLE_LOG_FILE_NAME);
                if (!mBLEDeviceList.contains(managedDevice)) {
                    mBLEDeviceList.add(managedDevice);
                }
                if (listener != null) {
                    listener.onScanning(managedDevice);
                }
            } else if (BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(intent.getAction())) {
                Log.e(TAG, intent.getAction());
                FileUtils.saveDebugInfo("****** android.bluetooth.device.action.ACL_DISCONNECTED ******* " + intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE), BLE_LOG_FILE_NAME);
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                // Only a drop of the current target counts: it cancels the 5 s fallback message
                // and runs the disconnect handling at once.
                if (device != null
                        && device.getAddress().equals(macAddress)) {
                    myHandle.removeMessages(ON_DISCONNECT_BROADCAST_UNRECEIVE);
                    Log.e(TAG, "ACL_DISCONNECTED ===>" + (System.currentTimeMillis() - lastDisconnectTime));
                    onDisconnectReceiver();
                }
            } else if (BluetoothDevice.ACTION_ACL_CONNECTED.equals(intent.getAction())) {
                Log.e(TAG, intent.getAction());
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                if (device != null
                        && device.getAddress().equals(macAddress)) {
                    // nothing to do once the link of the current device is up
                }
            } else {
                Log.e(TAG, intent.getAction());
            }


        }
    };
    private Handler quickLock = new Handler(Looper.getMainLooper());
    private int index = 0;
    // Holds deferred writes from the pacing in sendDataToDeviceRetry and the state query sent
    // ahead of lock commands; cleared in onDestroy.
    private Handler sendDataHandler = new Handler(Looper.getMainLooper());

    // Binds activity to the service with BIND_AUTO_CREATE. A call within 3 s of the last unbind is
    // retried 3 s later, a call while the app is in the background or an instance already exists
    // is dropped, and a refused bindService is retried every 3 s; the retry keeps a reference to
    // activity.
    public static void bindBLEService(final Activity activity) {
        bindHandler.removeCallbacksAndMessages(null);
        if (System.currentTimeMillis() - lastUnbindTime < 3000) {
            bindHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    bindBLEService(activity);
                }
            }, 3000);
            return;
        }
        if (!ApplicationUtils.isAppForeground()) {
            Log.d(TAG, "不在前台，禁止启动  " + isReBound);
            return;
        }
        if (getBLEService() != null) {
            Log.d(TAG, "ble已启动，不重复启动  " + isReBound);
            return;
        }

        isReBound = true;

        Log.d(TAG, "Bind BLEService  " + isReBound);
        Intent bindIntent = new Intent(activity, BLEService.class);
        boolean bind = activity.bindService(bindIntent, mConnection, Context.BIND_AUTO_CREATE);

        if (bind) {
            Logger.d(TAG, ">>> Bind BLEService success");
        } else {
            Logger.e(TAG, ">>> Bind BLEService fialed");
            bindHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    bindBLEService(activity);
                }
            }, 3000);
        }
    }

    // Creates the single GATT callback lazily and reuses it for every connection. Most of its
    // methods only copy their arguments into a myHandle message; read results and descriptor
    // writes are handled directly on the callback thread.
    private BluetoothGattCallback bleGattCallback() {
        if (mGattCallback == null) {
            mGattCallback = new BluetoothGattCallback() {

                // Called when the state to the particular BLE device changed
                @Override
                public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
                    Log.e(TAG, "===>> Connect State Changed: GATT=" + gatt + "; Status=" + status + "; NewState=" + newState);
                    // A successful connect clears pending watchdog and discovery tasks straight
                    // from the callback thread, before the message below is handled on the main
                    // thread.
                    if (status == BluetoothGatt.GATT_SUCCESS && newState == BluetoothProfile.STATE_CONNECTED) {
                        myHandle.removeCallbacksAndMessages(null);
                    }
                    Message msg = myHandle.obtainMessage();
                    msg.what = GATT_CALL_BACK;
                    msg.obj = gatt;
                    msg.arg1 = status;
                    msg.arg2 = newState;
                    myHandle.sendMessage(msg);
                }

                // Called when a new services is found of the particular BLE device
                @Override
                public void onServicesDiscovered(BluetoothGatt gatt, int status) {
                    Log.d(TAG, "===>> On Services Discovered: GATT=" + gatt + "; Status=" + status);
                    Message msg = myHandle.obtainMessage();
                    msg.what = ON_SERVICE_DISCOVER;
                    msg.obj = gatt;
                    msg.arg1 = status;
                    myHandle.sendMessage(msg);

                }

                // Called when a new data received from the particular BLE device
                @Override
                public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
                    super.onCharacteristicChanged(gatt, characteristic);
                    Message msg = myHandle.obtainMessage();
                    // the next notification overwrites the shared characteristic: hand over a copy of this value
                    BluetoothGattCharacteristic received = new BluetoothGattCharacteristic(characteristic.getUuid(), characteristic.getProperties(), characteristic.getPermissions());
                    received.setValue(characteristic.getValue());
                    msg.obj = received;
                    msg.what = ON_RECEIVER_DATA;
                    myHandle.sendMessage(msg);
                }

                // Called when a read-characteristic action is executed
                @Override
                public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
                    Log.d(TAG, "===>> On Characteristic Read: UUID: " + characteristic.getUuid() + "; Value: " + ParseCarStatusMsgUtils.bytesToHexString(characteristic.getValue()) + "; Status: " + status);
                    // Only successful reads are broadcast, with the value and UUID of the
                    // characteristic.
                    if (status == BluetoothGatt.GATT_SUCCESS) {
                        sendBroadcast(ACTION_DATA_AVAILABLE, characteristic);
                    }
                }

                // Called when a write-characteristic action is executed
                @Override
                public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
                    Log.d(TAG, "===>> On Characteristic Write: UUID: " + characteristic.getUuid() + "; Value: " + ParseCarStatusMsgUtils.bytesToHexString(characteristic.getValue()) + "; Status: " + status);
                    Message msg = myHandle.obtainMessage();
                    msg.what = ON_SEND_DATA_SUCCESS;
                    msg.obj = characteristic;
                    msg.arg1 = status;
                    myHandle.sendMessage(msg);
                }

                @Override
                public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
                    // Set on every RSSI callback, whatever its status.
                    isReadRssiSuccess = true;
                    Message msg = myHandle.obtainMessage();
                    msg.what = ON_READ_RSSI;
                    msg.obj = gatt;
                    msg.arg1 = status;
                    msg.arg2 = rssi;
                    myHandle.sendMessage(msg);

                }

                @Override
                public void onReliableWriteCompleted(BluetoothGatt gatt, int status) {
                    super.onReliableWriteCompleted(gatt, status);
                    Log.d(TAG, "===>> On Reliable Write Completed, Status= " + status);
                }

                @Override
                public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
                    super.onDescriptorWrite(gatt, descriptor, status);
                    Log.d(TAG, "===>> On Descriptor Write, Status= " + status + " uuid" + descriptor.getCharacteristic().getUuid());
                    // After notifications are enabled on TX (bleType 0) or RX_TWO (bleType 1) the
                    // net-version loop starts; during firmware programming only bleType 1 modules
                    // start it.
                    if (BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE == descriptor.getValue() && (!isProgramming || bleType == 1)) {
                        if (descriptor.getCharacteristic().getUuid().toString().equals(UUID_BLE_SHIELD_TX.toString())
                                || descriptor.getCharacteristic().getUuid().toString().equals(UUID_BLE_SHIELD_RX_TWO.toString())) {
                            FileUtils.saveDebugInfo("===>> On Descriptor Write, Status ", BLE_LOG_FILE_NAME);
                            netVersionPass();
                        }
                    }
                    // Every descriptor write is announced, whether or not the handshake was
                    // started.
                    Bundle bundle = new Bundle();
                    bundle.putString("uuid", descriptor.getCharacteristic().getUuid().toString());
                    Intent intent = new Intent(ACTION_BLE_ON_DESCRIPTOR_WRITE);
                    intent.putExtras(bundle);
                    sendBroadcast(intent);
                }
            };
        }
        return mGattCallback;
    }

    // If gatt differs from connBLEGatt, the stored connection is closed through closeBLEGatt and
    // the passed one is left alone; otherwise the passed gatt is disconnected, closed and
    // connBLEGatt cleared while connBLEDevice is kept. Passing connBLEGatt, as most callers do,
    // takes the second branch; with both null it only broadcasts. ACTION_GATT_DISCONNECTED is sent
    // in every case, which also sets that session state.
    private void close(BluetoothGatt gatt) {
        if (connBLEGatt != null && !connBLEGatt.equals(gatt)) {
            FileUtils.saveDebugInfo("close gatt " + connBLEGatt, BLE_LOG_FILE_NAME);
            closeBLEGatt();
        } else if (gatt != null) {
            FileUtils.saveDebugInfo("close gatt " + gatt, BLE_LOG_FILE_NAME);
            // refreshDeviceCache acts on connBLEGatt, so it has to run before the field is cleared
            // below.
            refreshDeviceCache();
            gatt.disconnect();
            gatt.close();
            connBLEGatt = null;
        }
        Log.w(TAG, "mBluetoothGatt closed");
        FileUtils.saveDebugInfo("mBluetoothGatt closed", BLE_LOG_FILE_NAME);
        sendBroadcast(ACTION_GATT_DISCONNECTED);
    }

    /**
     * 前台通知栏
     */
    public void startNotification() {
    }

    // Used below Android 6: finds the four-argument connectGatt(Context, boolean,
    // BluetoothGattCallback, int) by reflection. The result is stored in connBLEGatt; false means
    // the method was not found or the call threw.
    private boolean connectGatt(BluetoothDevice device) {
        Method m = null;
        Class[] classArray = new Class[4];
        Class cls = device.getClass();
        classArray[0] = Context.class;
        classArray[1] = boolean.class;
        classArray[2] = BluetoothGattCallback.class;
        classArray[3] = int.class;

        // 通过反射 寻找connectGatt方法
        try {
            m = cls.getMethod("connectGatt", classArray);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        if (m == null) {
            return false;
        }
        Object[] objArray = new Object[4];
        objArray[0] = this;
        objArray[1] = autoConnect;
        objArray[2] = bleGattCallback();
        // Transport value 2 is the same as BluetoothDevice.TRANSPORT_LE used on newer releases.
        objArray[3] = 2;
        try {
            connBLEGatt = (BluetoothGatt) m.invoke(device, objArray);
            return true;
        } catch (IllegalAccessException e) {
            e.printStackTrace();

        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        return false;
    }

    // Asks the stack whether mac has a live link through hidden members; connectBLEDevice and scan
    // results use it via waitConnectClose to wait until an old link is gone before connecting
    // again.
    @RequiresApi(21)
    @SuppressLint("PrivateApi")
    public static int getInternalConnectionState(String mac) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return CONNECTION_STATE_UN_SUPPORT;
        } else {
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            if (adapter == null) {
                return CONNECTION_STATE_UN_SUPPORT;
            }
            BluetoothDevice device = adapter.getRemoteDevice(mac);
            try {
                // Reads the hidden static sService field; null means no stack proxy, reported as
                // unsupported.
                Field serviceField = BluetoothDevice.class.getDeclaredField("sService");
                serviceField.setAccessible(true);
                Object o = serviceField.get(null);
                boolean ret = false;
                if (o != null) {
                    try {
                        // Tries the hidden isConnected first; if that throws, falls back to
                        // getConnectionState on the proxy, where a value of 1 counts as connected.
                        // Exceptions from the fallback end in the outer catch as unsupported.
                        Method isConnectedMethod = BluetoothDevice.class.getDeclaredMethod("isConnected");
                        isConnectedMethod.setAccessible(true);
                        Object connected = isConnectedMethod.invoke(device);
                        isConnectedMethod.setAccessible(false);
                        ret = (boolean) connected;

                    } catch (Exception e) {

                        Method m = o.getClass().getDeclaredMethod("getConnectionState", new Class[]{BluetoothDevice.class});
                        m.setAccessible(true);
                        Object state = m.invoke(o, new Object[]{device});
                        m.setAccessible(false);
                        ret = (int) state == 1;
                    }

                    return !ret ? CONNECTION_STATE_DISCONNECTED : CONNECTION_STATE_CONNECTED;
                } else {
                    return CONNECTION_STATE_UN_SUPPORT;
                }
            } catch (Exception e) {
                return CONNECTION_STATE_UN_SUPPORT;
            }
        }
    }

    // Null until onCreate, onBind or onServiceConnected runs, and cleared again on destroy or
    // process death.
    public static BLEService getBLEService() {
        return mBLEService;
    }

    public static boolean isServiceBound() {
        return isServiceBound;
    }

    // Records the time for bindBLEService's 3 s guard and cancels any pending bind retry.
    public static void unBindBLEService(Activity activity, boolean isReBound) {
        bindHandler.removeCallbacksAndMessages(null);
        lastUnbindTime = System.currentTimeMillis();
        BLEService.isReBound = isReBound;
        try {
            // unbindService throws IllegalArgumentException for a connection that is not
            // registered; such exceptions are swallowed.
            activity.unbindService(mConnection);
        } catch (Exception e) {
        }
    }

    // With BLE on and the session not connected, counts one attempt and calls connectBLEDevice.
    @MainThread
    private void autoReconnect(String address) {
        Log.d(TAG, ">>> Attemp to Auto Reconnect Last BLE");

        if (TextUtils.isEmpty(address)) {
            return;
        }

        if (isBLEAvailable && !SessionManager.getInstance().isConnected()) {
            autoReconnectCount++;
            Log.d(TAG, ">>> Attempt to Auto Reconnect Last BLE: " + address);
            connectBLEDevice(address);
        } else if (isBLEAvailable && SessionManager.getInstance().isConnected()) {
            if (connBLEDevice != null && address.equalsIgnoreCase(connBLEDevice.getAddress())) {
                stopAutoReconnect();
            }
        }

    }

    // Common disconnect handling, reached from ACL_DISCONNECTED, the 5 s fallback message, or
    // directly from the state callback below Android 6.
    private void onDisconnectReceiver() {

        if (System.currentTimeMillis() - disconnectTime < 10000L) {
            enableQuickLock();
        }
        // setCharacteristicNotification returns early once connBLEGatt is null, so descriptors are
        // only written while the GATT still exists.
        if (connBLEGattCharacteristic != null && (connBLEGattCharacteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) > 0) {
            setCharacteristicNotification(connBLEGattCharacteristic, false);
        }
        // Resets the RSSI samples so the next scan average starts empty.
        scanRssi = new int[rssiArraySize];
        Bundle bundle = new Bundle();
        bundle.putInt("status", CONNECTION_STATE_DISCONNECTED);
        sendBroadcast(ACTION_GATT_DISCONNECTED, bundle);
        if (!TextUtils.isEmpty(macAddress)) {
            CarSetting mCarSetting = DaoUtils.getInstance().getCarSettingDao().query(macAddress);
            if (mCarSetting != null) {
                // With auto unlock enabled the lock control type goes to 5 here; a successful
                // connect sets it to 4.
                if (mCarSetting.getAutoUnlock() == 1) {
                    SessionManager.getInstance().setLockControlType(5);
                }
            }
        }
        EventBus.getDefault().post(new MessageEvent("", "blestatuschange"));
        Log.d(TAG, "****** Device Disconnected *******");
        FileUtils.saveDebugInfo("****** Device Disconnected *******", BLE_LOG_FILE_NAME);

        // Unless a manual scan or mac scan is in progress, every pending myHandle task is dropped.
        if (!isScanBLEDevice && !isScanWithMac) {
            myHandle.removeCallbacksAndMessages(null);
        }
        stopAutoPass();
        // With reconnect allowed, startScanWithMac runs 2 s later, closing the GATT and requesting
        // a new connection; with it disabled, as after disconnectBLEDevice(false) or onDestroy,
        // the GATT is closed at once.
        if (isAutoReConnect) {
            isQuickConnect = true;
            initBLE();
            if (isBLEAvailable && !isScanWithMac) {
                myHandle.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startScanWithMac();
                    }
                }, 2000);
            }
        } else {
            close(connBLEGatt);
        }
    }

    private void enableQuickLock() {
    }

    public void setConnectLimitTime(long time) {
    }

    // Cancels myHandle tasks and the mac scan; isAutoReConnect is left unchanged, so a later
    // disconnect still reconnects.
    public void disableAutoReconnect() {
        stopAutoReconnect();
    }


    // 0 when the shield TX characteristic was found, 1 when the module uses the TX_TWO/RX_TWO
    // pair.
    public int getBleType() {
        return bleType;
    }

    public void setBleType(int bleType) {
        this.bleType = bleType;
    }

    /**
     * Connects to the GATT server hosted on the Blue Tooth LE device.
     *
     * @param address The device address of the destination device.
     * @return Return true if the connection is initiated successfully. The connection result is reported asynchronously through the
     * {@code BluetoothGattCallback#onConnectionStateChange(android.bluetooth.BluetoothGatt, int, int)} callback.
     */
    @MainThread
    public boolean connectBLEDevice(String address) {
        // Target and reconnect flag are stored before any validation, so even a call that returns
        // false changes which device later reconnects go to.
        this.macAddress = address;
        isAutoReConnect = true;
        // Clears RSSI samples so a scan during this attempt averages fresh values only.
        scanRssi = new int[rssiArraySize];
        if (TextUtils.isEmpty(address)) {
            Log.e(TAG, "Device mac can't be null!");
            return false;
        }
        if (!isBLEAvailable) {
            Log.e(TAG, "BLE is not available!");
            return false;
        }
        // Refuses only when the device's setting has keepBackground 1 and the app is in the
        // background.
        if (!isAutoConnect(address)) {
            if (!ApplicationUtils.isAppForeground()) {
                return false;
            }
        }

        // 取消bluetooth扫描
        mBLEAdapter.cancelDiscovery();

        // An existing GATT is never reused: unless it is already connected to this address, it is
        // closed and the connect is requested again through waitConnectClose, so this call returns
        // false even though a connect follows.
        if (connBLEGatt != null) {
            SessionManager.BLEDeviceState deviceState = SessionManager.getInstance().getState();
            if (deviceState != null && deviceState.compare(SessionManager.BLEDeviceState.CONNECTED)
                    && address.equals(connBLEGatt.getDevice().getAddress())) {
                Log.d(TAG, "Target device is connected");
                return false;
            } else {
                close(connBLEGatt);
            }
            FileUtils.saveDebugInfo("Disconnect old device before connect another", BLE_LOG_FILE_NAME);
            Log.d(TAG, "Disconnect old device before connect another");
            sendBroadcast(ACTION_GATT_DISCONNECTED);
            waitConnectClose(address);
            return false;
        }

        // connBLEDevice is reused when the address matches ignoring case; getRemoteDevice throws
        // for a malformed address, which leaves connBLEDevice null.
        if (connBLEDevice == null || !address.equalsIgnoreCase(connBLEDevice.getAddress())) {
            try {
                connBLEDevice = mBLEAdapter.getRemoteDevice(address);
            } catch (Exception e) {
                e.printStackTrace();
                connBLEDevice = null;
            }

        }

        if (connBLEDevice != null) {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // TRANSPORT_LE keeps dual-mode devices from being connected over classic
                // Bluetooth.
                connBLEGatt = connBLEDevice.connectGatt(this, autoConnect, bleGattCallback(), BluetoothDevice.TRANSPORT_LE);
            } else {
                connectGatt(connBLEDevice);
            }
            Logger.d(TAG, "=== Start try to connect device: " + address);
            if (connBLEGatt != null) {
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
                    // High priority speeds up discovery and the handshake; netPassOk lowers it
                    // again after 60 s.
                    connBLEGatt.requestConnectionPriority(BluetoothGatt.CONNECTION_PRIORITY_HIGH);
                }

                Log.d(TAG, "Connecting device -" + connBLEGatt + "-, wait BluetoothGattCallback");
                FileUtils.saveDebugInfo("Connecting device -" + address + "-, wait BluetoothGattCallback", BLE_LOG_FILE_NAME);
                startConnectTime = System.currentTimeMillis();
                connectAttemptCount++;
                // Schedules reconnectRunnable as a watchdog after delayTime (7 s); a successful
                // connect clears myHandle and so cancels it.
                if (SessionManager.getInstance().isLogin()) {
                    if (SessionManager.getInstance().isAutoBond() || SessionManager.getInstance().isAddMod()) {
                        myHandle.postDelayed(reconnectRunnable, delayTime);
                    }
                }
                return true;
            } else {
                Log.e(TAG, "Connecting device failed");
            }
        } else {
            Log.e(TAG, "wp getRemoteDevice fail" + address);
        }
        return false;
    }

    private int disconnectStatus;
    private long disconnectTime;

    /**
     * Disconnects the Blue Tooth LE the device's existing
     * connection or pending connection.
     */
    public void disconnectBLEDevice() {
        // No-op without connBLEGatt. With isAutoReConnect the link is only disconnected and the
        // GATT object kept; the state callback, ACL_DISCONNECTED or the 5 s fallback then lead to
        // onDisconnectReceiver and a reconnect. Without it the GATT is closed and connBLEDevice
        // cleared at once.
        if (connBLEGatt != null) {
            Log.e(TAG, "disconnectBLEDevice ==> " + connBLEGatt.getDevice().getAddress());

            if (connBLEGattCharacteristic != null && (connBLEGattCharacteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) > 0) {
                setCharacteristicNotification(connBLEGattCharacteristic, false);
            }

            if (isAutoReConnect) {
                connBLEGatt.disconnect();
                ackHandler.removeCallbacksAndMessages(null);
                myHandle.removeMessages(ON_DISCONNECT_BROADCAST_UNRECEIVE);
                myHandle.sendEmptyMessageDelayed(ON_DISCONNECT_BROADCAST_UNRECEIVE, 5 * 1000);
            } else {
                close(connBLEGatt);
                disconnectStatus = CONNECTION_STATE_DISCONNECTED;
                sendBroadcast(ACTION_GATT_DISCONNECTED);
                connBLEDevice = null;
            }
        }
    }

    public void disconnectBLEDevice(boolean isAutoReConnect) {
        // The flag is stored before the null check, so it also governs the next disconnect
        // handling when no GATT exists now.
        this.isAutoReConnect = isAutoReConnect;
        if (connBLEGatt != null) {
            Log.e(TAG, "disconnectBLEDevice ==> " + connBLEGatt.getDevice().getAddress() + ", isAutoReConnect =" + isAutoReConnect);
            disconnectBLEDevice();
        }
    }

    /**
     * 断开连接，5秒后重新按mac扫描
     */
    public void disconnectDelay() {
        // Blocks startScanWithMac for 5 s, drops the link without reconnecting, then starts the
        // reconnect itself.
        inDelay = true;
        disconnectBLEDevice(false);
        // new Handler() binds to the calling thread's looper, so this must be called from a looper
        // thread such as the main thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                inDelay = false;
                startScanWithMac();
            }
        }, 5000L);
    }

    public void getCharacteristicDescriptor(BluetoothGattDescriptor descriptor) {
        if (!isBLEAvailable || connBLEGatt == null) {
            Log.e(TAG, "BluetoothAdapter not initialized");
            return;
        }
        connBLEGatt.readDescriptor(descriptor);
    }

    /**
     * Read the data from a known Blue Tooth LE device, the read result
     * is reported asynchronously through the
     * {@code BluetoothGattCallback#onCharacteristicRead(android.bluetooth.BluetoothGatt,
     * android.bluetooth.BluetoothGattCharacteristic, int)} callback.
     *
     * @param characteristic The characteristic to read from.
     */
    public void readCharacteristic(BluetoothGattCharacteristic characteristic) {
        // Checks only that an adapter object exists, not that BLE is enabled; the value arrives in
        // onCharacteristicRead and is broadcast as ACTION_DATA_AVAILABLE.
        if (mBLEAdapter == null || connBLEGatt == null) {
            Log.w(TAG, "BluetoothAdapter not initialized");
            return;
        }
        connBLEGatt.readCharacteristic(characteristic);
    }

    // Sets local notification routing and writes the matching client-config value into each
    // descriptor of the characteristic. Returns true once the writes are issued, not when they
    // finish; completion arrives in onDescriptorWrite, which starts the handshake.
    public boolean setCharacteristicNotification(BluetoothGattCharacteristic characteristic, boolean enabled) {
        if (!isBLEAvailable || connBLEGatt == null) {
            Log.e(TAG, "BluetoothAdapter not initialized");
            return false;
        }
        connBLEGatt.setCharacteristicNotification(characteristic, enabled);
        List<BluetoothGattDescriptor> descriptorList = characteristic.getDescriptors();
        if (descriptorList != null && descriptorList.size() > 0) {
            for (BluetoothGattDescriptor descriptor : descriptorList) {
                //enable requires ENABLE_NOTIFICATION_VALUE, while disable requires DISABLE_NOTIFICATION_VALUE
                if (enabled) {
                    descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                } else {
                    descriptor.setValue(BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
                }
                connBLEGatt.writeDescriptor(descriptor);
            }

        }
        Log.e(TAG, "setCharacteristicNotification ==> " + enabled);
        return true;
    }

    // Writes the characteristic's current value directly, skipping the 200 ms pacing, keep-alive
    // timer and timeouts of sendDataToDeviceRetry; the result only says whether the stack accepted
    // the request.
    public boolean writeCharacteristic(BluetoothGattCharacteristic characteristic) {
        if (isBLEAvailable && connBLEGatt != null) {
            Log.d(TAG, "+++++ Send to dev: " + ParseCarStatusMsgUtils.bytesToHexString(characteristic.getValue()));
            Logger.d(TAG, "Send to dev: " + ParseCarStatusMsgUtils.bytesToHexString(characteristic.getValue()));
            return connBLEGatt.writeCharacteristic(characteristic);
        }
        Log.e(TAG, "BluetoothAdapter not initialized");
        return false;
    }

    /**
     * After using a given BLE device, the app must call this method to ensure resources are
     * released properly.
     * Close GATT client completely
     */
    public void closeBLEGatt() {
        // Without a GATT only the device and characteristic are cleared and no broadcast is sent.
        if (connBLEGatt == null) {
            connBLEDevice = null;
            connBLEGattCharacteristic = null;
            return;
        }
        refreshDeviceCache();
        connBLEGatt.disconnect();
        connBLEGatt.close();
        connBLEGatt = null;
        connBLEDevice = null;
        connBLEGattCharacteristic = null;
        sendBroadcast(ACTION_GATT_DISCONNECTED);
    }

    /**
     * Retrieves a list of supported GATT services on the connected device. This should be
     * invoked only after {@code BluetoothGatt#discoverServices()} completes successfully.
     *
     * @return A {@code List} of supported services.
     */
    public List<BluetoothGattService> getSupportedGattServices() {
        // Null when there is no GATT; otherwise the stack's service list, empty until discovery
        // has completed.
        if (connBLEGatt == null) {
            return null;
        }
        List<BluetoothGattService> list = connBLEGatt.getServices();
        for (BluetoothGattService service : list) {
            Log.e(TAG, "service uuid ==> " + service.getUuid());
        }
        return list;
    }

    public BluetoothGattService getSupportedGattService() {
        if (connBLEGatt == null) {
            Log.w(TAG, "BluetoothGatt is null");
            return null;
        }
        return connBLEGatt.getService(UUID_BLE_SHIELD_SERVICE);
    }

    public BluetoothGattService getOadService() {
        if (connBLEGatt == null) {
            Log.w(TAG, "BluetoothGatt is null");
            return null;
        }
        return connBLEGatt.getService(UUID_BLE5_OAD_SERVICE);
    }

    public BluetoothDevice getConnBLEDevice() {
        return connBLEDevice;
    }

    public void setConnBLEDevice(BluetoothDevice connBLEDevice) {
        this.connBLEDevice = connBLEDevice;
    }

    public BluetoothGatt getConnBLEGatt() {
        return connBLEGatt;
    }

    public long getLastWakeTime() {
        return lastWakeTime;
    }

    public void setLastWakeTime(long lastWakeTime) {
        this.lastWakeTime = lastWakeTime;
    }

    // Runs only when logged in, a target is set and the session is connected. A car with funcLevel
    // 1 or macControl "01" gets setnodc; anything else, including no stored car, gets setyesdc.
    public void initCarType() {
        if (SessionManager.getInstance().isLogin()
                && !TextUtils.isEmpty(macAddress)
                && SessionManager.getInstance().isConnected()) {
            String deviceVersion = SPUtils.getInstance().getString("device_version");
            String bleDeviceVersion = SPUtils.getInstance().getString("last_ble_device_version");
            try {
                if (!TextUtils.isEmpty(deviceVersion)) {
                    Float.parseFloat(deviceVersion);
                }
                if (!TextUtils.isEmpty(bleDeviceVersion)) {
                    Float.parseFloat(bleDeviceVersion.substring(1, bleDeviceVersion.length() - 1));
                }
            } catch (Exception e) {
            }
            UserCar userCar = DaoUtils.getInstance().getUserCarDao().queryUserCarInfo(macAddress);

            if (userCar != null && userCar.getFuncLevel() == 1) {
                sendDataToDevice("setnodc".getBytes(), false);
            } else if (userCar != null && "01".equalsIgnoreCase(userCar.getMacControl())) {
                sendDataToDevice("setnodc".getBytes(), false);
            } else {
                sendDataToDevice("setyesdc".getBytes(), false);
            }
        }
    }

    public BluetoothAdapter getmBLEAdapter() {
        return mBLEAdapter;
    }

    public boolean isBLEAvailable() {
        return isBLEAvailable;
    }

    public boolean isRemoteProgramming() {
        return isRemoteProgramming;
    }

    public void setRemoteProgramming(boolean isRemoteProgramming) {
        this.isRemoteProgramming = isRemoteProgramming;
    }

    public boolean isUpgradeShow() {
        return isUpgradeShow;
    }

    public void setUpgradeShow(boolean isUpgradeShow) {
        this.isUpgradeShow = isUpgradeShow;
    }

    @Override
    public IBinder onBind(Intent intent) {
        isReBound = true;
        // Publishes this instance as soon as a client binds, before onServiceConnected runs in the
        // client.
        mBLEService = this;
        initBLE();
        startNotification();
        if (mBinder == null) {
            mBinder = new BLEServiceBinder();
        }
        return mBinder;
    }

    // Main-thread handler for every notification. The payload is decoded as text with the platform
    // charset and matched against the module's fixed replies. Most branches fall through to
    // ACTION_DATA_AVAILABLE with the raw bytes; "show password", BLECMD:OK for a funcLevel 1 car,
    // and "blemac" replies naming this phone or "null" return before it.
    public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        myHandle.removeMessages(ON_SEND_TIMEOUT);
        String stringChar = new String(characteristic.getValue());
        Log.e(TAG, "===>> Receive Value charstic uuid:" + characteristic.getUuid());
        Log.e(TAG, "===>> Receive Value String: " + stringChar);
        Log.e(TAG, "===>> Receive Value byte: " + ParseCarStatusMsgUtils.bytesToHexString(characteristic.getValue()));
        FileUtils.saveDebugInfo(":onCharacteristicChanged==>" + stringChar + "=====onCharacteristicWrite==>" + ParseCarStatusMsgUtils.bytesToHexString(characteristic.getValue()) + "\n", BLE_LOG_FILE_NAME);

        // The module asks for the PIN: the password loop restarts from count 0, which also clears
        // other myHandle tasks.
        if ("show password".equals(stringChar)) {
            sendPassword();
            return;
        }
        // A null VersionPass result sends nothing.
        if ("show netpass".equals(stringChar)) {
            byte[] bytes = VersionPass.versionPass(macAddress);
            if (bytes != null) {
                sendDataToDevice(bytes, false);
            }
        } else if ("password OK".equals(stringChar)) {
            // Stops the password loop before moving on, so the PIN is not sent again after
            // acceptance.
            myHandle.removeCallbacks(passwordPassRunnable);
            sendBroadcast(ACTION_GATT_PASSWORD_OK, characteristic);
            SessionManager.getInstance().setState(SessionManager.BLEDeviceState.PASSWORD_OK);
            String str = "NetVersion=0";
            if (SessionManager.getInstance().isNetworkVersion()) {
                str = "NetVersion=1";
            }
            Log.e(TAG, ">>>>> Send net version: " + str + "==>");
            sendDataToDevice(str.getBytes(), false);
        } else if ("ShowPass".equals(stringChar)) {
            // Same net-version reply as after "password OK", without changing the session state.
            String str = "NetVersion=0";
            if (SessionManager.getInstance().isNetworkVersion()) {
                str = "NetVersion=1";
            }
            Log.e(TAG, ">>>>> Send net version: " + str + "==>");
            sendDataToDevice(str.getBytes(), false);
        } else if ("wrong password".equals(stringChar)) {
            // Only AutoPassThread is stopped here.
            stopAutoPass();
        } else if ("NetVersion=0 OK".equals(stringChar) || "NetVersion=1 OK".equals(stringChar)) {
            // Either confirmation finishes the handshake.
            netPassOk(characteristic);
        } else if ("netp ok".equals(stringChar)) {
            netPassOk(characteristic);
        } else if ("netp terr".equals(stringChar) || "netp err".equals(stringChar)) {
            //发送安卓新协议，延迟发送1秒
            myHandle.postDelayed(() -> sendDataToDevice(VersionPass.versionPass(macAddress), false), 1000);
        } else if ("SET AUTO KEY OK".equals(stringChar)) {
            sendBroadcast(new Intent("SET AUTO KEY OK"));
        } else if ("SETDISTANCE ER".equals(stringChar)) {
            sendBroadcast(new Intent("SETDISTANCE ER"));
        } else if ("SETDISTANCE OK".equals(stringChar)) {
            sendBroadcast(new Intent("SETDISTANCE OK"));
        } else if ("noappcon".equals(stringChar)) {
            // The module refuses this app's connection; the link is dropped with reconnect
            // enabled.
            disconnectBLEDevice(true);
        } else if ("busy".equals(stringChar) || stringChar.startsWith("UartError")) {
            // device busy or uart error: nothing to handle
        } else if ("BLECMD:OK".equalsIgnoreCase(stringChar.replace("\r", "").replace("\n", ""))) {
            // Compared after stripping CR and LF, ignoring case. A funcLevel 1 car gets a toast
            // when a control type is set and returns before the data broadcast.
            sendTimeoutTimes = 0;
            myHandle.removeMessages(ON_GET_STATE_TIMEOUT);
            if (SessionManager.getInstance().isLogin()
                    && !TextUtils.isEmpty(SessionManager.getInstance().getLatestDeviceMac())) {

                UserCar userCar = DaoUtils.getInstance().getUserCarDao().queryUserCarInfo(SessionManager.getInstance().getLatestDeviceMac());
                if (userCar != null && userCar.getFuncLevel() == 1) {
                    if (SessionManager.getInstance().getControlType() != -1) {
                        ToastHelper.showToast("指令已执行");
                    }
                    return;
                }
            }
        } else if (stringChar.startsWith("blemac ")) {
            // Reply to "get bindmac": equal to phoneMac means already bound, "null" means unbound
            // and a bind is requested, any other value starts an unbind whose "unbind success"
            // reply then triggers the bind.
            String deviceMac = stringChar.replace("blemac ", "");
            if (deviceMac.equals(phoneMac)) {
                // 已绑定当前手机蓝牙
                return;
            }
            if ("null".equals(deviceMac)) {
                sendBind();
                return;
            }
            sendUnBind();
        } else if ("bind success".equals(stringChar)) {
            // Clearing binding before the 5 s timer in sendBind fires stops the timeout event from
            // being posted.
            binding = false;
            EventBus.getDefault().post(new MessageEvent("ble_bind_success"));
        } else if ("bind fail".equals(stringChar)) {
            binding = false;
            EventBus.getDefault().post(new MessageEvent("ble_bind_failed"));
        } else if ("unbind success".equals(stringChar)) {
            sendBind();
        } else if ("unbind fail".equals(stringChar)) {
            // unbind failed: nothing to handle
        } else if ("setdis success".equals(stringChar)) {
            EventBus.getDefault().post(new MessageEvent(stringChar));
        } else if ("setdis fail".equals(stringChar)) {
            EventBus.getDefault().post(new MessageEvent(stringChar));
        } else if (stringChar.startsWith("disset ")) {
            EventBus.getDefault().post(new MessageEvent(stringChar));
        } else {
            if ("Button3Up OK".equals(stringChar)) {
                // Button replies record control type 4 or 5 in the session.
                if (SessionManager.getInstance().getControlType() != 4) {
                    SessionManager.getInstance().setControlType(4);
                }
            } else if ("Button1Up OK".equals(stringChar)) {
                if (SessionManager.getInstance().getControlType() != 5) {
                    SessionManager.getInstance().setControlType(5);
                }
                SessionManager.getInstance().setControlType(5);
            } else if (stringChar.length() > 3 && stringChar.subSequence(0, 3).equals("set")) {
                // Replies starting with "set" and longer than three characters carry the
                // auto-unlock and distance settings.
                initBleAutoSetting(stringChar);
            }
            // Every reply that reaches this branch stops AutoPassThread and is passed to the
            // version and mac parsers, which decide themselves whether it matches.
            stopAutoPass();
            ParseDataUtils.parseVersionData(stringChar, getApplication());
            ParseDataUtils.parseMacData(stringChar, getApplication());

            byte[] data = characteristic.getValue();

            //ASCII 13 == \r == d   ASCII 10 == \n == a
            if (data != null && data.length > 0) {
                String hexStr = ParseCarStatusMsgUtils.bytesToHexString(data);
                // A status frame is recognised by its hex form starting with 55aabb and ending
                // with 0d0a, the CR LF bytes.
                if (hexStr.startsWith("55aabb") && hexStr.endsWith("0d0a")) {
                    if (parseCarStatusMsgUtils == null) {
                        parseCarStatusMsgUtils = new ParseCarStatusMsgUtils(getApplicationContext());
                    }
                    if (!TextUtils.isEmpty(hexStr)) {
                        Log.e("TAG", "=====" + hexStr + "====");
                        parseCarStatusMsgUtils.parseCarStatus(hexStr);
                    }
                }
            }
        }
        sendBroadcast(ACTION_DATA_AVAILABLE, characteristic);
    }

    private void initBleAutoSetting(String stringChar) {
        // Needs at least 10 characters: character 3 is the auto-unlock digit and characters 5 to 6
        // a two-digit distance, both parsed with Integer.parseInt, which throws on anything but
        // digits.
        if (stringChar.length() < 10) {
            return;
        }
        ICarSettingDao carSettingDao = DaoUtils.getInstance().getCarSettingDao();
        if (connBLEDevice == null) {
            return;
        }
        CarSetting car = carSettingDao.query(connBLEDevice.getAddress());
        if (car == null) {
            return;
        }

        int auto_lock = Integer.parseInt(stringChar.substring(3, 4));
        int auto_distance = Integer.parseInt(stringChar.substring(5, 7));
        // The doubled value is bucketed: "24" gives 48 and NEARER (45), "25" gives 50 and MODERATE
        // (52), "29" gives 58 and FAR_AWAY (60).
        auto_distance *= 2;
        if (auto_distance <= 48) {
            auto_distance = BLEService.NEARER;
        } else if (auto_distance >= 57) {
            auto_distance = BLEService.FAR_AWAY;
        } else {
            auto_distance = BLEService.MODERATE;
        }
        // A stored distance of 0 is never replaced here, and an equal value is left as is.
        int oldDistance = car.getAutoDistance();
        if (oldDistance != 0 && auto_distance != oldDistance) {
            car.setAutoDistance(auto_distance);
        }
        if (auto_lock != car.getAutoUnlock()) {
            car.setAutoUnlock(auto_lock);
            EventBus.getDefault().post(new MessageEvent(String.valueOf(car.getAutoUnlock()), "wash_status_changed"));
        }
        // The record is written back even when nothing changed, then useautokey0 is sent to the
        // module.
        carSettingDao.insert(car);
        sendAutoUnlock(0);

        Log.e(TAG, "auto_lock ==> " + auto_lock + ",auto_distance ==> " + auto_distance);
    }

    private void netPassOk(BluetoothGattCharacteristic characteristic) {
        Log.e(TAG, "<<<<<<<<<<<<< ONCE CONNECT USE TIME : " + (System.currentTimeMillis() - startConnectTime) + "<<<<<<<<<<<<<");
        EventBus.getDefault().post(new MessageEvent("", "blestatuschange"));
        // The first time per link, while the state is not yet NET_VERSION_OK, the connect time is
        // stored and the phone vibrates for 300 ms if the car setting asks for it.
        if (!SessionManager.getInstance().getState().compare(SessionManager.BLEDeviceState.NET_VERSION_OK)) {
            SPUtils.getInstance().put("ble_connect_time", System.currentTimeMillis());

            // 连接蓝牙成功后震动提醒
            CarSetting setting = DaoUtils.getInstance().getCarSettingDao().query(SessionManager.getInstance().getLatestDeviceMac());
            if(setting!=null && setting.getBluetoothShake() == 1){
                Vibrator vibrator = (Vibrator) getApplication().getSystemService(Service.VIBRATOR_SERVICE);
                vibrator.vibrate(300);
            }
        }
        // 一分钟后切回平衡连接模式
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            new Handler().postDelayed(() -> {
                if (connBLEGatt == null) {
                    return;
                }
                connBLEGatt.requestConnectionPriority(BluetoothGatt.CONNECTION_PRIORITY_BALANCED);
            }, 60 * 1000);
        }
        // Order matters: disableAutoReconnect clears myHandle, so getMachineState must post its
        // task afterwards for it to survive; sendDeviceSettingInfo uses its own handler.
        SessionManager.getInstance().setState(SessionManager.BLEDeviceState.NET_VERSION_OK);
        sendBroadcast(ACTION_GATT_NET_VERSION_OK, characteristic);
        disableAutoReconnect();
        sendDeviceSettingInfo();
        if (ApplicationUtils.isAppForeground()) {
            getMachineState();
        }

        // 获取版本信息
        sendDataToDeviceRetry("getversion".getBytes(), false);
        // 获取绑定的mac地址
        sendDataToDeviceRetry("get bindmac".getBytes(), false);

        // The getversion and get bindmac writes above and the write from initCarType all pass
        // through sendDataToDeviceRetry, which spaces them at least 201 ms apart.
        initCarType();

        Log.d(TAG, "****** reconnectTime:" + connectAttemptCount + " *******");
    }

    // Clearing myHandle also cancels the pending discovery check; the loop then starts from count
    // 0.
    private void netVersionPass() {
        myHandle.removeCallbacksAndMessages(null);
        netVersionCount = 0;
        myHandle.post(netVersionPassRunnable);

    }

    /**
     * Handles the result of a characteristic write and schedules the ack / state timeouts.
     *
     * @param characteristic
     */
    public void onCharacteristicWrite(final BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic, int status) {

        // Called synchronously by sendDataToDeviceRetry with GATT_SUCCESS when the stack accepted
        // the write and -1 otherwise; the stack's own write result goes through
        // ON_SEND_DATA_SUCCESS instead.
        Log.e(TAG, "onCharacteristicWrite byte==>" + ParseCarStatusMsgUtils.bytesToHexString(characteristic.getValue()) + "==" + status);
        Log.e(TAG, "onCharacteristicWrite String==>" + new String(characteristic.getValue()) + "==" + status);
        FileUtils.saveDebugInfo(":onCharacteristicWrite==>" + new String(characteristic.getValue()) + "==>" + status + "=====onCharacteristicWrite==>" + ParseCarStatusMsgUtils.bytesToHexString(characteristic.getValue()) + "==>" + status + "\n", BLE_LOG_FILE_NAME);
        if (status == BluetoothGatt.GATT_SUCCESS) {
            lastSendDataTime = System.currentTimeMillis();
            // Keep-alive: each accepted write restarts a 5 s timer that sends getversion, and that
            // write restarts the timer, so an idle link still sees a getversion every 5 s.
            ackHandler.removeCallbacksAndMessages(null);
            ackHandler.postDelayed(() -> sendReadVersion(), ACK_TIME_OUT_TIME);
            String data = new String(characteristic.getValue());
            // A getversion write expects any notification within 2 s; onCharacteristicChanged
            // removes ON_SEND_TIMEOUT, otherwise the link is dropped.
            if ("getversion".equals(data)) {
                FileUtils.saveDebugInfo("ack time out msg send " + "\n", BLE_LOG_FILE_NAME);
                myHandle.sendMessageDelayed(Message.obtain(myHandle, ON_SEND_TIMEOUT), 2000L);
            }

            String hexStr = ParseCarStatusMsgUtils.bytesToHexString(characteristic.getValue());
            // State-query frames (55aacc ... 0d0a) get a 1.5 s reply timer, lock and unlock
            // commands a 2 s one; both only log when they fire.
            if (!TextUtils.isEmpty(hexStr) && hexStr.startsWith("55aacc") && hexStr.endsWith("0d0a")) {
                //  添加状态请求命令 回复超时发送
                Message msg = Message.obtain(myHandle, ON_GET_STATE_TIMEOUT);
                msg.obj = characteristic.getValue();
                myHandle.sendMessageDelayed(msg, 1500);
            } else if (new String(HomeUtil.lock).equals(data) || new String(HomeUtil.unLock).equals(data) ||
                    new String(HomeUtil.lock_volume).equals(data) || new String(HomeUtil.unLock_volume).equals(data)) {
                Message msg = Message.obtain(myHandle, ON_GET_STATE_TIMEOUT);
                msg.obj = characteristic.getValue();
                myHandle.sendMessageDelayed(msg, 2000);
            }
        } else {
            // 写入失败，断开并重连
            disconnectBLEDevice(true);
        }
    }

    public void onConnectionStateChange(final BluetoothGatt gatt, int status, int newState) {
        FileUtils.saveDebugInfo("****** onConnectionStateChange *******status == " + status + " ==newState " + newState, BLE_LOG_FILE_NAME);
        // Success resets the attempt counters and re-enables reconnect for the new link.
        if (status == BluetoothGatt.GATT_SUCCESS && newState == BluetoothProfile.STATE_CONNECTED) {
            enableQuickLock();
            autoReconnectCount = 0;
            scanCount = 0;
            discoverServiceCount = 0;
            waitConnectCloseCount = 0;
            isAutoReConnect = true;
            connBLEDevice = gatt.getDevice();
            // after connect device, update SessionManager data
            SessionManager.getInstance().setConnectDevice(connBLEDevice);
            CarSetting setting = DaoUtils.getInstance().getCarSettingDao().query(gatt.getDevice().getAddress());
            if (setting != null) {
                if (setting.getAutoUnlock() == 1) {
                    SessionManager.getInstance().setLockControlType(4);
                }
            }
            EventBus.getDefault().post(new MessageEvent("", "blestatuschange"));
            sendBroadcast(ACTION_GATT_CONNECTED);
            Logger.e(TAG, "****** Device Connected *******");
            FileUtils.saveDebugInfo("Device Connected startAutoDiscover", BLE_LOG_FILE_NAME);
            // connBLEGatt is assigned after the broadcasts; startAutoDiscover then starts
            // discovery 100 ms later.
            connBLEGatt = gatt;
            startAutoDiscover();
        } else {// GATT Server is disconnected
            // Tries to send discon over the dropping link; if the write characteristic is gone or
            // the session is not connected, sendDataToDeviceRetry closes the GATT instead.
            sendDataToDevice("discon".getBytes(), false);
            ackHandler.removeCallbacksAndMessages(null);
            // Status 133 is passed to listeners as is; every other failure or drop is reported as
            // 0.
            int flag = status == 133 ? status : CONNECTION_STATE_DISCONNECTED;
            Bundle bundle = new Bundle();
            bundle.putInt("status", flag);
            sendBroadcast(ACTION_GATT_DISCONNECTED, bundle);
            // On 133 a new attempt starts at once through startScanWithMac, which closes the
            // failed GATT first.
            if (status == 133) {
                // 连接失败后重连，重置次数
                scanCount = 0;

                startScanWithMac();
                if (System.currentTimeMillis() - disconnectTime < 10000L) {
                    enableQuickLock();
                }
            }
            this.disconnectStatus = status;
            scanRssi = new int[rssiArraySize];

            disconnectTime = System.currentTimeMillis();

            // Below Android 6 the disconnect is handled right away; otherwise the GATT is closed
            // and handling waits for ACL_DISCONNECTED or the 5 s fallback.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                stopAutoDiscover();
                onDisconnectReceiver();
            } else {
                close(connBLEGatt);
                myHandle.removeMessages(ON_DISCONNECT_BROADCAST_UNRECEIVE);
                myHandle.sendEmptyMessageDelayed(ON_DISCONNECT_BROADCAST_UNRECEIVE, 5 * 1000);
            }
        }
    }

    private long lastDisconnectTime;

    // Posted on myHandle, so any clear of that handler within 500 ms cancels the state query.
    private void getMachineState() {
        myHandle.postDelayed(new Runnable() {
            @Override
            public void run() {
                sendDataToDevice(HomeUtil.getMachineState, false);
            }
        }, 500);
    }

    /**
     * 等待系统连接断开后再发起连接
     */
    private void waitConnectClose(String address) {
        // While the stack still reports the old link as connected, this re-checks every second
        // with no upper limit; unsupported or disconnected continues at once.
        macAddress = address;
        if (getInternalConnectionState(address) == CONNECTION_STATE_CONNECTED) {

            // 一秒后再检查
            Log.e(TAG, "BLE error ，plz restart Bluetooth--->" + waitConnectCloseCount);
            FileUtils.saveDebugInfo("BLE error ，plz restart Bluetooth--->" + waitConnectCloseCount, BLE_LOG_FILE_NAME);
            myHandle.postDelayed(new Runnable() {
                @Override
                public void run() {
                    waitConnectClose(address);
                }
            }, 1000);
            waitConnectCloseCount++;

        } else {
            // Closes the stale GATT and clears pending work so the connect request below runs with
            // connBLEGatt null and is not refused.
            close(connBLEGatt);
            myHandle.removeCallbacksAndMessages(null);
            Message msg = myHandle.obtainMessage();
            msg.what = BLUE_GATT_CONNECT_REQUEST;
            msg.obj = address;
            myHandle.sendMessage(msg);

        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Goes through the String helper, so the session state is set to ACTION_BLE_START.
        sendBroadcast(ACTION_BLE_START);
        isServiceBound = true;
        mBLEService = this;
        Logger.e(TAG, "BLEservices is running.................");
        startNotification();
        // Kept in callbackIntent and not read elsewhere in this class.
        callbackIntent = PendingIntent.getService(BLEService.this, BLUE_GATT_CONNECT_REQUEST,
                new Intent(this, BLEService.class).setPackage(getPackageName()),
                PendingIntent.FLAG_UPDATE_CURRENT);
        IntentFilter filter = new IntentFilter(ACTION_START_DISCOVER);
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        filter.addAction(BluetoothDevice.ACTION_FOUND);
        filter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
        // ACL disconnect requests end in the receiver's final branch, which only logs them.
        filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECT_REQUESTED);
        filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);

        registerReceiver(userActionReceiver, filter);
        initScreen();
        ApplicationUtils.getApp().registerActivityLifecycleCallbacks(activityLifecycleCallbacks);
        // Starting the service immediately attempts a connection to the latest saved device when
        // the session is in auto-bond or add mode.
        startScanWithMac();
    }

    private void initScreen() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        intentFilter.addAction(Intent.ACTION_SCREEN_ON);
        intentFilter.addAction(Intent.ACTION_USER_PRESENT);
        registerReceiver(screenReceiver, intentFilter);
    }

    // Returns false only when the device has a stored setting with keepBackground 1 and the app is
    // in the background; an empty mac or a missing setting returns true.
    private boolean isAutoConnect(String mac) {
        boolean isAutoConnect = false;
        ICarSettingDao carSettingDao = DaoUtils.getInstance().getCarSettingDao();
        if (TextUtils.isEmpty(mac)) {
            return true;
        }
        CarSetting carSetting = carSettingDao.query(mac);
        if (carSetting != null) {
            // 设置了仅前台保持时，后台不自动连接
            isAutoConnect = carSetting.getKeepBackground() == 1;
            if (isAutoConnect && !ApplicationUtils.isAppForeground()) {
                return false;
            }
        }
        return true;
    }

    public boolean isAutoConnect() {
        return isAutoConnect(macAddress);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        startNotification();
        // START_STICKY asks the system to recreate the service after it is killed.
        return START_STICKY;
    }

    @Override
    public boolean onUnbind(Intent intent) {

        Log.e(TAG, "BLEService onUnbind");
        return super.onUnbind(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared first so any disconnect handling still running closes the GATT instead of
        // starting a new scan.
        isAutoReConnect = false;
        isServiceBound = false;
        ackHandler.removeCallbacksAndMessages(null);
        myHandle.removeCallbacksAndMessages(null);
        sendDataHandler.removeCallbacksAndMessages(null);
        stopAutoReconnect();
        if (connBLEGatt != null) {
            closeBLEGatt();
        }

        ApplicationUtils.getApp().unregisterActivityLifecycleCallbacks(activityLifecycleCallbacks);
        stopSelf();
        unregisterReceiver(userActionReceiver);
        unregisterReceiver(screenReceiver);

        sendBroadcast(ACTION_GATT_DISCONNECTED);
        Log.e(TAG, "Service is destroyed, restart it " + isReBound);
        FileUtils.saveDebugInfo("Service is destroyed, restart it " + isReBound, BLE_LOG_FILE_NAME);
        // The static instance is cleared last so getBLEService returns it while cleanup runs.
        mBLEService = null;
    }

    public void onServicesDiscovered(BluetoothGatt gatt, int status) {
        Log.d(TAG, "===>> On Services Discovered: GATT=" + gatt + "; Status=" + status);
        // Stops the discovery retry loop, which also clears every other pending myHandle task.
        stopAutoDiscover();
        if (status == BluetoothGatt.GATT_SUCCESS) {
            connBLEGatt = gatt;
            Log.i(TAG, "Services Discovered size: " + getSupportedGattServices().size());
            FileUtils.saveDebugInfo("===>> On Services Discovered:" +
                    "Services Discovered size: " + getSupportedGattServices().size(), BLE_LOG_FILE_NAME);

            BluetoothGattService bluetoothGattService = connBLEGatt.getService(UUID_BLE_SHIELD_SERVICE);

            if (bluetoothGattService == null) {

                // Without the shield service, exactly four services outside programming are
                // treated as an upgrade target: the "oadupdate" preference is set and the link
                // stays open.
                if ((getSupportedGattServices().size() == 4) && !isProgramming) {
                    sendBroadcast(ACTION_GATT_SERVICES_DISCOVERED);
                    //启动oad更新
                    Log.e("TAG", "enter size == 4");
                    SPUtils.put(getApplication(), "oadupdate", true);
                    if (ApplicationUtils.isAppForeground()) {
                        sendBroadcast(new Intent(ACTION_GATT_SERVICES_DISCOVERED_upgrade));
                    }


                } else {
                    // Any other service set drops the link, unless programming is running, which
                    // keeps it.
                    if (!isProgramming) {
                        gatt.disconnect();
                    } else {
                        sendBroadcast(ACTION_GATT_SERVICES_DISCOVERED);
                    }

                }
                return;
            }
            sendBroadcast(ACTION_GATT_SERVICES_DISCOVERED);
            // bleType is decided anew on every discovery; readCharacteristic is only reassigned
            // when TX is missing.
            bleType = 0;
            /*
             * 兼容老车型设备 (UUID_BLE_SHIELD_TX_TWO, UUID_BLE_SHIELD_RX_TWO)
             */
            connBLEGattCharacteristic = bluetoothGattService.getCharacteristic(UUID_BLE_SHIELD_TX);

            if (connBLEGattCharacteristic == null) {
                bleType = 1;
                connBLEGattCharacteristic = bluetoothGattService.getCharacteristic(UUID_BLE_SHIELD_TX_TWO);
                readCharacteristic = bluetoothGattService.getCharacteristic(UUID_BLE_SHIELD_RX_TWO);
            }
            // Notifications are enabled on RX_TWO for bleType 1 and on TX for bleType 0; a missing
            // characteristic in either layout drops the link.
            if (bleType == 1 && readCharacteristic != null) {
                if ((readCharacteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) > 0) {
                    setCharacteristicNotification(readCharacteristic, true);
                }
            } else if (bleType == 1 && readCharacteristic == null) {
                gatt.disconnect();
            } else if (connBLEGattCharacteristic != null) {
                if ((connBLEGattCharacteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) > 0) {
                    setCharacteristicNotification(connBLEGattCharacteristic, true);
                }
            } else {
                gatt.disconnect();
            }

        } else {
            Log.w(TAG, "ServicesDiscovered Failed: " + status);
            gatt.disconnect();
        }
    }

    public void readRssi(final boolean isRssi) {
        // The flag is stored first, so readRssi(false) stops the 100 ms polling when the next
        // scheduled run reads it.
        this.startReadRssi = isRssi;
        if (!isBLEAvailable || connBLEGatt == null) {
            Log.w(TAG, "BluetoothAdapter not initialized");
            return;
        }
        if (!isRssi) {
            return;
        }

        connBLEGatt.readRemoteRssi();
        // Each poll clears every pending myHandle task, so while polling runs no other delayed
        // work survives on that handler.
        myHandle.removeCallbacksAndMessages(null);
        myHandle.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isBLEAvailable && connBLEGatt != null) {
                    readRssi(startReadRssi);
                }

            }
        }, 100L);

    }

    // Calls the hidden BluetoothGatt.refresh method by reflection; false when there is no GATT,
    // the method is missing or the call throws.
    public boolean refreshDeviceCache() {
        if (connBLEGatt != null) {
            try {
                Method method = connBLEGatt.getClass().getMethod("refresh");
                if (method != null) {
                    boolean success = ((Boolean) method.invoke(connBLEGatt)).booleanValue();
                    Log.i(TAG, "Refresh GATT: " + success);
                    return success;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return false;
        }
        return false;
    }

    /**
     * Initial BluetoothAdapter
     */
    private void initBLE() {
        // Re-reads the adapter each time, so callers see the current on or off state rather than a
        // cached one.
        mBLEAdapter = BLEPermission.initBLE();
        boolean isEnabled = false;
        if (mBLEAdapter != null) {
            isEnabled = mBLEAdapter.isEnabled();
        }

        if (mBLEAdapter == null || !isEnabled) {
            isBLEAvailable = false;
        } else {
            isBLEAvailable = true;
            // Colons are stripped so the value matches the "blemac" replies from the module.
            phoneMac = mBLEAdapter.getAddress().replace(":", "");
        }

        Log.e(TAG, ">>>> Init BLE, Avaliable: " + isBLEAvailable + ", Adapter: " + mBLEAdapter);

    }

    // Besides broadcasting, sets the session state to the action string; the characteristic
    // overload does not.
    private void sendBroadcast(String action) {
        SessionManager.getInstance().setState(action);
        sendBroadcast(new Intent(action));
    }

    private void sendBroadcast(String action, int rssi) {
        SessionManager.getInstance().setState(action);
        Intent intent = new Intent(action);
        intent.putExtra(EXTRA_RX_RSSI_DATA, rssi);
        sendBroadcast(intent);
    }

    /**
     * 发送广播，限定在本应用内
     *
     * @param intent
     */
    @Override
    public void sendBroadcast(Intent intent) {
        intent.setPackage(getPackageName());
        super.sendBroadcast(intent);
    }

    // Leaves the session state untouched and carries the raw value plus the UUID string.
    private void sendBroadcast(String action, BluetoothGattCharacteristic characteristic) {
        Intent intent = new Intent(action);
        intent.putExtra(EXTRA_RX_MSG_DATA, characteristic.getValue());
        intent.putExtra("uuid", characteristic.getUuid().toString());
        sendBroadcast(intent);
    }

    private void sendBroadcast(String action, Bundle extras) {
        SessionManager.getInstance().setState(action);
        Intent intent = new Intent(action);
        intent.putExtras(extras);
        sendBroadcast(intent);
    }

    @MainThread
    public boolean connectBLEDevice(String address, boolean autoConnect) {
        // The autoConnect flag stays set for every later connect, not only this one.
        this.autoConnect = autoConnect;
        return connectBLEDevice(address);
    }

    public boolean sendIntensity(int intensity) {
        // The intensity is zero-padded to three digits: 7 becomes setdistance007, 45 becomes
        // setdistance045.
        DecimalFormat df = new DecimalFormat("000");
        byte[] bytes = ("setdistance" + df.format(intensity)).getBytes();
        return sendDataToDevice(bytes, false);
    }

    public boolean sendCloseWindow(boolean autoClose) {
        // Sends autoclosewin or noautoclosewin.
        byte[] bytes = (autoClose ? "autoclosewin" : "noautoclosewin").getBytes();
        return sendDataToDevice(bytes, false);
    }

    private void sendPassword() {
        // Clearing myHandle also cancels the net-version loop and any pending discovery check
        // before the PIN loop starts.
        myHandle.removeCallbacksAndMessages(null);
        passwordCount = 0;
        myHandle.post(passwordPassRunnable);
    }

    public boolean sendAutoUnlock(int autoUnlock) {
        // The value is appended as decimal text: 1 sends useautokey1.
        byte[] bytes = ("useautokey" + autoUnlock).getBytes();
        return sendDataToDevice(bytes, false);
    }

    private void sendBind() {
        // binding stays true until a bind reply or the 5 s timer clears it; only the timer posts
        // ble_bind_time_out.
        binding = true;
        sendDataToDeviceRetry("request blebind".getBytes(), false);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (binding) {
                    binding = false;
                    EventBus.getDefault().post(new MessageEvent("ble_bind_time_out"));
                }
            }
        }, 1000 * 5);
    }

    private void sendUnBind() {
        sendDataToDeviceRetry("request bleunbind".getBytes(), false);
    }

    private boolean binding = false;

    // Replaces any running AutoPassThread with a new one for flag.
    private synchronized void sendCmdDelayed(@PassFlag int flag) {
        if (autoPassThread != null) {
            stopAutoPass();
        }
        autoPassThread = new AutoPassThread(flag);
        autoPassThread.start();
    }

    // Safe to call with no thread running; the reference is dropped after stopping it.
    private synchronized void stopAutoPass() {
        if (autoPassThread != null) {
            autoPassThread.stopAutoPass();
            autoPassThread = null;
        }
    }

    // Cancels the reply timer for state and lock commands.
    public void removeSendTimeOut() {
        myHandle.removeMessages(ON_GET_STATE_TIMEOUT);
    }

    // While set, sendReadVersion does nothing, the getversion timeout does not disconnect, and
    // discovery keeps links without the shield service.
    public void setProgramming(boolean programming) {
        isProgramming = programming;
    }

    public boolean setBleDeviceName(String name) {
        // Names of 1 to 16 characters are accepted and padded with spaces to 16: "abc" gets 13
        // spaces and is sent as name plus those 16 characters.
        int length = name.length();
        if (length > 16 || length == 0) {
            return false;
        }
        // 名称不足16位时用空格补齐
        char[] chars = new char[16 - length];
        Arrays.fill(chars, ' ');

        byte[] bytes = ("name" + name + new String(chars)).getBytes();
        return sendDataToDevice(bytes, false);
    }

    // Sends get_v through the paced writer.
    public void sendReadPower() {
        Log.e(TAG, ">>>>> Send read power: get_v");

        sendDataToDeviceRetry("get_v".getBytes(), false);
    }

    public boolean sendReadVersion() {
        // Returns false without sending while firmware programming runs.
        if (isProgramming) {
            return false;
        }
        Log.e(TAG, ">>>>> Send read version: getversion");

        return sendDataToDeviceRetry("getversion".getBytes(), false);
    }

    public void sendNetVersion() {
        // Builds the net-version payload for the current target with VersionPass and writes it
        // through the paced writer.
        byte[] bytes = VersionPass.versionPass(macAddress);
        Log.e(TAG, ">>>>> Send net version: " + new String(bytes) + "==>");
        sendDataToDeviceRetry(bytes, false);
    }

    public void sendVerifyPwd() {
        // Needs connBLEDevice to be set, since the PIN is looked up by its address.
        String devicePIN = SessionManager.getInstance().getDevicePIN(connBLEDevice.getAddress());
        sendDataToDeviceRetry(devicePIN.getBytes(), false);
        Log.e(TAG, ">>>>>  Send verify pwd");
    }

    public void sendDeviceSettingInfo() {
        // Waits 500 ms on its own main-looper handler before asking for the setting state.
        new Handler(Looper.getMainLooper())
                .postDelayed(() -> sendDataToDeviceRetry("getsetstate".getBytes(), false), 500L);
    }

    public void saveDebugInfo(final String message) {
        // Writes to a separate debug log, not the BLE log.
        FileUtils.saveDebugInfo(message, "black_cat_debug_log.txt");
    }

    // data must hold at least two bytes, since its first two are compared before any null check. A
    // command whose leading bytes match the state query, unlock or lock is preceded by a state
    // query, and the command follows 200 ms later only if that query was accepted.
    public boolean sendDataToDevice(byte[] data, boolean needResponse) {

        // 状态查询、开锁、关锁指令前先发送一次状态查询
        if (data[0] == HomeUtil.getMachineState[0] && data[1] == HomeUtil.getMachineState[1] ||
                data[0] == HomeUtil.unLock[0] && data[1] == HomeUtil.unLock[1] ||
                data[0] == HomeUtil.lock[0] && data[1] == HomeUtil.lock[1]) {
            boolean onSuccess = sendDataToDeviceRetry(HomeUtil.getMachineState, needResponse);
            if (onSuccess)
                sendDataHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        sendDataToDeviceRetry(data, needResponse);
                    }
                }, 200L);
            return onSuccess;
        }
        return sendDataToDeviceRetry(data, needResponse);
    }

    // Single path for paced writes: checks the GATT, waits out the minimum spacing, writes, then
    // runs the write bookkeeping synchronously.
    private boolean sendDataToDeviceRetry(byte[] data, boolean needResponse) {
        if (data == null) {
            Log.e(TAG, "Write data is NULL");
            return false;
        }
        // Without a write characteristic or GATT the link is treated as gone and closed, which
        // also broadcasts a disconnect.
        if (connBLEGattCharacteristic == null || connBLEGatt == null) {
            Log.e(TAG, "WriteCharacteristic is NULL");
            FileUtils.saveDebugInfo("WriteCharacteristic is NULL " + ParseCarStatusMsgUtils.bytesToHexString(data), BLE_LOG_FILE_NAME);
            close(connBLEGatt);
            return false;
        }
        // A session that is not connected also leads to close instead of a write.
        if (SessionManager.getInstance().isConnected()) {
            // Writes closer than 201 ms are deferred: last write at 1000 ms and now 1050 ms gives
            // a 151 ms delay, so it runs at 1201 ms. The call returns true without knowing the
            // later result.
            if (System.currentTimeMillis() - lastSendDataTime <= 200) {
                sendDataHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        sendDataToDeviceRetry(data, needResponse);
                    }
                }, lastSendDataTime + 201 - System.currentTimeMillis());
                return true;
            }

            if (new String(data).startsWith("pass")) {
                Logger.e(TAG, "发送了修改密码命令");
            }
            connBLEGattCharacteristic.setValue(data);
            boolean result = connBLEGatt.writeCharacteristic(connBLEGattCharacteristic);

            Log.d(TAG, "+++++ Send to dev: " + ParseCarStatusMsgUtils.bytesToHexString(data));
            FileUtils.saveDebugInfo("zzz" + ParseCarStatusMsgUtils.bytesToHexString(data), BLE_LOG_FILE_NAME);
            // The write result is fed to onCharacteristicWrite, which starts the keep-alive and
            // reply timers or drops the link on failure.
            onCharacteristicWrite(connBLEGatt, connBLEGattCharacteristic, result ? BluetoothGatt.GATT_SUCCESS : -1);
            return result;
        } else {
            Log.e(TAG, "Device do not connect");
            FileUtils.saveDebugInfo("Device do not connect" + ParseCarStatusMsgUtils.bytesToHexString(data), BLE_LOG_FILE_NAME);
            close(connBLEGatt);
            return false;
        }
    }

    @MainThread
    public void startScanDevice() {
        // A manual scan first drops the current link without reconnecting and clears all pending
        // work, so scanning never competes with a connection.
        isScanBLEDevice = true;
        sendBroadcast(ACTION_GATT_DISCONNECTED);
        disconnectBLEDevice(false);
        myHandle.removeCallbacksAndMessages(null);
        ackHandler.removeCallbacksAndMessages(null);
        initBLE();
        if (!isBLEAvailable) {
            Log.e(TAG, "BLE is not avaliable !");
            if (listener != null)
                listener.onNoPermission();
            return;
        }
        mBLEDeviceList.clear();
        if (listener != null)
            listener.onStart();
        // Uses the legacy LE scan API with mLeScanCallback, which keeps only DFSX devices.
        mBLEAdapter.startLeScan(mLeScanCallback);
        Log.e(TAG, "start scan ble");
        // Stops after SCANNING_PERIOD_TIME (3 s) and hands the collected list to the listener.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                initBLE();
                if (!isBLEAvailable) {
                    return;
                }
                mBLEAdapter.stopLeScan(mLeScanCallback);
                isScanBLEDevice = false;
                if (listener != null)
                    listener.onComplete(mBLEDeviceList);
            }
        }, SCANNING_PERIOD_TIME);
    }

    /**
     * 停止扫描附近设备
     */
    @MainThread
    public void stopScanDevices() {
        // Stops both the LE scan and any classic discovery, then reports the results collected so
        // far.
        isScanBLEDevice = false;
        if (!isBLEAvailable) {
            Log.e(TAG, "BLE is not avaliable !");
            return;
        }
        if (mBLEAdapter != null) {
            mBLEAdapter.stopLeScan(mLeScanCallback);
            mBLEAdapter.cancelDiscovery();
            if (listener != null)
                listener.onComplete(mBLEDeviceList);
        }
    }

    // Only one listener is kept; a new one replaces the old.
    public void setOnScanningDeviceListener(OnScanningBLEDeviceListener l) {
        listener = l;
    }

    // Removes the listener only if it is the one currently set, so a stale caller cannot remove a
    // newer listener.
    public void removeOnScanningDeviceListener(OnScanningBLEDeviceListener l) {
        if (listener == l) {
            listener = null;
        }
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    // Requires a logged-in session in auto-bond or add mode, then clears pending work and
    // reconnects to the latest saved device.
    public void startAutoReconnect() {
        if (!SessionManager.getInstance().isLogin()) {
            return;
        }
        if (!(SessionManager.getInstance().isAutoBond() || SessionManager.getInstance().isAddMod())) {
            return;
        }
        myHandle.removeCallbacksAndMessages(null);
        autoReconnect(SessionManager.getInstance().getLatestDeviceMac());
    }

    // Clears every pending myHandle task, not only reconnect work, and stops the mac scan.
    public void stopAutoReconnect() {
        myHandle.removeCallbacksAndMessages(null);
        stopScanWithMac();
    }

    /**
     * 断开当前连接，向上次连接的设备发起重连
     */
    public void startScanWithMac() {
        // Despite the name, no scan is started here: the old GATT is closed and a direct connect
        // request is queued on myHandle.
        if (inDelay) {
            return;
        }
        try {
            if (SessionManager.getInstance().isAutoBond() || SessionManager.getInstance().isAddMod()) {
                sendBroadcast(ACTION_GATT_DISCONNECTED);
                close(connBLEGatt);
                myHandle.removeCallbacksAndMessages(null);
                isScanWithMac = false;
                if (!isAutoConnect(macAddress) && !ApplicationUtils.isAppForeground()) {
                    return;
                }
                initBLE();
                if (!isBLEAvailable) {
                    return;
                }
                if (!TextUtils.isEmpty(SessionManager.getInstance().getLatestDeviceMac())) {
                    macAddress = SessionManager.getInstance().getLatestDeviceMac();
                }
                isQuickConnect = false;
                Message msg = myHandle.obtainMessage();
                msg.what = BLUE_GATT_CONNECT_REQUEST;
                msg.obj = macAddress;
                myHandle.sendMessage(msg);
            }
        } catch (Exception e) {
            // If any step throws, the same sequence runs once more from here.
            if (SessionManager.getInstance().isAutoBond() || SessionManager.getInstance().isAddMod()) {
                sendBroadcast(ACTION_GATT_DISCONNECTED);
                close(connBLEGatt);
                myHandle.removeCallbacksAndMessages(null);
                isScanWithMac = false;
                if (!isAutoConnect(macAddress) && !ApplicationUtils.isAppForeground()) {
                    return;
                }
                initBLE();
                if (!isBLEAvailable) {
                    return;
                }
                if (!TextUtils.isEmpty(SessionManager.getInstance().getLatestDeviceMac())) {
                    macAddress = SessionManager.getInstance().getLatestDeviceMac();
                }
                isQuickConnect = false;
                Message msg = myHandle.obtainMessage();
                msg.what = BLUE_GATT_CONNECT_REQUEST;
                msg.obj = macAddress;
                myHandle.sendMessage(msg);
                stopScanWithMac();
            }
        }
    }

    // Also refreshes adapter state via initBLE; with BLE off the scanner is not touched and
    // isScanWithMac keeps its value.
    public void stopScanWithMac() {
        myHandle.removeCallbacksAndMessages(null);
        initBLE();
        if (isBLEAvailable) {
            mBLEAdapter.getBluetoothLeScanner().stopScan(getScanWithMacCallback());
            isScanWithMac = false;
        }
    }

    private void onScanWithMacCallBack(ScanResult scanResult) {
        // Results for any other device are ignored.
        String mac = TextUtils.isEmpty(macAddress) ? SessionManager.getInstance().getLatestDeviceMac() : macAddress;
        if (scanResult.getDevice().getAddress().equalsIgnoreCase(mac)) {
            enableQuickLock();
            int aveRssi = 0;
            Log.e(TAG, "ScanResult ====> " + scanResult.toString());
            FileUtils.saveDebugInfo("ScanResult ====> " + scanResult.toString(), BLE_LOG_FILE_NAME);

            // 环形记录信号强度，下标0为写入位置
            if (scanRssi[0] == 0) {
                scanRssi[0] = 1;
            } else if (scanRssi[0] < scanRssi.length - 1) {
                scanRssi[0] = scanRssi[0] + 1;
            } else {
                scanRssi[0] = 1;
            }
            // Slot 0 cycles 1, 2, 1, 2 and selects where the new sample goes.
            scanRssi[scanRssi[0]] = scanResult.getRssi();
            // Averaging starts only when both sample slots are filled: the first result leaves
            // aveRssi at 0, the second with -80 and -84 gives -164 / 2 = -82.
            if (scanRssi[scanRssi.length - 1] != 0) {
                for (int i = 1; i < scanRssi.length; i++) {
                    aveRssi += scanRssi[i];
                }
                aveRssi /= (scanRssi.length - 1);
            }

            // An accepted average stops scanning, resets the attempt state and connects through
            // waitConnectClose; a weaker one keeps sampling.
            if (aveRssi != 0 && aveRssi >= CONNECT_LOW_RSSI) {
                myHandle.removeCallbacksAndMessages(null);
                stopScanWithMac();
                if (!isAutoConnect(mac) && !ApplicationUtils.isAppForeground()) {
                    return;
                }

                isQuickConnect = true;
                isAutoReConnect = true;
                isScanWithMac = false;
                autoReconnectCount = 0;
                scanRssi = new int[rssiArraySize];
                waitConnectClose(scanResult.getDevice().getAddress());
                Log.e(TAG, "onScanWithMacCallBack ==> send message :" + scanResult.getDevice().getAddress());
                FileUtils.saveDebugInfo("onScanWithMacCallBack ==> send message :" + scanResult.getDevice().getAddress(), BLE_LOG_FILE_NAME);
            } else {
                isQuickConnect = false;
            }
        }
    }

    // Read by the 100 ms RSSI polling task to decide whether to continue.
    private boolean startReadRssi = false;

    // Clears every pending myHandle task and starts discovery 100 ms later.
    public void startAutoDiscover() {
        myHandle.removeCallbacksAndMessages(null);
        myHandle.postDelayed(discoverServiceRunnable, 100L);
        Log.e(TAG, "*********** start auto discover with gatt : " + connBLEGatt + " ***********");
    }

    // Clears every pending myHandle task, not only discovery work.
    public void stopAutoDiscover() {
        myHandle.removeCallbacksAndMessages(null);
    }

    // Scan listener: onStart when a manual scan begins, onScanning per reported device, onComplete
    // with the collected list, onNoPermission when BLE is unavailable at start.
    public interface OnScanningBLEDeviceListener {
        void onComplete(ArrayList<MyBlueToothDevice> results);

        void onNoPermission();

        void onScanning(MyBlueToothDevice result);

        void onStart();
    }

    // Source-only marker for AutoPassThread flags such as BATTERY_PASS and VERSION_PASS; it
    // enforces no values.
    @Retention(RetentionPolicy.SOURCE)
    @Target({ElementType.PARAMETER, ElementType.FIELD})
    public @interface PassFlag {

    }

    @Retention(RetentionPolicy.SOURCE)
    @Target(ElementType.PARAMETER)
    public @interface ACTION_BLE_STATE {

    }

    // Returned by onBind so local clients can reach the service instance directly.
    public class BLEServiceBinder extends Binder {
        public BLEService getService() {
            return BLEService.this;
        }
    }

    // Background thread that repeats one read command (battery or version) every 500 ms.
    private class AutoPassThread extends Thread {
        private int flag;

        private volatile boolean isStart = true;

        AutoPassThread(@PassFlag int flag) {
            super("AutoPassThread");
            this.flag = flag;
        }

        @Override
        public void run() {
            Log.e(TAG, ">>>>> auto pass start <<<<<");
            int index = 0;
            // At most ten sends: index reaches 10 after ten 500 ms sleeps and the loop returns.
            while (isStart) {
                if (index >= 10) {
                    return;
                }
                Log.e(TAG, ">>>>> Send CMD to device delayed " + index + "<<<<<");
                if (flag == BATTERY_PASS) {
                    Log.e(TAG, ">>>>> Send CMD to device delayed " + " battery <<<<<");
                    sendReadPower();
                } else if (flag == VERSION_PASS) {
                    Log.e(TAG, ">>>>> Send CMD to device delayed " + " version <<<<<");
                    sendReadVersion();
                }
                try {
                    Thread.sleep(500L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                index++;
            }
        }

        /**
         * Interrupts a sleeping thread and clears isStart so the loop ends instead of sending
         * again.
         */
        public void stopAutoPass() {
            Log.e(TAG, ">>>>> auto pass " + flag + " destroy <<<<<");
            if (isAlive()) {
                interrupt();
            }
            isStart = false;
        }
    }
}
