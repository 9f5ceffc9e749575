/*
 * Exercises MainActivity against the test server with no car in Bluetooth range. It covers locking
 * from Home, unlock-and-start after choosing an auto-off time on Home and on the Car tab, seat
 * heating and air conditioning, and switching the current car in the title popup. It also covers a
 * deputy accepting an offer, membership prompts for an unpaid car, the voice-warning setting, and
 * what leaving or closing the screen stops. Before each test a BLEService is created and
 * registered as the binder MainActivity receives when it binds; it is destroyed after each test.
 * The helpers tap the latest dialog or a tagged dialog fragment and then run the looper, and reads
 * of the server's car are made while holding the server's monitor.
 */
package com.galmetro.www.main;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.galmetro.server.Model;
import com.galmetro.www.AppTest;
import com.galmetro.www.R;
import com.galmetro.www.ui.activity.MainActivity;
import com.galmetro.www.ui.activity.user.carset.CarSettingActivity;
import com.galmetro.www.ui.fragment.CarFragment;
import com.galmetro.www.ui.fragment.HomeFragment;
import com.ixvavia.base.bean.MachineState;
import com.ixvavia.base.bean.UserCar;
import com.ixvavia.base.ble.BLEService;
import com.ixvavia.base.db.DaoUtils;
import com.ixvavia.base.db.GreenDaoUtils;
import com.ixvavia.base.utils.SessionManager;
import com.ixvavia.library.utils.SPUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Map;

public class MainScreenTest extends AppTest {
    private static final String PHONE = "13800000001", MAC = "AA:BB:CC:DD:EE:01";
    private ServiceController<BLEService> ble;

    /** MainActivity binds BLEService; here the service runs as BIND_AUTO_CREATE makes it on a phone (no car nearby). */
    @Before
    public void bleServiceRuns() {
        Application app = RuntimeEnvironment.getApplication();
        ble = Robolectric.buildService(BLEService.class).create();
        // Any bindService call for BLEService now delivers the binder this created service
        // returns, so MainActivity talks to a running service.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BLEService.class), ble.get().onBind(null));
    }

    @After
    public void stopBleService() {
        // Destroying it ends this test's service so that the next test creates its own.
        ble.destroy();
    }

    /** Presses the positive button of the dialog on top. */
    static void confirm() {
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
        // Runs the work the tap posted without moving the clock forward.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String latestDialogText() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txt_msg)).getText().toString();
    }

    /** Taps a view of the dialog fragment shown under that tag. */
    static void tapIn(MainActivity main, String tag, int id) {
        ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag(tag)).getDialog().findViewById(id).performClick();
        // Throws if no fragment with that tag is shown or it has no dialog; after the tap, the
        // looper runs what the tap posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Object setting(String key) {
        // Reads under the server's monitor, so the read waits for any server code holding that
        // same lock.
        synchronized (server) {
            return server.car(MAC).settings.get(key);
        }
    }

    @Test
    public void homeLocksTheCarAndShowsItAfterThePoll() {
        Model.Car car = ownCar(PHONE, MAC, true);
        // The car starts unlocked, so the lock control starts unselected and the change can be
        // seen.
        car.unlocked = true;
        loginAs(PHONE);
        MainActivity main = startMain();
        TextView lock = main.findViewById(R.id.tv_lock);
        assertFalse(lock.isSelected());
        click(main, R.id.tv_lock);
        confirm();
        // The car is locked on the server, but the control changes only once five seconds of
        // looper time let the status poll bring the new state back.
        waitFor(() -> { synchronized (server) { return !car.unlocked; } });
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        waitFor(lock::isSelected);
    }

    /** 解锁启动 on Home or the Car tab of a car with no auto-off time; 完成 takes the time preselected. */
    private static void unlockStartAfterChoosingTheAutoOffTime(boolean carTab) {
        Model.Car car = ownCar(PHONE, MAC, true);
        // A value of 0 means the car has no auto-off time, so a start must first ask for one.
        car.settings.put("autoEngineOffTime", 0);
        loginAs(PHONE);
        MainActivity main = startMain();
        // On the Car tab the tab is opened first, so that CarFragment's view exists before its
        // start button is searched for.
        if (carTab) click(main, R.id.rb_car);
        for (Fragment f : main.getSupportFragmentManager().getFragments())
            if ((carTab ? CarFragment.class : HomeFragment.class).isInstance(f)) f.getView().findViewById(R.id.iv_start).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_neg).performClick(); // 解锁启动
        shadowOf(Looper.getMainLooper()).idle();
        tapIn(main, "BondFragment", R.id.tv_complete); // the recommended 20 minutes stand chosen
        waitFor(() -> { synchronized (server) { return car.engine; } });
        assertTrue(car.unlocked);
        // Both unlock and start reach the server, and the auto-off time stored for the car is 2.
        assertEquals(2, setting("autoEngineOffTime"));
    }

    @Test
    public void homeStartsTheEngineAfterChoosingTheAutoOffTime() {
        unlockStartAfterChoosingTheAutoOffTime(false);
    }

    @Test
    public void carTabStartsTheEngineAfterChoosingTheAutoOffTime() {
        unlockStartAfterChoosingTheAutoOffTime(true);
    }

    /** The Car tab polls the server once the Bluetooth link is lost; leaving Main ends that. */
    @Test
    public void leavingMainEndsTheCarTabsPolling() {
        Model.Car car = ownCar(PHONE, MAC, true);
        // The user id keys the local machine-state record read at the end.
        long userId = loginAs(PHONE).getId();
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        click(screen.get(), R.id.rb_car);
        // The broadcast reports a lost Bluetooth link, which starts the Car tab's polling.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("ACTION_BC_GATT_DISCONNECTED"));
        settle();
        screen.pause().stop().destroy();
        synchronized (server) {
            car.online = false;                       // a poll now would store the signal as lost (-100)
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        settle();
        // Clearing the DAO session drops cached entities, so the query reads the stored row and
        // not an object held in memory.
        GreenDaoUtils.getDaoSession().clear();
        MachineState state = DaoUtils.getInstance().getMachineStateDao().query(userId, MAC);
        // No stored state, or a signal other than -100, shows that no poll ran after the screen
        // was destroyed.
        assertTrue(state == null || state.getGprs_signal() != -100);
    }

    @Test
    public void carTabSetsSeatHeatingAndAirConditioning() {
        ownCar(PHONE, MAC, true);
        loginAs(PHONE);
        MainActivity main = startMain();
        click(main, R.id.rb_car);
        click(main, R.id.fr_left_seat);
        // Tapping the left seat stores 1 under leftSeat on the server.
        waitFor(() -> Integer.valueOf(1).equals(setting("leftSeat")));
        click(main, R.id.fr_ac);
        tapIn(main, "CarFragment", R.id.iv_add);
        tapIn(main, "CarFragment", R.id.tv_confirm);
        waitFor(() -> ((Map<?, ?>) setting("airCondition")).get("airSwitch").equals(1));
        // One tap on add and then confirm leave the air conditioning switched on at 28.
        assertEquals(28, ((Map<?, ?>) setting("airCondition")).get("airTemp"));
    }

    /** At a common phone's density a row's text is shorter than the row. */
    @Test
    @Config(qualifiers = "xxhdpi")
    public void switchingCarInThePopupChangesTheCurrentCar() {
        ownCar(PHONE, MAC, true);
        ownCar(PHONE, "AA:BB:CC:DD:EE:02", true);
        ownCar(PHONE, "AA:BB:CC:DD:EE:03", true);
        loginAs(PHONE);
        MainActivity main = startMain();
        String before = SessionManager.getInstance().getLatestDeviceMac();
        click(main, R.id.tv_title);
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = pop.getContentView().findViewById(R.id.lv_device);
        assertEquals(3, list.getAdapter().getCount());
        // The list is as tall as three rows of the height their layout gives them.
        assertEquals(3 * list.getAdapter().getView(0, null, list).getLayoutParams().height, list.getLayoutParams().height);
        // Picks a row that is not the current car: if row 0 holds the current MAC, row 1 is
        // tapped, otherwise row 0.
        int other = ((UserCar) list.getAdapter().getItem(0)).getMac().equals(before) ? 1 : 0;
        list.getAdapter().getView(other, null, list).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotEquals(before, SessionManager.getInstance().getLatestDeviceMac());
        // Choosing a row changes the current car and closes the popup.
        assertFalse(pop.isShowing());
    }

    @Test
    public void deputyAcceptsAnOfferAndGetsTheCar() {
        Model.Car answered = ownCar("13800000003", "AA:BB:CC:DD:EE:02", true);
        Model.Car car = ownCar(PHONE, MAC, true);
        String deputy = "13800000002";
        loginAs(deputy);
        // Pending offers come from two owners; the id of the first is noted so that it can be
        // marked as already answered.
        int answeredId = share(answered, deputy, Model.Auth.PENDING).id;
        share(car, deputy, Model.Auth.PENDING);
        SPUtils.getInstance().put("auth_provide_id", answeredId); // answered on this phone, still listed first
        SPUtils.getInstance().put("has_auth_push", true); // as a push in the background leaves it
        startMain();
        // Offers marked as answered on this phone are skipped, so the dialog that appears is the
        // deputy offer from the other owner.
        waitFor(() -> latestDialogText().contains("副车主授权"));
        confirm();
        // Accepting the offer adds that owner's car to this user's cars.
        waitFor(() -> SessionManager.getInstance().getUserCars().stream().anyMatch(c -> MAC.equals(c.getMac())));
    }

    @Test
    public void closedMainScreenStopsWatchingTheNetwork() {
        ownCar(PHONE, MAC, true);
        loginAs(PHONE);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // The screen registers a network callback while it runs and removes it when it is
        // destroyed.
        assertFalse(shadowOf(cm).getNetworkCallbacks().isEmpty());
        main.pause().stop().destroy();
        assertTrue(shadowOf(cm).getNetworkCallbacks().isEmpty());
    }

    @Test
    public void unpaidCarLockShowsTheMembershipPromptAndTheServerRefusesTheStart() {
        Model.Car car = ownCar(PHONE, MAC, false);
        loginAs(PHONE);
        MainActivity main = startMain();
        click(main, R.id.tv_lock);
        // For an unpaid car, the lock control shows the membership prompt instead of sending a
        // command.
        assertTrue(latestDialogText().contains("会员已过期"));
        click(main, R.id.iv_start); // the app has no gate on the start: the server has
        confirm();
        // After the start is confirmed, the server's refusal comes back as the same membership
        // prompt.
        waitFor(() -> ShadowDialog.getLatestDialog().isShowing() && latestDialogText().contains("会员已过期"));
        assertFalse(car.engine);
        // The engine stays off and the server records no log for the car.
        assertTrue(server.logs(MAC, null).isEmpty());
    }

    @Test
    public void carSettingsSaveTheVoiceWarning() {
        ownCar(PHONE, MAC, true);
        loginAs(PHONE);
        MainActivity main = startMain();
        click(main, R.id.rb_mine);
        click(main, R.id.car_set_layout);
        Intent intent = nextStarted(main);
        assertEquals(CarSettingActivity.class.getName(), intent.getComponent().getClassName());
        CarSettingActivity set = Robolectric.buildActivity(CarSettingActivity.class, intent).setup().get();
        android.widget.CheckBox audio = set.findViewById(R.id.cb_audio);
        // The box is checked once the screen has loaded the car's settings; tapping it stores 0
        // under voiceWarn on the server.
        waitFor(audio::isChecked);
        audio.performClick();
        waitFor(() -> Integer.valueOf(0).equals(setting("voiceWarn")));
    }
}
