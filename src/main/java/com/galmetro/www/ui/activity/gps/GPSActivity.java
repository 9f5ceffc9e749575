/*
 * Shows one car's last known position on an AMap map, fetched once when the screen is built, and
 * lets the user also fix the phone's own position or start navigation to the car. initView wires
 * the map and buttons, then calls loadCarPosition, whose JSON answer fills carLat, carLng and
 * hasCarPosition; the navigation button reads those fields later, so it only navigates once a
 * position has arrived. Every lifecycle callback of the activity is forwarded to the MapView, and
 * the phone locator is built on first use and released on destroy.
 */
package com.galmetro.www.ui.activity.gps;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.galmetro.www.R;
import com.ixvavia.base.api.GpsApi;
import com.ixvavia.base.location.LocationCompleteListener;
import com.ixvavia.base.location.LocationModel;
import com.ixvavia.base.location.LocationUtil;
import com.ixvavia.base.utils.MapUtils;
import com.ixvavia.base.utils.SessionManager;
import com.ixvavia.library.base.LibraryActivity;
import com.ixvavia.library.http.AHttpCallBack;
import com.ixvavia.library.utils.ToastHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Car location: the map centred on the current car's last position held by the server, with its
 * marker, the phone's own position, and navigation to the car.
 */
public class GPSActivity extends LibraryActivity {
    private MapView mapView;
    private AMap aMap;
    private TextView tvAddress;
    private LocationUtil locationUtil;
    /**
     * Car coordinates from the last successful answer; they mean something only while
     * hasCarPosition is true.
     */
    private double carLat, carLng;
    private boolean hasCarPosition;

    public static void startAct(Activity activity) {
        activity.startActivity(new Intent(activity, GPSActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_gps;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.car_location);
        tvAddress = findViewById(R.id.tv_address);
        mapView = findViewById(R.id.map_view);
        // The MapView needs onCreate with the saved state before getMap returns a usable map.
        mapView.onCreate(savedInstanceState);
        aMap = mapView.getMap();
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        findViewById(R.id.tv_my_location).setOnClickListener(v -> locatePhone());
        findViewById(R.id.tv_nav).setOnClickListener(v -> {
            // Until a non-zero position has arrived, tapping navigation only shows a toast; the
            // route's label is the session's connected device name.
            if (hasCarPosition) {
                MapUtils.openGaoDeMap(this, carLat, carLng, "", SessionManager.getInstance().getConnectDevice().getName());
            } else {
                ToastHelper.showToast(R.string.no_car_position);
            }
        });
        loadCarPosition();
    }

    private void loadCarPosition() {
        new GpsApi().getGps(new AHttpCallBack() {
            @Override
            public void onStart() {
                showLoadingDialog();
            }

            @Override
            public void onSuccess(String data, String msg) {
                hideLoadingDialog();
                try {
                    JSONObject gps = new JSONObject(data);
                    // optDouble falls back to 0 when a key is missing or not a number, so an
                    // absent lat or lng reads as 0.
                    carLat = gps.optDouble("lat", 0);
                    carLng = gps.optDouble("lng", 0);
                    // A position counts only if at least one coordinate is non-zero: lat 0, lng 0
                    // is no position, while lat 31.2, lng 0 is one.
                    hasCarPosition = carLat != 0 || carLng != 0;
                    if (hasCarPosition) {
                        aMap.addMarker(MapUtils.getMarkerOptions(carLat, carLng, R.drawable.icon_car_position));
                        MapUtils.moveToMapToCurrentLocation(aMap, carLat, carLng);
                        // The time fills car_position_time's format argument; a missing time gives
                        // an empty string.
                        tvAddress.setText(getString(R.string.car_position_time, gps.optString("time")));
                    } else {
                        tvAddress.setText(R.string.no_car_position);
                    }
                } catch (JSONException e) {
                    // A body that is not a JSON object leaves hasCarPosition at its earlier value,
                    // false on the first load.
                    tvAddress.setText(R.string.no_car_position);
                }
            }

            @Override
            public void onFail(int errorCode, String msg, String body) {
                hideLoadingDialog();
                tvAddress.setText(R.string.no_car_position);
                ToastHelper.showToast(msg);
            }
        });
    }

    /** One fix of the phone's own position, shown with its own marker. */
    private void locatePhone() {
        // The locator and its listener are built once; later taps only call start again, and each
        // successful fix adds a further marker and recentres the map.
        if (locationUtil == null) {
            locationUtil = new LocationUtil(this);
            locationUtil.setLocationCompleteListener(new LocationCompleteListener() {
                @Override
                public void success(LocationModel location) {
                    aMap.addMarker(MapUtils.getMarkerOptions(location.lat, location.lng, R.drawable.icon_my_position));
                    MapUtils.moveToMapToCurrentLocation(aMap, location.lat, location.lng);
                }

                @Override
                public void fail(String msg) {
                    ToastHelper.showToast(msg);
                }
            });
        }
        locationUtil.start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        // The locator is released before the map is destroyed, and both before the superclass
        // finishes.
        if (locationUtil != null) locationUtil.release();
        mapView.onDestroy();
        super.onDestroy();
    }
}
