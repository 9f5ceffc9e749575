/*
 * Shows a list of versions and, for a device, drives a remote upgrade. Type 0 lists app versions;
 * any other type lists device versions. initView reads the type and the device versions from the
 * intent, sets up the list and fetches it with loadData. Tapping the upgrade button checks owner,
 * membership and engine state, then asks for confirmation. getNewBlueDevice then asks the server
 * to push the newest version and opens a progress dialog. Progress and result arrive as EventBus
 * UpgradeDevice events. A five-minute Handler timeout, reset on each progress event, falls back to
 * querying the device version.
 */
package com.galmetro.www.ui.activity.user.systemset;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.galmetro.www.R;
import com.galmetro.www.ui.activity.user.personal.VIPActivity;
import com.galmetro.www.ui.adapter.VersionAdapter;
import com.google.gson.reflect.TypeToken;
import com.ixvavia.base.bean.MachineState;
import com.ixvavia.base.bean.UpgradeDevice;
import com.ixvavia.base.bean.VersionList;
import com.ixvavia.base.db.DaoUtils;
import com.ixvavia.base.newapi.VersionApi;
import com.ixvavia.base.utils.GeTuiUtils;
import com.ixvavia.base.utils.SessionManager;
import com.ixvavia.library.base.LibraryActivity;
import com.ixvavia.library.http.AHttpCallBack;
import com.ixvavia.library.utils.ApplicationUtils;
import com.ixvavia.library.utils.DialogHelpUtils;
import com.ixvavia.library.utils.GsonUtils;
import com.ixvavia.library.utils.SPUtils;
import com.ixvavia.library.utils.ToastHelper;
import com.ixvavia.library.widget.QTextView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class AppVersionActivity extends LibraryActivity implements Handler.Callback {
  @BindView(R.id.tv_title)
  QTextView tvTitle;
  @BindView(R.id.tv_right_btn)
  QTextView tvRightBtn;
  @BindView(R.id.tv_upgrade_device)
  QTextView tvUpgradeDevice;
  @BindView(R.id.rv_version)
  RecyclerView rvVersion;

  /**
   * The backing list starts empty. Each load clears it and refills it before notifying.
   */
  private VersionAdapter versionAdapter;
  /**
   * 0 selects app-version mode and any other value selects device mode. The value is also written
   * to and read from saved state.
   */
  private int type;
  /**
   * Shown as the first list row in device mode. It stays empty until it is read from the intent.
   */
  private String currentDeviceVersion = "";
  private String machineVersion;
  /**
   * Created by showProgress and set to null when dismissed. A non-null, showing dialog therefore
   * marks an upgrade in progress for onEvent and the timeout.
   */
  private ProgressDialog upgradeDialog;
  /**
   * Built in initView with this activity as its callback. Message 1 is the upgrade timeout.
   */
  private Handler myHandler;


  /**
   * Passes only the type, so in device mode the version extras read in initView are null.
   */
  public static void startAct(Activity activity, int type) {
    Intent intent = new Intent(activity, AppVersionActivity.class);
    intent.putExtra("type", type);
    activity.startActivity(intent);
  }

  /**
   * The extra keys must match those read in initView: type, currentVersion and machineVersion.
   */
  public static void startAct(Activity activity, int type, String deviceVersion, String machineVersion) {
    Intent intent = new Intent(activity, AppVersionActivity.class);
    intent.putExtra("type", type);
    intent.putExtra("currentVersion", deviceVersion);
    intent.putExtra("machineVersion", machineVersion);
    activity.startActivity(intent);
  }

  @Override
  public int getLayoutId() {
    return R.layout.activity_app_version;
  }

  @Override
  public void initView(Bundle savedInstanceState) {
    // -1 marks a missing extra.
    type = getIntent().getIntExtra("type", -1);
    if (type == -1) {
      savedInstanceState.getInt("type", 0);
    }
    myHandler = new Handler(this);
    versionAdapter = new VersionAdapter(new ArrayList<VersionList>());
    versionAdapter.setType(type);
    rvVersion.setLayoutManager(new LinearLayoutManager(this));
    rvVersion.setAdapter(versionAdapter);
    if (type == 0) {
      tvTitle.setText(R.string.application_version);
      versionAdapter.setOnItemClickListener((view, position, viewType) -> {
        VersionList versionList = versionAdapter.getData().get(position);
        if (versionList.getId() == 0) {
          // no action for a version item
        }
      });
    } else {
      // Device mode only. When the caller passed no machine version, the value last stored under
      // device_version is used instead.
      currentDeviceVersion = getIntent().getStringExtra("currentVersion");
      machineVersion = getIntent().getStringExtra("machineVersion");
      String savedVersion = SPUtils.getInstance().getString("device_version");
      if (TextUtils.isEmpty(machineVersion)) {
        machineVersion = savedVersion;
      }
      tvTitle.setText(R.string.device_version);
      tvUpgradeDevice.setVisibility(View.VISIBLE);
    }
    // The list loads before EventBus registration. onDestroy unregisters this same subscriber.
    loadData();
    EventBus.getDefault().register(this);
    GeTuiUtils.getInstance().turnOnPush(getApplication());

  }

  private void loadData() {
    if (type == 0) {
      VersionApi.getAppVersion(new AHttpCallBack() {
        @Override
        public void onStart() {
          showLoadingDialog();
        }

        @Override
        public void onFail(int code, String msg, String body) {
          showFailedDialog(msg);
        }

        @Override
        public void onSuccess(String response, String msg) {
          hideLoadingDialog();
          // The list is cleared first, so if parsing throws below, it is shown empty.
          versionAdapter.getData().clear();
          try {
            JSONObject jsonObject = new JSONObject(response);
            String versionList = jsonObject.optString("versionList");
            List<VersionList> list = GsonUtils.decodeJSON(versionList, new TypeToken<List<VersionList>>() {
            }.getType());
            // If the server list is null or empty, the screen still shows one row: the installed
            // app's version name.
            if (list != null && list.size() > 0) {
              versionAdapter.getData().addAll(list);
            } else {
              String versionName = ApplicationUtils.getVersionName();
              VersionList version = new VersionList();
              version.setName(versionName);
              versionAdapter.getData().add(version);
            }
          } catch (JSONException e) {
            e.printStackTrace();
          }
          versionAdapter.notifyDataSetChanged();
        }
      });
    } else {
      VersionApi.getDeviceVersionList(new AHttpCallBack() {
        @Override
        public void onStart() {
          showLoadingDialog();
        }

        @Override
        public void onFail(int code, String msg, String body) {
          showFailedDialog(msg);
        }

        @Override
        public void onSuccess(String response, String msg) {
          hideLoadingDialog();
          versionAdapter.getData().clear();
          try {
            JSONObject jsonObject = new JSONObject(response);
            String versionList = jsonObject.optString("versionList");
            // Inside this callback, this local Type named type hides the int field type.
            Type type = new TypeToken<List<VersionList>>() {
            }.getType();
            VersionList version = new VersionList();
            version.setName(currentDeviceVersion);
            List<VersionList> list = GsonUtils.decodeJSON(versionList, type);
            if (list != null && list.size() > 0) {
              // The current device version is put first. A server list [A, B] becomes [current, A,
              // B]; with no server list, only the current row appears.
              list.add(0, version);
              versionAdapter.getData().addAll(list);
            } else {
              versionAdapter.getData().add(version);
            }
          } catch (JSONException e) {
            e.printStackTrace();
          }
          versionAdapter.notifyDataSetChanged();
        }
      });
    }
  }

  private void getDownLoadUrl(int versionId) {
  }

  @OnClick({R.id.iv_back, R.id.tv_upgrade_device})
  public void onClick(View view) {
    if (view.getId() == R.id.iv_back) {
      finish();
    } else if (view.getId() == R.id.tv_upgrade_device) {
      // The checks run in order: not the owner, then not a member, then engine running. The first
      // failure shows a tip and stops.
      if (!SessionManager.getInstance().isAdmin()) {
        DialogHelpUtils dialogHelpUtils = new DialogHelpUtils(this);
        dialogHelpUtils.showTipDialog(null, "您不是车主，无法执行此操作！", null, getString(R.string.known), true, null);
        return;
      }
      if (!SessionManager.getInstance().isVip()) {
        SessionManager.getInstance().noMemberTips(this, "您的会员已过期,无法执行此操作！", VIPActivity.class, 6);
        return;
      }
      // State is looked up for the current user and the last device MAC. A missing row does not
      // block the upgrade.
      MachineState machineState = DaoUtils.getInstance()
              .getMachineStateDao()
              .query(SessionManager.getInstance().getUserInfo().getId(),
                      SessionManager.getInstance().getLatestDeviceMac());
      if (machineState != null) {
        // A car_work of "1" blocks the upgrade. Any other value, including null, lets it go on.
        if ("1".equals(machineState.getCar_work())) {
          DialogHelpUtils dialogHelpUtils = new DialogHelpUtils(this);
          dialogHelpUtils.showTipDialog(null, "车辆不在熄火状态，无法执行此操作！", null, getString(R.string.known), true, null);
          return;
        }
      }
      DialogHelpUtils dialogHelpUtils = new DialogHelpUtils(this);
      // Only button index 1 starts the upgrade; any other index does nothing.
      dialogHelpUtils.showTipDialog("升级提示", "升级过程中无法控车\n请谨慎操作", "取消", "升级", true, (index) -> {
        if (index == 1) {
          // 升级
          getNewBlueDevice(1);
        }
      });
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
    // A pending upgrade timeout would query and show its outcome on the closed screen.
    myHandler.removeCallbacksAndMessages(null);
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(UpgradeDevice upgradeDevice) {
    if (upgradeDevice == null) return;
    String pushAction = upgradeDevice.getPushAction();
    // Progress only moves forward. With the dialog at 40, an event with 30 is ignored and one with
    // 55 sets 55.
    if ("upgrade_rate".equals(pushAction)) {
      if (upgradeDialog != null) {
        if (upgradeDialog.getProgress() < upgradeDevice.getData()) {
          upgradeDialog.setProgress(upgradeDevice.getData());
        }
        // Each progress event restarts the 300 * 1000 ms (five-minute) timeout, so it fires only
        // after five minutes with no progress.
        myHandler.removeMessages(1);
        myHandler.sendEmptyMessageDelayed(1, 300 * 1000);
      }
    } else if ("upgrade_result".equals(pushAction)) {
      // Results are ignored unless the progress dialog is showing. Data 1 means success; any other
      // value means failure.
      if (upgradeDialog != null && upgradeDialog.isShowing()) {
        upgradeDialog.dismiss();
        upgradeDialog = null;
        DialogHelpUtils dialogHelpUtils = new DialogHelpUtils(this);
        if (upgradeDevice.getData() == 1) {
          dialogHelpUtils.showTipDialog("升级提示",
                  "设备升级成功",
                  null,
                  null,
                  true,
                  null);
        } else {
          dialogHelpUtils.showTipDialog("升级提示",
                  "设备升级失败",
                  null,
                  null,
                  true,
                  null);
        }
        // Cancels the timeout so the outcome is not reported a second time.
        myHandler.removeMessages(1);
      }
    }
  }

  /**
   * 获取最新设备版本，type 为 1 时下发车机升级指令
   *
   * @param type 1表示车机升级
   */
  private void getNewBlueDevice(int type) {
    // The steps chain: fetch the newest version, decode its newDeviceVersion object, then send
    // updateDeviceVersion with its id. An empty newDeviceVersion, a null decode or a type other
    // than 1 stops the chain without a message.
    VersionApi.getNewVersion(new AHttpCallBack() {
      @Override
      public void onStart() {
        showLoadingDialog();
      }

      @Override
      public void onFail(int code, String msg, String body) {
        hideLoadingDialog();
        ToastHelper.showToast(msg);
      }

      @Override
      public void onSuccess(String response, String msg) {
        hideLoadingDialog();
        try {
          JSONObject jsonObject = new JSONObject(response);
          String newDeviceVersion = jsonObject.optString("newDeviceVersion");
          if (!TextUtils.isEmpty(newDeviceVersion)) {
            if (type == 1) {
              // 车机升级
              VersionList versionList = GsonUtils.decodeJSON(newDeviceVersion, VersionList.class);
              if (versionList != null) {
                VersionApi.updateDeviceVersion(versionList.getId(),
                        new AHttpCallBack() {
                          @Override
                          public void onStart() {
                            showLoadingDialog("正在下发升级指令");
                          }

                          @Override
                          public void onFail(int code, String msg, String body) {
                            showFailedDialog(msg);
                          }

                          @Override
                          public void onSuccess(String response, String msg) {
                            showSuccessDialog("指令已下发");
                            // The progress dialog and the first timeout start only after the
                            // server accepts the command.
                            showProgress();
                            myHandler.sendEmptyMessageDelayed(1, 300 * 1000);
                          }
                        });
              }
            }
          }
        } catch (JSONException e) {
          e.printStackTrace();
        }
      }
    });
  }

  private void showProgress() {
    // An existing dialog is reused, so repeated upgrades do not stack dialogs. The back key and
    // outside touches cannot close it; only a result or the timeout does.
    if (upgradeDialog == null) {
      upgradeDialog = new ProgressDialog(this);
      upgradeDialog.setTitle("正在升级");
      upgradeDialog.setMax(100);
      upgradeDialog.setProgress(0);
      upgradeDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
      upgradeDialog.setCancelable(false);
      upgradeDialog.setCanceledOnTouchOutside(false);
    }
    upgradeDialog.show();
  }

  @Override
  protected void onRestoreInstanceState(Bundle savedInstanceState) {
    super.onRestoreInstanceState(savedInstanceState);
    // Reads back the three values that onSaveInstanceState stored under the same keys.
    if (savedInstanceState != null) {
      type = savedInstanceState.getInt("type");
      currentDeviceVersion = savedInstanceState.getString("currentVersion");
      machineVersion = savedInstanceState.getString("machineVersion");
    }
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putInt("type", type);
    outState.putString("currentVersion", currentDeviceVersion);
    outState.putString("machineVersion", machineVersion);
  }

  @Override
  public boolean handleMessage(Message msg) {
    // Timeout path: asks the server for the device's current version. It reports success only when
    // isNew is 1, and a failed request reports failure.
    if (msg.what == 1) {
      VersionApi.getDeviceVersion(new AHttpCallBack() {
        @Override
        public void onStart() {

        }

        @Override
        public void onFail(int code, String msg, String body) {
          if (upgradeDialog != null && upgradeDialog.isShowing()) {
            upgradeDialog.dismiss();
            upgradeDialog = null;
          }
          DialogHelpUtils dialogHelpUtils = new DialogHelpUtils(AppVersionActivity.this);
          dialogHelpUtils.showTipDialog("升级提示",
                  "设备升级失败",
                  null,
                  null,
                  true,
                  null);
        }

        @Override
        public void onSuccess(String response, String msg) {
          try {
            JSONObject jsonObject = new JSONObject(response);
            String deviceVersion = jsonObject.optString("deviceVersion");
            // An empty or "None" version is replaced by a placeholder text before saving. initView
            // later uses the saved value as the fallback machine version.
            if (TextUtils.isEmpty(deviceVersion) || "None".equals(deviceVersion)) {
              deviceVersion = "未知";
            }
            SPUtils.getInstance().put("device_version", deviceVersion);
            int isNew = jsonObject.optInt("isNew");
            if (upgradeDialog != null && upgradeDialog.isShowing()) {
              upgradeDialog.dismiss();
              upgradeDialog = null;
            }
            DialogHelpUtils dialogHelpUtils = new DialogHelpUtils(AppVersionActivity.this);
            if (isNew == 1) {
              dialogHelpUtils.showTipDialog("升级提示",
                      "设备升级成功",
                      null,
                      null,
                      true,
                      null);
            } else {
              dialogHelpUtils.showTipDialog("升级提示",
                      "设备升级失败",
                      null,
                      null,
                      true,
                      null);
            }
          } catch (JSONException e) {
            e.printStackTrace();
          }
        }
      });
    }
    // Returning false lets the Handler's own handleMessage run too; for a plain Handler that does
    // nothing.
    return false;
  }

  /**
   * Compares only the digits of each version, joined into one number. For ver1 "v1.2.3" (123) and
   * an installed "1.2.10" (1210), 1210 >= 123 gives true. It returns true whenever the installed
   * number is greater or equal. ver1 must not be null.
   */
  public static boolean isNewVersion(String ver1) {
    char[] charV1 = ver1.toCharArray();
    int newer = 0;
    int old = 0;
    StringBuilder builder = new StringBuilder();
    String verName = ApplicationUtils.getVersionName();
    for (char data : charV1) {
      if ('0' <= data && data <= '9')
        builder.append(data);
    }
    // With no digits, or more digits than fit in an int, parseInt throws and the value counts as
    // 0.
    try {
      newer = Integer.parseInt(builder.toString());
    } catch (Exception e) {
      newer = 0;
    }
    builder = new StringBuilder();
    char[] charV2 = verName.toCharArray();
    for (char data : charV2) {
      if ('0' <= data && data <= '9')
        builder.append(data);
    }
    try {
      old = Integer.parseInt(builder.toString());
    } catch (Exception e) {
      old = 0;
    }
    if (old >= newer) {
      return true;
    }
    return false;
  }
}
