/*
 * Builds form maps for the account endpoints and sends them through HttpRequestProxy; results come
 * back only through the caller's AHttpCallBack. login, getCode, checkCode, register and changePwd
 * take every value as an argument and read no session data, so they work before login. The
 * profile, avatar, logoff and logout calls start from auth(), which reads the id and token from
 * SessionManager. SMS steps chain: getCode sends a code, and checkCode exchanges it for a smsToken
 * that changePwd or changePhone then sends.
 */
package com.ixvavia.base.newapi;

import com.ixvavia.base.utils.SessionManager;
import com.ixvavia.library.http.AHttpCallBack;
import com.ixvavia.library.http.HttpRequestProxy;
import com.ixvavia.library.http.ServerKeys;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Static wrappers for the /v1.0/user endpoints. Calls without a phone read userId and token from
 * SessionManager, so they need a logged-in user.
 */
public class UserApi {
    /**
     * 密码登录，返回UserInfo（含id和token）
     */
    public static void login(String phone, String password, String clientId, AHttpCallBack aHttpCallBack) {
        // The host is read from ServerKeys on every call rather than cached, so each request uses
        // the current value.
        final String url = ServerKeys.getHostAndPort() + "/v1.0/user/login";

        Map<String, Object> request = new HashMap<>();
        request.put("phone", phone);
        request.put("password", password);
        request.put("clientId", clientId);
        HttpRequestProxy.getInstance().post(url, "login", request, null, aHttpCallBack, 1);
    }

    /**
     * 获取短信验证码
     */
    public static void getCode(String mobile, AHttpCallBack aHttpCallBack) {
        final String url = ServerKeys.getHostAndPort() + "/v1.0/user/sms-code";

        Map<String, Object> request = new HashMap<>();
        request.put("phone", mobile);
        HttpRequestProxy.getInstance().post(url, "getCode", request, null, aHttpCallBack, 1);
    }

    /**
     * 校验验证码，成功返回smsToken
     */
    public static void checkCode(String mobile, String code, AHttpCallBack aHttpCallBack) {
        final String url = ServerKeys.getHostAndPort() + "/v1.0/user/sms-code/check";

        Map<String, Object> request = new HashMap<>();
        request.put("phone", mobile);
        request.put("code", code);
        HttpRequestProxy.getInstance().post(url, "checkCode", request, null, aHttpCallBack, 1);
    }

    /**
     * 注册，clientId是个推的cid
     */
    public static void register(String mobile, String code, String pwd, String clientId, AHttpCallBack aHttpCallBack) {
        final String url = ServerKeys.getHostAndPort() + "/v1.0/user/register";

        Map<String, Object> request = new HashMap<>();
        request.put("phone", mobile);
        request.put("code", code);
        request.put("password", pwd);
        request.put("clientId", clientId);
        // register sends the raw SMS code itself, not the smsToken that checkCode returns.
        HttpRequestProxy.getInstance().post(url, "register", request, null, aHttpCallBack, 1);
    }

    /**
     * 修改密码，type 1 为短信重置（smsToken），userId -1 表示未登录
     */
    public static void changePwd(int type, String smsToken, String mobile, String pwd, int userId, String token,
                                 String oldPassword, AHttpCallBack aHttpCallBack) {
        final String url = ServerKeys.getHostAndPort() + "/v1.0/user/password";

        // All seven fields are put whatever the type, so the caller must fill the ones it has no
        // value for, and any null is stored as a null map value.
        Map<String, Object> request = new HashMap<>();
        request.put("type", type);
        request.put("smsToken", smsToken);
        request.put("phone", mobile);
        request.put("password", pwd);
        request.put("userId", userId);
        request.put("token", token);
        request.put("oldPassword", oldPassword);
        HttpRequestProxy.getInstance().put(url, "changePwd", request, null, aHttpCallBack, 1);
    }

    /**
     * 修改昵称
     */
    public static void changeName(String name, AHttpCallBack aHttpCallBack) {
        // changeName, changePhone and changeGender all PUT to the same /user/info URL; they differ
        // only in the extra field and the request tag.
        Map<String, Object> request = auth();
        request.put("userName", name);
        HttpRequestProxy.getInstance().put(ServerKeys.getHostAndPort() + "/v1.0/user/info", "changeName", request, null, aHttpCallBack, 1);
    }

    /**
     * 更换手机号：新手机号及其验证码校验后的smsToken
     */
    public static void changePhone(String mobile, String smsToken, AHttpCallBack aHttpCallBack) {
        // auth() supplies the current session's credentials, while the new phone and its smsToken
        // come from the caller.
        Map<String, Object> request = auth();
        request.put("phone", mobile);
        request.put("smsToken", smsToken);
        HttpRequestProxy.getInstance().put(ServerKeys.getHostAndPort() + "/v1.0/user/info", "changePhone", request, null, aHttpCallBack, 1);
    }

    /**
     * 修改性别 1男 2女
     */
    public static void changeGender(int gender, AHttpCallBack aHttpCallBack) {
        Map<String, Object> request = auth();
        request.put("gender", gender);
        HttpRequestProxy.getInstance().put(ServerKeys.getHostAndPort() + "/v1.0/user/info", "changeGender", request, null, aHttpCallBack, 1);
    }

    /**
     * 上传头像：File 参数以 multipart 发送，成功返回avatarUrl
     */
    public static void uploadHeadImg(File file, AHttpCallBack aHttpCallBack) {
        Map<String, Object> request = auth();
        // The File object goes into the same map as the text fields, and nothing here reads or
        // checks the file before sending.
        request.put("file", file);
        HttpRequestProxy.getInstance().post(ServerKeys.getHostAndPort() + "/v1.0/user/avatar", "uploadHeadImg", request, null, aHttpCallBack, 1);
    }

    /**
     * 注销前检查
     */
    public static void logoffCheck(AHttpCallBack aHttpCallBack) {
        // This GET only runs the check; the account itself is removed by logoff's DELETE on
        // /v1.0/user.
        HttpRequestProxy.getInstance().get(ServerKeys.getHostAndPort() + "/v1.0/user/logoff", "logoffCheck", auth(), null, aHttpCallBack);
    }

    /**
     * 注销账号
     */
    public static void logoff(AHttpCallBack aHttpCallBack) {
        HttpRequestProxy.getInstance().delete(ServerKeys.getHostAndPort() + "/v1.0/user", "logoff", auth(), null, aHttpCallBack, 0);
    }

    /**
     * 退出登录
     */
    public static void logout(AHttpCallBack aHttpCallBack) {
        HttpRequestProxy.getInstance().post(ServerKeys.getHostAndPort() + "/v1.0/user/logout", "logout", auth(), null, aHttpCallBack, 1);
    }

    /**
     * Reads the session user on every call, and getUserInfo() is dereferenced with no null check,
     * so callers need a logged-in session.
     */
    private static Map<String, Object> auth() {
        Map<String, Object> request = new HashMap<>();
        request.put("userId", SessionManager.getInstance().getUserInfo().getId());
        request.put("token", SessionManager.getInstance().getUserInfo().getToken());
        return request;
    }
}
