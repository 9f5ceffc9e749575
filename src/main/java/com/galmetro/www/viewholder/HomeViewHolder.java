/*
 * Holds the home screen's bound views and paints them from a stored MachineState. For a logged-in
 * user, initCarState queries the record by user id and latest device MAC and takes funcLevel from
 * the matching UserCar. Otherwise it loads the trial record under -1L and test_model, inserting a
 * default one if none exists. It then sets selected states and icon visibility from the record's
 * string flags, where only "1" counts as on. showBond and showControl swap the bind panel and the
 * control panels, and unBondView releases the bindings, after which no other method may be used.
 */
package com.galmetro.www.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.galmetro.www.R;
import com.galmetro.www.ui.fragment.HomeFragment;
import com.ixvavia.base.bean.MachineState;
import com.ixvavia.base.bean.UserCar;
import com.ixvavia.base.db.DaoUtils;
import com.ixvavia.base.utils.SessionManager;

public class HomeViewHolder {

    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.tv_search_start)
    public TextView tvSearchCarStart;
    @BindView(R.id.tv_lock)
    public TextView tvLock;
    @BindView(R.id.tv_unlock)
    public TextView tvUnLock;

    @BindView(R.id.iv_start)
    public ImageView ivStart;
    @BindView(R.id.tv_window)
    public TextView tvWindow;
    @BindView(R.id.tv_trunk)
    public TextView tvTrunk;
    @BindView(R.id.tv_ble)
    public TextView tvBle;
    @BindView(R.id.tv_gprs)
    public TextView tvGprs;
    @BindView(R.id.tv_temp)
    public TextView tvTemp;
    @BindView(R.id.tv_car_num)
    public TextView tvCarNum;
    @BindView(R.id.tv_tips)
    public TextView tvTips;
    @BindView(R.id.iv_close)
    public View ivClose;
    @BindView(R.id.fr_bind)
    public View frBind;
    @BindView(R.id.ll_control_2)
    public View llControl2;
    @BindView(R.id.rl_control_1)
    public View rlControl1;

    @BindView(R.id.iv_car_start)
    public ImageView ivCarStart;
    @BindView(R.id.iv_car_light)
    public ImageView ivCarLight;
    @BindView(R.id.iv_car_trunk)
    public ImageView ivCarTrunk;
    @BindView(R.id.iv_car_door)
    public ImageView ivCarDoor;
    @BindView(R.id.iv_car_window)
    public ImageView ivCarWindow;
    @BindView(R.id.iv_search_state)
    public ImageView ivSearchState;

    @BindView(R.id.iv_car_lock)
    public ImageView ivCarLock;

    /**
     * Returned by ButterKnife.bind; unbind may be called only once.
     */
    private final Unbinder bind;

    private MachineState state;

    private HomeFragment homeFragment;

    public HomeViewHolder(View rootView, HomeFragment homeFragment) {
        bind = ButterKnife.bind(this, rootView);
        this.homeFragment = homeFragment;
    }

    public void initCarState() {
        // Default used in trial mode and when no UserCar is found; only level 1 lets ACC mark the
        // car as started.
        int funcLevel = 2;
        if (SessionManager.getInstance().isLogin()) {
            tvBle.setSelected(SessionManager.getInstance().isConnected());
            state = DaoUtils.getInstance().getMachineStateDao().query(SessionManager.getInstance().getUserInfo().getId(),
                    SessionManager.getInstance().getLatestDeviceMac());

            //车联网功能
            UserCar userCar = DaoUtils.getInstance().getUserCarDao().queryUserCarInfo(SessionManager.getInstance().getLatestDeviceMac());
            if (userCar != null) {
                funcLevel = userCar.getFuncLevel();
            }
        } else {
            // In trial mode the BLE indicator shows as connected.
            tvBle.setSelected(true);
            state = DaoUtils.getInstance().getMachineStateDao().query(-1L, "test_model");
            if (state == null) {
                state = MachineState.getDefaultState();
                state.setMac("test_model");
                state.setUserId(-1L);
                state.setMachineId(-1L);
                DaoUtils.getInstance().getMachineStateDao().insert(state);
            }
        }
        // Reached only when the logged-in query finds nothing; the views then keep what they
        // showed before.
        if (state == null) return;

        int temp = state.getTemp();
        tvTemp.setText(String.valueOf(temp) + "℃");
        tvTemp.setSelected(true);

        // A good signal means -100 < value <= -50, so -70 and -50 select it, while -100 and -40 do
        // not.
        boolean isGprs = state.getGprs_signal() <= -50 && state.getGprs_signal() > -100;
        tvGprs.setSelected(isGprs);

        // The car counts as started if car_work is "1", or if ACC is "1" and funcLevel is 1; with
        // funcLevel 2, ACC "1" alone leaves it stopped.
        boolean carStart = "1".equals(state.getCar_work());
        if (!carStart) {
            String acc = state.getACC();
            if ("1".equals(acc) && funcLevel == 1) {
                carStart = true;
            }
        }

        // The lock and unlock tabs are always opposite, so exactly one of them is selected.
        tvLock.setSelected(!"1".equals(state.getCar_lock()));
        tvUnLock.setSelected("1".equals(state.getCar_lock()));
        ivCarLock.setVisibility("1".equals(state.getCar_lock()) ? View.VISIBLE : View.GONE);

        tvTrunk.setSelected("1".equals(state.getCar_trunk()));
        if (carStart) {
            ivStart.setImageResource(R.drawable.icon_stop);
            ivCarStart.setVisibility(View.VISIBLE);
        } else {
            ivCarStart.setVisibility(View.GONE);
            ivStart.setImageResource(R.drawable.icon_start);
        }

        ivCarLight.setVisibility("1".equals(state.getCar_light()) ? View.VISIBLE : View.GONE);
        ivCarTrunk.setVisibility("1".equals(state.getCar_trunk()) ? View.VISIBLE : View.GONE);

        // An open door hides the window icon even if a window is open; the window icon shows only
        // when none of the four doors reads "1".
        boolean isCarDoor = "1".equals(state.getLr_door_open()) || "1".equals(state.getRr_door_open()) || "1".equals(state.getLf_door_open()) || "1".equals(state.getRf_door_open());
        if (isCarDoor) {
            ivCarDoor.setVisibility(View.VISIBLE);
            ivCarWindow.setVisibility(View.GONE);
            if ("1".equals(state.getCar_lock())) {
                ivCarLock.setVisibility(View.VISIBLE);
            } else {
                ivCarLock.setVisibility(View.GONE);
            }
        } else {
            ivCarDoor.setVisibility(View.GONE);
            isCarDoor = "1".equals(state.getLr_win_open()) || "1".equals(state.getRr_win_open()) || "1".equals(state.getLf_win_open()) || "1".equals(state.getRf_win_open());
            if (isCarDoor) {
                ivCarWindow.setVisibility(View.VISIBLE);

            } else {
                ivCarWindow.setVisibility(View.GONE);
            }
        }

        // The window tab reflects the four windows regardless of the doors.
        boolean isWindow = "1".equals(state.getLr_win_open()) || "1".equals(state.getRr_win_open()) || "1".equals(state.getLf_win_open()) || "1".equals(state.getRf_win_open());
        tvWindow.setSelected(isWindow);
    }

    /**
     * Clears only the three status indicators; the car icons and lock tabs are left as they are.
     */
    public void resetState() {
        tvTemp.setSelected(false);
        tvBle.setSelected(false);
        tvGprs.setSelected(false);
    }


    public void showBond() {
        rlControl1.setVisibility(View.GONE);
        llControl2.setVisibility(View.GONE);
        frBind.setVisibility(View.VISIBLE);
    }

    public void showControl() {
        rlControl1.setVisibility(View.VISIBLE);
        llControl2.setVisibility(View.VISIBLE);
        frBind.setVisibility(View.GONE);
    }

    public void unBondView() {
        // A second call throws IllegalStateException from the binding.
        bind.unbind();
    }
}
