/*
 * ButterKnife binding for NameChangeActivity: the constructor finds each view by id, stores it in
 * the activity's package-private fields, and routes clicks from tv_right_btn, iv_back and ll_body
 * to the activity's onClick. unbind undoes both, clearing the fields and removing the listeners.
 * The layout must already be set when the constructor runs, and unbind may be called only once.
 */
package com.galmetro.www.ui.activity.user;

import android.inputmethodservice.KeyboardView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galmetro.www.R;
import com.ixvavia.library.widget.QTextView;

public class NameChangeActivity_ViewBinding implements Unbinder {
  private NameChangeActivity target;

  /**
   * The clickable views are kept so that unbind can remove their listeners.
   */
  private View tvRightBtnView;

  private View ivBackView;

  private View llBodyView;

  @UiThread
  public NameChangeActivity_ViewBinding(NameChangeActivity target) {
    // Uses the window's decor view as the root, so lookups search the whole activity window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NameChangeActivity_ViewBinding(final NameChangeActivity target, View source) {
    this.target = target;

    // Each required lookup throws if the id is missing or the view has the wrong type, and the
    // message names the field.
    target.keyboardView = Utils.findRequiredViewAsType(source, R.id.keyboard_view, "field 'keyboardView'", KeyboardView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", QTextView.class);
    View view;
    // tv_right_btn is both a field and a click target, so it is found once and then cast for the
    // field.
    view = Utils.findRequiredView(source, R.id.tv_right_btn, "field 'tvRightBtn' and method 'onClick'");
    target.tvRightBtn = Utils.castView(view, R.id.tv_right_btn, "field 'tvRightBtn'", QTextView.class);
    tvRightBtnView = view;
    // The debouncing listener drops rapid repeat clicks, so one tap on done cannot start two
    // saves.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.etArea = Utils.findRequiredViewAsType(source, R.id.et_area, "field 'etArea'", EditText.class);
    target.etLicensePlate1 = Utils.findRequiredViewAsType(source, R.id.et_license_plate_1, "field 'etLicensePlate1'", EditText.class);
    target.etLicensePlate2 = Utils.findRequiredViewAsType(source, R.id.et_license_plate_2, "field 'etLicensePlate2'", EditText.class);
    target.etLicensePlate3 = Utils.findRequiredViewAsType(source, R.id.et_license_plate_3, "field 'etLicensePlate3'", EditText.class);
    target.etLicensePlate4 = Utils.findRequiredViewAsType(source, R.id.et_license_plate_4, "field 'etLicensePlate4'", EditText.class);
    target.etLicensePlate5 = Utils.findRequiredViewAsType(source, R.id.et_license_plate_5, "field 'etLicensePlate5'", EditText.class);
    target.etLicensePlate6 = Utils.findRequiredViewAsType(source, R.id.et_license_plate_6, "field 'etLicensePlate6'", EditText.class);
    target.llCarNum = Utils.findRequiredViewAsType(source, R.id.ll_car_num, "field 'llCarNum'", LinearLayout.class);
    // iv_back and ll_body are only click targets and have no field in the activity.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_body, "method 'onClick'");
    llBodyView = view;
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
    // target is cleared first, so a second unbind call throws IllegalStateException.
    NameChangeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.keyboardView = null;
    target.tvTitle = null;
    target.tvRightBtn = null;
    target.etArea = null;
    target.etLicensePlate1 = null;
    target.etLicensePlate2 = null;
    target.etLicensePlate3 = null;
    target.etLicensePlate4 = null;
    target.etLicensePlate5 = null;
    target.etLicensePlate6 = null;
    target.llCarNum = null;

    // The listeners hold the activity, so they are removed to release it.
    tvRightBtnView.setOnClickListener(null);
    tvRightBtnView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    llBodyView.setOnClickListener(null);
    llBodyView = null;
  }
}
