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

import com.ixvavia.base.bean.UserInfo;
import com.ixvavia.base.db.GreenDaoUtils;
import com.ixvavia.base.utils.SessionManager;
import com.ixvavia.library.utils.ApplicationUtils;

import java.time.Duration;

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

    @Test
    public void connectsPassesHandshakeAndStaysConnected() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        shadowOf(adapter).setAddress("02:00:00:00:00:01");
        CarModule car = CarModule.install(app, "AA:BB:CC:DD:EE:01");
        ApplicationUtils.init(app);
        GreenDaoUtils.init(app);
        UserInfo user = new UserInfo();
        user.setId(7L);
        user.setToken("tok");
        SessionManager.getInstance().setUserInfo(user);
        SessionManager.getInstance().setCurrentDevice("AA:BB:CC:DD:EE:01", "car");

        // bound as bindBLEService(BIND_AUTO_CREATE) does: onCreate, then onBind
        ServiceController<BLEService> service = Robolectric.buildService(BLEService.class).create().bind();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(SessionManager.BLEDeviceState.NET_VERSION_OK, SessionManager.getInstance().getState());
        assertEquals("020000000001", car.boundPhone);
        BluetoothGatt gatt = service.get().getConnBLEGatt();
        assertNotNull(gatt);
        int before = ShadowLog.getLogsForTag("BLEService").size();

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        assertSame(gatt, service.get().getConnBLEGatt());
        assertEquals(SessionManager.BLEDeviceState.NET_VERSION_OK, SessionManager.getInstance().getState());
        long keepalives = ShadowLog.getLogsForTag("BLEService").stream().skip(before)
                .filter(l -> l.msg.contains("Send read version: getversion")).count();
        assertTrue("keepalives: " + keepalives, keepalives >= 2);
        service.destroy();
    }
}
