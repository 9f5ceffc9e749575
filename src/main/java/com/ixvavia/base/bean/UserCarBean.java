/*
 * Models a server reply parsed by Gson that lists the user's cars and the entries under
 * deputyOwnerList. Gson fills fields directly by reflection, using the SerializedName key where
 * one is given and the field's own name otherwise, so keys such as "Status", "Msg" and
 * "BurglarAlarm" must match that exact capitalisation. Each CarsBean is then turned into a UserCar
 * by UserCar.copyFromUserCarBean. The outer class and both nested classes implement Serializable,
 * so a whole reply, lists included, can go through Java serialization.
 */
package com.ixvavia.base.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class UserCarBean implements Serializable {

    /**
     * Status, StatusCode and Msg have no SerializedName, so their JSON keys must be exactly
     * "Status", "StatusCode" and "Msg"; a missing StatusCode reads as 0.
     */
    private String Status;
    private int StatusCode;
    private String Msg;
    /**
     * Read from "carList"; it stays null when the key is missing, so callers must check before
     * iterating.
     */
    @SerializedName("carList")
    private List<CarsBean> Cars;
    /**
     * Read from "deputyOwnerList"; null when absent, like Cars.
     */
    @SerializedName("deputyOwnerList")
    private List<PermissionBean> Permissions;

    public List<CarsBean> getCars() {
        return Cars;
    }

    public String getMsg() {
        return Msg;
    }

    public List<PermissionBean> getPermissions() {
        return Permissions;
    }

    public String getStatus() {
        return Status;
    }

    public int getStatusCode() {
        return StatusCode;
    }

    public void setCars(List<CarsBean> cars) {
        Cars = cars;
    }

    public void setMsg(String msg) {
        Msg = msg;
    }

    public void setPermissions(List<PermissionBean> permissions) {
        Permissions = permissions;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public void setStatusCode(int statusCode) {
        StatusCode = statusCode;
    }

    /**
     * One entry of deputyOwnerList, each field mapped from its camel-case key.
     */
    public static class PermissionBean implements Serializable {

        @SerializedName("userName")
        private String UserName;
        @SerializedName("provideId")
        private int ProvideId;
        /**
         * Parsed as a long, so a JSON number beyond int range still fits.
         */
        @SerializedName("time")
        private long Time;
        @SerializedName("carNum")
        private String CarNum;

        public String getCarNum() {
            return CarNum;
        }

        public int getProvideId() {
            return ProvideId;
        }

        public long getTime() {
            return Time;
        }

        public String getUserName() {
            return UserName;
        }

        public void setCarNum(String carNum) {
            CarNum = carNum;
        }

        public void setProvideId(int provideId) {
            ProvideId = provideId;
        }

        public void setTime(long time) {
            Time = time;
        }

        public void setUserName(String userName) {
            UserName = userName;
        }
    }

    /**
     * One car from carList. Primitive int fields read 0 when their key is missing, while the
     * Integer fields setStatus and BurglarAlarm stay null; UserCar's getters map those nulls to -1
     * and 1.
     */
    public static class CarsBean implements Serializable {

        /**
         * UserCar keeps 1 and turns every other value, including a missing key's 0, into 2.
         */
        private int funcLevel;
        private String year;
        private int yearId;
        private String brand;
        private int brandId;
        private String type;
        private int typeId;
        /**
         * Numeric here; copyFromUserCarBean turns it into a string for UserCar.
         */
        private int machineId;
        @SerializedName("windowControl")
        private int WindowControl;
        @SerializedName("mac")
        private String Mac;
        /**
         * No annotation, so the JSON key is spelled "usernNme" exactly as the field.
         */
        private String usernNme;
        /**
         * Permission 3 is the only value for which copyFromUserCarBean also copies endTime.
         */
        private int permission;
        private int id;
        private String endTime;
        private String overdueTime;
        private Integer setStatus;
        private String macControl;
        /**
         * No SerializedName, so its key is the capitalised "BurglarAlarm"; when absent it stays
         * null.
         */
        private Integer BurglarAlarm;
        @SerializedName("carTypeImg")
        private String CarTypePhoto;
        @SerializedName("storePhone")
        private String FourSPhone;
        private String name;
        private String carNum;
        /**
         * An int here, so a missing key gives 0, which UserCar receives boxed.
         */
        private int doorIoByWin;
        /**
         * Length is not checked here; UserCar saves it to preferences only when it holds exactly
         * four values.
         */
        @SerializedName("actionDelay")
        private int[] ActionDelay;
        private int airCondition;
        private int seatHeating;

        public int[] getActionDelay() {
            return ActionDelay;
        }

        public int getAirCondition() {
            return airCondition;
        }

        public String getBrand() {
            return brand;
        }

        public int getBrandId() {
            return brandId;
        }

        public Integer getBurglarAlarm() {
            return BurglarAlarm;
        }

        public String getCarNum() {
            return carNum;
        }

        public String getCarTypePhoto() {
            return CarTypePhoto;
        }

        public int getDoorIoByWin() {
            return doorIoByWin;
        }

        public String getEndTime() {
            return endTime;
        }

        public String getFourSPhone() {
            return FourSPhone;
        }

        public int getFuncLevel() {
            return funcLevel;
        }

        public int getId() {
            return id;
        }

        public String getMac() {
            return Mac;
        }

        public String getMacControl() {
            return macControl;
        }

        public int getMachineId() {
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
            return setStatus;
        }

        public String getType() {
            return type;
        }

        public int getTypeId() {
            return typeId;
        }

        public String getUsernNme() {
            return usernNme;
        }

        public int getWindowControl() {
            return WindowControl;
        }

        public String getYear() {
            return year;
        }

        public int getYearId() {
            return yearId;
        }

        public void setActionDelay(int[] actionDelay) {
            ActionDelay = actionDelay;
        }

        public void setAirCondition(int airCondition) {
            this.airCondition = airCondition;
        }

        public void setBrand(String brand) {
            this.brand = brand;
        }

        public void setBrandId(int brandId) {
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

        public void setDoorIoByWin(int doorIoByWin) {
            this.doorIoByWin = doorIoByWin;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public void setFourSPhone(String fourSPhone) {
            FourSPhone = fourSPhone;
        }

        public void setFuncLevel(int funcLevel) {
            this.funcLevel = funcLevel;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setMac(String mac) {
            Mac = mac;
        }

        public void setMacControl(String macControl) {
            this.macControl = macControl;
        }

        public void setMachineId(int machineId) {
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

        /**
         * The Integer overload may store null, while the int overload below always stores a value.
         */
        public void setSetStatus(Integer setStatus) {
            this.setStatus = setStatus;
        }

        public void setSetStatus(int setStatus) {
            this.setStatus = setStatus;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setTypeId(int typeId) {
            this.typeId = typeId;
        }

        public void setUsernNme(String usernNme) {
            this.usernNme = usernNme;
        }

        public void setWindowControl(int windowControl) {
            WindowControl = windowControl;
        }

        public void setYear(String year) {
            this.year = year;
        }

        public void setYearId(int yearId) {
            this.yearId = yearId;
        }
    }
}
