/*
 * Attaches an AuthTimeSelectDialog to its layout. Each of the six option views is looked up once,
 * cast to QTextView, stored on the dialog, and given a debouncing click listener that forwards to
 * the dialog's onClick. The same view objects are also kept here so unbind can remove their
 * listeners after the dialog's fields are nulled. unbind works once, and a second call throws.
 */
package com.galmetro.www.ui.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galmetro.www.R;
import com.ixvavia.library.widget.QTextView;

public class AuthTimeSelectDialog_ViewBinding implements Unbinder {
  /**
   * Dialog being bound; it is null once unbind has run, which is how repeated unbind calls are
   * detected.
   */
  private AuthTimeSelectDialog target;

  /**
   * Private references to the six views, kept only so unbind can detach the listeners without
   * going through the dialog.
   */
  private View tvSixHourView;

  private View tvOneDayView;

  private View tvOneWeekView;

  private View tvOneYearView;

  private View tvCustomView;

  private View tvCancelView;

  @UiThread
  public AuthTimeSelectDialog_ViewBinding(final AuthTimeSelectDialog target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the field and the click binding. findRequiredView throws if the id is
    // absent, and castView throws if the view is not a QTextView, with the quoted description in
    // the message.
    view = Utils.findRequiredView(source, R.id.tv_six_hour, "field 'tvSixHour' and method 'onClick'");
    target.tvSixHour = Utils.castView(view, R.id.tv_six_hour, "field 'tvSixHour'", QTextView.class);
    tvSixHourView = view;
    // DebouncingOnClickListener drops repeat clicks that arrive before it re-enables, so a quick
    // double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_one_day, "field 'tvOneDay' and method 'onClick'");
    target.tvOneDay = Utils.castView(view, R.id.tv_one_day, "field 'tvOneDay'", QTextView.class);
    tvOneDayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_one_week, "field 'tvOneWeek' and method 'onClick'");
    target.tvOneWeek = Utils.castView(view, R.id.tv_one_week, "field 'tvOneWeek'", QTextView.class);
    tvOneWeekView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_one_year, "field 'tvOneYear' and method 'onClick'");
    target.tvOneYear = Utils.castView(view, R.id.tv_one_year, "field 'tvOneYear'", QTextView.class);
    tvOneYearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_custom, "field 'tvCustom' and method 'onClick'");
    target.tvCustom = Utils.castView(view, R.id.tv_custom, "field 'tvCustom'", QTextView.class);
    tvCustomView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'onClick'");
    target.tvCancel = Utils.castView(view, R.id.tv_cancel, "field 'tvCancel'", QTextView.class);
    tvCancelView = view;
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
    AuthTimeSelectDialog target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Nulling target first makes a reused binding fail before any views are touched.
    this.target = null;

    target.tvSixHour = null;
    target.tvOneDay = null;
    target.tvOneWeek = null;
    target.tvOneYear = null;
    target.tvCustom = null;
    target.tvCancel = null;

    // Removing the listeners stops these views from calling the dialog's onClick after unbind.
    tvSixHourView.setOnClickListener(null);
    tvSixHourView = null;
    tvOneDayView.setOnClickListener(null);
    tvOneDayView = null;
    tvOneWeekView.setOnClickListener(null);
    tvOneWeekView = null;
    tvOneYearView.setOnClickListener(null);
    tvOneYearView = null;
    tvCustomView.setOnClickListener(null);
    tvCustomView = null;
    tvCancelView.setOnClickListener(null);
    tvCancelView = null;
  }
}
