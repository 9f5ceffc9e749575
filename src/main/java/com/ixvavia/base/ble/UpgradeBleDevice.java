/*
 * Upgrades the firmware of the connected BLE device: it probes the firmware URL, downloads the
 * image to a fixed path on external storage, then sends it in 16-byte blocks while a progress
 * dialog tracks the run. Background threads report to myHandler, whose start message calls
 * startPrepareUpgrade, which branches on BLEService's BLE type. Type 1 enables notifications in a
 * chain driven by mGattUpdateReceiver and sends a block whenever the device notifies on C2. Other
 * types write a command, reconnect, and send blocks on 20 ms ticks from handler. mFileBuffer,
 * mProgInfo, mProgramming and mode are shared across these steps.
 */
package com.ixvavia.base.ble;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.Toast;

import com.ixvavia.base.R;
import com.ixvavia.base.utils.CommonUtils;
import com.ixvavia.base.utils.Conversion;
import com.ixvavia.base.utils.ParseCarStatusMsgUtils;
import com.ixvavia.base.utils.SessionManager;
import com.ixvavia.base.utils.WakeLockUtil;
import com.ixvavia.library.http.HttpRequestProxy;
import com.ixvavia.library.utils.DialogHelpUtils;
import com.ixvavia.library.utils.EncryptUtils;
import com.ixvavia.library.utils.SPUtils;
import com.ixvavia.library.utils.ScreenUtils;
import com.ixvavia.library.utils.ToastHelper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

public class UpgradeBleDevice {

    public static final String TAG = UpgradeBleDevice.class.getSimpleName();
    /**
     * OAD characteristics for the type-1 path: C1 becomes the identify characteristic, C2 carries
     * image blocks and their notifications, and C4 reports the final status. mGattUpdateReceiver
     * compares the uuid extra of each broadcast against these strings.
     */
    public static final String UUID_C1 = "f000ffc1-0451-4000-b000-000000000000";
    public static final String UUID_C2 = "f000ffc2-0451-4000-b000-000000000000";
    public static final String UUID_C4 = "f000ffc4-0451-4000-b000-000000000000";
    /**
     * Shared with UpgradeDownloadCallBack. It is created by initDialog or on DOWNLOAD_START_FLAG,
     * and stopProgramming sets it to null so the next download builds a fresh one.
     */
    ProgressDialog upgradeDialog = null;
    Activity mContext;
    private BLEService mBLEService = null;
    /**
     * Filled from SessionManager in ble4StartOADUpdate and used for every later reconnect; it
     * stays null if that path never ran.
     */
    private String deviceMac = null;

    /**
     * True while blocks are being sent. Handler ticks and the type-1 notification handling do
     * nothing unless it is set, and clearing it inside onBlockTimer triggers stopProgramming.
     */
    private boolean mProgramming = false;
    /**
     * stopProgramming picks its toast from this value and then resets it to 0, so a failure must
     * be recorded before that call.
     */
    private int mode = 0;  // 0 = OK 1 = Failed.
    private ImgHdr mFileImgHdr = new ImgHdr();
    private ImgHdr mTargImgHdr = new ImgHdr();
    /**
     * Block cursor and timing for the current transfer. The start methods reset it, and either
     * onBlockTimer or the receiver advances it.
     */
    private ProgInfo mProgInfo = new ProgInfo();
    private Timer mTimer = null;
    private TimerTask mTimerTask = null;

    /**
     * One block packet: a 2-byte little-endian block index followed by 16 image bytes, 18 bytes in
     * all.
     */
    private static final int OAD_BUFFER_SIZE = 2 + 16;
    private static final int OAD_BLOCK_SIZE = 16;
    /**
     * Image lengths in the headers count 4-byte words, so a 16-byte block covers OAD_BLOCK_SIZE /
     * HAL_FLASH_WORD_SIZE = 4 words.
     */
    private static final int HAL_FLASH_WORD_SIZE = 4;
    private static final int OAD_IMG_HDR_SIZE = 8;
    /**
     * Milliseconds between block ticks on the timer path. It is also the per-tick step added to
     * elapsedTime and the basis of the time estimate.
     */
    private static final int PKT_INTERVAL = 20;
    /**
     * Caps the image at 256 KiB (0x40000 bytes); loadFile and loadBle5File read at most this many
     * bytes.
     */
    private static final int FILE_BUFFER_SIZE = 0x40000;

    /**
     * Message codes for myHandler; only 1, 3, 6 and 7 have cases there.
     */
    public static final int UPGRADE_PROGRESS_FLAG = 1; // upgrade progress code
    public static final int UPGRADE_FINISH_FLAG = 2; // upgrade finished code
    public static final int UPGRADE_START_FLAG = 3; // upgrade start code
    public static final int UNKNOWN_ERROR_CODE = 6; // unknown problem code
    public static final int DOWNLOAD_START_FLAG = 7; // find new bin file code
    public static final int UPGRADE_ERROR_PROCESS = 4; // upgrade error code
    public static final int UPGRADE_FINISH_END = 5;
    public static final int UPGRADE_START = 8;

    /**
     * Holds the whole downloaded image; onBlockTimer copies each block straight out of it at
     * mProgInfo.offset.
     */
    private final byte[] mFileBuffer = new byte[FILE_BUFFER_SIZE];
    /**
     * Reused for every block write, so each write sends the buffer's current contents.
     */
    private final byte[] mOadBuffer = new byte[OAD_BUFFER_SIZE];
    /**
     * Estimated transfer time in whole seconds, shown by displayStats.
     */
    private int mEstDuration = 0;
    private String downloadUrl = "http://firmware.example/download/QCarKey.bin";

    /**
     * Built by loadBle5File. ProgInfo.reset reads its length on the type-1 path, so loadBle5File
     * must succeed before reset runs.
     */
    private Img5Hdr mFileImg5Hdr = null;

    /**
     * Bound to the looper of the thread that constructs this object, so messages posted from the
     * request and download threads are handled there. Every case first clears all pending messages
     * and callbacks, so a queued progress update cannot land after a later state change.
     */
    @SuppressLint("HandlerLeak")
    Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UPGRADE_PROGRESS_FLAG:
                    removeCallbacksAndMessages(null);
                    if (upgradeDialog != null) {
                        upgradeDialog.setProgress(msg.arg1);
                    }
                    break;
                case UPGRADE_START_FLAG:// enter upgrade
                    removeCallbacksAndMessages(null);
                    Log.e("TAG", "enter upgrade start main thread ");
                    if (upgradeDialog != null) {
                        Log.e("TAG", "change the  dialog message");
                        upgradeDialog.setTitle("升级中...");
                        upgradeDialog.setProgress(0);
                        upgradeDialog.setMax(100);
                    }
                    // Marks programming as started in shared preferences; startProgramming,
                    // startBle5Programming and stopProgramming set it back to false.
                    SPUtils.put(mContext, mContext.getResources().getString(R.string.isstartprogrming), true);
                    startPrepareUpgrade();
                    break;
                case UNKNOWN_ERROR_CODE:
                    removeCallbacksAndMessages(null);
                    ToastHelper.showToast(R.string.check_error);
                    break;
                case DOWNLOAD_START_FLAG:
                    removeCallbacksAndMessages(null);
                    if (upgradeDialog == null) {
                        // Rebuilt here because stopProgramming sets upgradeDialog to null after an
                        // earlier run.
                        upgradeDialog = new ProgressDialog(mContext);
                        upgradeDialog.setTitle("下载中...");
                        upgradeDialog.setMax(100);
                        upgradeDialog.setProgress(0);
                        upgradeDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                        upgradeDialog.setCancelable(false);
                        upgradeDialog.setCanceledOnTouchOutside(false);
                    }

                    upgradeDialog.show();
                    // Window attributes are changed after show(). This centres the dialog at 80%
                    // of the width ScreenUtils reports; e.g. a width of 1080 gives 864.
                    WindowManager.LayoutParams lp = upgradeDialog.getWindow().getAttributes();
                    lp.gravity = Gravity.CENTER;
                    lp.width = (int) (ScreenUtils.getScreenWidth() * 0.8);
                    upgradeDialog.getWindow().setAttributes(lp);
                    downLoadBin();
                    break;
            }
        }
    };

    /**
     * One-shot guard for the polling thread in startTest. It starts true and is cleared when the
     * OAD services appear, which also ends that loop.
     */
    private boolean flag_imageA_service = true;

    /**
     * Registers mGattUpdateReceiver at once, so GATT broadcasts reach this object from
     * construction until stopProgramming unregisters it.
     */
    public UpgradeBleDevice(Activity context, String downloadUrl) {
        this.mContext = context;
        this.downloadUrl = downloadUrl;
        mBLEService = BLEService.getBLEService();
        mContext.registerReceiver(mGattUpdateReceiver, initGattUpdateIntentFilter());
        initDialog();
    }

    private List<BluetoothGattService> mServiceList = null;
    private boolean mServiceOk = false;
    /**
     * Found by checkOad or ble5StartOADUpdate and kept across calls; checkOad stops scanning once
     * both are set.
     */
    private BluetoothGattService mOadService, mConnControlService;

    private BluetoothGattCharacteristic mCharBlock = null;
    private BluetoothGattCharacteristic mCharIdentify = null;
    private BluetoothGattCharacteristic mCharConnReq = null;
    private List<BluetoothGattCharacteristic> mCharListOad = null;
    private List<BluetoothGattCharacteristic> mCharListCc = null;

    /**
     * Moves a non-type-1 device into its OAD image. If the TX characteristic is missing and
     * exactly four services are present, the update starts directly. Otherwise it writes the text
     * command 'goimagea', drops the link, and reconnects two seconds later, so service discovery
     * reaches mGattUpdateReceiver and check().
     */
    @SuppressLint("MissingPermission")
    private void ble4StartOADUpdate() {
        BluetoothGattCharacteristic mBGCharacter = getBTGattCharacteristic();

        if (mBGCharacter == null) {
            if (mBLEService != null) {
                // Four services is the layout checkOad also requires; with any other count nothing
                // happens here.
                if (mBLEService.getSupportedGattServices().size() == 4) {
                    checkOad();
                    startOADUpdate();
                }
                return;
            }
        }
        Log.e("TAG", "is mBGCharacter null ? ==" + mBGCharacter.getUuid());
        if (mBLEService != null && mBGCharacter != null) {
            Log.i(TAG, "goimagea");
            mBGCharacter.setValue("goimagea");
            boolean success = mBLEService.writeCharacteristic(mBGCharacter);
            Log.e("TAG", "write  Characteristic ? ====" + success);
            if (success) {
                Log.e("TAG", "if true ? send the upgrade cmd to device ");
                // Kept in a field because the delayed runnable below cancels discovery on it.
                bleAdapter = mBLEService.getmBLEAdapter();
                deviceMac = SessionManager.getInstance().getLatestDeviceMac();
                try {
                    // writeCharacteristic only starts an asynchronous write. This one-second pause
                    // blocks the calling thread between that start and the disconnect.
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // After the disconnect the service is marked as programming, and discovery runs
                // for two seconds. Then discovery is cancelled, the old GATT is closed, and the
                // saved MAC is reconnected.
                mBLEService.disconnectBLEDevice(false);
                mBLEService.setProgramming(true);
                if (bleAdapter != null)
                    bleAdapter.startDiscovery();
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        bleAdapter.cancelDiscovery();
                        mBLEService.closeBLEGatt();
                        mBLEService.connectBLEDevice(deviceMac);
                    }
                }, 2000);
            }
        }

    }

    /**
     * Type 1 takes the notification-driven path; any other value takes the command-and-reconnect
     * path.
     */
    private void startPrepareUpgrade() {
        Log.e("TAG", "startPrepareUpgrade");
        int type = BLEService.getBLEService().getBleType();
        if (type == 1) {
            ble5StartOADUpdate();
        } else {
            ble4StartOADUpdate();
        }

    }

    /*升级BLE5.0设备*/
    private void ble5StartOADUpdate() {
        // Only prepares the type-1 transfer: it looks up the three OAD characteristics and enables
        // notifications on the identify one. The descriptor-write broadcast for that request
        // continues the chain in mGattUpdateReceiver, which enables C2, then C4, and then loads
        // and starts the image.
        Log.e("TAG", "======>  enter BLE 5.0 upgrade process");
        if (mBLEService != null) {
            mOadService = mBLEService.getOadService();
            // High connection priority shortens the connection interval during the transfer; it
            // needs API 21, which the two checks together require.
            if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.KITKAT) {
                BluetoothGatt bleGatt = mBLEService.getConnBLEGatt();
                if (bleGatt != null) {
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                        bleGatt.requestConnectionPriority(BluetoothGatt.CONNECTION_PRIORITY_HIGH);
                    }
                }
            }
            if (mOadService != null) {
                mCharIdentify = mOadService.getCharacteristic(UUID.fromString(UUID_C1));
                mCharBlock = mOadService.getCharacteristic(UUID.fromString(UUID_C2));
                mCharStatus = mOadService.getCharacteristic(UUID.fromString(UUID_C4));


                mCharStatus.setWriteType(16);
                // Blocks go out without a write response; on this path the device's C2
                // notifications pace the transfer instead.
                mCharBlock.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
                Log.e("TAG", "mCharIdentify  is  " + mCharIdentify.getUuid());
                mBLEService.setCharacteristicNotification(mCharIdentify, true);
            } else {
                // Without the OAD service nothing further starts, and the dialog is left as it is.
                Log.e("TAG", "======> 升级服务发现失败====");
            }

        }
    }


    /**
     * Returns null when the service or its TX characteristic is absent; ble4StartOADUpdate then
     * checks the service count instead of sending the command.
     */
    private BluetoothGattCharacteristic getBTGattCharacteristic() {
        BluetoothGattCharacteristic mBGCharacter = null;
        BluetoothGattService mBluetoothGattService = mBLEService.getSupportedGattService();
        if (mBluetoothGattService != null) {
            mBGCharacter = mBluetoothGattService.getCharacteristic(BLEProfile.UUID_BLE_SHIELD_TX);
        }
        return mBGCharacter;
    }

    /**
     * Runs after service discovery on a reconnect during an upgrade. When checkOad finds the OAD
     * layout, startTest begins polling for it; auto reconnect is started in both cases.
     */
    private void check() {
        try {
            Thread.sleep(200);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        if (checkOad()) {
            startTest();//go imagea
            mBLEService.startAutoReconnect();
        } else {
            mBLEService.startAutoReconnect();
        }
    }


    public void startTest() {

        // Waits three seconds, then polls on a new thread every 500 ms until four services are
        // reported. The first time they are, it clears the flag and starts the update, and the
        // loop ends on its next check. While they never appear, the thread keeps polling.
        myHandler.postDelayed(new Runnable() {
            public void run() {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        while (flag_imageA_service) {
                            if (mBLEService != null) {
                                List<BluetoothGattService> services = mBLEService.getSupportedGattServices();
                                if (services != null && services.size() == 4) {
                                    if (flag_imageA_service) {
                                        // Cleared before starting, so only one pass calls
                                        // startOADUpdate.
                                        flag_imageA_service = false;
                                        checkOad();
                                        startOADUpdate();
                                    }
                                }
                            }
                            try {
                                Thread.sleep(500);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }).start();
            }
        }, 3000);

    }

    private BluetoothAdapter bleAdapter;

    /**
     * Scans the reported services for the OAD and connection-control UUIDs. It returns true only
     * when both are known and exactly four services exist. Found services stay in fields, so one
     * found on an earlier call still counts.
     */
    public boolean checkOad() {

        mServiceList = mBLEService.getSupportedGattServices();

        if (mServiceList != null && mServiceList.size() > 0) {
            Log.i(TAG, "mServiceList size = " + mServiceList.size());
            for (int i = 0; i < mServiceList.size(); i++) {
                // Stops scanning once both are known, including from an earlier call.
                if (mOadService != null && mConnControlService != null) {
                    break;
                }
                BluetoothGattService srv = mServiceList.get(i);
                Log.e("TAG", "uuid of the srv is ====" + srv.getUuid());
                if (srv.getUuid().equals(BLEGattInfo.OAD_SERVICE_UUID)) {
                    mOadService = srv;
                    Log.e("TAG", "222222222" + (mOadService == null));
                }

                if (srv.getUuid().equals(BLEGattInfo.CC_SERVICE_UUID)) {
                    mConnControlService = srv;
                    Log.e("TAG", "3333333333333" + (mConnControlService == null));
                }
            }
        }
        boolean flag;
        if (mServiceList == null || mServiceList.size() != 4 || mOadService == null || mConnControlService == null) {
            flag = false;
        } else {
            flag = true;
        }
        return flag;
    }

    /**
     * Probes the firmware URL on a new thread before downloading. A 200 whose body is exactly 'Not
     * Found Error 404' posts UNKNOWN_ERROR_CODE, and any other 200 posts DOWNLOAD_START_FLAG. A
     * non-200 code or an exception is only logged, so the user sees nothing.
     */
    public void requestGet() {
        new Thread() {
            public void run() {
                super.run();
                try {
                    URL url = new URL(downloadUrl);
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    conn.setConnectTimeout(5000);
                    conn.setReadTimeout(5000);
                    conn.setUseCaches(true);
                    conn.setRequestMethod("GET");
                    conn.setRequestProperty("Content-Type", "application/json");
                    conn.addRequestProperty("Connection", "Keep-Alive");
                    conn.connect();
                    int code = conn.getResponseCode();
                    if (code == 200) {
                        InputStream is = conn.getInputStream();
                        // streamToString closes the stream and returns null on a read error. Null
                        // does not equal the error text, so it counts as a found image.
                        String result = streamToString(is);
                        if ("Not Found Error 404".equals(result))
                            myHandler.sendEmptyMessage(UNKNOWN_ERROR_CODE);
                        else
                            myHandler.sendEmptyMessage(DOWNLOAD_START_FLAG);
                        conn.disconnect();
                    } else {
                        Log.e("TAG", "请求失败");
                    }
                } catch (Exception e) {
                    Log.e(TAG, e.toString());
                }
            }
        }.start();
    }

    /**
     * Only viewId 1 acts, and only when a network is available; any other id, or no network,
     * leaves everything unchanged.
     */
    public void showVerifyDialog() {
        new DialogHelpUtils(mContext).showTipDialog("蓝牙升级", "升级过程中无法蓝牙控车，请谨慎操作！", "取消", "开始升级", true, viewId -> {
            switch (viewId) {
                case 1:
                    if (CommonUtils.isNetWorkAvailable(mContext)) {
                        requestGet();
                    }
                default:
                    break;
            }
        });
    }

    /**
     * One fixed name shared by createFile, downLoadBin, loadFile and loadBle5File, so each run
     * replaces the previous image.
     */
    public static String getFileName() {
        return "HeiMao.bin";
    }

    /**
     * Creates the directory if missing (one level only) and deletes any earlier image so the
     * download starts from an empty path. It returns false when the directory cannot be made or
     * the old file cannot be deleted, and downLoadBin then aborts.
     */
    public boolean createFile() {
        boolean flag = false;
        File fileDir = new File("/sdcard/QCarkey");
        if (!fileDir.exists()) {
            flag = fileDir.mkdir();
        } else {
            flag = true;
        }
        if (flag) {
            File file = new File("/sdcard/QCarkey/" + getFileName());
            if (file.exists())
                return file.delete();
            else
                return true;
        } else
            return false;
    }

    /**
     * Set only on the type-1 path; its notifications carry the final result.
     */
    private BluetoothGattCharacteristic mCharStatus;

    /**
     * Starts the timer-driven transfer after checkOad has found both services. It needs exactly
     * two OAD characteristics, taken as identify then block by list position, and at least three
     * connection-control ones. Otherwise it records a failure and ends programming on the UI
     * thread.
     */
    public void startOADUpdate() {
        Log.e("TAG", "enter upgrade process");
        if (mOadService == null || mConnControlService == null) {
            Log.i(TAG, "mOadService || mConnControlService = null");
            ToastHelper.showToast("请尝试重新下载更新");
            // With a service missing, it only asks for a reconnect to the saved MAC.
            mBLEService.connectBLEDevice(deviceMac);
            return;
        }
        mCharListOad = mOadService.getCharacteristics();
        mCharListCc = mConnControlService.getCharacteristics();
        mServiceOk = ((mCharListOad.size() == 2) && (mCharListCc.size() >= 3));
        if (mServiceOk) {
            mCharIdentify = mCharListOad.get(0);
            mCharBlock = mCharListOad.get(1);
            // On this path onBlockTimer advances without waiting for these notifications.
            mBLEService.setCharacteristicNotification(mCharBlock, true);

            mCharConnReq = mCharListCc.get(1);
            Log.i(TAG, "UUID OK");
        } else {
            mode = 1;
            mContext.runOnUiThread(this::stopProgramming);
            return;
        }
        if (loadFile()) {
            startProgramming();
        } else {
            // A load failure dismisses the dialog but leaves mProgramming and mode untouched.
            if (upgradeDialog != null && upgradeDialog.isShowing()) {
                upgradeDialog.dismiss();
            }
            ToastHelper.showToast("加载文件失败");
        }
    }

    /**
     * Reads the image into mFileBuffer and fills mFileImgHdr from its header, following the layout
     * in the comment on loadBle5File. Version comes from bytes 4–5, length in words from bytes
     * 6–7, and the uid from bytes 8–11. Only an IOException fails it; a short read is accepted as
     * it is.
     */
    private boolean loadFile() {
        File file;
        FileInputStream in;

        // Open the file and read the header and entire content.
        try {
            file = new File("/sdcard/QCarkey/" + getFileName());
            in = new FileInputStream(file);
            in.read(mFileBuffer, 0, mFileBuffer.length);
            in.close();
        } catch (IOException e) {
            return false;
        }
        // Copy file data to image header structure for processing.
        mFileImgHdr.version = Conversion.buildUint16(mFileBuffer[5], mFileBuffer[4]);
        mFileImgHdr.length = Conversion.buildUint16(mFileBuffer[7], mFileBuffer[6]);
        // An odd version marks image B and an even one image A; e.g. version 0x0003 gives 'B'.
        mFileImgHdr.imageType = ((mFileImgHdr.version & 0x0001) == 0x01) ? 'B' : 'A';
        System.arraycopy(mFileBuffer, OAD_IMG_HDR_SIZE,
                mFileImgHdr.uid, 0, 4);
        // Calculate rough transfer time assuming 20 ms interval.
        mEstDuration = mFileImgHdr.length * PKT_INTERVAL * 4 / OAD_BLOCK_SIZE / 1000;
        // displayStats changes the dialog, so it is posted to the UI thread.
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                displayStats();
            }
        });
        return true;
    }

    /**
     * Writes the identify packet, resets the block cursor and sends the first tick. After that,
     * onBlockTimer schedules each following tick itself.
     */
    private void startProgramming() {
        mProgramming = true;
        SPUtils.put(mContext, mContext.getResources().getString(R.string.isstartprogrming), false);
        // Set Image Identify
        byte[] buf = new byte[OAD_IMG_HDR_SIZE + 4];
        // The 12-byte identify packet holds version and length little-endian in bytes 0–3 and the
        // uid in bytes 4–7; bytes 8–11 stay zero.
        buf[0] = Conversion.loUint16(mFileImgHdr.version);
        buf[1] = Conversion.hiUint16(mFileImgHdr.version);
        buf[2] = Conversion.loUint16(mFileImgHdr.length);
        buf[3] = Conversion.hiUint16(mFileImgHdr.length);
        System.arraycopy(mFileImgHdr.uid, 0, buf, 4, 4);
        mCharIdentify.setValue(buf);
        mCharIdentify.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
        mBLEService.writeCharacteristic(mCharIdentify);
        // reset must follow loadFile because it derives blockCount from mFileImgHdr.length.
        mProgInfo.reset();
        mBLEService.setProgramming(true);
        // Message 1 is the tick handled by handler; this one sends block 0.
        handler.sendEmptyMessage(1);
        WakeLockUtil.acquireWakeLockSCREENON(mContext);
    }

    /**
     * Reads the image and builds a fresh Img5Hdr whose length and CRC come from the byte count
     * actually read. It returns false only on an IOException; the receiver then dismisses the
     * dialog.
     */
    private boolean loadBle5File() {
        // 格式为  [CRC_low][CRC_high][CRCS_low][CRCS_high] [VER_low][VER_high][LEN_low][LEN_high] [UID0][UID1][UID2][UID3] [ResrvLow][ResrvHigh][PageNo][Flag]
        boolean flag = false;
        try {
            File file = new File("/sdcard/QCarkey/" + getFileName());
            FileInputStream in = new FileInputStream(file);
            int n = in.read(mFileBuffer, 0, mFileBuffer.length);
            in.close();
            Log.e(TAG, EncryptUtils.bytes2HexString(mFileBuffer));
            mFileImg5Hdr = new Img5Hdr(mFileBuffer, n);
            // Same estimate as loadFile, taken from the word count in Img5Hdr.
            mEstDuration = mFileImg5Hdr.length * PKT_INTERVAL * 4 / OAD_BLOCK_SIZE / 1000;
            mContext.runOnUiThread(
                    new Runnable() {
                        @Override
                        public void run() {
                            displayStats();
                        }
                    }
            );
            flag = true;
        } catch (IOException e) {

        }
        return flag;

    }

    /**
     * Writes the 16-byte header to the identify characteristic and arms the transfer without
     * sending a tick. On this path the device's C2 notifications, handled in mGattUpdateReceiver,
     * trigger every block. A missing identify characteristic ends a running upgrade as failed and
     * otherwise returns quietly.
     */
    private void startBle5Programming() {
        if (mCharIdentify == null) {
            if (mProgramming) {
                mode = 1;
                stopProgramming();
            }
            return;
        }

        mProgramming = true;
        SPUtils.put(mContext, mContext.getResources().getString(R.string.isstartprogrming), false);
        Log.e("TAG_UPGRADE", "第一次" + ParseCarStatusMsgUtils.bytesToHexString(mFileImg5Hdr.toBytes()));
        mCharIdentify.setValue(mFileImg5Hdr.toBytes());
        mBLEService.writeCharacteristic(mCharIdentify);
        // reset takes blockCount from mFileImg5Hdr.length here, since the BLE type is 1.
        mProgInfo.reset();
        mBLEService.setProgramming(true);
        WakeLockUtil.acquireWakeLockSCREENON(mContext);
    }

    private void displayStats() {
        // eta holds elapsed whole seconds, so the title shows elapsed over estimated seconds; e.g.
        // elapsedTime 4000 ms with an estimate of 163 gives '4/163'.
        int eta = mProgInfo.elapsedTime / 1000;
        int rate = 0;
        if (eta > 0) {
            rate = mProgInfo.offset / eta;
        }
        if (upgradeDialog != null && upgradeDialog.isShowing()) {
            upgradeDialog.setTitle("升级剩余时间" + eta + "/" + mEstDuration + " 秒");
        }
    }

    /**
     * The 16-byte header for the type-1 transfer, laid out as in the format comment on
     * loadBle5File.
     */
    private class Img5Hdr {
        short crc;
        short crcComplement;
        short version;
        int length;
        byte[] uid;
        byte imageType;
        short address;

        Img5Hdr(byte[] data, int len) {
            this.uid = new byte[4];
            this.address = 0;
            this.imageType = 1; // 'A'
            // len is the number of bytes read, so length counts 4-byte words; e.g. 12000 bytes
            // give 3000. It must be set before computeCrc, which reads this.length to find the
            // end.
            this.length = len / 4;
            this.version = 0; // 2 lsb's means A (default), don't care
            this.uid[3] = 0x45; // reserved
            this.uid[2] = 0x45;
            this.uid[1] = 0x45;
            this.uid[0] = 0x45;
            this.crc = computeCrc(0, data);
            // -1 as a short is 0xFFFF, all ones.
            this.crcComplement = -1; // 0xFFFF
            Log.e("TAG", "ImgHdr.len = " + this.length);
            Log.e("TAG", "ImgHdr.ver = " + this.version);
            Log.e("TAG", String.format("ImgHdr.uid = %02x%02x%02x%02x", this.uid[0], this.uid[1], this.uid[2], this.uid[3]));
            Log.e("TAG", "ImgHdr.addr = " + this.address);
            Log.e("TAG", "ImgHdr.imgType = " + this.imageType);
            Log.e("TAG", String.format("ImgHdr.crc0 = %04x", this.crc));
        }

        /**
         * Convert Img5Hdr to block suitable for BLE write
         *
         * @return byte array
         */
        byte[] toBytes() {
            // Every value goes low byte first. All four uid bytes are equal, so repeating uid[0]
            // gives the same bytes, and length is cut to 16 bits.
            byte[] buf = new byte[16];
            buf[0] = Conversion.loUint16(crc);
            buf[1] = Conversion.hiUint16(crc);
            buf[2] = Conversion.loUint16(crcComplement);
            buf[3] = Conversion.hiUint16(crcComplement);
            buf[4] = Conversion.loUint16(version);
            buf[5] = Conversion.hiUint16(version);
            buf[6] = Conversion.loUint16((short) length);
            buf[7] = Conversion.hiUint16((short) length);
            buf[8] = buf[9] = buf[10] = buf[11] = uid[0];
            buf[12] = Conversion.loUint16(address);
            buf[13] = Conversion.hiUint16(address);
            buf[14] = imageType;
            buf[15] = (byte) 0xFF;

            return buf;
        }

        /**
         * CRC-16 (polynomial 0x1021) over the image, processed in 4096-byte banks.
         */
        short computeCrc(int start, byte[] buf) {
            // Walks the image in 4096-byte banks of 1024 words from bank start, feeding each byte
            // to crcStep except the first four of the first bank. It stops at byte offset length ×
            // 4. E.g. start 0 and length 3000 give 3000/1024 = 2, so the end is bank 2 at i =
            // (3000 − 2048) × 4 = 3808: offset 8192 + 3808 = 12000, the image size.
            short crc;
            long fileOffset;
            int i = 0;
            byte ccByte = 0;
            fileOffset = start * 4096;

            crc = 0x0000;
            for (int bank = start; ; bank++) {
                for (i = 0; i < 4096; i++) {
                    if ((bank == start) && (i == 0)) {
                        // i becomes 3 and the loop increment makes it 4, so bytes 0–3, where the
                        // CRC fields sit, are skipped.
                        i += 3; // CRC is calculated skipping first 4 bytes
                        continue;
                    }

                    // The (byte) casts hold because mFileBuffer limits length to 65536 words, at
                    // most 64 banks. The end test runs before the read, so the byte at offset
                    // length × 4 is never read.
                    if ((bank == (start + (byte) (this.length / 1024)))
                           && ((short) i == (this.length - ((byte) (this.length / 1024))
                            * 1024) * 4)) {

                        // CRC Calculation End condition
                        // insert two 0x00 bytes at end, to meet alignment at word boundary
                        crc = crcStep(crc, ccByte);
                        // ccByte is still 0, so two zero bytes go in. Since data bits enter at the
                        // low end of the register, these 16 zero bits also push the last data bits
                        // through before the result is returned.
                        crc = crcStep(crc, ccByte);

                        return crc;
                    }

                    crc = crcStep(crc, buf[(int) (i + fileOffset)]);
                }
                fileOffset = (bank + 1) * 4096;
            }
        }

        /**
         * Shifts one byte into the 16-bit register, most significant bit first. Each step records
         * bit 15, shifts left, moves the next data bit into bit 0, and XORs in 0x1021 if bit 15
         * was set; the compound shift on a short drops bit 16.
         */
        short crcStep(short crc, byte crcDatIn) {
            byte j;
            boolean cflag;
            for (j = 0; j < 8; j++) {
                cflag = ((crc & 0x8000) == 0x8000) ? true : false;
                crc <<= 1;
                if ((crcDatIn & 0x80) == 0x80) crc |= 1;
                if (cflag) crc ^= 0x1021;
                crcDatIn <<= 1;
            }
            return crc;
        }
    }


    /**
     * Header fields of the timer-path image as read by loadFile; length counts 4-byte words.
     */
    private class ImgHdr {
        int version;
        int length;
        Character imageType;
        byte[] uid = new byte[4];
    }

    private class ProgInfo {

        int offset = 0;        // Number of image bytes that have been programmed
        short blockIndex = 0;    // Index of next image block for programming
        short blockCount = 0;    // Total number of blocks required to program image
        int elapsedTime = 0;    // Duration of active programming
        int tickCount = 0;        // Number of BLE timer ticks

        /**
         * blockCount is the word length divided by 4 words per block; e.g. 32768 words give 8192
         * blocks. Which header it reads depends on the service's current BLE type, so that type
         * must be the one used when the image was loaded.
         */
        void reset() {
            this.offset = 0;
            this.blockIndex = 0;
            this.elapsedTime = 0;
            this.tickCount = 0;
            if (BLEService.getBLEService() != null && BLEService.getBLEService().getBleType() == 1) {
                this.blockCount = (short) (mFileImg5Hdr.length / (OAD_BLOCK_SIZE / HAL_FLASH_WORD_SIZE));
            } else {
                this.blockCount = (short) (mFileImgHdr.length / (OAD_BLOCK_SIZE / HAL_FLASH_WORD_SIZE));
            }
        }
    }


    /**
     * Sends the block at blockIndex: the index bytes, then 16 image bytes from offset. E.g.
     * blockIndex 5 with offset 80 sends 0x05 0x00 and image bytes 80–95. A failed write records
     * failure. Once blockIndex reaches blockCount, programming ends with mode unchanged, so a run
     * without failure reports success; either way stopProgramming runs on the UI thread.
     */
    private void onBlockTimer() {
        if (mProgInfo.blockIndex < mProgInfo.blockCount) {
            mProgramming = true;
            mOadBuffer[0] = Conversion.loUint16(mProgInfo.blockIndex);
            mOadBuffer[1] = Conversion.hiUint16(mProgInfo.blockIndex);
            System.arraycopy(mFileBuffer,
                    mProgInfo.offset,
                    mOadBuffer,
                    2,
                    OAD_BLOCK_SIZE);
            mCharBlock.setValue(mOadBuffer);
            boolean success = mBLEService.writeCharacteristic(mCharBlock);
            Log.e(TAG, "writeCharacteristic == " + success);
            if (!success) {
                mProgramming = false;
                mode = 1;
            } else if (mBLEService.getBleType() != 1) {
                // BLE4 targets acknowledge no block: the next one follows after the packet interval
                mProgInfo.blockIndex++;
                mProgInfo.offset += OAD_BLOCK_SIZE;
                // The next tick comes 20 ms later, so blocks leave at PKT_INTERVAL spacing.
                handler.sendEmptyMessageDelayed(1, PKT_INTERVAL);
            }
        } else {
            mProgramming = false;
        }
        // elapsedTime counts ticks × 20 ms rather than wall-clock time, and grows on every tick
        // including the last.
        mProgInfo.elapsedTime += PKT_INTERVAL;
        if (!mProgramming) {
            mContext.runOnUiThread(
                    () -> {
                        displayStats();
                        stopProgramming();
                    });
        }
    }

    /**
     * Ends a run on success or failure: it stops ticks, reports the outcome from mode, hands the
     * link back to the service, and resets the dialog and mode for the next run.
     */
    private void stopProgramming() {
        isOAD = false;
        handler.removeMessages(1);
        mTimerTask = null;
        mProgramming = false;
        if (upgradeDialog != null && upgradeDialog.isShowing()) {
            upgradeDialog.setTitle("更新完成");
            upgradeDialog.dismiss();
            SPUtils.put(mContext, mContext.getResources().getString(R.string.isstartprogrming), false);
            // The receiver is unregistered only when the dialog is still showing at this point.
            mContext.unregisterReceiver(mGattUpdateReceiver);
        }

        if (mode == 1) {
            ToastHelper.showToast("升级失败，请重试");
            BLEService.getBLEService().setUpgradeShow(false);
        } else {
            Log.i(TAG, "OAD SUCCESS");
            SPUtils.put(mContext, "oadupdate", false);
            ToastHelper.showToast("升级成功，蓝牙固件重启中(约30秒左右)，请勿退出...");
        }

        if (mBLEService != null) {
            mBLEService.setProgramming(false);
            mBLEService.disconnectBLEDevice(false);
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                public void run() {
                    mBLEService.startAutoReconnect();
                }
            }, 30000);
        }

        // Clearing the dialog makes the next DOWNLOAD_START_FLAG build a new one, and mode returns
        // to 0 so the next run starts as a success.
        upgradeDialog = null;
        mode = 0;
        // Releases the wake lock taken by startProgramming or startBle5Programming.
        WakeLockUtil.releaseWakeLock(mContext);
    }

    /**
     * Set by UpgradeDownloadCallBack.onSuccess and cleared by stopProgramming. On the non-type-1
     * path, disconnect and discovery broadcasts are acted on only while it is true.
     */
    boolean isOAD = false;

    /**
     * Serves both transfer paths. For type 1 it chains descriptor writes (C1, then C2, then C4,
     * then image load and start) and turns notifications into block sends or a final result. For
     * other types it reconnects after a drop and runs check() after discovery, only while isOAD is
     * set.
     */
    private final BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            final BLEService bleService = BLEService.getBLEService();
            if (bleService != null && bleService.getBleType() == 1) {
                if ("ACTION_BLE_ON_DESCRIPTOR_WRITE".equals(action)) {
                    String uuid = intent.getStringExtra("uuid");
                    // Each completed descriptor write enables the next notification, so each GATT
                    // request waits for the previous one to finish.
                    if (UUID_C1.equals(uuid)) {
                        if (mCharBlock == null) {
                            if (mProgramming) {
                                mode = 1;
                                stopProgramming();
                            }
                            return;
                        }
                        mBLEService.setCharacteristicNotification(mCharBlock, true);
                    } else if (UUID_C2.equals(uuid)) {
                        if (mCharStatus == null) {
                            if (mProgramming) {
                                mode = 1;
                                stopProgramming();
                            }
                            return;
                        }
                        mBLEService.setCharacteristicNotification(mCharStatus, true);
                    } else if (UUID_C4.equals(uuid)) {
                        // All three notifications are now on, so the image is loaded and its
                        // header written.
                        if (loadBle5File()) {
                            startBle5Programming();
                        } else {
                            if (upgradeDialog != null && upgradeDialog.isShowing()) {
                                upgradeDialog.dismiss();
                            }
                            Toast.makeText(mContext, "加载文件失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                } else if ("ACTION_BC_DATA_AVAILABLE".equals(action)) {
                    String uuid = intent.getStringExtra("uuid");
                    if (mProgramming && UUID_C2.equals(uuid)) {
                        // Any pending tick is dropped, so this notification alone decides the next
                        // send.
                        handler.removeMessages(1);
                        byte[] value = intent.getByteArrayExtra("EXTRA_BC_RX_MSG_DATA");
                        Log.e(TAG, EncryptUtils.bytes2HexString(value));
                        // A two-byte 0x00 0x00 notification re-sends the block at the current
                        // index without advancing. Any other C2 notification counts that block as
                        // accepted.
                        if (value != null && (value.length == 2) && value[0] == 0x00 && value[1] == 00) {
                            handler.sendEmptyMessage(1);
                            return;
                        }
                        mProgInfo.blockIndex++;
                        mProgInfo.offset += OAD_BLOCK_SIZE;
                        if (upgradeDialog != null && upgradeDialog.isShowing()) {
                            // E.g. blockIndex 4096 of 8192 gives 50.
                            upgradeDialog.setProgress(mProgInfo.blockIndex * 100 / mProgInfo.blockCount);
                        }
                        handler.sendEmptyMessage(1);
                    } else {
                        if (mProgramming && UUID_C4.equals(uuid)) {
                            handler.removeMessages(1);
                            byte[] value = intent.getByteArrayExtra("EXTRA_BC_RX_MSG_DATA");
                            String str = EncryptUtils.bytes2HexString(value);
                            Log.e(TAG, str);
                            // The status bytes as hex: exactly '00' marks success, anything else
                            // failure.
                            if ("00".equals(str)) { //升级成功
                                mode = 0;
                            } else {
                                mode = 1;
                            }
                            stopProgramming();
                        } else {
                            byte[] value = intent.getByteArrayExtra("EXTRA_BC_RX_MSG_DATA");
                            String str = new String(value);
                            if (mProgramming) {
                                // A reply starting with 'v' while programming ends the run. The
                                // stored version loses its last character and the new one its
                                // first and last (e.g. 'v1.3;' gives 1.3), and the full reply is
                                // stored. Newer or equal is success, older is failure, and if
                                // either side fails to parse as a float, mode stays as it was.
                                if (str.startsWith("v")) {
                                    String oldVer = SPUtils.getInstance().getString("last_ble_device_version", "");

                                    if (oldVer != null
                                            && oldVer.length() > 0) {
                                        oldVer = oldVer.substring(0, oldVer.length() - 1);
                                    }
                                    String verNew = str.substring(1, str.length() - 1);
                                    SPUtils.getInstance().put("last_ble_device_version", str);
                                    try {
                                        float old = Float.parseFloat(oldVer);
                                        float now = Float.parseFloat(verNew);
                                        if (now >= old) {
                                            mode = 0;
                                        } else {
                                            mode = 1;
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    stopProgramming();
                                }
                            }
                        }
                    }
                }
            } else {

                if ("ACTION_BC_GATT_DISCONNECTED".equals(action)) {
                    if (isOAD) {
                        Log.e(TAG, "ACTION_GATT_DISCONNECTED ");
                        // Reconnects to the saved MAC five seconds after a drop.
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                mBLEService.connectBLEDevice(deviceMac);
                            }
                        }, 5000);
                    }
                } else if ("ACTION_BC_GATT_CONNECTED".equals(action)) {
                } else if ("ACTION_BC_GATT_SERVICES_DISCOVERED".equals(action)) {
                    // Only type 0 runs check(), 100 ms after discovery.
                    if (bleService.getBleType() == 0) {
                        Log.e(TAG, "ACTION_GATT_SERVICES_DISCOVERED ");

                        if (isOAD) {
                            new Handler().postDelayed(new Runnable() {
                                public void run() {
                                    check();
                                }
                            }, 100);
                        }
                    }
                }
            }
        }
    };

    /**
     * Prepares the target path on the calling thread, then downloads on a new one;
     * UpgradeDownloadCallBack reports progress and completion back through myHandler.
     */
    private void downLoadBin() {
        if (!createFile()) {
            if (upgradeDialog != null) {
                upgradeDialog.dismiss();
            }
            Toast.makeText(mContext, "文件创建失败，请重试", Toast.LENGTH_SHORT).show();
            return;
        }
        new Thread(() -> {
            final String PATH = "/sdcard/QCarkey/" + getFileName();
            //启动子线程开始执行下载的任务
            HttpRequestProxy.getInstance().download(downloadUrl, PATH, TAG, new UpgradeDownloadCallBack(this));

        }).start();
    }

    /***
     * 输入流转String
     */
    public String streamToString(InputStream is) {
        // Reads the stream to its end in 1 KiB chunks and decodes the bytes with the platform
        // default charset. The stream is closed on success; any exception is logged and null
        // returned.
        String text = null;
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len = 0;
            while ((len = is.read(buffer)) != -1) {
                baos.write(buffer, 0, len);
            }
            baos.close();
            is.close();
            byte[] byteArray = baos.toByteArray();
            text = new String(byteArray);
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
        return text;
    }

    /**
     * Same settings as the DOWNLOAD_START_FLAG case; the dialog ignores back presses and outside
     * touches, so it stays until code dismisses it.
     */
    private void initDialog() {
        if (upgradeDialog == null) {
            upgradeDialog = new ProgressDialog(mContext);
            upgradeDialog.setTitle("下载中...");
            upgradeDialog.setMax(100);
            upgradeDialog.setProgress(0);
            upgradeDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            upgradeDialog.setCancelable(false);
            upgradeDialog.setCanceledOnTouchOutside(false);
        }
    }

    /**
     * ACTION_BC_GATT_CONNECTED and ACTION_BC_GATT_RSSI reach mGattUpdateReceiver but cause no
     * action there.
     */
    private static IntentFilter initGattUpdateIntentFilter() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ACTION_BC_GATT_CONNECTED");
        intentFilter.addAction("ACTION_BC_GATT_DISCONNECTED");
        intentFilter.addAction("ACTION_BC_GATT_SERVICES_DISCOVERED");
        intentFilter.addAction("ACTION_BC_DATA_AVAILABLE");
        intentFilter.addAction("ACTION_BC_GATT_RSSI");
        intentFilter.addAction("ACTION_BLE_ON_DESCRIPTOR_WRITE");
        return intentFilter;
    }

    /**
     * Runs on the main looper, where message 1 is the block tick. Every 20th tick, about every 400
     * ms on the timer path, refreshes the stats.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {//接收信息
            switch (msg.what) {
                case 1:
                    mProgInfo.tickCount++;
                    if (mProgramming) {
                        onBlockTimer();
                        if ((mProgInfo.tickCount % 20) == 0) {
                            mContext.runOnUiThread(() -> displayStats());
                        }
                    }
                    break;
                default:
                    break;
            }
        }

    };


}
