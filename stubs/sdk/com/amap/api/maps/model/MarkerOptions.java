// Stand-in for AMap's MarkerOptions (com.amap.api.maps.model): how a marker looks and where it is.
// period (frames between icon changes) only matters for animated icons, which this map does not draw.
package com.amap.api.maps.model;

public final class MarkerOptions {
    public BitmapDescriptor icon;
    public LatLng position;
    public String title;
    public int period = 20;

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    public MarkerOptions period(int period) {
        this.period = period;
        return this;
    }
}
