/*
 * Binds the VIP screen's views to fields of a VIPActivity and sends four clicks to its onClick.
 * The constructor finds each view by id in a root view, casts it into the activity's fields and
 * attaches debounced listeners. unbind then nulls those fields and detaches the listeners. The two
 * calls must happen in that order, once each, on the UI thread.
 */
package com.galmetro.www.ui.activity.user.personal;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galmetro.www.R;
import com.ixvavia.library.widget.CircleImageview;
import com.ixvavia.library.widget.QTextView;

public class VIPActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. unbind sets it to null, and that null is how a second unbind is
   * detected.
   */
  private VIPActivity target;

  /**
   * The clickable views are kept here, apart from the activity's fields, so unbind can remove
   * their listeners even from views that have no field.
   */
  private View llOneYearView;
  private View llTwoYearView;
  private View ivBackView;
  private View tvPayView;

  @UiThread
  public VIPActivity_ViewBinding(VIPActivity target) {
    // Uses the window's decor view as the root. The activity's content view must therefore already
    // be set, or the required-view lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VIPActivity_ViewBinding(final VIPActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has another type. The quoted text names
    // the field in that error.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", QTextView.class);
    target.tvOneYear = Utils.findRequiredViewAsType(source, R.id.tv_one_year, "field 'tvOneYear'", QTextView.class);
    target.tvTwoYear = Utils.findRequiredViewAsType(source, R.id.tv_two_year, "field 'tvTwoYear'", QTextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", QTextView.class);
    target.ivHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'ivHead'", CircleImageview.class);
    // The field and the click handler both use ll_one_year, so the view is found once, then cast
    // and given a listener.
    view = Utils.findRequiredView(source, R.id.ll_one_year, "field 'llOneYear' and method 'onClick'");
    target.llOneYear = Utils.castView(view, R.id.ll_one_year, "field 'llOneYear'", LinearLayout.class);
    llOneYearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_two_year, "field 'llTwoYear' and method 'onClick'");
    target.llTwoYear = Utils.castView(view, R.id.ll_two_year, "field 'llTwoYear'", LinearLayout.class);
    llTwoYearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.rgPay = Utils.findRequiredViewAsType(source, R.id.rg_pay, "field 'rgPay'", RadioGroup.class);
    target.tv_vip_date = Utils.findRequiredViewAsType(source, R.id.tv_vip_date, "field 'tv_vip_date'", QTextView.class);
    // The back and pay buttons have no field in the activity and are bound only for clicks. Each
    // click passes its view, so onClick can tell the buttons apart by id.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_pay, "method 'onClick'");
    tvPayView = view;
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
    VIPActivity target = this.target;
    // A second call fails here instead of reaching the already-nulled views below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvOneYear = null;
    target.tvTwoYear = null;
    target.tvName = null;
    target.ivHead = null;
    target.llOneYear = null;
    target.llTwoYear = null;
    target.rgPay = null;
    target.tv_vip_date = null;

    // Removing the listeners stops these views from holding the activity through the anonymous
    // callbacks.
    llOneYearView.setOnClickListener(null);
    llOneYearView = null;
    llTwoYearView.setOnClickListener(null);
    llTwoYearView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    tvPayView.setOnClickListener(null);
    tvPayView = null;
  }
}
