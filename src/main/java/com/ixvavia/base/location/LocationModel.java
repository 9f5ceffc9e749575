/*
 * Plain holder for one location result with public text fields and lat/lng doubles; toString
 * prints all six fields on one line.
 */
package com.ixvavia.base.location;

/**
 * 一次定位的结果。
 */
public class LocationModel {
    public String city;
    public String address;
    public String desc;
    public String country;
    public double lat;
    public double lng;

    @Override
    public String toString() {
        return "LocationModel{city='" + city + "', address='" + address + "', desc='" + desc
                + "', country='" + country + "', lat=" + lat + ", lng=" + lng + '}';
    }
}
