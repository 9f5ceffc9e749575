package com.ixvavia.base.api;

import com.ixvavia.base.utils.SessionManager;
import com.ixvavia.library.http.AHttpCallBack;
import com.ixvavia.library.http.HttpRequestProxy;
import com.ixvavia.library.http.ServerKeys;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports a command the phone carried out over Bluetooth to the server.
 */
public class AutoApi {

    /**
     * @param cmd   lock, engine_start_lock, search, windows, ...
     * @param value yes / no
     * @param mode  "common"
     */
    public void startEngineWithoutDelay(String cmd, String value, String mode, AHttpCallBack aHttpCallBack) {
        Map<String, Object> request = new HashMap<>();
        request.put("userId", SessionManager.getInstance().getUserInfo().getId());
        request.put("token", SessionManager.getInstance().getUserInfo().getToken());
        request.put("mac", SessionManager.getInstance().getLatestDeviceMac());
        request.put("cmd", cmd);
        request.put("value", value);
        request.put("type", mode);
        HttpRequestProxy.getInstance().post(ServerKeys.getHostAndPort() + "/v1.0/auto/command",
                "startEngineWithoutDelay", request, null, aHttpCallBack, 1);
    }
}
