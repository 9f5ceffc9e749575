/*
 * Reports whether Bluetooth is on; a device with no adapter gives false.
 */
package com.ixvavia.base.utils;

import android.bluetooth.BluetoothAdapter;

public class SystemStatusCheckUtils {

    /**
     * 蓝牙是否打开
     */
    public static boolean isBleOn() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }
}
