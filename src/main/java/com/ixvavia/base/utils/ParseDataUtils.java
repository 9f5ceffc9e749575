/*
 * Static parsers for text replies from the Bluetooth device: a battery voltage prefix, a MAC
 * address and a firmware version. Each parser returns a sentinel or false when the text does not
 * match its expected shape. parseMacData and parseVersionData save what they parse through
 * SPUtils, and neither uses its Context argument.
 */
package com.ixvavia.base.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.format.DateUtils;

import com.ixvavia.library.utils.SPUtils;

public class ParseDataUtils {


    /**
     * Looks only at the first three characters and needs the third to be 'V'. For example,
     * "12V..." gives 12 and "3.7V" gives -1. Text such as "xxV" throws NumberFormatException, and
     * -1 means not parsed.
     */
    public static int parseBatteryData(String responseBattery) {
        if (responseBattery != null && responseBattery.length() >= 3) {
            String battery = responseBattery.substring(0, 3);
            if (battery.endsWith("V")) {
                return Integer.parseInt(battery.substring(0, battery.length() - 1));
            }
        }
        return -1;
    }

    /**
     * The return value depends only on whether the battery text parsed; the stored notification
     * time is read but does not affect the result.
     */
    public static boolean notifyLowBatteryIfNeeds(String responseBattery, Context context) {
        int battery = parseBatteryData(responseBattery);
        if (battery != -1) {
            SharedPreferences preferences = context.getSharedPreferences("config", Context.MODE_PRIVATE);
            long last_time = preferences.getLong("notification", 0);
            DateUtils.isToday(last_time);
            return true;
        }
        return false;
    }


    /**
     * 解析并记录MAC地址
     *
     * @param macData
     * @param context
     * @return
     */
    public static boolean parseMacData(String macData, Context context) {
        // Accepts exactly 15 characters ending in "MAC", then splits the first 12 into
        // colon-separated pairs. For example, "A1B2C3D4E5F6MAC" is saved under "macs" as
        // "A1:B2:C3:D4:E5:F6". The characters are not checked to be hex.
        if (macData != null) {
            int len = macData.length();
            if (len == 15 && macData.substring(12, 15).equals("MAC")) {
                StringBuffer stringBuffer = new StringBuffer();
                //去掉MAC后缀
                macData = macData.substring(0, len - 3);
                stringBuffer.append(macData.substring(0, 2)).append(":")
                        .append(macData.substring(2, 4)).append(":")
                        .append(macData.substring(4, 6)).append(":")
                        .append(macData.substring(6, 8)).append(":")
                        .append(macData.substring(8, 10)).append(":")
                        .append(macData.substring(10, 12));
                SPUtils.getInstance().put("macs", stringBuffer.toString());
                return true;
            }
        }
        return false;
    }

    /**
     * 解析并记录版本号
     *
     * @param responseVersion
     * @param context
     * @return
     */
    public static boolean parseVersionData(String responseVersion, Context context) {
        // Needs a lowercase 'v' prefix and stores the rest, so "v1.2" saves "1.2" and "V1.2"
        // returns false.
        if (responseVersion != null && responseVersion.startsWith("v")) {
            SPUtils.getInstance().getString("last_ble_device_version", "");
            String version = responseVersion.substring(1, responseVersion.length());
            //保存版本号
            SPUtils.getInstance().put("last_ble_device_version", version);
            return true;
        }
        return false;
    }
}
