package com.galmetro.www.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.galmetro.www.WechatUtils;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * Where WeChat returns to the app (its SDK's convention): the answer to a login, a share or a
 * mini-program launch is passed on as a broadcast to the screen that asked, then this closes.
 * Login answers go out as "action_wx_login_finish", all others as "action_wx_resp", each with the
 * SDK's error code under "extras_wx_resp_code".
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WechatUtils.getInstance().getApi().handleIntent(getIntent(), this);
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        WechatUtils.getInstance().getApi().handleIntent(intent, this);
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        Intent intent = new Intent(resp instanceof SendAuth.Resp ? "action_wx_login_finish" : "action_wx_resp");
        intent.setPackage(getPackageName());
        intent.putExtra("extras_wx_resp_code", resp.errCode);
        if (resp instanceof SendAuth.Resp) intent.putExtra("code", ((SendAuth.Resp) resp).code);
        sendBroadcast(intent);
    }
}
