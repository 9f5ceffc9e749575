/*
 * Binds a CheckHeadTypeDialog's three option views to its onClick through debouncing listeners. No
 * fields are set on the dialog, so unbind only clears the listeners and this object's own
 * references. unbind works once and then throws.
 */
package com.galmetro.www.ui.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galmetro.www.R;

public class CheckHeadTypeDialog_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value marks the binding as already cleared.
   */
  private CheckHeadTypeDialog target;

  private View tvSelectPictureView;

  private View tvCameraPictureView;

  private View tvCancelView;

  @UiThread
  public CheckHeadTypeDialog_ViewBinding(final CheckHeadTypeDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws, naming the onClick method, if the layout lacks this id.
    view = Utils.findRequiredView(source, R.id.tv_select_picture, "method 'onClick'");
    tvSelectPictureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_camera_picture, "method 'onClick'");
    tvCameraPictureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onClick'");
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
    // No dialog fields were bound, so there is nothing on the target to clear, and the field is
    // checked directly without a local copy.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    target = null;

    tvSelectPictureView.setOnClickListener(null);
    tvSelectPictureView = null;
    tvCameraPictureView.setOnClickListener(null);
    tvCameraPictureView = null;
    tvCancelView.setOnClickListener(null);
    tvCancelView = null;
  }
}
