/*
 * Shows the selected car's stored status (doors, windows, lock, engine, signals, air conditioning
 * and seat heating) and sends lock, unlock, start and stop commands from it. initState is the
 * single redraw point: it reads the MachineState and UserCar records through DaoUtils and runs
 * after EventBus messages, after un-hiding and after each local change. Clicks pass through a
 * confirmation dialog, then sendControl sends the command over Bluetooth through HomeUtil when
 * connected, or through the server via sendCMD. When logged out, commands only edit a local demo
 * record keyed by user -1 and "test_model" and then redraw. A Handler polls the server every five
 * seconds while Bluetooth is down, started and stopped by GATT broadcasts.
 */
package com.galmetro.www.ui.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.galmetro.www.R;
import com.galmetro.www.ui.activity.MainActivity;
import com.galmetro.www.ui.activity.bind.BindActivity;
import com.galmetro.www.ui.activity.user.personal.VIPActivity;
import com.galmetro.www.ui.dialog.ACDialog;
import com.galmetro.www.ui.dialog.StopTimeDialog;
import com.ixvavia.base.bean.AirCondition;
import com.ixvavia.base.bean.CarSetting;
import com.ixvavia.base.bean.MachineState;
import com.ixvavia.base.bean.UserCar;
import com.ixvavia.base.db.DaoUtils;
import com.ixvavia.base.event.CarProtectEvent;
import com.ixvavia.base.event.MessageEvent;
import com.ixvavia.base.newapi.CarApi;
import com.ixvavia.base.newapi.ControlApi;
import com.ixvavia.base.utils.CarStateUtils;
import com.ixvavia.base.utils.GeTuiUtils;
import com.ixvavia.base.utils.HintUtils;
import com.ixvavia.base.utils.HomeUtil;
import com.ixvavia.base.utils.ParseNetCarStatusUtils;
import com.ixvavia.base.utils.SessionManager;
import com.ixvavia.base.utils.TipUtils;
import com.ixvavia.library.base.LibraryFragment;
import com.ixvavia.library.http.AHttpCallBack;
import com.ixvavia.library.utils.ApplicationUtils;
import com.ixvavia.library.utils.DialogHelpUtils;
import com.ixvavia.library.utils.ToastHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class CarFragment extends LibraryFragment {

    /**
     * 车辆状态刷新周期
     */
    private static final int REFRESH_CAR_STATUS_DELAY_TIME = 5000;
    /**
     * Filled from string-array resources in initView. Callers pass only element 0, but sendControl
     * matches a command against every element of lock, startLock, unLock and startUnLock, and
     * against stop[0] only.
     */
    private String[] lock, startLock, unLock, stop, startUnLock;
    /**
     * Last record read by getState or initState. The engine button reads its car_work. lockControl
     * uses its own local copy.
     */
    private MachineState state;
    /**
     * Created in initView only when the user is logged in at that moment. The Bluetooth branches
     * of sendControl call it.
     */
    private HomeUtil homeUtil;
    private StopTimeDialog stopTimeSetDialog;
    /**
     * 1 means unlock-start and 2 means lock-start. The start dialog sets it, and commit reads it
     * later, after the engine-off-time dialog returns, to pick the start command.
     */
    private int startType;
    @BindView(R.id.fr_ac)
    FrameLayout frAC;
    @BindView(R.id.fr_left_seat)
    FrameLayout frLeftSeat;
    @BindView(R.id.fr_right_seat)
    FrameLayout frRightSeat;
    @BindView(R.id.iv_air_condition_bg)
    ImageView ivAirConditionBG;
    @BindView(R.id.iv_engine)
    ImageView ivEngine;
    @BindView(R.id.iv_lb_door)
    ImageView ivLbDoor;
    @BindView(R.id.iv_lb_window)
    ImageView ivLbWindow;
    @BindView(R.id.iv_lf_door)
    ImageView ivLfDoor;
    @BindView(R.id.iv_lf_window)
    ImageView ivLfWindow;
    @BindView(R.id.iv_light_1)
    ImageView ivLight1;
    @BindView(R.id.iv_light_2)
    ImageView ivLight2;
    @BindView(R.id.iv_rb_door)
    ImageView ivRbDoor;
    @BindView(R.id.iv_rb_window)
    ImageView ivRbWindow;
    @BindView(R.id.iv_rf_door)
    ImageView ivRfDoor;
    @BindView(R.id.iv_rf_window)
    ImageView ivRfWindow;
    @BindView(R.id.iv_sky_window)
    ImageView ivSkyWindow;
    @BindView(R.id.iv_start)
    ImageView ivStart;
    @BindView(R.id.iv_start_engine)
    ImageView ivStartEngine;
    @BindView(R.id.iv_trunk)
    ImageView ivTrunk;
    @BindView(R.id.tv_ac)
    TextView tvAc;
    @BindView(R.id.tv_ble)
    TextView tvBle;
    @BindView(R.id.tv_engine)
    TextView tvEngine;
    @BindView(R.id.tv_gprs)
    TextView tvGprs;
    @BindView(R.id.tv_gps)
    TextView tvGps;
    @BindView(R.id.tv_left_seat)
    TextView tvLeftSeat;
    @BindView(R.id.tv_lock)
    TextView tvLock;
    @BindView(R.id.tv_lock_control)
    TextView tvLockControl;
    @BindView(R.id.tv_p)
    TextView tvP;
    @BindView(R.id.tv_right_seat)
    TextView tvRightSeat;
    @BindView(R.id.tv_temp)
    TextView tvTemp;
    @BindView(R.id.tv_tips)
    TextView tvTips;
    @BindView(R.id.tv_unlock_control)
    TextView tvUnLockControl;
    @BindView(R.id.ll_air)
    View viewAir;
    @BindView(R.id.ll_control)
    View viewControl;
    /**
     * airConditionState and seatHeatingState come from the UserCar record. A value of 1 switches
     * the layout to the air panel, and 0 makes the matching click show an "unsupported" toast.
     * leftSeatState and rightSeatState flip between 0 and 1 after a successful seat request, and
     * initState resets them to 0 whenever the engine is off.
     */
    int airConditionState = 0, seatHeatingState = 0, leftSeatState = 0, rightSeatState = 0;
    /**
     * Last settings confirmed in ACDialog. initState replaces it with a fresh instance when the
     * engine is off, so the panel then shows the air conditioning as off.
     */
    AirCondition airCondition = new AirCondition();
    /**
     * 定时刷新车辆状态
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 55) {
                // With no login or no selected car, all pending messages are cleared and the loop
                // ends.
                if (!SessionManager.getInstance().isLogin() || TextUtils.isEmpty(SessionManager.getInstance().getLatestDeviceMac())) {
                    removeCallbacksAndMessages(null);
                    return;
                }
                // When connected over Bluetooth and the last control type is 1, 0 or 9 (the values
                // sendControl sets for stop, unlock-start and lock-start), this returns without
                // rescheduling. Polling then stays off until the next disconnect broadcast.
                if (SessionManager.getInstance().isConnected() && (SessionManager.getInstance().getControlType() == 1 || SessionManager.getInstance().getControlType() == 0 || SessionManager.getInstance().getControlType() == 9))
                    return;
                // The server is queried only while Bluetooth is down. When connected with any
                // other control type, the loop keeps ticking but fetches nothing.
                if (!SessionManager.getInstance().isConnected()) {
                    getMachineState(SessionManager.getInstance().getLatestDeviceMac());
                }
                sendEmptyMessageDelayed(55, REFRESH_CAR_STATUS_DELAY_TIME);
            }
        }
    };

    /**
     * 车辆通知更新
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(MessageEvent messageEvent) {
        // Redraws only while the fragment is visible. A hidden fragment catches up in
        // onHiddenChanged when it is shown again.
        if ("car_door_status".equals(messageEvent.getFlag()) || "car_state_update".equals(messageEvent.getFlag()) || "signal_car_status".equals(messageEvent.getFlag()) || messageEvent.getFlag().equals("device_select_change")) {
            if (isVisible()) {
                initState();
            }
        } else if ("car_warn_tips".equals(messageEvent.getFlag())) {
            // The warning is shown only when it is for the currently selected car. It is prefixed
            // with that car's name, or with nothing if no car record exists.
            if (isVisible() && messageEvent.getMac() != null && messageEvent.getMac().equals(SessionManager.getInstance().getLatestDeviceMac())) {
                UserCar userCar = DaoUtils.getInstance().getUserCarDao().queryUserCarInfo(SessionManager.getInstance().getLatestDeviceMac());
                String name = userCar == null ? "" : userCar.getName();
                tvTips.setText(name + messageEvent.getMessage());
            }
        } else if ("delUserPermission".equals(messageEvent.getFlag()) || "DeputyOwnerOverdueNow".equals(messageEvent.getFlag())) {
            // Switches the host's tab group back to home, which requires the fragment to be hosted
            // by MainActivity.
            if (SessionManager.getInstance().isLogin()) {
                Log.e("TAG", "取消的车辆mac地址===" + messageEvent.getMessage());
                ((MainActivity) getActivity()).rgBtn.check(R.id.rb_home);
            }
        }
    }

    /**
     * Maps the action to a type number. Only types 0 (disconnect) and 1 (net version OK) lead to
     * any work. RSSI, upgrade and unrecognised actions do nothing.
     */
    private BroadcastReceiver bleReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            int type = -1;
            switch (action) {
                case "ACTION_BC_GATT_DISCONNECTED":
                    type = 0;
                    break;
                case "ACTION_BC_GATT_NET_VERSION_OK":
                    type = 1;
                    break;
                case "ACTION_BC_GATT_RSSI":
                    type = 2;
                    break;
                case "ACTION_BC_GATT_SERVICES_UPGRADE":
                    type = 3;
                    break;
            }

            switch (type) {
                case 0:
                    // Ignored while hidden, logged out or with no selected car. Otherwise it may
                    // request the current status and then restarts polling.
                    if (isVisible()) {
                        if (!SessionManager.getInstance().isLogin() || TextUtils.isEmpty(SessionManager.getInstance().getLatestDeviceMac()))
                            return;
                        Bundle extras = intent.getExtras();
                        if (extras != null) {
                            // A missing extra reads as -1, so only an explicit status of 0
                            // triggers the immediate CarStateUtils status request.
                            int status = extras.getInt("status", -1);
                            if (status == 0) {
                                CarStateUtils.getCarCurrentStatus(SessionManager.getInstance().getLatestDeviceMac());
                            }
                        }
                        // Removing any pending 55 before scheduling keeps at most one poll queued.
                        // Repeated disconnect broadcasts therefore do not stack several polling
                        // loops.
                        if (handler != null) {
                            handler.removeMessages(55);
                            handler.sendEmptyMessageDelayed(55, REFRESH_CAR_STATUS_DELAY_TIME);
                        }
                    }
                    break;
                // Cancels the pending poll without rescheduling, which stops the loop.
                case 1:
                    if (handler != null) {
                        handler.removeMessages(55);
                    }
                    break;
            }
        }
    };

    @Override
    public void initView(Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("ACTION_BC_GATT_NET_VERSION_OK");
        filter.addAction("ACTION_BC_GATT_DISCONNECTED");
        filter.addAction("ACTION_BC_GATT_RSSI");
        filter.addAction("ACTION_BC_GATT_SERVICES_UPGRADE");
        // This receiver and the polling are ended in onDestroy. EventBus is unregistered in
        // onDestroyView.
        context.registerReceiver(bleReceiver, filter);
        // homeUtil is created only here, so a login that happens after initView leaves it unset.
        if (SessionManager.getInstance().isLogin()) {
            homeUtil = new HomeUtil(getActivity());
        }
        // These arrays must be loaded before any click reaches sendControl, which compares
        // commands against them.
        startLock = getResources().getStringArray(R.array.lock_start);
        stop = getResources().getStringArray(R.array.stop);
        startUnLock = getResources().getStringArray(R.array.unlock_start);
        lock = getResources().getStringArray(R.array.lock);
        unLock = getResources().getStringArray(R.array.unlock);
        initState();
    }

    @OnClick({R.id.fr_left_seat, R.id.fr_right_seat, R.id.fr_ac, R.id.iv_start, R.id.fr_lock, R.id.fr_unlock})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fr_lock:
                lockControl(0);//锁车
                break;
            case R.id.fr_unlock:
                lockControl(1);//解锁
                break;
            case R.id.iv_start:
                // The stop dialog is shown only when state says car_work "1" and controlCheck then
                // returns true. Every other case, including a null state, falls through to the
                // start dialog. This check ignores the ACC-based engine rule that initState
                // applies.
                if (state != null && "1".equals(state.getCar_work()) && controlCheck()) {//发动机启动状态
                    getDialogHelpUtils().showTipDialog("确认要熄火吗?", getString(R.string.sure_stop_engine), getString(R.string.cancel), "确认", false, which -> {
                        // which is 1 for the button given as the fourth argument ("确认") and 0 for
                        // the third ("取消"). Only 1 proceeds.
                        if (which != 1) {
                            return;
                        }
                        if (SessionManager.getInstance().isLogin()) {
                            // Logged in: the real stop command is sent. Logged out: the demo
                            // record's car_work is set to "0" and written back through the DAO,
                            // then the screen is redrawn.
                            sendControl(stop[0]);//断电熄火
                        } else {
                            state = getState();
                            if (state != null) {
                                state.setCar_work("0");
                                DaoUtils.getInstance().getMachineStateDao().insert(state);
                                initState();
                                HintUtils.getInstance().playVoice(HintUtils.IVoiceType.CAR_STOP, true);
                            }
                        }
                    });
                } else {
                    getDialogHelpUtils().showTipDialog("控制确认", "", "解锁启动", "锁车启动", true, which -> {
                        // Example: tapping "解锁启动" (the third-argument button) gives which 0, so
                        // startType becomes 1 and startUnLock[0] is sent. Any other value maps to
                        // lock-start.
                        startType = which == 0 ? 1 : 2;//0解锁启动,其他锁车启动
                        if (SessionManager.getInstance().isLogin()) {
                            CarSetting setting = DaoUtils.getInstance().getCarSettingDao().query(SessionManager.getInstance().getLatestDeviceMac());
                            // An admin whose car has no saved setting, or an auto engine-off time
                            // of 0, must first pick a time. The flow then goes
                            // showStopTimeSetDialog, then commit, then sendControl. Anyone else
                            // sends the start command directly.
                            if ((setting == null || setting.getAutoEngineOffTime() == 0) && SessionManager.getInstance().isAdmin()) {
                                showStopTimeSetDialog();
                            } else {
                                sendControl(startType == 1 ? startUnLock[0] : startLock[0]);//解锁启动或者锁车启动(非管理员)
                            }
                        } else {
                            state = getState();
                            if (state == null) {
                                return;
                            }
                            state.setCar_work("1");
                            // car_lock "1" means unlocked (initState shows "未锁" for it), so
                            // unlock-start stores "1" and lock-start stores "0".
                            state.setCar_lock(startType == 1 ? "1" : "0");//2锁车启动
                            DaoUtils.getInstance().getMachineStateDao().insert(state);
                            initState();

                            HintUtils.getInstance().playVoice(HintUtils.IVoiceType.CAR_START_SUCCESS, true);

                        }
                    });
                }
                break;
            case R.id.fr_left_seat:
                //左座椅加热
                if (seatHeatingState == 0) {
                    ToastHelper.showToast("此车型暂不支持该功能");
                    return;
                }
                showLoadingDialog();
                CarApi.leftSeatSet(leftSeatState == 1 ? 0 : 1, new AHttpCallBack() {
                    @Override
                    public void onSuccess(String data, String msg) {
                        ToastHelper.showToast(msg);
                        hideLoadingDialog();
                        leftSeatState = leftSeatState == 1 ? 0 : 1;
                        initState();
                    }

                    @Override
                    public void onFail(int code, String message, String data) {
                        showFailedDialog(message);
                    }

                    @Override
                    public void onStart() {
                        showLoadingDialog(getString(R.string.commit_setting));
                    }
                });
                break;
            case R.id.fr_right_seat:
                //右座椅加热
                if (seatHeatingState == 0) {
                    ToastHelper.showToast("此车型暂不支持该功能");
                    return;
                }
                showLoadingDialog();
                CarApi.rightSeatSet(rightSeatState == 1 ? 0 : 1, new AHttpCallBack() {
                    @Override
                    public void onSuccess(String data, String msg) {
                        ToastHelper.showToast(msg);
                        hideLoadingDialog();
                        rightSeatState = rightSeatState == 1 ? 0 : 1;
                        initState();
                    }

                    @Override
                    public void onFail(int code, String message, String data) {
                        showFailedDialog(message);
                    }


                    @Override
                    public void onStart() {
                        showLoadingDialog(getString(R.string.commit_setting));
                    }
                });
                break;
            case R.id.fr_ac:
                //空调状态
                if (airConditionState == 0) {
                    ToastHelper.showToast("此车型暂不支持该功能");
                    return;
                }
                if (acDialog == null) {
                    acDialog = new ACDialog();
                    acDialog.setOnConfirmListener(new ACDialog.OnConfirmListener() {
                        @Override
                        public void onFinish(AirCondition air) {
                            airCondition = air;
                            initState();
                        }

                    });
                }
                if (acDialog.isVisible()) {
                    acDialog.dismiss();
                }
                acDialog.setAirCondition(airCondition);
                acDialog.show(getFragmentManager(), "CarFragment");
        }
    }

    /**
     * 上锁/解锁
     *
     * @param type,0上锁，1解锁
     */
    private void lockControl(int type) {
        // The record is read before the dialog opens and captured by the lambda. When logged out
        // this is the demo record. The permission check runs only for a logged-in user, so a
        // logged-out user always reaches the dialog.
        MachineState state = getState();
        if (SessionManager.getInstance().isLogin() && !controlCheck())
            return;
        getDialogHelpUtils().showTipDialog("控制确认", "确认要" + (type == 0 ? "锁车" : "解锁") + "吗？", "取消", type == 0 ? "锁车" : "解锁", true, which -> {
            if (which != 1) {
                return;
            }
            // type 0 locks: it sends lock[0], or when logged out sets car_lock "0" on the demo
            // record. The voice prompt plays even when there is no record to update.
            if (type == 0) {
                if (SessionManager.getInstance().isLogin()) {
                    sendControl(lock[0]);
                } else {
                    if (state != null) {
                        state.setCar_lock("0");
                        DaoUtils.getInstance().getMachineStateDao().insert(state);
                        initState();
                    }
                    HintUtils.getInstance().playVoice(HintUtils.IVoiceType.CAR_LOCK_OPERATION_SUCCESS, false);

                }
            } else {
                // type 1 unlocks: it sends unLock[0], or when logged out sets car_lock "1" on the
                // demo record.
                if (SessionManager.getInstance().isLogin()) {
                    sendControl(unLock[0]);
                } else {
                    if (state != null) {
                        state.setCar_lock("1");
                        DaoUtils.getInstance().getMachineStateDao().insert(state);
                        initState();
                    }
                    HintUtils.getInstance().playVoice(HintUtils.IVoiceType.CAR_LOCK_OPERATION_SUCCESS, true);
                }
            }

        });
    }

    /**
     * 获取手机或本地车辆状态
     */
    private MachineState getState() {
        // Logged in, the lookup uses the user id and the selected mac and may return null. Logged
        // out, it reads the demo record and creates and saves a default one the first time. Either
        // way the state field is also overwritten.
        if (SessionManager.getInstance().isLogin()) {
            state = DaoUtils.getInstance().getMachineStateDao().query(SessionManager.getInstance().getUserInfo().getId(), SessionManager.getInstance().getLatestDeviceMac());
        } else {
            state = DaoUtils.getInstance().getMachineStateDao().query((long) -1, "test_model");
            if (state == null) {
                state = MachineState.getDefaultState();
                state.setMac("test_model");
                state.setUserId((long) -1);
                state.setMachineId((long) -1);
                DaoUtils.getInstance().getMachineStateDao().insert(state);
            }
        }
        return state;
    }

    /**
     * 初始化车辆状态
     *
     */
    private void initState() {
        // funcLevel defaults to 2 unless the logged-in car record gives a function level.
        int funcLevel = 2;
        if (SessionManager.getInstance().isLogin()) {
            // The Bluetooth indicator follows the live connection when logged in. Logged out it is
            // always lit.
            tvBle.setSelected((SessionManager.getInstance().isConnected()));
            state = DaoUtils.getInstance().getMachineStateDao().query(SessionManager.getInstance().getUserInfo().getId(), SessionManager.getInstance().getLatestDeviceMac());
            UserCar userCar = DaoUtils.getInstance().getUserCarDao().queryUserCarInfo(SessionManager.getInstance().getLatestDeviceMac());
            // Without a car record, or when logged out, funcLevel stays 2 and both feature flags
            // keep the values left by an earlier call.
            if (userCar != null) {
                funcLevel = userCar.getFuncLevel();
                airConditionState = userCar.getAirCondition();
                seatHeatingState = userCar.getSeatHeating();
            }
        } else {
            tvBle.setSelected(true);//未登录默认已连接蓝牙
            state = DaoUtils.getInstance().getMachineStateDao().query((long) -1, "test_model");
            if (state == null) {
                state = MachineState.getDefaultState();
                state.setMac("test_model");
                state.setUserId((long) -1);
                state.setMachineId((long) -1);
                DaoUtils.getInstance().getMachineStateDao().insert(state);
            }
        }
        //设置车型,显示不同的功能
        if (airConditionState == 1 || seatHeatingState == 1) {
            viewControl.setVisibility(View.GONE);
            viewAir.setVisibility(View.VISIBLE);
        } else {
            viewControl.setVisibility(View.VISIBLE);
            viewAir.setVisibility(View.GONE);
        }

        // A logged-in user with no stored record stops here. Only the panel choice and the
        // Bluetooth indicator are updated, and the other views keep their old content.
        if (state == null) return;
        int tem = state.getTemp();

        tvTemp.setText(String.valueOf(tem) + "℃");
        tvTemp.setSelected(true);
        // Lit for signals in (-100, -50]. For example, -55 (written by getMachineState on fail
        // code 1) is lit, while -100 (fail code 3) and -49 are not.
        tvGprs.setSelected(state.getGprs_signal() <= -50 && state.getGprs_signal() > -100);
        // && binds tighter than ||, so this reads car_work "1" OR (ACC "1" AND funcLevel == 1). ACC
        // alone counts as a running engine only for a car whose function level is 1. funcLevel stays 2
        // when logged out or when there is no car record, so then only car_work decides.
        boolean engine = "1".equals(state.getCar_work()) || "1".equals(state.getACC()) && funcLevel == 1;//发动机是否启动
        tvEngine.setSelected(engine);
        tvEngine.setText(engine ? "启动" : "熄火");
        tvLock.setText("1".equals(state.getCar_lock()) ? "未锁" : "已锁");
        // car_lock "0" means locked, so the lock indicator is selected when the car is locked.
        tvLock.setSelected("0".equals(state.getCar_lock()));
        // Lit only for GPS state "2". Fail code 3 in getMachineState stores "0", which turns it
        // off.
        tvGps.setSelected("2".equals(state.getGps_state().toString()));
        tvP.setText("1".equals(state.getPark_gear()) ? "P档" : "非P档");
        tvP.setSelected("1".equals(state.getPark_gear()));

        ivEngine.setVisibility("1".equals(state.getHood()) ? View.VISIBLE : View.GONE);

        // Runs before the panel is drawn, so after the engine stops the seats and air conditioning
        // always show as off.
        if (!engine) {//发动机熄火，不显示空调状态
            leftSeatState = 0;
            rightSeatState = 0;
            airCondition = new AirCondition();
        }
        // Cars without either feature use the start/stop icon and the lock/unlock highlights. Cars
        // with a feature draw the seat and air panel instead.
        if (airConditionState == 0 && seatHeatingState == 0) {
            if (engine) {
                ivStart.setImageResource(R.drawable.icon_stop);
            } else {
                ivStart.setImageResource(R.drawable.icon_start);
            }
            tvLockControl.setSelected("0".equals(state.getCar_lock()));
            tvUnLockControl.setSelected("1".equals(state.getCar_lock()));
            ivAirConditionBG.setVisibility(View.GONE);
        } else {
            //空调设备
            tvLeftSeat.setSelected(leftSeatState == 1);
            frLeftSeat.setBackgroundResource(leftSeatState == 1 ? R.drawable.icon_hot : R.drawable.icon_default);
            tvRightSeat.setSelected(rightSeatState == 1);
            frRightSeat.setBackgroundResource(rightSeatState == 1 ? R.drawable.icon_hot : R.drawable.icon_default);
            tvAc.setSelected(airCondition.getAirSwitch() == 1);
            if (airCondition.getAirSwitch() == 1) {
                ivAirConditionBG.setVisibility(View.VISIBLE);
                // airAC 1 selects the cooling drawables, and any other value the heating ones.
                if (airCondition.getAirAC() == 1) {
                    //制冷
                    frAC.setBackgroundResource(R.drawable.icon_clod);
                    ivAirConditionBG.setImageResource(R.drawable.icon_clod_bg);
                } else {
                    //制热
                    frAC.setBackgroundResource(R.drawable.icon_hot);
                    ivAirConditionBG.setImageResource(R.drawable.icon_hot_bg);
                }
            } else {
                frAC.setBackgroundResource(R.drawable.icon_default);
                ivAirConditionBG.setVisibility(View.GONE);
            }
        }

        if (engine) {
            if (ivStartEngine.getVisibility() != View.VISIBLE)
                ivStartEngine.setVisibility(View.VISIBLE);
            // An animation already attached to the view is restarted rather than rebuilt. The
            // first time, anim_start is loaded and set to 1000 ms per turn, linear, repeating
            // forever (-1). The cast requires that resource to define a rotate animation.
            Animation anim = ivStartEngine.getAnimation();
            if (anim == null) {
                anim = (RotateAnimation) (AnimationUtils.loadAnimation(context, R.anim.anim_start));
                anim.setDuration(1000);
                anim.setRepeatMode(Animation.RESTART);
                anim.setRepeatCount(-1);
                anim.setInterpolator(new LinearInterpolator());
                ivStartEngine.startAnimation(anim);
            } else {
                anim.start();
            }

        } else {
            // Cancels and hides only when the view is currently shown, so repeated redraws with
            // the engine off do nothing here.
            if (ivStartEngine.getVisibility() == View.VISIBLE) {
                if (ivStartEngine.getAnimation() != null) {
                    ivStartEngine.getAnimation().cancel();
                }
                ivStartEngine.setVisibility(View.GONE);
            }
        }
        // Each overlay is shown only when its flag is "1".
        ivTrunk.setVisibility("1".equals(state.getCar_trunk()) ? View.VISIBLE : View.GONE);
        ivSkyWindow.setVisibility("1".equals(state.getRoof_open()) ? View.VISIBLE : View.GONE);
        ivLight1.setVisibility("1".equals(state.getCar_light()) ? View.VISIBLE : View.GONE);
        ivLight2.setVisibility("1".equals(state.getCar_light()) ? View.VISIBLE : View.GONE);
        ivLfDoor.setVisibility("1".equals(state.getLf_door_open()) ? View.VISIBLE : View.GONE);
        ivLbDoor.setVisibility("1".equals(state.getLr_door_open()) ? View.VISIBLE : View.GONE);
        ivRfDoor.setVisibility("1".equals(state.getRf_door_open()) ? View.VISIBLE : View.GONE);
        ivRbDoor.setVisibility("1".equals(state.getRr_door_open()) ? View.VISIBLE : View.GONE);
        // An open window uses a combined window-and-door image when the door on the same side is
        // also open, and a window-only image otherwise. The other three windows follow the same
        // rule.
        if ("1".equals(state.getLf_win_open())) {
            ivLfWindow.setVisibility(View.VISIBLE);
            if ("1".equals(state.getLf_door_open())) {
                ivLfWindow.setImageResource(R.drawable.icon_car_state_lf_window_door);
            } else {
                ivLfWindow.setImageResource(R.drawable.icon_lf_window);
            }

        } else {
            ivLfWindow.setVisibility(View.GONE);
        }
        if ("1".equals(state.getLr_win_open())) {
            ivLbWindow.setVisibility(View.VISIBLE);
            if ("1".equals(state.getLr_door_open())) {
                ivLbWindow.setImageResource(R.drawable.icon_car_state_lb_window_door);
            } else {
                ivLbWindow.setImageResource(R.drawable.icon_lb_window);
            }
        } else {
            ivLbWindow.setVisibility(View.GONE);
        }
        if ("1".equals(state.getRf_win_open())) {
            ivRfWindow.setVisibility(View.VISIBLE);
            if ("1".equals(state.getRf_door_open())) {
                ivRfWindow.setImageResource(R.drawable.icon_car_state_rf_window_door);
            } else {
                ivRfWindow.setImageResource(R.drawable.icon_rf_window);
            }
        } else {
            ivRfWindow.setVisibility(View.GONE);
        }
        if ("1".equals(state.getRr_win_open())) {
            ivRbWindow.setVisibility(View.VISIBLE);
            if ("1".equals(state.getRr_door_open())) {
                ivRbWindow.setImageResource(R.drawable.icon_car_state_rb_window_door);
            } else {
                ivRbWindow.setImageResource(R.drawable.icon_rb_window);
            }
        } else {
            ivRbWindow.setVisibility(View.GONE);
        }

    }


    /**
     * Checks cmd against startLock, startUnLock, stop[0], lock and unLock, in that order. The
     * first match sets the control type (9, 0, 1, 5 or 4), sends the command and returns. With a
     * Bluetooth link, the success dialog is shown as soon as homeUtil is called. Without one,
     * sendCMD names the server command. A command that matches nothing does nothing.
     */
    private void sendControl(String cmd) {
        for (String start : startLock) {
            if (start.equals(cmd)) {
                SessionManager.getInstance().setControlType(9);
                if (SessionManager.getInstance().isConnected()) {
                    showLoadingDialog();
                    showSuccessDialog("锁车启动指令已下发");
                    homeUtil.sendBlueRemoteControl(2);
                } else {//服务器下发
                    sendCMD("锁车启动指令已下发", "engine_start_lock");
                }
                return;
            }
        }
        //开锁启动指令
        for (String unlockStart : startUnLock) {
            if (unlockStart.equals(cmd)) {
                SessionManager.getInstance().setControlType(0);
                if (SessionManager.getInstance().isConnected()) {
                    showLoadingDialog();
                    showSuccessDialog("开锁启动指令已下发");
                    homeUtil.sendBlueRemoteControl(1);
                } else {//服务器下发
                    sendCMD("开锁启动指令已下发", "engine_start_unlock");
                }
                return;
            }
        }
        //熄火的指令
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

        //锁车指令
        for (String lockStr : lock) {
            if (lockStr.equals(cmd)) {
                SessionManager.getInstance().setControlType(5);
                if (SessionManager.getInstance().isConnected()) {
                    showLoadingDialog();
                    showSuccessDialog("锁车指令已下发");
                    homeUtil.sendCmdData(1, false);
                } else {//服务器下发
                    sendCMD("锁车指令已下发", "lock");
                }
                return;
            }
        }
        //开锁指令
        for (String unLockStr : unLock) {
            if (unLockStr.equals(cmd)) {
                SessionManager.getInstance().setControlType(4);
                if (SessionManager.getInstance().isConnected()) {
                    showLoadingDialog();
                    showSuccessDialog("开锁指令已下发");
                    homeUtil.sendCmdData(3, false);
                } else {//服务器下发
                    sendCMD("开锁指令已下发", "unlock");
                }
                return;
            }
        }
    }

    private DialogHelpUtils dialogHelpUtils;
    private ACDialog acDialog;

    /**
     * Created lazily from the fragment's context and then reused for every confirmation and
     * failure dialog.
     */
    private DialogHelpUtils getDialogHelpUtils() {
        if (dialogHelpUtils == null) {
            dialogHelpUtils = new DialogHelpUtils(context);
        }
        return dialogHelpUtils;
    }

    /**
     * 远程控制
     */
    private void sendCMD(final String toastString, String cmd) {
        // On success only the success dialog is shown. The control type set by sendControl stays
        // in place and is later read by the polling handler.
        ControlApi.remote(cmd, new AHttpCallBack() {
            @Override
            public void onSuccess(String data, String msg) {
                showLoadingDialog();
                showSuccessDialog(toastString);
            }


            @Override
            public void onFail(int code, String message, String data) {
                // For code -11 with the app in the foreground, it plays the door-unlocked voice,
                // posts a notification with the car name, sets the red marker and posts
                // "car_warn_tips" for the selected mac, which Event shows in tvTips. It then still
                // falls through to the failure dialog.
                if (code == -11) {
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
                } else if (code == 10) {
                    return;
                }
                if (isVisible()) {
                    getDialogHelpUtils().showTipDialog("操作失败", message, "", "", true, null);
                }
                // Any other failure resets the control type to -1, so the polling handler no
                // longer treats a control as in progress.
                SessionManager.getInstance().setControlType(-1);
            }

            @Override
            public void onStart() {
            }
        });
    }


    /**
     * An empty mac is ignored. The request uses the logged-in user's id and token, which the
     * polling handler reaches only after its login check.
     */
    private void getMachineState(final String mac) {
        if (TextUtils.isEmpty(mac)) return;
        CarApi.getCarState(String.valueOf(SessionManager.getInstance().getUserInfo().getId()), SessionManager.getInstance().getUserInfo().getToken(), mac, new AHttpCallBack() {
            @Override
            public void onSuccess(String data, String msg) {
                Log.e("TAG", "获取车的状态onSuccess" + data);
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    String machineState = jsonObject.optString("machineState");
                    // A missing machineState field, or "Disconnect", leaves the stored status
                    // untouched. Any other value is passed as-is to ParseNetCarStatusUtils.
                    if (TextUtils.isEmpty(machineState) || "Disconnect".equals(machineState)) {
                        return;
                    }
                    ParseNetCarStatusUtils parseStatusUtils = new ParseNetCarStatusUtils(ApplicationUtils.getApp());
                    parseStatusUtils.parseCarStatus(machineState, false);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onStart() {
            }


            @Override
            public void onFail(int code, String message, String data) {
                // Code 3 marks both signals as lost: GPRS -100 and GPS "0", both of which
                // initState shows as off. It saves the record and posts "signal_car_status" so a
                // visible fragment redraws. It also posts a protect event of 1 when rab is "1",
                // and 0 otherwise.
                if (code == 3) {
                    MachineState machineState = DaoUtils.getInstance().getMachineStateDao().query(SessionManager.getInstance().getUserInfo().getId(), SessionManager.getInstance().getLatestDeviceMac());
                    if (machineState == null) {
                        machineState = MachineState.getDefaultState();
                    }
                    machineState.setGprs_signal(-100);
                    machineState.setGps_state("0");
                    DaoUtils.getInstance().getMachineStateDao().insert(machineState);
                    EventBus.getDefault().post(new MessageEvent("", "signal_car_status"));
                    EventBus.getDefault().post(new CarProtectEvent("1".equals(machineState.getRab()) ? 1 : 0));
                } else if (code == 1) {
                    MachineState machineState = DaoUtils.getInstance().getMachineStateDao().query(SessionManager.getInstance().getUserInfo().getId(), SessionManager.getInstance().getLatestDeviceMac());
                    if (machineState == null) {
                        machineState = MachineState.getDefaultState();
                    }
                    machineState.setGprs_signal(-55);
                    DaoUtils.getInstance().getMachineStateDao().insert(machineState);
                    EventBus.getDefault().post(new MessageEvent("", "signal_car_status"));
                    EventBus.getDefault().post(new CarProtectEvent("1".equals(machineState.getRab()) ? 1 : 0));
                }
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_car;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Event skips redraws while the fragment is hidden, so this catches up as soon as it is
        // shown.
        if (!hidden) {
            initState();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registerReceiver call in initView.
        context.unregisterReceiver(bleReceiver);
        // Ends the status polling loop.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Matches the EventBus registration in initView.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 启动时强制熄火
     */
    private void showStopTimeSetDialog() {
        // The dialog is built once and reused. Confirming goes on to commit with the chosen time.
        // Cancelling does nothing, so no start command is sent.
        if (stopTimeSetDialog == null) {
            stopTimeSetDialog = new StopTimeDialog();
            stopTimeSetDialog.setListener(new StopTimeDialog.SelectListener() {
                @Override
                public void onsure(int time, String timeString) {
                    commit(time);
                }

                @Override
                public void onCancel() {

                }
            });
        }
        if (stopTimeSetDialog.isVisible()) {
            stopTimeSetDialog.dismiss();
        }
        stopTimeSetDialog.show(getFragmentManager(), "BondFragment", 20);
    }

    /**
     * 提交强制熄火
     */
    private void commit(final int time) {
        // Logged in, the time is saved to the server first. On success it is also stored in the
        // local CarSetting, created for the selected mac if missing, and then the start command
        // for startType is sent.
        if (SessionManager.getInstance().isLogin()) {
            CarApi.autoEngineOffTime(time, new AHttpCallBack() {
                @Override
                public void onSuccess(String data, String msg) {
                    if (isVisible())
                        hideLoadingDialog();
                    CarSetting setting = DaoUtils.getInstance().getCarSettingDao().query(SessionManager.getInstance().getLatestDeviceMac());
                    if (setting == null) {
                        setting = new CarSetting();
                        setting.setMac(SessionManager.getInstance().getLatestDeviceMac());
                    }
                    setting.setAutoEngineOffTime(time);
                    DaoUtils.getInstance().getCarSettingDao().insert(setting);
                    sendControl(startType == 1 ? startUnLock[0] : startLock[0]);
                }

                @Override
                public void onFail(int code, String message, String data) {
                    // After a failure the start command is still sent, but only while the fragment
                    // is visible.
                    if (isVisible()) {
                        showFailedDialog(message);
                        sendControl(startType == 1 ? startUnLock[0] : startLock[0]);
                    }
                }

                @Override
                public void onStart() {
                    showLoadingDialog("正在提交设置");
                }
            });
        } else {
            sendControl(startType == 1 ? startUnLock[0] : startLock[0]);//未登录
        }
    }

    /**
     * 车辆状态控制权限检查
     */
    private boolean controlCheck() {
        // A logged-in user with no selected car is sent to the bind screen. A logged-in non-VIP
        // user gets the expiry tip. Either case returns false. A logged-out user always passes.
        if (SessionManager.getInstance().isLogin() && TextUtils.isEmpty(SessionManager.getInstance().getLatestDeviceMac())) {
            TipUtils.gotoBondActivity(getActivity(), BindActivity.class);//未绑定车辆
            return false;
        } else if (SessionManager.getInstance().isLogin() && !SessionManager.getInstance().isVip()) {
            SessionManager.getInstance().noMemberTips((Activity) context, "您的会员已过期,无法执行此操作！", VIPActivity.class, 6);
            return false;
        }
        return true;
    }

}
