/*
 * Turns a status frame into the stored MachineState. toBytes converts the hex text, and decode
 * maps the frame's bits onto state fields. saveState merges them into the current car's row and
 * posts refresh events, and playConfirmed then checks whether the new state completes a pending
 * control command. parseCarStatus runs these steps in that order. decode reads only bytes 3 to 9,
 * so the header and tail bytes are not checked here.
 */
package com.ixvavia.base.utils;

import android.content.Context;

import com.ixvavia.base.bean.MachineState;
import com.ixvavia.base.db.DaoUtils;
import com.ixvavia.base.event.CarProtectEvent;
import com.ixvavia.base.event.MessageEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 车辆状态帧（蓝牙通知；服务器的 machineState 是同一帧的十六进制文本），共 13 字节：
 * <pre>
 * 字节 0-2   55 AA BB 帧头
 * 字节 3     标志：bit0 未锁（car_lock "1" 未锁，"0" 已锁），bit1 发动机运行（car_work），bit2 ACC 开，
 *            bit3 后备箱开（car_trunk），bit4 寻车中（car_find），bit5 车灯开（car_light），bit6 引擎盖开（hood），
 *            bit7 驻车加热（rab）
 * 字节 4     车门：bit0 左前门开，bit1 右前门，bit2 左后门，bit3 右后门，bit4 天窗开（roof_open），bit5 P 档（park_gear），
 *            bit6 车辆行驶中（car_moving），bit7 设防（on_defend）
 * 字节 5     车窗：bit0 左前窗开，bit1 右前窗，bit2 左后窗，bit3 右后窗
 * 字节 6     温度，有符号，单位 °C
 * 字节 7     电压，单位 0.1 V
 * 字节 8     GPRS 信号 0..31（存为 dBm：-113 + 2 × 信号）
 * 字节 9     GPS 状态（2 为已定位）
 * 字节 10    保留
 * 字节 11-12 0D 0A 帧尾
 * </pre>
 * 状态字段为字符串 "1"（是）/ "0"（否）。
 */
public class ParseCarStatusMsgUtils {

    public ParseCarStatusMsgUtils(Context context) {
    }

    /**
     * 解析蓝牙收到的状态帧（小写十六进制文本）。
     */
    public void parseCarStatus(String hex) {
        // saveState returns null when logged out, before any decoding, so playConfirmed runs only
        // after a stored update.
        MachineState state = saveState(toBytes(hex));
        if (state != null) {
            playConfirmed(state);
        }
    }

    /**
     * 状态确认了待完成的控制（SessionManager 的 controlType：5 锁车，4 解锁，6/7 开/关后备箱，3/2 开/关车窗，
     * 9/0 启动，1 熄火）时播放对应提示音，控制结束（-1）。
     */
    private static void playConfirmed(MachineState state) {
        int type = SessionManager.getInstance().getControlType();
        String value;
        int voice;
        switch (type) {
            case 4: case 5: value = state.getCar_lock(); voice = HintUtils.IVoiceType.CAR_LOCK_OPERATION_SUCCESS; break;
            case 6: case 7: value = state.getCar_trunk(); voice = HintUtils.IVoiceType.TRUNK_STATUS; break;
            // Window commands are confirmed by the left front window alone.
            case 3: case 2: value = state.getLf_win_open(); voice = HintUtils.IVoiceType.CAR_WINDOW; break;
            case 9: case 0: value = state.getCar_work(); voice = HintUtils.IVoiceType.CAR_START_SUCCESS; break;
            case 1: value = state.getCar_work(); voice = HintUtils.IVoiceType.CAR_STOP; break;
            default: return;
        }
        // open marks the commands whose success shows as "1" (unlock, open trunk, open window,
        // start); for lock, close and stop, the expected value is "0".
        boolean open = type == 4 || type == 6 || type == 3 || type == 9 || type == 0;
        // Example: controlType 5 (lock) gives open false, so a car_lock of "0" matches, resets the
        // type to -1 and plays the lock voice with false. A car_lock of "1" leaves the command
        // pending for a later frame.
        if (open == "1".equals(value)) {
            SessionManager.getInstance().setControlType(-1);
            HintUtils.getInstance().playVoice(voice, open);
        }
    }

    private static String bit(byte b, int n) {
        // Shifting and then masking keeps bit n alone, so the byte's sign does not matter;
        // bit((byte) 0x81, 7) and bit((byte) 0x81, 0) are both "1".
        return ((b >> n) & 1) == 1 ? "1" : "0";
    }

    /**
     * 按帧格式把状态写入 state。
     */
    static void decode(byte[] frame, MachineState state) {
        state.setCar_lock(bit(frame[3], 0));
        state.setCar_work(bit(frame[3], 1));
        state.setACC(bit(frame[3], 2));
        state.setCar_trunk(bit(frame[3], 3));
        state.setCar_find(bit(frame[3], 4));
        state.setCar_light(bit(frame[3], 5));
        state.setHood(bit(frame[3], 6));
        state.setRab(bit(frame[3], 7));
        state.setLf_door_open(bit(frame[4], 0));
        state.setRf_door_open(bit(frame[4], 1));
        state.setLr_door_open(bit(frame[4], 2));
        state.setRr_door_open(bit(frame[4], 3));
        state.setRoof_open(bit(frame[4], 4));
        state.setPark_gear(bit(frame[4], 5));
        state.setCar_moving(bit(frame[4], 6));
        state.setOn_defend(bit(frame[4], 7));
        state.setLf_win_open(bit(frame[5], 0));
        state.setRf_win_open(bit(frame[5], 1));
        state.setLr_win_open(bit(frame[5], 2));
        state.setRr_win_open(bit(frame[5], 3));
        // Temperature keeps the byte's sign: 0xF6 is stored as -10.
        state.setTemp(frame[6]);
        // Voltage is read unsigned: 0x7D is stored as 125, meaning 12.5 V.
        state.setVoltage(frame[7] & 0xFF);
        // A raw value of 31 gives -113 + 62 = -51 dBm, and a raw 0 gives -113.
        state.setGprs_signal(-113 + 2 * (frame[8] & 0xFF));
        // The GPS code is stored as decimal text, so a raw 2 becomes "2".
        state.setGps_state(String.valueOf(frame[9] & 0xFF));
    }

    /**
     * 更新当前用户当前车辆的状态并通知界面刷新。
     */
    static MachineState saveState(byte[] frame) {
        if (!SessionManager.getInstance().isLogin()) {
            return null;
        }
        // The row is keyed by user id and latest device mac, so every frame updates the session's
        // current car.
        MachineState state = DaoUtils.getInstance().getMachineStateDao().query(
                SessionManager.getInstance().getUserInfo().getId(), SessionManager.getInstance().getLatestDeviceMac());
        if (state == null) {
            // With no stored row, the defaults supply the fields that the frame does not carry.
            state = MachineState.getDefaultState();
        }
        decode(frame, state);
        DaoUtils.getInstance().getMachineStateDao().insert(state);
        // Listeners are notified only after the insert, so they read the new values.
        EventBus.getDefault().post(new MessageEvent("", "car_state_update"));
        EventBus.getDefault().post(new CarProtectEvent("1".equals(state.getRab()) ? 1 : 0));
        return state;
    }

    /**
     * 字节转小写十六进制文本，无分隔符。
     */
    public static String bytesToHexString(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            // Masking with 0xFF keeps the value positive, so byte -1 prints as ff instead of
            // ffffffff.
            sb.append(String.format("%02x", b & 0xFF));
        }
        return sb.toString();
    }

    /**
     * 十六进制文本转字节，如 "AABBCCDDEEFF" 得到 6 个字节。
     */
    public static byte[] toBytes(String hex) {
        // The length is halved with integer division, so an odd trailing character is dropped:
        // "abc" gives the single byte 0xab.
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            // Each pair of characters is parsed in base 16, so a non-hex pair throws
            // NumberFormatException.
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }
}
