/*
 * Binds a StopTimeDialog to its inflated views. The constructor stores the auto-stop RadioGroup
 * and one RadioButton into the dialog's fields. It also sends clicks on the close icon and the
 * complete button to the dialog's single onClick. unbind reverses all of this and may run only
 * once.
 */
package com.galmetro.www.ui.dialog;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galmetro.www.R;

public class StopTimeDialog_ViewBinding implements Unbinder {
  private StopTimeDialog target;

  private View ivCloseView;
  private View tvCompleteView;

  @UiThread
  public StopTimeDialog_ViewBinding(final StopTimeDialog target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent from source or the view has another
    // type, and the quoted text names the field in that error.
    target.rgAutoStop = Utils.findRequiredViewAsType(source, R.id.rg_auto_stop, "field 'rgAutoStop'", RadioGroup.class);
    target.tv20 = Utils.findRequiredViewAsType(source, R.id.tv_20, "field 'tv20'", RadioButton.class);
    View view;
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'onClick'");
    ivCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_complete, "method 'onClick'");
    tvCompleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    StopTimeDialog target = this.target;
    // Because target was nulled by the first call, a second unbind fails here instead of calling
    // setOnClickListener on views already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rgAutoStop = null;
    target.tv20 = null;

    ivCloseView.setOnClickListener(null);
    ivCloseView = null;
    tvCompleteView.setOnClickListener(null);
    tvCompleteView = null;
  }
}
