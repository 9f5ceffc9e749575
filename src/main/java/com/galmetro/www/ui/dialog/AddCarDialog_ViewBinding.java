/*
 * Hooks the three buttons of AddCarDialog's layout to its onClick through ButterKnife and removes
 * those hooks again in unbind. No fields are injected, because the dialog declares none with
 * BindView.
 */
package com.galmetro.www.ui.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galmetro.www.R;

public class AddCarDialog_ViewBinding implements Unbinder {
  private AddCarDialog target;

  private View scanQrcodeView;

  private View bleConnectView;

  private View cancelView;

  @UiThread
  public AddCarDialog_ViewBinding(AddCarDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent, so each of the three buttons must exist in the
    // layout.
    view = Utils.findRequiredView(source, R.id.tv_scan_qrcode, "method 'onClick'");
    scanQrcodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_ble_connect, "method 'onClick'");
    bleConnectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onClick'");
    cancelView = view;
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
    // A second unbind fails here because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // The listeners are removed so the views no longer reach the dialog after unbind.
    scanQrcodeView.setOnClickListener(null);
    scanQrcodeView = null;
    bleConnectView.setOnClickListener(null);
    bleConnectView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
