/*
 * Asks the server for a car's current state and turns the answer into the locally stored
 * MachineState. On success, the machineState hex text is handed to ParseNetCarStatusUtils. On the
 * offline and no-state failure codes, the stored row is patched with a fixed signal level, saved,
 * and announced through EventBus. Without a login or a non-empty mac, nothing is sent.
 */
package com.ixvavia.base.utils;

import android.text.TextUtils;

import com.ixvavia.base.bean.MachineState;
import com.ixvavia.base.db.DaoUtils;
import com.ixvavia.base.event.CarProtectEvent;
import com.ixvavia.base.event.MessageEvent;
import com.ixvavia.base.newapi.CarApi;
import com.ixvavia.library.http.AHttpCallBack;
import com.ixvavia.library.utils.ApplicationUtils;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches the car's state from the server (/v1.0/car/state) and stores it, as
 * HomeFragment.getMachineState does.
 */
public class CarStateUtils {

    /**
     * A plain state query that sends no wake type.
     */
    public static void getCarCurrentStatus(String mac) {
        getCarCurrentStatus(mac, null);
    }

    /**
     * @param type null, or "wake" to wake the head unit (唤醒车机)
     */
    public static void getCarCurrentStatus(String mac, String type) {
        // The guard runs first because the session user below is read without a null check.
        if (!SessionManager.getInstance().isLogin() || TextUtils.isEmpty(mac)) {
            return;
        }
        String userId = String.valueOf(SessionManager.getInstance().getUserInfo().getId());
        String token = SessionManager.getInstance().getUserInfo().getToken();
        AHttpCallBack callBack = new AHttpCallBack() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String json, String msg) {
                try {
                    String machineState = new JSONObject(json).optString("machineState");
                    // An empty value or the literal Disconnect is skipped, which leaves the stored
                    // state unchanged.
                    if (!TextUtils.isEmpty(machineState) && !"Disconnect".equals(machineState)) {
                        new ParseNetCarStatusUtils(ApplicationUtils.getApp()).parseCarStatus(machineState, false);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(int code, String msg, String body) {
                // 3: 车机离线，1: 在线但无状态
                if (code != 3 && code != 1) {
                    // Every other failure code leaves the stored state and the screens untouched.
                    return;
                }
                // The row is looked up by the session's latest device mac, not by the mac argument
                // of this call.
                MachineState state = DaoUtils.getInstance().getMachineStateDao().query(
                        SessionManager.getInstance().getUserInfo().getId(), SessionManager.getInstance().getLatestDeviceMac());
                if (state == null) {
                    state = MachineState.getDefaultState();
                }
                // Code 3 (offline) sets the signal to -100 and the GPS state to "0". Code 1 sets
                // -55, which in ParseCarStatusMsgUtils terms is a raw signal of 29 (-113 + 2 ×
                // 29), and keeps the stored GPS state.
                if (code == 3) {
                    state.setGprs_signal(-100);
                    state.setGps_state("0");
                } else {
                    state.setGprs_signal(-55);
                }
                DaoUtils.getInstance().getMachineStateDao().insert(state);
                // The event name here is signal_car_status, while the frame parser posts
                // car_state_update, so listeners must subscribe to each name separately.
                EventBus.getDefault().post(new MessageEvent("", "signal_car_status"));
                EventBus.getDefault().post(new CarProtectEvent("1".equals(state.getRab()) ? 1 : 0));
            }
        };
        // A null type picks the overload without the extra parameter; any non-null value, such as
        // wake, is sent through the other overload.
        if (type == null) {
            CarApi.getCarState(userId, token, mac, callBack);
        } else {
            CarApi.getCarState(userId, token, mac, type, callBack);
        }
    }
}
