/*
 * Attaches click handling to twelve views of a HomeFragment's layout, all forwarding to the
 * fragment's onClick. No view is written into the fragment's own fields. Each clicked view is kept
 * in a field here, so that unbind can remove its listener later. unbind works only once; a repeat
 * call throws.
 */
package com.galmetro.www.ui.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galmetro.www.R;

public class HomeFragment_ViewBinding implements Unbinder {
  /**
   * Used only as the cleared/not-cleared flag in unbind. The listeners reach the fragment through
   * the captured constructor parameter, not through this field.
   */
  private HomeFragment target;

  private View searchCarView;
  private View logView;
  private View lockView;
  private View contentView;
  private View titleView;
  private View searchStartView;
  private View unlockView;
  private View windowView;
  private View trunkView;
  private View startView;
  private View bindView;
  private View closeView;

  @UiThread
  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    View view;
    // Throws if iv_search_car is missing from source, and the message names onClick as the handler
    // that needs the view.
    view = Utils.findRequiredView(source, R.id.iv_search_car, "method 'onClick'");
    searchCarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // All twelve listeners call the same onClick, so the fragment must distinguish them by
        // clickedView's id.
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_log, "method 'onClick'");
    logView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_lock, "method 'onClick'");
    lockView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_content, "method 'onClick'");
    contentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_title, "method 'onClick'");
    titleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_search_start, "method 'onClick'");
    searchStartView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_unlock, "method 'onClick'");
    unlockView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_window, "method 'onClick'");
    windowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_trunk, "method 'onClick'");
    trunkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // Lookups search only within source, so ids also used in CarFragment's layout, such as
    // iv_start and tv_lock, do not clash here.
    view = Utils.findRequiredView(source, R.id.iv_start, "method 'onClick'");
    startView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_bind, "method 'onClick'");
    bindView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'onClick'");
    closeView = view;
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
    // No fragment fields were bound, so there is nothing to clear on the fragment and target is
    // nulled directly without a local copy.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Each listener captures the fragment; detaching it stops the views from keeping the fragment
    // reachable through it.
    searchCarView.setOnClickListener(null);
    searchCarView = null;
    logView.setOnClickListener(null);
    logView = null;
    lockView.setOnClickListener(null);
    lockView = null;
    contentView.setOnClickListener(null);
    contentView = null;
    titleView.setOnClickListener(null);
    titleView = null;
    searchStartView.setOnClickListener(null);
    searchStartView = null;
    unlockView.setOnClickListener(null);
    unlockView = null;
    windowView.setOnClickListener(null);
    windowView = null;
    trunkView.setOnClickListener(null);
    trunkView = null;
    startView.setOnClickListener(null);
    startView = null;
    bindView.setOnClickListener(null);
    bindView = null;
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
