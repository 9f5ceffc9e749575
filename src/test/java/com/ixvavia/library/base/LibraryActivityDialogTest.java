/*
 * Runs LibraryActivity's dialog helpers on a minimal subclass. The loading dialog turns into a
 * failure message and then hides itself after a delay. DialogHelpUtils' tip dialog reports button
 * taps through its callback, while closing it with back reports nothing.
 */
package com.ixvavia.library.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.galmetro.www.R;
import com.ixvavia.library.utils.ApplicationUtils;
import com.ixvavia.library.utils.DialogHelpUtils;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The loading dialog and the tip dialog as a screen uses them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LibraryActivityDialogTest {

    /** A bare screen on the library base (no app screen compiles yet). */
    public static class Screen extends LibraryActivity {
        @Override
        public int getLayoutId() {
            // A platform layout is enough because initView does nothing; only the base-class
            // dialogs are under test.
            return android.R.layout.simple_list_item_1;
        }

        @Override
        public void initView(Bundle savedInstanceState) {
        }
    }

    private Screen start() {
        // ApplicationUtils is given the application before the screen is built.
        ApplicationUtils.init(RuntimeEnvironment.getApplication());
        return Robolectric.buildActivity(Screen.class).setup().get();
    }

    @Test
    public void loadingThenFailedClosesItself() {
        Screen screen = start();
        screen.showLoadingDialog();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("正在加载...", ((TextView) dialog.findViewById(R.id.tv_msg)).getText().toString());
        screen.showFailedDialog("失败了");
        // showFailedDialog reuses the same dialog, changing its text and showing the state icon;
        // two seconds of looper time then let it close itself.
        assertEquals("失败了", ((TextView) dialog.findViewById(R.id.tv_msg)).getText().toString());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.iv_state).getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void tipDialogButtonsReportWhichAndBackDoesNot() {
        Screen screen = start();
        List<Integer> clicks = new ArrayList<>();
        new DialogHelpUtils(screen).showTipDialog("标题", "内容", "取消", "确认", true, clicks::add);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_pos).performClick();
        assertFalse(dialog.isShowing());
        // With null button labels the dialog keeps only the positive button, labelled "确定", and
        // hides the negative one.
        new DialogHelpUtils(screen).showTipDialog("", "", null, null, true, clicks::add);
        dialog = ShadowDialog.getLatestDialog();
        TextView only = dialog.findViewById(R.id.btn_pos);
        assertEquals("确定", only.getText().toString());
        assertEquals(View.GONE, dialog.findViewById(R.id.btn_neg).getVisibility());
        dialog.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        // Only the first dialog's positive tap was reported, with value 1; back closed the second
        // dialog without a callback.
        assertEquals("[1]", clicks.toString());
    }
}
