/*
 * Picks which car to use from a list, and sets up connectivity and Bluetooth broadcast checks. Two
 * lookups match a car by mac, ignoring case. Two others return the first car whose authorization
 * has not expired, where only permission 3 entries with a past end time count as expired. The same
 * rules apply to the local UserCar list and to the server's UserCarBean.CarsBean list.
 */
package com.ixvavia.base.utils;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ixvavia.base.bean.UserCar;
import com.ixvavia.base.bean.UserCarBean;
import com.ixvavia.base.ble.BLEService;
import com.ixvavia.library.utils.TimeZoneUtils;

import java.util.List;

/**
 * Stateless; every method is static.
 */
public class CommonUtils {

    /**
     * 按mac查找上次连接的车辆，没有返回null
     */
    public static UserCar getLastConnectUserCar(List<UserCar> cars, String mac) {
        if (cars == null || mac == null) {
            return null;
        }
        for (UserCar car : cars) {
            // mac is the receiver, so a car with a null mac simply fails to match; case is
            // ignored, so AA:BB and aa:bb match.
            if (mac.equalsIgnoreCase(car.getMac())) {
                return car;
            }
        }
        return null;
    }

    /**
     * 第一辆可用的车辆；副车主（permission 3）授权已过期的跳过，都不可用返回null
     */
    public static UserCar getRecentUserCar(List<UserCar> cars) {
        if (cars == null) {
            return null;
        }
        for (UserCar car : cars) {
            // List order decides the result: for [permission 3 that ended yesterday, permission
            // 1], the second car is returned.
            if (!isExpired(car.getPermission(), car.getEndTime())) {
                return car;
            }
        }
        return null;
    }

    /**
     * 服务器车辆列表中默认使用的车辆，规则同 getRecentUserCar
     */
    public static UserCarBean.CarsBean getLastUserCar(List<UserCarBean.CarsBean> cars) {
        if (cars == null) {
            return null;
        }
        for (UserCarBean.CarsBean car : cars) {
            if (!isExpired(car.getPermission(), car.getEndTime())) {
                return car;
            }
        }
        return null;
    }

    /**
     * 按mac查找服务器车辆列表中的车辆
     */
    public static UserCarBean.CarsBean getLastConnectCar(List<UserCarBean.CarsBean> cars, String mac) {
        if (cars == null || mac == null) {
            return null;
        }
        for (UserCarBean.CarsBean car : cars) {
            if (mac.equalsIgnoreCase(car.getMac())) {
                return car;
            }
        }
        return null;
    }

    private static boolean isExpired(int permission, String endTime) {
        // Permission is checked first, so endTime is only converted for permission 3 entries; for
        // those, the GMT2Date value must already be earlier than the current time.
        return permission == 3 && System.currentTimeMillis() > TimeZoneUtils.GMT2Date(endTime);
    }

    public static boolean isNetWorkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager is treated the same as having no network.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // isConnected is used, so a network that is still connecting counts as unavailable.
        return info != null && info.isConnected();
    }

    /**
     * 绑定页面关心的蓝牙广播
     */
    public static IntentFilter initGattUpdateIntentFilter() {
        // The filter covers exactly three actions: the network-version result and BLE start from
        // BLEService, and the adapter's on/off state changes.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BLEService.ACTION_GATT_NET_VERSION_OK);
        intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        intentFilter.addAction(BLEService.ACTION_BLE_START);
        return intentFilter;
    }
}
