// Stands in for the car's Bluetooth LE module in tests and local runs: a simulated car (lock, engine,
// windows, trunk, search, heater...) that answers BLEService's writes through Robolectric's Bluetooth
// shadows, as the app's BLE contract (handshake, keepalives, commands, status frames) asks.
package car;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.ixvavia.base.ble.BLEGattAttrs;
import com.ixvavia.base.ble.VersionPass;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.UUID;

public class CarModule {
    private static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    /** The car's state; every status frame is built from it. Doors and windows: lf, rf, lr, rr. */
    public boolean locked = true, engine, acc, trunk, finding, lights, hood, rab, roof, moving;
    public boolean parkGear = true;
    public final boolean[] doors = new boolean[4], windows = new boolean[4];
    public int temp = 25, volt = 124, gprs = 28, gps = 1;
    /** ICCID sent on the bind screen (8 bytes, so below 2^63). */
    public long iccid = 8986011234567890123L;
    /** Phone the module is bound to (its address without colons), or null. */
    public String boundPhone;
    /** Answer "netp err" to every token, the right one too. */
    public boolean refuseHandshake;
    public int autoUnlock;
    /** False while the car is out of the phone's range: connection attempts then never come up. */
    public boolean inRange = true;
    /** How many times the app has opened a link to the module. */
    public int connections;

    public final BluetoothDevice device;
    private final BluetoothAdapter adapter;
    private final Handler main = new Handler(Looper.getMainLooper());
    private Link link;
    private long lastAt;

    private CarModule(BluetoothAdapter adapter, BluetoothDevice device) {
        this.adapter = adapter;
        this.device = device;
    }

    /** Puts the car at this (upper-case) address on the Robolectric adapter, the phone's Bluetooth LE on. */
    public static CarModule install(Context context, String mac) {
        shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        BluetoothAdapter adapter = context.getSystemService(BluetoothManager.class).getAdapter();
        shadowOf(adapter).setEnabled(true);
        if (adapter.getAddress() == null) shadowOf(adapter).setAddress("02:00:00:00:00:01");
        BluetoothDevice device = adapter.getRemoteDevice(mac);
        shadowOf(device).setName("DFSX");
        CarModule car = new CarModule(adapter, device);
        shadowOf(device).setGattConnectionInterceptor(gatt -> {
            car.connections++;
            car.link = car.new Link(gatt);
        });
        return car;
    }

    /** Delivers one scan result to every registered LeScanCallback. */
    public void advertise() {
        for (BluetoothAdapter.LeScanCallback cb : new ArrayList<>(shadowOf(adapter).getLeScanCallbacks())) {
            cb.onLeScan(device, -50, new byte[0]);
        }
    }

    /** Loses the link, as when the car goes out of range. */
    public void dropLink() {
        inRange = false;
        if (link != null) {
            shadowOf(link.gatt).notifyDisconnection(device.getAddress());
        }
    }

    /** 55 AA BB, flags, doors, windows, temperature, voltage (0.1 V), gprs, gps, 0, 0D 0A. */
    private byte[] statusFrame() {
        return new byte[]{0x55, (byte) 0xAA, (byte) 0xBB,
                bits(!locked, engine, acc, trunk, finding, lights, hood, rab),
                bits(doors[0], doors[1], doors[2], doors[3], roof, parkGear, moving, locked),
                bits(windows[0], windows[1], windows[2], windows[3]),
                (byte) temp, (byte) volt, (byte) gprs, (byte) gps, 0, 0x0D, 0x0A};
    }

    private static byte bits(boolean... b) {
        int v = 0;
        for (int i = 0; i < b.length; i++) {
            v |= b[i] ? 1 << i : 0;
        }
        return (byte) v;
    }

    private void onWrite(Link l, byte[] v) {
        String s = new String(v);
        if (s.equals("discon")) {
            return;
        }
        if (!l.verified) {
            l.verified = !refuseHandshake && Arrays.equals(v, VersionPass.versionPass(device.getAddress()));
            send(l, l.verified ? "netp ok" : "netp err");
            return;
        }
        String phone = adapter.getAddress().replace(":", "");
        switch (s) {
            case "getversion":
                send(l, "v1.0");
                return;
            case "get bindmac":
                send(l, "blemac " + boundPhone);
                return;
            case "request blebind":
                boolean free = boundPhone == null || boundPhone.equals(phone);
                boundPhone = free ? phone : boundPhone;
                send(l, free ? "bind success" : "bind fail");
                return;
            case "request bleunbind":
                boundPhone = null;
                send(l, "unbind success");
                return;
            case "getsetstate":
                send(l, "set" + autoUnlock + ",25,000");
                return;
            case "useautokey0":
            case "useautokey1":
                autoUnlock = s.charAt(10) - '0';
                send(l, "SET AUTO KEY OK");
                return;
            case "get disset":
                send(l, "disset 25");
                return;
            case "Button1Down":
            case "Button3Down":
                locked = s.charAt(6) == '1';
                send(l, "Button" + s.charAt(6) + "Up OK");
                done(l);
                return;
        }
        if (v.length == 11 && s.startsWith("MAC")) {
            byte[] mac = new byte[11], id = new byte[13];
            ByteBuffer.wrap(mac).put("MAC".getBytes()).put(hex(device.getAddress().replace(":", ""))).put(new byte[]{0x0D, 0x0A});
            ByteBuffer.wrap(id).put("MAC".getBytes()).putLong(iccid).put(new byte[]{0x0D, 0x0A});
            send(l, mac);
            send(l, id);
        } else if (v.length == 7 && v[0] == 0x55 && v[1] == (byte) 0xAA && v[2] == (byte) 0xCC) {
            if (v[3] == (byte) 0xFF) {
                send(l, statusFrame());
            } else if (command(v[3], v[4])) {
                done(l);
            }
        } else if (v.length == 6 && v[0] == 0x55 && v[1] == (byte) 0xAA && v[2] == (byte) 0xDD && v[3] == 1) {
            engine = acc = locked = false;
        }
    }

    /** Runs a 55 AA CC b3 b4 command; false for those that change nothing the frame shows. */
    private boolean command(byte b3, byte b4) {
        switch (b3) {
            case 0x01: case 0x02: locked = b3 == 0x02; engine = acc = true; return true;
            case 0x04: engine = acc = false; return true;
            case 0x10: case 0x20: finding = b3 == 0x10; return true;
            case 0x40: case (byte) 0x80: trunk = b3 == 0x40; return true;
            case 0x00:
                if (b4 == 0x42 || b4 == 0x44) {
                    Arrays.fill(windows, b4 == 0x44);
                    return true;
                }
                if (b4 == 0x48 || b4 == 0x50) {
                    rab = b4 == 0x48;
                    return true;
                }
        }
        return false;
    }

    private void done(Link l) {
        send(l, "BLECMD:OK");
        send(l, statusFrame());
    }

    private void send(Link l, String s) {
        send(l, s.getBytes());
    }

    /** Notifies on the main looper, each value at its own later time, while the link lasts. */
    private void send(Link l, byte[] value) {
        lastAt = Math.max(SystemClock.uptimeMillis() + 20, lastAt + 10);
        main.postAtTime(() -> {
            if (l == link && shadowOf(l.gatt).isConnected()) {
                l.rx.setValue(value);
                l.app.onCharacteristicChanged(l.gatt, l.rx);
            }
        }, lastAt);
    }

    private static byte[] hex(String s) {
        byte[] b = new byte[s.length() / 2];
        for (int i = 0; i < b.length; i++) {
            b[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
        }
        return b;
    }

    /** One GATT connection: fresh service objects, and the app's callback wrapped to see its writes. */
    private class Link extends BluetoothGattCallback {
        final BluetoothGatt gatt;
        final BluetoothGattCallback app;
        final BluetoothGattCharacteristic rx = new BluetoothGattCharacteristic(
                UUID.fromString(BLEGattAttrs.BLE_SHIELD_RX_TWO), BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
        boolean verified;

        Link(BluetoothGatt gatt) {
            this.gatt = gatt;
            app = shadowOf(gatt).getGattCallback();
            BluetoothGattService svc = new BluetoothGattService(
                    UUID.fromString(BLEGattAttrs.BLE_SHIELD_SERVICE), BluetoothGattService.SERVICE_TYPE_PRIMARY);
            svc.addCharacteristic(new BluetoothGattCharacteristic(UUID.fromString(BLEGattAttrs.BLE_SHIELD_TX_TWO),
                    BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE));
            rx.addDescriptor(new BluetoothGattDescriptor(CCCD, BluetoothGattDescriptor.PERMISSION_WRITE));
            svc.addCharacteristic(rx);
            shadowOf(gatt).addDiscoverableService(svc);
            shadowOf(gatt).allowCharacteristicNotification(rx);
            shadowOf(gatt).setGattCallback(this);
            main.postDelayed(() -> {
                if (inRange && !shadowOf(gatt).isClosed()) {
                    gatt.connect();
                }
            }, 50);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            byte[] v = c.getValue().clone();
            app.onCharacteristicWrite(g, c, status);
            onWrite(this, v);
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            app.onConnectionStateChange(g, status, newState);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            app.onServicesDiscovered(g, status);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
            app.onDescriptorWrite(g, d, status);
        }
    }
}
