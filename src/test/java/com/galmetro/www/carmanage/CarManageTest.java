/*
 * Tests car management from the Mine tab with two paid cars owned by one phone, where A is the
 * current car after login. openList builds the list screen, and every detail or edit screen is
 * built by Robolectric from the intent its parent started, which is kept in request. answer hands
 * a finished screen's result back to its parent using that same intent, so request must hold the
 * intent that started the screen being answered. Edits are checked on the server's record and, for
 * the name, on the home screen's title; unbinding the current car makes the other car current.
 */
package com.galmetro.www.carmanage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galmetro.www.AppTest;
import com.galmetro.www.R;
import com.galmetro.www.ui.activity.MainActivity;
import com.galmetro.www.ui.activity.bind.SelectBrandActivity;
import com.galmetro.www.ui.activity.bind.SelectCarTypeActivity;
import com.galmetro.www.ui.activity.user.NameChangeActivity;
import com.galmetro.www.ui.activity.user.carmanage.CarManageActivity;
import com.galmetro.www.ui.activity.user.carmanage.CarMsgActivity;
import com.galmetro.www.ui.activity.user.personal.DeviceNameChangeActivity;
import com.ixvavia.base.utils.SessionManager;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Mine → car management: the owner's cars, the car's details, rename, plate, brand/type, unbind. */
public class CarManageTest extends AppTest {
    /**
     * A and B are the MACs of the phone's two cars.
     */
    private static final String PHONE = "13800000021", A = "AA:BB:CC:DD:EE:21", B = "AA:BB:CC:DD:EE:22";
    private MainActivity main;
    private CarManageActivity list;
    private RecyclerView rows;
    /**
     * The intent behind the screen most recently built by open or start; each call overwrites it,
     * so a test that answers an outer screen after nested edits must save and restore it.
     */
    private Intent request;

    @Before
    public void openList() {
        ownCar(PHONE, A, true);
        ownCar(PHONE, B, true);
        loginAs(PHONE);                      // A is the current car
        main = startMain();
        click(main, R.id.rb_mine);
        click(main, R.id.car_manage_layout);
        list = Robolectric.buildActivity(CarManageActivity.class, nextStarted(main)).setup().get();
        rows = list.findViewById(R.id.rv_car_list);
        // Two car rows plus the footer, waited for because the list fills in only after the server
        // answers.
        waitFor(() -> rows.getChildCount() == 3);   // two cars and the footer
    }

    /** A row opens the car's details, as the list starts them. */
    private CarMsgActivity open(int row) {
        rows.getChildAt(row).performClick();
        // The intent the list started for the clicked row, which CarMsgActivity is built from so
        // it shows that row's car.
        request = nextStarted(list);
        return Robolectric.buildActivity(CarMsgActivity.class, request).setup().get();
    }

    private <T extends Activity> T start(Activity from, int id, Class<T> screen) {
        click(from, id);
        request = nextStarted(from);
        return Robolectric.buildActivity(screen, request).setup().get();
    }

    /** Hands a finished screen's answer back to the one that started it. */
    private void answer(Activity to, Activity from) {
        // receiveResult finds the request code by matching the intent passed to it against the
        // started ones, which is why request must be the intent that opened from; the wait ensures
        // the screen has finished and set its result.
        waitFor(from::isFinishing);
        shadowOf(to).receiveResult(request, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        settle();
    }

    private static void plate(Activity screen, String number) {
        // One field for the region character and six for the remaining characters.
        int[] fields = {R.id.et_area, R.id.et_license_plate_1, R.id.et_license_plate_2, R.id.et_license_plate_3,
                R.id.et_license_plate_4, R.id.et_license_plate_5, R.id.et_license_plate_6};
        // Each field takes one character of number in turn, so 京A54321 becomes 京, A, 5, 4, 3, 2,
        // 1; a number shorter than seven characters throws StringIndexOutOfBoundsException.
        for (int i = 0; i < fields.length; i++) ((EditText) screen.findViewById(fields[i])).setText(number.substring(i, i + 1));
        click(screen, R.id.tv_right_btn);
    }

    private static String text(android.view.View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void ownerSeesBothCarsAndEditsOne() {
        // Both rows show the owner role.
        assertEquals("车主", text(rows.getChildAt(0), R.id.tv_permission));
        assertEquals("车主", text(rows.getChildAt(1), R.id.tv_permission));
        CarMsgActivity car = open(0);
        // The intent for the details screen is saved here because every start below overwrites
        // request.
        Intent details = request;
        assertEquals("粤B12345", text(car.getWindow().getDecorView(), R.id.tv_car_num));

        DeviceNameChangeActivity name = start(car, R.id.ll_device_name, DeviceNameChangeActivity.class);
        EditText field = name.findViewById(R.id.et_name);
        field.setText("");
        click(name, R.id.tv_right_btn);
        settle();
        assertEquals(car.getString(R.string.device_name_input_tips), ShadowToast.getTextOfLatestToast());
        // An empty name only shows the input tip; the screen stays open and nothing is saved.
        assertTrue(!name.isFinishing());
        field.setText("家用车");
        click(name, R.id.tv_right_btn);
        answer(car, name);
        assertEquals("家用车", server.car(A).name);
        // The new name reaches the server and also becomes the home screen's title.
        assertEquals("家用车", homeTitle(main));

        NameChangeActivity number = start(car, R.id.ll_car_num, NameChangeActivity.class);
        plate(number, "京A54321");
        answer(car, number);
        assertEquals("京A54321", server.car(A).carNum);

        SelectBrandActivity brand = start(car, R.id.rl_brand, SelectBrandActivity.class);
        pick(brand, "大众");
        // Brand and type are picked on screens of their own and answered back to the details
        // screen one after the other.
        answer(car, brand);
        SelectCarTypeActivity type = start(car, R.id.rl_car_type, SelectCarTypeActivity.class);
        pick(type, "速腾");
        answer(car, type);
        // Nothing reaches the server until the details screen's save button is tapped; the test
        // waits for the type, then checks the brand.
        click(car, R.id.tv_right_btn);
        waitFor(() -> "速腾".equals(server.car(A).type));
        assertEquals("大众", server.car(A).brand);

        click(car, R.id.iv_back);
        // The details intent is put back so that the list receives the back press as the answer to
        // the screen it opened.
        request = details;
        answer(list, car);
        // The list refreshes its first row with the new name.
        waitFor(() -> "家用车".equals(text(rows.getChildAt(0), R.id.tv_brand)));
    }

    @Test
    public void editsTheCarTheListOpenedAndUnbindsTheCurrentOne() {
        CarMsgActivity car = open(1);                     // B, not the current car
        NameChangeActivity number = start(car, R.id.ll_car_num, NameChangeActivity.class);
        plate(number, "京A54321");
        answer(car, number);
        assertEquals("京A54321", server.car(B).carNum);
        // Only B changes, so edits go to the car the list opened and not to the current car.
        assertEquals("粤B12345", server.car(A).carNum);

        car = open(0);                                    // A, the current car
        click(car, R.id.tv_un_bond);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
        answer(list, car);
        assertNull(server.car(A));
        // After unbinding A, the server no longer knows it and the list shrinks to one car plus
        // the footer.
        waitFor(() -> rows.getChildCount() == 2);
        waitFor(() -> B.equals(SessionManager.getInstance().getLatestDeviceMac()));
        // B becomes the current car, and the home title switches to its name.
        assertEquals(server.car(B).name, homeTitle(main));
    }
}
