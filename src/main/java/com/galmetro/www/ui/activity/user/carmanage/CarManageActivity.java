/*
 * Lists the user's cars and keeps SessionManager's car list and current device in step with the
 * server. getUserCar fetches the cars, rewrites both the adapter data and the session copy, and
 * chooses a current device. When Bluetooth and auto bond are on, it also starts scanning or
 * connecting through BLEService. getUserCar runs on open, after an OK car-message or bind result,
 * and on permission EventBus events, and it posts car_change when called with true. The add button
 * goes through bondCar, which asks to enable Bluetooth when it is off and then continues to
 * BindActivity from onActivityResult.
 */
package com.galmetro.www.ui.activity.user.carmanage;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.galmetro.www.R;
import com.galmetro.www.ui.activity.bind.BindActivity;
import com.galmetro.www.ui.activity.login.LoginPwdActivity;
import com.galmetro.www.ui.dialog.AddCarDialog;
import com.google.zxing.activity.CaptureActivity;
import com.ixvavia.base.bean.UserCar;
import com.ixvavia.base.bean.UserCarBean;
import com.ixvavia.base.ble.BLEPermission;
import com.ixvavia.base.ble.BLEService;
import com.ixvavia.base.event.MessageEvent;
import com.ixvavia.base.newapi.CarApi;
import com.ixvavia.base.utils.CommonUtils;
import com.ixvavia.base.utils.SessionManager;
import com.ixvavia.base.utils.SystemStatusCheckUtils;
import com.ixvavia.library.base.LibraryActivity;
import com.ixvavia.library.http.AHttpCallBack;
import com.ixvavia.library.http.imageloader.ImageLoaderProxy;
import com.ixvavia.library.recycler.BaseRecyclerAdapter;
import com.ixvavia.library.utils.GsonUtils;
import com.ixvavia.library.utils.ToastHelper;
import com.ixvavia.library.widget.QTextView;
import com.yanzhenjie.permission.AndPermission;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CarManageActivity extends LibraryActivity {

    @BindView(R.id.iv_empty)
    ImageView ivEmpty;
    @BindView(R.id.rv_car_list)
    RecyclerView rvCarList;
    @BindView(R.id.tv_empty)
    QTextView tvEmpty;
    @BindView(R.id.tv_title)
    QTextView tvTitle;
    @BindView(R.id.tv_right_btn)
    QTextView tvRightBtn;


    /**
     * After getUserCar loads at least one car, the data list ends with a blank UserCar placeholder
     * that is drawn as the footer row.
     */
    private CarManageAdapter adapter;
    private AddCarDialog addCarDialog;

    /**
     * Request code used when opening CarMsgActivity; an OK result reloads the list and posts
     * car_change.
     */
    public static final int REQUEST_CODE_CHANGE_CAR = 2;

    /**
     * Renders two row types: type 0 for a car and type 1 for the footer in the last position.
     */
    class CarManageAdapter extends BaseRecyclerAdapter<UserCar, BaseRecyclerAdapter.ViewHolder> {

        public CarManageAdapter(List<UserCar> data) {
            super(data);
        }

        /**
         * For example, with three cars the data holds four items, so positions 0 to 2 return type
         * 0 and position 3 returns type 1.
         */
        @Override
        public int getItemViewType(int position) {
            // 最后一项为底部布局
            if(position == getData().size() - 1) {
                return 1;
            }
            return 0;
        }

        @Override
        protected int getItemLayoutId() {
            return R.layout.item_car_manage;
        }

        /**
         * Footer rows are skipped here because they have no car fields to fill.
         */
        @Override
        protected void convert(ViewHolder helper, int position, UserCar item) {
            if(helper.getItemViewType() == 0) {
                ImageView ivCarLogo = helper.getView(R.id.iv_car_logo);
                TextView tvPermission = helper.getView(R.id.tv_use_permission);
                TextView tvTime = helper.getView(R.id.tv_time);
                TextView tvBrand = helper.getView(R.id.tv_brand);
                TextView tvPost = helper.getView(R.id.tv_permission);
                TextView tvAuthTime = helper.getView(R.id.tv_auth_time);
                tvBrand.setText(item.getName());
                ImageLoaderProxy.getInstance().showImage(ivCarLogo, item.getCarTypePhoto(), null);
                tvTime.setText(item.getOverdueTime());
                // Permission 2 marks the owner, whose date is a membership expiry; any other value
                // is labelled as a deputy owner with an authorization expiry.
                if (item.getPermission() == 2) {
                    tvPost.setText("车主");
                    tvAuthTime.setText("会员到期时间");
                } else {
                    tvPost.setText("副车主");
                    tvAuthTime.setText("授权到期时间");
                }
                // The marker is shown only on the car whose MAC equals the latest device MAC
                // stored in the session.
                if(item.getMac().equals(SessionManager.getInstance().getLatestDeviceMac())){
                    tvPermission.setVisibility(View.VISIBLE);
                }else {
                    tvPermission.setVisibility(View.GONE);
                }
            }
        }

        /**
         * getItemViewType returns only 0 or 1, so this adapter never reaches the null branch.
         */
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if(viewType == 0) {
                return super.onCreateViewHolder(parent, viewType);
            }else if(viewType == 1) {
                return ViewHolder.createViewHolder(parent.getContext(), R.layout.item_car_mange_bottom,
                        parent, false);
            }
            return null;
        }
    }

    /**
     * 绑定车辆
     * type: 0 蓝牙 ; 其他 扫码
     */
    private void bondCar(int type) {
        if (type == 0) {
            //蓝牙扫描
            if (!SystemStatusCheckUtils.isBleOn()) {
                // Asks the system to turn Bluetooth on; if the user agrees, onActivityResult opens
                // the bind screen.
                showBlueToothTip();
            } else {
                // Any current BLE connection is dropped before a new device is bound.
                if (null != BLEService.getBLEService()) {
                    BLEService.getBLEService().disconnectBLEDevice(false);
                }
                Intent intent = new Intent(CarManageActivity.this, BindActivity.class);
                // Request code 98 is handled in onActivityResult, where an OK result reloads the
                // list.
                intent.putExtra("bondType", 1);
                startActivityForResult(intent, 98);
            }
        } else {
            // The scanner opens only after the camera permission is granted at runtime; a denial
            // shows a toast and nothing else.
            AndPermission.with(this).runtime().permission("android.permission.CAMERA").onGranted(permissions -> {
                //跳转二维码扫描
                Intent intent = new Intent(CarManageActivity.this, CaptureActivity.class);
                startActivityForResult(intent, 11002);
            }).onDenied(permissions -> {
                ToastHelper.showToast(R.string.camera_error);
            }).start();
        }
    }

    private void showBlueToothTip() {
        // Uses the standard system request to enable Bluetooth, with
        // BLEPermission.REQUEST_ENABLE_BT as the request code.
        Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        startActivityForResult(intent, BLEPermission.REQUEST_ENABLE_BT);
    }

    /**
     * 更新展示空视图
     */
    private void showEmptyView() {
        // Also runs before the first load, while the adapter is empty, so the empty image and text
        // show until cars arrive.
        if (adapter.getItemCount() <= 0) {
            ivEmpty.setVisibility(View.VISIBLE);
            tvEmpty.setVisibility(View.VISIBLE);
            rvCarList.setVisibility(View.GONE);
        } else {
            ivEmpty.setVisibility(View.GONE);
            tvEmpty.setVisibility(View.GONE);
            rvCarList.setVisibility(View.VISIBLE);
        }
    }

    public static void startAct(Activity activity) {
        Intent intent = new Intent(activity, CarManageActivity.class);
        activity.startActivity(intent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(MessageEvent messageEvent) {
        Log.e("TAG", "mainactivity-----" + messageEvent.getFlag());
        // The first flag is compared case-sensitively, while updateUserPermission matches in any
        // letter case.
        if (messageEvent.getFlag().equals("delUserPermission")
                || "DeputyOwnerOverdueNow".equals(messageEvent.getFlag())) {

            // The two removal-type flags reload only when the event carries a message; an event
            // with an empty message is ignored.
            if (!TextUtils.isEmpty(messageEvent.getMessage())) {
                getUserCar(true);
            }

        } else if ("updateUserPermission"
                .equalsIgnoreCase(messageEvent.getFlag())) {
            getUserCar(true);
        }

    }

    /**
     * Does nothing unless the user is logged in; otherwise it fetches the car list with the stored
     * user info.
     */
    public void getUserCar(final boolean isChangeCar) {
        if (SessionManager.getInstance().isLogin()) {
            CarApi.getCarList(SessionManager.getInstance().getUserInfo(), new AHttpCallBack() {
                @Override
                public void onSuccess(String response, String msg) {
                    hideLoadingDialog();
                    UserCarBean userCarBean = GsonUtils.decodeJSON(response, UserCarBean.class);
                    // Session cars and adapter rows are cleared before refilling, so cars the
                    // server no longer returns disappear from both.
                    SessionManager.getInstance().removeUserCar();
                    adapter.getData().clear();
                    if (null != userCarBean && null != userCarBean.getCars()
                            && userCarBean.getCars().size() > 0) {
                        List<UserCarBean.CarsBean> beans = userCarBean.getCars();
                        for (int i = 0; i < beans.size(); i++) {
                            UserCar userCar = UserCar.copyFromUserCarBean(beans.get(i));
                            SessionManager.getInstance().addUserCar(userCar);
                            adapter.getData().add(userCar);
                        }
                        // The blank placeholder is added only when at least one car came back, so
                        // an empty result shows the empty view with no footer.
                        UserCar userCar = new UserCar();
                        adapter.getData().add(userCar);
                    }

                    // A current car is picked only when no device is connected; a connected
                    // session just refreshes the car type.
                    if (!SessionManager.getInstance().isConnected()) {
                        if (null != adapter.getData() && adapter.getData().size() > 0) {
                            // The lookup uses the adapter list, which still ends with the
                            // placeholder, together with the latest device MAC.
                            UserCar lastUseCar = CommonUtils.getLastConnectUserCar(adapter.getData(),
                                    SessionManager.getInstance().getLatestDeviceMac());
                            if (null != lastUseCar) {
                                SessionManager.getInstance().setCurrentDevice(lastUseCar.getMac(),
                                        lastUseCar.getName());
                                // BLE work starts only when Bluetooth is on and auto bond is
                                // enabled, but the current device is set either way.
                                if (SystemStatusCheckUtils.isBleOn()) {
                                    if (SessionManager.getInstance().isAutoBond()) {
                                        if (null != BLEService.getBLEService()) {
                                            // A remembered car is found by scanning for its MAC.
                                            BLEService.getBLEService().startScanWithMac();
                                        }
                                    }
                                }
                            } else {
                                // With no remembered car, the first car in the list becomes
                                // current, and it is connected directly with auto reconnect turned
                                // on.
                                UserCar defaultUseCar = adapter.getData().get(0);
                                SessionManager.getInstance().setCurrentDevice(defaultUseCar.getMac(),
                                        defaultUseCar.getName());
                                if (SystemStatusCheckUtils.isBleOn()) {
                                    if (SessionManager.getInstance().isAutoBond()) {
                                        if (null != BLEService.getBLEService()) {
                                            BLEService.getBLEService().connectBLEDevice(defaultUseCar.getMac());
                                            BLEService.getBLEService().startAutoReconnect();
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        if (null != BLEService.getBLEService()) {
                            BLEService.getBLEService().initCarType();
                        }
                    }
                    adapter.notifyDataSetChanged();
                    showEmptyView();
                    // Callers that change the set of cars pass true, so listeners receive
                    // car_change after the list has been rebuilt.
                    if (isChangeCar)
                        EventBus.getDefault().post(new MessageEvent(null, "car_change"));
                }

                @Override
                public void onFail(int status, String description, String body) {
                    showFailedDialog(description);
                }

                @Override
                public void onStart() {
                    showLoadingDialog();
                }
            });

        }
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        //注册EventBus
        EventBus.getDefault().register(this);
        tvTitle.setText(R.string.car_manage);
        tvRightBtn.setVisibility(View.VISIBLE);
        tvRightBtn.setText(R.string.add);
        // Starts empty; getUserCar fills it.
        adapter = new CarManageAdapter(new ArrayList<UserCar>());
        rvCarList.setLayoutManager(new LinearLayoutManager(this));
        rvCarList.setAdapter(adapter);
        // Clicking an item requires a login; without one, the login dialog opens instead.
        adapter.setOnItemClickListener((view, position, id) -> {
            if (SessionManager.getInstance().isLogin()) {
                List<UserCar> dataList = new ArrayList<>();
                dataList.add(adapter.getData().get(position));
                // The tapped car is checked on its own; a null result is treated as expired
                // permission.
                UserCar lastUseCar = CommonUtils.getRecentUserCar(dataList);

                if(null == lastUseCar) {
                    String last = "";
                    // Permission 2 is told to renew and permission 3 to contact the owner; any
                    // other value gets the bare expiry message.
                    if(adapter.getData().get(position).getPermission() == 2) {
                        last = "，请续费！";
                    } else if(adapter.getData().get(position).getPermission() == 3) {
                        last = "，请联系车主！";
                    }
                    ToastHelper.showToast(String.format("您的权限已过期%s", last));
                    return;
                }

                // CarMsgActivity is opened only for cars with a non-empty MAC.
                if (!TextUtils.isEmpty(adapter.getData().get(position).getMac())) {
                    CarMsgActivity.startAct(this, adapter.getData().get(position).getId(), REQUEST_CODE_CHANGE_CAR);
                }
            } else {
                SessionManager.getInstance().showLoginDialog(this, LoginPwdActivity.class);
            }
        });
        showEmptyView();
        // Called with false so the first load does not post car_change.
        getUserCar(false);
        addCarDialog = new AddCarDialog();
        addCarDialog.setListener(new AddCarDialog.SelectListener() {
            @Override
            public void onsure(int type, String model) {

            }

            @Override
            public void onCancel() {

            }
        });

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_car_manage;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // && binds tighter than ||, so this reads as (REQUEST_CODE_CHANGE_CAR and OK) or (98 and
        // OK); either case reloads the list and posts car_change.
        if (requestCode == REQUEST_CODE_CHANGE_CAR && resultCode == RESULT_OK || requestCode == 98 && resultCode == RESULT_OK
                ) {
            //更新车辆列表
            getUserCar(true);
        }
        // 蓝牙已打开，进入绑定页面
        if ((requestCode == BLEPermission.REQUEST_ENABLE_BT) && resultCode == RESULT_OK) {
            // Bluetooth has just been enabled, so the bind flow that bondCar would have started
            // continues here, with the same extra and request code.
            Intent intent = new Intent(CarManageActivity.this, BindActivity.class);
            intent.putExtra("bondType", 1);
            startActivityForResult(intent, 98);
        }
    }

    @OnClick({R.id.iv_back, R.id.tv_right_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            // Adding a car requires a login and goes through the Bluetooth path of bondCar.
            case R.id.tv_right_btn:
                //增加车辆
                if (SessionManager.getInstance().isLogin()) {

                    bondCar(0);

                } else {
                    SessionManager.getInstance().showLoginDialog(this, LoginPwdActivity.class);
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        //注销EventBus
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Works like the Activity overload but starts from a Fragment, taking the context from it.
     */
    public static void startAct(Fragment fragment) {
        Intent intent = new Intent(fragment.getContext(), CarManageActivity.class);
        fragment.startActivity(intent);
    }
}
