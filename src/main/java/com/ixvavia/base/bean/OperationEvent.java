/*
 * Carries an event code and message, stamped with the session's latest device mac when built.
 */
package com.ixvavia.base.bean;

import com.ixvavia.base.utils.SessionManager;

/**
 * 车辆操作事件（如 "16" 恢复提示、"17" ACC 未关、"19" 关闭恢复提示），属于当前车辆。
 */
public class OperationEvent {
    private String eventCode;
    private String msg;
    private String mac;

    public OperationEvent(String eventCode, String msg) {
        this.eventCode = eventCode;
        this.msg = msg;
        // Read once here, so a later device switch does not change this event's mac.
        this.mac = SessionManager.getInstance().getLatestDeviceMac();
    }

    public String getEventCode() {
        return eventCode;
    }

    public String getMac() {
        return mac;
    }
}
