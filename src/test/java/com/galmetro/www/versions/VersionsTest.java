/*
 * Follows Mine → system settings → versions list and checks both the app-version comparison and
 * the device firmware upgrade against the server. An upgrade starts from the positive button of
 * the confirm dialog; the test waits until the server's targetVersion changes. It then advances
 * the main looper's clock by minutes so the screen's delayed version check runs and shows its tip.
 * Outcomes are varied by changing state between steps: a newer app version, a removed device, a
 * destroyed screen, or a deputy login.
 */
package com.galmetro.www.versions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galmetro.server.Model;
import com.galmetro.www.AppTest;
import com.galmetro.www.R;
import com.galmetro.www.ui.activity.MainActivity;
import com.galmetro.www.ui.activity.user.systemset.AppVersionActivity;
import com.galmetro.www.ui.activity.user.systemset.SystemSettingActivity;
import com.ixvavia.base.ble.BLEService;
import com.ixvavia.base.ble.UpgradeBleDevice;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Mine → system settings: the app's versions, the device's versions and its upgrade. */
public class VersionsTest extends AppTest {
    private static final String PHONE = "13800000013", DEPUTY = "13800000014", MAC = "AA:BB:CC:00:00:13";

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The message of the latest tip dialog, or null when the latest dialog is another kind. */
    private static String tip() {
        // Returns null when the latest dialog has no txt_msg view, such as a loading or confirm
        // dialog.
        TextView msg = ShadowDialog.getLatestDialog().findViewById(R.id.txt_msg);
        return msg == null ? null : msg.getText().toString();
    }

    /**
     * Logs in, starts MainActivity and follows Mine → system info; the settings screen is built
     * from the recorded Intent and settled before it is returned.
     */
    private static SystemSettingActivity settings(String phone) {
        loginAs(phone);
        MainActivity main = startMain();
        click(main, R.id.rb_mine);
        click(main, R.id.sys_info_layout);
        SystemSettingActivity s = Robolectric.buildActivity(SystemSettingActivity.class, nextStarted(main)).setup().get();
        settle();
        return s;
    }

    /** Opens the versions screen from a settings row; returns its list once it holds more than the header. */
    private static RecyclerView versions(Activity settings, int row) {
        click(settings, row);
        Activity a = Robolectric.buildActivity(AppVersionActivity.class, nextStarted(settings)).setup().get();
        RecyclerView rv = a.findViewById(R.id.rv_version);
        // Item 0 is the header, so a count above 1 means the list arrived; two more seconds of
        // main-looper time then run anything the screen posted with a delay before rows are read.
        waitFor(() -> rv.getAdapter().getItemCount() > 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return rv;
    }

    @Test
    public void appVersionsSayWhetherTheInstalledOneIsNewest() {
        SystemSettingActivity s = settings(PHONE);
        RecyclerView rv = versions(s, R.id.ll_app_version);
        // Row 0 is the header with the installed version and its status; row 1 is the first listed
        // version.
        assertEquals("1.0.0", text(rv.getChildAt(0), R.id.tv_current_version));
        assertEquals("已是最新版本", text(rv.getChildAt(0), R.id.tv_version_status));
        assertEquals("版本 0.9.0", text(rv.getChildAt(1), R.id.tv_version));

        synchronized (server) {
            // Adding 1.0.10 at the front makes it the newest; reopening the screen must show it in
            // the header and offer "去更新".
            server.appVersions.add(0, new Model.Version(3, "1.0.10", ""));
        }
        rv = versions(s, R.id.ll_app_version);
        assertEquals("版本 1.0.10", text(rv.getChildAt(0), R.id.tv_latest_version));
        assertEquals("去更新", text(rv.getChildAt(0), R.id.tv_version_status));
    }

    /** The owner of a paid car opens the device's versions and confirms the upgrade. */
    private static Activity upgrade(String phone) {
        SystemSettingActivity s = settings(phone);
        assertEquals("1.0.1", text(s.getWindow().getDecorView(), R.id.tv_device_version));
        RecyclerView rv = versions(s, R.id.ll_device_version);
        assertEquals("1.0.1", text(rv.getChildAt(0), R.id.tv_current_version));
        // The list's context is the AppVersionActivity that hosts it, which holds the upgrade
        // button.
        Activity a = (Activity) rv.getContext();
        click(a, R.id.tv_upgrade_device);
        return a;
    }

    @Test
    public void upgradeSucceedsWhenTheServerReportsTheNewVersion() {
        ownCar(PHONE, MAC, true);
        upgrade(PHONE);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
        // The confirm tap sends the upgrade; waitFor polls until the server records 1.0.2 as the
        // device's target.
        waitFor(() -> "1.0.2".equals(server.device(MAC).targetVersion));
        settle();
        // Five minutes of looper time let the delayed version check run; the tip then reports
        // success, and the server's firmwareVersion reads 1.0.2.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        waitFor(() -> "设备升级成功".equals(tip()));
        assertEquals("1.0.2", server.device(MAC).firmwareVersion);
    }

    @Test
    public void aFailedVersionCheckDoesNotReportSuccess() {
        ownCar(PHONE, MAC, true);
        upgrade(PHONE);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
        waitFor(() -> "1.0.2".equals(server.device(MAC).targetVersion));
        settle();
        synchronized (server) {
            // With the device gone from the server, the later version check fails, so the tip
            // reports failure.
            server.devices.remove(MAC);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        waitFor(() -> "设备升级失败".equals(tip()));
    }

    /** The Bluetooth upgrade's worker thread finds no OAD service: it asks for a new download. */
    @Test
    public void bluetoothUpgradeWithoutTheOadServiceSaysSo() throws Exception {
        ownCar(PHONE, MAC, true);
        loginAs(PHONE);
        Robolectric.buildService(BLEService.class).create();
        UpgradeBleDevice upgrade = new UpgradeBleDevice(startMain(), "http://127.0.0.1:18686/firmware.bin");
        // startOADUpdate runs on its own thread; join waits for it to end, and settle then lets
        // the toast it posted appear.
        Thread worker = new Thread(upgrade::startOADUpdate);
        worker.start();
        worker.join();
        settle();
        assertEquals("请尝试重新下载更新", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void closingTheScreenDuringAnUpgradeDropsItsTimeout() {
        ownCar(PHONE, MAC, true);
        SystemSettingActivity s = settings(PHONE);
        click(s, R.id.ll_device_version);
        ActivityController<AppVersionActivity> screen = Robolectric.buildActivity(AppVersionActivity.class, nextStarted(s)).setup();
        settle();
        click(screen.get(), R.id.tv_upgrade_device);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
        waitFor(() -> "1.0.2".equals(server.device(MAC).targetVersion));
        settle();
        // The screen is destroyed before the five minutes pass, so its scheduled check must not
        // run afterwards.
        screen.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        settle();
        // No version check ran for the closed screen: the server still waits for one.
        assertEquals("1.0.2", server.device(MAC).targetVersion);
    }

    @Test
    public void deputyUpgradeIsRefusedWithTheOwnerTip() {
        Model.Car car = ownCar(PHONE, MAC, true);
        // The deputy holds an ACTIVE grant on the owner's car, yet the upgrade tap shows the owner
        // tip, and the server's targetVersion stays null.
        share(car, DEPUTY, Model.Auth.ACTIVE);
        upgrade(DEPUTY);
        assertEquals("您不是车主，无法执行此操作！", tip());
        settle();
        assertNull(server.device(MAC).targetVersion);
    }
}
