/*
 * Wraps one int state value in an event object.
 */
package com.ixvavia.base.event;

/**
 * 驻车加热（rab）状态事件：1 开，0 关。
 */
public class CarProtectEvent {
    private int state;

    public CarProtectEvent(int state) {
        this.state = state;
    }
}
