/*
 * Drives the home screen against a simulated car module that answers under the owned car's MAC,
 * and checks control over Bluetooth from end to end. Each test starts with a car registered to the
 * phone as paid, a logged-in user and the module installed. connect starts MainActivity and binds
 * BLEService, and the looper is then advanced in whole seconds so that timed keepalives, commands
 * and reconnects run. Commands go through confirm. Outcomes are read from the module's flags, from
 * the selected state of the home screen's controls and, for the lost-link case, from the server's
 * record of the car.
 */
package com.galmetro.www.ble;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.media.MediaPlayer;
import android.os.Looper;

import com.galmetro.www.AppTest;
import com.galmetro.www.R;
import com.galmetro.www.ui.activity.MainActivity;
import com.ixvavia.base.ble.BLEService;
import com.ixvavia.base.db.DaoUtils;
import com.ixvavia.base.utils.HintUtils;
import com.ixvavia.base.utils.HomeUtil;
import com.ixvavia.base.utils.SessionManager;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import car.CarModule;

/** A logged-in owner near the car: the app connects to its Bluetooth module and controls it over BLE. */
public class BleControlTest extends AppTest {
    private static final String PHONE = "13800000001", MAC = "AA:BB:CC:DD:EE:01";
    /**
     * The simulated module, installed fresh before each test; tests set its flags (locked,
     * inRange, refuseHandshake) to shape how it behaves and read its flags and connection count
     * afterwards.
     */
    private CarModule car;
    /**
     * Assigned only by connect, so any test that calls confirm or reads the home views must
     * connect first.
     */
    private MainActivity main;

    @Before
    public void nearCar() {
        // The car is registered to the phone and the user is logged in before the module is
        // installed under the same MAC, so the app's stored car matches the module it will find.
        ownCar(PHONE, MAC, true);
        loginAs(PHONE);
        car = CarModule.install(RuntimeEnvironment.getApplication(), MAC);
    }

    /** Starts the home screen; Android creates the service MainActivity binds and the link comes up. */
    private void connect() {
        Application app = RuntimeEnvironment.getApplication();
        main = startMain();
        idle(5);
        // Robolectric records bindService calls without creating the service, so this only checks
        // that MainActivity asked for a binding; the next line creates and binds BLEService
        // itself.
        assertFalse("BLEService bound", shadowOf(app).getBoundServiceConnections().isEmpty());
        Robolectric.buildService(BLEService.class).create().bind();
        // Three more seconds of looper time let the scan, connection and handshake run before a
        // test acts.
        idle(3);
    }

    /**
     * idleFor moves the looper clock forward and runs every task posted up to that point, so
     * idle(12) also runs keepalives timed within those twelve seconds.
     */
    private static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /**
     * Taps the control, accepts the confirmation dialog it opens through its positive button, then
     * allows one second for the command and the car's reply; the click goes to whichever dialog
     * was shown last.
     */
    private void confirm(int id) {
        click(main, id);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
        idle(1);
    }

    @Test
    public void locksUnlocksAndOpensTrunkOverBle() {
        // A copy-on-write list, so the create listener can add players while waitFor streams over
        // the list.
        List<MediaPlayer> players = new CopyOnWriteArrayList<>();
        // Every source reports a 100 ms duration and no preparation delay, so ShadowMediaPlayer
        // can prepare any sound the app plays.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        // The car starts unlocked so that the lock command has a visible effect.
        car.locked = false;
        connect();
        // Twelve seconds pass with no commands; the link still being up afterwards shows that
        // keepalives alone hold it.
        idle(12);
        assertTrue("kept by keepalives", SessionManager.getInstance().isConnected());
        assertTrue(main.findViewById(R.id.tv_ble).isSelected());

        confirm(R.id.tv_lock);
        assertTrue(car.locked);
        assertTrue(main.findViewById(R.id.tv_lock).isSelected());
        // Waits until one of the created players was given the lock-success sound.
        waitFor(() -> players.stream().anyMatch(p -> shadowOf(p).getSourceResId() == R.raw.car_lock_success));
        confirm(R.id.tv_unlock);
        assertFalse(car.locked);
        assertTrue(main.findViewById(R.id.tv_unlock).isSelected());
        confirm(R.id.tv_trunk);
        assertTrue(car.trunk);
        assertTrue(main.findViewById(R.id.tv_trunk).isSelected());
        // The server's car was never marked unlocked, so the unlock went over Bluetooth only.
        assertFalse(server.car(MAC).unlocked);
    }

    @Test
    public void voiceHintsInQuickSuccessionLeaveOnePlayerPlaying() {
        List<MediaPlayer> players = new CopyOnWriteArrayList<>();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        HintUtils.getInstance().playVoice(HintUtils.IVoiceType.CAR_LOCK_OPERATION_SUCCESS, false);
        HintUtils.getInstance().playVoice(HintUtils.IVoiceType.TRUNK_STATUS, true);
        // Two hints played back to back must leave exactly two players, one started and one
        // already ended.
        waitFor(() -> players.size() == 2 && players.stream().anyMatch(p -> shadowOf(p).getState() == ShadowMediaPlayer.State.STARTED)
                && players.stream().anyMatch(p -> shadowOf(p).getState() == ShadowMediaPlayer.State.END));
    }

    @Test
    public void bleCommandForACarWithNoStoredRecordIsRefused() {
        connect();
        // Deleting every stored car removes the record the command needs, so sendBlueRemoteControl
        // returns false and, a second later, the trunk flag is still false.
        DaoUtils.getInstance().getUserCarDao().deleteAll();
        assertFalse(new HomeUtil(main).sendBlueRemoteControl(6));
        idle(1);
        assertFalse(car.trunk);
    }

    @Test
    public void lostLinkSendsTheNextCommandToTheServer() {
        connect();
        car.dropLink();
        // Six seconds let the app notice the dropped link, which clears the selected state of
        // tv_ble.
        idle(6);
        assertFalse(main.findViewById(R.id.tv_ble).isSelected());
        confirm(R.id.tv_unlock);
        // With no link, the unlock reaches the server's record while the module stays locked.
        waitFor(() -> server.car(MAC).unlocked);
        assertTrue(car.locked);
        car.inRange = true;
        // Once the module is back in range, eight seconds are enough for the app to connect again.
        idle(8);
        assertTrue("reconnected", SessionManager.getInstance().isConnected());
    }

    @Test
    public void wrongHandshakeIsRefusedAndTheAppDisconnects() {
        car.refuseHandshake = true;
        connect();
        // Polls one second at a time, for at most 30 seconds, until the module has seen a second
        // connection attempt.
        for (int i = 0; i < 30 && car.connections < 2; i++) idle(1);
        // It never gets past the handshake; it drops the link and tries again.
        assertFalse(SessionManager.getInstance().getState().compare(SessionManager.BLEDeviceState.NET_VERSION_OK));
        assertTrue(car.connections > 1);
        assertFalse(main.findViewById(R.id.tv_ble).isSelected());
    }
}
