/*
 * Runs the real BLEService against a CarModule installed on Robolectric's Bluetooth shadows, with
 * no app server involved. connect() prepares the adapter, the car, the database and a logged-in
 * session, then creates and binds the service and gives it two seconds of main-looper time to
 * connect and handshake. The tests read SessionManager's device state, the car's recorded fields,
 * the service's GATT handle, its log lines and its broadcasts.
 */
package com.ixvavia.base.ble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.SystemClock;

import com.ixvavia.base.bean.UserInfo;
import com.ixvavia.base.db.GreenDaoUtils;
import com.ixvavia.base.utils.SessionManager;
import com.ixvavia.library.utils.ApplicationUtils;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import car.CarModule;

/** The BLE service connects to the car, passes the handshake, binds the phone and keeps the link with keepalives. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BLEServiceTest {

    /**
     * The simulated car of the current test, set by connect(); boundPhone and locked show what the
     * service sent it.
     */
    private CarModule car;

    /** Puts the car near the phone, logs in and starts the service; the link comes up. */
    private ServiceController<BLEService> connect() {
        Application app = RuntimeEnvironment.getApplication();
        // The BLE feature flag, an enabled adapter and a fixed adapter address are set before the
        // service starts; that address comes back later as the bound phone.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        shadowOf(adapter).setAddress("02:00:00:00:00:01");
        car = CarModule.install(app, "AA:BB:CC:DD:EE:01");
        ApplicationUtils.init(app);
        GreenDaoUtils.init(app);
        UserInfo user = new UserInfo();
        user.setId(7L);
        user.setToken("tok");
        SessionManager.getInstance().setUserInfo(user);
        // The current device MAC is the installed car's, so the service connects to that car.
        SessionManager.getInstance().setCurrentDevice("AA:BB:CC:DD:EE:01", "car");

        // bound as bindBLEService(BIND_AUTO_CREATE) does: onCreate, then onBind
        ServiceController<BLEService> service = Robolectric.buildService(BLEService.class).create().bind();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return service;
    }

    @Test
    public void connectsPassesHandshakeAndStaysConnected() {
        ServiceController<BLEService> service = connect();
        assertEquals(SessionManager.BLEDeviceState.NET_VERSION_OK, SessionManager.getInstance().getState());
        // "020000000001" is the adapter address set in connect() with the colons removed.
        assertEquals("020000000001", car.boundPhone);
        BluetoothGatt gatt = service.get().getConnBLEGatt();
        assertNotNull(gatt);
        int before = ShadowLog.getLogsForTag("BLEService").size();

        // Fifteen idle seconds must keep the same GATT object, meaning no reconnect, and the same
        // state. Only log lines after the earlier count are searched, and at least two
        // version-read keepalives must appear among them.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        assertSame(gatt, service.get().getConnBLEGatt());
        assertEquals(SessionManager.BLEDeviceState.NET_VERSION_OK, SessionManager.getInstance().getState());
        long keepalives = ShadowLog.getLogsForTag("BLEService").stream().skip(before)
                .filter(l -> l.msg.contains("Send read version: getversion")).count();
        assertTrue("keepalives: " + keepalives, keepalives >= 2);
        service.destroy();
    }

    @Test
    public void answersArrivingWhileTheMainThreadIsBusyAreEachHandled() {
        ServiceController<BLEService> service = connect();
        car.locked = false;
        service.get().sendDataToDevice("Button1Down".getBytes(), false);
        // The main looper runs one task at a time until the car reports locked, so the car's later
        // replies arrive while no task is running.
        while (!car.locked) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        SystemClock.sleep(100); // the car's "Button1Up OK", "BLECMD:OK" and status frame all arrive meanwhile
        shadowOf(Looper.getMainLooper()).idle();
        // Each reply must produce its own ACTION_DATA_AVAILABLE broadcast; the payloads are
        // collected as strings.
        List<String> received = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .filter(i -> BLEService.ACTION_DATA_AVAILABLE.equals(i.getAction()))
                .map(i -> new String(i.getByteArrayExtra(BLEService.EXTRA_RX_MSG_DATA))).collect(Collectors.toList());
        assertTrue(received.toString(), received.containsAll(Arrays.asList("Button1Up OK", "BLECMD:OK")));
        service.destroy();
    }
}
