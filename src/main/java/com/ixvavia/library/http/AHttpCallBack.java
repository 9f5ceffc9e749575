/*
 * Callback contract for HTTP requests; subclasses must handle start, failure and success, while
 * progress and cancel default to no-ops.
 */
package com.ixvavia.library.http;

public abstract class AHttpCallBack {
    public abstract void onStart();

    public abstract void onFail(int code, String msg, String body);

    public abstract void onSuccess(String body, String msg);
    public void onProgress(long current, long total, boolean done) {
    }

    public void onCancel(){

    }
}
