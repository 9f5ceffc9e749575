/*
 * Process-wide singleton that forwards every HTTP call to an IHttpRequest supplied once through
 * init; getInstance throws until init has run. Before delegating, get, post, put and delete
 * replace a null params map with an empty one, and post, put and delete also ensure a header map
 * exists and set "Connection: close" on it. Download passes its arguments through untouched, and
 * cancel hides any exception the delegate throws.
 */
package com.ixvavia.library.http;

import com.ixvavia.library.interf.IHttpRequest;

import java.util.HashMap;
import java.util.Map;

public class HttpRequestProxy implements IHttpRequest {

    /**
     * Set only by init and read by getInstance; stays null until init is called.
     */
    private static HttpRequestProxy mHttpRequestProxy;
    private IHttpRequest mHttpRequest;

    private HttpRequestProxy(IHttpRequest httpRequest) {
        mHttpRequest = httpRequest;
    }

    public static HttpRequestProxy getInstance() {
        if (mHttpRequestProxy == null) {
            // Calling getInstance before init fails fast here instead of with a null delegate
            // later.
            throw new NullPointerException("HttpRequestProxy not initialization");
        }
        return mHttpRequestProxy;
    }

    public static void init(IHttpRequest httpRequest) {
        // A second init is ignored, so the first delegate stays in use for the life of the
        // process.
        if (mHttpRequestProxy != null) {
            return;
        }
        mHttpRequestProxy = new HttpRequestProxy(httpRequest);
    }

    @Override
    public void cancel(Object tag) {
        // Any exception from the delegate is dropped, so cancel never throws to its caller.
        try {
            mHttpRequest.cancel(tag);
        } catch (Exception ex) {

        }
    }

    @Override
    public void get(String url, Object tag, Map<String, Object> params, Map<String, Object> header, AHttpCallBack aHttpCallBack) {
        // Unlike post, put and delete, get leaves the header map as given, which may be null.
        if (params == null) {
            params = new HashMap<>();
        }
        mHttpRequest.get(url, tag, params, header, aHttpCallBack);
    }

    @Override
    public void post(String url, Object tag, Map<String, Object> params, Map<String, Object> header, AHttpCallBack aHttpCallBack, int readTimeoutSecond) {
        if (header == null) {
            header = new HashMap<>();
        }
        // This overwrites any Connection value the caller set and writes into the caller's own map
        // when one was passed.
        header.put("Connection", "close");
        if (params == null) {
            params = new HashMap<>();
        }
        mHttpRequest.post(url, tag, params, header, aHttpCallBack, readTimeoutSecond);
    }

    @Override
    public void put(String url, Object tag, Map<String, Object> params, Map<String, Object> header, AHttpCallBack aHttpCallBack, int readTimeoutSecond) {
        if (header == null) {
            header = new HashMap<>();
        }
        header.put("Connection", "close");
        if (params == null) {
            params = new HashMap<>();
        }
        mHttpRequest.put(url, tag, params, header, aHttpCallBack, readTimeoutSecond);
    }

    @Override
    public void delete(String url, Object tag, Map<String, Object> params, Map<String, Object> header, AHttpCallBack aHttpCallBack, int readTimeoutSecond) {
        if (header == null) {
            header = new HashMap<>();
        }
        header.put("Connection", "close");
        if (params == null) {
            params = new HashMap<>();
        }
        mHttpRequest.delete(url, tag, params, header, aHttpCallBack, readTimeoutSecond);
    }

    @Override
    public void download(String url, String path, String fileName, AHttpCallBack aHttpCallBack) {
        mHttpRequest.download(url, path, fileName, aHttpCallBack);
    }
}
