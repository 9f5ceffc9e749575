/*
 * Sends HTTP requests through one OkHttpClient with 15-second connect, read and write timeouts.
 * Each request gets its URL, cancel tag and headers from request(), then send() fires onStart and
 * enqueues it with OkHttpCallBack. GET puts params in the query string; POST, PUT and DELETE take
 * a JSON or multipart body from body(). download streams to a file itself and posts its progress
 * and results through a main-looper Handler.
 */
package com.ixvavia.library.http;

import android.os.Handler;
import android.os.Looper;

import com.ixvavia.library.interf.IHttpRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * OkHttp 实现：GET 参数放在查询串；POST/PUT/DELETE 以 JSON 对象作为请求体，
 * 参数里有 File 时改用 multipart 上传。结果交给 OkHttpCallBack。
 */
public class OkHttpRequest implements IHttpRequest {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final MediaType STREAM = MediaType.parse("application/octet-stream");
    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .writeTimeout(15, TimeUnit.SECONDS)
            .build();
    /**
     * The main looper puts download callbacks on the UI thread, though OkHttp calls back on worker
     * threads.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void cancel(Object tag) {
        // Both lists are scanned because a call moves from queued to running when it starts; a
        // null tag cancels nothing.
        for (Call call : client.dispatcher().queuedCalls()) {
            if (tag != null && tag.equals(call.request().tag())) call.cancel();
        }
        for (Call call : client.dispatcher().runningCalls()) {
            if (tag != null && tag.equals(call.request().tag())) call.cancel();
        }
    }

    @Override
    public void get(String url, Object tag, Map<String, Object> params, Map<String, Object> header, AHttpCallBack aHttpCallBack) {
        HttpUrl.Builder urlBuilder = HttpUrl.get(url).newBuilder();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            urlBuilder.addQueryParameter(entry.getKey(), String.valueOf(entry.getValue()));
        }
        send(request(urlBuilder.build().toString(), tag, header).get(), aHttpCallBack);
    }

    // readTimeoutSecond（POST/PUT 为 1，DELETE 为 0）不作超时用，统一使用 client 的超时
    @Override
    public void post(String url, Object tag, Map<String, Object> params, Map<String, Object> header, AHttpCallBack aHttpCallBack, int readTimeoutSecond) {
        send(request(url, tag, header).post(body(params)), aHttpCallBack);
    }

    @Override
    public void put(String url, Object tag, Map<String, Object> params, Map<String, Object> header, AHttpCallBack aHttpCallBack, int readTimeoutSecond) {
        send(request(url, tag, header).put(body(params)), aHttpCallBack);
    }

    @Override
    public void delete(String url, Object tag, Map<String, Object> params, Map<String, Object> header, AHttpCallBack aHttpCallBack, int readTimeoutSecond) {
        send(request(url, tag, header).delete(body(params)), aHttpCallBack);
    }

    /**
     * 把文件下载到 path（完整文件路径）；进度、成功、失败都在主线程回调
     */
    @Override
    public void download(String url, String path, String fileName, AHttpCallBack aHttpCallBack) {
        // onStart runs on the caller's thread before the call is queued.
        if (aHttpCallBack != null) aHttpCallBack.onStart();
        // The file name is the tag, so cancel(fileName) stops this download.
        client.newCall(new Request.Builder().url(url).tag(fileName).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // -102 marks network and file errors, apart from the HTTP status codes passed for
                // non-2xx responses.
                handler.post(() -> aHttpCallBack.onFail(-102, e.toString(), null));
            }

            @Override
            public void onResponse(Call call, Response response) {
                if (!response.isSuccessful()) {
                    handler.post(() -> aHttpCallBack.onFail(response.code(), response.message(), null));
                    return;
                }
                // -1 when the length is unknown; percent then stays -1, equal to lastPercent, so
                // no progress is posted.
                long total = response.body().contentLength();
                long current = 0;
                int lastPercent = -1;
                try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(path)) {
                    byte[] buffer = new byte[8192];
                    int len;
                    while ((len = in.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                        current += len;
                        // Progress is posted only when the whole percent changes, e.g. total 20000
                        // with full 8192-byte reads posts 40, 81 and 100.
                        int percent = total > 0 ? (int) (current * 100 / total) : -1;
                        if (percent != lastPercent) {
                            lastPercent = percent;
                            // The lambda runs later and can only capture an effectively final
                            // value, so current is copied.
                            final long downloaded = current;
                            handler.post(() -> aHttpCallBack.onProgress(downloaded, total, false));
                        }
                    }
                } catch (IOException e) {
                    handler.post(() -> aHttpCallBack.onFail(-102, e.toString(), null));
                    return;
                }
                handler.post(() -> aHttpCallBack.onSuccess(path, null));
            }
        });
    }

    private Request.Builder request(String url, Object tag, Map<String, Object> header) {
        Request.Builder builder = new Request.Builder().url(url).tag(tag);
        if (header != null) {
            for (Map.Entry<String, Object> entry : header.entrySet()) {
                // header replaces any earlier value of the same name; values must be non-null
                // because toString is called on them.
                builder.header(entry.getKey(), entry.getValue().toString());
            }
        }
        return builder;
    }

    private RequestBody body(Map<String, Object> params) {
        for (Object value : params.values()) {
            // A single File anywhere in params switches the whole body to multipart.
            if (value instanceof File) return multipart(params);
        }
        // Otherwise the whole map becomes one JSON object, e.g. {"a":1}; params must not be null.
        return RequestBody.create(JSON, new JSONObject(params).toString());
    }

    private RequestBody multipart(Map<String, Object> params) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            if (entry.getValue() instanceof File) {
                File file = (File) entry.getValue();
                // Files become octet-stream parts under their own file name; other values become
                // text fields via String.valueOf.
                builder.addFormDataPart(entry.getKey(), file.getName(), RequestBody.create(STREAM, file));
            } else {
                builder.addFormDataPart(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        return builder.build();
    }

    private void send(Request.Builder builder, AHttpCallBack aHttpCallBack) {
        if (aHttpCallBack != null) aHttpCallBack.onStart();
        client.newCall(builder.build()).enqueue(new OkHttpCallBack(aHttpCallBack));
    }
}
