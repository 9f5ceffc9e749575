/*
 * Drives the car-sharing screens end to end against the `server` object inherited from AppTest. An
 * owner creates a phone or QR grant, a deputy accepts it or is refused, and the owner
 * re-authorises, cancels and deletes grants. Assertions check both the screen text and the
 * server's `auths` list. Helpers chain screens: each one opens an activity from the Intent the
 * previous screen started and settles before returning it. Switching accounts clears the stored
 * user before logging in again, so each role sees only its own cars.
 */
package com.galmetro.www.share;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.galmetro.server.Model;
import com.galmetro.www.AppTest;
import com.galmetro.www.R;
import com.galmetro.www.ui.activity.MainActivity;
import com.galmetro.www.ui.activity.user.auth.AddAuthActivity;
import com.galmetro.www.ui.activity.user.auth.AuthDetailActivity;
import com.galmetro.www.ui.activity.user.auth.AuthManagerActivity;
import com.galmetro.www.wxapi.WXEntryActivity;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.ixvavia.base.bean.AuthPerson;
import com.ixvavia.base.bean.UserCar;
import com.ixvavia.base.event.MessageEvent;
import com.ixvavia.base.utils.SessionManager;
import com.ixvavia.library.utils.GsonUtils;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Sharing a car with deputies: by phone (accept, list, cancel, re-authorise, delete), QR code, WeChat, a refused phone. */
public class ShareTest extends AppTest {
    /**
     * Owner and deputy phone numbers and the MAC of the shared car; each test registers them on
     * the server itself.
     */
    private static final String OWNER = "13800000001", DEPUTY = "13800000002", MAC = "AA:BB:CC:DD:EE:01";

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start and resume, so its views exist and its
        // startup work has been issued before settle() runs.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        return activity;
    }

    /** The owner opens 分享钥匙 from the Mine tab (past the owner and paid gates). */
    private static AuthManagerActivity openList() {
        MainActivity main = startMain();
        click(main, R.id.rb_mine);
        click(main, R.id.share_key_layout);
        // Robolectric records started Intents rather than launching them, so the next screen is
        // built from the Intent MainActivity recorded on the tap.
        return open(AuthManagerActivity.class, nextStarted(main));
    }

    /**
     * Taps the list button whose id is `way` (the phone or QR entry) and returns the
     * AddAuthActivity built from the Intent that tap started.
     */
    private static AddAuthActivity addAuth(int way) {
        AuthManagerActivity list = openList();
        click(list, way);
        return open(AddAuthActivity.class, nextStarted(list));
    }

    /** Taps the positive button of the newest tip dialog still showing. */
    private static void confirm() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Walks backward because getShownDialogs keeps every dialog shown during the test,
        // including dismissed ones; dialogs without btn_pos or no longer showing are skipped. If
        // none qualifies, the index drops below zero, get throws and the test fails.
        for (int i = shown.size() - 1; ; i--) {
            View button = shown.get(i).findViewById(R.id.btn_pos);
            if (button != null && shown.get(i).isShowing()) {
                button.performClick();
                return;
            }
        }
    }

    /**
     * AuthDetailActivity shows the duration picker as a DialogFragment tagged with its class name;
     * the option with `id` is tapped inside that dialog.
     */
    private static void pickTime(AuthDetailActivity detail, int id) {
        click(detail, R.id.tv_auth_time);
        ((DialogFragment) detail.getSupportFragmentManager().findFragmentByTag("AuthDetailActivity"))
                .getDialog().findViewById(id).performClick();
        settle();
    }

    /**
     * A null car list, as after clearUserInfo or before cars load, counts as not having the car.
     */
    private static boolean hasCar(String mac) {
        if (SessionManager.getInstance().getUserCars() == null) return false;
        for (UserCar car : SessionManager.getInstance().getUserCars()) if (mac.equals(car.getMac())) return true;
        return false;
    }

    /**
     * Clearing the stored user first makes loginAs start from a logged-out session, so the
     * previous account's cars do not linger in the singleton.
     */
    private static void switchTo(String phone) {
        SessionManager.getInstance().clearUserInfo();
        loginAs(phone);
    }

    /**
     * Covers one phone grant's whole life: the owner offers a day, the deputy accepts from the
     * prompt, and the owner extends it to a year and cancels it. The owner then re-authorises the
     * history row for a week and deletes it, leaving the deputy without the car.
     */
    @Test
    public void ownerGrantsAPhoneADayThenCancels() {
        ownCar(OWNER, MAC, true);
        server.addUser(DEPUTY, PASSWORD);
        loginAs(OWNER);
        AddAuthActivity add = addAuth(R.id.tv_mobile_auth);
        ((TextView) add.findViewById(R.id.et_mobile)).setText(DEPUTY);
        click(add, R.id.rb_day);
        click(add, R.id.tv_auth_again);
        // confirm approves the tip dialog raised by the tap; the test then waits until the add
        // screen finishes itself.
        confirm();
        waitFor(add::isFinishing);

        // The deputy sees the offer when MainActivity opens after login, and accepts it.
        switchTo(DEPUTY);
        assertFalse(hasCar(MAC));
        // Opening MainActivity with AppTest's `cars` under the "data" extra is what raises the
        // offer dialog read on the next line.
        MainActivity main = open(MainActivity.class, new Intent().putExtra("data", cars));
        TextView offer = ShadowDialog.getLatestDialog().findViewById(R.id.txt_msg);
        assertTrue(offer.getText().toString().contains("粤B12345"));
        confirm();
        waitFor(() -> hasCar(MAC));
        // A deputy is no owner: sharing stays closed to them.
        click(main, R.id.rb_mine);
        click(main, R.id.share_key_layout);
        // nextStarted gives null because the tap started nothing: the owner check blocked
        // navigation and showed its tip instead.
        assertNull(nextStarted(main));
        assertEquals("您不是车主，无法进行授权操作！", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txt_msg)).getText().toString());

        switchTo(OWNER);
        // Opened directly with an empty Intent, skipping the Mine-tab path that openList takes.
        AuthManagerActivity list = open(AuthManagerActivity.class, new Intent());
        assertEquals(View.VISIBLE, list.findViewById(R.id.ll_auth_mobile).getVisibility());
        assertEquals(DEPUTY, ((TextView) list.findViewById(R.id.tv_phone)).getText().toString());
        click(list, R.id.ll_auth_mobile);
        AuthDetailActivity detail = open(AuthDetailActivity.class, nextStarted(list));
        // Re-authorised while active: the deputy's span becomes a year.
        pickTime(detail, R.id.tv_one_year);
        click(detail, R.id.tv_auth_again);
        confirm();
        // 365 × 86400 = 31,536,000, so intervalTime is kept in seconds; waitFor polls until the
        // server holds the new span.
        waitFor(() -> server.auths.get(0).intervalTime == 365 * 86400);
        // Re-authorising an active grant edits it in place: there is still one auth, it is still
        // ACTIVE, and the delete button reads as cancel.
        assertEquals(1, server.auths.size());
        assertEquals(Model.Auth.ACTIVE, server.auths.get(0).permission);
        assertEquals("取消授权", ((TextView) detail.findViewById(R.id.tv_delete)).getText().toString());
        click(detail, R.id.tv_delete);
        confirm();
        waitFor(detail::isFinishing);

        // The cancelled grant is history: re-authorised for a week, then deleted.
        list = open(AuthManagerActivity.class, new Intent());
        // With no grant active the active-grant panel is hidden, so the cancelled grant is reached
        // as the first history row.
        assertEquals(View.GONE, list.findViewById(R.id.ll_auth_mobile).getVisibility());
        ((RecyclerView) list.findViewById(R.id.rv_history)).getChildAt(0).performClick();
        detail = open(AuthDetailActivity.class, nextStarted(list));
        pickTime(detail, R.id.tv_one_week);
        click(detail, R.id.tv_auth_again);
        confirm();
        // Re-authorising a cancelled grant adds a second auth rather than editing the first;
        // 604800 is 7 × 86400 seconds.
        waitFor(() -> server.auths.size() == 2);
        assertEquals(604800, server.auths.get(1).intervalTime);
        click(detail, R.id.tv_delete);
        confirm();
        waitFor(detail::isFinishing);
        assertEquals(1, server.auths.size());

        // After a fresh login the deputy's session no longer carries the car.
        switchTo(DEPUTY);
        assertFalse(hasCar(MAC));
    }

    /** A row the history list reuses on a reload shows a WeChat grant with no phone. */
    @Test
    public void historyRowOfAWeChatGrantShowsNoPhone() {
        ownCar(OWNER, MAC, true);
        loginAs(OWNER);
        // Every direct edit to server lists in these tests is made while holding the server's
        // monitor.
        synchronized (server) {
            server.auths.add(cancelledGrant(1, DEPUTY));
        }
        AuthManagerActivity list = open(AuthManagerActivity.class, new Intent());
        RecyclerView rows = list.findViewById(R.id.rv_history);
        // The first load shows only the phone grant. The grant inserted next therefore lands in a
        // row view the list has already used.
        waitFor(() -> rows.getChildCount() == 1);
        synchronized (server) {
            // At index 0 with an empty phone, the WeChat-type grant becomes the first row after
            // the reload. The assertion checks that the reused row's phone text was reset to empty
            // rather than keeping the deputy's number.
            server.auths.add(0, cancelledGrant(2, ""));
        }
        EventBus.getDefault().post(new MessageEvent(null, "acceptUserPermission"));   // a deputy's answer reloads the list
        waitFor(() -> rows.getChildCount() == 2);
        assertEquals("", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_phone)).getText().toString());
    }

    /**
     * Builds a CANCELLED grant on the owner's car; id 800 + type gives 801 and 802, keeping the
     * two test grants distinct, and `type` sets the grant kind the row renders.
     */
    private static Model.Auth cancelledGrant(int type, String phone) {
        Model.Auth a = new Model.Auth();
        a.id = 800 + type;
        a.type = type;
        a.permission = Model.Auth.CANCELLED;
        a.mac = MAC;
        a.ownerId = server.user(OWNER).id;
        a.phone = phone;
        return a;
    }

    /**
     * The grant arrives as the "authPerson" extra with start and end times whose hour has one
     * digit; the effective-time text must join both strings with 至 exactly as given.
     */
    @Test
    public void detailShowsTimesWithASingleDigitHour() {
        AuthPerson grant = GsonUtils.decodeJSON("{\"id\":1,\"permission\":3,\"permissionType\":\"phone\",\"phone\":\"" + DEPUTY
                + "\",\"intervalTime\":86400,\"startTime\":\"2024-05-01 8:00\",\"endTime\":\"2024-05-02 8:00\"}", AuthPerson.class);
        AuthDetailActivity detail = open(AuthDetailActivity.class, new Intent().putExtra("authPerson", grant));
        assertEquals("2024-05-01 8:00至2024-05-02 8:00", ((TextView) detail.findViewById(R.id.tv_take_effect_time)).getText().toString());
    }

    /**
     * The WeChat button only toasts that the app is absent, since none is installed here. The QR
     * button leads to AddAuthActivity, whose confirm tap gets a code from the server and draws it
     * into iv_qrcode.
     */
    @Test
    public void qrGrantShowsTheServersCode() throws Exception {
        ownCar(OWNER, MAC, true);
        loginAs(OWNER);
        AuthManagerActivity list = openList();
        click(list, R.id.tv_wecaht_auth);
        assertEquals("未检测到微信，请确认已安装微信", ShadowToast.getTextOfLatestToast());
        click(list, R.id.tv_qrcode_auth);
        AddAuthActivity add = open(AddAuthActivity.class, nextStarted(list));
        click(add, R.id.tv_auth_again);
        ImageView qr = add.findViewById(R.id.iv_qrcode);
        waitFor(() -> qr.getDrawable() != null);
        // The pixels are copied out as packed ARGB ints, the form RGBLuminanceSource takes with
        // the width and height.
        Bitmap bitmap = ((BitmapDrawable) qr.getDrawable()).getBitmap();
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] px = new int[w * h];
        bitmap.getPixels(px, 0, w, 0, 0, w, h);
        // The code differs each run; the finder-pattern search misses a few in a thousand, a pure barcode none.
        String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, px))),
                Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
        Model.Auth grant = server.auths.get(0);
        // The code must carry the server grant's permissionCode as the token value, and the
        // trailing & shows the value ends there.
        assertTrue(text, text.contains("token=" + grant.permissionCode + "&"));

        // WeChat's answers come back through WXEntryActivity to the screen that asked.
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        SendMessageToWX.Resp cancelled = new SendMessageToWX.Resp();
        cancelled.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        entry.onResp(cancelled);
        shadowOf(getMainLooper()).idle();
        assertEquals("已取消分享", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void phoneWithoutAccountIsRefused() {
        ownCar(OWNER, MAC, true);
        loginAs(OWNER);
        AddAuthActivity add = addAuth(R.id.tv_mobile_auth);
        ((TextView) add.findViewById(R.id.et_mobile)).setText("13900000009");
        click(add, R.id.tv_auth_again);
        confirm();
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.iv_state) != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.iv_state).getVisibility() == View.VISIBLE);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("该手机号未注册", ((TextView) dialog.findViewById(R.id.tv_msg)).getText().toString());
        assertTrue(server.auths.isEmpty());
    }
}
