/*
 * Each call sends user id, token and device MAC as parameters to a /v1.0/admin path through
 * HttpRequestProxy: the permission and ICCID checks as GET, and adding a device as POST with a
 * name. The answer arrives only through the given callback.
 */
package com.ixvavia.base.api;

import com.ixvavia.base.bean.UserInfo;
import com.ixvavia.base.utils.SessionManager;
import com.ixvavia.library.http.AHttpCallBack;
import com.ixvavia.library.http.HttpRequestProxy;
import com.ixvavia.library.http.ServerKeys;

import java.util.HashMap;
import java.util.Map;

/**
 * Older device-adding calls (/v1.0/admin). Replies use the capitalised keys StatusCode, Msg and
 * Machine.
 */
public class AdminApi {

    /**
     * 查询是否可添加该蓝牙设备
     */
    public void getBlueToothHasPermissionToAdd(UserInfo userInfo, String mac, AHttpCallBack aHttpCallBack) {
        // Unlike the other calls, this one takes the user from the caller's UserInfo rather than
        // from the session.
        Map<String, Object> request = new HashMap<>();
        request.put("userId", userInfo.getId());
        request.put("token", userInfo.getToken());
        request.put("mac", mac);
        HttpRequestProxy.getInstance().get(ServerKeys.getHostAndPort() + "/v1.0/admin/permission",
                "getBlueToothHasPermissionToAdd", request, null, aHttpCallBack);
    }

    /**
     * 检查设备是否有ICCID
     */
    public void checkICCID(String mac, AHttpCallBack aHttpCallBack) {
        HttpRequestProxy.getInstance().get(ServerKeys.getHostAndPort() + "/v1.0/admin/iccid", "checkICCID",
                request(mac), null, aHttpCallBack);
    }

    /**
     * 添加设备，成功返回 {Machine: DeviceInfo}
     */
    public void addDevice(String mac, String name, AHttpCallBack aHttpCallBack) {
        Map<String, Object> request = request(mac);
        request.put("name", name);
        HttpRequestProxy.getInstance().post(ServerKeys.getHostAndPort() + "/v1.0/admin/machine", "addDevice",
                request, null, aHttpCallBack, 1);
    }

    /**
     * Returns a new map on every call, so addDevice can add its name key without touching any
     * other request.
     */
    private Map<String, Object> request(String mac) {
        Map<String, Object> request = new HashMap<>();
        request.put("userId", SessionManager.getInstance().getUserInfo().getId());
        request.put("token", SessionManager.getInstance().getUserInfo().getToken());
        request.put("mac", mac);
        return request;
    }
}
