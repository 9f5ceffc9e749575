/*
 * Translates a raw command byte array into a remote API call. The bytes are turned into a String
 * with the platform default charset and compared against the HomeUtil command arrays, decoded the
 * same way, to pick an API command name and a yes/no value. When both are found,
 * AutoApi.startEngineWithoutDelay is called with them, the mode "common" and a null last argument.
 */
package com.ixvavia.base.ble;

import android.text.TextUtils;

import com.ixvavia.base.api.AutoApi;
import com.ixvavia.base.utils.CarStateUtils;
import com.ixvavia.base.utils.HomeUtil;
import com.ixvavia.base.utils.SessionManager;

public final class BLE2CMD {

    public static void sendCMD(byte[] command) {
        String cmdApi = "";
        String value = "";
        String str = new String(command);
        // Branches are tested top-down and the first match wins. For example, bytes equal to
        // HomeUtil.unLock or unLock_volume give cmdApi "lock" with value "yes".
        if (new String(HomeUtil.lock).equals(str) || new String(HomeUtil.lock_volume).equals(str)) {
            cmdApi = "lock";
            value="no";
        } else if (new String(HomeUtil.unLock).equals(str) || new String(HomeUtil.unLock_volume).equals(str)) {
            cmdApi = "lock";
            value= "yes";
        } else if (new String(HomeUtil.lockStart).equals(str)) {
            cmdApi = "engine_start_lock";
            value="yes";
        } else if (new String(HomeUtil.unlockStart).equals(str)) {
            cmdApi = "engine_start_unlock";
            value="yes";
        } else if (new String(HomeUtil.stopEngine).equals(str)) {
            cmdApi = "engine_off";
            value="yes";
        } else if (new String(HomeUtil.searchCar).equals(str)) {
            cmdApi = "search";
            value="yes";
        } else if (new String(HomeUtil.cancelSearchCar).equals(str)) {
            cmdApi = "search";
            value="no";
        } else if (new String(HomeUtil.openTrunk).equals(str)) {
            cmdApi = "boot";
            value="yes";
        } else if (new String(HomeUtil.closeTrunk).equals(str)) {
            cmdApi = "boot";
            value="no";
        } else if (new String(HomeUtil.closeWindow).equals(str)) {
            cmdApi = "windows";
            value="no";
        } else if (new String(HomeUtil.openWindow).equals(str)) {
            cmdApi = "windows";
            value="yes";
        } else if (new String(HomeUtil.openRab).equals(str)) {
            cmdApi = "rab";
            value="yes";
        } else if (new String(HomeUtil.closeRab).equals(str)) {
            cmdApi = "rab";
            value="no";
        } else if (new String(HomeUtil.openWatchPair).equals(str)) {
            cmdApi = "rf";
            value="yes";
        } else if (new String(HomeUtil.getMachineState).equals(str)) {
            // This command sends no API call. It leaves cmdApi empty and instead queries the car
            // status for the latest stored device MAC.
            CarStateUtils.getCarCurrentStatus(SessionManager.getInstance().getLatestDeviceMac());
        } else if (new String(HomeUtil.restartCar).equals(str)) {

        }
        // Bytes that match no branch, or that trigger the status query, leave both strings empty,
        // so nothing is sent.
        if (!TextUtils.isEmpty(cmdApi)&&!TextUtils.isEmpty(value)) {
            new AutoApi().startEngineWithoutDelay(cmdApi,value,"common",null);
        }
    }


}
