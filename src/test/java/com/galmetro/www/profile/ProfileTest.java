/*
 * Drives the profile screens end to end under Robolectric. Each test logs in, opens each next
 * screen from the intent the previous screen started, types into fields and clicks, then checks
 * both the views and the shared server object. open first checks that a captured intent targets
 * the expected class, and returnTo hands a finished screen's result code back to its caller, so
 * the caller's result handling runs as it does in the app. SMS codes are read from the server only
 * after the screen has asked for one, and steps that depend on a server answer wait with waitFor
 * before asserting.
 */
package com.galmetro.www.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmetro.server.Model;
import com.galmetro.www.AppTest;
import com.galmetro.www.R;
import com.galmetro.www.ui.activity.MainActivity;
import com.galmetro.www.ui.activity.login.AgreementActivity;
import com.galmetro.www.ui.activity.login.IndexActivity;
import com.galmetro.www.ui.activity.login.LoginPwdActivity;
import com.galmetro.www.ui.activity.user.personal.ChangeMobileActivity;
import com.galmetro.www.ui.activity.user.personal.ChangePasswordActivity;
import com.galmetro.www.ui.activity.user.personal.GenderSetActivity;
import com.galmetro.www.ui.activity.user.personal.LogoffActivity;
import com.galmetro.www.ui.activity.user.personal.NameChangeActivity;
import com.galmetro.www.ui.activity.user.personal.PersonalMsgActivity;
import com.galmetro.www.ui.activity.user.personal.PhoneActivity;
import com.galmetro.www.ui.activity.user.personal.VIPActivity;
import com.galmetro.www.ui.dialog.CheckHeadTypeDialog;
import com.ixvavia.base.utils.SessionManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

public class ProfileTest extends AppTest {
    private static final String PHONE = "13800000001";

    /**
     * Opens a screen from an intent some other screen started, so navigation can be checked and
     * followed step by step.
     */
    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        // A navigation to the wrong screen fails here, rather than building a different activity
        // from the same intent.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // setup() takes the activity through create, start and resume, so its views and any load
        // it starts on resume exist before settle runs.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        return activity;
    }

    /**
     * Opens the personal screen directly, skipping the Mine tab, for tests that only need the
     * screen and not the way to it.
     */
    private static PersonalMsgActivity personal() {
        return open(PersonalMsgActivity.class, new Intent(RuntimeEnvironment.getApplication(), PersonalMsgActivity.class));
    }

    /**
     * The cast to TextView covers input fields too, because EditText is a TextView subclass.
     */
    private static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Asks for a code on the screen and types the one the server sent to the phone. */
    private static void smsCode(Activity a, String phone) {
        click(a, R.id.tv_get_code);
        // The screen clears the code field when the server's answer arrives, then counts down.
        waitFor(() -> !a.findViewById(R.id.tv_get_code).isEnabled());
        // Typing only after the button is disabled means the answer has arrived, so the field
        // clearing it triggers can no longer wipe the code typed here.
        type(a, R.id.et_code, server.lastSmsCode(phone));
    }

    /** Mine → the head opens the personal screen, as the user does it. */
    private static Intent personalFromMine(MainActivity main) {
        // The Mine tab has to be selected first so that the head view is there to click.
        click(main, R.id.rb_mine);
        click(main, R.id.fr_head);
        // Returns the intent instead of opening it, so the caller can open the screen and later
        // send its result back with that same intent.
        return nextStarted(main);
    }

    /** The screen's result as the caller gets it once the screen finishes. */
    private static void returnTo(Activity caller, Intent started, Activity done) {
        // Finishing first is what makes the result code set by the screen final before it is read.
        done.finish();
        // The data intent is null, so the caller learns only the result code and must reload
        // anything it shows from elsewhere.
        shadowOf(caller).receiveResult(started, shadowOf(done).getResultCode(), null);
        // Lets the caller's result handling, and any reload it starts, run before the test
        // asserts.
        settle();
    }

    @Test
    public void nicknameAndGenderShowOnMineAndServer() {
        loginAs(PHONE);
        MainActivity main = startMain();
        Intent toPersonal = personalFromMine(main);
        PersonalMsgActivity personal = open(PersonalMsgActivity.class, toPersonal);

        click(personal, R.id.ll_nick_name);
        Intent toName = nextStarted(personal);
        NameChangeActivity name = open(NameChangeActivity.class, toName);
        // The name field starts out holding the phone number, the name shown for a user who has
        // not set one.
        assertEquals(PHONE, text(name, R.id.et_name));
        type(name, R.id.et_name, "小明");
        click(name, R.id.tv_right_btn);
        // Saving goes to the server first, and the screen finishes only once the answer comes
        // back.
        waitFor(name::isFinishing);
        returnTo(personal, toName, name);
        // The personal screen shows the new name only after it has received the name screen's
        // result.
        assertEquals("小明", text(personal, R.id.tv_nick_name));

        click(personal, R.id.ll_gender);
        Intent toGender = nextStarted(personal);
        GenderSetActivity gender = open(GenderSetActivity.class, toGender);
        click(gender, R.id.female_ll);
        click(gender, R.id.tv_right_btn);
        waitFor(gender::isFinishing);
        returnTo(personal, toGender, gender);
        assertEquals("女", text(personal, R.id.tv_gender));

        // Choosing the female row is stored on the server as gender 2, and the personal screen
        // shows it as 女.
        assertEquals("小明", server.user(PHONE).userName);
        assertEquals(2, server.user(PHONE).gender);
        // Mine shows the new name only once the personal screen's result has come back to it.
        returnTo(main, toPersonal, personal);
        assertEquals("小明", text(main, R.id.tv_name));
    }

    @Test
    public void pictureBecomesAvatarOnServerAndMine() throws Exception {
        loginAs(PHONE);
        MainActivity main = startMain();
        Intent toPersonal = personalFromMine(main);
        PersonalMsgActivity personal = open(PersonalMsgActivity.class, toPersonal);
        click(personal, R.id.ll_user_head);
        // The head-type dialog is a fragment added under the tag PersonalMsgActivity, so it is
        // found by that tag.
        CheckHeadTypeDialog dialog = (CheckHeadTypeDialog) personal.getSupportFragmentManager().findFragmentByTag("PersonalMsgActivity");
        dialog.getView().findViewById(R.id.tv_select_picture).performClick();
        Intent pick = shadowOf(personal).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());

        // Writes a real 400 by 300 red PNG into the cache directory, and its file URI is handed
        // back as the picked picture.
        File picture = new File(personal.getCacheDir(), "photo.png");
        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(personal).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // The upload starts only after the pick result is received, so the test waits until the
        // server holds a file.
        waitFor(() -> !server.files.isEmpty());
        byte[] png = server.files.values().iterator().next();
        // ISO-8859-1 maps each byte to exactly one char, so the first four bytes compare against
        // the start of the PNG signature.
        assertEquals("\u0089PNG", new String(png, 0, 4, StandardCharsets.ISO_8859_1));
        String url = server.user(PHONE).headImage;
        // The session's head image is updated after the server answers, so the test waits until it
        // equals the URL the server stored.
        waitFor(() -> url.equals(SessionManager.getInstance().getUserInfo().getHeadImage()));

        returnTo(main, toPersonal, personal);
        ImageView head = main.findViewById(R.id.iv_head);
        // The placeholder is a shape: a bitmap here is the PNG Glide fetched from the server.
        waitFor(() -> head.getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void passwordChangeEndsSessionAndNewOneLogsIn() {
        loginAs(PHONE);
        PersonalMsgActivity personal = personal();
        click(personal, R.id.ll_login_pwd);
        ChangePasswordActivity change = open(ChangePasswordActivity.class, nextStarted(personal));
        // The same screen class also handles other password cases, so the title is what shows it
        // opened for the login password.
        assertEquals(change.getString(R.string.change_login_pwd), text(change, R.id.tv_title));
        // The mobile field is filled with the logged-in phone number before anything is typed.
        assertEquals(PHONE, text(change, R.id.et_mobile));
        smsCode(change, PHONE);
        type(change, R.id.et_pwd, "654321");
        click(change, R.id.tv_change_pwd);
        waitFor(change::isFinishing);
        // A password change ends the session on both sides: the app is logged out and the server
        // has dropped the token.
        assertFalse(SessionManager.getInstance().isLogin());
        assertNull(server.user(PHONE).token);

        // The login screen is started by the change screen itself, not by the personal screen.
        LoginPwdActivity login = open(LoginPwdActivity.class, nextStarted(change));
        type(login, R.id.et_mobile, PHONE);
        type(login, R.id.et_pwd, "654321");
        // Login is attempted only with the agreement box ticked, which is part of the normal login
        // path.
        click(login, R.id.cb_agreement);
        click(login, R.id.tv_login);
        waitFor(login::isFinishing);
        assertTrue(SessionManager.getInstance().isLogin());
    }

    @Test
    public void phoneChangesWithServersCode() {
        loginAs(PHONE);
        PersonalMsgActivity personal = personal();
        click(personal, R.id.ll_phone);
        PhoneActivity phone = open(PhoneActivity.class, nextStarted(personal));
        assertEquals(PHONE, text(phone, R.id.tv_phone));
        click(phone, R.id.tv_change);
        ChangeMobileActivity change = open(ChangeMobileActivity.class, nextStarted(phone));
        type(change, R.id.et_mobile, "13900000002");
        smsCode(change, "13900000002");
        click(change, R.id.tv_commit);
        waitFor(change::isFinishing);
        // A server user now exists under the new number, and the session's user info carries it as
        // well.
        assertNotNull(server.user("13900000002"));
        assertEquals("13900000002", SessionManager.getInstance().getUserInfo().getPhone());
    }

    @Test
    public void logoffNeedsTheRightCode() throws Exception {
        loginAs(PHONE);
        PersonalMsgActivity personal = personal();
        click(personal, R.id.ll_delete_account);
        // The logoff screen is started only after asynchronous work, so the intent is awaited
        // rather than read at once.
        waitFor(() -> shadowOf(personal).peekNextStartedActivity() != null);
        LogoffActivity logoff = open(LogoffActivity.class, nextStarted(personal));
        type(logoff, R.id.et_mobile, PHONE);
        smsCode(logoff, PHONE);
        String code = server.lastSmsCode(PHONE);
        // Picks a code that cannot match: 000000, unless that is the real code, in which case
        // 111111.
        type(logoff, R.id.et_code, code.equals("000000") ? "111111" : "000000");
        click(logoff, R.id.tv_logoff);
        settle();
        // After the wrong code the account still exists on the server and no screen has been
        // started.
        assertNotNull(server.user(PHONE));
        assertNull(nextStarted(logoff));

        type(logoff, R.id.et_code, code);
        click(logoff, R.id.tv_logoff);
        // With the right code, the screen finishes only after the server has removed the user.
        waitFor(logoff::isFinishing);
        assertNull(server.user(PHONE));
        assertEquals(LoginPwdActivity.class.getName(), nextStarted(logoff).getComponent().getClassName());
        // No saved login is left: the next launch (agreement given) lands on login.
        assertFalse(SessionManager.getInstance().isLogin());
        IndexActivity index = launchAgreed();
        // Runs the main looper for one second so that navigation the index screen schedules within
        // that time takes place.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(LoginPwdActivity.class.getName(), nextStarted(index).getComponent().getClassName());
    }

    @Test
    public void logoutLandsOnLogin() {
        loginAs(PHONE);
        PersonalMsgActivity personal = personal();
        click(personal, R.id.tv_agreement);
        // Checks that the agreement link opens its screen, while the personal screen stays usable
        // for the logout that follows.
        open(AgreementActivity.class, nextStarted(personal));
        click(personal, R.id.tv_logout);
        // Logout asks for confirmation, and the positive button of the newest dialog confirms it.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
        settle();
        assertTrue(personal.isFinishing());
        assertFalse(SessionManager.getInstance().isLogin());
        open(LoginPwdActivity.class, nextStarted(personal));
        // The screen finishes before the server has cleared the token, so that is awaited
        // separately.
        waitFor(() -> server.user(PHONE).token == null);
    }

    @Test
    public void vipShowsServerPricesAndOrderStaysUnpaid() {
        // The car belongs to this phone, and its VIP end time is recorded so the test can show
        // that an unpaid order leaves it unchanged.
        Model.Car car = ownCar(PHONE, "AA:BB:CC:DD:EE:01", false);
        // The price list is replaced while holding the server's monitor, so the change does not
        // interleave with code that locks the same object.
        synchronized (server) {
            server.prices = new int[]{299, 499, 699};
        }
        long end = car.vipEndTime;
        loginAs(PHONE);
        PersonalMsgActivity personal = personal();
        click(personal, R.id.ll_vip);
        VIPActivity vip = open(VIPActivity.class, nextStarted(personal));
        // Prices arrive from the server after the screen opens, so the first price is awaited and
        // the second is checked after it.
        waitFor(() -> text(vip, R.id.tv_one_year).contains("299"));
        assertTrue(text(vip, R.id.tv_two_year).contains("499"));

        click(vip, R.id.rb_wx);
        click(vip, R.id.tv_pay);
        // With WeChat chosen the screen only shows the not-installed toast, and no order is
        // created.
        assertEquals(vip.getString(R.string.get_not_install_wechat_plz_confirm_install), ShadowToast.getTextOfLatestToast());
        assertTrue(server.orders.isEmpty());

        click(vip, R.id.ll_one_year);
        click(vip, R.id.rb_zhifubao);
        click(vip, R.id.tv_pay);
        waitFor(() -> !server.orders.isEmpty());
        // Paying for one year with Alipay creates a single order for 299, the first of the three
        // prices set above.
        assertEquals(299, server.orders.get(0).money, 0.01);
        // Alipay's SDK answers (not paid) and the screen shows its message.
        String wx = ShadowToast.getTextOfLatestToast();
        // wx holds the latest toast from before this payment, so a different toast text means the
        // SDK's answer has been shown.
        waitFor(() -> !wx.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("unpaid", server.orders.get(0).status);
        // The order stays unpaid, and the car's VIP end time is unchanged.
        assertEquals(end, car.vipEndTime);
    }
}
