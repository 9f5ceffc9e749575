/*
 * Reads the server base address from the server_host string resource through the application
 * context.
 */
package com.ixvavia.library.http;

import com.ixvavia.library.R;
import com.ixvavia.library.utils.ApplicationUtils;

/**
 * 服务器地址
 */
public class ServerKeys {

    /**
     * scheme://host:port，末尾没有 "/"，取自字符串资源 server_host
     */
    public static String getHostAndPort() {
        return ApplicationUtils.getApp().getString(R.string.server_host);
    }
}
