/*
 * Holds an air-conditioning setting as plain ints with getters and setters; nothing here checks
 * the ranges given in the class comment.
 */
package com.ixvavia.base.bean;

/**
 * 空调设置：airSwitch 1 开；airVolume 风量 1-3；airAC 1 制冷、0 制热；airTemp 温度。
 */
public class AirCondition {
    private int airSwitch;
    /**
     * A new object starts off (airSwitch 0), at the lowest volume, cooling and at 24, so fields
     * never set still carry these values.
     */
    private int airVolume = 1;
    private int airAC = 1;
    private int airTemp = 24;

    public int getAirSwitch() {
        return airSwitch;
    }

    public void setAirSwitch(int airSwitch) {
        this.airSwitch = airSwitch;
    }

    public int getAirVolume() {
        return airVolume;
    }

    public void setAirVolume(int airVolume) {
        this.airVolume = airVolume;
    }

    public int getAirAC() {
        return airAC;
    }

    public void setAirAC(int airAC) {
        this.airAC = airAC;
    }

    public int getAirTemp() {
        return airTemp;
    }

    public void setAirTemp(int airTemp) {
        this.airTemp = airTemp;
    }
}
