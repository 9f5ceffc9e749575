/*
 * Contract for an HTTP backend: cancel by tag, four request methods and a file download, each
 * reporting through an AHttpCallBack.
 */
package com.ixvavia.library.interf;

import com.ixvavia.library.http.AHttpCallBack;

import java.util.Map;

/**
 * 网络请求的实现约定，由 HttpRequestProxy 转发
 */
public interface IHttpRequest {
    /**
     * Cancels requests that were started with the given tag.
     */
    void cancel(Object tag);

    void get(String url, Object tag, Map<String, Object> params, Map<String, Object> header, AHttpCallBack aHttpCallBack);

    void post(String url, Object tag, Map<String, Object> params, Map<String, Object> header, AHttpCallBack aHttpCallBack, int readTimeoutSecond);

    void put(String url, Object tag, Map<String, Object> params, Map<String, Object> header, AHttpCallBack aHttpCallBack, int readTimeoutSecond);

    void delete(String url, Object tag, Map<String, Object> params, Map<String, Object> header, AHttpCallBack aHttpCallBack, int readTimeoutSecond);

    /**
     * path is where the file is written; OkHttpRequest uses fileName as the cancel tag.
     */
    void download(String url, String path, String fileName, AHttpCallBack aHttpCallBack);
}
