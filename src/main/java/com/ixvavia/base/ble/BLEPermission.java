/*
 * Checks Bluetooth Low Energy availability through the application context and asks the user to
 * switch Bluetooth on. check and initBLE walk the same chain (BLE feature present,
 * BluetoothManager service, adapter, adapter enabled) and stop at the first failure; initBLE
 * returns the adapter instead of a boolean. Both requestOpenBLEIfDisabled overloads launch the
 * system ACTION_REQUEST_ENABLE dialog, whose outcome returns to the activity's onActivityResult
 * under REQUEST_ENABLE_BT.
 */
package com.ixvavia.base.ble;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Log;

import com.ixvavia.library.utils.ApplicationUtils;

/*
 * 申请蓝牙权限 （蓝牙权限非运行时权限）
 *
 * */
public class BLEPermission {
    private static final String TAG = BLEPermission.class.getSimpleName();
    /**
     * Request code passed to startActivityForResult; callers match it in onActivityResult to
     * recognise the enable-Bluetooth reply.
     */
    public static final int REQUEST_ENABLE_BT = 1;

    public static void noBLEPermissionTips(Activity activity, BluetoothAdapter bleAdapter) {

    }

    public static boolean check() {
        Context context =  ApplicationUtils.getApp();
        if (!context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            return false;
        }
        BluetoothManager bleManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        if (bleManager == null) {
            return false;
        }
        BluetoothAdapter bleAdapter = bleManager.getAdapter();
        if (bleAdapter == null || !bleAdapter.isEnabled()) {
            return false;
        }
        return true;
    }

    /**
     * Returns null on any failed step, including a missing app context, so callers must
     * null-check. A non-null result is always an enabled adapter.
     */
    public static BluetoothAdapter initBLE() {
        final Context appCtx = ApplicationUtils.getApp();
        if (appCtx == null) {
            Log.e(TAG, "Context is null ...");
            return null;
        }
        if (!appCtx.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            return null;
        }
        BluetoothManager bleManager = (BluetoothManager) appCtx.getSystemService(Context.BLUETOOTH_SERVICE);
        if (bleManager == null) {
            return null;
        }
        BluetoothAdapter bleAdapter = bleManager.getAdapter();
        if (bleAdapter == null || !bleAdapter.isEnabled()) {
            return null;
        }
        Log.d(TAG, ">>>> Init BluetoothAdapter success: " + bleAdapter);
        return bleAdapter;
    }

    /**
     * Returns true only when both arguments are non-null and the adapter is off, meaning the
     * dialog was started. Null input or an enabled adapter returns false.
     */
    public static boolean requestOpenBLEIfDisabled(Activity activity, BluetoothAdapter bleAdapter) {
        boolean result = false;
        if (activity != null && bleAdapter != null) {
            if (!bleAdapter.isEnabled()) {
                result = true;
                Intent enabler = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                activity.startActivityForResult(enabler, REQUEST_ENABLE_BT);
            }
        }
        return result;
    }

    public static boolean requestOpenBLEIfDisabled(Activity activity) {
        if (activity == null) {
            return false;
        }
        // Any null from initBLE triggers the enable dialog, whether Bluetooth is off or BLE is
        // unsupported; true means the dialog was launched.
        BluetoothAdapter bleAdapter = initBLE();
        if (bleAdapter == null) {
            Intent btIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            activity.startActivityForResult(btIntent, REQUEST_ENABLE_BT);
            return true;
        }
        return false;
    }
}
