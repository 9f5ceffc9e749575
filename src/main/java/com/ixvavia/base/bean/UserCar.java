/*
 * Holds one car's settings for the signed-in user and builds them from a server CarsBean through
 * copyFromUserCarBean. The four action delays are not really kept in the object: setActionDelay
 * writes them to SPUtils preferences under keys ending in the car's Mac, and getActionDelay reads
 * them back from there, so Mac must be set before either call. getTouchDelay links this to the
 * database by loading the car stored under the session's latest device mac. Several getters report
 * a null boxed field as a fixed default.
 */
package com.ixvavia.base.bean;

import android.text.TextUtils;

import com.ixvavia.base.db.DaoUtils;
import com.ixvavia.base.utils.SessionManager;
import com.ixvavia.library.utils.SPUtils;

public class UserCar {

    private Long id;
    /**
     * Mac is the suffix of the four delay preference keys, e.g. "AA" gives "window_delayAA"; while
     * it is null, string concatenation makes the keys end in "null".
     */
    private String Mac;
    private String userId;
    private String brand;
    private Long brandId;
    private String type;
    private Long typeId;
    private String year;
    private Long yearId;
    private String machineId;
    private String name;
    private String usernNme;
    private String carNum;

    /**
     * Starts at 1, but copyFromUserCarBean may overwrite it with null; getBurglarAlarm still
     * reports 1 in that case.
     */
    private Integer BurglarAlarm = 1;
    private Integer WindowControl;
    private Integer setStatus;
    private int permission;
    private String CarTypePhoto;
    /**
     * The default 2 matches getFuncLevel's fallback; copyFromUserCarBean only ever stores 1 or 2
     * here.
     */
    private Integer FuncLevel = 2;
    private Long updateTime;
    private String FourSPhone;
    private String macControl;
    private Integer doorIoByWin;

    private String overdueTime;
    private String endTime;
    /**
     * getActionDelay replaces this array from preferences on every call, so a value assigned here
     * is not what the getter returns.
     */
    private int[] ActionDelay;
    /**
     * AdminState and UserState are boxed so they can hold null; their getters report null as 0.
     */
    private Integer AdminState;
    private Integer UserState;
    private int airCondition;
    private int seatHeating;

    /**
     * Sets every field except ActionDelay, whose values are read from preferences by Mac instead.
     */
    public UserCar(Long id, String mac, String userId, String brand, Long brandId, String carNum, String machineId, String name,
                   int permission, String type, Long typeId, String usernNme, String carTypePhoto, String year, Long yearId,
                   Long updateTime, String endTime, String overdueTime, Integer userState, Integer setStatus, Integer adminState,
                   Integer windowControl, Integer burglarAlarm, Integer funcLevel, String fourSPhone, String macControl, Integer doorIoByWin,int airCondition,int seatHeating) {
        this.id = id;
        Mac = mac;
        this.userId = userId;
        this.brand = brand;
        this.brandId = brandId;
        this.carNum = carNum;
        this.machineId = machineId;
        this.name = name;
        this.permission = permission;
        this.type = type;
        this.typeId = typeId;
        this.usernNme = usernNme;
        CarTypePhoto = carTypePhoto;
        this.year = year;
        this.yearId = yearId;
        this.updateTime = updateTime;
        this.endTime = endTime;
        this.overdueTime = overdueTime;
        UserState = userState;
        this.setStatus = setStatus;
        AdminState = adminState;
        WindowControl = windowControl;
        BurglarAlarm = burglarAlarm;
        FuncLevel = funcLevel;
        FourSPhone = fourSPhone;
        this.macControl = macControl;
        this.doorIoByWin = doorIoByWin;
        this.airCondition = airCondition;
        this.seatHeating = seatHeating;
    }

    public UserCar() {
    }

    /**
     * Copies one server car into a new UserCar. The user id comes from SessionManager's current
     * user info, not from the bean, so that user info must be present. int ids are widened to Long
     * and machineId becomes its decimal string, e.g. 57 gives "57". AdminState, UserState and
     * updateTime are not copied and stay null.
     */
    public static UserCar copyFromUserCarBean(UserCarBean.CarsBean carsBean) {
        UserCar userCar = new UserCar();
        userCar.setId((long) carsBean.getId());
        userCar.setBrand(carsBean.getBrand());
        userCar.setUserId(String.valueOf(SessionManager.getInstance().getUserInfo().getId()));
        userCar.setBrandId((long) carsBean.getBrandId());
        userCar.setType(carsBean.getType());
        userCar.setTypeId((long) carsBean.getTypeId());
        userCar.setYear(carsBean.getYear());
        userCar.setYearId((long) carsBean.getYearId());
        userCar.setMachineId(String.valueOf(carsBean.getMachineId()));
        // Mac must be assigned before setActionDelay below, because that call builds its
        // preference keys from it; moved after it, the delays would be saved under keys ending in
        // "null".
        userCar.setMac(carsBean.getMac());
        userCar.setName(carsBean.getName());
        userCar.setWindowControl(carsBean.getWindowControl());
        userCar.setBurglarAlarm(carsBean.getBurglarAlarm());
        userCar.setUsernNme(carsBean.getUsernNme());
        userCar.setPermission(carsBean.getPermission());
        userCar.setCarNum(carsBean.getCarNum());
        userCar.setSetStatus(carsBean.getSetStatus());
        userCar.setCarTypePhoto(carsBean.getCarTypePhoto());
        // Any level other than 1 is stored as 2, e.g. 0 or 3 becomes 2.
        userCar.setFuncLevel(carsBean.getFuncLevel()==1?1:2);
        userCar.setMacControl(carsBean.getMacControl());
        userCar.setFourSPhone(carsBean.getFourSPhone());
        userCar.setOverdueTime(carsBean.getOverdueTime());
        userCar.setDoorIoByWin(carsBean.getDoorIoByWin());
        // End time is copied only for permission 3; for other permissions endTime stays null.
        if (carsBean.getPermission() == 3) {
            userCar.setEndTime(carsBean.getEndTime());
        }
        // Saves the server's delays to preferences as a side effect; an array that is null or not
        // four long is kept in the field but not saved, so earlier saved values or the default 3
        // remain.
        userCar.setActionDelay(carsBean.getActionDelay());
        userCar.setSeatHeating(carsBean.getSeatHeating());
        userCar.setAirCondition(carsBean.getAirCondition());
        return userCar;
    }

    /**
     * Returns four delays, all 3 by default. A stored car is consulted only when a latest device
     * mac is recorded and a car is stored under it.
     */
    public static int[] getTouchDelay() {
        int[] delay = {3, 3, 3, 3};
        if (delay.length < 4) {
            delay = new int[]{3, 3, 3, 3};
        }
        // With no latest mac recorded, the defaults are returned without a database query.
        if (!TextUtils.isEmpty(SessionManager.getInstance().getLatestDeviceMac())) {
            UserCar info = DaoUtils.getInstance().getUserCarDao().queryUserCarInfo(SessionManager.getInstance().getLatestDeviceMac());
            // No car stored under that mac also yields the defaults.
            if (info == null) return delay;
            info.getActionDelay();
            // getActionDelay builds a fresh four-element array from preferences, so a found car
            // yields its saved delays, with 3 for any key never written.
            if (info.getActionDelay() != null && info.getActionDelay().length == 4) {
                delay = info.getActionDelay();
            }
        }
        return delay;
    }

    /**
     * Rebuilds the array on each call; indices 0 to 3 come from the window, start, stop and trunk
     * keys for this Mac, each 3 when never saved.
     */
    public int[] getActionDelay() {
        ActionDelay = new int[4];
        ActionDelay[0] = SPUtils.getInstance().getInt("window_delay" + Mac, 3);
        ActionDelay[1] = SPUtils.getInstance().getInt("start_delay" + Mac, 3);
        ActionDelay[2] = SPUtils.getInstance().getInt("stop_delay" + Mac, 3);
        ActionDelay[3] = SPUtils.getInstance().getInt("trunk_delay" + Mac, 3);
        return ActionDelay;
    }

    public int getAdminState() {
        return AdminState == null ? 0 : AdminState;
    }

    public int getAirCondition() {
        return airCondition;
    }

    public String getBrand() {
        return brand;
    }

    public Long getBrandId() {
        return brandId;
    }

    public Integer getBurglarAlarm() {
        // A null alarm value reads as 1, the same as the field's initial value.
        return BurglarAlarm == null ? 1 : BurglarAlarm;
    }

    public String getCarNum() {
        return carNum;
    }

    public String getCarTypePhoto() {
        return CarTypePhoto;
    }

    public Integer getDoorIoByWin() {
        return doorIoByWin;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getFourSPhone() {
        return FourSPhone;
    }

    public Integer getFuncLevel() {
        // A null level reads as 2.
        return FuncLevel == null ? 2 : FuncLevel;
    }

    public Long getId() {
        return id;
    }

    public String getMac() {
        return Mac;
    }

    public String getMacControl() {
        return macControl;
    }

    public String getMachineId() {
        return machineId;
    }

    public String getName() {
        return name;
    }

    public String getOverdueTime() {
        return overdueTime;
    }

    public int getPermission() {
        return permission;
    }

    public int getSeatHeating() {
        return seatHeating;
    }

    public Integer getSetStatus() {
        // A null status reads as -1.
        return setStatus == null ? -1 : setStatus;
    }

    public String getType() {
        return type;
    }

    public Long getTypeId() {
        return typeId;
    }

    public Long getUpdateTime() {
        return updateTime;
    }

    public String getUserId() {
        return userId;
    }

    public int getUserState() {
        return UserState == null ? 0 : UserState;
    }

    public String getUsernNme() {
        return usernNme;
    }

    public Integer getWindowControl() {
        return WindowControl;
    }

    public String getYear() {
        return year;
    }

    public Long getYearId() {
        return yearId;
    }

    public void setActionDelay(int[] actionDelay) {
        ActionDelay = actionDelay;
        // The field is assigned even for invalid input; only an array of exactly four is saved,
        // e.g. {5,3,3,2} with Mac "AA" stores 5 under "window_delayAA" and 2 under
        // "trunk_delayAA".
        if (actionDelay == null || actionDelay.length != 4) {
            return;
        }
        SPUtils.getInstance().put("window_delay" + Mac, actionDelay[0]);
        SPUtils.getInstance().put("start_delay" + Mac, actionDelay[1]);
        SPUtils.getInstance().put("stop_delay" + Mac, actionDelay[2]);
        SPUtils.getInstance().put("trunk_delay" + Mac, actionDelay[3]);
    }

    /**
     * The int overload always stores a value; the Integer overload further down can store null,
     * which getAdminState reads as 0.
     */
    public void setAdminState(int adminState) {
        AdminState = adminState;
    }

    public void setAirCondition(int airCondition) {
        this.airCondition = airCondition;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setBrandId(Long brandId) {
        this.brandId = brandId;
    }

    public void setBurglarAlarm(Integer burglarAlarm) {
        BurglarAlarm = burglarAlarm;
    }

    public void setCarNum(String carNum) {
        this.carNum = carNum;
    }

    public void setCarTypePhoto(String carTypePhoto) {
        CarTypePhoto = carTypePhoto;
    }

    public void setDoorIoByWin(Integer doorIoByWin) {
        this.doorIoByWin = doorIoByWin;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setFourSPhone(String fourSPhone) {
        FourSPhone = fourSPhone;
    }

    public void setFuncLevel(Integer funcLevel) {
        FuncLevel = funcLevel;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setMac(String mac) {
        Mac = mac;
    }

    public void setMacControl(String macControl) {
        this.macControl = macControl;
    }

    public void setMachineId(String machineId) {
        this.machineId = machineId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOverdueTime(String overdueTime) {
        this.overdueTime = overdueTime;
    }

    public void setPermission(int permission) {
        this.permission = permission;
    }

    public void setSeatHeating(int seatHeating) {
        this.seatHeating = seatHeating;
    }

    public void setSetStatus(Integer setStatus) {
        this.setStatus = setStatus;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setTypeId(Long typeId) {
        this.typeId = typeId;
    }

    public void setUpdateTime(Long updateTime) {
        this.updateTime = updateTime;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Like setAdminState, the int overload always stores a value while the Integer overload may
     * store null, read as 0 by getUserState.
     */
    public void setUserState(int userState) {
        UserState = userState;
    }

    public void setUsernNme(String usernNme) {
        this.usernNme = usernNme;
    }

    public void setWindowControl(Integer windowControl) {
        WindowControl = windowControl;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public void setYearId(Long yearId) {
        this.yearId = yearId;
    }

    public void setAdminState(Integer adminState) {
        AdminState = adminState;
    }

    public void setUserState(Integer userState) {
        UserState = userState;
    }
}
