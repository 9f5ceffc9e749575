package com.galmetro.www.gps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.galmetro.server.Model;
import com.galmetro.www.AppTest;
import com.galmetro.www.R;
import com.galmetro.www.ui.activity.MainActivity;
import com.galmetro.www.ui.activity.gps.GPSActivity;
import com.ixvavia.base.ble.BLEService;
import com.ixvavia.base.location.LocationCompleteListener;
import com.ixvavia.base.location.LocationModel;
import com.ixvavia.base.location.LocationUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import car.CarModule;

/** Car location: the map shows the car's last position held by the server. */
public class GpsTest extends AppTest {
    private static final String PHONE = "13800000031", MAC = "AA:BB:CC:DD:EE:31";

    @Test
    public void ownerOfPaidCarSeesCarPositionOnMap() {
        Model.GpsPoint p = new Model.GpsPoint();
        p.lat = 22.5431;
        p.lng = 114.0579;
        ownCar(PHONE, MAC, true).gps.add(p);   // reported by the car's own GPS
        loginAs(PHONE);
        GPSActivity gps = openCarLocation();
        assertCentredOnCar(gps, p);
        // navigation, with no Gaode map app on this phone: its market page
        click(gps, R.id.tv_nav);
        assertEquals("您尚未安装高德地图", ShadowToast.getTextOfLatestToast());
        assertEquals("market://details?id=com.autonavi.minimap", nextStarted(gps).getDataString());
        // with the Gaode map app installed: the app, at the car
        PackageInfo gaode = new PackageInfo();
        gaode.packageName = "com.autonavi.minimap";
        shadowOf(gps.getPackageManager()).installPackage(gaode);
        click(gps, R.id.tv_nav);
        Uri nav = nextStarted(gps).getData();
        assertEquals("androidamap", nav.getScheme());
        assertEquals(p.lat, Double.parseDouble(nav.getQueryParameter("lat")), 1e-9);
        assertEquals(p.lng, Double.parseDouble(nav.getQueryParameter("lon")), 1e-9);
    }

    @Test
    public void phoneFixErrorsFailAndFixesKeepTheirCity() {
        LocationUtil locationUtil = new LocationUtil(RuntimeEnvironment.getApplication());
        List<Object> results = new ArrayList<>();
        locationUtil.setLocationCompleteListener(new LocationCompleteListener() {
            @Override
            public void success(LocationModel location) {
                results.add(location);
            }

            @Override
            public void fail(String msg) {
                results.add(msg);
            }
        });
        AMapLocation error = new AMapLocation("");
        error.setErrorCode(12);
        locationUtil.onLocationChanged(error);
        AMapLocation fix = new AMapLocation("");
        fix.setCity("深圳");
        locationUtil.onLocationChanged(fix);
        AMapLocation noCity = new AMapLocation("");
        noCity.setCity(null);
        locationUtil.onLocationChanged(noCity);
        locationUtil.release();
        assertEquals(error.getErrorInfo(), results.get(0));
        assertEquals("深圳", ((LocationModel) results.get(1)).city);
        assertTrue(results.get(2) instanceof LocationModel);
    }

    @Test
    public void unpaidCarGetsRenewalPromptInstead() {
        ownCar(PHONE, MAC, false);
        loginAs(PHONE);
        MainActivity main = startMain();
        click(main, R.id.rb_mine);
        click(main, R.id.car_location_layout);
        assertNull(nextStarted(main));
        assertEquals("您的会员已过期,无法执行此操作！", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txt_msg)).getText().toString());
    }

    @Test
    public void lockingCarWithoutGpsUploadsPhonePosition() {
        ownCar(PHONE, MAC, true).funcLevel = 1;
        loginAs(PHONE);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        CarModule car = CarModule.install(app, MAC);
        car.locked = false;
        MainActivity main = startMain();
        idle(5);
        Robolectric.buildService(BLEService.class).create().bind();   // the service MainActivity binds
        idle(3);
        triedNetworkLocation(app);

        click(main, R.id.tv_lock);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
        LocationManager lm = app.getSystemService(LocationManager.class);
        Location fix = new Location(LocationManager.GPS_PROVIDER);   // the phone's GPS
        fix.setLatitude(22.5431);
        fix.setLongitude(114.0579);
        until(() -> !server.car(MAC).gps.isEmpty(), () -> {
            if (!shadowOf(lm).getLocationUpdateListeners().isEmpty()) {
                fix.setTime(System.currentTimeMillis());
                shadowOf(lm).simulateLocation(fix);
            }
        });
        assertTrue(car.locked);
        Model.GpsPoint uploaded = server.car(MAC).gps.get(0);
        // AMap reports a fix in China in GCJ-02, a few hundred metres off the GPS (WGS-84) one
        assertEquals(22.5431, uploaded.lat, 0.01);
        assertEquals(114.0579, uploaded.lng, 0.01);
        assertCentredOnCar(openCarLocation(), uploaded);
    }

    @Test
    public void carWithNoPositionShowsTip() {
        ownCar(PHONE, MAC, true);
        loginAs(PHONE);
        GPSActivity gps = openCarLocation();
        assertEquals(gps.getString(R.string.no_car_position), ((TextView) gps.findViewById(R.id.tv_address)).getText().toString());
        assertEquals(0, ((MapView) gps.findViewById(R.id.map_view)).getMap().getMapScreenMarkers().size());
    }

    /** Mine tab, "车辆定位", then the screen it starts, once the server has answered. */
    private static GPSActivity openCarLocation() {
        MainActivity main = startMain();
        click(main, R.id.rb_mine);
        click(main, R.id.car_location_layout);
        Intent intent = nextStarted(main);
        assertEquals(GPSActivity.class.getName(), intent.getComponent().getClassName());
        GPSActivity gps = Robolectric.buildActivity(GPSActivity.class, intent).setup().get();
        TextView address = gps.findViewById(R.id.tv_address);
        waitFor(() -> address.getText().length() > 0);
        return gps;
    }

    private static void assertCentredOnCar(GPSActivity gps, Model.GpsPoint p) {
        AMap map = ((MapView) gps.findViewById(R.id.map_view)).getMap();
        assertEquals(p.lat, map.getCameraPosition().target.latitude, 1e-9);
        assertEquals(p.lng, map.getCameraPosition().target.longitude, 1e-9);
        List<Marker> markers = map.getMapScreenMarkers();
        assertEquals(1, markers.size());
        assertEquals(R.drawable.icon_car_position, markers.get(0).options.icon.resId);
        assertEquals(p.lat, markers.get(0).getPosition().latitude, 1e-9);
    }

    /**
     * The served AMap client answers its first request in a process, and a new client's first one
     * until its location service is connected, from its in-process network locator; with no cell
     * or Wi-Fi data here that answer is an error that ends a single fix before the GPS one is read.
     * So the process's first request is made here, and the service connects at once, as on a phone
     * whose service is up.
     */
    private static void triedNetworkLocation(Application app) {
        AMapLocationClient client = new AMapLocationClient(app);
        boolean[] answered = new boolean[1];
        client.setLocationListener(l -> answered[0] = true);
        client.startLocation();
        until(() -> answered[0], () -> { });
        client.onDestroy();
        shadowOf(app).setBindServiceCallsOnServiceConnectedDirectly(true);
    }

    private static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** Runs each step and a second of the main looper until done, for up to 30 s. */
    private static void until(BooleanSupplier done, Runnable step) {
        for (long end = System.currentTimeMillis() + 30000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            step.run();
            idle(1);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("timed out", done.getAsBoolean());
    }
}
