/*
 * Pairs a code with a message; both are set only in the constructor.
 */
package com.ixvavia.base.bean;

/**
 * 控制失败（或解锁/锁车成功 "-1"/"-2"）事件。
 */
public class FailedEvent {
    private String code;
    private String msg;

    public FailedEvent(String code, String msg) {
        this.code = code;
        this.msg = msg;
    }
}
