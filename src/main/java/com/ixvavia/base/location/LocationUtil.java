/*
 * Gets a single high-accuracy position fix from the AMap location client and reports it to a
 * LocationCompleteListener. The constructor builds and configures the client, and start() launches
 * a request, rebuilding the client if release() has destroyed it. Each result arrives in
 * onLocationChanged, which copies city, address, description, country and coordinates into a
 * LocationModel, calls success or fail, and then stops the client. The static helpers check
 * whether the GPS provider is on and open the system location settings screen.
 */
package com.ixvavia.base.location;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

public class LocationUtil implements AMapLocationListener {

    private final static String TAG = LocationUtil.class.getSimpleName();

    private Context mContext;

    /**
     * Null after release(); start() rebuilds it through create(), so one LocationUtil can be
     * reused after being released.
     */
    private AMapLocationClient mLocationClient = null;

    /**
     * Read only when a result arrives, so it can be set or replaced any time before the callback;
     * while it is null, a result is only logged and neither success nor fail runs.
     */
    private LocationCompleteListener locationCompleteListener;

    public LocationUtil(Context mContext){
        this.mContext = mContext;
        create();
    }

    private void create() {
        //创建定位客户端
        mLocationClient = new AMapLocationClient(mContext);
        //推送消息到监听者
        mLocationClient.setLocationListener(this);
        //配置参数
        initLocation();
    }

    private void initLocation(){
        // A fresh option object is applied each time create() runs, so a client rebuilt by start()
        // gets the same settings as the first one.
        AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
        mLocationOption.setOnceLocation(true);
        mLocationOption.setOnceLocationLatest(true);
        mLocationOption.setNeedAddress(true);//设置是否返回地址信息
        mLocationOption.setMockEnable(true);//设置是否允许模拟位置
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);//高精度模式
        mLocationClient.setLocationOption(mLocationOption);
    }

    /**
     * Returns true only when the GPS provider is enabled; a device with network location on but
     * GPS off gives false.
     */
    public static final boolean isLocServiceEnable(Context context) {
        LocationManager locationManager = (LocationManager)
                context.getSystemService(Context.LOCATION_SERVICE);
        boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        if (gps) {
            return true;
        }
        return false;
    }

    public static final void openGPS(Context context) {
        Intent gpsIntent = new Intent();
        gpsIntent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        // No FLAG_ACTIVITY_NEW_TASK is set on the intent, so the context passed in should be an
        // Activity.
        context.startActivity(gpsIntent);
    }

    public LocationCompleteListener getLocationCompleteListener() {
        return locationCompleteListener;
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // A null location or a non-zero error code calls fail.
        if (null != amapLocation && amapLocation.getErrorCode() == 0) {

            // Any exception in this block, including one thrown from the listener's success, is
            // passed to fail with its message, which may be null.
            try{

                LocationModel locationModel = new LocationModel();

                // A trailing 市 is stripped, e.g. "上海市" becomes "上海"; other names are kept whole.
                // An empty or missing city stays unset.
                String city = amapLocation.getCity();
                if(!TextUtils.isEmpty(city)){
                    locationModel.city = city.endsWith("市") ? city.substring(0, city.length() - 1) : city;
                }

                locationModel.address = amapLocation.getAddress();
                locationModel.desc = amapLocation.getDescription();
                locationModel.country = amapLocation.getCountry();
                locationModel.lat = amapLocation.getLatitude();
                locationModel.lng = amapLocation.getLongitude();

                Log.d(TAG, "定位成功：" + locationModel);

                if (locationCompleteListener != null) {
                    locationCompleteListener.success(locationModel);
                }

            }catch (Exception e){

                if(locationCompleteListener != null){
                    locationCompleteListener.fail(e.getMessage());
                }

            }

            Log.e("TAG", "定位地址===" + amapLocation.getAddress());
        } else if (locationCompleteListener != null) {
            locationCompleteListener.fail(amapLocation == null ? null : amapLocation.getErrorInfo());
        }
        // Runs after both the success and the failure path, so the client is idle before the next
        // start().
        mLocationClient.stopLocation();
    }

    public void release(){
        if (null != mLocationClient) {
            // The listener field is kept, so a later start() reports to the same listener through
            // a new client.
            mLocationClient.onDestroy();
            mLocationClient = null;
        }
    }

    public void setLocationCompleteListener(LocationCompleteListener locationCompleteListener) {
        this.locationCompleteListener = locationCompleteListener;
    }

    public void start(){
        if(mLocationClient == null){
            create();
        }
        // A running request is stopped before startLocation, so calling start() again begins a new
        // request.
        if (mLocationClient.isStarted()) {
            mLocationClient.stopLocation();
        }
        mLocationClient.startLocation();
    }

    public void stop(){
        // Does nothing once release() has cleared the client.
        if(mLocationClient == null){
            return;
        }
        if (mLocationClient.isStarted()) {
            mLocationClient.stopLocation();
        }
    }
}
