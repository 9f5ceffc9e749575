/*
 * Assigns BindOneFragment's list and refresh fields from the inflated view when constructed, and
 * nulls them again in unbind, which may run only once per binding.
 */
package com.galmetro.www.ui.fragment.bind;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galmetro.www.R;

/**
 * Binds and clears BindOneFragment's device list and its pull-to-refresh layout.
 */
public class BindOneFragment_ViewBinding implements Unbinder {
    private BindOneFragment target;

    @UiThread
    public BindOneFragment_ViewBinding(BindOneFragment target, View source) {
        this.target = target;

        // The required lookup throws if the id is absent or the view is of another type, and names
        // the field in its message.
        target.rvDevice = Utils.findRequiredViewAsType(source, R.id.rv_device, "field 'rvDevice'", RecyclerView.class);
        target.swrRefresh = Utils.findRequiredViewAsType(source, R.id.swr_refresh, "field 'swrRefresh'", SwipeRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BindOneFragment target = this.target;
        // A second unbind finds target already null and throws instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvDevice = null;
        target.swrRefresh = null;
    }
}
