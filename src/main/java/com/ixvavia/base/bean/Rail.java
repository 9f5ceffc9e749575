/*
 * Holds one fence list row readable only through getters; unset ints read 0 and the name reads
 * null.
 */
package com.ixvavia.base.bean;

/**
 * 电子围栏列表的一行：viewType 0 普通行、1 标题行；status 1 为开启。
 */
public class Rail {
    private int viewType;
    private String name;
    private int status;

    public int getViewType() {
        return viewType;
    }

    public String getName() {
        return name;
    }

    public int getStatus() {
        return status;
    }
}
