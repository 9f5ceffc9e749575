/*
 * Holds one Bluetooth scan result whose equality and hash depend on mac alone, so name and rssi
 * play no part.
 */
package com.ixvavia.base.bean;

/**
 * 扫描到的蓝牙设备，按 MAC 判等。
 */
public class MyBlueToothDevice {
    private String mac;
    private String name;
    private int rssi;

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

    public int getRssi() {
        return rssi;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof MyBlueToothDevice)) {
            return false;
        }
        // Comparison is case-sensitive and ignores rssi: "AA:01" at -40 equals "AA:01" at -70 but
        // not "aa:01", and two null macs are equal.
        String other = ((MyBlueToothDevice) o).mac;
        return mac != null ? mac.equals(other) : other == null;
    }

    @Override
    public int hashCode() {
        // Returns 0 for a null mac, consistent with equals, so equal objects share a hash.
        return mac != null ? mac.hashCode() : 0;
    }
}
