package com.ixvavia.base.ble;

/**
 * 车载蓝牙模块的服务和特征 UUID。
 * SERVICE 为主服务；模块类型 0 用 TX 写入并接收通知，类型 1 写 TX_TWO、从 RX_TWO 接收通知。
 */
public interface BLEGattAttrs {
    String BLE_SHIELD_SERVICE = "0000fff0-0000-1000-8000-00805f9b34fb";
    String BLE_SHIELD_TX = "0000fff1-0000-1000-8000-00805f9b34fb";
    String BLE_SHIELD_RX = "0000fff2-0000-1000-8000-00805f9b34fb";
    String BLE_SHIELD_TX_TWO = "0000fff3-0000-1000-8000-00805f9b34fb";
    String BLE_SHIELD_RX_TWO = "0000fff4-0000-1000-8000-00805f9b34fb";
}
