/*
 * Fills and clears LibraryPullFragment's swipe layout and list fields from the fragment's root
 * view. Both lookups are required, so a layout without either id fails when the view is bound.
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

public class LibraryPullFragment_ViewBinding implements Unbinder {
    private LibraryPullFragment target;

    @UiThread
    public LibraryPullFragment_ViewBinding(LibraryPullFragment target, View source) {
        this.target = target;

        target.swr_refresh = Utils.findRequiredViewAsType(source, R.id.swr_refresh, "field 'swr_refresh'", SwipeRefreshLayout.class);
        target.rv_list = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rv_list'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LibraryPullFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes a second call to unbind throw.
        this.target = null;

        // Only the fields are cleared, and the fragment may keep its root view for reuse.
        target.swr_refresh = null;
        target.rv_list = null;
    }
}
