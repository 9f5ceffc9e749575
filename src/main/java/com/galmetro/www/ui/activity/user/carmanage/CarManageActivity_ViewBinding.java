/*
 * Finds CarManageActivity's views inside a given root, assigns them to its fields, and forwards
 * clicks on the right-hand button and the back icon to its onClick. unbind undoes this and can run
 * only once.
 */
package com.galmetro.www.ui.activity.user.carmanage;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galmetro.www.R;
import com.ixvavia.library.widget.QTextView;

/**
 * Binds CarManageActivity's five fields and routes its two click targets to onClick.
 */
public class CarManageActivity_ViewBinding implements Unbinder {
    private CarManageActivity target;

    private View tvRightBtnView;
    private View ivBackView;

    @UiThread
    public CarManageActivity_ViewBinding(CarManageActivity target) {
        // Without an explicit root, the whole window's decor view is searched.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CarManageActivity_ViewBinding(final CarManageActivity target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws if the id is missing or the view has another type; the
        // quoted text names the field in that message.
        target.ivEmpty = Utils.findRequiredViewAsType(source, R.id.iv_empty, "field 'ivEmpty'", ImageView.class);
        target.rvCarList = Utils.findRequiredViewAsType(source, R.id.rv_car_list, "field 'rvCarList'", RecyclerView.class);
        target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tvEmpty'", QTextView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", QTextView.class);
        view = Utils.findRequiredView(source, R.id.tv_right_btn, "field 'tvRightBtn' and method 'onClick'");
        target.tvRightBtn = Utils.castView(view, R.id.tv_right_btn, "field 'tvRightBtn'", QTextView.class);
        tvRightBtnView = view;
        // Debouncing drops a further click that arrives before the first one has been handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        // iv_back has no field; it serves only as a click source.
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
        ivBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        CarManageActivity target = this.target;
        // A second unbind throws, since the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivEmpty = null;
        target.rvCarList = null;
        target.tvEmpty = null;
        target.tvTitle = null;
        target.tvRightBtn = null;

        // Removing the listeners leaves the views with no reference to the activity.
        tvRightBtnView.setOnClickListener(null);
        tvRightBtnView = null;
        ivBackView.setOnClickListener(null);
        ivBackView = null;
    }
}
