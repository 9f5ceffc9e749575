/*
 * Sends JSON push payloads through PushManager to the app's message service and checks how the
 * session, the dialogs and the main screen react. deliver checks that the service the push starts
 * is the one the manifest declares, then runs that service, and push also lets any follow-up work
 * settle. Each test first sets up shares or cars on the server, logs in and opens main, so the
 * service's handling is observed on a running screen. The cases cover share offers, revoked
 * shares, expiry warnings, disconnect and reconnect, forced re-login, and a broken payload.
 */
package com.galmetro.www.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.galmetro.server.Model;
import com.galmetro.www.AppTest;
import com.galmetro.www.R;
import com.galmetro.www.ui.activity.MainActivity;
import com.galmetro.www.ui.activity.login.LoginPwdActivity;
import com.igexin.sdk.PushManager;
import com.ixvavia.base.db.DaoUtils;
import com.ixvavia.base.db.GreenDaoUtils;
import com.ixvavia.base.service.GeTuiMsgService;
import com.ixvavia.base.utils.SessionManager;
import com.ixvavia.library.utils.SPUtils;
import com.ixvavia.library.utils.TimeZoneUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Pushes from the backend, delivered by the GeTui stand-in to the app's message service. */
public class PushTest extends AppTest {
    /**
     * One owner, one deputy and one car address are used throughout, so share payloads can name
     * the car by its Mac.
     */
    private static final String OWNER = "13800000041", DEPUTY = "13800000042", MAC = "AA:BB:CC:DD:EE:41";

    /** The owner's car shared with the deputy: an offer (PENDING) or in use (ACTIVE). */
    private static Model.Auth share(int permission) {
        // Creates the owner's car and shares it with the deputy at the given permission, returning
        // the share so a test can change it later.
        return share(ownCar(OWNER, MAC, true), DEPUTY, permission);
    }

    private static void push(String payload) {
        // settle runs only after the service has handled the payload, so work the handling queued
        // is included.
        deliver(payload);
        settle();
    }

    /** PushManager delivers by starting the registered service; Android runs the service the manifest declares. */
    private static void deliver(String payload) {
        Application app = RuntimeEnvironment.getApplication();
        // Clears earlier started services so that the intent read below is the one this push
        // started.
        shadowOf(app).clearStartedServices();
        assertTrue(PushManager.getInstance().push(app, payload));
        Intent intent = shadowOf(app).getNextStartedService();
        assertEquals(GeTuiMsgService.class.getName(), intent.getComponent().getClassName());
        // The intent must resolve against the manifest, otherwise the app on a device would never
        // receive the push.
        assertNotNull(app.getPackageManager().resolveService(intent, 0));
        // Robolectric only records started services, so the service is created and its
        // onStartCommand is called here directly.
        Robolectric.buildService(GeTuiMsgService.class, intent).create().get().onStartCommand(intent, 0, 1);
    }

    private static String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Gives null when no dialog exists or the latest one is hidden, so waiting loops can poll
        // it safely.
        return d == null || !d.isShowing() ? null : ((TextView) d.findViewById(R.id.txt_msg)).getText().toString();
    }

    @Test
    public void shareOfferIsShownOnMain() {
        loginAs(DEPUTY);
        share(Model.Auth.PENDING);
        startMain();
        push("{\"Action\":\"addUserPermission\",\"Mac\":\"" + MAC + "\"}");
        // The offer is shown as a dialog whose text carries the authorization title and the plate
        // of the shared car.
        waitFor(() -> dialogText() != null && dialogText().contains("副车主授权"));
        assertTrue(dialogText(), dialogText().contains("粤B12345"));
    }

    @Test
    public void revokedShareLeavesTheDeputy() {
        Model.Auth a = share(Model.Auth.ACTIVE);
        loginAs(DEPUTY);
        MainActivity main = startMain();
        assertEquals(MAC, SessionManager.getInstance().getLatestDeviceMac());
        // The share is cancelled on the server before the push, so whatever the app loads in
        // response already sees it gone.
        a.permission = Model.Auth.CANCELLED;
        push("{\"Action\":\"deleteUserPermission\",\"Mac\":\"" + MAC + "\"}");
        // The deputy's only car was the shared one, so the car list ends up empty and the title
        // shows the unbound-device text.
        waitFor(() -> SessionManager.getInstance().getUserCars().isEmpty());
        assertEquals(main.getString(R.string.un_bond_device), ((TextView) main.findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void revokedShareLeavesTheDeputyTheirOwnCar() {
        Model.Auth a = share(Model.Auth.ACTIVE);
        String own = "AA:BB:CC:DD:EE:43";
        ownCar(DEPUTY, own, true).name = "自己的车";
        loginAs(DEPUTY);
        // Sets the deputy's last connected device, which is stored under the key lastconnectdevice
        // followed by the phone number.
        SPUtils.put(RuntimeEnvironment.getApplication(), "lastconnectdevice" + DEPUTY, MAC);   // the shared car was the one in use
        MainActivity main = startMain();
        assertEquals(MAC, SessionManager.getInstance().getLatestDeviceMac());
        a.permission = Model.Auth.CANCELLED;
        push("{\"Action\":\"deleteUserPermission\",\"Mac\":\"" + MAC + "\"}");
        // After the revoke, the latest device switches to the deputy's own car, and the home title
        // shows that car's name.
        waitFor(() -> own.equals(SessionManager.getInstance().getLatestDeviceMac()));
        assertEquals("自己的车", homeTitle(main));
    }

    @Test
    public void expiryWarningReloadsTheDeputysCars() {
        share(Model.Auth.ACTIVE);
        loginAs(DEPUTY);
        MainActivity main = startMain();
        TextView title = main.findViewById(R.id.tv_title);
        // The rename is made only on the server, so the title can change only through the reload
        // that the push triggers.
        server.car(MAC).name = "车主改的名";
        push("{\"Action\":\"DeputyOwnerOverdueOneHour\",\"Mac\":\"" + MAC + "\"}");
        waitFor(() -> "车主改的名".equals(title.getText().toString()));
    }

    @Test
    public void reconnectPushAfterDisconnectStoresTheCarOnline() {
        ownCar(OWNER, MAC, true);
        long userId = loginAs(OWNER).getId();
        startMain();
        // Closes the Mac string and adds a StartTime of now, formatted by TimeZoneUtils, to both
        // payloads.
        String startedNow = "\",\"StartTime\":\"" + TimeZoneUtils.getDateTimeFromMillisecond(System.currentTimeMillis()) + "\"}";
        push("{\"Action\":\"deviceDisconnect\",\"Mac\":\"" + MAC + startedNow);
        // A disconnect push is stored as a GPRS signal of -100 for this user and car.
        assertEquals(-100, DaoUtils.getInstance().getMachineStateDao().query(userId, MAC).getGprs_signal());
        // deliver without settle, so the check below runs before any server request the reconnect
        // started has answered.
        deliver("{\"Action\":\"deviceConnect\",\"Mac\":\"" + MAC + startedNow);
        // stored at once, before the state asked of the server comes back: read from the database itself
        GreenDaoUtils.getDaoSession().clear();
        assertNotEquals(-100, DaoUtils.getInstance().getMachineStateDao().query(userId, MAC).getGprs_signal());
        // Lets the pending server request finish inside this test.
        settle();
    }

    @Test
    public void reLoginPushEndsAtLogin() {
        String token = loginAs(OWNER).getToken();
        startMain();
        // The push names the logged-in phone and the token that login returned.
        push("{\"Action\":\"re-loggin\",\"Phone\":\"" + OWNER + "\",\"OldToken\":\"" + token + "\"}");
        // The login screen is started from the application context rather than from the main
        // screen.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginPwdActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(SessionManager.getInstance().isLogin());
        // Building the login screen from that intent checks that it can start in the logged-out
        // state.
        Robolectric.buildActivity(LoginPwdActivity.class, next).setup();
    }

    @Test
    public void malformedPayloadChangesNothing() {
        loginAs(OWNER);
        MainActivity main = startMain();
        Dialog before = ShadowDialog.getLatestDialog();
        // The payload is cut off mid-object, so it is not valid JSON.
        push("{\"Action\":\"re-loggin\",");
        assertTrue(SessionManager.getInstance().isLogin());
        assertNull(shadowOf(main).getNextStartedActivity());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // The latest dialog is the same object as before, so handling the broken payload opened no
        // dialog.
        assertSame(before, ShadowDialog.getLatestDialog());
    }
}
