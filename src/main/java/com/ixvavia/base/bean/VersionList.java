/*
 * Holds one version entry with an id, a name and a creation time read by Gson.
 */
package com.ixvavia.base.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 版本记录（App 或设备固件）。
 */
public class VersionList {
    private int id;
    private String name;
    /**
     * Gson fills this field from either "creat_time" or "create_time" and writes it back under
     * "creat_time".
     */
    @SerializedName(value = "creat_time", alternate = {"create_time"})
    private String creat_time;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCreat_time() {
        return creat_time;
    }
}
