package com.ixvavia.base.ble;

import java.util.UUID;

/**
 * The module's write characteristic as a UUID (used by the firmware upgrade).
 */
public class BLEProfile {
    public static final UUID UUID_BLE_SHIELD_TX = UUID.fromString(BLEGattAttrs.BLE_SHIELD_TX);
}
