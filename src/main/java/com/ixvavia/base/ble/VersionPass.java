package com.ixvavia.base.ble;

/**
 * 联网版握手口令（net pass）。
 */
public final class VersionPass {

    /**
     * 口令为 ASCII 文本 "netp" 加上车辆 MAC 的 12 位大写十六进制数字（去掉冒号），
     * 例如 MAC AA:BB:CC:DD:EE:FF 得到 "netpAABBCCDDEEFF"。模块校验通过回复 "netp ok"。
     */
    public static byte[] versionPass(String mac) {
        return ("netp" + (mac == null ? "" : mac.replace(":", "").toUpperCase())).getBytes();
    }
}
