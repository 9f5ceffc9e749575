/*
 * A read-only record filled by JSON decoding. It has no setters, and because it is Serializable it
 * can be passed whole in Intent extras.
 */
package com.ixvavia.base.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 副车主授权记录。permission 3 为有效授权；intervalTime 为授权时长（秒）。
 */
public class AuthPerson implements Serializable {
    /**
     * Gson fills id from either the "id" key or the "provideId" key, so records from both kinds of
     * reply share one field.
     */
    @SerializedName(value = "id", alternate = {"provideId"})
    private int id;
    private int permission;
    private String permissionType;
    private String userName;
    private String phone;
    private String startTime;
    private String endTime;
    private long intervalTime;

    public int getId() {
        return id;
    }

    public int getPermission() {
        return permission;
    }

    public String getPermissionType() {
        return permissionType;
    }

    public String getUserName() {
        return userName;
    }

    public String getPhone() {
        return phone;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public long getIntervalTime() {
        return intervalTime;
    }
}
