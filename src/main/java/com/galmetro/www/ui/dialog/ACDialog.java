/*
 * Bottom sheet that edits an air-conditioning setting and sends it to the server. setAirCondition
 * must be called before the dialog shows, because initView reads the working copy to set the AC
 * label, temperature and fan seek bar. Clicks then change that copy, and the confirm button sends
 * it with the switch on. The close-air button asks first and sends with the switch off. A
 * successful send dismisses the dialog and hands the copy to OnConfirmListener.
 */
package com.galmetro.www.ui.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.galmetro.www.R;
import com.ixvavia.base.bean.AirCondition;
import com.ixvavia.base.newapi.CarApi;
import com.ixvavia.library.base.LibraryDialog;
import com.ixvavia.library.http.AHttpCallBack;
import com.ixvavia.library.utils.DialogHelpUtils;
import com.ixvavia.library.utils.ToastHelper;

public class ACDialog extends LibraryDialog {

    @BindView(R.id.sb_range)
    SeekBar sb_range;
    @BindView(R.id.tv_air_volume)
    TextView tv_air_volume;
    @BindView(R.id.tv_temp)
    TextView tv_temp;
    @BindView(R.id.tv_ac_switch)
    TextView tv_ac_switch;
    @BindView(R.id.tv_air_switch)
    TextView tv_air_switch;

    /**
     * Working copy built by setAirCondition; every control edits it and commit reads it.
     */
    private AirCondition airCondition;
    private OnConfirmListener onConfirmListener;
    private DialogHelpUtils dialogHelpUtils;

    @Override
    protected int getGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    protected int getDialogWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    protected int getDialogHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_ac;
    }

    @Override
    public int getTheme() {
        return R.style.ACDialog;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Selected state and label both follow airAC: 1 shows on, and any other value shows off.
        tv_ac_switch.setSelected(airCondition.getAirAC() == 1);
        if (airCondition.getAirAC() == 1) {
            tv_ac_switch.setText("AC开");
        } else {
            tv_ac_switch.setText("AC关");
        }
        tv_temp.setText(airCondition.getAirTemp() + "");
        sb_range.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress 0, 1 and 2 set the low, medium and high labels; any other progress
                // leaves the label unchanged.
                if (progress == 0) {
                    tv_air_volume.setText("低");
                }
                if (progress == 1) {
                    tv_air_volume.setText("中");
                }
                if (progress == 2) {
                    tv_air_volume.setText("高");
                }
                // The stored volume is progress plus one, e.g. progress 2 stores 3.
                airCondition.setAirVolume(progress + 1);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // Air volume 1..3 maps to seek bar progress 0..2. For example, volume 2 starts at progress
        // 1. Set after the listener, so the label follows it; progress 0 keeps the layout's 低.
        sb_range.setProgress(airCondition.getAirVolume() - 1);
    }

    @OnClick({R.id.tv_confirm, R.id.tv_ac_switch,R.id.iv_close,R.id.tv_air_switch,R.id.iv_d,R.id.iv_add})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_confirm:
                airCondition.setAirSwitch(1);
                commit();
                break;
            case R.id.tv_ac_switch:
                int ac = airCondition.getAirAC();
                // Toggle: 0 becomes 1, and any other value, including 1, becomes 0.
                ac = (ac == 0 ? 1 : 0);
                airCondition.setAirAC(ac);
                tv_ac_switch.setSelected(ac == 1);
                if (ac == 1) {
                    tv_ac_switch.setText("AC开");
                } else {
                    tv_ac_switch.setText("AC关");
                }
                break;
            case R.id.tv_air_switch:
                // The switch is set to 0 before the prompt, but commit runs only when the prompt
                // reports type 1, so cancelling sends nothing.
                airCondition.setAirSwitch(0);
                getDialogHelpUtils().showTipDialog("提示", "是否关闭空调?", getString(R.string.cancel),
                        "确认", false, (type) -> {
                            if (type == 1) {
                                commit();
                            }
                        });
                break;
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.iv_d://降温
                // Temperature moves only along 18, 24 and 28: 28 drops to 24, 24 drops to 18, and
                // 18 shows a toast. Any other value changes nothing.
                int djtemp = airCondition.getAirTemp();
                if(djtemp==18){
                    ToastHelper.showToast("已是最低温度");
                }else{
                    if(djtemp==24){
                        airCondition.setAirTemp(18);
                        tv_temp.setText("18");
                    }
                    if(djtemp==28){
                        airCondition.setAirTemp(24);
                        tv_temp.setText("24");
                    }
                }
                break;
            case R.id.iv_add://升温
                // Mirror of lowering: 18 rises to 24, 24 rises to 28, and 28 shows a toast. Other
                // values are left alone.
                int addtemp= airCondition.getAirTemp();
                if(addtemp==28){
                    ToastHelper.showToast("已是最高温度");
                }else{
                    if(addtemp==24){
                        airCondition.setAirTemp(28);
                        tv_temp.setText("28");
                    }
                    if(addtemp==18){
                        airCondition.setAirTemp(24);
                        tv_temp.setText("24");
                    }
                }
                break;
            default:
                break;
        }
    }

    private void commit() {
        // Sends switch, volume, AC and temperature in that order. On success, the server's data
        // string is toasted, the loading dialog is hidden and the dialog is dismissed before the
        // listener gets the copy. On failure, showFailedDialog shows the message and the dialog
        // stays open.
        CarApi.airConditionSet(airCondition.getAirSwitch(), airCondition.getAirVolume(), airCondition.getAirAC(), airCondition.getAirTemp(), new AHttpCallBack() {
            @Override
            public void onStart() {
                showLoadingDialog(getString(R.string.commit_setting));
            }

            @Override
            public void onSuccess(String code, String data) {
                ToastHelper.showToast(data);
                hideLoadingDialog();
                dismiss();
                if (onConfirmListener != null) {
                    onConfirmListener.onFinish(airCondition);
                }
            }

            @Override
            public void onFail(int code, String msg, String error) {
                showFailedDialog(msg);
            }
        });
    }

    public interface OnConfirmListener {
        void onFinish(AirCondition airCondition);
    }

    /**
     * Created on the first prompt and reused afterwards.
     */
    private DialogHelpUtils getDialogHelpUtils() {
        if (dialogHelpUtils == null) {
            dialogHelpUtils = new DialogHelpUtils(getContext());
        }
        return dialogHelpUtils;
    }

    public void setAirCondition(AirCondition airCondition) {
        // Copies volume, AC and temperature into a new object, so edits made in the dialog leave
        // the caller's object untouched; the switch value is set later by the button pressed.
        this.airCondition = new AirCondition();
        this.airCondition.setAirVolume(airCondition.getAirVolume());
        this.airCondition.setAirAC(airCondition.getAirAC());
        this.airCondition.setAirTemp(airCondition.getAirTemp());
    }

    public void setOnConfirmListener(OnConfirmListener onConfirmListener) {
        this.onConfirmListener = onConfirmListener;
    }
}
