/*
 * Drives the app's start and account screens under Robolectric against the replacement server that
 * AppTest starts and resets before each test, so every test seeds the user or car it needs through
 * addUser or ownCar. Screens are built directly with build, and the screen a tap opened is
 * followed with started, which waits for the intent, consumes it and checks its target class
 * before the next screen is built from it. Fields are filled and read by view id through type and
 * text. SMS codes are read back from the server with lastSmsCode, so no message ever has to
 * arrive.
 */
package com.galmetro.www.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.galmetro.www.AppTest;
import com.galmetro.www.R;
import com.galmetro.www.ui.activity.MainActivity;
import com.galmetro.www.ui.activity.login.AgreementActivity;
import com.galmetro.www.ui.activity.login.ForgetPwdActivity;
import com.galmetro.www.ui.activity.login.IndexActivity;
import com.galmetro.www.ui.activity.login.LoginPwdActivity;
import com.galmetro.www.ui.activity.login.RegisterActivity;
import com.galmetro.www.ui.widget.ExperienceView;
import com.ixvavia.base.db.DaoUtils;
import com.ixvavia.base.utils.SessionManager;
import com.ixvavia.library.utils.SPUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Start and account: first launch, register, log in, reset a forgotten password, guest mode. */
public class AccountTest extends AppTest {
    /**
     * Every test uses the same phone and MAC; this only works because the base class resets the
     * server and clears the session before each test.
     */
    private static final String PHONE = "13800000001", MAC = "AA:BB:CC:DD:EE:01";

    private static <T extends Activity> T build(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * peekNextStartedActivity only looks, so the wait does not use up the intent; nextStarted then
     * takes it, leaving the following started call to see the next screen opened, and the
     * class-name check fails the test if the tap opened some other screen.
     */
    private static Intent started(Activity from, Class<?> type) {
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = nextStarted(from);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Asks the server for an SMS code on the screen and types it in. */
    private static void enterCode(Activity a) {
        // The button turns itself off once the countdown starts, so waiting for that and its 60s
        // label shows the request went through before the code is read from the server.
        click(a, R.id.tv_get_code);
        waitFor(() -> !a.findViewById(R.id.tv_get_code).isEnabled());
        assertEquals("60s后重新获取", text(a, R.id.tv_get_code));
        type(a, R.id.et_code, server.lastSmsCode(PHONE));
    }

    private static LoginPwdActivity loginWith(LoginPwdActivity a, String pwd) {
        type(a, R.id.et_pwd, pwd);
        click(a, R.id.tv_login);
        return a;
    }

    /**
     * The agreement dialog is found by the tag "Launcher" in IndexActivity's fragment manager; the
     * tests call getDialog on it, so it must already be showing after launch.
     */
    private static DialogFragment agreement(IndexActivity index) {
        return (DialogFragment) index.getSupportFragmentManager().findFragmentByTag("Launcher");
    }

    @Test
    public void firstLaunchAgreeThenLogin() {
        // First launch: refusing the agreement finishes IndexActivity; a second launch then shows
        // the dialog again.
        IndexActivity refused = launch();
        agreement(refused).getDialog().findViewById(R.id.tv_refuse).performClick();
        assertTrue(refused.isFinishing());

        IndexActivity index = launch();
        DialogFragment dialog = agreement(index);
        TextView tips = dialog.getDialog().findViewById(R.id.tv_agreement);
        // The agreement text is expected to hold two ClickableSpans, in the order of titles; each
        // one opens AgreementActivity with that title, and its body text begins with the same
        // title.
        ClickableSpan[] links = ((Spanned) tips.getText()).getSpans(0, tips.length(), ClickableSpan.class);
        String[] titles = {"用户使用协议", "隐私政策"};
        for (int i = 0; i < 2; i++) {
            links[i].onClick(tips);
            AgreementActivity text = build(AgreementActivity.class, started(index, AgreementActivity.class));
            assertEquals(titles[i], text(text, R.id.tv_title));
            assertTrue(text(text, R.id.tv_agreement).startsWith(titles[i]));
        }
        dialog.getDialog().findViewById(R.id.tv_agree).performClick();
        // Advances the main looper's clock a second, so any step posted with a delay after
        // agreeing runs before finishing and the login screen are checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(index.isFinishing());
        build(LoginPwdActivity.class, started(index, LoginPwdActivity.class));
    }

    @Test
    public void registerThenLoginScreenWithPhone() {
        LoginPwdActivity login = build(LoginPwdActivity.class, null);
        click(login, R.id.tv_register);
        RegisterActivity reg = build(RegisterActivity.class, started(login, RegisterActivity.class));
        type(reg, R.id.et_mobile, PHONE);
        enterCode(reg);
        // Sixty seconds of looper time runs the whole countdown out, after which the button is
        // enabled again and shows its first label.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertTrue(reg.findViewById(R.id.tv_get_code).isEnabled());
        assertEquals("获取验证码", text(reg, R.id.tv_get_code));
        type(reg, R.id.et_pwd, PASSWORD);
        click(reg, R.id.cb_agreement);
        click(reg, R.id.tv_register);
        LoginPwdActivity again = build(LoginPwdActivity.class, started(reg, LoginPwdActivity.class));
        assertEquals(PHONE, text(again, R.id.et_mobile));
        assertNotNull(server.user(PHONE));
    }

    @Test
    public void loginOpensMainWithSession() {
        ownCar(PHONE, MAC, false);
        LoginPwdActivity login = build(LoginPwdActivity.class, null);
        click(login, R.id.tv_login);
        // With the phone field empty, tapping log in only shows the phone_input_tips toast.
        assertEquals(login.getString(R.string.phone_input_tips), ShadowToast.getTextOfLatestToast());
        type(login, R.id.et_mobile, PHONE);
        click(login, R.id.cb_agreement);
        loginWith(login, "wrong");
        // A wrong password is answered with a dialog whose tv_msg reads 密码错误, and the session
        // stays logged out.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && "密码错误".equals(
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_msg)).getText().toString()));
        assertFalse(SessionManager.getInstance().isLogin());

        // loginWith returns the screen so started can wait on it; MainActivity receives the car
        // list as the serializable "data" extra.
        Intent main = started(loginWith(login, PASSWORD), MainActivity.class);
        assertNotNull(main.getSerializableExtra("data"));
        assertEquals(PHONE, DaoUtils.getInstance().getUserInfoDao().queryLast().getPhone());
        assertEquals(PHONE, SessionManager.getInstance().getUserInfo().getPhone());
        String logged = SessionManager.getInstance().getUserInfo().toString();
        // The user's toString must show the phone but neither the password nor the session token.
        assertTrue(logged, logged.contains(PHONE) && !logged.contains(PASSWORD) && !logged.contains(SessionManager.getInstance().getUserInfo().getToken()));
        // The latest device MAC is the car ownCar bound, which shows the car list was loaded
        // during login.
        assertEquals(MAC, SessionManager.getInstance().getLatestDeviceMac());
        build(MainActivity.class, main);
        settle();
    }

    @Test
    public void forgottenPasswordResetThenLogin() {
        server.addUser(PHONE, PASSWORD);
        LoginPwdActivity login = build(LoginPwdActivity.class, null);
        click(login, R.id.tv_forget_pwd);
        Intent forgetIntent = started(login, ForgetPwdActivity.class);
        ForgetPwdActivity forget = build(ForgetPwdActivity.class, forgetIntent);
        type(forget, R.id.et_mobile, PHONE);
        enterCode(forget);
        type(forget, R.id.et_pwd, "654321");
        click(forget, R.id.tv_change_pwd);
        waitFor(forget::isFinishing);
        // Hands the reset screen's result code back to the login screen by hand, which then fills
        // the phone field in.
        shadowOf(login).receiveResult(forgetIntent, shadowOf(forget).getResultCode(), null);
        assertEquals(PHONE, text(login, R.id.et_mobile));

        click(login, R.id.cb_agreement);
        started(loginWith(login, "654321"), MainActivity.class);
    }

    @Test
    public void savedLoginRoutesThroughCarsToMain() throws Exception {
        ownCar(PHONE, MAC, false);
        loginAs(PHONE);
        // loginAs stored the user in the database as well as the session; clearing the session
        // leaves only that record, from which a later start must route to MainActivity on its own.
        SessionManager.getInstance().setUserInfo(null);
        SessionManager.getInstance().setCurrentDevice(null, null);
        IndexActivity index = launchAgreed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertNotNull(started(index, MainActivity.class).getSerializableExtra("data"));
        assertEquals(MAC, SessionManager.getInstance().getLatestDeviceMac());
    }

    @Test
    public void guestEntryOpensMainUntilExperienceViewTapped() throws Exception {
        LoginPwdActivity login = build(LoginPwdActivity.class, null);
        click(login, R.id.tv_experience);
        Intent main = started(login, MainActivity.class);
        // After guest entry, a later start also routes straight to MainActivity.
        IndexActivity index = launchAgreed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        started(index, MainActivity.class);

        MainActivity guest = build(MainActivity.class, main);
        settle();
        experienceView(guest.getWindow().getDecorView()).performClick();
        // getBoolean defaults to true here, so reading false proves the tap stored false and left
        // guest mode.
        assertFalse(SPUtils.getInstance().getBoolean("test_model", true));
        started(guest, LoginPwdActivity.class);
    }

    /** Dragging the guest button left, resting a moment before lifting the finger: no tap. */
    @Test
    public void draggingTheExperienceViewOpensNothing() {
        LoginPwdActivity login = build(LoginPwdActivity.class, null);
        click(login, R.id.tv_experience);
        MainActivity guest = build(MainActivity.class, started(login, MainActivity.class));
        settle();
        View root = guest.getWindow().getDecorView();
        int[] at = new int[2];
        experienceView(root).getLocationInWindow(at);
        int[][] gesture = {{MotionEvent.ACTION_DOWN, 0}, {MotionEvent.ACTION_MOVE, -100}, {MotionEvent.ACTION_MOVE, -100}, {MotionEvent.ACTION_UP, -100}};
        // Down at 10,10 inside the button, two moves to 100 pixels left (the second one is the
        // rest), then up there; obtain takes down time, event time, action, x, y and meta state.
        for (int[] e : gesture) root.dispatchTouchEvent(MotionEvent.obtain(0, 0, e[0], at[0] + 10 + e[1], at[1] + 10, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(guest).getNextStartedActivity());
        // The default here is false, so true means guest mode is still stored and the drag ended
        // it nowhere.
        assertTrue(SPUtils.getInstance().getBoolean("test_model", false));
    }

    /**
     * Depth-first search of the view tree for the first ExperienceView; returns null when there is
     * none.
     */
    private static View experienceView(View view) {
        if (view instanceof ExperienceView) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = experienceView(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }
}
