/*
 * Receives a finished location as a LocationModel, or a failure message.
 */
package com.ixvavia.base.location;

/**
 * 定位结果回调。
 */
public interface LocationCompleteListener {
    void success(LocationModel locationModel);

    void fail(String msg);
}
