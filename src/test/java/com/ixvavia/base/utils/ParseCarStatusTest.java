/*
 * Feeds one status frame to the BLE parser as lowercase and to the server parser as uppercase hex
 * text, then compares the MachineState stored for user 7 and the current car. describe() renders
 * ten flags, then temperature, voltage, signal and GPS. Resetting to the default state between
 * parses shows the second parser writes every value itself, and the final count shows both update
 * one record.
 */
package com.ixvavia.base.utils;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.ixvavia.base.bean.MachineState;
import com.ixvavia.base.db.DaoUtils;
import com.ixvavia.base.db.GreenDaoUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A status frame from the car (BLE) and the same frame's hex text from the server give one stored state. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ParseCarStatusTest {

    // unlocked, engine, trunk, parking heater; lf door, P gear; rr window; -5 °C; 12.4 V; signal 25; gps 2
    private static final String FRAME = "55aabb8b2108fb7c1902000d0a";

    private static String describe(MachineState s) {
        return s.getCar_lock() + s.getCar_work() + s.getACC() + s.getCar_trunk() + s.getRab() + s.getLf_door_open()
                + s.getRf_door_open() + s.getPark_gear() + s.getRr_win_open() + s.getLf_win_open()
                + " " + s.getTemp() + " " + s.getVoltage() + " " + s.getGprs_signal() + " " + s.getGps_state();
    }

    private static MachineState stored() {
        // The stored state is keyed by user id 7 and the MAC, the pair that login and
        // setCurrentDevice establish.
        return DaoUtils.getInstance().getMachineStateDao().query(7L, "AA:00:00:00:00:01");
    }

    @Test
    public void bleFrameAndServerTextGiveTheSameState() {
        SessionManagerTest.login(7);
        SessionManager.getInstance().setCurrentDevice("AA:00:00:00:00:01", "car1");
        Application app = RuntimeEnvironment.getApplication();

        new ParseCarStatusMsgUtils(app).parseCarStatus(FRAME);
        assertEquals("1101110110 -5 124 -63 2", describe(stored()));

        // The default state overwrites the stored row, so describe reads all zeros, and the final
        // count of 1 shows no second row was added.
        DaoUtils.getInstance().getMachineStateDao().insert(MachineState.getDefaultState());
        assertEquals("0000000000 0 0 0 0", describe(stored()));
        new ParseNetCarStatusUtils(app).parseCarStatus(FRAME.toUpperCase(), false);
        assertEquals("1101110110 -5 124 -63 2", describe(stored()));
        assertEquals(1, GreenDaoUtils.getDaoSession().getMachineStateDao().count());
    }
}
