package com.galmetro.www;

import static org.junit.Assert.assertEquals;

import com.galmetro.www.ui.activity.MainActivity;

import org.junit.Test;

public class SmokeTest extends AppTest {
    @Test
    public void ownerLandsOnMain() {
        ownCar("13800000001", "AA:BB:CC:DD:EE:01", true);
        loginAs("13800000001");
        MainActivity main = startMain();
        assertEquals("AA:BB:CC:DD:EE:01", com.ixvavia.base.utils.SessionManager.getInstance().getLatestDeviceMac());
        System.out.println("OK " + main);
    }
}
