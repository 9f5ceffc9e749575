/*
 * Fills and clears LibraryPullActivity's swipe layout and list fields, looking them up by id in
 * the activity's decor view or in a given view. Both lookups are required, so a layout missing
 * either id fails at binding time.
 */
package com.ixvavia.library.base;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvavia.library.R;

public class LibraryPullActivity_ViewBinding implements Unbinder {
    private LibraryPullActivity target;

    @UiThread
    public LibraryPullActivity_ViewBinding(LibraryPullActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LibraryPullActivity_ViewBinding(LibraryPullActivity target, View source) {
        this.target = target;

        target.swr_refresh = Utils.findRequiredViewAsType(source, R.id.swr_refresh, "field 'swr_refresh'", SwipeRefreshLayout.class);
        target.rv_list = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rv_list'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LibraryPullActivity target = this.target;
        // A second call to unbind throws instead of doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the fields means the activity no longer holds the views.
        target.swr_refresh = null;
        target.rv_list = null;
    }
}
