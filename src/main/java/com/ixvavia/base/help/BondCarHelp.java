/*
 * Drives binding a scanned device code to the logged-in user. checkAddToDevice checks that the
 * scanned string is 12 hex digits, rewrites it as uppercase colon-separated pairs, and asks the
 * server whether it may be added. The server's status then selects a path: add the device on the
 * server and store it in the local BLE device table, show a tip dialog, or check the ICCID and
 * open qrCodeClass for a result. The mac field is shared state: formatToCarMac rewrites it, and
 * every later request and intent extra reads the rewritten value. Status 5 finishes after the add
 * by setting the current device and notifying through OnBondSuccess, or by calling
 * getUserCar(Boolean) on the activity through reflection.
 */
package com.ixvavia.base.help;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.orhanobut.logger.Logger;
import com.ixvavia.base.R;
import com.ixvavia.base.api.AdminApi;
import com.ixvavia.base.bean.BLEDevice;
import com.ixvavia.base.bean.CarInfo;
import com.ixvavia.base.bean.DeviceInfo;
import com.ixvavia.base.db.DaoUtils;
import com.ixvavia.base.utils.SessionManager;
import com.ixvavia.library.base.LibraryActivity;
import com.ixvavia.library.http.AHttpCallBack;
import com.ixvavia.library.interf.OnButtonClickCallBack;
import com.ixvavia.library.utils.DialogHelpUtils;
import com.ixvavia.library.utils.GsonUtils;
import com.ixvavia.library.utils.ToastHelper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.json.JSONException;
import org.json.JSONObject;

public class BondCarHelp {
    private static final String TAG = "BondCarHelp";
    /**
     * Request code passed to startActivityForResult in checkICCID; the host activity's
     * onActivityResult has to match on it.
     */
    public static final int REQUEST_CODE_CHANGE_CAR = 1;
    /**
     * Hosts the loading, tip, success and failure dialogs and launches the qrCodeClass activity.
     */
    private LibraryActivity activity;
    /**
     * Starts as the raw scanned text and is replaced by the formatted MAC in checkAddToDevice
     * before any server call.
     */
    private String mac;
    private DialogHelpUtils dialogHelpUtils;
    private Class qrCodeClass;

    public BondCarHelp(LibraryActivity activity, String mac, Class qrCodeClass) {
        this.activity = activity;
        this.mac = mac;
        dialogHelpUtils = new DialogHelpUtils(activity);
        this.qrCodeClass = qrCodeClass;
    }

    /**
     * 检查设备状态
     */
    private void checkDeviceStatus(String mac) {
        // When no user is logged in, nothing happens and no message is shown.
        if (SessionManager.getInstance().isLogin()) {
            new AdminApi().getBlueToothHasPermissionToAdd(SessionManager.getInstance().getUserInfo(), mac, new AHttpCallBack() {
                @Override
                public void onStart() {
                    activity.showLoadingDialog("检查连接中...");
                }

                @Override
                public void onSuccess(String result, String forDetail) {
                    activity.hideLoadingDialog();
                    Logger.e(result);
                    try {
                        JSONObject object = new JSONObject(result);
                        // optInt gives 0 when StatusCode is absent, so a reply without that field
                        // also takes the add path.
                        int code = object.optInt("StatusCode");
                        // StatusCode 0 adds the device with statusCode 0, which is not 5, so the
                        // flow continues to checkICCID after the add.
                        if (code == 0) {
                            addDeviceToServer(code);
                        } else {
                            ToastHelper.showToast(object.optString("Msg"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFail(int code, String msg, String forDetail) {
                    activity.hideLoadingDialog();
                    if (!TextUtils.isEmpty(forDetail)){
                        Logger.e(forDetail);
                    }
                    // Codes 1 and 5 add the device; 5 ends after the add and 1 continues to the
                    // ICCID check. Codes 2 and 4 show the tip dialog with different texts, 3 shows
                    // the already-added dialog, and 6 and 7 go straight to the ICCID check without
                    // adding. Any other code toasts the server message.
                    if (code == 1) {
                        addDeviceToServer(code);
                    } else if (code == 2) {
                        showTipDialog(code);
                    } else if (code == 3) {
                        showApplyDialog();
                    } else if (code == 4) {
                        showTipDialog(code);
                    } else if (code == 5) {
                        addDeviceToServer(code);
                    } else if (code == 6) {
                        checkICCID();
                    } else if (code == 7) {
                        checkICCID();
                    } else {
                        ToastHelper.showToast(msg);
                    }
                }
            });
        }
    }

    /**
     * 检查mac是不是有对应的ccid
     */
    private void checkICCID() {
        new AdminApi().checkICCID(mac, new AHttpCallBack() {
            @Override
            public void onStart() {
                activity.showLoadingDialog("正在同步设备信息");
            }

            @Override
            public void onSuccess(String result, String forDetail) {
                // The reply body is not inspected; any success opens qrCodeClass with the
                // formatted MAC under the extra "MAC", and the result returns under
                // REQUEST_CODE_CHANGE_CAR.
                activity.hideLoadingDialog();
                Intent intent = new Intent(activity, qrCodeClass);
                intent.putExtra("MAC", mac);
                activity.startActivityForResult(intent, REQUEST_CODE_CHANGE_CAR);
            }

            @Override
            public void onFail(int code, String msg, String forDetail) {
                activity.hideLoadingDialog();
                dialogHelpUtils.showTipDialog("提示","设备未绑定ICCID，请联系客服！",null,null,false,null,null);
            }
        });
    }

    private void addDeviceToServer(final int statusCode) {
        new AdminApi().addDevice(mac, mac, new AHttpCallBack() {
            @Override
            public void onStart() {
                activity.showLoadingDialog(activity.getString(R.string.add_device_ing));
            }

            @Override
            public void onSuccess(String result, String forDetail) {
                activity.hideLoadingDialog();
                Log.e(TAG, "向服务器添加设备" + result);
                // Stays empty if the reply cannot be parsed, so setCurrentDevice may receive an
                // empty name.
                String deviceName = "";
                try {
                    JSONObject object = new JSONObject(result);
                    String machineJson = object.optString("Machine");
                    // The device record under "Machine" is copied into a new BLEDevice row. A JSON
                    // error skips the insert, but the status-code branch below still runs.
                    DeviceInfo deviceInfo = GsonUtils.decodeJSON(machineJson, DeviceInfo.class);
                    BLEDevice bleDevice = new BLEDevice();
                    bleDevice.setMac(deviceInfo.getMac());
                    deviceName = deviceInfo.getName();
                    bleDevice.setName(deviceInfo.getName());
                    bleDevice.setAdminPwd(deviceInfo.getAdminPwd());
                    bleDevice.setMachineId((long) deviceInfo.getId());
                    bleDevice.setUserPwd(deviceInfo.getUserPwd());
                    DaoUtils.getInstance().getBleDeviceDao().insert(bleDevice);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Only status 5 ends the flow here; statuses 0 and 1 continue to the ICCID check.
                if (statusCode == 5) {
                    SessionManager.getInstance().setCurrentDevice(mac, deviceName);
                    activity.showSuccessDialog("您已成功绑定该设备");
                    if (onBondSuccess == null) {
                        try {
                            //没有回调时通过反射调用页面的getUserCar(Boolean)方法
                            Method method = activity.getClass().getMethod("getUserCar", Boolean.class);
                            method.setAccessible(true);
                            method.invoke(activity, true);
                        } catch (NoSuchMethodException e) {
                            e.printStackTrace();
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        } catch (InvocationTargetException e) {
                            e.printStackTrace();
                        }
                    } else {
                        onBondSuccess.onBondSuccess();
                    }
                } else {
                    checkICCID();
                }

            }

            @Override
            public void onFail(int code, String msg, String forDetail) {
                Toast.makeText(activity, "" + msg, Toast.LENGTH_SHORT).show();
                activity.showFailedDialog(activity.getString(R.string.add_device_failed));
            }
        });
    }

    /**
     * 解析返回结果中的车辆信息
     */
    private void reBondCar(String json) {
        try {
            JSONObject object = new JSONObject(json);
            String carInfoJson = object.optString("CarInfo");
            CarInfo carInfo = GsonUtils.decodeJSON(carInfoJson, CarInfo.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void showApplyDialog() {
        dialogHelpUtils.showTipDialog(activity.getString(R.string.tip), "该设备已被添加，无法进行添加", activity.getString(R.string.cancel), activity.getString(R.string.sure), false, new OnButtonClickCallBack() {
            @Override
            public void onButtonClick(int which) {

            }
        });
    }

    private void showTipDialog(final int statusCode) {
        // Only codes 2 and 4 reach this: 2 gets the existing-permission text and 4 the
        // already-bound text.
        dialogHelpUtils.showTipDialog(activity.getString(R.string.tip), statusCode == 2 ? "您已有使用权限，无须绑定" : "您已经绑定了此设备", activity.getString(R.string.cancel), activity.getString(R.string.sure), false, null);
    }

    private String formatToCarMac(String input) {
        // Joins characters in pairs separated by colons: "a1b2c3d4e5f6" becomes
        // "a1:b2:c3:d4:e5:f6", which is stored in mac and returned as "A1:B2:C3:D4:E5:F6".
        // checkAddToDevice then stores the uppercase form in mac.
        char[] s = input.toCharArray();
        StringBuilder sb = new StringBuilder();
        for (int i = 1; i < s.length; i += 2) {
            sb.append(s[i - 1]);
            sb.append(s[i]);
            // No colon follows the last pair: with 12 characters the final step has i = 11, and 11
            // < 11 is false.
            if (i < s.length - 1) {
                sb.append(":");
            }
        }
        mac = sb.toString();
        return mac.toUpperCase();
    }

    /**
     * 判断是不是mac地址
     */
    private boolean checkMac(String input) {
        if (input.length() == 12) {
            // Accepts exactly 12 hex digits, letters of either case.
            return input.matches("[0-9a-fA-F]{12}");
        } else
            return false;
    }

    /**
     * Public entry point; validation has to come first because formatToCarMac assumes an even
     * number of characters and drops a trailing odd one.
     */
    public void checkAddToDevice() {
        if (checkMac(mac)) {
            mac = formatToCarMac(mac);
            checkDeviceStatus(mac);
        } else {
            dialogHelpUtils.showTipDialog("提示", "扫码内容无法识别，请检查二维码/条形码是否正确！", null, null, true, null);
        }
    }
    /**
     * When null, a status-5 bind falls back to the reflective getUserCar call on the activity.
     */
    private OnBondSuccess onBondSuccess;

    public BondCarHelp.OnBondSuccess getOnBondSuccess() {
        return onBondSuccess;
    }

    public void setOnBondSuccess(BondCarHelp.OnBondSuccess onBondSuccess) {
        this.onBondSuccess = onBondSuccess;
    }

    public interface OnBondSuccess {
        void onBondSuccess();
    }

}
