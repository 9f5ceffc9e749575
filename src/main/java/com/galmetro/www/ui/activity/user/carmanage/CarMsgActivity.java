/*
 * Edits one car of the signed-in user, looked up in the local database by the id passed in, and
 * sends unbind and restart requests for it. Name and plate come back from their own edit screens
 * and are written to the local copy at once. Brand, type and year are only held in userCar until
 * Save sends them with changeCarBrand. Choosing a brand clears type and year, choosing a type
 * clears year, and each of type and year needs the level above it chosen first. Every request goes
 * through the Callback subclass; saving and unbinding set RESULT_OK.
 */
package com.galmetro.www.ui.activity.user.carmanage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.galmetro.www.R;
import com.galmetro.www.ui.activity.bind.SelectBrandActivity;
import com.galmetro.www.ui.activity.bind.SelectCarTypeActivity;
import com.galmetro.www.ui.activity.user.NameChangeActivity;
import com.galmetro.www.ui.activity.user.personal.DeviceNameChangeActivity;
import com.galmetro.www.ui.adapter.CarVersionAdapter;
import com.ixvavia.base.ble.BLEService;
import com.ixvavia.base.bean.CarBrandBean;
import com.ixvavia.base.bean.UserCar;
import com.ixvavia.base.db.DaoUtils;
import com.ixvavia.base.newapi.CarApi;
import com.ixvavia.base.newapi.ControlApi;
import com.ixvavia.base.utils.SessionManager;
import com.ixvavia.library.base.LibraryActivity;
import com.ixvavia.library.http.AHttpCallBack;
import com.ixvavia.library.utils.DialogHelpUtils;
import com.ixvavia.library.utils.GsonUtils;
import com.ixvavia.library.utils.SPUtils;
import com.ixvavia.library.utils.ToastHelper;
import com.ixvavia.library.widget.QTextView;

/**
 * The car's details: name, owner, brand, type, year and plate, each changeable; unbinding and
 * restarting the device. Answers RESULT_OK to the list when anything changed.
 */
public class CarMsgActivity extends LibraryActivity {
    /**
     * Request codes for the four edit screens, told apart in onActivityResult.
     */
    private static final int REQUEST_NAME = 1;
    private static final int REQUEST_CAR_NUM = 2;
    private static final int REQUEST_BRAND = 3;
    private static final int REQUEST_TYPE = 4;

    @BindView(R.id.tv_title)
    QTextView tvTitle;
    @BindView(R.id.tv_device_name)
    QTextView tvDeviceName;
    @BindView(R.id.tv_car_master)
    QTextView tvCarMaster;
    @BindView(R.id.tv_brand)
    QTextView tvBrand;
    @BindView(R.id.tv_car_type)
    QTextView tvCarType;
    @BindView(R.id.tv_car_version)
    QTextView tvCarVersion;
    @BindView(R.id.tv_un_bond)
    QTextView tvUnBond;
    @BindView(R.id.tv_restart)
    QTextView tvRestart;
    @BindView(R.id.tv_right_btn)
    QTextView tvRightBtn;
    @BindView(R.id.tv_car_num)
    QTextView tvCarNum;

    /**
     * Boxed so that equals can compare it with each car's id; it is -1 when the intent carries
     * none.
     */
    private Long carId;
    private UserCar userCar;

    public static void startAct(Activity act, Long carId, int requestCode) {
        Intent intent = new Intent(act, CarMsgActivity.class);
        intent.putExtra("carId", carId);
        act.startActivityForResult(intent, requestCode);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_car_msg;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        carId = getIntent().getLongExtra("carId", -1);
        // Only the signed-in user's cars are searched; if several share the id, the last one read
        // wins.
        String userId = String.valueOf(SessionManager.getInstance().getUserInfo().getId());
        for (UserCar car : DaoUtils.getInstance().getUserCarDao().query(userId)) {
            if (carId.equals(car.getId())) userCar = car;
        }
        if (userCar == null) {
            // With no matching car the screen closes before any view is filled, so the later
            // handlers can rely on userCar.
            finish();
            return;
        }
        tvTitle.setText(R.string.car_msg_title);
        tvRightBtn.setText(R.string.save);
        tvDeviceName.setText(userCar.getName());
        // Permission 2 shows owner; any other value shows deputy owner.
        tvCarMaster.setText(userCar.getPermission() == 2 ? R.string.car_owner : R.string.car_deputy_owner);
        tvBrand.setText(userCar.getBrand());
        tvCarType.setText(userCar.getType());
        tvCarVersion.setText(userCar.getYear());
        tvCarNum.setText(userCar.getCarNum());
        // The restart command goes to the current car.
        tvRestart.setVisibility(userCar.getMac().equalsIgnoreCase(SessionManager.getInstance().getLatestDeviceMac()) ? View.VISIBLE : View.GONE);
    }

    @OnClick({R.id.iv_back, R.id.ll_device_name, R.id.rl_brand, R.id.rl_car_type, R.id.ll_car_num,
            R.id.rl_car_version, R.id.tv_un_bond, R.id.tv_restart, R.id.tv_right_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_device_name:
                // onActivityResult reads the new name for REQUEST_NAME under
                // DeviceNameChangeActivity.EXTRAS_NAME.
                DeviceNameChangeActivity.startAct(this, 2, carId, getString(R.string.device_name_input_tips),
                        getString(R.string.device_name), userCar.getName(), false, REQUEST_NAME);
                break;
            case R.id.ll_car_num:
                // The plate comes back for REQUEST_CAR_NUM under NameChangeActivity.EXTRAS_NAME.
                NameChangeActivity.startAct(this, 3, carId, getString(R.string.car_num_input_tips),
                        getString(R.string.car_num), userCar.getCarNum(), false, REQUEST_CAR_NUM);
                break;
            case R.id.rl_brand:
                startActivityForResult(new Intent(this, SelectBrandActivity.class), REQUEST_BRAND);
                break;
            case R.id.rl_car_type:
                // Types are listed per brand id, so a car without a brand id gets a toast and no
                // screen.
                if (userCar.getBrandId() == null) {
                    ToastHelper.showToast(R.string.select_brand_first);
                    break;
                }
                Intent intent = new Intent(this, SelectCarTypeActivity.class);
                intent.putExtra(getString(R.string.car_brand_intent), userCar.getBrand());
                // Brand name and id travel under keys taken from string resources, with the id
                // narrowed to int.
                intent.putExtra(getString(R.string.car_brand_id_intent), userCar.getBrandId().intValue());
                startActivityForResult(intent, REQUEST_TYPE);
                break;
            case R.id.rl_car_version:
                selectYear();
                break;
            case R.id.tv_right_btn:
                // Save sends the whole in-memory userCar, including the not-yet-saved brand, type
                // and year, and writes it to the database only on success.
                CarApi.changeCarBrand(userCar, carId, new Callback() {
                    @Override
                    public void onSuccess(String data, String msg) {
                        showSuccessDialog(msg);
                        saveCar();
                    }
                });
                break;
            case R.id.tv_un_bond:
                new DialogHelpUtils(this).showTipDialog(getString(R.string.tip), getString(R.string.un_bond_confirm),
                        getString(R.string.cancel), getString(R.string.sure), false, new DialogHelpUtils.OnClickListener() {
                            @Override
                            public void onSelected(int submit) {
                                // Only a submit value of 1 goes on; any other value sends nothing.
                                if (submit == 1) unBind();
                            }
                        });
                break;
            case R.id.tv_restart:
                new DialogHelpUtils(this).showTipDialog(getString(R.string.tip), getString(R.string.restart_confirm),
                        getString(R.string.cancel), getString(R.string.sure), false, new DialogHelpUtils.OnClickListener() {
                            @Override
                            public void onSelected(int submit) {
                                if (submit == 1) restart();
                            }
                        });
                break;
        }
    }

    /** The year list of the chosen type, from the same catalogue as brands and types. */
    private void selectYear() {
        // Years belong to a type, so without a type id a toast is shown and nothing is requested.
        if (userCar.getTypeId() == null) {
            ToastHelper.showToast(R.string.select_type_first);
            return;
        }
        // getCarType is asked with the user type and the type id, and the names it returns fill a
        // one-off list shown in a dialog.
        CarApi.getCarType(SessionManager.getInstance().getUserInfo().getUserType(), userCar.getTypeId().intValue(), new Callback() {
            @Override
            public void onSuccess(String result, String msg) {
                hideLoadingDialog();
                CarBrandBean bean = GsonUtils.decodeJSON(result, CarBrandBean.class);
                RecyclerView list = new RecyclerView(CarMsgActivity.this);
                list.setLayoutManager(new LinearLayoutManager(CarMsgActivity.this));
                // The constructor's listener does nothing; the working one is set after the dialog
                // exists, so it can dismiss it.
                CarVersionAdapter adapter = new CarVersionAdapter(CarMsgActivity.this, bean.getNames(), datas -> { });
                list.setAdapter(adapter);
                AlertDialog dialog = new AlertDialog.Builder(CarMsgActivity.this)
                        .setTitle(R.string.car_version).setView(list).show();
                adapter.setOnCarBrandClickListener((position, item) -> {
                    // Picking a year changes only userCar and the label; it reaches the server
                    // with Save. The item's int id is widened to long for yearId.
                    userCar.setYear(item.getName());
                    userCar.setYearId((long) item.getId());
                    tvCarVersion.setText(item.getName());
                    dialog.dismiss();
                });
            }
        });
    }

    private void unBind() {
        // The mac is read before the request, so the callback compares and deletes the car that
        // was actually unbound.
        final String mac = userCar.getMac();
        CarApi.unBind(mac, new Callback() {
            @Override
            public void onSuccess(String data, String msg) {
                hideLoadingDialog();
                ToastHelper.showToast(msg);
                // The link is torn down only when the unbound car is the current one: reconnecting
                // stops and the device disconnects if the BLE service exists, and the session's
                // current device is cleared.
                if (mac.equalsIgnoreCase(SessionManager.getInstance().getLatestDeviceMac())) {
                    BLEService bleService = BLEService.getBLEService();
                    if (bleService != null) {
                        bleService.stopAutoReconnect();
                        bleService.disconnectBLEDevice(false);
                    }
                    SessionManager.getInstance().setCurrentDevice(null, null);
                    // Home would otherwise look for this car as the last one and find none left.
                    SPUtils.put(CarMsgActivity.this, "lastconnectdevice" + SessionManager.getInstance().getUserInfo().getPhone(), "");
                }
                // The device row is deleted by mac in every case, and the screen then closes with
                // RESULT_OK.
                DaoUtils.getInstance().getBleDeviceDao().delete(mac);
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    private void restart() {
        // The restart type is set in the session before the remote restart command is sent.
        SessionManager.getInstance().setRestartType(1);
        ControlApi.remote("restart", new Callback() {
            @Override
            public void onSuccess(String data, String msg) {
                showSuccessDialog(msg);
            }
        });
    }

    /** Keeps the local copy in step with the server and tells the list that something changed. */
    private void saveCar() {
        DaoUtils.getInstance().getUserCarDao().insert(userCar);
        // setResult may run several times; the caller receives the last value, which is always
        // RESULT_OK here.
        setResult(RESULT_OK);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or data-less result changes nothing.
        if (resultCode != RESULT_OK || data == null) return;
        switch (requestCode) {
            case REQUEST_NAME:
                String name = data.getStringExtra(DeviceNameChangeActivity.EXTRAS_NAME);
                userCar.setName(name);
                tvDeviceName.setText(name);
                saveCar();
                // The session's device name is updated only for the current car, but the
                // name-change broadcast goes out for any car.
                if (userCar.getMac().equalsIgnoreCase(SessionManager.getInstance().getLatestDeviceMac())) {
                    SessionManager.getInstance().setCurrentDevice(userCar.getMac(), name);
                }
                sendBroadcast(new Intent(DeviceNameChangeActivity.ACTION_DEVICE_NAME_CHANGE));
                break;
            case REQUEST_CAR_NUM:
                String carNum = data.getStringExtra(NameChangeActivity.EXTRAS_NAME);
                userCar.setCarNum(carNum);
                tvCarNum.setText(carNum);
                saveCar();
                break;
            case REQUEST_BRAND:
                // Picking the same brand name again keeps type and year; a different name replaces
                // the brand and clears both.
                if (TextUtils.equals(userCar.getBrand(), data.getStringExtra("name"))) break;
                userCar.setBrand(data.getStringExtra("name"));
                // A missing id extra gives brand id 0.
                userCar.setBrandId((long) data.getIntExtra("id", 0));
                tvBrand.setText(userCar.getBrand());
                // Another brand makes the type and year open again.
                userCar.setType(null);
                userCar.setTypeId(null);
                userCar.setYear(null);
                userCar.setYearId(null);
                tvCarType.setText("");
                tvCarVersion.setText("");
                break;
            case REQUEST_TYPE:
                // A new type keeps the brand but clears the year; a missing id extra gives type id
                // 0.
                userCar.setType(data.getStringExtra("cartype_name"));
                userCar.setTypeId((long) data.getIntExtra("cartype_id", 0));
                tvCarType.setText(userCar.getType());
                userCar.setYear(null);
                userCar.setYearId(null);
                tvCarVersion.setText("");
                break;
        }
    }

    /** Requests of this screen show the loading dialog and their failure. */
    private abstract class Callback extends AHttpCallBack {
        /**
         * Start opens the loading dialog, and failure shows the server's message in a failed
         * dialog; each request supplies only onSuccess and handles the dialog itself there.
         */
        @Override
        public void onStart() {
            showLoadingDialog();
        }

        @Override
        public void onFail(int errorCode, String msg, String body) {
            showFailedDialog(msg);
        }
    }
}
