/*
 * A greenDAO table of a car's chosen names and catalogue ids, one row per id, with the device MAC
 * stored as a plain column. BindTwoFragment prefills its brand, type, year and plate fields, names
 * and ids together, from one of these when a device comes with stored details.
 */
package com.ixvavia.base.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * 车辆信息（品牌、车型、年款、车牌、门店），绑定车辆时使用。
 */
@Entity
public class CarInfo {
    /**
     * A Long key that may be null; greenDAO then assigns a row id on insert.
     */
    @Id
    private Long id;
    /**
     * Not a key, so several rows may hold the same MAC.
     */
    private String mac;
    private String brand;
    /**
     * Each name has its catalogue id beside it; as ints they read 0 when unset, the same value
     * BindTwoFragment gets when a pick returns no id.
     */
    private int brandId;
    private String type;
    private int typeId;
    private String year;
    private int yearId;
    private String carNum;
    private String storeName;

    public CarInfo() {
    }

    /**
     * Arguments follow field order; pass a null id for a new row.
     */
    public CarInfo(Long id, String mac, String brand, int brandId, String type, int typeId, String year, int yearId, String carNum, String storeName) {
        this.id = id;
        this.mac = mac;
        this.brand = brand;
        this.brandId = brandId;
        this.type = type;
        this.typeId = typeId;
        this.year = year;
        this.yearId = yearId;
        this.carNum = carNum;
        this.storeName = storeName;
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

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public int getBrandId() {
        return brandId;
    }

    public void setBrandId(int brandId) {
        this.brandId = brandId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getTypeId() {
        return typeId;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public int getYearId() {
        return yearId;
    }

    public void setYearId(int yearId) {
        this.yearId = yearId;
    }

    public String getCarNum() {
        return carNum;
    }

    public void setCarNum(String carNum) {
        this.carNum = carNum;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }
}
