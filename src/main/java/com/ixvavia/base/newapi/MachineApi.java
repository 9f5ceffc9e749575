/*
 * Sends the device-binding requests to the machine endpoints through HttpRequestProxy. Each
 * request starts from a form map that request() fills with mac, userId and token. Most methods
 * take userId and token as arguments, so they run with whatever credentials the caller holds.
 * iccid alone reads them from SessionManager, so it needs a logged-in user.
 */
package com.ixvavia.base.newapi;

import com.ixvavia.base.utils.SessionManager;
import com.ixvavia.library.http.AHttpCallBack;
import com.ixvavia.library.http.HttpRequestProxy;
import com.ixvavia.library.http.ServerKeys;

import java.util.HashMap;
import java.util.Map;

/**
 * Static wrappers for the /v1.0/machine endpoints used while binding a device.
 */
public class MachineApi {
    /**
     * 查询能否添加该设备；tag 与 BindOneFragment 取消时一致
     */
    public static void permission(String mac, String userId, String token, AHttpCallBack aHttpCallBack) {
        // Keep this tag string as it is, because the binding screen uses the same string when it
        // cancels this request.
        HttpRequestProxy.getInstance().get(ServerKeys.getHostAndPort() + "/v1.0/machine/permission",
                "getBlueToothHasPermissionToAdd", request(mac, userId, token), null, aHttpCallBack);
    }

    /**
     * 查询设备是否已同步ICCID，15011 表示未同步
     */
    public static void iccid(String mac, AHttpCallBack aHttpCallBack) {
        // The session id is turned into a String here so the map matches the other methods, which
        // receive userId as text; ControlApi instead puts the id in its stored type.
        Map<String, Object> request = request(mac, String.valueOf(SessionManager.getInstance().getUserInfo().getId()),
                SessionManager.getInstance().getUserInfo().getToken());
        HttpRequestProxy.getInstance().get(ServerKeys.getHostAndPort() + "/v1.0/machine/iccid", "iccid", request, null, aHttpCallBack);
    }

    /**
     * 上传从设备读到的ICCID（十进制字符串）
     */
    public static void setIccid(String mac, String userId, String token, String iccid, AHttpCallBack aHttpCallBack) {
        Map<String, Object> request = request(mac, userId, token);
        request.put("iccid", iccid);
        HttpRequestProxy.getInstance().put(ServerKeys.getHostAndPort() + "/v1.0/machine/iccid", "setIccid", request, null, aHttpCallBack, 1);
    }

    /**
     * 添加设备，成功返回DeviceInfo
     */
    public static void machine(String mac, String userId, String token, String name, AHttpCallBack aHttpCallBack) {
        Map<String, Object> request = request(mac, userId, token);
        request.put("name", name);
        HttpRequestProxy.getInstance().post(ServerKeys.getHostAndPort() + "/v1.0/machine", "machine", request, null, aHttpCallBack, 1);
    }

    /**
     * A fresh map is built on every call, and the three values are put exactly as given, including
     * null, which HashMap accepts.
     */
    private static Map<String, Object> request(String mac, String userId, String token) {
        Map<String, Object> request = new HashMap<>();
        request.put("mac", mac);
        request.put("userId", userId);
        request.put("token", token);
        return request;
    }
}
