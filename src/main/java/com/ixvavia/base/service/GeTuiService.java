package com.ixvavia.base.service;

import com.igexin.sdk.PushService;

/**
 * The push SDK's own service, started by PushManager.initialize; the SDK does its work in it.
 */
public class GeTuiService extends PushService {
}
