/*
 * Part of the replacement backend server (a stand-in for the app's real backend, for tests and
 * local runs): the in-memory model. All fields are public so that tests in the same JVM can read
 * and change the server's state (e.g. make a car paid: server.car(mac).setPaid(365)). Change it
 * while holding the server's lock (synchronized (server) {...}) if requests may run at the same time.
 */
package com.galmetro.server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

public final class Model {
    private Model() { }

    public static final long DAY = 24L * 3600 * 1000;

    /** Every time on the wire is "yyyy-MM-dd HH:mm:ss" in this zone (UTC, see TimeZoneUtils.GMT2Date). */
    public static TimeZone zone = TimeZone.getTimeZone("UTC");

    public static String fmt(long ms) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        f.setTimeZone(zone);
        return f.format(new Date(ms));
    }

    /** Upper case with colons, e.g. "aabbccddeeff" -> "AA:BB:CC:DD:EE:FF". */
    public static String mac(String m) {
        if (m == null) return null;
        String h = m.trim().toUpperCase();
        if (h.matches("[0-9A-F]{12}")) h = h.replaceAll("(..)(?!$)", "$1:");
        return h;
    }

    public static class User {
        public long id;
        public String phone, password, userName, email = "", headImage = "", clientId = "";
        public String token;                      // the one valid token, null when logged out
        public int gender, userType, registerType;
        public long createTime = System.currentTimeMillis(), loginTime;
        public long vipEndTime;                   // membership end (ms); 0 = never paid

        public boolean isPaid() { return vipEndTime > System.currentTimeMillis(); }
        public void setPaid(int days) { vipEndTime = System.currentTimeMillis() + days * DAY; }

        public Map<String, Object> toJson() {
            Map<String, Object> m = Json.obj("id", id, "userName", userName, "email", email, "phone", phone,
                    "create_time", fmt(createTime), "pushToken", clientId, "registerType", registerType,
                    "gender", gender, "userType", userType, "userMoney", 0, "headImage", headImage,
                    "setPassword", 1, "loginTime", loginTime == 0 ? "" : fmt(loginTime), "isLogout", 0,
                    "use_end_date", isPaid() ? fmt(vipEndTime) : "", "DateStatus", isPaid() ? 0 : 1);
            if (token != null) m.put("token", token);
            return m;
        }
    }

    /** A registered device (the car's key module), known by MAC before any car is bound to it. */
    public static class Device {
        public int id;
        public String mac, name, adminPwd = "131676", userPwd = "131670";
        public String iccid;                      // null until set: /v1.0/machine/iccid answers 15011
        public String firmwareVersion = "1.0.1", targetVersion;
        public Long ownerId;                      // the user whose car this device is, null when free
        public Map<String, Object> lastCarInfo;   // the car last bound to it (rebind, code 2)

        public Map<String, Object> toJson() {
            return Json.obj("id", id, "Id", id, "mac", mac, "Mac", mac, "name", name, "Name", name,
                    "adminPwd", adminPwd, "AdminPwd", adminPwd, "userPwd", userPwd, "UserPwd", userPwd);
        }
    }

    /** A bound car with its simulated state, settings, cards, logs and GPS points. */
    public static class Car {
        public int id, machineId, brandId, typeId, yearId;
        public String mac, name, carNum = "", brand = "", type = "", year = "", storeName = "", storePhone = "", carTypeImg = "";
        public long ownerId;
        public int funcLevel = 2, windowControl = 1, setStatus = 1, burglarAlarm = 1, doorIoByWin = 0, airCondition = 1, seatHeating = 1;
        public String macControl = "";
        public int[] actionDelay = {3, 3, 3, 3};
        public long bindTime = System.currentTimeMillis();
        public long vipEndTime = bindTime;        // membership end (ms): expired from the start

        // simulated state (status frame, see machineState())
        public boolean online = true, unlocked, engine, acc, trunk, finding, lights, hood, heater;
        public boolean roof, parkGear = true, moving, defend = true;
        public final boolean[] doors = new boolean[4], windows = new boolean[4];   // lf, rf, lr, rr
        public int temperature = 22, voltage = 126, gprsSignal = 25, gpsState = 1, bondStatus = 0;
        public long engineStopAt;                 // engine switches itself off then (autoEngineOffTime)

        public final Map<String, Object> settings = new LinkedHashMap<>();
        public final List<Card> cards = new ArrayList<>();
        public final List<LogEntry> logs = new ArrayList<>();   // oldest first
        public final List<GpsPoint> gps = new ArrayList<>();

        public Car() {
            Object[] d = {"id", 0, "machineId", 0, "voiceWarn", 1, "autoEngineOffTime", 2, "autoUnlock", 0,
                    "bluetoothShake", 0, "keepBackground", 1, "volumeSwitch", 1, "autoDistance", 0, "autoLightTime", 0,
                    "autoWindowOff", 0, "autoWindowOn", 0, "runMonday", 0, "runTuesday", 0, "runWednesday", 0,
                    "runThursday", 0, "runFriday", 0, "runSaturday", 0, "runSunday", 0, "runWorkDay", 0,
                    "runLowPower", 0, "runTempTarget", 0, "runTempSense", 0, "runTempTargetSum", 0,
                    "runTempTargetWin", 0, "maintainSwitch", 0, "engineDoor", 0, "lfDoor", 0, "lrDoor", 0,
                    "rfDoor", 0, "rrDoor", 0, "runTimeOne", "", "runTimeTwo", "", "leftSeat", 0, "rightSeat", 0,
                    "autoWindowClose", 0, "airCondition", Json.obj("airSwitch", 0, "airVolume", 1, "airAC", 0, "airTemp", 24)};
            settings.putAll(Json.obj(d));
        }

        public boolean isPaid() { return vipEndTime > System.currentTimeMillis(); }
        public void setPaid(int days) { vipEndTime = System.currentTimeMillis() + days * DAY; }

        /** The 13-byte status frame 55 AA BB flags doors windows temp volt gprs gps 0 0D 0A. */
        public byte[] frame() {
            if (engine && engineStopAt > 0 && System.currentTimeMillis() >= engineStopAt) { engine = false; acc = false; }
            int f = bit(unlocked, 0) | bit(engine, 1) | bit(acc, 2) | bit(trunk, 3) | bit(finding, 4) | bit(lights, 5) | bit(hood, 6) | bit(heater, 7);
            int d = bit(doors[0], 0) | bit(doors[1], 1) | bit(doors[2], 2) | bit(doors[3], 3) | bit(roof, 4) | bit(parkGear, 5) | bit(moving, 6) | bit(defend, 7);
            int w = bit(windows[0], 0) | bit(windows[1], 1) | bit(windows[2], 2) | bit(windows[3], 3);
            return new byte[]{0x55, (byte) 0xAA, (byte) 0xBB, (byte) f, (byte) d, (byte) w, (byte) temperature,
                    (byte) voltage, (byte) gprsSignal, (byte) gpsState, 0, 0x0D, 0x0A};
        }

        private static int bit(boolean b, int n) { return b ? 1 << n : 0; }

        /** The frame as lower-case hex, the server's "machineState". */
        public String machineState() {
            StringBuilder b = new StringBuilder();
            for (byte x : frame()) b.append(String.format("%02x", x & 0xFF));
            return b.toString();
        }

        /** Applies a remote command; returns the log text, or null for an unknown command. */
        public String apply(String cmd) {
            boolean all;
            switch (cmd) {
                case "lock": unlocked = false; defend = true; return "远程锁车";
                case "unlock": unlocked = true; defend = false; return "远程解锁";
                case "engine_start_lock": startEngine(); unlocked = false; defend = true; return "远程启动(锁车)";
                case "engine_start_unlock": startEngine(); unlocked = true; defend = false; return "远程启动(解锁)";
                case "engine_off": engine = false; acc = false; engineStopAt = 0; return "远程熄火";
                case "ring": finding = true; return "寻车";
                case "ring_off": finding = false; return "关闭寻车";
                case "window_open": case "window_close":
                    all = cmd.equals("window_open");
                    for (int i = 0; i < 4; i++) windows[i] = all;
                    return all ? "远程开窗" : "远程关窗";
                case "boot_open": trunk = true; return "远程开尾箱";
                case "boot_close": trunk = false; return "远程关尾箱";
                case "rab_on": heater = true; return "驻车加热开";
                case "rab_off": heater = false; return "驻车加热关";
                case "restart": return "设备重启";
                default: return null;
            }
        }

        private void startEngine() {
            engine = true;
            acc = true;
            Object t = settings.get("autoEngineOffTime");
            int min = t instanceof Number && ((Number) t).intValue() > 0 ? ((Number) t).intValue() * 10 : 20;
            engineStopAt = System.currentTimeMillis() + min * 60000L;
        }

        /** CarInfo (notes 5.8), used as "carInfo" when a device is bound again. */
        public Map<String, Object> info() {
            return Json.obj("id", id, "mac", mac, "name", name, "carNum", carNum, "brand", brand, "brandId", brandId,
                    "type", type, "typeId", typeId, "year", year, "yearId", yearId, "storeName", storeName, "storePhone", storePhone);
        }
    }

    public static class Card {
        public String keyId, keyName;
        public Map<String, Object> toJson() { return Json.obj("key_id", keyId, "key_name", keyName); }
    }

    public static class LogEntry {
        public long id, time = System.currentTimeMillis();
        public String mac, type, content, remark;
        public Map<String, Object> toJson() {
            return Json.obj("id", id, "type", type, "content", content, "remark", remark, "createTime", fmt(time),
                    "creat_time", fmt(time), "mac", mac);
        }
    }

    /** An authorization (副车主): permission 1 pending, 3 active, 4 refused, 5 expired, 6 cancelled. */
    public static class Auth {
        public static final int PENDING = 1, ACTIVE = 3, REFUSED = 4, EXPIRED = 5, CANCELLED = 6;
        public int id, type, permission = PENDING;        // type 1 phone, 2 mini program / QR
        public String mac, phone = "", permissionCode = "";
        public long ownerId;
        public Long deputyId;                              // null for an unredeemed code
        public long intervalTime;                          // seconds
        public long startTime = System.currentTimeMillis(), endTime;
    }

    public static class Order {
        public long id, userId, createTime = System.currentTimeMillis();
        public String mac, status = "unpaid";
        public int payType;
        public double money;
    }

    public static class Version {
        public int id;
        public String name, content = "";
        public long time = System.currentTimeMillis();
        public Version(int id, String name, String content) { this.id = id; this.name = name; this.content = content; }
        public Map<String, Object> toJson() {
            return Json.obj("id", id, "name", name, "creat_time", fmt(time), "create_time", fmt(time), "content", content);
        }
        /** "1.2.10" -> 1210, as the app compares versions. */
        public static long number(String name) {
            String d = name == null ? "" : name.replaceAll("\\D", "");
            return d.isEmpty() ? 0 : Long.parseLong(d);
        }
    }

    public static class GpsPoint {
        public double lng, lat;
        public long time = System.currentTimeMillis();
        public Map<String, Object> toJson() { return Json.obj("lng", lng, "lat", lat, "time", fmt(time)); }
    }

    /** One catalog node: parentId 0 = brand; a type has a brand parent and a group; a year has a type parent. */
    public static class CatalogEntry {
        public int id, parentId;
        public String name, group;
        public String image;                              // path under the server, e.g. /files/catalog/1.png
    }
}
