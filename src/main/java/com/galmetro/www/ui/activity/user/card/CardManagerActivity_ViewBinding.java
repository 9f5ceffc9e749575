/*
 * Connects CardManagerActivity's annotated view fields and its onClick method to the views of its
 * layout, and undoes that in unbind. The constructor finds each view by id and assigns it to the
 * activity. The back and add buttons get debounced click listeners that forward to target.onClick.
 * unbind clears the fields and detaches those listeners again.
 */
package com.galmetro.www.ui.activity.user.card;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galmetro.www.R;
import com.ixvavia.library.widget.QTextView;

public class CardManagerActivity_ViewBinding implements Unbinder {
    private CardManagerActivity target;

    /**
     * Kept so unbind can detach the listeners that the constructor attached.
     */
    private View viewTvRightBtn;
    private View viewIvBack;

    @UiThread
    public CardManagerActivity_ViewBinding(CardManagerActivity target) {
        // Views are searched under the window's decor view, so the activity's layout must already
        // be inflated into the window.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CardManagerActivity_ViewBinding(final CardManagerActivity target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws an exception naming the field when the view is missing or of
        // the wrong type, rather than leaving the field null.
        target.rvData = Utils.findRequiredViewAsType(source, R.id.rv_data, "field 'rvData'", RecyclerView.class);
        target.srlData = Utils.findRequiredViewAsType(source, R.id.srl_data, "field 'srlData'", SwipeRefreshLayout.class);
        target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tvEmpty'", QTextView.class);
        view = Utils.findRequiredView(source, R.id.tv_right_btn, "field 'tvRightBtn' and method 'onClick'");
        target.tvRightBtn = Utils.castView(view, R.id.tv_right_btn, "field 'tvRightBtn'", QTextView.class);
        viewTvRightBtn = view;
        // The debouncing listener ignores further clicks until the main thread has handled the
        // first one.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", QTextView.class);
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
        viewIvBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        CardManagerActivity target = this.target;
        // A second unbind call fails at once, because the first call sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvData = null;
        target.srlData = null;
        target.tvEmpty = null;
        target.tvRightBtn = null;
        target.tvTitle = null;

        // Removing the listeners drops the views' references back to the activity.
        viewTvRightBtn.setOnClickListener(null);
        viewTvRightBtn = null;
        viewIvBack.setOnClickListener(null);
        viewIvBack = null;
    }
}
