/*
 * Builds form maps for remote car commands and the operation-log endpoints, and hands them to
 * HttpRequestProxy; results arrive only through the caller's AHttpCallBack. Every request starts
 * from car(), which adds the logged-in user's id and token, so a user must be logged in before any
 * call here. remote, getLog and deleteLog target the latest device mac from the session. addBleLog
 * reads the mac of the currently connected device instead, so it needs a live connection.
 */
package com.ixvavia.base.newapi;

import com.ixvavia.base.utils.SessionManager;
import com.ixvavia.library.http.AHttpCallBack;
import com.ixvavia.library.http.HttpRequestProxy;
import com.ixvavia.library.http.ServerKeys;

import java.util.HashMap;
import java.util.Map;

/**
 * Static wrappers for the /v1.0/control endpoints: remote commands sent through the server and
 * the operation logs. userId and token come from SessionManager, mac is the current car.
 */
public class ControlApi {
    /**
     * 远程控制（蓝牙未连接时经服务器下发）
     */
    public static void remote(String cmd, AHttpCallBack aHttpCallBack) {
        Map<String, Object> request = car(SessionManager.getInstance().getLatestDeviceMac());
        request.put("cmd", cmd);
        HttpRequestProxy.getInstance().post(ServerKeys.getHostAndPort() + "/v1.0/control/remote", "remote", request, null, aHttpCallBack, 1);
    }

    /**
     * 上报一条蓝牙控制记录，调用前需已连接设备
     */
    public static void addBleLog(String remark, AHttpCallBack aHttpCallBack) {
        // getConnectDevice() is dereferenced directly, so calling this with no connected device
        // fails before any request is sent.
        Map<String, Object> request = car(SessionManager.getInstance().getConnectDevice().getMac());
        request.put("remark", remark);
        HttpRequestProxy.getInstance().post(ServerKeys.getHostAndPort() + "/v1.0/control/log", "addBleLog", request, null, aHttpCallBack, 1);
    }

    /**
     * 获取记录，type: control / service / alarm，page从1开始
     */
    public static void getLog(int page, String type, String tag, AHttpCallBack aHttpCallBack) {
        Map<String, Object> request = car(SessionManager.getInstance().getLatestDeviceMac());
        request.put("page", page);
        request.put("type", type);
        // Unlike the other calls here, the request tag comes from the caller, so two log lists can
        // each use their own tag.
        HttpRequestProxy.getInstance().get(ServerKeys.getHostAndPort() + "/v1.0/control/log", tag, request, null, aHttpCallBack);
    }

    /**
     * 清空某类记录
     */
    public static void deleteLog(String type, AHttpCallBack aHttpCallBack) {
        Map<String, Object> request = car(SessionManager.getInstance().getLatestDeviceMac());
        request.put("type", type);
        HttpRequestProxy.getInstance().delete(ServerKeys.getHostAndPort() + "/v1.0/control/log", "deleteLog", request, null, aHttpCallBack, 0);
    }

    /**
     * A new HashMap is built on every call, so the fields each caller adds afterwards never leak
     * into another request.
     */
    private static Map<String, Object> car(String mac) {
        Map<String, Object> request = new HashMap<>();
        request.put("userId", SessionManager.getInstance().getUserInfo().getId());
        request.put("token", SessionManager.getInstance().getUserInfo().getToken());
        request.put("mac", mac);
        return request;
    }
}
