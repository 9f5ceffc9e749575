/*
 * Holds the identity and two password strings of one device, read through Gson so that either
 * lowercase or capitalized keys fill the same field. Apart from setMac it is read-only once built.
 */
package com.ixvavia.base.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 设备（车机）信息。旧接口的 "Machine" 用首字母大写的键，新接口用小写。
 */
public class DeviceInfo implements Serializable {
    /**
     * Gson writes the value name and also accepts the alternate when reading; for example,
     * {"Mac":"x"} and {"mac":"x"} both fill mac.
     */
    @SerializedName(value = "id", alternate = {"Id"})
    private int id;
    @SerializedName(value = "mac", alternate = {"Mac"})
    private String mac;
    @SerializedName(value = "name", alternate = {"Name"})
    private String name;
    @SerializedName(value = "adminPwd", alternate = {"AdminPwd"})
    private String adminPwd;
    @SerializedName(value = "userPwd", alternate = {"UserPwd"})
    private String userPwd;

    public int getId() {
        return id;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getName() {
        return name;
    }

    public String getAdminPwd() {
        return adminPwd;
    }

    public String getUserPwd() {
        return userPwd;
    }
}
