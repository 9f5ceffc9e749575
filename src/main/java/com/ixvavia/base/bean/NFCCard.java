/*
 * Holds a key id and name in public fields with no accessors.
 */
package com.ixvavia.base.bean;

/**
 * NFC 电子钥匙卡。
 */
public class NFCCard {
    public String key_id;
    public String key_name;
}
