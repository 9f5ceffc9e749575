/*
 * Connects ACDialog to its inflated layout through ButterKnife. The constructor looks up each
 * view, assigns the five annotated fields and routes clicks on six views to ACDialog.onClick.
 * unbind reverses all of this and may run only once.
 */
package com.galmetro.www.ui.dialog;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galmetro.www.R;

public class ACDialog_ViewBinding implements Unbinder {
  private ACDialog target;

  /**
   * Views that carry click listeners are kept so unbind can detach them; sb_range, tv_air_volume
   * and tv_temp have no listener and are not kept here.
   */
  private View acSwitchView;

  private View airSwitchView;

  private View closeView;

  private View confirmView;

  private View dView;

  private View addView;

  @UiThread
  public ACDialog_ViewBinding(ACDialog target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from source or the view has another type,
    // so a layout mismatch fails at binding time.
    target.sb_range = Utils.findRequiredViewAsType(source, R.id.sb_range, "field 'sb_range'", SeekBar.class);
    target.tv_air_volume = Utils.findRequiredViewAsType(source, R.id.tv_air_volume, "field 'tv_air_volume'", TextView.class);
    target.tv_temp = Utils.findRequiredViewAsType(source, R.id.tv_temp, "field 'tv_temp'", TextView.class);
    View view;
    // tv_ac_switch and tv_air_switch are both fields and click targets, so one lookup feeds both
    // the cast and the listener.
    view = Utils.findRequiredView(source, R.id.tv_ac_switch, "field 'tv_ac_switch' and method 'onClick'");
    target.tv_ac_switch = Utils.castView(view, R.id.tv_ac_switch, "field 'tv_ac_switch'", TextView.class);
    acSwitchView = view;
    // DebouncingOnClickListener ignores further clicks until it resets after the current one, so a
    // quick double tap yields a single onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_air_switch, "field 'tv_air_switch' and method 'onClick'");
    target.tv_air_switch = Utils.castView(view, R.id.tv_air_switch, "field 'tv_air_switch'", TextView.class);
    airSwitchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The close, confirm and two temperature views are click targets only, so they are stored for
    // unbind but not assigned to ACDialog.
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'onClick'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_confirm, "method 'onClick'");
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_d, "method 'onClick'");
    dView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_add, "method 'onClick'");
    addView = view;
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
    ACDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind fail at the null check instead of touching the
    // views twice.
    this.target = null;

    target.sb_range = null;
    target.tv_air_volume = null;
    target.tv_temp = null;
    target.tv_ac_switch = null;
    target.tv_air_switch = null;

    // Detaching the listeners drops the references from the views back to the dialog.
    acSwitchView.setOnClickListener(null);
    acSwitchView = null;
    airSwitchView.setOnClickListener(null);
    airSwitchView = null;
    closeView.setOnClickListener(null);
    closeView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
    dView.setOnClickListener(null);
    dView = null;
    addView.setOnClickListener(null);
    addView = null;
  }
}
