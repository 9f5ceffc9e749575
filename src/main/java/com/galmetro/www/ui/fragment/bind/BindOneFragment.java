/*
 * Runs the first step of binding a Bluetooth device inside BindActivity: it scans for nearby
 * devices, lists them without duplicate MAC addresses, and when one is tapped asks the server
 * whether the user may add it, then registers it or reconnects to it. The activity's shared next
 * button then checks the connected device's ICCID on the server. If the server answers with code
 * 15011, the fragment asks the device over Bluetooth for its MAC and ICCID, retrying on a
 * five-second timer, and uploads the ICCID before moving to the next step. Receivers, the timer
 * and the scan listener all end in onDestroyView.
 */
package com.galmetro.www.ui.fragment.bind;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.galmetro.www.R;
import com.galmetro.www.ui.activity.bind.BindActivity;
import com.galmetro.www.ui.adapter.ScanDeviceAdapter;
import com.ixvavia.base.bean.BLEDevice;
import com.ixvavia.base.bean.CarInfo;
import com.ixvavia.base.bean.DeviceInfo;
import com.ixvavia.base.bean.MyBlueToothDevice;
import com.ixvavia.base.ble.BLEPermission;
import com.ixvavia.base.ble.BLEService;
import com.ixvavia.base.db.DaoUtils;
import com.ixvavia.base.newapi.MachineApi;
import com.ixvavia.base.utils.CommonUtils;
import com.ixvavia.base.utils.ParseCarStatusMsgUtils;
import com.ixvavia.base.utils.SessionManager;
import com.ixvavia.base.utils.SystemStatusCheckUtils;
import com.ixvavia.library.base.LibraryFragment;
import com.ixvavia.library.http.AHttpCallBack;
import com.ixvavia.library.http.HttpRequestProxy;
import com.ixvavia.library.interf.OnButtonClickCallBack;
import com.ixvavia.library.recycler.BaseRecyclerAdapter;
import com.ixvavia.library.utils.DialogHelpUtils;
import com.ixvavia.library.utils.GsonUtils;
import com.ixvavia.library.utils.ToastHelper;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.json.JSONException;
import org.json.JSONObject;

public class BindOneFragment extends LibraryFragment {

    @BindView(R.id.rv_device)
    RecyclerView rvDevice;
    @BindView(R.id.swr_refresh)
    SwipeRefreshLayout swrRefresh;

    /**
     * The host activity, set in onAttach; its next button, progress, carInfo and isOK fields are
     * read and written here.
     */
    private BindActivity mContext;
    /**
     * Holds the device list shown in rvDevice; scan callbacks replace its contents in place
     * through getData.
     */
    private ScanDeviceAdapter adapter = new ScanDeviceAdapter(new ArrayList<>());
    /**
     * Registered in initView with the filter from CommonUtils. On step zero, a version-ready
     * broadcast reveals the next button and marks the tapped row. Bluetooth turning off asks the
     * user to turn it on again, and Bluetooth turning on or the start action rescans.
     */
    private BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("ACTION_BC_GATT_NET_VERSION_OK".equals(action)) {
                if (mContext.getCurrentProgress() == 0) {
                    mContext.tvNext.setVisibility(View.VISIBLE);
                    adapter.setSelectBle(selectPosition);

                }
            } else if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                final int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
                switch (state) {
                    case BluetoothAdapter.STATE_OFF:
                        Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                        startActivityForResult(enableBtIntent, BLEPermission.REQUEST_ENABLE_BT);
                        break;
                    case BluetoothAdapter.STATE_TURNING_OFF:
                        break;
                    case BluetoothAdapter.STATE_ON:
                        //蓝牙开启啦
                        startScanBle();
                        break;
                    case BluetoothAdapter.STATE_TURNING_ON:
                        break;
                }
            } else if (action.equals("com.quick.car.ble.start")) {
                startScanBle();
            }
        }
    };
    /**
     * Index of the tapped row in the adapter's list, used to highlight it once the device reports
     * ready.
     */
    private int selectPosition; //选择的蓝牙
    private DialogHelpUtils dialogHelpUtils;
    /**
     * The device tapped last, or null until a row is tapped; the server checks, the add request
     * and connectDevice all act on it.
     */
    private MyBlueToothDevice connectDevice;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_bind_one;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        swrRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                startScanBle();
            }
        });
        // mContext is available here because onAttach runs before the view is created.
        rvDevice.setLayoutManager(new LinearLayoutManager(mContext));
        rvDevice.setAdapter(adapter);
        // A tap records the device and its row, then starts the server check; nothing is connected
        // until that check answers.
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, final int position, int viewType) {
                connectDevice = adapter.getData().get(position);
                selectPosition = position;
                checkDeviceStatus(connectDevice.getMac());
            }
        });
        // The receiver is registered on the activity, not the fragment, so onDestroyView must
        // unregister it there.
        mContext.registerReceiver(mGattUpdateReceiver, CommonUtils.initGattUpdateIntentFilter());
        // If Bluetooth is off, the request below asks the user to enable it, and the STATE_ON
        // broadcast then starts a new scan.
        startScanBle();

        mContext.tvNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkICCID();
            }
        });
        if (!SystemStatusCheckUtils.isBleOn()) {
            showBlueToothTip();
        }

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Step two takes over the shared "next" button; back at step one it checks the ICCID again.
        if (!hidden) mContext.tvNext.setOnClickListener(v -> checkICCID());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the host to be BindActivity; any other host fails here with a
        // ClassCastException.
        mContext = (BindActivity) context;
        dialogHelpUtils = new DialogHelpUtils(mContext);
    }


    /**
     * Asks the system to turn Bluetooth on; the result comes back under
     * BLEPermission.REQUEST_ENABLE_BT.
     */
    private void showBlueToothTip() {
        Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        startActivityForResult(enableBtIntent, BLEPermission.REQUEST_ENABLE_BT);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mContext.unregisterReceiver(mGattUpdateReceiver);
        // The ICCID sync ends with the screen: its receiver and its resend timer.
        if (isRegisterReceiver) {
            mContext.unregisterReceiver(macReceiver);
            isRegisterReceiver = false;
        }
        // Drops any pending MAC resend so its timer cannot fire after the view is gone.
        handler.removeCallbacksAndMessages(null);
        if (BLEService.getBLEService() != null) {
            if (BLEService.getBLEService() != null) {
                // Detaching the scan listener before stopping keeps scan callbacks from touching
                // swrRefresh or the adapter after the view is destroyed.
                BLEService.getBLEService().setOnScanningDeviceListener(null);
                BLEService.getBLEService().stopScanDevices();
            }
            HttpRequestProxy.getInstance().cancel("getBlueToothHasPermissionToAdd");
        }
    }


    /**
     * Drops any current connection before scanning, so a device is connected again only after a
     * tap and the server check. Does nothing without a running BLE service, and only turns the
     * spinner on if a pull gesture has not already done so.
     */
    private void startScanBle() {
        if (BLEService.getBLEService() != null) {
            BLEService.getBLEService().disconnectBLEDevice(false);
            BLEService.getBLEService().setOnScanningDeviceListener(onScanningBLEDeviceListener);
            BLEService.getBLEService().startScanDevice();
            if (swrRefresh.isRefreshing()) {
                return;
            }
            swrRefresh.setRefreshing(true);
        }
    }

    private BLEService.OnScanningBLEDeviceListener onScanningBLEDeviceListener = new BLEService.OnScanningBLEDeviceListener() {
        @Override
        public void onStart() {

        }

        // Replaces the whole list with the scan result, reduced to one entry per MAC and sorted by
        // MAC, and stops the spinner.
        @Override
        public void onComplete(ArrayList<MyBlueToothDevice> mBluetoothDevices) {

            //去除重复项
            ArrayList<MyBlueToothDevice> filterList = removeDuplicateDevice(mBluetoothDevices);
            removeDuplicateDevice(adapter.getData());

            swrRefresh.setRefreshing(false);
            adapter.getData().clear();
            adapter.getData().addAll(filterList);
            adapter.notifyDataSetChanged();
        }

        // Each scan hit re-sorts and de-duplicates the list the adapter already holds and redraws
        // it.
        @Override
        public void onScanning(final MyBlueToothDevice mBluetoothDevice) {
            ArrayList<MyBlueToothDevice> filterList = removeDuplicateDevice(adapter.getData());
            adapter.getData().clear();
            adapter.getData().addAll(filterList);
            adapter.notifyDataSetChanged();
        }

        // Without permission the scan ends, so only the spinner is stopped.
        @Override
        public void onNoPermission() {
            swrRefresh.setRefreshing(false);
        }
    };


    /**
     * Asks the server about this MAC for the logged-in user; when no one is logged in, nothing
     * happens. A success means the user already has this device bound, and only a notice is shown.
     * On failure, codes 1 and 3 offer to add the device, code 2 reconnects using the car data in
     * the reply, and any other code shows the server message.
     */
    private void checkDeviceStatus(final String mac) {
        if (SessionManager.getInstance().isLogin()) {
            MachineApi.permission(mac, SessionManager.getInstance().getUserInfo().getId() + "",
                    SessionManager.getInstance().getUserInfo().getToken(), new AHttpCallBack() {
                        @Override
                        public void onStart() {
                            showLoadingDialog("检查连接中");
                        }

                        @Override
                        public void onSuccess(String data, String msg) {
                            hideLoadingDialog();
                            //查询成功说明，设备已经绑定
                            dialogHelpUtils.showTipDialog(getString(R.string.tip),
                                    "您已经绑定了此设备", getString(R.string.cancel), getString(R.string.sure), false, null);
                        }

                        @Override
                        public void onFail(int code, String msg, String data) {
                            hideLoadingDialog();
                            if (code == 1 || code == 3) {
                                showAddDeviceDialog(code);
                            } else if (code == 2) {
                                reBondCar(data);
                            } else {
                                ToastHelper.showToast(msg);
                            }
                        }
                    });
        }
    }

    /**
     * optString yields the carInfo field as text whether it holds a string or a nested object, and
     * an empty string when it is absent. A reply that is not JSON only prints the stack trace; the
     * device is connected either way.
     */
    private void reBondCar(String data) {
        try {
            JSONObject json = new JSONObject(data);
            String carInfo = json.optString("carInfo");
            mContext.carInfo = GsonUtils.decodeJSON(carInfo, CarInfo.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        //连接设备
        connectDevice();
    }

    /**
     * Connects to the tapped device and records it as the session's current device; the session is
     * updated even when no BLE service is running.
     */
    private void connectDevice() {
        if (connectDevice == null) return;
        if (BLEService.getBLEService() != null) {
            BLEService.getBLEService().connectBLEDevice(connectDevice.getMac(), false);
        }
        SessionManager.getInstance().setCurrentDevice(connectDevice.getMac(), connectDevice.getName());
    }

    /**
     * 检查ICCID，未同步时通过蓝牙获取
     */
    private void checkICCID() {
        // The ICCID is checked for the device that is connected now, not the row last tapped; with
        // no connection, only a toast is shown.
        if (BLEService.getBLEService().getConnBLEDevice() == null ||
                TextUtils.isEmpty(BLEService.getBLEService().getConnBLEDevice().getAddress())) {
            ToastHelper.showToast("未检测到蓝牙设备，请检查蓝牙是否连接！");
            return;
        }
        // Success moves to the next step. Code 15011 starts the Bluetooth exchange below: the
        // receiver is registered once, guarded by isRegisterReceiver, and sendMac starts the timed
        // resends. Any other failure shows the failure dialog.
        MachineApi.iccid(BLEService.getBLEService().getConnBLEDevice().getAddress(), new AHttpCallBack() {
            @Override
            public void onStart() {
                showLoadingDialog("正在同步设备信息");
            }

            @Override
            public void onSuccess(String data, String msg) {
                hideLoadingDialog();
                mContext.showNext();

            }

            @Override
            public void onFail(int code, String msg, String data) {
                if (code == 15011) {
                    Log.e("BondStepTwoFragment", "正在同步设备信息");
                    if (!isRegisterReceiver) {
                        mContext.registerReceiver(macReceiver, new IntentFilter("ACTION_BC_DATA_AVAILABLE"));
                        isRegisterReceiver = true;
                    }
                    sendMac();
                } else {
                    showFailedDialog(msg);
                }
            }
        });

    }

    /**
     * 回调结果
     */
    private BroadcastReceiver macReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Handles frames the device sends back. An 11-byte frame starting with the text MAC
            // carries 6 address bytes at positions 3 to 8. A 13-byte frame with the same prefix
            // carries 8 ICCID bytes at positions 3 to 10. Other lengths and prefixes are ignored.
            final String action = intent.getAction();
            if ("ACTION_BC_DATA_AVAILABLE".equals(action)) {
                byte[] bytesMsg = intent.getByteArrayExtra("EXTRA_BC_RX_MSG_DATA");
                if (bytesMsg != null) {
                    if (bytesMsg.length == 11) {
                        byte[] macBytes = {bytesMsg[0], bytesMsg[1], bytesMsg[2]};
                        final String msg = new String(macBytes);
                        if ("MAC".equals(msg)) {
                            byte[] bytes = new byte[6];
                            for (int i = 0; i < bytes.length; i++) {
                                bytes[i] = bytesMsg[i + 3];
                            }
                            final String mac = ParseCarStatusMsgUtils.bytesToHexString(bytes);
                            // With no connected device the echo cannot be checked, so sendMac
                            // runs, and in that case it ends the exchange with a toast.
                            if (BLEService.getBLEService().getConnBLEDevice() == null
                                    || TextUtils.isEmpty(BLEService.getBLEService().getConnBLEDevice().getAddress())) {
                                sendMac();
                            } else {
                                // The echoed address must match the connected one with its colons
                                // removed, ignoring case: AA:BB:CC:DD:EE:FF becomes AABBCCDDEEFF
                                // and matches an echo of aabbccddeeff. A mismatch sends the MAC
                                // again at once.
                                if (BLEService.getBLEService().getConnBLEDevice().getAddress().replace(":", "")
                                        .equalsIgnoreCase(mac)) {
                                    isMacOk = true;
                                } else {
                                    isMacOk = false;
                                    sendMac();
                                }
                            }
                        }
                    } else if (bytesMsg.length == 13) {
                        byte[] macBytes = {bytesMsg[0], bytesMsg[1], bytesMsg[2]};
                        String msg = new String(macBytes);
                        if ("MAC".equals(msg)) {
                            byte[] bytes = new byte[8];
                            for (int i = 0; i < bytes.length; i++) {
                                bytes[i] = bytesMsg[i + 3];
                            }
                            final String iccid = ParseCarStatusMsgUtils.bytesToHexString(bytes);
                            // 8 bytes give 16 hex digits, read as an unsigned number. For
                            // example, 00 00 00 00 00 00 01 0F gives "000000000000010f", which is
                            // 271, and a first byte of 0x80 or more stays positive.
                            String iccidDecimal = new BigInteger(iccid, 16).toString();
                            Log.e("ICCID---->", iccidDecimal + "");
                            // The ICCID is accepted only after a matching MAC echo. The resend
                            // timer is then stopped and the counter reset before the ICCID is
                            // uploaded for the connected address. Without a match, the frame is
                            // dropped and the timer keeps running.
                            if (isMacOk) {
                                handler.removeCallbacksAndMessages(null);
                                sendTime = 0;
                                hideLoadingDialog();
                                String address = BLEService.getBLEService().getConnBLEDevice().getAddress();
                                submitICCID(address, iccidDecimal);
                            }
                        }
                    }


                }
            }
        }
    };

    /**
     * isRegisterReceiver keeps macReceiver from being registered twice and tells onDestroyView
     * whether to unregister it; isMacOk records whether the last MAC echo matched.
     */
    private boolean isRegisterReceiver = false;
    private boolean isMacOk = false;
    /**
     * Number of MAC frames sent since the last reset; the timer in sendMac gives up at 3.
     */
    private int sendTime;
    /**
     * Runs the resend timer on the main thread, where the dialogs it opens must be shown.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Sends the connected device its own address as an 11-byte frame: the letters MAC, then at
     * positions 3 to 8 the first six bytes that toBytes makes from the address without colons,
     * then carriage return and line feed (13, 10).
     */
    private void sendMac() {
        if (BLEService.getBLEService().getConnBLEDevice() == null
                || TextUtils.isEmpty(BLEService.getBLEService().getConnBLEDevice().getAddress())) {
            hideLoadingDialog();
            ToastHelper.showToast("未检测到已连接蓝牙设备，请检查蓝牙是否连接！");
            return;
        }
        String address = BLEService.getBLEService().getConnBLEDevice().getAddress().replace(":", "");
        byte[] addressBytes = ParseCarStatusMsgUtils.toBytes(address);
        byte bondCar[] = {'M', 'A', 'C', 0, 0, 0, 0, 0, 0, 13, 10};
        for (int i = 3; i < 9; i++) {
            bondCar[i] = addressBytes[i - 3];
        }
        BLEService.getBLEService().sendDataToDevice(bondCar, false);
        // Clearing pending callbacks first keeps only one timer alive, so an immediate resend
        // after a mismatch restarts the five-second wait instead of adding a second one.
        handler.removeCallbacksAndMessages(null);
        sendTime++;
        // Each send waits 5 seconds for a matching reply. Tracing from zero: the first send sets
        // sendTime to 1, and timeouts resend at 2 and then 3. The timeout after the third send
        // finds 3, resets the count and offers a retry, so three frames go out and the dialog
        // appears about 15 seconds after the first.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (sendTime >= 3) {
                    sendTime = 0;
                    hideLoadingDialog();
                    final DialogHelpUtils dialogHelpUtils = new DialogHelpUtils(mContext);
                    dialogHelpUtils.showTipDialog("同步失败", "请检查蓝牙是否连接成功", "取消", "重试",
                            true, new OnButtonClickCallBack() {
                                @Override
                                public void onButtonClick(int type) {
                                    // Retrying registers the receiver if needed and counts from
                                    // zero again, because sendTime was reset before the dialog
                                    // opened.
                                    if (type == 1) {
                                        showLoadingDialog("正在同步设备信息");
                                        Log.e("BondStepTwoFragment", "正在同步设备信息");
                                        if (!isRegisterReceiver) {
                                            mContext.registerReceiver(macReceiver,
                                                    new IntentFilter("ACTION_BC_DATA_AVAILABLE"));
                                            isRegisterReceiver = true;
                                        }
                                        sendMac();
                                    }
                                }
                            });
                } else {
                    sendMac();
                }

            }
        }, 5000);
    }

    /**
     * Uploads the decimal ICCID for the given MAC with the user's id and token. On success it
     * shows the server's message and moves to the next step; on failure it opens the failure
     * dialog.
     */
    private void submitICCID(final String mac, String iccid) {
        MachineApi.setIccid(mac, SessionManager.getInstance().getUserInfo().getId() + "",
                SessionManager.getInstance().getUserInfo().getToken(), iccid + "", new AHttpCallBack() {
                    @Override
                    public void onStart() {
                        showLoadingDialog("正在提交设备信息");
                    }

                    @Override
                    public void onSuccess(String data, String msg) {
                        hideLoadingDialog();
                        ToastHelper.showToast(msg);
                        mContext.showNext();
                    }

                    @Override
                    public void onFail(int code, String msg, String data) {
                        showFailedDialog(msg);
                    }
                });
    }

    /**
     * type is passed through to addDeviceToServer. Only a button value of 1 sends the add request;
     * any other choice closes the dialog without a request.
     */
    private void showAddDeviceDialog(final int type) {
        dialogHelpUtils.showTipDialog(getString(R.string.add_device),
                "是否添加" + connectDevice.getName() + "该设备", getString(R.string.cancel),
                getString(R.string.add), false, new OnButtonClickCallBack() {
                    @Override
                    public void onButtonClick(int which) {
                        if (which == 1) {
                            addDeviceToServer(type);
                        }
                    }
                });
    }

    /**
     * Registers the tapped device on the server. On success, the returned device, with its
     * passwords and server id, is stored as a new BLEDevice row in the local database before
     * connecting. Failure code 1 reconnects with the car data in the reply. Code 2 marks the
     * device current, sets RESULT_OK and the activity's isOK flag, and leaves the screen. Other
     * codes show the message.
     */
    private void addDeviceToServer(final int type) {
        if (connectDevice == null) return;
        MachineApi.machine(connectDevice.getMac(), SessionManager.getInstance().getUserInfo().getId() + "",
                SessionManager.getInstance().getUserInfo().getToken(), connectDevice.getName(),
                new AHttpCallBack() {
                    @Override
                    public void onStart() {
                        showLoadingDialog(getString(R.string.add_device_ing));
                    }

                    @Override
                    public void onSuccess(String data, String msg) {
                        hideLoadingDialog();
                        DeviceInfo deviceInfo = GsonUtils.decodeJSON(data, DeviceInfo.class);
                        final BLEDevice bleDevice = new BLEDevice();
                        bleDevice.setMac(deviceInfo.getMac());
                        bleDevice.setName(deviceInfo.getName());
                        bleDevice.setAdminPwd(deviceInfo.getAdminPwd());
                        bleDevice.setMachineId((long) deviceInfo.getId());
                        bleDevice.setUserPwd(deviceInfo.getUserPwd());
                        DaoUtils.getInstance().getBleDeviceDao().insert(bleDevice);
                        connectDevice();
                        Toast.makeText(getActivity(), getString(R.string.add_device_success), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onFail(int code, String msg, String data) {
                        if (code == 1) {
                            reBondCar(data);
                        } else if (code == 2) {//已绑定
                            SessionManager.getInstance().setCurrentDevice(connectDevice.getMac(), connectDevice.getName());

                            showSuccessDialog("您已成功绑定该设备");
                            getActivity().setResult(Activity.RESULT_OK);
                            mContext.isOK = true;
                            getActivity().onBackPressed();
                        } else {
                            hideLoadingDialog();
                            Toast.makeText(getActivity(), "" + msg, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * 蓝牙去重
     */
    private ArrayList<MyBlueToothDevice> removeDuplicateDevice(List<MyBlueToothDevice> list) {
        // The TreeSet compares only MACs, so devices with the same MAC count as one and the first
        // in list order is kept; the result comes out sorted by MAC. For example, devices B (MAC
        // 22), A (MAC 11) and C (MAC 11) give [A, B].
        Set<MyBlueToothDevice> set = new TreeSet<>(new Comparator<MyBlueToothDevice>() {
            @Override
            public int compare(MyBlueToothDevice o1, MyBlueToothDevice o2) {
                return o1.getMac().compareTo(o2.getMac());
            }
        });
        set.addAll(list);
        return new ArrayList<MyBlueToothDevice>(set);
    }

}
