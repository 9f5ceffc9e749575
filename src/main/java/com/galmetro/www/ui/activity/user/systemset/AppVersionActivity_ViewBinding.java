/*
 * Attaches an AppVersionActivity's title, right button, upgrade button and version list to its
 * fields. Clicks on the upgrade and back views go to its onClick. unbind reverses this by clearing
 * the fields and listeners, and it may run only once.
 */
package com.galmetro.www.ui.activity.user.systemset;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galmetro.www.R;
import com.ixvavia.library.widget.QTextView;

public class AppVersionActivity_ViewBinding implements Unbinder {
  private AppVersionActivity target;

  /**
   * Kept so unbind can detach the listeners; the back view has no field in the activity.
   */
  private View tvUpgradeDeviceView;
  private View ivBackView;

  @UiThread
  public AppVersionActivity_ViewBinding(AppVersionActivity target) {
    // Uses the decor view as the root, so the content view must be set before this runs, or the
    // required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AppVersionActivity_ViewBinding(final AppVersionActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", QTextView.class);
    target.tvRightBtn = Utils.findRequiredViewAsType(source, R.id.tv_right_btn, "field 'tvRightBtn'", QTextView.class);
    // Found once, then used for both the field and the click listener.
    view = Utils.findRequiredView(source, R.id.tv_upgrade_device, "field 'tvUpgradeDevice' and method 'onClick'");
    target.tvUpgradeDevice = Utils.castView(view, R.id.tv_upgrade_device, "field 'tvUpgradeDevice'", QTextView.class);
    tvUpgradeDeviceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.rvVersion = Utils.findRequiredViewAsType(source, R.id.rv_version, "field 'rvVersion'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    ivBackView = view;
    // Debounced, so a quick double tap on back reaches onClick, and finish, once.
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
    AppVersionActivity target = this.target;
    // Throws on a repeated unbind, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvRightBtn = null;
    target.tvUpgradeDevice = null;
    target.rvVersion = null;

    tvUpgradeDeviceView.setOnClickListener(null);
    tvUpgradeDeviceView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
