/*
 * Shows and edits a car's settings: a voice-alert switch and an automatic engine-off time after a
 * remote start. The settings come from the server for admins, from a built-in default when no one
 * is logged in, and from shared preferences for the voice switch of non-admin users. The fetched
 * or default CarSetting is held in query; the two editors update it and write it back to the local
 * DAO. The admin status is read once in initView and fixes which of these paths the screen uses.
 * onActivityResult reloads from the server when a timing screen returns OK.
 */
package com.galmetro.www.ui.activity.user.carset;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.OnClick;

import com.galmetro.www.R;
import com.galmetro.www.ui.dialog.StopTimeDialog;
import com.ixvavia.base.bean.CarSetting;
import com.ixvavia.base.ble.BLEService;
import com.ixvavia.base.db.DaoUtils;
import com.ixvavia.base.newapi.CarApi;
import com.ixvavia.base.utils.SessionManager;
import com.ixvavia.library.base.LibraryActivity;
import com.ixvavia.library.http.AHttpCallBack;
import com.ixvavia.library.utils.DialogHelpUtils;
import com.ixvavia.library.utils.GsonUtils;
import com.ixvavia.library.utils.SPUtils;
import com.ixvavia.library.utils.ToastHelper;
import com.ixvavia.library.widget.QTextView;

import org.greenrobot.eventbus.EventBus;

public class CarSettingActivity extends LibraryActivity {

    private static final String TAG = CarSettingActivity.class.getSimpleName();

    /**
     * Public so another screen can start a timing activity for result; an OK result with this code
     * makes this screen fetch the settings again.
     */
    public static final int REQUEST_CODE_TIMING_START = 0X02;
    private static final int REQUEST_CODE_CHECK_MOBILE = 0X03;
    @BindView(R.id.tv_title)
    QTextView tvTitle;
    @BindView(R.id.tv_auto_stop)
    QTextView tvAutoStop;
    @BindView(R.id.cb_audio)
    CheckBox cbAudio;
    /**
     * Read once in initView; it picks the settings source and gates the auto-stop editor.
     */
    private boolean isAdmin = false;
    /**
     * Current settings for the device. It stays null until a default, server or cached row is
     * loaded, and while null the auto-stop dialog will not open and edits are not saved.
     */
    private CarSetting query;
    private DialogHelpUtils dialogHelpUtils;



    public static void startAct(Activity activity) {
        activity.startActivity(new Intent(activity, CarSettingActivity.class));
    }
    public static void startAct(Fragment fragment) {
        fragment.startActivity(new Intent(fragment.getContext(), CarSettingActivity.class));
    }

    /**
     * Creates the helper on first use and reuses it afterwards.
     */
    public DialogHelpUtils getDialogHelpUtils() {
        if (dialogHelpUtils == null) {
            dialogHelpUtils = new DialogHelpUtils(this);
        }
        return dialogHelpUtils;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_car_setting;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        tvTitle.setText(R.string.car_set);
        //请求设置
        isAdmin = SessionManager.getInstance().isAdmin();
        if (isAdmin) {
            // Admins load the settings from the server and also send the text "get disset" to the
            // device over BLE. Everyone else only gets the voice switch, set from preferences by
            // initData(null).
            getCarSetting();
            BLEService.getBLEService().sendDataToDevice("get disset".getBytes(),false);
        } else
            initData(null);

        cbAudio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The box has already toggled when the click arrives, so voiceWarn is the new wanted
                // state: 1 for on, 0 for off.
                final int voiceWarn = cbAudio.isChecked() ? 1 : 0;
                // Three save paths: logged-in admins save on the server, logged-in non-admins save
                // to a per-device preference, and logged-out users save only to the local DAO.
                if (SessionManager.getInstance().isLogin()) {
                    if (isAdmin) {
                        CarApi.voiceSet(voiceWarn, new AHttpCallBack() {
                            @Override
                            public void onFail(int errorCode, String errorMessage, String body) {
                                showFailedDialog("操作失败");
                                // On failure the box goes back to the state it had before the
                                // click.
                                cbAudio.setChecked(voiceWarn == 0);
                            }

                            @Override
                            public void onStart() {
                                showLoadingDialog();
                            }

                            @Override
                            public void onSuccess(String entity, String msg) {
                                showSuccessDialog("操作成功");
                                if (query != null) {
                                    query.setVoiceWarn(voiceWarn == 0 ? 0 : 1);
                                    // The server has accepted the change, so it is mirrored into
                                    // the cached row, which is only possible once a setting has
                                    // been loaded.
                                    DaoUtils.getInstance().getCarSettingDao().insert(query);
                                }
                            }
                        });
                    } else {
                        ToastHelper.showToast("操作成功");
                        // The key is "play_voice" followed by the connected device's MAC, so each
                        // device keeps its own choice; initData reads it back with a default of
                        // true.
                        SPUtils.getInstance().put("play_voice" + SessionManager.getInstance().getConnectDevice().getMac(), voiceWarn == 0 ? false : true);
                    }

                } else {
                    if (query != null) {
                        query.setVoiceWarn(voiceWarn);
                        DaoUtils.getInstance().getCarSettingDao().insert(query);
                    }
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //判断结果是否成功
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_TIMING_START:
                    getCarSetting();
                    break;
            }
        }

    }

    private void getCarSetting() {
        // Without a login the built-in default is shown. With a login but no known device MAC the
        // method returns and nothing is loaded, so query stays as it was.
        if (!SessionManager.getInstance().isLogin() || TextUtils.isEmpty(SessionManager.getInstance().getLatestDeviceMac())) {
            if (!SessionManager.getInstance().isLogin()) {
                query = CarSetting.getDefaultCarSetting();
                initData(query);
            }
            return;
        }
        CarApi.setting(SessionManager.getInstance().getUserInfo().getId() + "",
                 SessionManager.getInstance().getUserInfo().getToken(),
                 SessionManager.getInstance().getLatestDeviceMac(), new AHttpCallBack() {
                    @Override
                    public void onFail(int errorCode, String errorMessage, String body) {
                        showFailedDialog(errorMessage);
                        // On a server error the screen falls back to the row cached locally for
                        // the latest device MAC; if there is none, the controls keep their layout
                        // defaults.
                        if (!SessionManager.getInstance().isLogin() || TextUtils.isEmpty(SessionManager.getInstance().getLatestDeviceMac())) {
                            return;
                        }
                        query = DaoUtils.getInstance().getCarSettingDao().query(SessionManager.getInstance().getLatestDeviceMac());
                        if (query == null) {
                            return;
                        }
                        initData(query);
                    }

                    @Override
                    public void onStart() {
                        showLoadingDialog();
                    }

                    @Override
                    public void onSuccess(String entity, String msg) {
                        hideLoadingDialog();
                        query = DaoUtils.getInstance().getCarSettingDao().query(SessionManager.getInstance().getLatestDeviceMac());
                        // The server reply carries no MAC, so it is stamped with the latest device
                        // MAC before being stored, which keeps later DAO lookups by MAC working.
                        CarSetting carSetting = GsonUtils.decodeJSON(entity, CarSetting.class);
                        carSetting.setMac(SessionManager.getInstance().getLatestDeviceMac());
                        query = carSetting;
                        DaoUtils.getInstance().getCarSettingDao().insert(query);
                        initData(query);
                    }
                });
    }

    /**
     * A null setting only skips the admin part. Non-admins always get the voice box from
     * preferences, whatever setting is passed.
     */
    private void initData(CarSetting setting) {
        if (setting != null) {
            if (isAdmin) {
                cbAudio.setChecked(setting.getVoiceWarn() == 1);
                // Values 1 and 3 show the 10- and 30-minute texts; any other value, such as 2 or
                // 0, falls to the default 20-minute text.
                switch (setting.getAutoEngineOffTime()) {
                    case 1:
                        tvAutoStop.setText("远程启动10分钟后");
                        break;
                    default:
                        tvAutoStop.setText("远程启动20分钟后");
                        break;
                    case 3:
                        tvAutoStop.setText("远程启动30分钟后");
                        break;
                }
            }

        }
        if (!isAdmin) {
            // Needs a connected device, since the preference key is built from its MAC.
            boolean playVoice = SPUtils.getInstance().getBoolean("play_voice" + SessionManager.getInstance().getConnectDevice().getMac(), true);
            cbAudio.setChecked(playVoice);
        }

    }

    @OnClick({R.id.iv_back, R.id.ll_auto_stop})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_auto_stop:
                // Non-admins get an information dialog instead of the time picker.
                if (!isAdmin) {
                    getDialogHelpUtils().showTipDialog(null, "您不是车主，无法进行授权操作！", null, getString(R.string.known), false, null);
                    return;
                }
                showStopTimeDialog();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters only when registered, so an activity that never subscribed can be destroyed
        // without an EventBus call on it.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Sends the chosen engine-off time to the server. The cached row and label change only after
     * the server accepts it, and nothing is touched if the activity is finishing by then.
     */
    private void commitStopTimeSet(final int stopTime, final String name) {
        CarApi.autoEngineOffTime(stopTime, new AHttpCallBack() {
            @Override
            public void onFail(int errorCode, String errorMessage, String body) {
                if (!isFinishing()) {
                    showFailedDialog(errorMessage);
                }
            }

            @Override
            public void onStart() {
                showLoadingDialog(getString(R.string.commit_setting));
            }

            @Override
            public void onSuccess(String entity, String msg) {
                if (isFinishing()) return;
                ToastHelper.showToast(msg);
                hideLoadingDialog();
                // With no loaded setting, the server value changes but neither the local row nor
                // the label is updated.
                if (query != null) {
                    query.setAutoEngineOffTime(stopTime);
                    DaoUtils.getInstance().getCarSettingDao().insert(query);
                    tvAutoStop.setText(name);
                }
            }
        });
    }

    /**显示时间对话框
     *
     */
    private void showStopTimeDialog() {
        if (query == null) {
            return;
        }
        StopTimeDialog stopTimeDialog = new StopTimeDialog();
        stopTimeDialog.setListener(new StopTimeDialog.SelectListener() {
            @Override
            public void onsure(int stopTime, String timeStr) {
                // Logged-in users go through the server, while logged-out users edit only the
                // local row and label.
                if (SessionManager.getInstance().isLogin()) {
                    commitStopTimeSet(stopTime, timeStr);
                } else {
                    if (query != null) {
                        query.setAutoEngineOffTime(stopTime);
                        DaoUtils.getInstance().getCarSettingDao().insert(query);
                        tvAutoStop.setText(timeStr);
                    }
                }
            }
            @Override
            public void onCancel() {
            }
        });
        // The dialog opens on the current value: stored 1 or 3 are passed through, and any other
        // stored value, such as 0, opens on 2.
        stopTimeDialog.show(getSupportFragmentManager(), "auto_setting", query.getAutoEngineOffTime() == 1 ? 1 :
                query.getAutoEngineOffTime() == 3 ? 3 : 2);
    }
}
