/*
 * Runs a two-step device binding screen inside one activity. The step counter (0 or 1) decides
 * which of two fragments is visible in the frame container, and showFragment applies that choice
 * in a single fragment transaction. Fragments move the steps forward with showNext and back with
 * showLast. The back button goes through onBackPressed, which either steps back or closes the
 * screen. Leaving from the first step without isOK set disconnects the current Bluetooth device
 * and points the session back at the user's first saved car, scanning for it when Bluetooth and
 * auto-bond are both on.
 */
package com.galmetro.www.ui.activity.bind;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnClick;

import com.galmetro.www.R;
import com.galmetro.www.ui.fragment.bind.BindOneFragment;
import com.galmetro.www.ui.fragment.bind.BindTwoFragment;
import com.ixvavia.base.bean.CarInfo;
import com.ixvavia.base.bean.UserCar;
import com.ixvavia.base.ble.BLEService;
import com.ixvavia.base.utils.SessionManager;
import com.ixvavia.base.utils.SystemStatusCheckUtils;
import com.ixvavia.library.base.LibraryActivity;
import com.ixvavia.library.utils.SPUtils;
import com.ixvavia.library.widget.QTextView;

import java.util.List;

/**
 * 绑定设备的界面
 */
public class BindActivity extends LibraryActivity {

    @BindView(R.id.tv_right_btn)
    public QTextView tvNext;
    @BindView(R.id.tv_title)
    public QTextView tvTitle;
    @BindView(R.id.frame)
    FrameLayout frame;

    @BindView(R.id.tv_connect_ble)
    QTextView tvConnectBle;
    @BindView(R.id.tv_input_msg)
    QTextView tvInputMsg;

    /**
     * Each fragment is created on its first show and then reused, so its views and state survive
     * moving between the steps.
     */
    private BindOneFragment bindOneFragment;
    private BindTwoFragment bindTwoFragment;
    /**
     * Only 0 and 1 are handled; showNext and showLast keep the value inside that range.
     */
    private int currentProgress = 0;//当前是第几步，0，1

    public CarInfo carInfo;
    /**
     * When true, back from step 1 closes the screen instead of stepping back, and back from step 0
     * skips the device reconnect.
     */
    public boolean isOK;

    private void showFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        List<Fragment> fragments = fragmentManager.getFragments();

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Every fragment the manager holds is hidden first and only the current step's fragment is
        // shown, so two steps are never visible together.
        for (Fragment fragment : fragments) {
            transaction.hide(fragment);
        }

        switch (currentProgress) {
            case 0:
                // The fragment is added with its tag only on creation, which keeps it from being
                // added twice; later visits just show it again.
                if (bindOneFragment == null) {
                    bindOneFragment = new BindOneFragment();
                    transaction.add(R.id.frame, bindOneFragment, "BindOneFragment");
                }
                transaction.show(bindOneFragment);

                tvNext.setText("下一步");
                break;
            case 1:
                if (bindTwoFragment == null) {
                    bindTwoFragment = new BindTwoFragment();
                    transaction.add(R.id.frame, bindTwoFragment, "BindTwoFragment");
                }
                transaction.show(bindTwoFragment);


                tvNext.setText("完成");


                //第二步时候，使能点击搜索和手动输入
                tvConnectBle.setEnabled(true);
                tvInputMsg.setEnabled(true);
                break;
        }


        // The commit runs synchronously, so the fragment is attached when this method returns, and
        // it does not throw if the activity state has already been saved.
        transaction.commitNowAllowingStateLoss();
    }

    public static void startAct(Fragment fragment) {
        Intent intent = new Intent(fragment.getActivity(), BindActivity.class);
        fragment.startActivity(intent);
    }

    public int getCurrentProgress() {
        return currentProgress;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_bind;
    }


    @Override
    public void initView(Bundle savedInstanceState) {
        tvNext.setText("下一步");
        tvTitle.setText("连接设备");
        currentProgress = 0;
        showFragment();
    }

    @OnClick({R.id.iv_back})
    public void onClick(View view) {
        if (view.getId() == R.id.iv_back) {
            onBackPressed();
        }
    }

    /**
     * 手机上的返回键按下需要处理退出
     */
    @Override
    public void onBackPressed() {
        // A step value other than 0 or 1 does nothing here, so the screen stays open.
        switch (currentProgress) {
            case 0:
                if (!isOK) {
                    if (BLEService.getBLEService() != null) {
                        BLEService.getBLEService().disconnectBLEDevice(false);
                        //重连第一个绑定的设备
                        List<UserCar> userCars = SessionManager.getInstance().getUserCars();
                        String macAddress = (String) SPUtils.get(BindActivity.this, "lastconnectdevice" + SessionManager.getInstance().getUserInfo().getPhone(), "");
                        UserCar userCar = null;
                        // A null or empty car list leaves userCar null, so no device is selected
                        // or scanned, but the screen still finishes below.
                        if (userCars != null && userCars.size() > 0) {
                            userCar = userCars.get(0);
                        }

                        if (userCar != null) {
                            //设置要连接的蓝牙
                            SessionManager.getInstance().setCurrentDevice(userCar.getMac(), userCar.getName());
                            // The first car's MAC is saved under a key built from the logged-in
                            // user's phone number, next to the session's current device.
                            SPUtils.put(BindActivity.this, "lastconnectdevice" + SessionManager.getInstance().getUserInfo
                                            ().
                                            getPhone(),
                                    userCar.getMac());
                            // The scan starts only when Bluetooth is on, auto-bond is enabled and
                            // the service instance still exists.
                            if (SystemStatusCheckUtils.isBleOn() && SessionManager.getInstance().isAutoBond() && BLEService
                                    .getBLEService() !=
                                    null) {
                                BLEService.getBLEService().startScanWithMac();
                            }
                        }

                    }
                }
                finish();
                break;
            case 1:

                if (isOK) {
                    finish();
                } else {
                    // Example: at step 1 with isOK false, back sets the step to 0 and shows the
                    // first fragment again instead of closing.
                    currentProgress = currentProgress - 1;
                    showFragment();
                }
                break;
        }
    }

    /**
     * 供fragment调用的切换下一步的方法
     */
    public void showNext() {
        // Step 1 is the last one, so a further call is ignored rather than moving past the handled
        // range.
        if (currentProgress == 1) {
            return;
        }

        currentProgress = currentProgress + 1;
        showFragment();
    }

    public void showLast() {
        // Step 0 is the first one, so there is nothing earlier to return to.
        if (currentProgress == 0) {
            return;
        }
        currentProgress = currentProgress - 1;

        showFragment();
    }


}
