/*
 * Handles two push SDK callbacks. The client id is saved in the preference store named after the
 * app package. Each transparent message payload is turned into a String and passed to GeTuiUtils
 * for parsing.
 */
package com.ixvavia.base.service;

import android.content.Context;

import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTTransmitMessage;
import com.ixvavia.base.utils.GeTuiUtils;
import com.ixvavia.library.utils.SPUtils;

/**
 * 个推消息服务：保存cid，透传消息交给 GeTuiUtils 解析
 */
public class GeTuiMsgService extends GTIntentService {

    @Override
    public void onReceiveClientId(Context context, String clientid) {
        SPUtils.getInstance(context.getPackageName()).put("ge_tui_push_client_id", clientid);
    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
        // new String(byte[]) uses the platform default charset, which is UTF-8 on Android.
        GeTuiUtils.getInstance().parseMsg(context, new String(msg.getPayload()));
    }
}
