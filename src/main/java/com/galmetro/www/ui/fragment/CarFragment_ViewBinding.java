/*
 * Binds a CarFragment to its layout. The constructor fills the fragment's status TextViews, its
 * door, window, light, trunk and engine ImageViews and several containers. It attaches listeners
 * to six views, all forwarding to the fragment's single onClick, which has to tell them apart by
 * view id. Each view given a listener is also kept in a field here so unbind can detach it.
 * Construction must happen on the UI thread once the layout exists; unbind clears both sides and
 * works only once.
 */
package com.galmetro.www.ui.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galmetro.www.R;

public class CarFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; a null value marks the binding as already
   * cleared.
   */
  private CarFragment target;

  /**
   * Kept separately because fr_lock and fr_unlock have no fragment field, yet unbind must still
   * reach them to remove their listeners.
   */
  private View leftSeatView;
  private View rightSeatView;
  private View acView;
  private View startView;
  private View lockView;
  private View unlockView;

  @UiThread
  public CarFragment_ViewBinding(final CarFragment target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException if the id is missing from source or the view is not
    // a TextView. A layout edit that drops or retypes one of these views therefore fails at bind
    // time, not later as a null reference.
    target.tvP = Utils.findRequiredViewAsType(source, R.id.tv_p, "field 'tvP'", TextView.class);
    target.tvEngine = Utils.findRequiredViewAsType(source, R.id.tv_engine, "field 'tvEngine'", TextView.class);
    target.tvLock = Utils.findRequiredViewAsType(source, R.id.tv_lock, "field 'tvLock'", TextView.class);
    target.tvBle = Utils.findRequiredViewAsType(source, R.id.tv_ble, "field 'tvBle'", TextView.class);
    target.tvGprs = Utils.findRequiredViewAsType(source, R.id.tv_gprs, "field 'tvGprs'", TextView.class);
    target.tvGps = Utils.findRequiredViewAsType(source, R.id.tv_gps, "field 'tvGps'", TextView.class);
    target.tvTemp = Utils.findRequiredViewAsType(source, R.id.tv_temp, "field 'tvTemp'", TextView.class);
    target.tvLeftSeat = Utils.findRequiredViewAsType(source, R.id.tv_left_seat, "field 'tvLeftSeat'", TextView.class);
    target.tvRightSeat = Utils.findRequiredViewAsType(source, R.id.tv_right_seat, "field 'tvRightSeat'", TextView.class);
    target.tvAc = Utils.findRequiredViewAsType(source, R.id.tv_ac, "field 'tvAc'", TextView.class);
    target.tvTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tvTips'", TextView.class);
    target.ivLbWindow = Utils.findRequiredViewAsType(source, R.id.iv_lb_window, "field 'ivLbWindow'", ImageView.class);
    target.ivRbWindow = Utils.findRequiredViewAsType(source, R.id.iv_rb_window, "field 'ivRbWindow'", ImageView.class);
    target.ivLfWindow = Utils.findRequiredViewAsType(source, R.id.iv_lf_window, "field 'ivLfWindow'", ImageView.class);
    target.ivRfWindow = Utils.findRequiredViewAsType(source, R.id.iv_rf_window, "field 'ivRfWindow'", ImageView.class);
    target.ivLbDoor = Utils.findRequiredViewAsType(source, R.id.iv_lb_door, "field 'ivLbDoor'", ImageView.class);
    target.ivRbDoor = Utils.findRequiredViewAsType(source, R.id.iv_rb_door, "field 'ivRbDoor'", ImageView.class);
    target.ivLfDoor = Utils.findRequiredViewAsType(source, R.id.iv_lf_door, "field 'ivLfDoor'", ImageView.class);
    target.ivRfDoor = Utils.findRequiredViewAsType(source, R.id.iv_rf_door, "field 'ivRfDoor'", ImageView.class);
    target.ivLight1 = Utils.findRequiredViewAsType(source, R.id.iv_light_1, "field 'ivLight1'", ImageView.class);
    target.ivLight2 = Utils.findRequiredViewAsType(source, R.id.iv_light_2, "field 'ivLight2'", ImageView.class);
    target.ivSkyWindow = Utils.findRequiredViewAsType(source, R.id.iv_sky_window, "field 'ivSkyWindow'", ImageView.class);
    target.ivTrunk = Utils.findRequiredViewAsType(source, R.id.iv_trunk, "field 'ivTrunk'", ImageView.class);
    target.ivEngine = Utils.findRequiredViewAsType(source, R.id.iv_engine, "field 'ivEngine'", ImageView.class);
    target.ivStartEngine = Utils.findRequiredViewAsType(source, R.id.iv_start_engine, "field 'ivStartEngine'", ImageView.class);
    // Reused for every view that needs both a field and a listener: it is found once, cast for the
    // field, then remembered for unbind.
    View view;
    // The description names both the field and the method, so a missing-view error lists
    // everything that depends on this id.
    view = Utils.findRequiredView(source, R.id.fr_left_seat, "field 'frLeftSeat' and method 'onClick'");
    // castView only checks the type of the view already found; it does not search source again.
    target.frLeftSeat = Utils.castView(view, R.id.fr_left_seat, "field 'frLeftSeat'", FrameLayout.class);
    leftSeatView = view;
    // DebouncingOnClickListener filters out rapid repeat clicks before calling doClick, so a quick
    // double tap does not reach onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // The listener calls the constructor's final target parameter, not the field, so it keeps
        // working even after unbind nulls the field, until the listener itself is removed.
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.fr_right_seat, "field 'frRightSeat' and method 'onClick'");
    target.frRightSeat = Utils.castView(view, R.id.fr_right_seat, "field 'frRightSeat'", FrameLayout.class);
    rightSeatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.fr_ac, "field 'frAC' and method 'onClick'");
    target.frAC = Utils.castView(view, R.id.fr_ac, "field 'frAC'", FrameLayout.class);
    acView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // viewAir and viewControl are bound as plain View with no type check, so any widget type under
    // these ids is accepted.
    target.viewAir = Utils.findRequiredView(source, R.id.ll_air, "field 'viewAir'");
    target.viewControl = Utils.findRequiredView(source, R.id.ll_control, "field 'viewControl'");
    target.tvLockControl = Utils.findRequiredViewAsType(source, R.id.tv_lock_control, "field 'tvLockControl'", TextView.class);
    target.tvUnLockControl = Utils.findRequiredViewAsType(source, R.id.tv_unlock_control, "field 'tvUnLockControl'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_start, "field 'ivStart' and method 'onClick'");
    target.ivStart = Utils.castView(view, R.id.iv_start, "field 'ivStart'", ImageView.class);
    startView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.ivAirConditionBG = Utils.findRequiredViewAsType(source, R.id.iv_air_condition_bg, "field 'ivAirConditionBG'", ImageView.class);
    // fr_lock only gets a listener and the fragment has no field for it, so lockView is the only
    // reference held to this view.
    view = Utils.findRequiredView(source, R.id.fr_lock, "method 'onClick'");
    lockView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.fr_unlock, "method 'onClick'");
    unlockView = view;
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
    // A local copy lets the instance field be nulled first while the fragment's fields are still
    // reachable for clearing.
    CarFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these fields drops the fragment's references to the old view tree.
    target.tvP = null;
    target.tvEngine = null;
    target.tvLock = null;
    target.tvBle = null;
    target.tvGprs = null;
    target.tvGps = null;
    target.tvTemp = null;
    target.tvLeftSeat = null;
    target.tvRightSeat = null;
    target.tvAc = null;
    target.tvTips = null;
    target.ivLbWindow = null;
    target.ivRbWindow = null;
    target.ivLfWindow = null;
    target.ivRfWindow = null;
    target.ivLbDoor = null;
    target.ivRbDoor = null;
    target.ivLfDoor = null;
    target.ivRfDoor = null;
    target.ivLight1 = null;
    target.ivLight2 = null;
    target.ivSkyWindow = null;
    target.ivTrunk = null;
    target.ivEngine = null;
    target.ivStartEngine = null;
    target.frLeftSeat = null;
    target.frRightSeat = null;
    target.frAC = null;
    target.viewAir = null;
    target.viewControl = null;
    target.tvLockControl = null;
    target.tvUnLockControl = null;
    target.ivStart = null;
    target.ivAirConditionBG = null;

    // Removing the listeners releases the anonymous classes, which capture the fragment, from the
    // views.
    leftSeatView.setOnClickListener(null);
    leftSeatView = null;
    rightSeatView.setOnClickListener(null);
    rightSeatView = null;
    acView.setOnClickListener(null);
    acView = null;
    startView.setOnClickListener(null);
    startView = null;
    lockView.setOnClickListener(null);
    lockView = null;
    unlockView.setOnClickListener(null);
    unlockView = null;
  }
}
