/*
 * Records one vehicle's reported status as a greenDAO row keyed by machineId, with most switches
 * held as strings and a few readings as numbers. The no-argument constructor leaves every string
 * flag at "0", which the static factory relies on to produce an all-off snapshot, while the full
 * constructor overwrites every field, nulls included. The factory reads the current session: a
 * signed-in user's state gets that user's id and latest device mac with no machineId, and a guest
 * state gets fixed placeholder values. Getters and setters pass values through untouched.
 */
package com.ixvavia.base.bean;

import com.ixvavia.base.utils.SessionManager;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * 车辆状态。字符串状态 "1" 为开/启动，"0" 为关；car_lock "1" 为未锁。
 */
@Entity
public class MachineState {

    /**
     * machineId is the table key; the capitalized Id field below is a separate column, and getId
     * and setId touch only that field, never this key.
     */
    @Id
    private Long machineId;
    private Long Id;
    /**
     * Each string flag starts as "0" only on objects from the no-argument constructor; a value
     * given through the full constructor or a setter, including null, replaces it.
     */
    private String bluetooth_state = "0";
    private String car_door = "0";
    private String car_lock = "0";
    private String car_trunk = "0";
    private String car_window = "0";
    private String ACC = "0";
    private String car_find = "0";
    private String car_light = "0";
    private String car_moving = "0";
    private String hood = "0";
    private String lf_door_open = "0";
    private String lf_win_open = "0";
    private String lock_door = "0";
    private String on_defend = "0";
    private String lock_door1 = "0";
    private String lr_door_open = "0";
    private String lr_win_open = "0";
    private String park_gear = "0";
    private String rab = "0";
    private String rf = "0";
    private String rf_door_open = "0";
    private String rf_win_open = "0";
    private String roof_open = "0";
    private String rr_door_open = "0";
    private String rr_win_open = "0";
    private String wash = "0";
    private String car_work = "0";
    /**
     * These int readings default to 0, so a fresh object cannot tell a zero reading from one never
     * received.
     */
    private int gprs_signal;
    /**
     * device_wake and car_protect are Integer with no initializer, so they start null and their
     * getters return null, which needs a check before unboxing.
     */
    private Integer device_wake;
    private String gps_state = "0";
    private int temp;
    /**
     * Kept as the text given; not parsed or checked here.
     */
    private String update_time;
    private Long userId;
    private int voltage;
    private String mac;
    private Integer car_protect;

    /**
     * Keeps the field initializers, so every string flag reads "0", ints read 0, and the Long and
     * Integer fields are null.
     */
    public MachineState() {
    }

    /**
     * Copies every argument verbatim; a null passed for a flag such as car_lock stays null and
     * does not fall back to "0".
     */
    public MachineState(Long machineId, Long Id, String bluetooth_state, String car_door, String car_lock, String car_trunk, String car_window, String ACC, String car_find, String car_light, String car_moving, String hood, String lf_door_open, String lf_win_open, String lock_door, String on_defend, String lock_door1, String lr_door_open, String lr_win_open, String park_gear, String rab, String rf, String rf_door_open, String rf_win_open, String roof_open, String rr_door_open, String rr_win_open, String wash, String car_work, int gprs_signal, Integer device_wake, String gps_state, int temp, String update_time, Long userId, int voltage, String mac, Integer car_protect) {
        this.machineId = machineId;
        this.Id = Id;
        this.bluetooth_state = bluetooth_state;
        this.car_door = car_door;
        this.car_lock = car_lock;
        this.car_trunk = car_trunk;
        this.car_window = car_window;
        this.ACC = ACC;
        this.car_find = car_find;
        this.car_light = car_light;
        this.car_moving = car_moving;
        this.hood = hood;
        this.lf_door_open = lf_door_open;
        this.lf_win_open = lf_win_open;
        this.lock_door = lock_door;
        this.on_defend = on_defend;
        this.lock_door1 = lock_door1;
        this.lr_door_open = lr_door_open;
        this.lr_win_open = lr_win_open;
        this.park_gear = park_gear;
        this.rab = rab;
        this.rf = rf;
        this.rf_door_open = rf_door_open;
        this.rf_win_open = rf_win_open;
        this.roof_open = roof_open;
        this.rr_door_open = rr_door_open;
        this.rr_win_open = rr_win_open;
        this.wash = wash;
        this.car_work = car_work;
        this.gprs_signal = gprs_signal;
        this.device_wake = device_wake;
        this.gps_state = gps_state;
        this.temp = temp;
        this.update_time = update_time;
        this.userId = userId;
        this.voltage = voltage;
        this.mac = mac;
        this.car_protect = car_protect;
    }

    /**
     * 默认状态（全部关闭）。登录时属于当前用户的当前车辆；未登录时是体验数据（主键 -1、userId -1、mac "test_model"）。
     */
    public static MachineState getDefaultState() {
        // Built with the no-argument constructor so the returned state starts with every flag at
        // "0".
        MachineState state = new MachineState();
        // Asks the session singleton on each call, so the result follows whoever is signed in at
        // that moment.
        if (SessionManager.getInstance().isLogin()) {
            // machineId is left null on this branch; only userId and mac come from the session.
            state.setUserId(SessionManager.getInstance().getUserInfo().getId());
            // The mac is whatever the session reports as the latest device; it is not matched
            // against any stored row here.
            state.setMac(SessionManager.getInstance().getLatestDeviceMac());
        } else {
            // Guests get -1 as both key and userId, so every guest default state shares one key
            // and one user value.
            state.setMachineId(-1L);
            state.setUserId(-1L);
            // Same placeholder mac as CarSetting.getDefaultCarSetting, so guest state and guest
            // settings carry one mac value.
            state.setMac("test_model");
        }
        return state;
    }

    public Long getMachineId() {
        return machineId;
    }

    public void setMachineId(Long machineId) {
        this.machineId = machineId;
    }

    /**
     * Returns the capitalized Id field, not machineId; for example, a state with machineId 5 and
     * Id never set returns null here.
     */
    public Long getId() {
        return Id;
    }

    public void setId(Long Id) {
        this.Id = Id;
    }

    public String getBluetooth_state() {
        return bluetooth_state;
    }

    public void setBluetooth_state(String bluetooth_state) {
        this.bluetooth_state = bluetooth_state;
    }

    public String getCar_door() {
        return car_door;
    }

    public void setCar_door(String car_door) {
        this.car_door = car_door;
    }

    public String getCar_lock() {
        return car_lock;
    }

    public void setCar_lock(String car_lock) {
        this.car_lock = car_lock;
    }

    public String getCar_trunk() {
        return car_trunk;
    }

    public void setCar_trunk(String car_trunk) {
        this.car_trunk = car_trunk;
    }

    public String getCar_window() {
        return car_window;
    }

    public void setCar_window(String car_window) {
        this.car_window = car_window;
    }

    public String getACC() {
        return ACC;
    }

    public void setACC(String ACC) {
        this.ACC = ACC;
    }

    public String getCar_find() {
        return car_find;
    }

    public void setCar_find(String car_find) {
        this.car_find = car_find;
    }

    public String getCar_light() {
        return car_light;
    }

    public void setCar_light(String car_light) {
        this.car_light = car_light;
    }

    public String getCar_moving() {
        return car_moving;
    }

    public void setCar_moving(String car_moving) {
        this.car_moving = car_moving;
    }

    public String getHood() {
        return hood;
    }

    public void setHood(String hood) {
        this.hood = hood;
    }

    public String getLf_door_open() {
        return lf_door_open;
    }

    public void setLf_door_open(String lf_door_open) {
        this.lf_door_open = lf_door_open;
    }

    public String getLf_win_open() {
        return lf_win_open;
    }

    public void setLf_win_open(String lf_win_open) {
        this.lf_win_open = lf_win_open;
    }

    public String getLock_door() {
        return lock_door;
    }

    public void setLock_door(String lock_door) {
        this.lock_door = lock_door;
    }

    public String getOn_defend() {
        return on_defend;
    }

    public void setOn_defend(String on_defend) {
        this.on_defend = on_defend;
    }

    public String getLock_door1() {
        return lock_door1;
    }

    public void setLock_door1(String lock_door1) {
        this.lock_door1 = lock_door1;
    }

    public String getLr_door_open() {
        return lr_door_open;
    }

    public void setLr_door_open(String lr_door_open) {
        this.lr_door_open = lr_door_open;
    }

    public String getLr_win_open() {
        return lr_win_open;
    }

    public void setLr_win_open(String lr_win_open) {
        this.lr_win_open = lr_win_open;
    }

    public String getPark_gear() {
        return park_gear;
    }

    public void setPark_gear(String park_gear) {
        this.park_gear = park_gear;
    }

    public String getRab() {
        return rab;
    }

    public void setRab(String rab) {
        this.rab = rab;
    }

    public String getRf() {
        return rf;
    }

    public void setRf(String rf) {
        this.rf = rf;
    }

    public String getRf_door_open() {
        return rf_door_open;
    }

    public void setRf_door_open(String rf_door_open) {
        this.rf_door_open = rf_door_open;
    }

    public String getRf_win_open() {
        return rf_win_open;
    }

    public void setRf_win_open(String rf_win_open) {
        this.rf_win_open = rf_win_open;
    }

    public String getRoof_open() {
        return roof_open;
    }

    public void setRoof_open(String roof_open) {
        this.roof_open = roof_open;
    }

    public String getRr_door_open() {
        return rr_door_open;
    }

    public void setRr_door_open(String rr_door_open) {
        this.rr_door_open = rr_door_open;
    }

    public String getRr_win_open() {
        return rr_win_open;
    }

    public void setRr_win_open(String rr_win_open) {
        this.rr_win_open = rr_win_open;
    }

    public String getWash() {
        return wash;
    }

    public void setWash(String wash) {
        this.wash = wash;
    }

    public String getCar_work() {
        return car_work;
    }

    public void setCar_work(String car_work) {
        this.car_work = car_work;
    }

    public int getGprs_signal() {
        return gprs_signal;
    }

    public void setGprs_signal(int gprs_signal) {
        this.gprs_signal = gprs_signal;
    }

    public Integer getDevice_wake() {
        return device_wake;
    }

    public void setDevice_wake(Integer device_wake) {
        this.device_wake = device_wake;
    }

    public String getGps_state() {
        return gps_state;
    }

    public void setGps_state(String gps_state) {
        this.gps_state = gps_state;
    }

    public int getTemp() {
        return temp;
    }

    public void setTemp(int temp) {
        this.temp = temp;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    /**
     * Null on objects from the no-argument constructor until a setter or the factory fills it.
     */
    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public int getVoltage() {
        return voltage;
    }

    public void setVoltage(int voltage) {
        this.voltage = voltage;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    /**
     * Returns null when car_protect was never set, since the field has no initializer.
     */
    public Integer getCar_protect() {
        return car_protect;
    }

    public void setCar_protect(Integer car_protect) {
        this.car_protect = car_protect;
    }
}
