/*
 * Fills the server's control log by sending real remote commands through ControlApi, then opens
 * the log screen from home and checks it. The list shows the newest command first. A pull-down
 * reloads the first page, and scrolling to the end loads the next page until a toast says
 * everything is loaded. Deleting empties both the server log and the screen. The row and
 * scrollToEnd helpers scroll and advance the main looper, because the list binds rows and loads
 * more only when they come into view.
 */
package com.galmetro.www.records;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.galmetro.server.Model;
import com.galmetro.www.AppTest;
import com.galmetro.www.R;
import com.galmetro.www.ui.activity.MainActivity;
import com.galmetro.www.ui.activity.OptionRecordActivity;
import com.ixvavia.base.newapi.ControlApi;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Home → log: the control tab lists the remote commands, pages, and is emptied by delete. */
public class RecordsTest extends AppTest {
    private static final String PHONE = "13800000012", MAC = "AA:BB:CC:00:00:12";

    /**
     * RecyclerView keeps view holders only for laid-out rows, so the row is scrolled into view and
     * the looper advanced before it is looked up.
     */
    private static String row(XRecyclerView rv, int position) {
        rv.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        View row = rv.findViewHolderForAdapterPosition(position).itemView;
        return ((TextView) row.findViewById(R.id.tv_content)).getText().toString();
    }

    private static void scrollToEnd(XRecyclerView rv) {
        // Smooth-scrolls to the last item, and the three seconds of looper time let the scroll
        // finish and the load-more request start.
        rv.smoothScrollToPosition(rv.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    @Test
    public void controlTabListsCommandsNewestFirstPagesAndDeletes() {
        Model.Car car = ownCar(PHONE, MAC, true);
        loginAs(PHONE);
        // Each command is awaited before the next is sent, so the server logs them in a known
        // order.
        for (String cmd : new String[]{"lock", "unlock", "ring"}) {
            boolean[] done = new boolean[1];
            ControlApi.remote(cmd, new Callback() {
                @Override
                public void onSuccess(String data, String msg) {
                    done[0] = true;
                }
            });
            waitFor(() -> done[0]);
        }
        MainActivity main = startMain();
        click(main, R.id.iv_log);
        OptionRecordActivity act = Robolectric.buildActivity(OptionRecordActivity.class, nextStarted(main)).setup().get();
        XRecyclerView rv = act.findViewById(R.id.rv_data);
        waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 3);
        // Newest first: ring, then unlock, then lock, the reverse of the order they were sent.
        assertEquals("寻车", row(rv, 0));
        assertEquals("远程解锁", row(rv, 1));
        assertEquals("远程锁车", row(rv, 2));

        synchronized (server) {
            for (int i = 0; i < 20; i++) {
                Model.LogEntry e = new Model.LogEntry();
                e.mac = car.mac;
                e.type = "control";
                e.content = "旧记录";
                // Inserting at index 0 makes the 20 entries older than the three commands, so they
                // come after them in the newest-first list.
                car.logs.add(0, e);
            }
        }
        // A synthetic drag from y 10 to y 300 over 100 ms, starting at the top, triggers the
        // pull-down refresh.
        long t = SystemClock.uptimeMillis();   // pull down from the top
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 10, 0));
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 50, 150, 0));
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 50, 300, 0));
        // The refresh reloads the first page, which holds 20 rows: the 3 commands and 17 of the
        // old entries.
        waitFor(() -> rv.getAdapter().getItemCount() == 20);
        scrollToEnd(rv);
        // The second page brings the remaining 3 old entries, 23 rows in all.
        waitFor(() -> rv.getAdapter().getItemCount() == 23);
        scrollToEnd(rv);
        // A further scroll finds nothing more and shows the all-loaded toast.
        waitFor(() -> "已加载全部数据".equals(ShadowToast.getTextOfLatestToast()));
        // The last row, position 22, is one of the old entries.
        assertEquals("旧记录", row(rv, 22));

        click(act, R.id.tv_delete_log);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
        // The empty view appears once the server has confirmed the delete, and by then the list is
        // hidden.
        waitFor(() -> act.findViewById(R.id.iv_empty_view).getVisibility() == View.VISIBLE);
        assertTrue(server.logs(MAC, "control").isEmpty());
        assertEquals(View.GONE, rv.getVisibility());
        assertTrue(act.findViewById(R.id.iv_back).isShown());
    }
}
