/*
 * Connects NameChangeActivity's annotated fields and click handler to its inflated views. The
 * constructor looks up each required view under a root and stores the typed views in the
 * activity's fields. It also installs listeners that forward taps on the save button, back arrow
 * and body container to the activity's onClick. unbind reverses all of this and may run only once.
 */
package com.galmetro.www.ui.activity.user.personal;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galmetro.www.R;
import com.ixvavia.library.widget.QEditText;
import com.ixvavia.library.widget.QTextView;

public class NameChangeActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, so a second unbind call sees null and throws.
     */
    private NameChangeActivity target;

    /**
     * Held only so unbind can detach their click listeners.
     */
    private View viewRightBtn;
    private View viewBack;
    private View viewBody;

    @UiThread
    public NameChangeActivity_ViewBinding(NameChangeActivity target) {
        // With no explicit root, lookups search the whole window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public NameChangeActivity_ViewBinding(final NameChangeActivity target, View source) {
        this.target = target;

        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", QTextView.class);
        // findRequiredView throws if the id is absent from the layout, and the description string
        // names the field and method in that error.
        View rightBtnView = Utils.findRequiredView(source, R.id.tv_right_btn, "field 'tvRightBtn' and method 'onClick'");
        target.tvRightBtn = Utils.castView(rightBtnView, R.id.tv_right_btn, "field 'tvRightBtn'", QTextView.class);
        viewRightBtn = rightBtnView;
        // The debouncing listener filters taps that arrive in quick succession before forwarding
        // to onClick.
        rightBtnView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", QEditText.class);

        View view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
        viewBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });

        view = Utils.findRequiredView(source, R.id.ll_body, "method 'onClick'");
        viewBody = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        NameChangeActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the other fields, so the null check above catches any later call.
        this.target = null;

        target.tvTitle = null;
        target.tvRightBtn = null;
        target.etName = null;

        viewRightBtn.setOnClickListener(null);
        viewRightBtn = null;

        viewBack.setOnClickListener(null);
        viewBack = null;

        viewBody.setOnClickListener(null);
        viewBody = null;
    }
}
