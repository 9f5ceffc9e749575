/*
 * Binds LogoffActivity's title, countdown button and two text fields to its layout. It routes
 * clicks from the code button, the logoff button and the back icon to the activity's onClick. Each
 * lookup is required and type-checked, so a missing id or a mismatched class throws while binding.
 * unbind clears the fields and listeners and throws if called twice.
 */
package com.galmetro.www.ui.activity.user.personal;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galmetro.www.R;
import com.galmetro.www.ui.widget.CountTimeButton;
import com.ixvavia.library.widget.QTextView;

public class LogoffActivity_ViewBinding implements Unbinder {
  private LogoffActivity target;

  /**
   * Held so unbind can detach listeners. tv_get_code is both a field and a click source, while
   * tv_logoff and iv_back are click sources only.
   */
  private View viewTvGetCode;

  private View viewTvLogoff;

  private View viewIvBack;

  @UiThread
  public LogoffActivity_ViewBinding(LogoffActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LogoffActivity_ViewBinding(final LogoffActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", QTextView.class);
    // One lookup serves both the listener and the CountTimeButton field, so the cast must match
    // the class used in the layout.
    view = Utils.findRequiredView(source, R.id.tv_get_code, "field 'tvGetCode' and method 'onClick'");
    target.tvGetCode = Utils.castView(view, R.id.tv_get_code, "field 'tvGetCode'", CountTimeButton.class);
    viewTvGetCode = view;
    // Debouncing drops taps that arrive before the previous click has finished dispatching, so a
    // quick double tap sends one code request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.etMobile = Utils.findRequiredViewAsType(source, R.id.et_mobile, "field 'etMobile'", EditText.class);
    target.etCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'etCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_logoff, "method 'onClick'");
    viewTvLogoff = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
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
    LogoffActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvGetCode = null;
    target.etMobile = null;
    target.etCode = null;

    // Removing the listeners stops clicks from reaching the activity after unbind.
    viewTvGetCode.setOnClickListener(null);
    viewTvGetCode = null;
    viewTvLogoff.setOnClickListener(null);
    viewTvLogoff = null;
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
  }
}
