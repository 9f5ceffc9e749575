/*
 * Starts order requests through HttpRequestProxy: a price lookup sent with no request map, and an
 * order creation that posts the session user, the connected device's mac, the pay type and the
 * amount.
 */
package com.ixvavia.base.newapi;

import com.ixvavia.base.utils.SessionManager;
import com.ixvavia.library.http.AHttpCallBack;
import com.ixvavia.library.http.HttpRequestProxy;
import com.ixvavia.library.http.ServerKeys;

import java.util.HashMap;
import java.util.Map;

public class OrderApi {
    public static final String ORDER = "order";

    public static void getPrice(AHttpCallBack aHttpCallBack){
        String url = ServerKeys.getHostAndPort() + "/v1.0/order/price";

        // No user, token or mac is sent, so the price lookup does not touch SessionManager.
        HttpRequestProxy.getInstance().get(url, "createOrder", null, null, aHttpCallBack);
    }

    public static void createOrder(int payType, double money, AHttpCallBack aHttpCallBack){

        final String url = ServerKeys.getHostAndPort() + "/v1.0/order";

        Map<String, Object> request = new HashMap<>();
        request.put("userId", SessionManager.getInstance().getUserInfo().getId());
        request.put("token", SessionManager.getInstance().getUserInfo().getToken());
        request.put("mac", SessionManager.getInstance().getConnectDevice().getMac());
        request.put("payType", payType);
        // money is a double placed in the map unchanged, e.g. 9.9 is neither rounded nor converted
        // to another unit here.
        request.put("money", money);
        HttpRequestProxy.getInstance().post(url, "createOrder", request, null, aHttpCallBack, 1);
    }
}
