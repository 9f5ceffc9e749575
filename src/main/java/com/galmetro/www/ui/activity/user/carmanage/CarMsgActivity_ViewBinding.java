/*
 * Wires the car-info screen's views into the activity's fields and routes their clicks, using
 * ButterKnife's generated-binding pattern. The constructor looks up each required view by id and
 * either stores it in a field on the activity, attaches a click listener, or both. Every listener
 * forwards to the activity's single onClick(View), which must tell clicks apart by view id. The
 * binding keeps each clickable view so that unbind() can detach its listener and clear the
 * activity's fields. Unbind must come after construction and only once; a second call throws.
 */
package com.galmetro.www.ui.activity.user.carmanage;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galmetro.www.R;
import com.ixvavia.library.widget.QTextView;

public class CarMsgActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity. It is set to null by unbind(), which is how a repeated unbind is detected.
   */
  private CarMsgActivity target;

  /**
   * This and the views below are the ones given a click listener; they are kept only so unbind()
   * can remove those listeners.
   */
  private View tvUnBondView;

  private View tvRestartView;

  private View tvRightBtnView;

  private View ivBackView;

  private View llDeviceNameView;

  private View rlBrandView;

  private View rlCarTypeView;

  private View llCarNumView;

  private View rlCarVersionView;

  @UiThread
  public CarMsgActivity_ViewBinding(CarMsgActivity target) {
    // Uses the window's decor view as the root, so any view in the activity's layout can be found
    // by id.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CarMsgActivity_ViewBinding(final CarMsgActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with an exception naming the field if the id is missing from
    // the layout or the view is not a QTextView, so a layout change breaks at bind time rather
    // than later.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", QTextView.class);
    target.tvDeviceName = Utils.findRequiredViewAsType(source, R.id.tv_device_name, "field 'tvDeviceName'", QTextView.class);
    target.tvCarMaster = Utils.findRequiredViewAsType(source, R.id.tv_car_master, "field 'tvCarMaster'", QTextView.class);
    target.tvBrand = Utils.findRequiredViewAsType(source, R.id.tv_brand, "field 'tvBrand'", QTextView.class);
    target.tvCarType = Utils.findRequiredViewAsType(source, R.id.tv_car_type, "field 'tvCarType'", QTextView.class);
    target.tvCarVersion = Utils.findRequiredViewAsType(source, R.id.tv_car_version, "field 'tvCarVersion'", QTextView.class);
    // One lookup serves both the field and the click handler, so the description names both for
    // the failure message.
    view = Utils.findRequiredView(source, R.id.tv_un_bond, "field 'tvUnBond' and method 'onClick'");
    target.tvUnBond = Utils.castView(view, R.id.tv_un_bond, "field 'tvUnBond'", QTextView.class);
    tvUnBondView = view;
    // The debouncing listener drops a click that arrives while another click is still being
    // handled, so a fast double tap does not reach onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_restart, "field 'tvRestart' and method 'onClick'");
    target.tvRestart = Utils.castView(view, R.id.tv_restart, "field 'tvRestart'", QTextView.class);
    tvRestartView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_right_btn, "field 'tvRightBtn' and method 'onClick'");
    target.tvRightBtn = Utils.castView(view, R.id.tv_right_btn, "field 'tvRightBtn'", QTextView.class);
    tvRightBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.tvCarNum = Utils.findRequiredViewAsType(source, R.id.tv_car_num, "field 'tvCarNum'", QTextView.class);
    // Views from here on are only click targets; the activity has no field for them, so only the
    // binding holds them.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_device_name, "method 'onClick'");
    llDeviceNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_brand, "method 'onClick'");
    rlBrandView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_car_type, "method 'onClick'");
    rlCarTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_car_num, "method 'onClick'");
    llCarNumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_car_version, "method 'onClick'");
    rlCarVersionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reads the target into a local and clears the field before any other work, so a second call
    // finds null and throws instead of clearing twice.
    CarMsgActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvDeviceName = null;
    target.tvCarMaster = null;
    target.tvBrand = null;
    target.tvCarType = null;
    target.tvCarVersion = null;
    target.tvUnBond = null;
    target.tvRestart = null;
    target.tvRightBtn = null;
    target.tvCarNum = null;

    // Listeners are removed before the references are dropped, so the views no longer call back
    // into an activity that has been unbound.
    tvUnBondView.setOnClickListener(null);
    tvUnBondView = null;
    tvRestartView.setOnClickListener(null);
    tvRestartView = null;
    tvRightBtnView.setOnClickListener(null);
    tvRightBtnView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    llDeviceNameView.setOnClickListener(null);
    llDeviceNameView = null;
    rlBrandView.setOnClickListener(null);
    rlBrandView = null;
    rlCarTypeView.setOnClickListener(null);
    rlCarTypeView = null;
    llCarNumView.setOnClickListener(null);
    llCarNumView = null;
    rlCarVersionView.setOnClickListener(null);
    rlCarVersionView = null;
  }
}
