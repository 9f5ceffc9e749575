/*
 * Stores start passwords as greenDAO rows keyed by a Long id, with the mac and password as plain
 * columns.
 */
package com.ixvavia.base.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * 车辆的启动密码。
 */
@Entity
public class StartPassword {
    /**
     * The key is id, not mac, so nothing here limits a mac to one row; a lookup by mac can match
     * several.
     */
    @Id
    private Long id;
    private String mac;
    private String password;

    public StartPassword() {
    }

    public StartPassword(Long id, String mac, String password) {
        this.id = id;
        this.mac = mac;
        this.password = password;
    }


    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
