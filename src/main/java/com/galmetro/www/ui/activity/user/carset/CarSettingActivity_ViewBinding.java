/*
 * Binds the car-settings screen's title, auto-stop label and voice checkbox into the activity and
 * sends clicks on the back button and the auto-stop row to its onClick(View). The two clickable
 * views are kept so that unbind() can detach their listeners after clearing the activity's fields;
 * unbind throws if it runs a second time.
 */
package com.galmetro.www.ui.activity.user.carset;

import android.view.View;
import android.widget.CheckBox;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galmetro.www.R;
import com.ixvavia.library.widget.QTextView;

public class CarSettingActivity_ViewBinding implements Unbinder {
  private CarSettingActivity target;

  private View ivBackView;

  private View llAutoStopView;

  @UiThread
  public CarSettingActivity_ViewBinding(CarSettingActivity target) {
    // Looks up views from the activity's decor view, so the activity's content must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CarSettingActivity_ViewBinding(final CarSettingActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", QTextView.class);
    target.tvAutoStop = Utils.findRequiredViewAsType(source, R.id.tv_auto_stop, "field 'tvAutoStop'", QTextView.class);
    // The voice checkbox's own click listener is set later by the activity, so it is bound here as
    // a field only.
    target.cbAudio = Utils.findRequiredViewAsType(source, R.id.cb_audio, "field 'cbAudio'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_auto_stop, "method 'onClick'");
    llAutoStopView = view;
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
    CarSettingActivity target = this.target;
    // Clearing target first turns a second unbind() into an exception instead of a repeat.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvAutoStop = null;
    target.cbAudio = null;

    ivBackView.setOnClickListener(null);
    ivBackView = null;
    llAutoStopView.setOnClickListener(null);
    llAutoStopView = null;
  }
}
