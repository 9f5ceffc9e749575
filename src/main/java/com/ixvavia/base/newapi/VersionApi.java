/*
 * Sends app-version and firmware requests through HttpRequestProxy. getAppVersion sends no
 * parameters, so it works without a login. Every device call starts from car(), which needs a
 * logged-in session and takes the latest device mac from SessionManager. updateDeviceVersion only
 * starts the upgrade: its callback reports the request itself, and the method comment puts
 * progress in push messages.
 */
package com.ixvavia.base.newapi;

import com.ixvavia.base.utils.SessionManager;
import com.ixvavia.library.http.AHttpCallBack;
import com.ixvavia.library.http.HttpRequestProxy;
import com.ixvavia.library.http.ServerKeys;

import java.util.HashMap;
import java.util.Map;

/**
 * Static wrappers for the /v1.0/version endpoints: app versions and device firmware upgrade.
 * Device calls send the session userId, token and the current car's mac.
 */
public class VersionApi {
    /**
     * APP版本列表，最新在前
     */
    public static void getAppVersion(AHttpCallBack aHttpCallBack) {
        // The parameter map is null here rather than an empty map, so no userId or token is sent.
        HttpRequestProxy.getInstance().get(ServerKeys.getHostAndPort() + "/v1.0/version/app", "getAppVersion", null, null, aHttpCallBack);
    }

    /**
     * 车机固件版本列表
     */
    public static void getDeviceVersionList(AHttpCallBack aHttpCallBack) {
        HttpRequestProxy.getInstance().get(ServerKeys.getHostAndPort() + "/v1.0/version/device", "getDeviceVersionList", car(), null, aHttpCallBack);
    }

    /**
     * 最新固件版本 {newDeviceVersion}
     */
    public static void getNewVersion(AHttpCallBack aHttpCallBack) {
        HttpRequestProxy.getInstance().get(ServerKeys.getHostAndPort() + "/v1.0/version/new", "getNewVersion", car(), null, aHttpCallBack);
    }

    /**
     * 下发升级指令，进度经推送返回
     */
    public static void updateDeviceVersion(int versionId, AHttpCallBack aHttpCallBack) {
        Map<String, Object> request = car();
        // versionId is put as an int next to the session fields, and it is not checked here.
        request.put("versionId", versionId);
        HttpRequestProxy.getInstance().post(ServerKeys.getHostAndPort() + "/v1.0/version/device/upgrade", "updateDeviceVersion", request, null, aHttpCallBack, 1);
    }

    /**
     * 车机当前版本 {deviceVersion, isNew}
     */
    public static void getDeviceVersion(AHttpCallBack aHttpCallBack) {
        HttpRequestProxy.getInstance().get(ServerKeys.getHostAndPort() + "/v1.0/version/device/current", "getDeviceVersion", car(), null, aHttpCallBack);
    }

    /**
     * Holds the same three fields as ControlApi's base map, but the mac here is always the latest
     * device and never the connected one.
     */
    private static Map<String, Object> car() {
        Map<String, Object> request = new HashMap<>();
        request.put("userId", SessionManager.getInstance().getUserInfo().getId());
        request.put("token", SessionManager.getInstance().getUserInfo().getToken());
        request.put("mac", SessionManager.getInstance().getLatestDeviceMac());
        return request;
    }
}
