/*
 * Wires the password-reset screen's views through Butter Knife. The constructor finds the three
 * input fields, the get-code button, the change-password text and the back view in the given tree,
 * and stores five of them in the activity's fields. It routes clicks on the get-code button, the
 * change-password text and the back view to the activity's single onClick. unbind clears every
 * field reference and detaches all three listeners.
 */
package com.galmetro.www.ui.activity.login;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galmetro.www.R;
import com.galmetro.www.ui.widget.CountTimeButton;
import com.ixvavia.library.widget.QEditText;
import com.ixvavia.library.widget.QTextView;

public class ForgetPwdActivity_ViewBinding implements Unbinder {
  private ForgetPwdActivity target;

  private View viewTvGetCode;

  private View viewTvChangePwd;

  private View viewTvBack;

  @UiThread
  public ForgetPwdActivity_ViewBinding(ForgetPwdActivity target) {
    // The decor view is the search root, so the activity's content view must be set before this
    // constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ForgetPwdActivity_ViewBinding(final ForgetPwdActivity target, View source) {
    this.target = target;

    View view;
    target.etMobile = Utils.findRequiredViewAsType(source, R.id.et_mobile, "field 'etMobile'", QEditText.class);
    target.etCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'etCode'", QEditText.class);
    // The get-code view is both a bound field and a click target, so it is looked up once and then
    // cast to CountTimeButton. A view of another type makes the cast step throw.
    view = Utils.findRequiredView(source, R.id.tv_get_code, "field 'tvGetCode' and method 'onClick'");
    target.tvGetCode = Utils.castView(view, R.id.tv_get_code, "field 'tvGetCode'", CountTimeButton.class);
    viewTvGetCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_change_pwd, "field 'tvChangePwd' and method 'onClick'");
    target.tvChangePwd = Utils.castView(view, R.id.tv_change_pwd, "field 'tvChangePwd'", QTextView.class);
    viewTvChangePwd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.etPwd = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'etPwd'", QEditText.class);
    // The back view is only a click target; the activity has no field for it, so only the local
    // reference is kept for unbind.
    view = Utils.findRequiredView(source, R.id.tv_back, "method 'onClick'");
    viewTvBack = view;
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
    ForgetPwdActivity target = this.target;
    // Calling unbind twice throws rather than clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etMobile = null;
    target.etCode = null;
    target.tvGetCode = null;
    target.tvChangePwd = null;
    target.etPwd = null;

    // Listeners are detached before the stored views are dropped, so the views stop calling into
    // the destroyed activity.
    viewTvGetCode.setOnClickListener(null);
    viewTvGetCode = null;
    viewTvChangePwd.setOnClickListener(null);
    viewTvChangePwd = null;
    viewTvBack.setOnClickListener(null);
    viewTvBack = null;
  }
}
