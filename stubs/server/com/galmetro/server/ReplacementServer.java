/*
 * The replacement backend server: a stand-in for the app's real backend (which cannot be had), for
 * tests and local runs. Plain JDK (com.sun.net.httpserver), all state in memory, endpoints as in
 * notes/server.md section 4. Every reply is HTTP 200 {"errorCode":int,"message":str,"responseData":...};
 * 0 = success, 13002 = token error. Run alone: java com.galmetro.server.ReplacementServer [port];
 * in-process: ReplacementServer.start(port), then stop() / reset(), and the model accessors below.
 */
package com.galmetro.server;

import com.galmetro.server.Model.Auth;
import com.galmetro.server.Model.Car;
import com.galmetro.server.Model.Card;
import com.galmetro.server.Model.CatalogEntry;
import com.galmetro.server.Model.Device;
import com.galmetro.server.Model.GpsPoint;
import com.galmetro.server.Model.LogEntry;
import com.galmetro.server.Model.Order;
import com.galmetro.server.Model.User;
import com.galmetro.server.Model.Version;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public class ReplacementServer {
    public static final int DEFAULT_PORT = 18686;
    public static final int OK = 0, TOKEN_ERROR = 13002, FAIL = 15000, NO_CAR = 15009, NO_ICCID = 15011;
    public static final int PAGE_SIZE = 20;
    static final long SMS_TTL = 5 * 60 * 1000L, SMS_TOKEN_TTL = 10 * 60 * 1000L;
    /** When true every request line is printed; main() turns it on. SMS codes are always printed. */
    public static volatile boolean verbose;

    private final HttpServer http;
    private final ExecutorService pool;
    private final int port;
    private final SecureRandom rnd = new SecureRandom();
    private String base = "";          // http://host:port of the request being handled

    // ---- state (public for tests; change it inside synchronized (server) {...}) ----
    public final Map<Long, User> users = new LinkedHashMap<>();
    public final Map<String, Device> devices = new LinkedHashMap<>();   // by MAC "AA:BB:.."
    public final Map<String, Car> cars = new LinkedHashMap<>();         // by MAC
    public final List<Auth> auths = new ArrayList<>();
    public final List<Order> orders = new ArrayList<>();
    public final List<Version> appVersions = new ArrayList<>();         // newest first
    public final List<Version> deviceVersions = new ArrayList<>();      // newest first
    public final List<CatalogEntry> catalog = new ArrayList<>();
    public int[] prices = {199, 369, 529};
    public final Map<String, String> lastSms = new HashMap<>();         // phone -> last code issued
    private final Map<String, long[]> smsIssued = new HashMap<>();      // phone -> {expiresAt, used}
    private final Map<String, Object[]> smsTokens = new HashMap<>();    // token -> {phone, expiresAt}
    private final Map<String, Long> smsVerified = new HashMap<>();      // phone -> time of a checked code
    public final Map<String, byte[]> files = new HashMap<>();           // "avatar/3_7.png" -> bytes
    private final Map<String, String> fileTypes = new HashMap<>();
    private long seq;

    private ReplacementServer(int port) throws IOException {
        // Listens on the loopback address only, so only processes on the same machine can reach
        // it.
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 50);
        this.port = http.getAddress().getPort();
        pool = Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "replacement-server"); t.setDaemon(true); return t; });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        reset();
    }

    /** Starts a server on 127.0.0.1:port (0 = any free port). */
    public static ReplacementServer start(int port) {
        try {
            ReplacementServer s = new ReplacementServer(port);
            s.http.start();
            return s;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static void main(String[] args) throws InterruptedException {
        verbose = true;
        ReplacementServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
        System.out.println("[server] replacement backend listening on " + s.baseUrl());
        Thread.currentThread().join();
    }

    public void stop() { http.stop(0); pool.shutdownNow(); }

    public int port() { return port; }

    public String baseUrl() { return "http://127.0.0.1:" + port; }

    /** Clears all state (users, devices, cars, authorizations, orders, files) and seeds the fixed data. */
    public synchronized void reset() {
        users.clear(); devices.clear(); cars.clear(); auths.clear(); orders.clear(); lastSms.clear();
        smsIssued.clear(); smsTokens.clear(); smsVerified.clear(); files.clear(); fileTypes.clear();
        seq = 0;
        prices = new int[]{199, 369, 529};
        appVersions.clear();
        appVersions.add(new Version(2, "1.0.0", "首个正式版本"));
        appVersions.add(new Version(1, "0.9.0", "测试版本"));
        deviceVersions.clear();
        deviceVersions.add(new Version(3, "1.0.2", "优化远程启动"));
        deviceVersions.add(new Version(2, "1.0.1", "修复蓝牙连接问题"));
        deviceVersions.add(new Version(1, "1.0.0", "首个版本"));
        catalog.clear();
        seedCatalog();
    }

    // ---- accessors for tests ----
    public synchronized User user(String phone) {
        for (User u : users.values()) if (u.phone.equals(phone)) return u;
        return null;
    }

    /** The last SMS code issued for the phone (also printed to stdout), or null. */
    public synchronized String lastSmsCode(String phone) { return lastSms.get(phone); }

    /** Creates a user directly (as register would), not logged in. */
    public synchronized User addUser(String phone, String password) {
        User u = new User();
        u.id = ++seq;
        u.phone = phone;
        u.userName = phone;
        u.password = password;
        users.put(u.id, u);
        return u;
    }

    public synchronized Device device(String mac) { return devices.get(Model.mac(mac)); }

    /** Registers a device as POST /v1.0/machine does (the default passwords, no ICCID). */
    public synchronized Device registerDevice(String mac, String name) {
        Device d = devices.get(Model.mac(mac));
        if (d == null) {
            d = new Device();
            d.id = (int) ++seq;
            d.mac = Model.mac(mac);
            d.name = name == null ? "QCar" : name;
            devices.put(d.mac, d);
        }
        return d;
    }

    public synchronized Car car(String mac) { return cars.get(Model.mac(mac)); }

    /** Binds a car to the user with that phone as POST /v1.0/car/bind does (registers the device if needed). */
    public synchronized Car bindCar(String mac, String ownerPhone, String carNum) {
        Device d = registerDevice(mac, null);
        if (cars.containsKey(d.mac)) throw new IllegalStateException("already bound: " + d.mac);
        return newCar(d, user(ownerPhone), "", 0, "", 0, "", 0, carNum, "");
    }

    public synchronized Auth auth(int provideId) {
        for (Auth a : auths) if (a.id == provideId) return a;
        return null;
    }

    /** Logs of a car of one type (null = all), newest first. */
    public synchronized List<LogEntry> logs(String mac, String type) {
        List<LogEntry> l = new ArrayList<>();
        Car c = car(mac);
        if (c != null) for (LogEntry e : c.logs) if (type == null || type.equals(e.type)) l.add(0, e);
        return l;
    }

    // ---- HTTP plumbing ----
    static final class ApiError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;
        final Map<String, Object> extra;
        ApiError(int code, String msg, Map<String, Object> extra) { super(msg); this.code = code; this.extra = extra; }
    }

    private static ApiError fail(String msg) { return new ApiError(FAIL, msg, null); }

    private static Object[] ok(String msg, Object data) { return new Object[]{msg, data}; }

    private void handle(HttpExchange ex) {
        try {
            Request r = new Request(ex);
            if (verbose) System.out.println("[server] " + r.method + " " + ex.getRequestURI());
            if (r.method.equals("GET") && r.path.startsWith("/files/")) {
                byte[] b;
                String type;
                synchronized (this) {
                    String name = r.path.substring(7);
                    b = file(name);
                    type = fileTypes.containsKey(name) ? fileTypes.get(name) : "image/png";
                }
                if (b == null) send(ex, 404, "text/plain", "Not Found".getBytes(StandardCharsets.UTF_8));
                else send(ex, 200, type, b);
                return;
            }
            Map<String, Object> env = new LinkedHashMap<>();
            synchronized (this) {
                String host = r.header("Host");
                base = host != null ? "http://" + host : baseUrl();
                try {
                    Object[] res = route(r);
                    if (res == null) {
                        send(ex, 404, "application/json; charset=utf-8", Json.write(Json.obj("errorCode", 404,
                                "message", "no such endpoint: " + r.method + " " + r.path, "responseData", Json.obj())).getBytes(StandardCharsets.UTF_8));
                        return;
                    }
                    env.put("errorCode", OK);
                    env.put("message", res[0]);
                    env.put("responseData", res[1] == null ? Json.obj() : res[1]);
                } catch (ApiError e) {
                    env.put("errorCode", e.code);
                    env.put("message", e.getMessage());
                    env.put("responseData", e.extra == null ? Json.obj() : new LinkedHashMap<>(e.extra));
                    if (e.extra != null) env.putAll(e.extra);
                }
            }
            send(ex, 200, "application/json; charset=utf-8", Json.write(env).getBytes(StandardCharsets.UTF_8));
        } catch (Throwable t) {
            t.printStackTrace();
            try { send(ex, 500, "text/plain", String.valueOf(t).getBytes(StandardCharsets.UTF_8)); } catch (IOException ignored) { }
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream o = ex.getResponseBody()) { o.write(body); }
    }

    private Object[] route(Request r) {
        String p = r.path.endsWith("/") && r.path.length() > 1 ? r.path.substring(0, r.path.length() - 1) : r.path;
        if (r.method.equals("GET") && p.startsWith("/v1.0/car/type/")) return carType(p);
        switch (r.method + " " + p) {
            case "POST /v1.0/user/sms-code": return smsCode(r);
            case "POST /v1.0/user/sms-code/check": return checkCode(r);
            case "POST /v1.0/user/register": return register(r);
            case "POST /v1.0/user/login": return login(r);
            case "PUT /v1.0/user/password": return password(r);
            case "PUT /v1.0/user/info": return userInfo(r);
            case "POST /v1.0/user/avatar": return avatar(r);
            case "GET /v1.0/user/logoff": auth(r); return ok("可以注销账号", null);
            case "DELETE /v1.0/user": case "POST /v1.0/user/logoff": return logoff(r);
            case "POST /v1.0/user/logout": auth(r).token = null; return ok("已退出登录", null);
            case "GET /v1.0/car/all": return carList(r);
            case "GET /v1.0/car/state": return carState(r);
            case "POST /v1.0/car/bind": return bind(r);
            case "DELETE /v1.0/car/bind": return unbind(r);
            case "PUT /v1.0/car/info": return carInfo(r);
            case "GET /v1.0/car/setting": return getSetting(r);
            case "PUT /v1.0/car/setting": return putSetting(r);
            case "GET /v1.0/car/nfc-list": return cards(r);
            case "POST /v1.0/car/nfc": return addCard(r);
            case "DELETE /v1.0/car/nfc": return deleteCard(r);
            case "GET /v1.0/car/deputy-owner": return deputies(r);
            case "POST /v1.0/car/deputy-owner": return deputyPost(r);
            case "DELETE /v1.0/car/deputy-owner": return deputyDelete(r);
            case "POST /v1.0/car/deputy-owner/answer": return deputyAnswer(r);
            case "GET /v1.0/order/price": return ok("查询成功", Json.obj("prices", prices));
            case "POST /v1.0/order": return order(r);
            case "POST /v1.0/control/remote": return remote(r);
            case "GET /v1.0/control/log": return getLogs(r);
            case "DELETE /v1.0/control/log": return deleteLogs(r);
            case "POST /v1.0/control/log": return addLog(r);
            case "POST /v1.0/auto/command": return autoCommand(r);
            case "GET /v1.0/machine/permission": return machinePermission(r);
            case "POST /v1.0/machine": return machine(r);
            case "GET /v1.0/machine/iccid": return iccid(r);
            case "PUT /v1.0/machine/iccid": return setIccid(r);
            case "GET /v1.0/version/app": return ok("查询成功", Json.obj("versionList", versions(appVersions)));
            case "GET /v1.0/version/device": carFor(auth(r), mac(r), false); return ok("查询成功", Json.obj("versionList", versions(deviceVersions)));
            case "GET /v1.0/version/new": return newVersion(r);
            case "POST /v1.0/version/device/upgrade": return upgrade(r);
            case "GET /v1.0/version/device/current": return currentVersion(r);
            case "POST /v1.0/gps": return gpsUpload(r);
            case "GET /v1.0/gps": return gpsQuery(r);
            default: return null;
        }
    }

    // ---- helpers ----
    private User auth(Request r) {
        String t = r.str("token", "Token");
        if (t == null) t = r.header("token");
        User u = null;
        if (t != null) for (User x : users.values()) if (t.equals(x.token)) u = x;
        Long uid = r.num("userId");
        if (u == null || (uid != null && uid != u.id)) throw new ApiError(TOKEN_ERROR, "您的账户在别处登录，请重新登录", null);
        return u;
    }

    private static String mac(Request r) {
        String m = Model.mac(r.str("mac", "Mac"));
        if (m == null) throw fail("缺少设备mac");
        return m;
    }

    private String newToken() {
        byte[] b = new byte[16];
        rnd.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) s.append(String.format("%02x", x & 0xFF));
        return s.toString();
    }

    private String abs(String path) { return path == null || path.isEmpty() || !path.startsWith("/") ? path : base + path; }

    private void expire() {
        long now = System.currentTimeMillis();
        for (Auth a : auths) if (a.permission == Auth.ACTIVE && a.endTime <= now) a.permission = Auth.EXPIRED;
    }

    private Auth activeAuth(String mac, long userId) {
        expire();
        for (Auth a : auths) if (a.mac.equals(mac) && a.deputyId != null && a.deputyId == userId && a.permission == Auth.ACTIVE) return a;
        return null;
    }

    /** The car at mac that u owns (or, unless ownerOnly, uses as an active deputy). */
    private Car carFor(User u, String mac, boolean ownerOnly) {
        Car c = cars.get(mac);
        if (c == null) throw fail("车辆不存在或已解绑");
        if (c.ownerId == u.id || (!ownerOnly && activeAuth(mac, u.id) != null)) return c;
        throw fail(ownerOnly ? "只有车主可以进行此操作" : "您没有该车的使用权限");
    }

    private void log(Car c, String type, String content, String remark) {
        LogEntry e = new LogEntry();
        e.id = ++seq;
        e.mac = c.mac;
        e.type = type;
        e.content = content;
        e.remark = remark;
        c.logs.add(e);
    }

    // ---- users ----
    private Object[] smsCode(Request r) {
        String phone = r.str("phone", "mobile");
        if (phone == null) throw fail("请输入手机号");
        String type = r.str("type");
        if ("register".equals(type) && user(phone) != null) throw fail("该手机号已注册");
        if (("forget".equals(type) || "logoff".equals(type)) && user(phone) == null) throw fail("该手机号未注册");
        String code = String.format("%06d", rnd.nextInt(1000000));
        lastSms.put(phone, code);
        smsIssued.put(phone, new long[]{System.currentTimeMillis() + SMS_TTL, 0});
        // No text message is sent: this printed line and lastSms are the only places the code
        // appears.
        System.out.println("[server] SMS code for " + phone + ": " + code);
        return ok("验证码已发送", null);
    }

    /** Consumes the code if it is the last one issued for the phone, unused and not expired. */
    private boolean useCode(String phone, String code) {
        long[] s = phone == null ? null : smsIssued.get(phone);
        if (s == null || s[1] != 0 || System.currentTimeMillis() > s[0] || !lastSms.get(phone).equals(code)) return false;
        s[1] = 1;
        return true;
    }

    private Object[] checkCode(Request r) {
        String phone = r.str("phone", "mobile");
        if (!useCode(phone, r.str("code", "verifyCode"))) throw fail("验证码错误或已过期");
        String t = newToken();
        smsTokens.put(t, new Object[]{phone, System.currentTimeMillis() + SMS_TOKEN_TTL});
        smsVerified.put(phone, System.currentTimeMillis());
        return ok("验证成功", Json.obj("smsToken", t));
    }

    /** The phone an unexpired smsToken was issued for, or null. */
    private String smsTokenPhone(String t) {
        Object[] s = t == null ? null : smsTokens.get(t);
        return s == null || System.currentTimeMillis() > (Long) s[1] ? null : (String) s[0];
    }

    private Object[] register(Request r) {
        String phone = r.str("phone", "mobile"), pwd = r.str("password", "pwd", "passWord");
        if (phone == null || pwd == null) throw fail("请输入手机号和密码");
        if (user(phone) != null) throw fail("该手机号已注册");
        if (!useCode(phone, r.str("code", "verifyCode"))) throw fail("验证码错误或已过期");
        User u = addUser(phone, pwd);
        String cid = r.str("clientId", "pushToken", "cid");
        if (cid != null) u.clientId = cid;
        return ok("注册成功", u.toJson());
    }

    private Object[] login(Request r) {
        User u = user(String.valueOf(r.str("phone", "mobile")));
        if (u == null) throw fail("该手机号未注册");
        if (!u.password.equals(r.str("password", "pwd", "passWord"))) throw fail("密码错误");
        u.token = newToken();   // the older token now answers 13002
        u.loginTime = System.currentTimeMillis();
        String cid = r.str("clientId", "pushToken", "cid");
        if (cid != null) u.clientId = cid;
        return ok("登录成功", u.toJson());
    }

    private Object[] password(Request r) {
        String pwd = r.str("password", "pwd", "passWord", "newPassword");
        if (pwd == null) throw fail("请输入新密码");
        Long type = r.num("type");
        User u;
        if (type == null || type == 1) {
            String phone = smsTokenPhone(r.str("smsToken"));
            if (phone == null || (r.str("phone", "mobile") != null && !phone.equals(r.str("phone", "mobile")))) throw fail("验证已失效，请重新获取验证码");
            u = user(phone);
            if (u == null) throw fail("该手机号未注册");
            smsTokens.remove(r.str("smsToken"));
            smsVerified.remove(phone);
        } else {
            u = auth(r);
            if (!u.password.equals(r.str("oldPassword", "oldPwd", "oldPassWord"))) throw fail("原密码错误");
        }
        u.password = pwd;
        u.token = null;
        return ok("密码修改成功，请重新登录", null);
    }

    private Object[] userInfo(Request r) {
        User u = auth(r);
        boolean changed = false;
        String name = r.str("userName", "name", "nickName");
        if (name != null) { u.userName = name; changed = true; }
        Long g = r.num("gender");
        if (g != null) { u.gender = g.intValue(); changed = true; }
        String email = r.str("email");
        if (email != null) { u.email = email; changed = true; }
        String phone = r.str("phone", "mobile");
        if (phone != null && !phone.equals(u.phone)) {
            if (!phone.equals(smsTokenPhone(r.str("smsToken"))) && !useCode(phone, r.str("code", "verifyCode")))
                throw fail("验证码错误或已过期");
            if (user(phone) != null) throw fail("该手机号已注册");
            u.phone = phone;
            changed = true;
        }
        if (!changed) throw fail("没有要修改的内容");
        return ok("修改成功", u.toJson());
    }

    private Object[] avatar(Request r) {
        User u = auth(r);
        if (r.file == null || r.file.length == 0) throw fail("没有收到图片");
        String name = "avatar/" + u.id + "_" + (++seq) + ".png";
        files.put(name, r.file);
        fileTypes.put(name, r.fileType.startsWith("image/") ? r.fileType : "image/png");
        u.headImage = base + "/files/" + name;
        return ok("头像上传成功", Json.obj("avatarUrl", u.headImage, "headImage", u.headImage));
    }

    private Object[] logoff(Request r) {
        User u = auth(r);
        Long t = smsVerified.get(u.phone);
        if (t == null || System.currentTimeMillis() - t > SMS_TOKEN_TTL) throw fail("请先验证手机号");
        for (Car c : new ArrayList<>(cars.values())) if (c.ownerId == u.id) unbindCar(c);
        auths.removeIf(a -> a.deputyId != null && a.deputyId == u.id);
        users.remove(u.id);
        smsVerified.remove(u.phone);
        return ok("账号已注销", null);
    }

    // ---- cars ----
    private Map<String, Object> carJson(Car c, Auth a) {
        User owner = users.get(c.ownerId);
        String ownerName = owner == null ? "" : owner.userName;
        return Json.obj("id", c.id, "mac", c.mac, "name", c.name, "carNum", c.carNum, "brand", c.brand, "brandId", c.brandId,
                "type", c.type, "typeId", c.typeId, "year", c.year, "yearId", c.yearId, "machineId", c.machineId,
                "permission", a == null ? 2 : 3, "endTime", a == null ? "" : Model.fmt(a.endTime),
                "overdueTime", Model.fmt(c.vipEndTime), "usernNme", ownerName, "userName", ownerName,
                "funcLevel", c.funcLevel, "windowControl", c.windowControl, "setStatus", c.setStatus,
                "macControl", c.macControl, "BurglarAlarm", c.burglarAlarm, "carTypeImg", abs(c.carTypeImg),
                "storePhone", c.storePhone, "storeName", c.storeName, "doorIoByWin", c.doorIoByWin,
                "actionDelay", c.actionDelay, "airCondition", c.airCondition, "seatHeating", c.seatHeating);
    }

    private Object[] carList(Request r) {
        User u = auth(r);
        expire();
        List<Object> list = new ArrayList<>(), offers = new ArrayList<>();
        boolean shared = false;
        for (Car c : cars.values()) if (c.ownerId == u.id) list.add(carJson(c, null));
        for (Auth a : auths) {
            Car c = cars.get(a.mac);
            if (c == null || a.deputyId == null || a.deputyId != u.id) continue;
            shared = true;
            if (a.permission == Auth.ACTIVE) list.add(carJson(c, a));
            if (a.permission == Auth.PENDING) {
                User owner = users.get(a.ownerId);
                offers.add(Json.obj("userName", owner == null ? "" : owner.userName, "provideId", a.id,
                        "time", a.intervalTime, "carNum", c.carNum, "mac", c.mac, "name", c.name));
            }
        }
        // 15009 only for a user who never had a car: a deputy whose share ended gets an empty list,
        // which is how the app's car lists drop the car
        if (list.isEmpty() && offers.isEmpty() && !shared) throw new ApiError(NO_CAR, "您还没有绑定车辆", null);
        return ok("查询成功", Json.obj("carList", list, "deputyOwnerList", offers));
    }

    private Object[] carState(Request r) {
        Car c = carFor(auth(r), mac(r), false);
        // online is a plain Car flag that no endpoint here changes, so the offline answer only
        // appears when a test clears it.
        if (!c.online) throw new ApiError(3, "设备不在线", Json.obj("BondStatus", c.bondStatus));
        return ok("查询成功", Json.obj("machineState", c.machineState(), "BondStatus", c.bondStatus));
    }

    private Car newCar(Device d, User u, String brand, int brandId, String type, int typeId, String year, int yearId, String carNum, String storeName) {
        if (u == null) throw fail("用户不存在");
        Car c = new Car();
        c.id = (int) ++seq;
        c.machineId = d.id;
        c.mac = d.mac;
        c.ownerId = u.id;
        c.brand = brand; c.brandId = brandId; c.type = type; c.typeId = typeId; c.year = year; c.yearId = yearId;
        c.carNum = carNum == null ? "" : carNum;
        c.storeName = storeName == null ? "" : storeName;
        c.name = (brand + " " + type).trim().isEmpty() ? d.name : (brand + " " + type).trim();
        CatalogEntry t = entry(typeId);
        c.carTypeImg = t != null ? t.image : "";
        c.settings.put("id", c.id);
        c.settings.put("machineId", d.id);
        cars.put(c.mac, c);
        d.ownerId = u.id;
        return c;
    }

    private Object[] bind(Request r) {
        User u = auth(r);
        String mac = mac(r);
        Device d = devices.get(mac);
        if (d == null) throw fail("设备未注册，请先添加设备");
        Car old = cars.get(mac);
        if (old != null) throw fail(old.ownerId == u.id ? "您已经绑定了此设备" : "该设备已被其他用户绑定");
        Car c = newCar(d, u, str(r, "brand"), (int) n(r, "brandId"), str(r, "type"), (int) n(r, "typeId"),
                str(r, "year"), (int) n(r, "yearId"), r.str("carNum"), r.str("storeName"));
        return ok("绑定成功", carJson(c, null));
    }

    private static String str(Request r, String k) { String s = r.str(k); return s == null ? "" : s; }

    private static long n(Request r, String k) { Long v = r.num(k); return v == null ? 0 : v; }

    private void unbindCar(Car c) {
        cars.remove(c.mac);
        auths.removeIf(a -> a.mac.equals(c.mac));
        Device d = devices.get(c.mac);
        if (d != null) { d.ownerId = null; d.lastCarInfo = c.info(); }
    }

    private Object[] unbind(Request r) {
        User u = auth(r);
        String mac = mac(r);
        Car c = cars.get(mac);
        if (c == null) throw fail("车辆不存在或已解绑");
        if (c.ownerId == u.id) unbindCar(c);
        else {
            Auth a = activeAuth(mac, u.id);
            if (a == null) throw fail("您没有该车的使用权限");
            a.permission = Auth.CANCELLED;
        }
        return ok("解绑成功", null);
    }

    private Object[] carInfo(Request r) {
        User u = auth(r);
        // The app sends the current car's mac with the carId of the car being edited: carId first.
        Car c = null;
        Long id = r.num("carId");
        if (id != null) for (Car x : cars.values()) if (x.id == id) c = x;
        String mac = Model.mac(r.str("mac"));
        if (c == null && mac != null) c = cars.get(mac);
        if (c == null) throw fail("车辆不存在或已解绑");
        c = carFor(u, c.mac, true);
        boolean changed = false;
        if (r.str("name") != null) { c.name = r.str("name"); changed = true; }
        if (r.p.containsKey("carNum")) { c.carNum = str(r, "carNum"); changed = true; }
        if (r.p.containsKey("brand") || r.p.containsKey("brandId")) {
            c.brand = str(r, "brand"); c.brandId = (int) n(r, "brandId");
            c.type = str(r, "type"); c.typeId = (int) n(r, "typeId");
            c.year = str(r, "year"); c.yearId = (int) n(r, "yearId");
            CatalogEntry t = entry(c.typeId);
            c.carTypeImg = t != null ? t.image : "";
            changed = true;
        }
        if (!changed) throw fail("没有要修改的内容");
        return ok("修改成功", carJson(c, null));
    }

    private Object[] getSetting(Request r) {
        Car c = carFor(auth(r), mac(r), false);
        Map<String, Object> m = new LinkedHashMap<>(c.settings);
        m.put("mac", c.mac);
        return ok("查询成功", m);
    }

    @SuppressWarnings("unchecked")
    private Object[] putSetting(Request r) {
        Car c = carFor(auth(r), mac(r), false);
        int n = 0;
        for (String k : r.p.keySet()) {
            if (k.equals("userId") || k.equals("token") || k.equals("mac") || k.equals("id") || k.equals("machineId") || !c.settings.containsKey(k)) continue;
            if (k.equals("airCondition")) {
                Map<String, Object> ac = r.obj(k);
                if (ac == null) continue;
                for (String f : new String[]{"airSwitch", "airVolume", "airAC", "airTemp"})
                    if (Request.num(ac, f) != null) ((Map<String, Object>) c.settings.get(k)).put(f, Request.num(ac, f).intValue());
            } else if (k.startsWith("runTime")) c.settings.put(k, str(r, k));
            else if (r.num(k) != null) c.settings.put(k, r.num(k).intValue());
            else continue;
            n++;
        }
        if (n == 0) throw fail("参数错误");
        return ok("设置成功", null);
    }

    // ---- NFC cards ----
    private Object[] cards(Request r) {
        Car c = carFor(auth(r), mac(r), false);
        List<Object> l = new ArrayList<>();
        for (Card k : c.cards) l.add(k.toJson());
        return ok("查询成功", Json.obj("nfc_keys", l));
    }

    private Object[] addCard(Request r) {
        Car c = carFor(auth(r), mac(r), true);
        String name = r.str("nfcName", "keyName", "key_name");
        if (name == null) throw fail("请输入卡片名称");
        Card k = new Card();
        k.keyId = String.valueOf(++seq);
        k.keyName = name;
        c.cards.add(k);
        return ok("添加成功", k.toJson());
    }

    private Object[] deleteCard(Request r) {
        Car c = carFor(auth(r), mac(r), true);
        String id = r.str("keyId", "key_id");
        if (id == null || !c.cards.removeIf(k -> k.keyId.equals(id))) throw fail("卡片不存在");
        return ok("删除成功", null);
    }

    // ---- deputies (副车主) ----
    private Map<String, Object> authJson(Auth a) {
        User d = a.deputyId == null ? null : users.get(a.deputyId);
        String name = d != null ? d.userName : a.type == 1 ? a.phone : "微信用户";
        return Json.obj("id", a.id, "provideId", a.id, "type", a.type, "permission", a.permission,
                "permissionType", a.type == 1 ? "phone" : "wx_mini_program", "userName", name, "phone", a.phone,
                "startTime", Model.fmt(a.startTime), "endTime", Model.fmt(a.endTime), "intervalTime", a.intervalTime,
                "permissionCode", a.permissionCode);
    }

    private Object[] deputies(Request r) {
        Car c = carFor(auth(r), mac(r), true);
        expire();
        List<Object> l = new ArrayList<>();
        for (Auth a : auths) if (a.mac.equals(c.mac)) l.add(authJson(a));
        return ok("查询成功", Json.obj("users", l));
    }

    private Auth findAuth(Car c, Long id) {
        for (Auth a : auths) if (id != null && a.id == id && a.mac.equals(c.mac)) return a;
        throw fail("授权记录不存在");
    }

    private Object[] deputyPost(Request r) {
        User u = auth(r);
        Car c = carFor(u, mac(r), true);
        Map<String, Object> info = r.obj("deputyOwnerInfo");
        if (info == null) throw fail("参数错误");
        expire();
        Long time = Request.num(info, "time"), pid = Request.num(info, "provideId");
        long now = System.currentTimeMillis();
        if (pid != null) {   // modify or cancel
            Auth a = findAuth(c, pid);
            Long level = Request.num(info, "permissionLevel");
            if (level != null && level == Auth.CANCELLED) {
                if (a.permission != Auth.ACTIVE && a.permission != Auth.PENDING) throw fail("该授权已失效");
                if (a.permission == Auth.ACTIVE) a.endTime = now;
                a.permission = Auth.CANCELLED;
                return ok("已取消授权", null);
            }
            if (time == null || time <= 0) throw fail("请选择授权时长");
            a.intervalTime = time;
            a.endTime = (a.permission == Auth.ACTIVE ? a.startTime : now) + time * 1000;
            return ok("授权已修改", null);
        }
        if (time == null || time <= 0) throw fail("请选择授权时长");
        Auth a = new Auth();
        a.mac = c.mac;
        a.ownerId = u.id;
        a.type = n(r, "type") == 1 ? 1 : 2;
        a.intervalTime = time;
        a.startTime = now;
        a.endTime = now + time * 1000;
        if (a.type == 1) {
            Object ph = info.get("phone");
            String phone = ph == null || ph.toString().isEmpty() ? r.str("phone") : ph.toString();
            if (phone == null) throw fail("请输入手机号");
            User d = user(phone);
            if (d == null) throw fail("该手机号未注册");
            if (d.id == u.id) throw fail("不能授权给自己");
            for (Auth o : auths)
                if (o.mac.equals(c.mac) && o.deputyId != null && o.deputyId == d.id) {
                    if (o.permission == Auth.ACTIVE) {   // re-authorised: the grant is the deputy's new span
                        o.intervalTime = time;
                        o.startTime = now;
                        o.endTime = now + time * 1000;
                        return ok("授权已更新", Json.obj("provideId", o.id));
                    }
                    if (o.permission == Auth.PENDING) o.permission = Auth.CANCELLED;
                }
            a.deputyId = d.id;
            a.phone = phone;
        } else a.permissionCode = newToken();
        a.id = (int) ++seq;
        auths.add(a);
        if (a.type == 1) return ok("授权已发送，等待对方确认", Json.obj("provideId", a.id));
        return ok("授权码已生成", Json.obj("permissionCode", a.permissionCode, "provideId", a.id));
    }

    private Object[] deputyDelete(Request r) {
        Car c = carFor(auth(r), mac(r), true);
        expire();
        Auth a = findAuth(c, r.num("provideId", "id"));
        if (a.permission == Auth.ACTIVE) throw fail("授权使用中，请先取消授权");
        auths.remove(a);
        return ok("删除成功", null);
    }

    private Object[] deputyAnswer(Request r) {
        User u = auth(r);
        Long id = r.num("provideId");
        Auth a = null;
        for (Auth x : auths) if (id != null && x.id == id && x.deputyId != null && x.deputyId == u.id && x.permission == Auth.PENDING) a = x;
        if (a == null) throw fail("授权不存在或已处理");
        if (!cars.containsKey(a.mac)) { a.permission = Auth.CANCELLED; throw fail("车辆已解绑"); }
        if (n(r, "status") == 1) {
            a.permission = Auth.ACTIVE;
            a.startTime = System.currentTimeMillis();
            a.endTime = a.startTime + a.intervalTime * 1000;
            return ok("已接受授权", null);
        }
        a.permission = Auth.REFUSED;
        return ok("已拒绝授权", null);
    }

    // ---- orders ----
    private Object[] order(Request r) {
        User u = auth(r);
        Car c = carFor(u, mac(r), false);
        long payType = n(r, "payType");
        Double money = r.dbl("money");
        boolean known = false;
        for (int p : prices) if (money != null && Math.abs(p - money) < 0.01) known = true;
        if (payType != 1 && payType != 2) throw fail("不支持的支付方式");
        if (!known) throw fail("金额错误");
        Order o = new Order();
        o.id = ++seq;
        o.userId = u.id;
        o.mac = c.mac;
        o.payType = (int) payType;
        o.money = money;
        orders.add(o);
        String sign = newToken();
        // The payment data is built from fixed identifiers plus a random token where a signature
        // would go, and no payment provider is contacted. No code here marks an order paid or
        // extends vipEndTime, so placing an order never changes membership.
        Map<String, Object> pay = payType == 1
                ? Json.obj("sign", "app_id=2021000000000000&method=alipay.trade.app.pay&charset=utf-8&out_trade_no=" + o.id
                        + "&total_amount=" + money + "&subject=VIP&sign_type=RSA2&sign=" + sign)
                : Json.obj("appid", "YOUR_WECHAT_APP_ID", "partnerid", "1900000000", "prepayid", "wx" + o.id,
                        "package", "Sign=WXPay", "noncestr", newToken(), "timestamp", String.valueOf(o.createTime / 1000), "sign", sign);
        return ok("下单成功", Json.obj("order", pay, "orderId", o.id));
    }

    // ---- control and logs ----
    private Object[] remote(Request r) {
        Car c = carFor(auth(r), mac(r), false);
        String cmd = r.str("cmd", "command");
        if (!c.online) throw fail("设备不在线，指令发送失败");
        if (!c.isPaid()) throw fail("您的会员已过期,无法执行此操作！");
        // The command only flips the simulated Car flags, and the reply carries the new frame at
        // once; no device is contacted, so a known command sent to an online car with paid
        // membership always succeeds.
        String text = cmd == null ? null : c.apply(cmd);
        if (text == null) throw fail("不支持的指令");
        log(c, "control", text, cmd);
        return ok("指令已下发", Json.obj("machineState", c.machineState()));
    }

    private Object[] autoCommand(Request r) {
        Car c = carFor(auth(r), mac(r), false);
        String cmd = str(r, "cmd"), v = str(r, "value");
        boolean yes = v.equals("yes");
        String mapped;
        switch (cmd) {
            case "lock": mapped = yes ? "unlock" : "lock"; break;
            case "search": mapped = yes ? "ring" : "ring_off"; break;
            case "boot": mapped = yes ? "boot_open" : "boot_close"; break;
            case "windows": mapped = yes ? "window_open" : "window_close"; break;
            case "rab": mapped = yes ? "rab_on" : "rab_off"; break;
            case "rf": log(c, "control", "蓝牙配对遥控器", "rf/" + v); return ok("已记录", null);
            default: mapped = cmd;
        }
        String text = c.apply(mapped);
        if (text == null) throw fail("不支持的指令");
        log(c, "control", text + "(蓝牙)", cmd + "/" + v);
        return ok("已记录", null);
    }

    private Object[] getLogs(Request r) {
        Car c = carFor(auth(r), mac(r), false);
        String type = r.str("type");
        List<LogEntry> all = logs(c.mac, type);
        int page = (int) Math.max(1, n(r, "page"));
        List<Object> l = new ArrayList<>();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(all.size(), page * PAGE_SIZE); i++) l.add(all.get(i).toJson());
        return ok("查询成功", Json.obj("totalSize", all.size(), "page", page, "logs", l));
    }

    private Object[] deleteLogs(Request r) {
        Car c = carFor(auth(r), mac(r), false);
        String type = r.str("type");
        c.logs.removeIf(e -> type == null || type.equals(e.type));
        return ok("删除成功", null);
    }

    private Object[] addLog(Request r) {
        Car c = carFor(auth(r), mac(r), false);
        String remark = r.str("remark", "content");
        if (remark == null) throw fail("缺少记录内容");
        String type = r.str("type");
        log(c, type == null ? "control" : type, remark, remark);
        return ok("记录成功", null);
    }

    // ---- device registration ----
    private Object[] machinePermission(Request r) {
        User u = auth(r);
        String mac = mac(r);
        Car c = cars.get(mac);
        if (c != null) {
            if (c.ownerId == u.id) return ok("您已经绑定了此设备", null);
            throw fail(activeAuth(mac, u.id) != null ? "您已有该车的使用权限，无须绑定" : "该设备已被其他用户绑定");
        }
        Device d = devices.get(mac);
        if (d == null) throw new ApiError(1, "设备未添加", null);
        if (d.lastCarInfo != null) throw new ApiError(2, "该设备曾绑定过车辆，可重新绑定", Json.obj("carInfo", d.lastCarInfo));
        throw new ApiError(3, "设备未绑定", null);
    }

    private Object[] machine(Request r) {
        User u = auth(r);
        String mac = mac(r);
        Car c = cars.get(mac);
        if (c != null) {
            if (c.ownerId == u.id) throw new ApiError(2, "您已经绑定了此设备", null);
            throw fail("该设备已被其他用户绑定");
        }
        Device d = registerDevice(mac, r.str("name"));
        if (r.str("name") != null) d.name = r.str("name");   // the advertised name wins
        return ok("添加设备成功", d.toJson());
    }

    private Object[] iccid(Request r) {
        if (r.str("token") != null) auth(r);
        Device d = devices.get(mac(r));
        if (d == null) throw fail("设备未注册");
        if (d.iccid == null) throw new ApiError(NO_ICCID, "设备ICCID未同步", null);
        return ok("查询成功", Json.obj("mac", d.mac, "iccid", d.iccid));
    }

    private Object[] setIccid(Request r) {
        auth(r);
        Device d = devices.get(mac(r));
        if (d == null) throw fail("设备未注册");
        String iccid = r.str("iccid", "ICCID");
        if (iccid == null) throw fail("缺少ICCID");
        d.iccid = iccid;
        return ok("设备信息同步成功", null);
    }

    // ---- versions ----
    private static List<Object> versions(List<Version> vs) {
        List<Object> l = new ArrayList<>();
        for (Version v : vs) l.add(v.toJson());
        return l;
    }

    private Device deviceOf(Car c) {
        Device d = devices.get(c.mac);
        if (d == null) throw fail("设备未注册");
        return d;
    }

    private Object[] newVersion(Request r) {
        Device d = deviceOf(carFor(auth(r), mac(r), true));
        Version best = null;
        for (Version v : deviceVersions)
            if (Version.number(v.name) > Version.number(d.firmwareVersion) && (best == null || Version.number(v.name) > Version.number(best.name))) best = v;
        return best == null ? ok("已是最新版本", null) : ok("有新版本", Json.obj("newDeviceVersion", best.toJson()));
    }

    private Object[] upgrade(Request r) {
        Car c = carFor(auth(r), mac(r), true);
        Device d = deviceOf(c);
        Long id = r.num("versionId", "id");
        for (Version v : deviceVersions)
            if (id != null && v.id == id) {
                d.targetVersion = v.name;
                log(c, "service", "设备升级到 " + v.name, "upgrade");
                return ok("指令已下发", null);
            }
        throw fail("版本不存在");
    }

    private Object[] currentVersion(Request r) {
        Device d = deviceOf(carFor(auth(r), mac(r), false));
        int isNew = 0;
        // An upgrade finishes at the first current-version query after it: the target version
        // becomes the firmware version at once, with no download or install step.
        if (d.targetVersion != null) { d.firmwareVersion = d.targetVersion; d.targetVersion = null; isNew = 1; }
        return ok("查询成功", Json.obj("deviceVersion", d.firmwareVersion, "isNew", isNew));
    }

    // ---- GPS ----
    private Object[] gpsUpload(Request r) {
        Car c = carFor(auth(r), mac(r), false);
        Double lng = r.dbl("lng"), lat = r.dbl("lat");
        if (lng == null || lat == null) throw fail("缺少位置");
        GpsPoint g = new GpsPoint();
        g.lng = lng;
        g.lat = lat;
        c.gps.add(g);
        return ok("上传成功", null);
    }

    private Object[] gpsQuery(Request r) {
        Car c = carFor(auth(r), mac(r), false);
        List<Object> l = new ArrayList<>();
        for (GpsPoint g : c.gps) l.add(0, g.toJson());
        Map<String, Object> m = l.isEmpty() ? Json.obj() : new LinkedHashMap<>(c.gps.get(c.gps.size() - 1).toJson());
        m.put("mac", c.mac);
        m.put("gpsList", l);
        return ok("查询成功", m);
    }

    // ---- catalog (fixed data) and files ----
    private static final String[] CATALOG = {
            "1 奥迪; 一汽-大众奥迪: 101 A4L, 102 A6L, 103 Q5L; 奥迪(进口): 104 A8L",
            "2 宝马; 华晨宝马: 201 3系, 202 5系, 203 X3; 宝马(进口): 204 X5",
            "3 大众; 一汽-大众: 301 速腾, 302 迈腾; 上汽大众: 303 帕萨特, 304 朗逸",
            "4 丰田; 一汽丰田: 401 卡罗拉, 402 亚洲龙; 广汽丰田: 403 凯美瑞, 404 汉兰达",
            "5 本田; 广汽本田: 501 雅阁, 502 飞度; 东风本田: 503 思域, 504 CR-V",
            "6 比亚迪; 比亚迪: 601 汉, 602 唐, 603 宋PLUS"};

    /**
     * The catalog is a fixed list of six brands, with exactly three year entries per type, and it
     * is rebuilt on every reset.
     */
    private void seedCatalog() {
        for (String line : CATALOG) {
            String[] parts = line.split("; ");
            String[] b = parts[0].split(" ", 2);
            int brand = Integer.parseInt(b[0]);
            add(brand, 0, b[1], null);
            for (int i = 1; i < parts.length; i++) {
                String[] g = parts[i].split(": ");
                for (String t : g[1].split(", ")) {
                    String[] tn = t.split(" ", 2);
                    int type = Integer.parseInt(tn[0]);
                    add(type, brand, tn[1], g[0]);
                    for (int y = 1; y <= 3; y++) add(type * 10 + y, type, (2020 + y) + "款", null);
                }
            }
        }
    }

    private void add(int id, int parent, String name, String group) {
        CatalogEntry e = new CatalogEntry();
        e.id = id; e.parentId = parent; e.name = name; e.group = group;
        e.image = "/files/catalog/" + id + ".png";
        catalog.add(e);
    }

    private CatalogEntry entry(int id) {
        for (CatalogEntry e : catalog) if (e.id == id) return e;
        return null;
    }

    private Map<String, Object> catJson(CatalogEntry e) { return Json.obj("id", e.id, "name", e.name, "image_url", abs(e.image)); }

    private Object[] carType(String path) {
        String[] seg = path.split("/");
        int parent;
        try { parent = Integer.parseInt(seg[seg.length - 1]); } catch (NumberFormatException e) { throw fail("参数错误"); }
        CatalogEntry pe = entry(parent);
        List<Object> names = new ArrayList<>();
        if (parent == 0 || (pe != null && pe.parentId != 0 && entry(pe.parentId).parentId == 0)) {   // brands, or years of a type
            for (CatalogEntry e : catalog) if (e.parentId == parent) names.add(catJson(e));
        } else if (pe != null && pe.parentId == 0) {                                                 // types of a brand, grouped
            Map<String, List<Object>> groups = new LinkedHashMap<>();
            for (CatalogEntry e : catalog)
                if (e.parentId == parent) groups.computeIfAbsent(e.group, k -> new ArrayList<>()).add(catJson(e));
            for (Map.Entry<String, List<Object>> g : groups.entrySet()) names.add(Json.obj("name", g.getKey(), "list", g.getValue()));
        }
        return ok("查询成功", Json.obj("names", names));
    }

    /** A stored file, or a generated 64x64 one-colour PNG for a catalog image. */
    private byte[] file(String name) {
        if (files.containsKey(name)) return files.get(name);
        if (!name.matches("catalog/\\d{1,6}\\.png")) return null;
        CatalogEntry e = entry(Integer.parseInt(name.replaceAll("\\D", "")));
        // Catalog images are generated 64x64 PNGs of a single colour, which is worked out from the
        // entry id, not real pictures.
        return e == null ? null : png(64, 64, 0x3060A0 + (e.id * 0x2F1D37 & 0x7F7F7F));
    }

    static byte[] png(int w, int h, int rgb) {
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
                for (int y = 0; y < h; y++) {
                    z.write(0);
                    for (int x = 0; x < w; x++) { z.write(rgb >> 16); z.write(rgb >> 8); z.write(rgb); }
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10});
            ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
            DataOutputStream d = new DataOutputStream(ihdr);
            d.writeInt(w); d.writeInt(h); d.write(new byte[]{8, 2, 0, 0, 0});
            chunk(out, "IHDR", ihdr.toByteArray());
            chunk(out, "IDAT", raw.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        DataOutputStream d = new DataOutputStream(out);
        d.writeInt(data.length);
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        d.write(t);
        d.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        d.writeInt((int) crc.getValue());
    }
}
