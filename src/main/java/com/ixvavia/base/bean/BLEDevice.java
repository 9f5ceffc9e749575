/*
 * A greenDAO table row keyed by its String MAC, so there is at most one row per device. The
 * no-argument constructor and the all-field constructor let the generated DAO and callers build a
 * row.
 */
package com.ixvavia.base.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * 已绑定的蓝牙设备及其管理员/用户密码，以 MAC 为主键。
 */
@Entity
public class BLEDevice {
    @Id
    private String mac;
    private String name;
    private String adminPwd;
    private String userPwd;
    /**
     * A Long, so this column may be null.
     */
    private Long machineId;

    public BLEDevice() {
    }

    /**
     * Arguments go in field order; mac must be set, because it is the key.
     */
    public BLEDevice(String mac, String name, String adminPwd, String userPwd, Long machineId) {
        this.mac = mac;
        this.name = name;
        this.adminPwd = adminPwd;
        this.userPwd = userPwd;
        this.machineId = machineId;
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

    public void setName(String name) {
        this.name = name;
    }

    public String getAdminPwd() {
        return adminPwd;
    }

    public void setAdminPwd(String adminPwd) {
        this.adminPwd = adminPwd;
    }

    public String getUserPwd() {
        return userPwd;
    }

    public void setUserPwd(String userPwd) {
        this.userPwd = userPwd;
    }

    public Long getMachineId() {
        return machineId;
    }

    public void setMachineId(Long machineId) {
        this.machineId = machineId;
    }
}
