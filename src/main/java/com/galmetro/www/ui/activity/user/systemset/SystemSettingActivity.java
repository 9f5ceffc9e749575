/*
 * Shows the app's own version name and, when a current device is set, asks the server for that
 * device's version and shows it in its own row. Both rows open AppVersionActivity, the app row
 * with mode 0 and the device row with mode 1 plus the fetched device version. A fetched version is
 * also stored in shared preferences before it is shown.
 */
package com.galmetro.www.ui.activity.user.systemset;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.galmetro.www.R;
import com.ixvavia.base.newapi.VersionApi;
import com.ixvavia.base.utils.SessionManager;
import com.ixvavia.library.base.LibraryActivity;
import com.ixvavia.library.http.AHttpCallBack;
import com.ixvavia.library.utils.ApplicationUtils;
import com.ixvavia.library.utils.SPUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * System settings: the way to the app's version list and to the device's versions and upgrade.
 */
public class SystemSettingActivity extends LibraryActivity {
    /**
     * Set only by loadDeviceVersion's success callback; before that reply, or with no current
     * device, it is null and the device row passes null on.
     */
    private TextView tvDeviceVersion;
    private String deviceVersion;

    public static void startAct(Activity activity) {
        activity.startActivity(new Intent(activity, SystemSettingActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_system_setting;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.system_setting);
        ((TextView) findViewById(R.id.tv_app_version)).setText(ApplicationUtils.getVersionName());
        tvDeviceVersion = findViewById(R.id.tv_device_version);
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        findViewById(R.id.ll_app_version).setOnClickListener(v -> AppVersionActivity.startAct(this, 0));
        // Reads deviceVersion at click time, not at setup, so a version that arrives after the
        // screen opened is still passed on.
        findViewById(R.id.ll_device_version).setOnClickListener(v ->
                AppVersionActivity.startAct(this, 1, deviceVersion, deviceVersion));
        // No current device MAC means there is no device to ask about, so the request is skipped
        // and the label keeps its layout text.
        if (!TextUtils.isEmpty(SessionManager.getInstance().getLatestDeviceMac())) {
            loadDeviceVersion();
        }
    }

    private void loadDeviceVersion() {
        VersionApi.getDeviceVersion(new AHttpCallBack() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String response, String msg) {
                try {
                    deviceVersion = new JSONObject(response).optString("deviceVersion");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (!TextUtils.isEmpty(deviceVersion)) {
                    // AppVersionActivity falls back to this key for the device's version.
                    SPUtils.getInstance().put("device_version", deviceVersion);
                    tvDeviceVersion.setText(deviceVersion);
                }
            }

            @Override
            public void onFail(int errorCode, String msg, String body) {
            }
        });
    }
}
