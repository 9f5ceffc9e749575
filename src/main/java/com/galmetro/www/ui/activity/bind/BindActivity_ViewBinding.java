/*
 * Connects BindActivity's annotated view fields to views found by id in a source hierarchy. It
 * routes taps on the back icon to the activity's onClick through a debouncing listener. unbind
 * undoes both steps and may run only once.
 */
package com.galmetro.www.ui.activity.bind;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galmetro.www.R;
import com.ixvavia.library.widget.QTextView;

public class BindActivity_ViewBinding implements Unbinder {
  private BindActivity target;

  private View backView;

  @UiThread
  public BindActivity_ViewBinding(BindActivity target) {
    // The activity's window decor view is used as the root in which every id is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BindActivity_ViewBinding(final BindActivity target, View source) {
    this.target = target;

    View view;
    // A missing id or a view of the wrong type fails at once with the quoted field name, instead
    // of leaving the field null.
    target.tvNext = Utils.findRequiredViewAsType(source, R.id.tv_right_btn, "field 'tvNext'", QTextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", QTextView.class);
    target.frame = Utils.findRequiredViewAsType(source, R.id.frame, "field 'frame'", FrameLayout.class);
    target.tvConnectBle = Utils.findRequiredViewAsType(source, R.id.tv_connect_ble, "field 'tvConnectBle'", QTextView.class);
    target.tvInputMsg = Utils.findRequiredViewAsType(source, R.id.tv_input_msg, "field 'tvInputMsg'", QTextView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    // The back view is kept so unbind can detach its click listener.
    backView = view;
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
    BindActivity target = this.target;
    // A second unbind throws because target was cleared by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvNext = null;
    target.tvTitle = null;
    target.frame = null;
    target.tvConnectBle = null;
    target.tvInputMsg = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
