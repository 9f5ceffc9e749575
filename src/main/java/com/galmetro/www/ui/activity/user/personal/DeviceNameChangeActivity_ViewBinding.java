/*
 * Wires DeviceNameChangeActivity's ButterKnife fields and click handlers to views in its layout,
 * and undoes that in unbind. The constructor looks up each required id under a source view and
 * casts it into the activity's fields. It routes clicks from the back icon, the right button and
 * the body container to the activity's single onClick. unbind may run only once: it clears the
 * fields and listeners, and a second call throws.
 */
package com.galmetro.www.ui.activity.user.personal;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galmetro.www.R;
import com.ixvavia.library.widget.QEditText;
import com.ixvavia.library.widget.QTextView;

public class DeviceNameChangeActivity_ViewBinding implements Unbinder {
  private DeviceNameChangeActivity target;

  /**
   * Kept so unbind can remove the listener; the same view also sits in target.tvRightBtn.
   */
  private View viewTvRightBtn;

  private View viewIvBack;

  private View viewLlBody;

  @UiThread
  public DeviceNameChangeActivity_ViewBinding(DeviceNameChangeActivity target) {
    // Uses the window's decor view as the root, so the lookups search the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DeviceNameChangeActivity_ViewBinding(final DeviceNameChangeActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", QTextView.class);
    // findRequiredView throws when the id is absent, so a layout missing any of these ids fails at
    // bind time, and the description string names the field or method involved.
    view = Utils.findRequiredView(source, R.id.tv_right_btn, "field 'tvRightBtn' and method 'onClick'");
    target.tvRightBtn = Utils.castView(view, R.id.tv_right_btn, "field 'tvRightBtn'", QTextView.class);
    viewTvRightBtn = view;
    // DebouncingOnClickListener ignores further clicks until the current one has been handled on
    // the main thread, so a quick double tap on submit does not start two requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", QEditText.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    viewIvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_body, "method 'onClick'");
    viewLlBody = view;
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
    DeviceNameChangeActivity target = this.target;
    // A null target means unbind already ran, so a second call fails loudly instead of releasing
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvRightBtn = null;
    target.etName = null;

    viewTvRightBtn.setOnClickListener(null);
    viewTvRightBtn = null;
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewLlBody.setOnClickListener(null);
    viewLlBody = null;
  }
}
