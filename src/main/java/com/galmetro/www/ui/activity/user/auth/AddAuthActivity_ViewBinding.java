/*
 * Binds AddAuthActivity to its layout: it finds six required views by id and stores them in the
 * activity's fields. It also attaches debouncing click listeners to the back view and the
 * re-authorize view, and both forward to the activity's single onClick, which switches on the view
 * id. unbind reverses all of this and can run only once.
 */
package com.galmetro.www.ui.activity.user.auth;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galmetro.www.R;
import com.ixvavia.library.widget.QEditText;
import com.ixvavia.library.widget.QTextView;

public class AddAuthActivity_ViewBinding implements Unbinder {
  private AddAuthActivity target;

  private View ivBackView;

  private View tvAuthAgainView;

  @UiThread
  public AddAuthActivity_ViewBinding(AddAuthActivity target) {
    // Uses the window's decor view as the root, so lookups cover the whole activity content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddAuthActivity_ViewBinding(final AddAuthActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails at bind time with the quoted field name if the view is missing or
    // has the wrong type.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", QTextView.class);
    target.etMobile = Utils.findRequiredViewAsType(source, R.id.et_mobile, "field 'etMobile'", QEditText.class);
    target.llMobile = Utils.findRequiredViewAsType(source, R.id.ll_mobile, "field 'llMobile'", LinearLayout.class);
    target.etTime = Utils.findRequiredViewAsType(source, R.id.et_time, "field 'etTime'", QEditText.class);
    target.rgAuthTime = Utils.findRequiredViewAsType(source, R.id.rg_auth_time, "field 'rgAuthTime'", RadioGroup.class);
    target.ivQrcode = Utils.findRequiredViewAsType(source, R.id.iv_qrcode, "field 'ivQrcode'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    // The view is kept so unbind can detach its listener later.
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_auth_again, "method 'onClick'");
    tvAuthAgainView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AddAuthActivity target = this.target;
    // Because target is nulled right after this check, a second unbind call throws instead of
    // clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.etMobile = null;
    target.llMobile = null;
    target.etTime = null;
    target.rgAuthTime = null;
    target.ivQrcode = null;

    // Detaching the listeners drops the references that lead from the views back to the activity.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    tvAuthAgainView.setOnClickListener(null);
    tvAuthAgainView = null;
  }
}
