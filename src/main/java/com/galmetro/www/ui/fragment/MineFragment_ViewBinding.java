/*
 * Connects a MineFragment to its inflated layout. The constructor looks up the head image, the
 * name text and the VIP image, stores them in the fragment's fields, and gives eight views a click
 * listener that forwards each tap to the fragment's single onClick method. The clicked views are
 * also kept here so that unbind can detach their listeners and drop every reference, after which
 * the binding cannot be used again.
 */
package com.galmetro.www.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galmetro.www.R;
import com.ixvavia.library.widget.CircleImageview;

public class MineFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value marks the binding as already
   * released.
   */
  private MineFragment target;

  /**
   * Each of these view fields holds one clicked view only so unbind can remove its listener. Among
   * them, only the name view also has a field on the fragment.
   */
  private View tvNameView;

  private View carSetLayoutView;

  private View carManageLayoutView;

  private View sysInfoLayoutView;

  private View shareKeyLayoutView;

  private View nfcKeyLayoutView;

  private View carLocationLayoutView;

  private View frHeadView;

  @UiThread
  public MineFragment_ViewBinding(final MineFragment target, View source) {
    this.target = target;

    View view;
    // Butterknife's findRequired lookups throw when the id is absent from source, so a layout
    // lacking any of these views fails here rather than later with a null field.
    target.ivHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'ivHead'", CircleImageview.class);
    // The name view is both stored in a field and clickable, so it is looked up once and then
    // cast; the description string is only used in the error message if the lookup fails.
    view = Utils.findRequiredView(source, R.id.tv_name, "field 'tvName' and method 'onClick'");
    target.tvName = Utils.castView(view, R.id.tv_name, "field 'tvName'", TextView.class);
    tvNameView = view;
    // DebouncingOnClickListener ignores further clicks until the current one has been posted
    // through, so a quick double tap reaches onClick only once. Every view passes itself, so
    // onClick must tell them apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.vipImage = Utils.findRequiredViewAsType(source, R.id.vip_icon, "field 'vipImage'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.car_set_layout, "method 'onClick'");
    carSetLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.car_manage_layout, "method 'onClick'");
    carManageLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sys_info_layout, "method 'onClick'");
    sysInfoLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.share_key_layout, "method 'onClick'");
    shareKeyLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.nfc_key_layout, "method 'onClick'");
    nfcKeyLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.car_location_layout, "method 'onClick'");
    carLocationLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fr_head, "method 'onClick'");
    frHeadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MineFragment target = this.target;
    // A second unbind throws rather than failing silently. Because target is cleared before the
    // views, this check trips on any repeat call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivHead = null;
    target.tvName = null;
    target.vipImage = null;

    tvNameView.setOnClickListener(null);
    tvNameView = null;
    carSetLayoutView.setOnClickListener(null);
    carSetLayoutView = null;
    carManageLayoutView.setOnClickListener(null);
    carManageLayoutView = null;
    sysInfoLayoutView.setOnClickListener(null);
    sysInfoLayoutView = null;
    shareKeyLayoutView.setOnClickListener(null);
    shareKeyLayoutView = null;
    nfcKeyLayoutView.setOnClickListener(null);
    nfcKeyLayoutView = null;
    carLocationLayoutView.setOnClickListener(null);
    carLocationLayoutView = null;
    frHeadView.setOnClickListener(null);
    frHeadView = null;
  }
}
