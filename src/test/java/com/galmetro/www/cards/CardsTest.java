/*
 * Walks the owner through the NFC card screen reached from the Mine tab. It covers the empty-name
 * check, the loading dialog's messages while the car waits for a card, and the list after two adds
 * and a delete. It also checks that an unpaid car gets a membership dialog and no new screen. open
 * builds the card screen from the intent MainActivity started, and add fills and submits the add
 * dialog, opening it first only when no such dialog is showing. Results are read both from the
 * server's record of the car and from the RecyclerView.
 */
package com.galmetro.www.cards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galmetro.server.Model;
import com.galmetro.www.AppTest;
import com.galmetro.www.R;
import com.galmetro.www.ui.activity.MainActivity;
import com.galmetro.www.ui.activity.user.card.CardManagerActivity;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Mine → NFC keys: the owner of a paid car adds, sees and deletes cards. */
public class CardsTest extends AppTest {
    private static final String PHONE = "13800000011", MAC = "AA:BB:CC:00:00:11";

    /**
     * Robolectric records started activities without launching them, so the card screen is built
     * from the captured intent once its target is checked, and settle lets its first load finish.
     */
    private CardManagerActivity open() {
        MainActivity main = startMain();
        click(main, R.id.rb_mine);
        click(main, R.id.nfc_key_layout);
        Intent intent = nextStarted(main);
        assertEquals(CardManagerActivity.class.getName(), intent.getComponent().getClassName());
        CardManagerActivity act = Robolectric.buildActivity(CardManagerActivity.class, intent).setup().get();
        settle();
        return act;
    }

    /** Types the name in the add dialog (opening it first unless it is showing) and taps 添加. */
    private static void add(CardManagerActivity act, String name) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A missing dialog, a closed one, or one without the name field means the add button must
        // be tapped to open a new dialog; an add dialog still on screen is reused as it is.
        if (dialog == null || dialog.findViewById(R.id.et_card_name) == null || !dialog.isShowing()) {
            click(act, R.id.tv_right_btn);
            dialog = ShadowDialog.getLatestDialog();
        }
        ((EditText) dialog.findViewById(R.id.et_card_name)).setText(name);
        dialog.findViewById(R.id.tv_add).performClick();
        // Runs the work the tap posted without moving the clock forward.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void ownerAddsTwoCardsAndDeletesOne() {
        Model.Car car = ownCar(PHONE, MAC, true);
        loginAs(PHONE);
        CardManagerActivity act = open();
        // Zero is View.VISIBLE: the empty-list tip shows before any card exists.
        assertEquals(0, act.findViewById(R.id.tv_empty).getVisibility());

        // An empty name only raises a toast and sends nothing, so the car still has no cards.
        add(act, "");
        assertEquals("请输入卡片名称", ShadowToast.getTextOfLatestToast());
        assertTrue(car.cards.isEmpty());

        // Server code that synchronizes on the same object waits while this thread holds it, so
        // the dialog can be read at 正在通讯 and, two seconds later, at 请刷卡 before any card is stored.
        synchronized (server) {   // the car waits for the card: the server answers once it is read
            add(act, "门卡");
            TextView loading = ShadowDialog.getLatestDialog().findViewById(R.id.tv_msg);
            assertEquals("正在通讯", loading.getText().toString());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            assertEquals("请刷卡", loading.getText().toString());
        }
        // Once the monitor is released, the test waits for the first card to reach the server.
        waitFor(() -> car.cards.size() == 1);
        settle();
        add(act, "工卡");
        RecyclerView rv = act.findViewById(R.id.rv_data);
        waitFor(() -> rv.getAdapter().getItemCount() == 2);
        // Two more seconds let the list lay out its rows before their child views are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Rows keep the order in which the cards were added, so 门卡 is at index 0.
        assertEquals("门卡", ((TextView) rv.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        assertEquals("工卡", ((TextView) rv.getChildAt(1).findViewById(R.id.tv_name)).getText().toString());

        // Deleting the first row and accepting the confirmation leaves only 工卡, on the server and
        // then in the list.
        rv.getChildAt(0).findViewById(R.id.iv_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
        waitFor(() -> car.cards.size() == 1);
        assertEquals("工卡", car.cards.get(0).keyName);
        waitFor(() -> rv.getAdapter().getItemCount() == 1);
    }

    @Test
    public void unpaidCarGetsTheMembershipTipNotTheCards() {
        ownCar(PHONE, MAC, false);
        loginAs(PHONE);
        MainActivity main = startMain();
        click(main, R.id.rb_mine);
        click(main, R.id.nfc_key_layout);
        // No screen is started for an unpaid car; the membership dialog is shown instead.
        assertNull(nextStarted(main));
        assertEquals("您的会员已过期,无法执行此操作！",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txt_msg)).getText().toString());
    }
}
