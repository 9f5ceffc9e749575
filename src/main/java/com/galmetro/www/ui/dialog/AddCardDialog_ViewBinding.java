/*
 * Wires an AddCardDialog to its inflated layout. The constructor stores the card-name field on the
 * dialog and routes add-button clicks to the dialog's onClick. unbind reverses both, and it may
 * run only once per binding.
 */
package com.galmetro.www.ui.dialog;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galmetro.www.R;

public class AddCardDialog_ViewBinding implements Unbinder {
  private AddCardDialog target;

  private View tvAddView;

  @UiThread
  public AddCardDialog_ViewBinding(final AddCardDialog target, View source) {
    this.target = target;

    View view;
    target.etCardName = Utils.findRequiredViewAsType(source, R.id.et_card_name, "field 'etCardName'", EditText.class);
    // Only the click listener needs the add button, so it is kept here in tvAddView for unbind
    // rather than on the dialog.
    view = Utils.findRequiredView(source, R.id.tv_add, "method 'onClick'");
    tvAddView = view;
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
    AddCardDialog target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.etCardName = null;

    tvAddView.setOnClickListener(null);
    tvAddView = null;
  }
}
