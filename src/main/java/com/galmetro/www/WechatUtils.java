/*
 * Wraps the WeChat open SDK for sign-in, sharing to a mini program and payment. One eagerly
 * created instance holds the IWXAPI, and getInstance creates and registers it from
 * ApplicationUtils' application whenever it is null. login and shareToWxSmallApp send through that
 * shared API, while pay builds its own API for the app ID passed in.
 */
package com.galmetro.www;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;

import com.ixvavia.base.utils.SessionManager;
import com.ixvavia.library.utils.ApplicationUtils;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.util.List;

public class WechatUtils {

    /**
     * Null until init runs; login, sharing and the install check use it, so reach them through
     * getInstance.
     */
    private IWXAPI api;

    public static final String XiaMiAppID = "YOUR_WECHAT_APP_ID";
    private static final WechatUtils ourInstance = new WechatUtils();

    public static WechatUtils getInstance() {
        if (null == ourInstance.api) {
            ourInstance.init(ApplicationUtils.getApp());
        }
        return ourInstance;
    }

    private WechatUtils() {

    }

    public IWXAPI getApi() {
        return api;
    }

    public void init(Application application) {
        api = WXAPIFactory.createWXAPI(application, XiaMiAppID, true);
        api.registerApp(XiaMiAppID);
    }

    /**
     * Returns true as soon as the SDK reports WeChat installed. Otherwise it scans every installed
     * package for the WeChat package name, ignoring case.
     */
    public boolean isWeChatAppInstalled(Context context) {
        if (api.isWXAppInstalled()) {
            if (api.isWXAppInstalled()) {
                return true;
            }
        }
        List<PackageInfo> installedPackages = context.getPackageManager().getInstalledPackages(0);
        if (installedPackages != null) {
            for (int i = 0; i < installedPackages.size(); i++) {
                String pn = installedPackages.get(i).packageName;
                if (pn.equalsIgnoreCase("com.tencent.mm")) {
                    return true;
                }
            }
        }

        return false;
    }

    public void login() {
        final SendAuth.Req req = new SendAuth.Req();
        // Asks for the user-info scope; the fixed state string is sent along with the auth
        // request.
        req.scope = "snsapi_userinfo";

        req.state = "10000000000";
        api.sendReq(req);
    }

    public void shareToWxSmallApp(Bitmap thumb, String token) {

        WXMiniProgramObject mp = new WXMiniProgramObject();
        mp.webpageUrl = "http://www.qq.com";
        mp.userName = "gh_000000000000";
        // The token and the user name are joined into the mini-program path, so user info must be
        // present.
        mp.path = "pages/authorize/index?token=" + token + "&name=" + SessionManager.getInstance().getUserInfo().getUserName();

        mp.miniprogramType = WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE;
        WXMediaMessage msg = new WXMediaMessage(mp);
        msg.title = "点击使用钥匙或者长按“发送给朋友";
        msg.description = "";
        // A fixed 300 by 240 copy is made. That copy is recycled inside bmpToByteArray and the
        // caller's thumb is recycled next, so the caller must not use thumb afterwards.
        Bitmap bitmapCopy = Bitmap.createScaledBitmap(thumb, 300, 240, true);
        msg.thumbData = bmpToByteArray(bitmapCopy, true);
        thumb.recycle();
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "";
        req.scene = SendMessageToWX.Req.WXSceneSession;
        req.message = msg;
        getApi().sendReq(req);
    }

    /**
     * Compresses the bitmap to JPEG at quality 100 in memory and returns the bytes, recycling the
     * bitmap first when needRecycle is set; a failed close is only printed.
     */
    public static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, 100, output);
        if (needRecycle) {
            bmp.recycle();
        }
        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Uses a fresh IWXAPI for the given appId rather than the shared one; only packageValue is
     * fixed, and every other field comes from the caller.
     */
    public static void pay(Context context, String appId, String partnerId, String prepayId, String nonceStr, String timeStamp, String sign) {
        PayReq req = new PayReq();
        IWXAPI msgApi = WXAPIFactory.createWXAPI(context, appId, true);
        msgApi.registerApp(appId);

        req.appId = appId;
        req.partnerId = partnerId;
        req.prepayId = prepayId;
        req.packageValue = "Sign=WXPay";

        req.nonceStr = nonceStr;
        req.timeStamp = timeStamp;
        req.sign = sign;
        msgApi.sendReq(req);
    }
}
