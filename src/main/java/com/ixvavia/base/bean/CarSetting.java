/*
 * Stores one vehicle's option set as a greenDAO table row keyed by its mac string, so saving a
 * second object with the same mac addresses the same row. Most toggles and schedule values are
 * plain ints that default to 0, while a group of Integer fields can hold null. Three of the
 * Integer getters turn null into 0, voiceWarn turns null into 1, and the rest pass null through.
 * The static factory builds a preset for use without a signed-in user; every other path fills the
 * object through the full constructor or the setters.
 */
package com.ixvavia.base.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * 车辆设置（本地表，也由服务器 JSON 解析）。voiceWarn 默认 1（语音开），autoEngineOffTime 0 为未设置。
 */
@Entity
public class CarSetting {

    /**
     * The primary key is this string, not the int id below, so changing it through setMac points
     * the object at a different row.
     */
    @Id
    private String mac;
    private int autoDistance;
    private int autoLightTime;
    private int autoUnlock;
    private int autoWindowOff;
    private int autoWindowOn;
    /**
     * A plain int column, not the table key, so two settings with the same id but different mac
     * values stay separate rows.
     */
    private int id;
    private int machineId;
    /**
     * Each weekday and runWorkDay is its own independent int; nothing here keeps runWorkDay in
     * step with the Monday to Friday values.
     */
    private int runFriday;
    private int runLowPower;
    private int runMonday;
    private int runSaturday;
    private int runSunday;
    /**
     * Unlike runTempTarget, these three temperature fields are Integer, so an absent value stays
     * null and their getters return that null unchanged.
     */
    private Integer runTempSense;
    private Integer runTempTargetSum;
    private Integer runTempTargetWin;
    private int runTempTarget;
    private int runThursday;
    /**
     * Run times are kept as text exactly as given; no format is checked here.
     */
    private String runTimeOne;
    private String runTimeTwo;
    private int runTuesday;
    private int runWednesday;
    private int runWorkDay;
    /**
     * maintainSwitch and the door fields from engineDoor to rrDoor have plain getters that can
     * return null, so unboxing their result into an int without a check throws
     * NullPointerException.
     */
    private Integer maintainSwitch;
    private int volumeSwitch;
    /**
     * autoEngineOffTime, bluetoothShake, keepBackground and voiceWarn are the Integer fields whose
     * getters substitute a value for null.
     */
    private Integer autoEngineOffTime;
    private Integer bluetoothShake;
    private Integer keepBackground;
    private Integer engineDoor;
    private Integer lfDoor;
    private Integer lrDoor;
    private Integer rfDoor;
    private Integer rrDoor;
    private Integer voiceWarn;

    /**
     * Leaves every int at 0 and every Integer and String at null; voiceWarn still reads as 1
     * through its getter.
     */
    public CarSetting() {
    }

    /**
     * Assigns each argument straight to its field with no null handling, so passing null for
     * autoEngineOffTime keeps the field null while getAutoEngineOffTime still reports 0.
     */
    public CarSetting(String mac, int autoDistance, int autoLightTime, int autoUnlock, int autoWindowOff, int autoWindowOn, int id, int machineId, int runFriday, int runLowPower, int runMonday, int runSaturday, int runSunday, Integer runTempSense, Integer runTempTargetSum, Integer runTempTargetWin, int runTempTarget, int runThursday, String runTimeOne, String runTimeTwo, int runTuesday, int runWednesday, int runWorkDay, Integer maintainSwitch, int volumeSwitch, Integer autoEngineOffTime, Integer bluetoothShake, Integer keepBackground, Integer engineDoor, Integer lfDoor, Integer lrDoor, Integer rfDoor, Integer rrDoor, Integer voiceWarn) {
        this.mac = mac;
        this.autoDistance = autoDistance;
        this.autoLightTime = autoLightTime;
        this.autoUnlock = autoUnlock;
        this.autoWindowOff = autoWindowOff;
        this.autoWindowOn = autoWindowOn;
        this.id = id;
        this.machineId = machineId;
        this.runFriday = runFriday;
        this.runLowPower = runLowPower;
        this.runMonday = runMonday;
        this.runSaturday = runSaturday;
        this.runSunday = runSunday;
        this.runTempSense = runTempSense;
        this.runTempTargetSum = runTempTargetSum;
        this.runTempTargetWin = runTempTargetWin;
        this.runTempTarget = runTempTarget;
        this.runThursday = runThursday;
        this.runTimeOne = runTimeOne;
        this.runTimeTwo = runTimeTwo;
        this.runTuesday = runTuesday;
        this.runWednesday = runWednesday;
        this.runWorkDay = runWorkDay;
        this.maintainSwitch = maintainSwitch;
        this.volumeSwitch = volumeSwitch;
        this.autoEngineOffTime = autoEngineOffTime;
        this.bluetoothShake = bluetoothShake;
        this.keepBackground = keepBackground;
        this.engineDoor = engineDoor;
        this.lfDoor = lfDoor;
        this.lrDoor = lrDoor;
        this.rfDoor = rfDoor;
        this.rrDoor = rrDoor;
        this.voiceWarn = voiceWarn;
    }

    /**
     * 未登录（体验）时的默认设置。
     */
    public static CarSetting getDefaultCarSetting() {
        // Starts from the empty constructor, so every field not set below stays 0 or null.
        CarSetting setting = new CarSetting();
        // The fixed mac doubles as the row key, so every object from this factory maps to the same
        // row.
        setting.setMac("test_model");
        setting.setVoiceWarn(1);
        // Set explicitly, so this preset reports 2 from getAutoEngineOffTime where a fresh object
        // would report 0.
        setting.setAutoEngineOffTime(2);
        return setting;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public int getAutoDistance() {
        return autoDistance;
    }

    public void setAutoDistance(int autoDistance) {
        this.autoDistance = autoDistance;
    }

    public int getAutoLightTime() {
        return autoLightTime;
    }

    public void setAutoLightTime(int autoLightTime) {
        this.autoLightTime = autoLightTime;
    }

    public int getAutoUnlock() {
        return autoUnlock;
    }

    public void setAutoUnlock(int autoUnlock) {
        this.autoUnlock = autoUnlock;
    }

    public int getAutoWindowOff() {
        return autoWindowOff;
    }

    public void setAutoWindowOff(int autoWindowOff) {
        this.autoWindowOff = autoWindowOff;
    }

    public int getAutoWindowOn() {
        return autoWindowOn;
    }

    public void setAutoWindowOn(int autoWindowOn) {
        this.autoWindowOn = autoWindowOn;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getMachineId() {
        return machineId;
    }

    public void setMachineId(int machineId) {
        this.machineId = machineId;
    }

    public int getRunFriday() {
        return runFriday;
    }

    public void setRunFriday(int runFriday) {
        this.runFriday = runFriday;
    }

    public int getRunLowPower() {
        return runLowPower;
    }

    public void setRunLowPower(int runLowPower) {
        this.runLowPower = runLowPower;
    }

    public int getRunMonday() {
        return runMonday;
    }

    public void setRunMonday(int runMonday) {
        this.runMonday = runMonday;
    }

    public int getRunSaturday() {
        return runSaturday;
    }

    public void setRunSaturday(int runSaturday) {
        this.runSaturday = runSaturday;
    }

    public int getRunSunday() {
        return runSunday;
    }

    public void setRunSunday(int runSunday) {
        this.runSunday = runSunday;
    }

    public Integer getRunTempSense() {
        return runTempSense;
    }

    public void setRunTempSense(Integer runTempSense) {
        this.runTempSense = runTempSense;
    }

    public Integer getRunTempTargetSum() {
        return runTempTargetSum;
    }

    public void setRunTempTargetSum(Integer runTempTargetSum) {
        this.runTempTargetSum = runTempTargetSum;
    }

    public Integer getRunTempTargetWin() {
        return runTempTargetWin;
    }

    public void setRunTempTargetWin(Integer runTempTargetWin) {
        this.runTempTargetWin = runTempTargetWin;
    }

    public int getRunTempTarget() {
        return runTempTarget;
    }

    public void setRunTempTarget(int runTempTarget) {
        this.runTempTarget = runTempTarget;
    }

    public int getRunThursday() {
        return runThursday;
    }

    public void setRunThursday(int runThursday) {
        this.runThursday = runThursday;
    }

    public String getRunTimeOne() {
        return runTimeOne;
    }

    public void setRunTimeOne(String runTimeOne) {
        this.runTimeOne = runTimeOne;
    }

    public String getRunTimeTwo() {
        return runTimeTwo;
    }

    public void setRunTimeTwo(String runTimeTwo) {
        this.runTimeTwo = runTimeTwo;
    }

    public int getRunTuesday() {
        return runTuesday;
    }

    public void setRunTuesday(int runTuesday) {
        this.runTuesday = runTuesday;
    }

    public int getRunWednesday() {
        return runWednesday;
    }

    public void setRunWednesday(int runWednesday) {
        this.runWednesday = runWednesday;
    }

    public int getRunWorkDay() {
        return runWorkDay;
    }

    public void setRunWorkDay(int runWorkDay) {
        this.runWorkDay = runWorkDay;
    }

    public Integer getMaintainSwitch() {
        return maintainSwitch;
    }

    public void setMaintainSwitch(Integer maintainSwitch) {
        this.maintainSwitch = maintainSwitch;
    }

    public int getVolumeSwitch() {
        return volumeSwitch;
    }

    public void setVolumeSwitch(int volumeSwitch) {
        this.volumeSwitch = volumeSwitch;
    }

    public Integer getAutoEngineOffTime() {
        // Never returns null: a stored null and a stored 0 both come back as 0, so callers cannot
        // tell them apart.
        return autoEngineOffTime == null ? 0 : autoEngineOffTime;
    }

    public void setAutoEngineOffTime(Integer autoEngineOffTime) {
        this.autoEngineOffTime = autoEngineOffTime;
    }

    public Integer getBluetoothShake() {
        // Same null-to-0 rule; for example, a setting built with the empty constructor returns 0
        // here.
        return bluetoothShake == null ? 0 : bluetoothShake;
    }

    public void setBluetoothShake(Integer bluetoothShake) {
        this.bluetoothShake = bluetoothShake;
    }

    public Integer getKeepBackground() {
        // Null becomes 0, matching getBluetoothShake.
        return keepBackground == null ? 0 : keepBackground;
    }

    public void setKeepBackground(Integer keepBackground) {
        this.keepBackground = keepBackground;
    }

    public Integer getEngineDoor() {
        return engineDoor;
    }

    public void setEngineDoor(Integer engineDoor) {
        this.engineDoor = engineDoor;
    }

    public Integer getLfDoor() {
        return lfDoor;
    }

    public void setLfDoor(Integer lfDoor) {
        this.lfDoor = lfDoor;
    }

    public Integer getLrDoor() {
        return lrDoor;
    }

    public void setLrDoor(Integer lrDoor) {
        this.lrDoor = lrDoor;
    }

    public Integer getRfDoor() {
        return rfDoor;
    }

    public void setRfDoor(Integer rfDoor) {
        this.rfDoor = rfDoor;
    }

    public Integer getRrDoor() {
        return rrDoor;
    }

    public void setRrDoor(Integer rrDoor) {
        this.rrDoor = rrDoor;
    }

    public Integer getVoiceWarn() {
        // Null becomes 1 rather than 0, so an object from the empty constructor reads 1 here while
        // one after setVoiceWarn(0) reads 0.
        return voiceWarn == null ? 1 : voiceWarn;
    }

    public void setVoiceWarn(Integer voiceWarn) {
        this.voiceWarn = voiceWarn;
    }
}
