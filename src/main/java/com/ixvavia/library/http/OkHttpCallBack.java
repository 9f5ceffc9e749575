/*
 * Turns OkHttp's Callback events into AHttpCallBack calls, sorting each outcome into onSuccess or
 * onFail and posting every call to the main thread. Transport errors map to fixed negative codes.
 * HTTP 200 bodies are read as a JSON envelope with errorCode, message and responseData. Error code
 * 13002 sends an app-scoped token broadcast instead of a callback. Failed statuses that fall
 * outside 4xx and 5xx are written to a debug log, with the request body's Token field removed.
 */
package com.ixvavia.library.http;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.ixvavia.library.R;
import com.ixvavia.library.utils.ApplicationUtils;
import com.ixvavia.library.utils.FileUtils;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.nio.charset.Charset;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;
import org.json.JSONObject;

public class OkHttpCallBack implements Callback {
    /**
     * OkHttp may run onFailure and onResponse on a worker thread; posting through this main-looper
     * handler moves every AHttpCallBack call onto the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * May be null; each delivery checks it before calling.
     */
    private AHttpCallBack aHttpCallBack;

    public OkHttpCallBack(AHttpCallBack aHttpCallBack) {
        this.aHttpCallBack = aHttpCallBack;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        // A cancelled call produces no callback at all, not even onCancel, and is not logged.
        if (call.isCanceled()) { // 取消返回
            return;
        }
        e.printStackTrace();
        FileUtils.saveDebugInfo(e.toString(),"black_cat_ble.log");
        if (aHttpCallBack != null) {
            mHandler.post(() -> {
                try {
                    // Codes by exception type: ConnectException gives -100, either timeout gives
                    // -101, UnknownHostException gives -103, and anything else gives -102; for
                    // example, a failed DNS lookup yields -103. Exceptions thrown by the callback
                    // are swallowed.
                    if (e instanceof ConnectException) {
                        aHttpCallBack.onFail(-100, ApplicationUtils.getApp().getString(R.string.http_server_connect_failed), null);
                    } else if (e instanceof ConnectTimeoutException || e instanceof SocketTimeoutException) {
                        aHttpCallBack.onFail(-101, ApplicationUtils.getApp().getString(R.string.http_request_time_out), null);
                    } else if (e instanceof UnknownHostException) {
                        aHttpCallBack.onFail(-103, "无法连接到服务器，请检查网络", null);
                    } else {
                        aHttpCallBack.onFail(-102, "请求错误，请检查网络", null);
                    }
                } catch (Exception ex) {
                }
            });
        }
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        String msg = null;
        String body = null;
        if (response.isSuccessful()) {
            String data = null;
            body = null;
            // Starts as the HTTP status and may be replaced by the envelope's errorCode below.
            int code = 0;
            ResponseBody responseBody = response.body();
            code = response.code();
            if (responseBody != null) {
                data = responseBody.string();
                body = data;
                // Only status 200 is parsed as an envelope; another 2xx status, such as 204, skips
                // to onFail with that status and the raw body.
                if (code == 200) {
                    try {
                        JSONObject json = new JSONObject(data);
                        if (json.has("errorCode")) {
                            // If errorCode is absent, code stays 200, and the response goes to
                            // onFail with code 200 rather than to onSuccess.
                            code = json.getInt("errorCode");
                        }
                        msg = json.optString("message");
                        if (code == 0) {
                            // optString returns the JSON text of an object value and an empty
                            // string when the key is missing. For example,
                            // {"errorCode":0,"message":"ok","responseData":{"id":1}} delivers
                            // {"id":1} and "ok".
                            String responseData = json.optString("responseData");
                            String message = msg;
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if(aHttpCallBack!=null){
                                        try {
                                            aHttpCallBack.onSuccess(responseData, message);
                                        }catch (Exception e){
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            });
                            // Returning here keeps the onFail post below from also running.
                            return;
                        } else if (code == 13002) { // token错误 发送广播
                            Log.e("OkHttp","token error");
                            Intent intent = new Intent("action_token_error");
                            // Setting the package limits delivery to receivers inside this app;
                            // neither onSuccess nor onFail is called for this code.
                            intent.setPackage(ApplicationUtils.getApp().getPackageName());
                            ApplicationUtils.getApp().sendBroadcast(intent);
                            return;
                        }
                    } catch (JSONException e) {
                        // The body was not valid JSON, or errorCode was not an int; code keeps the
                        // value it had, and the raw body still reaches onFail.
                        msg = ApplicationUtils.getApp().getString(R.string.http_json_error);
                        e.printStackTrace();
                    }
                }
            }
            // Reached for a 2xx status other than 200, a missing body, a nonzero errorCode other
            // than 13002, or a parse failure. With no body, both msg and body stay null.
            int errorCodeFromServer = code;
            String errorMsgFromServer = msg;
            String errorBodyFromServer = body;
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (aHttpCallBack != null) {
                            aHttpCallBack.onFail(errorCodeFromServer, errorMsgFromServer, errorBodyFromServer);
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });
        } else {
            // Default message for statuses outside 200–299; a 5xx or 4xx status replaces it, so
            // for example 503 gives the server-error text and 304 keeps this default.
            msg = ApplicationUtils.getApp().getString(R.string.http_unkonw_error);
            int code = response.code();
            if (code >= 500 && code < 600) {
                if (code == 504) {
                    msg = ApplicationUtils.getApp().getString(R.string.http_request_time_out);
                } else {
                    msg = "服务器异常";
                }
            } else if (code >= 400 && code < 500) {
                msg = "请求失败，请检查应用是否是最新版本";
            }
            String errorMsgFromServer = msg;
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (aHttpCallBack != null) {
                            aHttpCallBack.onFail(code, errorMsgFromServer, null);
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });
            // Matches only when msg is still the default, that is, when the status is outside
            // 400–599.
            if(ApplicationUtils.getApp().getString(R.string.http_unkonw_error).equals(msg)){
                FileUtils.saveDebugInfo(response.request().url() + "==http error msg:" + msg + " code:" + code, "black_cat_push.log");
                String resultvalue = "";
                // requests without a body (e.g. GET) have nothing to dump
                if (response.request().body() != null) {
                    // Copies the request body into a buffer so it can be read back as UTF-8 text
                    // for the log.
                    Buffer buffer = new Buffer();
                    response.request().body().writeTo(buffer);
                    resultvalue=buffer.readString(Charset.forName("UTF-8"));
                }
                try {
                    // Text that is not JSON, including an empty result when the request had no
                    // body, makes this throw; the text is then logged unchanged.
                    JSONObject jsonObject=new JSONObject(resultvalue);
                    jsonObject.remove("Token");
                    resultvalue=jsonObject.toString();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                FileUtils.saveDebugInfo(response.request().tag() + "==http error msg:" + msg + " code:" + code+"==>"+resultvalue, "black_cat_push.log");
            }
            // Closes the response here because this branch never read its body.
            response.close();
        }
    }
}
