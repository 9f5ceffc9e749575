/*
 * Runs the car-binding flow under Robolectric against the replacement server, with a CarModule
 * installed for MAC acting as the Bluetooth car. Setup before each test turns on the BLE feature
 * and the adapter, installs that car and creates a BLEService when none is alive; AppTest destroys
 * the service after each test. openAndTapCar and addTheCar take a test from Home's bind button
 * through the scan and the add dialog, after which a test either fills in the car's details to the
 * end or leaves during the ICCID sync. Screens opened for a result are built by hand, and their
 * results are passed back with receiveResult. runUntil advances the looper's clock for delayed BLE
 * replies, while waitFor only idles it.
 */
package com.galmetro.www.bind;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.galmetro.server.Model;
import com.galmetro.www.AppTest;
import com.galmetro.www.R;
import com.galmetro.www.ui.activity.MainActivity;
import com.galmetro.www.ui.activity.bind.BindActivity;
import com.galmetro.www.ui.activity.bind.SelectBrandActivity;
import com.galmetro.www.ui.activity.bind.SelectCarTypeActivity;
import com.galmetro.www.ui.activity.user.NameChangeActivity;
import com.galmetro.www.ui.fragment.bind.BindOneFragment;
import com.ixvavia.base.ble.BLEService;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import car.CarModule;

/** Binding a car: scan, add the device, sync its ICCID, enter the car's details, finish. */
public class BindTest extends AppTest {
    private static final String PHONE = "13800000011", MAC = "AA:BB:CC:DD:EE:11";
    /**
     * main, bindRequest and bindScreen are kept so that the Home result and the destruction of the
     * bind screen can be driven after the helpers return.
     */
    private CarModule car;
    private MainActivity main;
    private Intent bindRequest;
    private ActivityController<BindActivity> bindScreen;

    @Before
    public void bluetooth() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setAddress("02:00:00:00:00:01");
        // The installed car answers on MAC; tests later call advertise on it and set its iccid.
        car = CarModule.install(app, MAC);
        // what bindBLEService brings about on a device
        if (BLEService.getBLEService() == null) Robolectric.buildService(BLEService.class).create().bind();
    }

    /** Runs the main looper with its clock until the condition holds (BLE replies come delayed). */
    private static void runUntil(BooleanSupplier condition) {
        // At most 300 rounds of 100 ms of looper time, about 30 seconds, with short real sleeps so
        // the server's threads can answer.
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** Home's bind button opens binding; the scan lists the stand-in car; tapping it asks the server. */
    private BindActivity openAndTapCar() {
        main = startMain();
        click(main, R.id.tv_bind);
        // The bind intent is consumed here and kept, so Home can be handed its result at the end
        // of the full-flow test.
        bindRequest = nextStarted(main);
        bindScreen = Robolectric.buildActivity(BindActivity.class, bindRequest).setup();
        BindActivity bind = bindScreen.get();
        car.advertise();
        RecyclerView list = bind.findViewById(R.id.rv_device);
        // Exactly one row is expected, because only the installed car advertises.
        runUntil(() -> list.getChildCount() == 1);
        assertEquals(MAC, ((TextView) list.getChildAt(0).findViewById(R.id.tv_mac)).getText().toString());
        list.getChildAt(0).performClick();
        return bind;
    }

    /** Taps 添加 in the add dialog once the server has answered, and waits for the car to be added and linked. */
    private static void addTheCar(BindActivity bind) {
        // The tap waits until the add dialog is up with its btn_pos button, which needs the
        // server's answer.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
        // Adding is done once next shows and the server holds a device record for MAC.
        runUntil(() -> bind.tvNext.getVisibility() == View.VISIBLE && server.device(MAC) != null);
    }

    /** Receivers the first step registered and still holds. */
    private static long stepOneReceivers() {
        // Counts the registered receivers whose class is nested inside BindOneFragment; the sync
        // test expects 2 while the car is asked and 0 once the screen is gone.
        return shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
                .filter(w -> w.getBroadcastReceiver().getClass().getEnclosingClass() == BindOneFragment.class).count();
    }

    /**
     * A picker must already have finished; its result intent is what gets handed back to the bind
     * screen.
     */
    private Intent result(Activity screen) {
        assertTrue(screen.isFinishing());
        return shadowOf(screen).getResultIntent();
    }

    @Test
    public void bindsTheStandInCarAndHomeShowsIt() {
        car.iccid = 0x8986011234567890L;                                             // first byte 0x89, as ICCIDs start
        loginAs(PHONE);
        BindActivity bind = openAndTapCar();
        addTheCar(bind);
        bind.tvNext.performClick();                                                  // 下一步
        runUntil(() -> bind.getCurrentProgress() == 1);
        // The ICCID's top bit is set, so as a signed long it is negative; the server must store
        // the unsigned decimal string.
        assertEquals(Long.toUnsignedString(car.iccid), server.device(MAC).iccid);
        bind.onBackPressed();                                                        // back to step one: "next" is its own again
        bind.tvNext.performClick();
        runUntil(() -> bind.getCurrentProgress() == 1);

        click(bind, R.id.rl_brand);
        Intent brandRequest = nextStarted(bind);
        SelectBrandActivity brands = Robolectric.buildActivity(SelectBrandActivity.class, brandRequest).setup().get();
        // pick waits for the brand list and taps 宝马; the bind screen gets the picker's result as
        // RESULT_OK.
        pick(brands, "宝马");
        shadowOf(bind).receiveResult(brandRequest, Activity.RESULT_OK, result(brands));

        click(bind, R.id.rl_car_type);
        Intent typeRequest = nextStarted(bind);
        SelectCarTypeActivity types = Robolectric.buildActivity(SelectCarTypeActivity.class, typeRequest).setup().get();
        pick(types, "X3");
        shadowOf(bind).receiveResult(typeRequest, Activity.RESULT_OK, result(types));

        click(bind, R.id.rl_car_version);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        // The year list is the parent of the first year row found; child 1 is the second row,
        // which the last assertion expects to be 2022款.
        RecyclerView years = (RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.ll_car_item).getParent();
        years.getChildAt(1).findViewById(R.id.ll_car_item).performClick();

        click(bind, R.id.ll_car_num);
        Intent plateRequest = nextStarted(bind);
        NameChangeActivity plate = Robolectric.buildActivity(NameChangeActivity.class, plateRequest).setup().get();
        // Seven fields in plate order: the area character, then six plate characters.
        int[] fields = {R.id.et_area, R.id.et_license_plate_1, R.id.et_license_plate_2, R.id.et_license_plate_3,
                R.id.et_license_plate_4, R.id.et_license_plate_5, R.id.et_license_plate_6};
        String number = "粤B66666";
        // 粤B66666 has seven characters, each fitting in one char, so substring(i, i + 1) puts one
        // character into each field.
        for (int i = 0; i < fields.length; i++) ((EditText) plate.findViewById(fields[i])).setText(number.substring(i, i + 1));
        click(plate, R.id.tv_right_btn);
        shadowOf(bind).receiveResult(plateRequest, Activity.RESULT_OK, result(plate));

        bind.tvNext.performClick();                                                  // 完成
        waitFor(bind::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(bind).getResultCode());
        Model.Car bound = server.car(MAC);
        assertEquals(server.user(PHONE).id, bound.ownerId);
        // One string checks brand, type, year and plate as the server stored them on the car.
        assertEquals("宝马 X3 2022款 粤B66666", bound.brand + " " + bound.type + " " + bound.year + " " + bound.carNum);

        shadowOf(main).receiveResult(bindRequest, Activity.RESULT_OK, null);
        // Once Home gets RESULT_OK it reloads, and its title shows brand and type.
        waitFor(() -> "宝马 X3".equals(homeTitle(main)));
    }

    /** Leaving while the ICCID sync waits for the car's answer ends the sync with the screen. */
    @Test
    public void leavingDuringTheIccidSyncEndsIt() {
        loginAs(PHONE);
        BindActivity bind = openAndTapCar();
        addTheCar(bind);
        bind.tvNext.performClick();                                                  // 下一步: the server has no ICCID
        waitFor(() -> stepOneReceivers() == 2);                                      // the car is asked for it
        bind.onBackPressed();
        // Pause, stop and destroy run the bind screen's full teardown, as leaving the screen
        // would.
        bindScreen.pause().stop().destroy();
        int toasts = ShadowToast.shownToastCount();
        // Twenty seconds of looper time, long enough for any resend to the car to show up as a
        // toast.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        assertEquals(0, stepOneReceivers());
        assertEquals(toasts, ShadowToast.shownToastCount());                         // no resends to a car no longer linked
    }

    @Test
    public void aCarBoundByAnotherUserIsRefused() {
        // Another phone already owns MAC, paid.
        ownCar("13800000012", MAC, true);
        loginAs(PHONE);
        openAndTapCar();
        waitFor(() -> "该设备已被其他用户绑定".equals(ShadowToast.getTextOfLatestToast()));
        // The refusal leaves ownership with the first owner.
        assertEquals(server.user("13800000012").id, server.car(MAC).ownerId);
    }

    @Test
    public void brandSearchFiltersTheList() {
        loginAs(PHONE);
        SelectBrandActivity brands = Robolectric.buildActivity(SelectBrandActivity.class).setup().get();
        RecyclerView rv = brands.findViewById(R.id.rv_data);
        // The server offers six brands; typing 本 leaves only 本田.
        waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 6);
        ((EditText) brands.findViewById(R.id.et_search)).setText("本");
        waitFor(() -> rv.getAdapter().getItemCount() == 1);
        assertEquals("本田", ((TextView) rv.getChildAt(0).findViewById(R.id.tv_car_name)).getText().toString());
    }

    @Test
    public void typeSearchMatchesCapitalLetters() {
        loginAs(PHONE);
        Application app = RuntimeEnvironment.getApplication();
        // Brand id 2 is passed under the key from the car_brand_id_intent string, and the server
        // lists four types for it.
        Intent bmw = new Intent(app, SelectCarTypeActivity.class).putExtra(app.getString(R.string.car_brand_id_intent), 2);
        SelectCarTypeActivity types = Robolectric.buildActivity(SelectCarTypeActivity.class, bmw).setup().get();
        RecyclerView rv = types.findViewById(R.id.rv_data);
        waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 4);
        ((EditText) types.findViewById(R.id.et_search)).setText("x");
        // Lower-case x must match the capital letters of the type names.
        waitFor(() -> rv.getAdapter().getItemCount() == 2);                          // X3, X5
    }
}
