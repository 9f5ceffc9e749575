/*
 * Splits an int into its low and high bytes, and rebuilds an unsigned 16-bit value from two bytes;
 * buildUint16(hiUint16(0x1234), loUint16(0x1234)) gives 0x1234.
 */
package com.ixvavia.base.utils;

/**
 * 16 位数的高低字节转换（固件升级用）。
 */
public class Conversion {

    public static byte loUint16(int v) {
        return (byte) (v & 0xFF);
    }

    public static byte hiUint16(int v) {
        return (byte) ((v >> 8) & 0xFF);
    }

    public static int buildUint16(byte hi, byte lo) {
        // Masking with 0xFF stops sign extension, so hi 0xFF and lo 0x80 give 65408, not a
        // negative number.
        return ((hi & 0xFF) << 8) | (lo & 0xFF);
    }
}
