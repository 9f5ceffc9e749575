/*
 * Turns bytes into uppercase hexadecimal text, two characters per byte with no separator.
 */
package com.ixvavia.library.utils;

public class EncryptUtils {
    private static final char[] HEX = "0123456789ABCDEF".toCharArray();

    /**
     * 字节数组转十六进制字符串，每字节两位，无分隔；null 返回 ""
     */
    public static String bytes2HexString(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        char[] out = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            // The mask after the shift drops the sign bits of negative bytes. The byte -1 (0xFF)
            // gives index 15 for both halves, so it becomes "FF".
            out[i * 2] = HEX[(bytes[i] >> 4) & 0x0F];
            out[i * 2 + 1] = HEX[bytes[i] & 0x0F];
        }
        return new String(out);
    }
}
