/*
 * Static helpers built on the AMap SDK and Android intents. They convert BD-09 coordinates to the
 * AMap system, move the map camera, and build marker options. They also register a circular entry
 * geofence and open the AMap app, falling back to its store page when the app is missing. The
 * GeoFenceListener callback has an empty body, and nothing here registers an instance as a
 * listener.
 */
package com.ixvavia.base.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.DrawableRes;

import com.amap.api.fence.GeoFence;
import com.amap.api.fence.GeoFenceClient;
import com.amap.api.fence.GeoFenceListener;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.DPoint;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;

import java.util.List;

public class MapUtils implements GeoFenceListener {



    /**
     * BD-09 to GCJ-02
     * 百度地图同 高德地图、腾讯地图的转化公式
     * @param lat
     * @param lng
     * @return {lng, lat}
     */
    public static double [] bdToGaoDe(double lat, double lng){
        // Shifts the point by fixed offsets, converts to a radius and angle with small sinusoidal
        // corrections, then back to Cartesian. The result is ordered longitude then latitude, the
        // reverse of the parameters. For example, lat 0.006 and lng 0.0065 give x = y = 0, hence z
        // = 0 and {0, 0}.
        double x = lng - 0.0065, y = lat - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * 52.35987755982988);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * 52.35987755982988);
        double tempLat = z * Math.sin(theta);
        double tempLng = z * Math.cos(theta);
        double [] gps = new double[2];
        gps[0] = tempLng;
        gps[1] = tempLat;
        return gps;
    }

    /**
     * Zoom is applied before centering as two separate immediate camera moves; a null map does
     * nothing.
     */
    public static void moveToMapToCurrentLocation(AMap aMap, double lat, double lon) {
        if (aMap != null) {
            aMap.moveCamera(CameraUpdateFactory.zoomTo(10));
            aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(lat, lon)));
        }
    }

    /**
     * Uses the SDK's default pin with hue value 60 rather than a drawable, and the same period
     * value as the other builders.
     */
    public static MarkerOptions destinationMarker(double lat, double lon, String title) {
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.icon(BitmapDescriptorFactory.defaultMarker(60));
        markerOptions.position(new LatLng(lat, lon));
        markerOptions.title(title);
        markerOptions.period(60);
        return markerOptions;
    }

    /**
     * location must be non-null; only its latitude and longitude are copied into the marker
     * position.
     */
    public static MarkerOptions getMarkerOptions(AMapLocation location,@DrawableRes int resource) {
        MarkerOptions options = new MarkerOptions();
        options.icon(BitmapDescriptorFactory.fromResource(resource));
        options.position(new LatLng(location.getLatitude(), location.getLongitude()));
        options.period(60);
        return options;
    }


    public static MarkerOptions getMarkerOptions(double lat,double lon,@DrawableRes int resource) {
        MarkerOptions options = new MarkerOptions();
        options.icon(BitmapDescriptorFactory.fromResource(resource));
        options.position(new LatLng(lat, lon));
        options.period(60);
        return options;
    }

    /**
     * A new GeoFenceClient is made on each call and not returned, so the fence cannot later be
     * passed with this client to delFence. Because radius + "" is never empty, only a null
     * aimLocation shows the toast.
     */
    public static void addRoundFence(Context context,LatLng aimLocation, String customId,float radius){
        GeoFenceClient client = new GeoFenceClient(context);
        if (aimLocation == null||TextUtils.isEmpty(radius+"")) {
            Toast.makeText(context,"参数不全",Toast.LENGTH_SHORT).show();
        } else {
            DPoint centerPoint = new DPoint(aimLocation.latitude, aimLocation.longitude);
            // 设置希望侦测的围栏触发行为，默认只侦测用户进入围栏的行为
            // public static final int GEOFENCE_IN 进入地理围栏
            // public static final int GEOFENCE_OUT 退出地理围栏
            // public static final int GEOFENCE_STAYED 停留在地理围栏内10分钟
            client.setActivateAction(GeoFenceClient.GEOFENCE_IN);
            // The client only fires on entry, per setActivateAction above.
            client.addGeoFence(centerPoint, radius, customId);
        }
    }

    /**
     * Returns the SDK's result for removing the given fence from that client.
     */
    public static boolean delFence(GeoFenceClient client,GeoFence geoFence){
        return  client.removeGeoFence(geoFence);
    }

    /**
     * Creation results, including errorCode, are ignored.
     */
    @Override
    public void onGeoFenceCreateFinished(List<GeoFence> geoFenceList, int errorCode, String customId) {

    }

    /**
     * With the AMap package installed, opens its traffic view through a fixed URI whose position
     * and level are built in. Otherwise it shows a toast and opens the store listing for that
     * package.
     */
    public static void gotoNav(Context context){
        if(isInstallPackage(context, "com.autonavi.minimap")){
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("androidamap://showTraffic?sourceApplication=softname&poiid=BGVIS1&lat=36.2&lon=116.1&level=10&dev=0"));
            intent.setPackage("com.autonavi.minimap");
            context.startActivity(intent);
        }else{
            Toast.makeText(context,"您尚未安装高德地图",Toast.LENGTH_LONG).show();
            Uri uri = Uri.parse("market://details?id=" + "com.autonavi.minimap");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            context.startActivity(intent);
        }
    }


    /**
     * Puts lat and lon into the viewMap URI as plain double text and encodes dinfo as the place
     * name; ginfo is not used. Exceptions while building or starting the intent are printed and
     * swallowed.
     */
    public static void openGaoDeMap(Context context ,double lat, double lon,String ginfo,String dinfo){
        if (isInstallPackage(context, "com.autonavi.minimap")) {
            try {
                // Callers pass AMap (GCJ-02) positions, which dev=0 takes as they are, so the BD-09
                // conversion's result is not used.
                bdToGaoDe(lat,lon);
                Intent intent = Intent.getIntent("androidamap://viewMap?sourceApplication=" + "XX" + "&poiname=" + Uri.encode(dinfo) + "&lat="
                        +lat + "&lon=" + lon + "&dev=0");
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(context,"您尚未安装高德地图",Toast.LENGTH_LONG).show();
            Uri uri = Uri.parse("market://details?id=" + "com.autonavi.minimap");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            context.startActivity(intent);
        }
    }
    /**
     * getPackageInfo throws NameNotFoundException for an absent package, which is the only
     * not-installed signal used.
     */
    private static boolean isInstallPackage(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

}
