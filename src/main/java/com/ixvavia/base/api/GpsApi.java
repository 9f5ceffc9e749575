package com.ixvavia.base.api;

import com.ixvavia.base.utils.SessionManager;
import com.ixvavia.library.http.AHttpCallBack;
import com.ixvavia.library.http.HttpRequestProxy;
import com.ixvavia.library.http.ServerKeys;

import java.util.HashMap;
import java.util.Map;

/**
 * Uploads the phone's position as the car's parking place (cars without a GPS module).
 */
public class GpsApi {

    public void gpsUpload(double lng, double lat, AHttpCallBack aHttpCallBack) {
        Map<String, Object> request = new HashMap<>();
        request.put("userId", SessionManager.getInstance().getUserInfo().getId());
        request.put("token", SessionManager.getInstance().getUserInfo().getToken());
        request.put("mac", SessionManager.getInstance().getLatestDeviceMac());
        request.put("lng", lng);
        request.put("lat", lat);
        HttpRequestProxy.getInstance().post(ServerKeys.getHostAndPort() + "/v1.0/gps", "gpsUpload", request, null, aHttpCallBack, 1);
    }
}
