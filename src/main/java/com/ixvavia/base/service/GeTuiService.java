package com.ixvavia.base.service;

import com.igexin.sdk.PushService;

/**
 * 个推的用户推送服务
 */
public class GeTuiService extends PushService {
}
