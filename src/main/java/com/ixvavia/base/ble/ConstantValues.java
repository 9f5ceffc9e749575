/*
 * Collects the command strings, expected reply texts and numeric settings shared by the BLE code.
 * As interface fields they are implicitly public, static and final, and any implementing class can
 * use them unqualified.
 */
package com.ixvavia.base.ble;

public interface ConstantValues {

    double CONNBATTERY = 0.13;

    double DISCONNBATTERY = 0.03;

    String BUSY = "busy";

    String SETDISTANCE = "setdistance";

    /**
     * Replies such as this one are upper case while most other tokens are lower case, so
     * String.equals comparisons must keep the exact case.
     */
    String SETDISTANCEOK = "SETDISTANCE OK";

    String SETDISTANCEER = "SETDISTANCE ER";

    String NET_VERSION_SINGLE = "NetVersion=0";

    String NET_VERSION_NETWORK = "NetVersion=1";

    String NO_APP_CON = "noappcon";

    String AUTOUNLOCK = "useautokey";

    /**
     * Keeps a trailing space, as do DISSET and BLE_MAC, so a value appended to it is separated by
     * that space. Trimming it changes the resulting text.
     */
    String SETDIS = "setdis ";

    String GET_DISSET = "get disset";

    String GET_DEV_POWER = "get_v";

    String GET_DEV_VERSION = "getversion";

    String VERSIONUNIT = "v";

    long BATTERYMAX = 1000000L;

    String BATTERYUNIT = "V";

    String NEAR = "near";

    String MODERATE = "moderate";

    String FAR = "far";

    String OADPASSWORD = "131";

    String OAD = "goimagea";

    String DISSET = "disset ";

    String NETP_OK = "netp ok";

    String NETP_ERR = "netp err";

    String BLE_BIND = "request blebind";

    String BLE_UNBIND = "request bleunbind";

    String BLE_MAC = "blemac ";

    String BLE_BIND_SUCCESS = "bind success";

    String BLE_BIND_FAIL = "bind fail";

    String BLE_UNBIND_SUCCESS = "unbind success";

    String BLE_UNBIND_FAIL = "unbind fail";

    String NO_AUTO_CLOSE_WIN = "noautoclosewin";

    String NO_AUTO_CLOSE_WIN_OK = "no auto win ok";

    String AUTO_CLOSE_WIN = "autoclosewin";

    String AUTO_CLOSE_WIN_OK = "auto win ok";

    String GETBLESETTING = "getsetstate";

    String DEFAULTSETTING = "reset";

    String REPLYDEFAULTSETTING = "RESET OK";

    String REBOOT = "reboot";

    String REPLYAUTOUNLOCK = "SET AUTO KEY OK";

    long REMINDINTERVALTIME = 3600L;

    String MAC = "MAC";

    /**
     * The four battery constants hold the distinct consecutive codes 30 to 33, so a switch can
     * tell them apart.
     */
    int BATTERY_LOW = 30;

    int BATTERY_Lower = 31;

    int BATTERY_COMMON = 32;

    int BATTERY_SUFFICIENT = 33;


    String SET_PASSWORD_OK="SET PASS OK";

    String GET_BIND_MAC="get bindmac";

    String KEYNUMEROK="SET BOND NUM OK";

    String DEVICE_DEFAULT_PWD_USER="131670"; //device default password

    String DEVICE_DEFAULT_PWD_ADMIN="131676"; //device default password

    //返回信息
    String DIS_SUCCESS = "success";

    String DIS_FAIL = "fail";

    String DISCON = "discon";
}
