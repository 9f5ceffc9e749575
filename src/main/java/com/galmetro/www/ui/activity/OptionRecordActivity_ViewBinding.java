/*
 * Connects OptionRecordActivity to its layout. The constructor looks up each view by ID, stores it
 * in the activity's fields, and gives the three tab views click listeners that forward to the
 * activity's onClick. The tab views are also kept here so unbind can remove their listeners and
 * clear every field it set.
 */
package com.galmetro.www.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galmetro.www.R;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.ixvavia.library.widget.QTextView;

public class OptionRecordActivity_ViewBinding implements Unbinder {
  private OptionRecordActivity target;

  private View tvControlView;

  private View tvServerView;

  private View tvWarnView;

  /**
   * Uses the window's decor view as the search root, so the activity's content view must already
   * be set when this runs.
   */
  @UiThread
  public OptionRecordActivity_ViewBinding(OptionRecordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OptionRecordActivity_ViewBinding(final OptionRecordActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws when the ID is missing from source or, for the typed lookups, when the
    // view is of another class; the quoted text names the field in that error.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", QTextView.class);
    target.tvSubTitle = Utils.findRequiredViewAsType(source, R.id.tv_sub_title, "field 'tvSubTitle'", TextView.class);
    target.ivBack = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack'");
    target.rvData = Utils.findRequiredViewAsType(source, R.id.rv_data, "field 'rvData'", XRecyclerView.class);
    target.ivControlLine = Utils.findRequiredViewAsType(source, R.id.iv_control_line, "field 'ivControlLine'", ImageView.class);
    target.ivServerLine = Utils.findRequiredViewAsType(source, R.id.iv_server_line, "field 'ivServerLine'", ImageView.class);
    target.ivWarnLine = Utils.findRequiredViewAsType(source, R.id.iv_warn_line, "field 'ivWarnLine'", ImageView.class);
    target.ivEmptyView = Utils.findRequiredViewAsType(source, R.id.iv_empty_view, "field 'ivEmptyView'", TextView.class);
    target.tvDeleteLog = Utils.findRequiredViewAsType(source, R.id.tv_delete_log, "field 'tvDeleteLog'", TextView.class);
    target.title = Utils.findRequiredView(source, R.id.ll_title, "field 'title'");
    view = Utils.findRequiredView(source, R.id.tv_control, "method 'onClick'");
    tvControlView = view;
    // The debouncing listener ignores clicks that follow one another too quickly, so one tap
    // triggers one tab switch and one reload.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_server, "method 'onClick'");
    tvServerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_warn, "method 'onClick'");
    tvWarnView = view;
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
    OptionRecordActivity target = this.target;
    // A second unbind throws instead of silently doing nothing, because the first call clears
    // target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvSubTitle = null;
    target.ivBack = null;
    target.rvData = null;
    target.ivControlLine = null;
    target.ivServerLine = null;
    target.ivWarnLine = null;
    target.ivEmptyView = null;
    target.tvDeleteLog = null;
    target.title = null;

    // Listeners are removed before the references are dropped, so the tab views no longer call
    // back into the unbound activity.
    tvControlView.setOnClickListener(null);
    tvControlView = null;
    tvServerView.setOnClickListener(null);
    tvServerView = null;
    tvWarnView.setOnClickListener(null);
    tvWarnView = null;
  }
}
