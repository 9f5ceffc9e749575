package com.ixvavia.base.ble;

import java.util.UUID;

/**
 * Services a module offers while in TI OAD (firmware image) mode.
 */
public class BLEGattInfo {
    public static final UUID OAD_SERVICE_UUID = UUID.fromString("f000ffc0-0451-4000-b000-000000000000");
    public static final UUID CC_SERVICE_UUID = UUID.fromString("f000ccc0-0451-4000-b000-000000000000");
}
