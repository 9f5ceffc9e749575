/*
 * Connects GenderSetActivity's annotated fields and clicks to its layout and releases them in
 * unbind. The constructor resolves four fields by id. It also hooks the back icon, the right
 * button and the male and female rows to the activity's onClick, which switches on the clicked
 * view's id. Lookups throw when an id is missing or belongs to the wrong view type, so the layout
 * and the fields must stay in step. unbind may run once; it nulls the fields and detaches the four
 * listeners.
 */
package com.galmetro.www.ui.activity.user.personal;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galmetro.www.R;
import com.ixvavia.library.widget.QTextView;

public class GenderSetActivity_ViewBinding implements Unbinder {
  private GenderSetActivity target;

  /**
   * These four view references are kept only so unbind can detach the listeners set here.
   */
  private View viewTvRightBtn;

  private View viewIvBack;

  private View viewMaleLl;

  private View viewFemaleLl;

  @UiThread
  public GenderSetActivity_ViewBinding(GenderSetActivity target) {
    // The decor view is the root of the activity window, so every id in the content layout can be
    // reached from it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GenderSetActivity_ViewBinding(final GenderSetActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", QTextView.class);
    // These lookups fail at bind time if the layout uses a view class other than ImageView for
    // these ids.
    target.maleImg = Utils.findRequiredViewAsType(source, R.id.male_img, "field 'maleImg'", ImageView.class);
    target.femaleImg = Utils.findRequiredViewAsType(source, R.id.female_img, "field 'femaleImg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_right_btn, "field 'tvRightBtn' and method 'onClick'");
    target.tvRightBtn = Utils.castView(view, R.id.tv_right_btn, "field 'tvRightBtn'", QTextView.class);
    viewTvRightBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    viewIvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The rows take the clicks, not the images, so tapping anywhere in a row selects that option.
    view = Utils.findRequiredView(source, R.id.male_ll, "method 'onClick'");
    viewMaleLl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.female_ll, "method 'onClick'");
    viewFemaleLl = view;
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
    GenderSetActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first means a repeated unbind hits the exception above instead of nulling
    // the fields twice.
    this.target = null;

    target.tvTitle = null;
    target.maleImg = null;
    target.femaleImg = null;
    target.tvRightBtn = null;

    // Removing the listeners drops the path from these views back to the activity held inside each
    // anonymous listener.
    viewTvRightBtn.setOnClickListener(null);
    viewTvRightBtn = null;
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewMaleLl.setOnClickListener(null);
    viewMaleLl = null;
    viewFemaleLl.setOnClickListener(null);
    viewFemaleLl = null;
  }
}
