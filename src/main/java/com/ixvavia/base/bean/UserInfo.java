/*
 * Holds one user's account, contact, login and subscription data as a serializable bean, filled
 * either through the no-arg constructor plus setters or through the all-field constructor. Gson
 * annotations map the JSON keys userType and use_end_date onto two fields whose Java names differ.
 * Identity rests on id alone: equals and hashCode read only id, so two instances with the same id,
 * or both with a null id, count as equal. The getters for UserType and DateStatus return defaults
 * instead of null, and getDateStatus also depends on use_end_time.
 */
package com.ixvavia.base.bean;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UserInfo implements Serializable {

    private Long id;

    private String userName; //用户名

    private String email;       //邮箱

    private String passWord; //密码

    private String phone;    //号码

    private String create_time;

    private String pushToken;  //推送token

    private int registerType;  //注册方式
    private int gender;
    /**
     * Serialized under the key userType. The initializer gives 0 to instances built by the no-arg
     * constructor, but the all-field constructor overwrites it with its argument, which may be
     * null.
     */
    @SerializedName("userType")
    private Integer UserType=0;
    private String token;

    private int userMoney;

    private String verifyCode;

    /**
     * Read and written under the JSON key use_end_date. A null or empty value makes getDateStatus
     * report 1, whatever DateStatus holds.
     */
    @SerializedName("use_end_date")
    private String use_end_time;
    private String headImage;   //用户头像url
    private String passWordQA;  //设置密码的问题
    /**
     * Starts at 1 and is not a parameter of the all-field constructor, so both constructors leave
     * it at 1 until setSetPassword is called.
     */
    private int setPassword=1;
    private String loginTime;
    private int isLogout=0;     //用户是否在其他机型登录过 0没有 1 登录过
    /**
     * Defaults to 1, but it can still become null through setDateStatus or the all-field
     * constructor; getDateStatus covers that case.
     */
    private Integer DateStatus=1;

    public UserInfo() {

    }

    /**
     * Compares exact classes rather than using instanceof, so a subclass instance never equals a
     * UserInfo. Only id is compared: for example, two objects with id 7 and different names are
     * equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || UserInfo.class != obj.getClass()) {
            return false;
        }
        UserInfo user = (UserInfo) obj;
        return id != null ? id.equals(user.id) : user.id == null;
    }

    public String getCreate_time() {
        return this.create_time;
    }

    public int getDateStatus() {
        // Checked before DateStatus: with use_end_time null or "", the result is 1 even if
        // DateStatus was set to 0.
        if (TextUtils.isEmpty(getUse_end_time())) {
            return 1;
        }
        return DateStatus == null ? 1 : DateStatus;
    }

    public String getEmail() {
        return this.email;
    }

    public int getGender() {
        return this.gender;
    }

    public String getHeadImage() {
        return this.headImage;
    }

    public Long getId() {
        return this.id;
    }

    public int getIsLogout() {
        return this.isLogout;
    }

    public String getLoginTime() {
        return this.loginTime;
    }

    public String getPassWord() {
        return this.passWord;
    }

    public String getPassWordQA() {
        return this.passWordQA;
    }

    public String getPhone() {
        return this.phone;
    }

    public String getPushToken() {
        return this.pushToken;
    }

    public int getRegisterType() {
        return this.registerType;
    }

    public int getSetPassword() {
        return this.setPassword;
    }

    public String getToken() {
        return this.token;
    }

    public String getUse_end_time() {
        return this.use_end_time;
    }

    public int getUserMoney() {
        return this.userMoney;
    }

    public String getUserName() {
        return this.userName;
    }

    public Integer getUserType() {
        // A null UserType, possible through setUserType(null) or the all-field constructor, reads
        // as 0 so callers can unbox safely.
        return UserType == null ? 0 : UserType;
    }

    public String getVerifyCode() {
        return this.verifyCode;
    }

    @Override
    public int hashCode() {
        // Uses only id to stay consistent with equals. A null id hashes to 0, matching equals,
        // which treats two null ids as equal.
        return id != null ? id.hashCode() : 0;

    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public void setDateStatus(Integer DateStatus) {
        this.DateStatus = DateStatus;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setHeadImage(String headImage) {
        this.headImage = headImage;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setIsLogout(int isLogout) {
        this.isLogout = isLogout;
    }

    public void setLoginTime(String loginTime) {
        this.loginTime = loginTime;
    }

    public void setPassWord(String passWord) {
        this.passWord = passWord;
    }

    public void setPassWordQA(String passWordQA) {
        this.passWordQA = passWordQA;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPushToken(String pushToken) {
        this.pushToken = pushToken;
    }

    public void setRegisterType(int registerType) {
        this.registerType = registerType;
    }

    public void setSetPassword(int setPassword) {
        this.setPassword = setPassword;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUse_end_time(String use_end_time) {
        this.use_end_time = use_end_time;
    }

    public void setUserMoney(int userMoney) {
        this.userMoney = userMoney;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserType(Integer UserType) {
        this.UserType = UserType;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }

    /**
     * Leaves out gender, headImage, passWordQA, setPassword, DateStatus and UserType, and the secrets
     * passWord, token and verifyCode.
     */
    @Override
    public String toString() {
        return "UserInfo{" +
                "id=" + id +
                ", userName='" + userName + '\'' +
                ", email='" + email + '\'' +
                ", phone='" + phone + '\'' +
                ", create_time='" + create_time + '\'' +
                ", pushToken='" + pushToken + '\'' +
                ", registerType=" + registerType +
                ", userMoney=" + userMoney +
                ", use_end_time='" + use_end_time + '\'' +
                ", loginTime=" + loginTime +
                ", isLogout=" + isLogout +
                '}';
    }
    /**
     * Assigns every field except passWordQA and setPassword, which keep null and 1. The lower-case
     * parameter userType is stored into UserType.
     */
    public UserInfo(Long id, String userName, String email, String passWord, String phone, String create_time, String pushToken,
                    int registerType, int gender, String token, int userMoney, String verifyCode,
                    String use_end_time, String headImage, String loginTime, int isLogout, Integer DateStatus, Integer userType) {
        this.id = id;
        this.userName = userName;
        this.email = email;
        this.passWord = passWord;
        this.phone = phone;
        this.create_time = create_time;
        this.pushToken = pushToken;
        this.registerType = registerType;
        this.gender = gender;
        this.token = token;
        this.userMoney = userMoney;
        this.verifyCode = verifyCode;
        this.use_end_time = use_end_time;
        this.headImage = headImage;
        this.loginTime = loginTime;
        this.isLogout = isLogout;
        this.DateStatus = DateStatus;
        this.UserType = userType;
    }
}
