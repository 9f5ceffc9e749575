package com.ixvavia.base.ble;

import java.util.UUID;

/**
 * The car module's characteristics as UUIDs, for code that looks them up directly.
 */
public final class BLEProfile {
    public static final UUID UUID_BLE_SHIELD_TX = UUID.fromString(BLEGattAttrs.BLE_SHIELD_TX);

    private BLEProfile() {
    }
}
