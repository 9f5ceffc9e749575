/*
 * Wires HomeViewHolder's fields to views found under a root view and clears them again. The
 * constructor looks up each id and assigns the result to the matching field, throwing if a
 * required view is missing. unbind nulls every field so the holder stops referencing those views,
 * and it refuses to run twice.
 */
package com.galmetro.www.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galmetro.www.R;

public class HomeViewHolder_ViewBinding implements Unbinder {
    /**
     * Non-null while bound; unbind sets it to null, which marks the bindings as cleared.
     */
    private HomeViewHolder target;

    @UiThread
    public HomeViewHolder_ViewBinding(HomeViewHolder target, View source) {
        this.target = target;

        // Each lookup throws IllegalStateException when the id is absent or, for typed lookups,
        // when the view is not of the given class; the quoted field name goes into the message.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvSearchCarStart = Utils.findRequiredViewAsType(source, R.id.tv_search_start, "field 'tvSearchCarStart'", TextView.class);
        target.tvLock = Utils.findRequiredViewAsType(source, R.id.tv_lock, "field 'tvLock'", TextView.class);
        target.tvUnLock = Utils.findRequiredViewAsType(source, R.id.tv_unlock, "field 'tvUnLock'", TextView.class);
        target.ivStart = Utils.findRequiredViewAsType(source, R.id.iv_start, "field 'ivStart'", ImageView.class);
        target.tvWindow = Utils.findRequiredViewAsType(source, R.id.tv_window, "field 'tvWindow'", TextView.class);
        target.tvTrunk = Utils.findRequiredViewAsType(source, R.id.tv_trunk, "field 'tvTrunk'", TextView.class);
        target.tvBle = Utils.findRequiredViewAsType(source, R.id.tv_ble, "field 'tvBle'", TextView.class);
        target.tvGprs = Utils.findRequiredViewAsType(source, R.id.tv_gprs, "field 'tvGprs'", TextView.class);
        target.tvTemp = Utils.findRequiredViewAsType(source, R.id.tv_temp, "field 'tvTemp'", TextView.class);
        target.tvCarNum = Utils.findRequiredViewAsType(source, R.id.tv_car_num, "field 'tvCarNum'", TextView.class);
        target.tvTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tvTips'", TextView.class);
        // These four fields are declared as View, so they are fetched without a type check.
        target.ivClose = Utils.findRequiredView(source, R.id.iv_close, "field 'ivClose'");
        target.frBind = Utils.findRequiredView(source, R.id.fr_bind, "field 'frBind'");
        target.llControl2 = Utils.findRequiredView(source, R.id.ll_control_2, "field 'llControl2'");
        target.rlControl1 = Utils.findRequiredView(source, R.id.rl_control_1, "field 'rlControl1'");
        target.ivCarStart = Utils.findRequiredViewAsType(source, R.id.iv_car_start, "field 'ivCarStart'", ImageView.class);
        target.ivCarLight = Utils.findRequiredViewAsType(source, R.id.iv_car_light, "field 'ivCarLight'", ImageView.class);
        target.ivCarTrunk = Utils.findRequiredViewAsType(source, R.id.iv_car_trunk, "field 'ivCarTrunk'", ImageView.class);
        target.ivCarDoor = Utils.findRequiredViewAsType(source, R.id.iv_car_door, "field 'ivCarDoor'", ImageView.class);
        target.ivCarWindow = Utils.findRequiredViewAsType(source, R.id.iv_car_window, "field 'ivCarWindow'", ImageView.class);
        target.ivSearchState = Utils.findRequiredViewAsType(source, R.id.iv_search_state, "field 'ivSearchState'", ImageView.class);
        target.ivCarLock = Utils.findRequiredViewAsType(source, R.id.iv_car_lock, "field 'ivCarLock'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        HomeViewHolder target = this.target;
        // Guards against unbinding twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields, so the binding holds no reference to the holder afterwards.
        this.target = null;

        // After this, any HomeViewHolder method that touches these fields, such as initCarState,
        // would hit a NullPointerException.
        target.tvTitle = null;
        target.tvSearchCarStart = null;
        target.tvLock = null;
        target.tvUnLock = null;
        target.ivStart = null;
        target.tvWindow = null;
        target.tvTrunk = null;
        target.tvBle = null;
        target.tvGprs = null;
        target.tvTemp = null;
        target.tvCarNum = null;
        target.tvTips = null;
        target.ivClose = null;
        target.frBind = null;
        target.llControl2 = null;
        target.rlControl1 = null;
        target.ivCarStart = null;
        target.ivCarLight = null;
        target.ivCarTrunk = null;
        target.ivCarDoor = null;
        target.ivCarWindow = null;
        target.ivSearchState = null;
        target.ivCarLock = null;
    }
}
