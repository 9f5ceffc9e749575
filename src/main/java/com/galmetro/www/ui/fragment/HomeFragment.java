/*
 * Home screen fragment that shows the current car and sends remote commands for engine start and
 * stop, locks, car finding, windows and trunk. When logged in, a command goes over Bluetooth
 * through homeUtil while SessionManager reports a connection, and otherwise to the server through
 * sendCMD. When logged out, commands only edit a local demo MachineState record and play a voice
 * prompt. SessionManager holds the current MAC, connection flag and control type. The preference
 * key "lastconnectdevice" plus the phone number remembers the chosen car. initView must run first:
 * it registers EventBus and the broadcast receiver and loads the command string arrays that
 * sendControl matches against.
 */
package com.galmetro.www.ui.fragment;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import butterknife.OnClick;

import com.galmetro.www.R;
import com.galmetro.www.ui.activity.OptionRecordActivity;
import com.galmetro.www.ui.activity.bind.BindActivity;
import com.galmetro.www.ui.activity.gps.GPSActivity;
import com.galmetro.www.ui.activity.login.LoginPwdActivity;
import com.galmetro.www.ui.activity.user.personal.VIPActivity;
import com.galmetro.www.ui.adapter.DeviceListAdapter;
import com.galmetro.www.ui.dialog.StopTimeDialog;
import com.galmetro.www.viewholder.HomeViewHolder;
import com.google.zxing.activity.CaptureActivity;
import com.ixvavia.base.bean.CarSetting;
import com.ixvavia.base.bean.MachineState;
import com.ixvavia.base.bean.OperationEvent;
import com.ixvavia.base.bean.UserCar;
import com.ixvavia.base.bean.UserCarBean;
import com.ixvavia.base.ble.BLEPermission;
import com.ixvavia.base.ble.BLEService;
import com.ixvavia.base.db.DaoUtils;
import com.ixvavia.base.event.CarProtectEvent;
import com.ixvavia.base.event.MessageEvent;
import com.ixvavia.base.newapi.CarApi;
import com.ixvavia.base.newapi.ControlApi;
import com.ixvavia.base.utils.CarStateUtils;
import com.ixvavia.base.utils.CommonUtils;
import com.ixvavia.base.utils.GeTuiUtils;
import com.ixvavia.base.utils.HintUtils;
import com.ixvavia.base.utils.HomeUtil;
import com.ixvavia.base.utils.ParseNetCarStatusUtils;
import com.ixvavia.base.utils.SessionManager;
import com.ixvavia.base.utils.SystemStatusCheckUtils;
import com.ixvavia.base.utils.TipUtils;
import com.ixvavia.base.utils.maputils.ToastUtil;
import com.ixvavia.library.base.LibraryFragment;
import com.ixvavia.library.customerview.SizeUtils;
import com.ixvavia.library.http.AHttpCallBack;
import com.ixvavia.library.http.HttpRequestProxy;
import com.ixvavia.library.interf.OnButtonClickCallBack;
import com.ixvavia.library.utils.ApplicationUtils;
import com.ixvavia.library.utils.DialogHelpUtils;
import com.ixvavia.library.utils.GsonUtils;
import com.ixvavia.library.utils.SPUtils;
import com.ixvavia.library.utils.TimeZoneUtils;
import com.ixvavia.library.utils.ToastHelper;
import com.ixvavia.library.widget.IOSAlertDialog;
import com.yanzhenjie.permission.AndPermission;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主页面
 */
public class HomeFragment extends LibraryFragment {

    /**
     * Interval in milliseconds for the status polling loop (message 55 on handler), used both for
     * the first delay and for each repeat.
     */
    private static final int REFRESH_CAR_STATUS_DELAY_TIME = 5000;
    private static final String TAG = HomeFragment.class.getSimpleName();
    private static long lastRefreshStatusTime;
    /**
     * Mirrors the "car_key_restore" preference: onResume reloads it, and showKeyRestore sets it
     * back to false after the prompt.
     */
    public boolean isShowKeyRestore = false;
    /**
     * Set by OperationEvent "17" while the fragment is hidden, so that onResume shows the ACC
     * reminder later; showAccTips clears it only when the reminder is actually shown.
     */
    public boolean accTips = false;
    /**
     * 使用权限处理
     */
    private Handler usePermissionHandler = new Handler(Looper.getMainLooper());
    /**
     * A new PopupWindow is built on every showPop call; clicks, hiding the fragment and selecting
     * a car dismiss it.
     */
    private PopupWindow popupWindow;
    /**
     * Created on the first showPop and refreshed with the filtered car list on later calls.
     */
    private DeviceListAdapter deviceListAdapter;
    /**
     * Holds the result of the latest getState call; the logged-out dialogs reload it with getState
     * before editing it.
     */
    private MachineState state;
    private HomeViewHolder viewHolder;
    /**
     * Each array is filled from string resources in initView. sendControl compares its argument
     * with every entry of each array, and callers always pass entry [0]. sendControl therefore
     * works only after initView has run.
     */
    private String[] startLock,
            stop, searchCar, cancelSearchCar, openTrunk, closeTrunk, openWindow, closeWindow, lock, unLock, startUnLock;
    /**
     * 蓝牙未连接时定时刷新车辆状态
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Message 55 drives a polling loop that re-posts itself every
            // REFRESH_CAR_STATUS_DELAY_TIME ms. When the user is logged out or has no current MAC,
            // every pending message and callback is cleared and the loop ends.
            if (msg.what == 55) {
                if (!SessionManager.getInstance().isLogin() || TextUtils.isEmpty(SessionManager.getInstance().getLatestDeviceMac())) {
                    removeCallbacksAndMessages(null);
                } else {
                    // Control types 1, 0 and 9 are the ones sendControl sets for stop,
                    // unlock-start and lock-start. While connected with one of them, the loop
                    // returns without re-posting and so stops.
                    if (SessionManager.getInstance().isConnected() && (SessionManager.getInstance().getControlType() == 1 ||
                            SessionManager.getInstance().getControlType() == 0 ||
                            SessionManager.getInstance().getControlType() == 9)) {
                        return;
                    }
                    // The server is queried only while Bluetooth is disconnected. In the connected
                    // case with another control type the loop still re-posts, but it sends no
                    // request.
                    if (!SessionManager.getInstance().isConnected()) {
                        getMachineState(SessionManager.getInstance().getLatestDeviceMac());
                    }
                    sendEmptyMessageDelayed(55, REFRESH_CAR_STATUS_DELAY_TIME);
                }
            }
        }
    };
    /**
     * Set by the start dialog to 1 for unlock-start (first button) or 2 for lock-start. commit
     * reads it after the stop-time dialog to pick startUnLock[0] or startLock[0].
     */
    private int startType;
    /**
     * Built lazily by getDialogHelpUtils so that one helper is shared by every confirmation dialog
     * here.
     */
    private DialogHelpUtils dialogHelpUtils;
    /**
     * Key-restore prompt, kept so that showKeyRestore can show it again. OperationEvent "19"
     * dismisses it and sets it to null, so the next call builds a fresh one.
     */
    private IOSAlertDialog iosAlertDialog;
    private StopTimeDialog stopTimeSetDialog;
    /**
     * Created in initView only when the user is logged in. The Bluetooth branches of sendControl
     * and showKeyRestore call it.
     */
    private HomeUtil homeUtil;
    /**
     * Registered in initView for five actions and unregistered in onDestroy. Only three actions
     * have cases here; the RSSI and services-upgrade actions reach default and do nothing.
     */
    private BroadcastReceiver deviceNameChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case "action_device_name_change"://设备名称发生变化
                    // With no current MAC there is no cached car to read a new name from.
                    if (TextUtils.isEmpty(SessionManager.getInstance().getLatestDeviceMac())) {
                        return;
                    }
                    UserCar car = DaoUtils.getInstance().getUserCarDao().queryUserCarInfo(SessionManager.getInstance().getLatestDeviceMac());
                    if (car != null && viewHolder.tvTitle != null) {
                        viewHolder.tvTitle.setText(car.getName());
                    }
                    break;
                case "ACTION_BC_GATT_DISCONNECTED":
                    // Reacts only while visible and logged in with a current car. A "status" extra
                    // equal to BluetoothGatt.GATT_SUCCESS (0) triggers a status refresh; a missing
                    // extra gives -1 and skips it.
                    if (isVisible() && SessionManager.getInstance().isLogin() && !TextUtils.isEmpty(SessionManager.getInstance().
                            getLatestDeviceMac())) {
                        Bundle extras = intent.getExtras();
                        if (extras != null) {
                            int receiveStatus = extras.getInt("status", -1);
                            if (receiveStatus == BluetoothGatt.GATT_SUCCESS) {
                                CarStateUtils.getCarCurrentStatus(SessionManager.getInstance().getLatestDeviceMac());
                            }
                        }
                        if (handler != null) {
                            // Removing pending 55 messages before posting keeps a single polling
                            // loop running after the disconnect.
                            handler.removeMessages(55);
                            handler.sendEmptyMessageDelayed(55, REFRESH_CAR_STATUS_DELAY_TIME);
                        }
                    }
                    break;
                case "ACTION_BC_GATT_NET_VERSION_OK":
                    if (handler != null) {
                        // Stops the polling loop; nothing is posted again here.
                        handler.removeMessages(55);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 检查是否可以执行控制操作：已登录时需绑定车辆且会员未过期
     */
    private boolean controlCheck() {
        //检查是否绑定车辆
        if (SessionManager.getInstance().isLogin() && TextUtils.isEmpty(SessionManager.getInstance().getLatestDeviceMac())) {
            // A logged-in user with no current MAC is sent to the binding screen, and the control
            // is refused.
            TipUtils.gotoBondActivity(getActivity(), BindActivity.class);
            return false;
        }

        //检查会员是否过期
        if (SessionManager.getInstance().isLogin()) {
            if (!SessionManager.getInstance().isVip()) {
                String extraStr = "您的会员已过期,无法执行此操作！";
                // Casts the fragment's context to Activity, so this path relies on that context
                // being an Activity.
                SessionManager.getInstance().noMemberTips((Activity) context, extraStr, VIPActivity.class, 6);
                return false;
            }
        }
        // A logged-out user passes both checks; callers then simulate the command on the local
        // record instead of sending it.
        return true;
    }

    /**
     * 删除用车权限
     *
     * @param mac
     */
    private void delUserCarPermission(String mac) {
        String latestDeviceMac = SessionManager.getInstance().getLatestDeviceMac();
        // mac comes from an event message. The session is changed only when it matches the current
        // car; otherwise only the list reload below runs.
        if (!TextUtils.isEmpty(latestDeviceMac)) {
            BLEService bleService = BLEService.getBLEService();
            if (mac.equals(latestDeviceMac)) {
                SessionManager.getInstance().setCurrentDevice(null, null);
                // With Bluetooth on and a live connection the link is dropped; otherwise only the
                // service's stored target device is cleared. A missing service skips either step.
                if (SystemStatusCheckUtils.isBleOn() && SessionManager.getInstance().isConnected()) {
                    if (bleService != null) {
                        bleService.disconnectBLEDevice(false);
                    }
                } else {
                    if (bleService != null) {
                        bleService.setConnBLEDevice(null);
                    }
                }
            }
        }

        // Runs whether or not the revoked car was the current one, so the list and header are
        // rebuilt from the server.
        getUserCar();
    }

    /**
     * 获取对话框工具类
     */
    private DialogHelpUtils getDialogHelpUtils() {
        if (dialogHelpUtils == null) {
            dialogHelpUtils = new DialogHelpUtils(context);
        }
        return dialogHelpUtils;
    }

    /**
     * 获取车辆状态
     *
     * @param mac
     */
    private void getMachineState(String mac) {
        // With an empty MAC no request is sent and the stored state stays as it is.
        if (TextUtils.isEmpty(mac)) {
            return;
        }
        CarApi.getCarState(String.valueOf(SessionManager.getInstance().getUserInfo().getId()), SessionManager.getInstance().getUserInfo().getToken(), mac, new AHttpCallBack() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String json, String msg) {
                Log.e("TAG", "获取车的状态onSuccess" + json);
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    String machineState = jsonObject.optString("machineState");

                    // An empty or "Disconnect" machineState leaves the cached state untouched; any
                    // other string is passed to ParseNetCarStatusUtils.
                    if (!TextUtils.isEmpty(machineState) && !"Disconnect".equals(machineState)) {
                        ParseNetCarStatusUtils parseNetCarStatusUtils = new ParseNetCarStatusUtils(ApplicationUtils.getApp());
                        parseNetCarStatusUtils.parseCarStatus(machineState, false);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(int failCode, String message, String body) {
                // On failCode 3 the cached state (or a default one) gets GPRS signal -100 and GPS
                // state "0" and is saved. signal_car_status makes Event redraw the card, and
                // CarProtectEvent carries 1 when rab is "1", else 0. This branch returns before
                // the log line.
                if (failCode == 3) {
                    MachineState machineState = DaoUtils.getInstance().getMachineStateDao().query(
                            SessionManager.getInstance().getUserInfo().getId(),
                            SessionManager.getInstance().getLatestDeviceMac());
                    if (machineState == null) {
                        machineState = MachineState.getDefaultState();
                    }
                    machineState.setGprs_signal(-100);
                    machineState.setGps_state("0");
                    DaoUtils.getInstance().getMachineStateDao().insert(machineState);
                    EventBus.getDefault().post(new MessageEvent("", "signal_car_status"));
                    EventBus.getDefault().post(new CarProtectEvent(
                            "1".equals(machineState.getRab()) ? 1 : 0));
                    return;
                } else if (failCode == 1) {
                    // failCode 1 does the same with signal -55, leaves the GPS state alone and
                    // then falls through to the log line. Any other code is only logged.
                    MachineState machineState = DaoUtils.getInstance().getMachineStateDao().query(
                            SessionManager.getInstance().getUserInfo().getId(),
                            SessionManager.getInstance().getLatestDeviceMac());
                    if (machineState == null) {
                        machineState = MachineState.getDefaultState();
                    }
                    machineState.setGprs_signal(-55);
                    DaoUtils.getInstance().getMachineStateDao().insert(machineState);
                    EventBus.getDefault().post(new MessageEvent("", "signal_car_status"));
                    EventBus.getDefault().post(new CarProtectEvent(
                            "1".equals(machineState.getRab()) ? 1 : 0));
                }
                Log.e(TAG, "获取车的状态onFail" + body);
            }
        });
    }

    /**
     * 车辆状态
     */
    private MachineState getState() {
        // Logged in, the state is read for the user id and current MAC and may be null. Logged
        // out, a demo record keyed by user -1 and "test_model" is used; it is created with
        // defaults and inserted on first use, so later simulated edits persist.
        if (SessionManager.getInstance().isLogin()) {
            state = DaoUtils.getInstance().getMachineStateDao().query(SessionManager.getInstance().getUserInfo().getId(),
                    SessionManager.getInstance().getLatestDeviceMac());
        } else {
            state = DaoUtils.getInstance().getMachineStateDao().query(-1L, "test_model");
            if (state == null) {
                state = MachineState.getDefaultState();
                state.setMac("test_model");
                state.setUserId(-1L);
                state.setMachineId(-1L);
                DaoUtils.getInstance().getMachineStateDao().insert(state);
            }
        }
        return state;
    }

    /**
     * 获取用户车辆列表
     */
    private void getUserCar() {
        CarApi.getCarList(SessionManager.getInstance().getUserInfo(), new AHttpCallBack() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String result, String msg) {
                // An undecodable body or an empty car list leaves car null, which leads to the
                // unbound branch below.
                UserCarBean carBean = GsonUtils.decodeJSON(result, UserCarBean.class);
                UserCar car = null;
                if (carBean != null && carBean.getCars() != null && carBean.getCars().size() > 0) {
                    List<UserCarBean.CarsBean> userCars = carBean.getCars();
                    // The session car list is replaced rather than merged, so cars removed on the
                    // server disappear from the session.
                    SessionManager.getInstance().removeUserCar();
                    for (int i = 0; i < userCars.size(); i++) {
                        UserCar userCar = UserCar.copyFromUserCarBean(userCars.get(i));
                        SessionManager.getInstance().addUserCar(userCar);
                    }

                    if (userCars.size() > 0) {
                        String lastMac = (String) SPUtils.get(context, "lastconnectdevice" + SessionManager.getInstance().getUserInfo().getPhone(), "");
                        // With no saved MAC, or one no longer in the list, a car is picked from
                        // the list and saved as the last connected device for this phone number.
                        // Otherwise the car with the saved MAC is taken. Only when no car can be
                        // used does car stay null and the unbound branch run.
                        if (TextUtils.isEmpty(lastMac) || CommonUtils.getLastConnectCar(userCars, lastMac) == null) {
                            UserCarBean.CarsBean carsBean = CommonUtils.getLastUserCar(userCars);
                            if (carsBean != null) {
                                SessionManager.getInstance().setCurrentDevice(carsBean.getMac(), carsBean.getName());
                                SPUtils.put(context, "lastconnectdevice" + SessionManager.getInstance().getUserInfo().getPhone(), carsBean.getMac());
                                car = UserCar.copyFromUserCarBean(carsBean);
                            }
                        } else {
                            UserCarBean.CarsBean carsBean = CommonUtils.getLastConnectCar(userCars, lastMac);
                            if (carsBean != null) {
                                SessionManager.getInstance().setCurrentDevice(carsBean.getMac(), carsBean.getName());
                                car = UserCar.copyFromUserCarBean(carsBean);
                            }
                        }
                    }
                }

                // A chosen car triggers a status request, fills the header, sets it as the current
                // device and starts Bluetooth through initModel. A car with permission level 3
                // also arms the expiry timer.
                if (car != null) {
                    CarStateUtils.getCarCurrentStatus(car.getMac());
                    viewHolder.tvTitle.setText(car.getName());
                    viewHolder.tvCarNum.setText(car.getCarNum());
                    SessionManager.getInstance().setCurrentDevice(car.getMac(), car.getName());
                    initModel();
                    viewHolder.showControl();
                    if (car.getPermission() == 3) {
                        handlerUsePermission();
                    }
                } else {
                    // With no usable car, the local car table and the session list are emptied and
                    // the screen switches to the bind panel with a placeholder plate.
                    DaoUtils.getInstance().getUserCarDao().deleteAll();
                    SessionManager.getInstance().setUserCars(null);
                    viewHolder.showBond();
                    viewHolder.tvTitle.setText(R.string.un_bond_device);
                    viewHolder.tvCarNum.setText("————");
                    viewHolder.resetState();
                }
                if (BLEService.getBLEService() != null) {
                    BLEService.getBLEService().initCarType();
                }
                // Runs after both branches and after a failed request. It re-reads the DAO, and
                // when that holds no cars it leaves the header as set above.
                initCar();
            }

            @Override
            public void onFail(int failCode, String message, String body) {
                initCar();
            }
        });

    }

    /**
     * 处理体验权限
     */
    private void handlerUsePermission() {
        // Only logged-in users have per-car permissions to time out.
        if (!SessionManager.getInstance().isLogin()) {
            return;
        }
        List<UserCar> cars = DaoUtils.getInstance().getUserCarDao().query(String.valueOf(SessionManager.getInstance().getUserInfo().getId()));
        if (cars != null && cars.size() > 0) {
            SessionManager.getInstance().setUserCars(cars);
            //查找上一次连接的设备，判断权限等级
            String lastMac = (String) SPUtils.get(context, "lastconnectdevice" + SessionManager.getInstance().getUserInfo().getPhone(), "");
            UserCar userCar = CommonUtils.getLastConnectUserCar(cars, lastMac);
            if (TextUtils.isEmpty(lastMac) || userCar == null) {
                userCar = CommonUtils.getRecentUserCar(cars);
            }
            if (userCar != null && userCar.getPermission() == 3) {
                //有体验权限，计算过期时间
                String endTime = userCar.getEndTime();
                try {
                    // endTimeMillis holds the current time, so delay is the time left. For
                    // example, an end of 1,000,120,000 ms and a current time of 1,000,000,000 ms
                    // give a delay of 120,000 ms, two minutes.
                    long endTimeMillis = System.currentTimeMillis();
                    long endTimeL = TimeZoneUtils.GMT2Date(endTime);
                    long delay = endTimeL - endTimeMillis;
                    // An end time already passed schedules nothing. Earlier callbacks are removed
                    // first, because onResume calls this on every resume and only one expiry task
                    // should stay pending.
                    if (endTimeMillis < endTimeL) {
                        usePermissionHandler.removeCallbacksAndMessages(null);
                        usePermissionHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Any exception from the disconnect, including a missing service,
                                // is swallowed so that initCar still re-evaluates the cars.
                                try {
                                    BLEService.getBLEService().disconnectBLEDevice(false);
                                } catch (Exception e) {
                                }
                                initCar();
                            }
                        }, delay);
                    }
                } catch (Exception e) {
                    // A failed GMT2Date parse ends up here, and no expiry task is set.
                    e.printStackTrace();
                }

            }
        }
    }

    private void initCar() {
        // Reads only the DAO cache for the user; a null or empty list changes nothing, not even
        // the bind panel.
        List<UserCar> cars = DaoUtils.getInstance().getUserCarDao().query(String.valueOf(SessionManager.getInstance().getUserInfo().getId()));
        if (cars != null && cars.size() > 0) {
            SessionManager.getInstance().setUserCars(cars);
            //查找上一次连接的设备，判断权限等级
            String lastMac = (String) SPUtils.get(context, "lastconnectdevice" + SessionManager.getInstance().getUserInfo().getPhone(), "");
            UserCar car = CommonUtils.getLastConnectUserCar(cars, lastMac);
            if (TextUtils.isEmpty(lastMac) || car == null) {
                car = CommonUtils.getRecentUserCar(cars);
            }
            if (null != car) {
                SessionManager.getInstance().setCurrentDevice(car.getMac(), car.getName());
                // Writing the chosen MAC back to the preference makes a car found by
                // getRecentUserCar the remembered one next time.
                SPUtils.put(context, "lastconnectdevice" + SessionManager.getInstance().getUserInfo().getPhone(), car.getMac());
                initModel();
                // "wake" is passed through to CarStateUtils along with the MAC; getUserCar's path
                // calls the overload without it.
                CarStateUtils.getCarCurrentStatus(car.getMac(), "wake");
                viewHolder.tvTitle.setText(car.getName());
                viewHolder.tvCarNum.setText(car.getCarNum());
                viewHolder.showControl();
                // Re-arms the expiry timer for the car just chosen.
                handlerUsePermission();
            } else {
                // Reached only when the list has cars but neither lookup returns one.
                viewHolder.showBond();
                viewHolder.tvTitle.setText(R.string.un_bond_device);
                viewHolder.tvCarNum.setText("————");
                viewHolder.resetState();
            }
        }
    }


    /**
     * 初始化车型
     */
    final void initModel() {
        // With no service it is bound; when the service exists but is not connected, a scan for
        // the current MAC starts. An existing connection is left alone.
        if (BLEService.getBLEService() == null) {
            BLEService.bindBLEService(getActivity());
        } else if (!SessionManager.getInstance().isConnected()) {
            BLEService.getBLEService().startScanWithMac();
        }
    }

    /**
     * 远程车锁控制
     */
    private void lockControl(int type) {
        // type 0 locks and any other value unlocks. The state is read before the checks so that
        // the dialog callback can edit it when logged out.
        MachineState machineState = getState();

        if (SessionManager.getInstance().isLogin()) {
            if (!controlCheck()) {
                return;
            }
        }
        getDialogHelpUtils().showTipDialog("控制确认", "确认要" + (type == 0 ? "锁车" : "解锁") + "吗？",
                "取消", type == 0 ? "锁车" : "解锁", true, which -> {
                    // which is 1 for the second button, the lock or unlock label, and 0 for the
                    // first. Only 1 acts.
                    if (which == 1) {
                        if (type == 0) {
                            if (SessionManager.getInstance().isLogin()) {
                                sendControl(lock[0]);
                            } else {
                                if (machineState != null) {
                                    // The logged-out simulation writes car_lock "0" after locking
                                    // and "1" after unlocking, then redraws. The voice flag is
                                    // false for lock and true for unlock.
                                    machineState.setCar_lock("0");
                                    DaoUtils.getInstance().getMachineStateDao().insert(machineState);
                                    viewHolder.initCarState();
                                }
                                HintUtils.getInstance().playVoice(HintUtils.IVoiceType.CAR_LOCK_OPERATION_SUCCESS, false);
                            }
                        } else {
                            if (SessionManager.getInstance().isLogin()) {
                                sendControl(unLock[0]);
                            } else {
                                if (machineState != null) {
                                    machineState.setCar_lock("1");
                                    DaoUtils.getInstance().getMachineStateDao().insert(machineState);
                                    viewHolder.initCarState();
                                }
                                HintUtils.getInstance().playVoice(HintUtils.IVoiceType.CAR_LOCK_OPERATION_SUCCESS, true);
                            }
                        }
                    }
                });
    }

    /**
     * Server path for one command keyword. On success the loading and success dialogs open
     * together with the caller's tip text.
     */
    private void sendCMD(String tip, String cmd) {
        ControlApi.remote(cmd, new AHttpCallBack() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String result, String msg) {
                showLoadingDialog();
                showSuccessDialog(tip);
            }

            @Override
            public void onFail(int failCode, String message, String body) {
                // failCode 10 returns at once: no dialog, and the control type set by sendControl
                // stays in place.
                if (failCode == 10) {
                    return;
                }
                // For -11, and only while the app is in the foreground, it plays the door voice
                // prompt, posts a notification prefixed with the car name, sets the red-dot flag
                // and posts car_warn_tips with the MAC so that Event shows the banner.
                if (failCode == -11) {
                    //发送车辆告警通知
                    if (ApplicationUtils.isAppForeground()) {
                        String name = "";
                        if (!TextUtils.isEmpty(SessionManager.getInstance().getLatestDeviceMac())) {
                            UserCar userCar = DaoUtils.getInstance().getUserCarDao().queryUserCarInfo(SessionManager.getInstance().getLatestDeviceMac());
                            if (userCar != null) {
                                name = userCar.getName();
                            }
                        }
                        HintUtils.getInstance().playVoice(HintUtils.IVoiceType.CAR_LOCK_FAILED_DOOR_UNLOCK, true);
                        GeTuiUtils.getInstance().createNotification(ApplicationUtils.getApp().getString(R.string.app_name), name + ApplicationUtils.getApp().getString(R.string.warn_88));
                        SessionManager.getInstance().setShowRed(true);
                        MessageEvent messageEvent = new MessageEvent(ApplicationUtils.getApp().getString(R.string.warn_88), "car_warn_tips");
                        messageEvent.setMac(SessionManager.getInstance().getLatestDeviceMac());
                        EventBus.getDefault().post(messageEvent);
                    }
                }
                if (isVisible()) {
                    getDialogHelpUtils().showTipDialog("操作失败", message, "",
                            "", true, null);
                }
                // Resets the control type to -1 after every non-10 failure, so the polling loop's
                // connected-type check no longer matches 1, 0 or 9.
                SessionManager.getInstance().setControlType(-1);
            }
        });
    }

    /**
     * 远程控制
     */
    private void sendControl(String cmd) {
        // The first matching array wins, and a string found in none of them does nothing. Each
        // branch records a control type and then either calls homeUtil, opening the success dialog
        // before any reply arrives, or sends a server keyword through sendCMD. Lock-start uses
        // type 9, Bluetooth code 2 and engine_start_lock.
        for (String aStartLock : startLock) {
            if (aStartLock.equals(cmd)) {
                SessionManager.getInstance().setControlType(9);
                if (SessionManager.getInstance().isConnected()) {
                    showLoadingDialog();
                    showSuccessDialog("锁车启动指令已下发");
                    homeUtil.sendBlueRemoteControl(2);
                } else {
                    sendCMD("锁车启动指令已下发", "engine_start_lock");
                }
                return;
            }
        }
        // Unlock-start: type 0, Bluetooth code 1, server keyword engine_start_unlock.
        for (String aStartUnLock : startUnLock) {
            if (aStartUnLock.equals(cmd)) {
                SessionManager.getInstance().setControlType(0);
                if (SessionManager.getInstance().isConnected()) {
                    showLoadingDialog();
                    showSuccessDialog("开锁启动指令已下发");
                    homeUtil.sendBlueRemoteControl(1);
                } else {
                    sendCMD("开锁启动指令已下发", "engine_start_unlock");
                }
                return;
            }
        }
        // Only stop[0] is compared here, unlike the other commands, which scan the whole array.
        // Type 1, Bluetooth code 3, keyword engine_off.
        if (stop[0].equals(cmd)) {
            SessionManager.getInstance().setControlType(1);
            if (SessionManager.getInstance().isConnected()) {
                showLoadingDialog();
                showSuccessDialog("熄火指令已下发");
                homeUtil.sendBlueRemoteControl(3);
            } else {
                sendCMD("熄火指令已下发", "engine_off");
            }
            return;
        }
        // Lock uses sendCmdData(1, false) rather than sendBlueRemoteControl: type 5, keyword lock.
        for (String aLock : lock) {
            if (aLock.equals(cmd)) {
                SessionManager.getInstance().setControlType(5);
                if (SessionManager.getInstance().isConnected()) {
                    showLoadingDialog();
                    showSuccessDialog("锁车指令已下发");
                    homeUtil.sendCmdData(1, false);
                } else {
                    sendCMD("锁车指令已下发", "lock");
                }
                return;
            }
        }

        // Unlock uses sendCmdData(3, false): type 4, keyword unlock.
        for (String anUnLock : unLock) {
            if (anUnLock.equals(cmd)) {
                SessionManager.getInstance().setControlType(4);
                if (SessionManager.getInstance().isConnected()) {
                    showLoadingDialog();
                    showSuccessDialog("开锁指令已下发");
                    homeUtil.sendCmdData(3, false);
                } else {
                    sendCMD("开锁指令已下发", "unlock");
                }
                return;
            }
        }
        // Find-car: type 11, Bluetooth code 4, keyword ring. The button switches to cancel text at
        // once, and a 10000 ms task on customHandler then resets text, selection, icon and
        // isSearchCar whatever the command's outcome.
        for (String aSearchCar : searchCar) {
            if (aSearchCar.equals(cmd)) {
                SessionManager.getInstance().setControlType(11);
                viewHolder.tvSearchCarStart.setText("取消寻车");
                customHandler.removeCallbacksAndMessages(null);
                isSearchCar = true;
                customHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isSearchCar = false;
                        if (viewHolder.tvSearchCarStart != null) {
                            viewHolder.tvSearchCarStart.setText("寻车");
                            viewHolder.tvSearchCarStart.setSelected(false);
                        }
                        if (viewHolder.ivSearchState != null) {
                            viewHolder.ivSearchState.setVisibility(View.GONE);
                        }
                    }
                }, 10000);
                if (SessionManager.getInstance().isConnected()) {
                    showLoadingDialog();
                    showSuccessDialog("寻车指令已下发");
                    homeUtil.sendBlueRemoteControl(4);
                } else {
                    sendCMD("寻车指令已下发", "ring");
                }
                return;
            }
        }

        // Cancel-find: type 12, Bluetooth code 5, keyword ring_off. Clearing customHandler drops
        // the pending 10 s reset and schedules the same reset after 1000 ms.
        for (String aCancelSearchCar : cancelSearchCar) {
            if (aCancelSearchCar.equals(cmd)) {
                SessionManager.getInstance().setControlType(12);
                if (SessionManager.getInstance().isConnected()) {
                    showLoadingDialog();
                    showSuccessDialog("取消寻车指令已下发");
                    homeUtil.sendBlueRemoteControl(5);
                } else {
                    sendCMD("取消寻车指令已下发", "ring_off");
                }
                customHandler.removeCallbacksAndMessages(null);
                customHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isSearchCar = false;
                        if (viewHolder.tvSearchCarStart != null) {
                            viewHolder.tvSearchCarStart.setSelected(false);
                            viewHolder.tvSearchCarStart.setText("寻车");
                        }
                        if (viewHolder.ivSearchState != null) {
                            viewHolder.ivSearchState.setVisibility(View.GONE);
                        }
                    }
                }, 1000);
                return;
            }
        }

        for (String anOpenWindow : openWindow) {
            if (anOpenWindow.equals(cmd)) {
                UserCar userCar = DaoUtils.getInstance()
                        .getUserCarDao().queryUserCarInfo(
                                SessionManager.getInstance().getLatestDeviceMac());
                // A logged-in user whose cached car has windowControl 0 gets a tip and nothing is
                // sent; the control type is also left unchanged.
                if (SessionManager.getInstance().isLogin() && userCar != null && userCar.getWindowControl() == 0) {
                    getDialogHelpUtils().showTipDialog(null, "当前车型不支持升降窗功能",
                            null, null, true,
                            null);
                    return;
                }
                // Window down: type 3, Bluetooth code 9, keyword window_open.
                SessionManager.getInstance().setControlType(3);
                if (SessionManager.getInstance().isConnected()) {
                    showLoadingDialog();
                    showSuccessDialog("降窗指令已下发");
                    homeUtil.sendBlueRemoteControl(9);
                } else {
                    sendCMD("降窗指令已下发", "window_open");
                }
                return;
            }
        }

        for (String aCloseWindow : closeWindow) {
            if (aCloseWindow.equals(cmd)) {
                UserCar userCar = DaoUtils.getInstance()
                        .getUserCarDao().queryUserCarInfo(
                                SessionManager.getInstance().getLatestDeviceMac());
                if (SessionManager.getInstance().isLogin() && userCar != null && userCar.getWindowControl() == 0) {
                    getDialogHelpUtils().showTipDialog(null, "当前车型不支持升降窗功能",
                            null, null, true,
                            null);
                    return;
                }
                // Window up: type 2, Bluetooth code 8, keyword window_close.
                SessionManager.getInstance().setControlType(2);
                if (SessionManager.getInstance().isConnected()) {
                    showLoadingDialog();
                    showSuccessDialog("升窗指令已下发");
                    homeUtil.sendBlueRemoteControl(8);
                } else {
                    sendCMD("升窗指令已下发", "window_close");
                }
                return;
            }
        }

        for (String anOpenTrunk : openTrunk) {
            if (anOpenTrunk.equals(cmd)) {
                // Trunk open: type 6, Bluetooth code 6, keyword boot_open; trunk close below uses
                // 7, 7 and boot_close.
                SessionManager.getInstance().setControlType(6);
                if (SessionManager.getInstance().isConnected()) {
                    showLoadingDialog();
                    showSuccessDialog("开启后备箱指令已下发");
                    homeUtil.sendBlueRemoteControl(6);
                } else {
                    sendCMD("开启后备箱指令已下发", "boot_open");
                }
                return;
            }
        }

        for (String aCloseTrunk : closeTrunk) {
            if (aCloseTrunk.equals(cmd)) {
                SessionManager.getInstance().setControlType(7);
                if (SessionManager.getInstance().isConnected()) {
                    showLoadingDialog();
                    showSuccessDialog("关闭后备箱指令已下发");
                    homeUtil.sendBlueRemoteControl(7);
                } else {
                    sendCMD("关闭后备箱指令已下发", "boot_close");
                }
                return;
            }
        }
    }

    private void setListViewHeight(ListView listView) {
        // 获取ListView对应的Adapter
        BaseAdapter listAdapter = (BaseAdapter) listView.getAdapter();
        // An empty or missing adapter leaves the layout as it is. The cast requires the ListView's
        // adapter to be a BaseAdapter.
        if (listAdapter == null || listAdapter.getCount() <= 0) {
            return;
        }

        int itemHeight = 0;
        View listItem = listAdapter.getView(0, null, listView);
        // measure(0, 0) passes an UNSPECIFIED spec in both directions, so the first row reports
        // its natural height. Every row is assumed to match it.
        listItem.measure(0, 0); // 计算子项View 的宽高
        itemHeight = listItem.getMeasuredHeight(); // 单个子项的高度
        int adapterCount = listAdapter.getCount();
        LinearLayout.LayoutParams params = null;
        // 最多显示5项
        if (adapterCount <= 5) {
            params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, itemHeight * adapterCount);
        } else if (adapterCount > 5) {
            params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, itemHeight * 5);
        }

        // params is never null here, because the two branches cover every count above zero. The
        // top margin is minus a third of a row, e.g. -16 px for 48 px.
        params.setMargins(0, -itemHeight / 3, 0, 0);
        listView.setLayoutParams(params);
    }

    /**
     * ACC 提示
     */
    private void showAccTips() {
        MachineState machineState;
        machineState = DaoUtils.getInstance().getMachineStateDao().query(SessionManager.getInstance().getUserInfo().getId(),
                SessionManager.getInstance().getLatestDeviceMac());
        if (machineState != null) {
            // The reminder appears when ACC is not "0" while car_work is not "1". A missing state
            // record shows nothing and keeps accTips as it was.
            if (!"0".equals(machineState.getACC()) && !"1".equals(machineState.getCar_work())) {
                getDialogHelpUtils().showTipDialog("安全提醒", "车辆电源未关闭，请手动关闭电源", null, null, true, null);
                accTips = false;
            }
        }
    }

    /**
     * 蓝牙开启弹窗
     */
    private void showBlueToothTip() {
        // Uses its own DialogHelpUtils rather than the shared one. Confirming asks the system to
        // enable Bluetooth, and onActivityResult continues to the bind screen for any result.
        new DialogHelpUtils(context).showTipDialog("", getResources().getString(R.string.enable_bluetooth_tip_text), getResources().getString(R.string.cancel), getResources().getString(R.string.go_set), true, which -> {
            if (which == 1) {
                startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), BLEPermission.REQUEST_ENABLE_BT);
            }
        });
    }

    /**
     * 车辆状态恢复提示
     */
    private void showKeyRestore() {
        if (!SessionManager.getInstance().isLogin()) {
            return;
        }
        MachineState machineState;//车辆状态
        machineState = DaoUtils.getInstance().getMachineStateDao().query(SessionManager.getInstance().getUserInfo().getId(),
                SessionManager.getInstance().getLatestDeviceMac());

        // A state whose car_lock is not "0" prompts to restore; otherwise only the preference is
        // reset, so onResume won't ask again.
        if (machineState != null && !"0".equals(machineState.getCar_lock())) {
            if (iosAlertDialog == null) {
                iosAlertDialog = getDialogHelpUtils().showTipDialog("安全提醒", "为提升车辆安全，车辆已进入防盗状态，是否恢复正常用车？", "取消", "恢复", true, new OnButtonClickCallBack() {
                    @Override
                    public void onButtonClick(int which) {
                        if (which == 1) {
                            if (SessionManager.getInstance().isLogin()) {
                                if (SessionManager.getInstance().isConnected()) {
                                    // Unlike sendControl, this unlock does not set a control type.
                                    // The dialogs open only when sendCmdData reports true; the
                                    // server path always goes through sendCMD.
                                    if (homeUtil.sendCmdData(3, false)) {
                                        showLoadingDialog("");
                                        showSuccessDialog("指令已下发");
                                    }
                                } else {
                                    sendCMD("指令已下发", "unlock");
                                }
                            }
                        }
                    }
                });
            } else {
                iosAlertDialog.show();
            }
            // Cleared in the preference even if the user cancels, so the prompt returns only when
            // OperationEvent "16" or the preference brings it back.
            isShowKeyRestore = false;
            SPUtils.getInstance().put("car_key_restore", isShowKeyRestore);
        } else {
            SPUtils.getInstance().put("car_key_restore", false);
        }

    }

    /**
     * 停止时间设置
     */
    private void showStopTimeSetDialog() {
        if (stopTimeSetDialog == null) {
            stopTimeSetDialog = new StopTimeDialog();
            stopTimeSetDialog.setListener(new StopTimeDialog.SelectListener() {
                @Override
                public void onsure(int pos, String time) {
                    // The chosen position goes to commit; cancelling sends nothing, so the engine
                    // start is dropped.
                    commit(pos);
                }

                @Override
                public void onCancel() {
                }
            });
        }
        // A visible instance is dismissed before show, so the shared dialog is never shown twice.
        if (stopTimeSetDialog.isVisible()) {
            stopTimeSetDialog.dismiss();
        }
        stopTimeSetDialog.show(getFragmentManager(), "BondFragment", 20);
    }

    /**
     * pos is sent to the server as the auto engine-off time. The chosen start is sent in the
     * logged-out case, after a successful save, and on failure while the fragment is visible.
     */
    private void commit(int pos) {
        if (SessionManager.getInstance().isLogin()) {
            CarApi.autoEngineOffTime(pos, new AHttpCallBack() {
                @Override
                public void onStart() {
                    // The loading dialog opened here is hidden on success only while the fragment
                    // is visible.
                    showLoadingDialog("正在提交设置");
                }

                @Override
                public void onSuccess(String json, String msg) {
                    if (isVisible()) {
                        hideLoadingDialog();
                    }
                    // Caching pos for the current MAC makes the start dialog skip this prompt next
                    // time when pos is non-zero, since the prompt shows only for a missing setting
                    // or a value of 0.
                    CarSetting carSetting = DaoUtils.getInstance().getCarSettingDao().query(SessionManager.getInstance().getLatestDeviceMac());
                    if (carSetting == null) {
                        carSetting = new CarSetting();
                        carSetting.setMac(SessionManager.getInstance().getLatestDeviceMac());
                    }
                    carSetting.setAutoEngineOffTime(pos);
                    DaoUtils.getInstance().getCarSettingDao().insert(carSetting);
                    sendControl(startType == 1 ? startUnLock[0] : startLock[0]);
                }

                @Override
                public void onFail(int failCode, String message, String body) {
                    //提交失败，不耽误下一步操作。
                    if (isVisible()) {
                        // When hidden, a failed save sends no start command at all.
                        showFailedDialog(message);
                        sendControl(startType == 1 ? startUnLock[0] : startLock[0]);
                    }
                }
            });
        } else {
            sendControl(startType == 1 ? startUnLock[0] : startLock[0]);
        }
    }

    /**
     * 后备箱控制
     */
    private void trunkControl() {
        if (SessionManager.getInstance().isLogin()) {
            if (!controlCheck()) {
                return;
            }
        }
        final MachineState machineState = getState();//车辆状态
        // car_trunk "1" is treated as open and offers to close; any other value, or a missing
        // state, offers to open.
        if (machineState != null && "1".equals(machineState.getCar_trunk())) {
            //当后背箱打开时
            getDialogHelpUtils().showTipDialog("控制确认", "确认要关闭后备箱吗？", "取消", "确定", true, which -> {
                if (which == 1) {
                    if (SessionManager.getInstance().isLogin()) {
                        sendControl(closeTrunk[0]);
                    } else {
                        if (machineState != null) {
                            // The logged-out simulation flips car_trunk to "0" or "1". The voice
                            // flag is false for closing and true for opening.
                            machineState.setCar_trunk("0");
                            DaoUtils.getInstance().getMachineStateDao().insert(machineState);
                            viewHolder.initCarState();
                        }
                        HintUtils.getInstance().playVoice(HintUtils.IVoiceType.TRUNK_STATUS, false);
                    }
                }
            });
        } else {//当后备箱关闭时
            getDialogHelpUtils().showTipDialog("控制确认", "确认要打开后备箱吗？", "取消", "确定", true, which -> {
                if (which == 1) {
                    if (SessionManager.getInstance().isLogin()) {
                        sendControl(openTrunk[0]);
                    } else {
                        if (machineState != null) {
                            machineState.setCar_trunk("1");
                            DaoUtils.getInstance().getMachineStateDao().insert(machineState);
                            viewHolder.initCarState();
                        }
                        HintUtils.getInstance().playVoice(HintUtils.IVoiceType.TRUNK_STATUS, true);
                    }
                }
            });
        }
    }

    private void windowControl() {
        // The check and the window-support test run only when logged in; logged-out users always
        // get the dialog.
        if (SessionManager.getInstance().isLogin()) {
            if (!controlCheck()) {
                return;
            }
            UserCar userCar = DaoUtils.getInstance()
                    .getUserCarDao().queryUserCarInfo(
                            SessionManager.getInstance().getLatestDeviceMac());
            if (SessionManager.getInstance().isLogin() && userCar != null && userCar.getWindowControl() == 0) {
                getDialogHelpUtils().showTipDialog(null, "当前车型不支持升降窗功能",
                        null, null, true,
                        null);
                return;
            }
        }
        getDialogHelpUtils().showTipDialog("控制确认", "", "降窗", "升窗", true, which -> {
            // which 0 is the first button, window down, which sends openWindow[0]. Any other value
            // is window up.
            if (which == 0) {
                if (SessionManager.getInstance().isLogin()) {
                    sendControl(openWindow[0]);
                } else {
                    state = getState();//车辆状态
                    if (state != null) {
                        // The logged-out simulation sets all four windows, the roof and car_window
                        // together to "1" when lowering or "0" when raising.
                        state.setLf_win_open("1");
                        state.setLr_win_open("1");
                        state.setRf_win_open("1");
                        state.setRr_win_open("1");
                        state.setRoof_open("1");
                        state.setCar_window("1");
                        DaoUtils.getInstance().getMachineStateDao().insert(state);
                        viewHolder.initCarState();
                    }
                    HintUtils.getInstance().playVoice(HintUtils.IVoiceType.CAR_WINDOW, true);
                }
            } else {
                if (SessionManager.getInstance().isLogin()) {
                    sendControl(closeWindow[0]);
                } else {
                    state = getState();//车辆状态
                    if (state != null) {
                        state.setLf_win_open("0");
                        state.setLr_win_open("0");
                        state.setRf_win_open("0");
                        state.setRr_win_open("0");
                        state.setRoof_open("0");
                        state.setCar_window("0");
                        DaoUtils.getInstance().getMachineStateDao().insert(state);
                        viewHolder.initCarState();
                    }
                    HintUtils.getInstance().playVoice(HintUtils.IVoiceType.CAR_WINDOW, false);
                }
            }
        });
    }

    private DeviceListAdapter.OnDeviceSelectListener deviceSelectListener = new DeviceListAdapter.OnDeviceSelectListener() {
        @Override
        public void onSelect(int position, final UserCar car) {
            // For permission level 3 the end time is compared with now. For example, a current
            // time of 2000 and an end of 1000 are past, so the list closes without switching;
            // equal values still allow the switch.
            if (car.getPermission() == 3) {
                long currentTime = System.currentTimeMillis();
                long endTime = TimeZoneUtils.GMT2Date(car.getEndTime());
                Log.e("TAG", "currentTime ==" + currentTime + "===endTime==" + endTime);
                if (currentTime > endTime) {
                    ToastHelper.showToast("您控制该车的时间已过期");
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                    }
                    return;
                }
            }
            viewHolder.tvTitle.setText(car.getName().trim());
            viewHolder.tvCarNum.setText(car.getCarNum().trim());

            if (SessionManager.getInstance().isConnected()) {
                // A different MAC, compared case-insensitively, drops the current link before the
                // current device changes; the same car keeps its connection.
                if (!car.getMac().equalsIgnoreCase(SessionManager.getInstance().getLatestDeviceMac())) {
                    BLEService.getBLEService().disconnectBLEDevice(false);
                }
            }
            SessionManager.getInstance().setCurrentDevice(car.getMac(), car.getName());
            // When not connected, initModel runs 5 s later through handler. onPause clears handler
            // and so cancels this pending start.
            if (!SessionManager.getInstance().isConnected()) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        initModel();
                    }
                }, 5000);
            }
            // device_select_change makes Event redraw the card. The preference then records the
            // choice for initCar and getUserCar.
            EventBus.getDefault().post(new MessageEvent(car.getMac(), "device_select_change"));
            SPUtils.put(context, "lastconnectdevice" + SessionManager.getInstance().getUserInfo().getPhone(), car.getMac());
            CarStateUtils.getCarCurrentStatus(car.getMac(), "wake");
            if (popupWindow != null) {
                popupWindow.dismiss();
            }
        }
    };
    /**
     * Main-looper handler for the logged-in find-car reset tasks. The find and cancel branches
     * share it, so each clears the other's pending reset.
     */
    private Handler customHandler = new Handler(Looper.getMainLooper());
    /**
     * 寻车状态闪烁
     */
    private final Handler searchHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Each message counts one blink step. Starting from message 0 at time 0, steps
            // alternate every 600 ms; the ninth, at about 4800 ms, calls initCarState and stops
            // the chain.
            searchCount++;
            if (searchCount > 8) {
                viewHolder.initCarState();
                return;
            }
            // what 1 shows the icon and selects the button, then schedules what 0; what 0 hides
            // and deselects, then schedules what 1.
            if (msg.what == 1) {
                viewHolder.ivSearchState.setVisibility(View.VISIBLE);
                viewHolder.tvSearchCarStart.setSelected(true);
                searchHandler.sendEmptyMessageDelayed(0, 600);
            } else {
                viewHolder.ivSearchState.setVisibility(View.GONE);
                viewHolder.tvSearchCarStart.setSelected(false);
                searchHandler.sendEmptyMessageDelayed(1, 600);
            }
        }
    };
    private Runnable searchCarRunnable = new Runnable() {
        @Override
        public void run() {
            // Logged-out find-car reset, posted on the button 10 s after a simulated search. It
            // resets flag and text only while the button still shows the cancel text.
            if (viewHolder.ivSearchState != null) {
                viewHolder.ivSearchState.setVisibility(View.GONE);
            }
            if (viewHolder.tvSearchCarStart != null) {
                if ("取消寻车".equals(viewHolder.tvSearchCarStart.getText())) {
                    isSearchCar = false;
                    viewHolder.tvSearchCarStart.setText("寻车");
                    viewHolder.tvSearchCarStart.setSelected(false);
                }
            }
        }
    };
    /**
     * True while a find-car is treated as running. The tv_search_start click reads it to choose
     * the cancel dialog even when the cached car_find is not "1".
     */
    private boolean isSearchCar = false;
    private int searchCount;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(MessageEvent event) {

        // The flag must be non-null, because equals is called on it directly. The four status
        // flags redraw only while visible and only when the current MAC has a cached car.
        if ("car_door_status".equals(event.getFlag())
                || "car_state_update".equals(event.getFlag())
                || "signal_car_status".equals(event.getFlag())
                || event.getFlag().equals("device_select_change")) {
            if (isVisible()) {
                UserCar car = DaoUtils.getInstance().getUserCarDao().queryUserCarInfo(SessionManager.getInstance().getLatestDeviceMac());
                if (car == null) {
                    return;
                }
                if (viewHolder.tvTitle == null) {
                    return;
                }
                viewHolder.tvTitle.setText(car.getName());
                viewHolder.tvCarNum.setText(car.getCarNum());
                viewHolder.initCarState();
                // initModel also starts a scan whenever the redraw finds the link down.
                initModel();
            }
        }
        if ("blestatuschange".equals(event.getFlag())) {
            if (isVisible()) {
                // The Bluetooth icon's selected state mirrors SessionManager's connection flag.
                viewHolder.tvBle.setSelected(SessionManager.getInstance().isConnected());
            }
        }
        if (event.getFlag().equals("warnpush")) {
            if (!TextUtils.isEmpty(event.getMessage())) {
                try {
                    JSONObject object = new JSONObject(event.getMessage());
                    // A warnpush message is JSON. Action "userPermissionDisableSoon" is ignored,
                    // and any other or missing Action reloads the car list. An empty message or
                    // invalid JSON does nothing.
                    if ("userPermissionDisableSoon".equals(object.optString("Action"))) {
                        return;
                    } else {
                        getUserCar();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else if (event.getFlag().equals("lessUserStart")) {
            UserCar car = DaoUtils.getInstance().getUserCarDao().queryUserCarInfo(SessionManager.getInstance().getLatestDeviceMac());
            if (car != null) {
                // lessUserStart and lessUserEnd store userState 1 and 0 on the cached current car.
                car.setUserState(1);
                DaoUtils.getInstance().getUserCarDao().insert(car);
            }
        } else if (event.getFlag().equals("lessUserEnd")) {
            UserCar car = DaoUtils.getInstance().getUserCarDao().queryUserCarInfo(SessionManager.getInstance().getLatestDeviceMac());
            if (car != null) {
                car.setUserState(0);
                DaoUtils.getInstance().getUserCarDao().insert(car);
            }
        } else if ("car_change".equals(event.getFlag())) {
            // Posted from onActivityResult after binding, so the list is fetched again.
            getUserCar();
        } else if ("car_warn_tips".equals(event.getFlag())) {
            if (isVisible()) {
                // Only a warning for the current MAC shows the banner, with the car name prefixed
                // to the message; iv_close hides it.
                if (event.getMac() != null && event.getMac().equals(SessionManager.getInstance().getLatestDeviceMac())) {
                    UserCar car = DaoUtils.getInstance().getUserCarDao().queryUserCarInfo(SessionManager.getInstance().getLatestDeviceMac());
                    String name = "";
                    if (car != null) {
                        name = car.getName();
                    }
                    viewHolder.tvTips.setText(name + event.getMessage());
                    viewHolder.tvTips.setVisibility(View.VISIBLE);
                    viewHolder.ivClose.setVisibility(View.VISIBLE);
                }
            }
        } else if ("updateUserPermission".equalsIgnoreCase(event.getFlag())) {
            //被授权
            getUserCar();
        } else if ("delUserPermission".equals(event.getFlag()) || "DeputyOwnerOverdueNow".equals(event.getFlag())) {
            if (SessionManager.getInstance().isLogin()) {
                String message = event.getMessage();
                Log.e("TAG", "取消的车辆mac地址===" + message);
                // The event message carries the MAC whose permission was removed.
                delUserCarPermission(message);
            }
        }
    }


    public void showPop(View v) {
        if (!SessionManager.getInstance().isLogin()) {
            return;
        }
        List<UserCar> datas = DaoUtils.getInstance().getUserCarDao().query(String.valueOf(SessionManager.getInstance().getUserInfo().getId()));
        View views = View.inflate(context, R.layout.item_device_drop, null);
        ListView lv = views.findViewById(R.id.lv_device);

        if (datas != null && datas.size() > 0) {
            List<UserCar> newData = new ArrayList<>();
            for (int i = 0; i < datas.size(); i++) {
                //只显示权限为2或3的车辆
                if ((3 == datas.get(i).getPermission()) || (2 == datas.get(i).getPermission())) {
                    newData.add(datas.get(i));
                }
            }

            if (deviceListAdapter == null) {
                deviceListAdapter = new DeviceListAdapter(getActivity(), newData);
            } else {
                deviceListAdapter.refresh(newData);
            }
            lv.setAdapter(deviceListAdapter);
            setListViewHeight(lv);
            newData.clear();
            deviceListAdapter.setOnDeviceSelectListener(deviceSelectListener);
            // 150 dp wide. It is placed at the top centre with a vertical offset of the anchor's
            // height plus 50 px, and touches outside do not close it.
            popupWindow = new PopupWindow(SizeUtils.dip2px(context, 150), ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setTouchInterceptor(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return false;
                }
            });
            popupWindow.setContentView(views);
            popupWindow.setBackgroundDrawable(new ColorDrawable(0));
            popupWindow.setOutsideTouchable(false);
            popupWindow.showAtLocation(v, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, v.getHeight() + 50);
        } else {
            ToastHelper.showToast("没有可切换的设备");
        }

    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Registered here and unregistered in onDestroyView, with a guarded repeat in onDestroy.
        EventBus.getDefault().register(this);
        viewHolder = new HomeViewHolder(rootView, this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_device_name_change");
        filter.addAction("ACTION_BC_GATT_NET_VERSION_OK");
        filter.addAction("ACTION_BC_GATT_DISCONNECTED");
        filter.addAction("ACTION_BC_GATT_RSSI");
        filter.addAction("ACTION_BC_GATT_SERVICES_UPGRADE");
        context.registerReceiver(deviceNameChangeReceiver, filter);
        // A logged-in user with cached cars is drawn from the cache; otherwise the list is
        // fetched. A logged-out user gets the control panel drawn from the demo record.
        if (SessionManager.getInstance().isLogin()) {
            homeUtil = new HomeUtil(getActivity());
            List<UserCar> dataList = DaoUtils.getInstance().getUserCarDao().query(String.valueOf(SessionManager.getInstance().getUserInfo().getId()));
            if (dataList != null && dataList.size() > 0) {
                initCar();
            } else {
                getUserCar();
            }
        } else {
            viewHolder.showControl();
            viewHolder.initCarState();
        }
        // Loaded after the car setup; initCar does not use them and getUserCar is asynchronous, so
        // they are ready before any click reaches sendControl.
        startLock = getResources().getStringArray(R.array.lock_start);
        stop = getResources().getStringArray(R.array.stop);
        startUnLock = getResources().getStringArray(R.array.unlock_start);
        lock = getResources().getStringArray(R.array.lock);
        unLock = getResources().getStringArray(R.array.unlock);
        searchCar = getResources().getStringArray(R.array.search_car);
        cancelSearchCar = getResources().getStringArray(R.array.cancel_search_car);
        openTrunk = getResources().getStringArray(R.array.open_trunk);
        closeTrunk = getResources().getStringArray(R.array.close_trunk);
        openWindow = getResources().getStringArray(R.array.open_window);
        closeWindow = getResources().getStringArray(R.array.close_window);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 98 is the request code bondCar and the Bluetooth flow use for BindActivity. An OK result
        // reloads the list through car_change.
        if (requestCode == 98 && resultCode == Activity.RESULT_OK) {
            EventBus.getDefault().post(new MessageEvent(null, "car_change"));
        } else if (requestCode == BLEPermission.REQUEST_ENABLE_BT) {
            // Reached for any result code of the enable request. The adapter is enabled and the
            // bind screen opens with bondType 1.
            BluetoothManager mBluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
            BluetoothAdapter mBluetoothAdapter = mBluetoothManager.getAdapter();
            mBluetoothAdapter.enable();
            Intent bindIntent = new Intent(context, BindActivity.class);
            bindIntent.putExtra("bondType", 1);
            startActivityForResult(bindIntent, 98);
        } else if (requestCode == 2) {
            EventBus.getDefault().post(new MessageEvent(null, "car_change"));
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        viewHolder.unBondView();
        context.unregisterReceiver(deviceNameChangeReceiver);//广播解绑
        // Cancels any HTTP request tagged "getNewVersion".
        HttpRequestProxy.getInstance().cancel("getNewVersion");
        // onDestroyView has normally unregistered already, so the isRegistered guard avoids a
        // second unregister.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Resets the key-restore preference so that a later instance does not prompt on its first
        // resume.
        SPUtils.getInstance().put("car_key_restore", false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @OnClick({R.id.iv_start, R.id.tv_lock, R.id.tv_unlock, R.id.tv_title,
            R.id.tv_bind, R.id.tv_window, R.id.tv_trunk,
            R.id.iv_search_car, R.id.tv_search_start, R.id.iv_close, R.id.iv_log, R.id.ll_content})
    public void onClick(View v) {
        // Any click closes the car list first, so the tv_title branch always finds it not showing
        // and opens a fresh one.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        switch (v.getId()) {
            case R.id.iv_log:
                // Same binding and membership checks as controlCheck, written inline before
                // opening the record screen.
                if (SessionManager.getInstance().isLogin() && TextUtils.isEmpty(SessionManager.getInstance().getLatestDeviceMac())) {
                    TipUtils.gotoBondActivity(getActivity(), BindActivity.class);
                    return;
                }
                if (SessionManager.getInstance().isLogin()) {
                    if (!SessionManager.getInstance().isVip()) {
                        String extraStr = "您的会员已过期,无法执行此操作！";
                        SessionManager.getInstance().noMemberTips((Activity) context, extraStr, VIPActivity.class, 6);
                        return;
                    }
                }
                OptionRecordActivity.startAct(getActivity());
                break;
            case R.id.iv_search_car:
                // A logged-out user gets a login prompt instead of the location screen.
                if (SessionManager.getInstance().isLogin()) {
                    if (SessionManager.getInstance().isLogin() && TextUtils.isEmpty(SessionManager.getInstance().getLatestDeviceMac())) {
                        TipUtils.gotoBondActivity(getActivity(), BindActivity.class);
                        return;
                    }
                    if (SessionManager.getInstance().isLogin()) {
                        if (!SessionManager.getInstance().isVip()) {
                            String extraStr = "您的会员已过期,无法执行此操作！";
                            SessionManager.getInstance().noMemberTips((Activity) context, extraStr, VIPActivity.class, 6);
                            return;
                        }
                    }

                    GPSActivity.startAct(getActivity());
                } else {
                    SessionManager.getInstance().showLoginDialog(getActivity(), LoginPwdActivity.class);
                }
                break;
            case R.id.iv_start://启动
                MachineState machineState = getState();
                // car_work "1" offers to stop the engine; any other value, or no state, offers to
                // start. For a logged-out user controlCheck returns true, and the stop is
                // simulated by writing car_work "0".
                if (machineState != null && "1".equals(machineState.getCar_work())) {
                    if (controlCheck()) {
                        //当车辆已启动时，是熄火的逻辑
                        getDialogHelpUtils().showTipDialog("确认要熄火吗?",
                                getString(R.string.sure_stop_engine), getString(R.string.cancel),
                                "确认", false, which -> {
                                    if (which == 1) {
                                        if (SessionManager.getInstance().isLogin()) {
                                            sendControl(stop[0]);
                                        } else {
                                            state = getState();//车辆状态
                                            if (state != null) {
                                                state.setCar_work("0");
                                                DaoUtils.getInstance().getMachineStateDao().insert(state);
                                                viewHolder.initCarState();
                                                HintUtils.getInstance().playVoice(HintUtils.IVoiceType.CAR_STOP, true);
                                            }
                                        }
                                    }
                                });
                    }
                } else {
                    //当车辆未启动时，是启动的逻辑
                    getDialogHelpUtils().showTipDialog("控制确认", "", "解锁启动", "锁车启动", true, which -> {
                        // Both buttons proceed: which 0, the first label, gives 1 (unlock-start)
                        // and any other value gives 2 (lock-start).
                        startType = which == 0 ? 1 : 2;
                        if (SessionManager.getInstance().isLogin()) {
                            CarSetting carSetting = DaoUtils.getInstance().getCarSettingDao().query(SessionManager.getInstance().getLatestDeviceMac());
                            // The stop-time prompt appears only for the admin user when no time is
                            // stored or it is 0; otherwise the start is sent at once.
                            if ((carSetting == null || carSetting.getAutoEngineOffTime() == 0) && SessionManager.getInstance().isAdmin()) {
                                // 该车辆未设置时间，且属于自己的车辆
                                showStopTimeSetDialog();
                            } else {// 车辆已设置时间或非属于自己的车辆
                                sendControl(startType == 1 ? startUnLock[0] : startLock[0]);
                            }
                        } else {
                            state = getState();//车辆状态
                            if (state != null) {
                                state.setCar_work("1");
                                // The logged-out simulation marks the engine running and sets
                                // car_lock to "1" for unlock-start or "0" for lock-start.
                                state.setCar_lock(startType == 1 ? "1" : "0");
                                DaoUtils.getInstance().getMachineStateDao().insert(state);
                                viewHolder.initCarState();
                                HintUtils.getInstance().playVoice(HintUtils.IVoiceType.CAR_START_SUCCESS, true);
                            }
                        }
                    });
                }
                break;
            case R.id.tv_search_start://寻车
                // Restarts the blink count and drops pending what-0 blink messages before a new
                // dialog.
                searchCount = 0;
                searchHandler.removeMessages(0);
                if (SessionManager.getInstance().isLogin()) {//登录状态
                    MachineState state = getState();
                    // This parses as (state non-null and car_find "1") or isSearchCar, so the
                    // local flag alone is enough to choose cancel.
                    if (state != null && "1".equals(state.getCar_find()) || isSearchCar) {
                        if (controlCheck()) {
                            getDialogHelpUtils().showTipDialog("控制确认", "确认要取消寻车吗？", "取消", "确定", true, which -> {
                                if (which == 1) {
                                    sendControl(cancelSearchCar[0]);
                                }
                            });
                        }
                    } else {
                        if (controlCheck()) {
                            getDialogHelpUtils().showTipDialog("控制确认", "确认要寻车吗？", "取消", "确定", true, which -> {
                                if (which == 1) {
                                    sendControl(searchCar[0]);
                                    // The blink starts only after the search command is sent.
                                    searchHandler.sendEmptyMessage(0);
                                }
                            });
                        }
                    }
                } else {
                    if (isSearchCar) {
                        getDialogHelpUtils().showTipDialog("控制确认", "确认要取消寻车吗？", "取消", "确定", true, which -> {
                            if (which == 1) {
                                isSearchCar = false;
                                ToastUtil.show(getActivity(), "操作成功");
                                if (viewHolder.tvSearchCarStart != null) {
                                    viewHolder.tvSearchCarStart.setText("寻车");
                                }
                            }
                        });
                    } else {
                        getDialogHelpUtils().showTipDialog("控制确认", "确认要寻车吗？", "取消", "确定", true, which -> {
                            if (which == 1) {
                                isSearchCar = true;
                                ToastUtil.show(getActivity(), "操作成功");
                                searchHandler.sendEmptyMessage(0);
                                if (viewHolder.tvSearchCarStart != null) {
                                    viewHolder.tvSearchCarStart.setText("取消寻车");
                                }
                                // The reset task is re-posted on the button view so that only the
                                // latest 10 s timer is pending.
                                viewHolder.tvSearchCarStart.removeCallbacks(searchCarRunnable);
                                viewHolder.tvSearchCarStart.postDelayed(searchCarRunnable, 10000);
                            }
                        });
                    }
                }
                break;
            case R.id.iv_close:
                viewHolder.tvTips.setVisibility(View.GONE);
                viewHolder.ivClose.setVisibility(View.GONE);
                break;
            case R.id.tv_lock://锁车
                lockControl(0);
                break;
            case R.id.tv_unlock://开锁
                lockControl(1);
                break;
            case R.id.tv_window://升降窗
                windowControl();
                break;
            case R.id.tv_trunk://后备箱
                trunkControl();
                break;
            case R.id.tv_title://车辆列表
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                } else {
                    showPop(v);
                }
                break;
            case R.id.tv_bind:
                // This click always passes 0, the Bluetooth binding path.
                bondCar(0);
                break;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
        } else {
            // On becoming visible, a logged-in user with no current MAC fetches the list;
            // otherwise the card is redrawn from cached state.
            if (SessionManager.getInstance().isLogin()) {
                if (TextUtils.isEmpty(SessionManager.getInstance().getLatestDeviceMac())) {
                    getUserCar();
                } else {
                    if (viewHolder != null) {
                        viewHolder.initCarState();
                    }
                }
            }
        }
    }

    private void bondCar(int bondType) {
        if (bondType == 0) {
            // Bluetooth off leads to the enable dialog. When on, any current link is dropped
            // before binding, and the result returns as request 98.
            if (!SystemStatusCheckUtils.isBleOn()) {
                showBlueToothTip();
            } else {
                if (BLEService.getBLEService() != null) {
                    BLEService.getBLEService().disconnectBLEDevice(false);
                }
                Intent bindIntent = new Intent(context, BindActivity.class);
                bindIntent.putExtra("bondType", 1);
                startActivityForResult(bindIntent, 98);
            }
        } else {
            // Any other type asks for the camera permission through AndPermission and opens the
            // ZXing scanner with request code 11002; a denial shows a toast.
            AndPermission.with(this).runtime()
                    .permission("android.permission.CAMERA")
                    .onGranted(data -> {
                        Intent intent = new Intent(context, CaptureActivity.class);
                        startActivityForResult(intent, 11002);
                    })
                    .onDenied(data -> ToastHelper.showToast(R.string.camera_error))
                    .start();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the polling loop and any runnable posted to handler, such as the delayed initModel
        // from car selection.
        handler.removeCallbacksAndMessages(null);
        // Records whether the app went to the background, so that onResume runs the extra status
        // query only after a return from the background.
        isApplicationBackground = !ApplicationUtils.isAppForeground();
    }

    private boolean isApplicationBackground;


    @Override
    public void onResume() {
        super.onResume();
        if (SessionManager.getInstance().isLogin()) {
            if (!TextUtils.isEmpty(SessionManager.getInstance().getLatestDeviceMac())) {
                // Polling restarts only for a logged-in user with a current car and no Bluetooth
                // link.
                if (!SessionManager.getInstance().isConnected()) {
                    if (handler != null) {
                        handler.removeCallbacksAndMessages(null);
                        handler.sendEmptyMessageDelayed(55, REFRESH_CAR_STATUS_DELAY_TIME);
                    }
                }
            }
        }
        if (accTips) {
            showAccTips();
        }

        if (isApplicationBackground) {
            if (SessionManager.getInstance().isLogin()) {
                if (!TextUtils.isEmpty(SessionManager.getInstance().getLatestDeviceMac())) {
                    // A single status request with "query". BondStatus 4 in either the success or
                    // the failure body shows the test-account tip; success bodies also update the
                    // state as getMachineState does.
                    CarApi.getCarState(String.valueOf(SessionManager.getInstance().getUserInfo().getId()), SessionManager.getInstance().getUserInfo().getToken(),
                            SessionManager.getInstance().getLatestDeviceMac(), "query",
                            new AHttpCallBack() {
                                @Override
                                public void onStart() {

                                }

                                @Override
                                public void onSuccess(String json, String msg) {
                                    Log.e(TAG, "获取车的状态onSuccess" + json);
                                    try {
                                        JSONObject jsonObject = new JSONObject(json);
                                        if (jsonObject.optInt("BondStatus") == 4) {
                                            getDialogHelpUtils().showTipDialog(null, getString(R.string.test_account_tips),
                                                    null, null,
                                                    true, null);
                                        }


                                        String machineState = jsonObject.optString("machineState");

                                        if (!TextUtils.isEmpty(machineState) && !"Disconnect".equals(machineState)) {
                                            ParseNetCarStatusUtils parseNetCarStatusUtils = new ParseNetCarStatusUtils(ApplicationUtils.getApp());
                                            parseNetCarStatusUtils.parseCarStatus(machineState, false);
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onFail(int failCode, String message, String body) {
                                    Log.e(TAG, "获取车的状态 onFail" + body);
                                    if (TextUtils.isEmpty(body)) {
                                        return;
                                    }
                                    try {
                                        JSONObject jsonObject = new JSONObject(body);
                                        if (jsonObject.optInt("BondStatus") == 4) {
                                            getDialogHelpUtils().showTipDialog(null, getString(R.string.test_account_tips),
                                                    null, null,
                                                    true, null);
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                }
                            });
                }
            }
        }
        // Recomputed after the check, so the extra query runs once per return from the background.
        isApplicationBackground = !ApplicationUtils.isAppForeground();
        isShowKeyRestore = SPUtils.getInstance().getBoolean("car_key_restore", false);
        if (isShowKeyRestore && SessionManager.getInstance().isLogin()) {
            showKeyRestore();
        }
        // Re-arms the permission expiry timer on every resume, after the key-restore check.
        handlerUsePermission();
        viewHolder.initCarState();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(OperationEvent event) {
        //显示车辆恢复正常的操作
        if ("16".equals(event.getEventCode())) {
            // Event "16" prompts for key restore only for the current MAC and only while visible.
            if (event.getMac() != null && event.getMac().equals(SessionManager.getInstance().getLatestDeviceMac())) {
                if (isVisible()) {
                    showKeyRestore();
                }
            }
        } else if ("19".equals(event.getEventCode())) {
            //关闭车辆恢复提示弹窗
            if (iosAlertDialog != null) {
                iosAlertDialog.dismiss();
                iosAlertDialog = null;
            }
        } else if ("17".equals(event.getEventCode())) {
            if (isVisible()) {
                showAccTips();
            } else {
                // When the fragment is hidden the ACC reminder is deferred; onResume shows it
                // through accTips.
                accTips = true;
            }
        }
    }


}
