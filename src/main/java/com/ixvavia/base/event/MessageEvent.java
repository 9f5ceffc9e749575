/*
 * Message and flag are fixed at construction; the MAC is optional, set afterwards, and stays null
 * otherwise.
 */
package com.ixvavia.base.event;

/**
 * EventBus 消息：flag 区分消息类型，message 为内容，mac 为相关车辆。
 */
public class MessageEvent {
    private String message;
    private String flag;
    private String mac;

    public MessageEvent(String message, String flag) {
        this.message = message;
        this.flag = flag;
    }

    /**
     * 只有标志的消息。
     */
    public MessageEvent(String flag) {
        // Uses the flag as the message too, so getMessage returns the flag rather than null.
        this(flag, flag);
    }

    public String getMessage() {
        return message;
    }

    public String getFlag() {
        return flag;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }
}
