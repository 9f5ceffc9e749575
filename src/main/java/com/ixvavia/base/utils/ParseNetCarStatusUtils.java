/*
 * Runs server car-status text through ParseCarStatusMsgUtils.toBytes and stores the resulting
 * bytes with ParseCarStatusMsgUtils.saveState.
 */
package com.ixvavia.base.utils;

import android.content.Context;

/**
 * 解析服务器（接口或推送）给出的车辆状态：同一状态帧的十六进制文本，格式见 ParseCarStatusMsgUtils。
 */
public class ParseNetCarStatusUtils {

    public ParseNetCarStatusUtils(Context context) {
    }

    /**
     * @param fromPush true 来自推送，false 来自接口
     */
    public void parseCarStatus(String data, boolean fromPush) {
        ParseCarStatusMsgUtils.saveState(ParseCarStatusMsgUtils.toBytes(data));
    }
}
