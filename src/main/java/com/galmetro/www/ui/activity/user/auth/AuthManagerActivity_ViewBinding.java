/*
 * Connects AuthManagerActivity to its layout: the constructor finds each view by id inside a root
 * view and stores it in the activity's fields. It also routes clicks on six views to the
 * activity's single onClick. The clickable views are kept in this object's own fields so unbind
 * can detach their listeners. unbind also nulls the activity's view fields and can run only once.
 */
package com.galmetro.www.ui.activity.user.auth;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galmetro.www.R;
import com.ixvavia.library.widget.QTextView;

public class AuthManagerActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the binding as already released.
   */
  private AuthManagerActivity target;

  /**
   * Clickable views are held here apart from the activity fields because four of them (back and
   * the three add buttons) have no activity field but still need their listener removed in unbind.
   */
  private View viewWechat;

  private View viewAuthMobile;

  private View viewBack;

  private View viewWechatAuth;

  private View viewMobileAuth;

  private View viewQrcodeAuth;

  @UiThread
  public AuthManagerActivity_ViewBinding(AuthManagerActivity target) {
    // Uses the window's decor view as the search root so any view in the activity's layout can be
    // found; the content view must be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AuthManagerActivity_ViewBinding(final AuthManagerActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws, naming the quoted field, when the id is missing from the layout or the
    // view is not of the given class, so a layout change that drops or retypes a view fails at
    // bind time.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", QTextView.class);
    target.rvHistory = Utils.findRequiredViewAsType(source, R.id.rv_history, "field 'rvHistory'", RecyclerView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", QTextView.class);
    target.ivHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'ivHead'", ImageView.class);
    target.ivWxHead = Utils.findRequiredViewAsType(source, R.id.iv_wx_head, "field 'ivWxHead'", ImageView.class);
    target.ivVice = Utils.findRequiredViewAsType(source, R.id.image_vice, "field 'ivVice'", ImageView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", QTextView.class);
    target.tvWxName = Utils.findRequiredViewAsType(source, R.id.tv_wx_name, "field 'tvWxName'", QTextView.class);
    target.tvHistory = Utils.findRequiredViewAsType(source, R.id.tv_history, "field 'tvHistory'", QTextView.class);
    target.tvWxTime = Utils.findRequiredViewAsType(source, R.id.tv_wx_time, "field 'tvWxTime'", QTextView.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    // Views that are both a field and a click target are found once, cast for the field, and kept
    // for unbind.
    view = Utils.findRequiredView(source, R.id.ll_wechat, "field 'llWechat' and method 'onClick'");
    target.llWechat = Utils.castView(view, R.id.ll_wechat, "field 'llWechat'", RelativeLayout.class);
    viewWechat = view;
    // ButterKnife's DebouncingOnClickListener ignores a further click that arrives before the main
    // thread has handled the previous one, then forwards to onClick, which switches on the view
    // id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_auth_mobile, "field 'llAuthMobile' and method 'onClick'");
    target.llAuthMobile = Utils.castView(view, R.id.ll_auth_mobile, "field 'llAuthMobile'", RelativeLayout.class);
    viewAuthMobile = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.llHistoryEmpty = Utils.findRequiredViewAsType(source, R.id.ll_history_empty, "field 'llHistoryEmpty'", LinearLayout.class);
    // The back and add buttons only get a listener; the activity keeps no field for them.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_wecaht_auth, "method 'onClick'");
    viewWechatAuth = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_mobile_auth, "method 'onClick'");
    viewMobileAuth = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_qrcode_auth, "method 'onClick'");
    viewQrcodeAuth = view;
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
    AuthManagerActivity target = this.target;
    // A second call throws, because the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the activity drop its view references; any later use of them from
    // the activity would hit null.
    target.tvTitle = null;
    target.rvHistory = null;
    target.tvName = null;
    target.ivHead = null;
    target.ivWxHead = null;
    target.ivVice = null;
    target.tvTime = null;
    target.tvWxName = null;
    target.tvHistory = null;
    target.tvWxTime = null;
    target.tvPhone = null;
    target.llWechat = null;
    target.llAuthMobile = null;
    target.llHistoryEmpty = null;

    // Listeners are removed so the views no longer reach the activity through the captured target.
    viewWechat.setOnClickListener(null);
    viewWechat = null;
    viewAuthMobile.setOnClickListener(null);
    viewAuthMobile = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewWechatAuth.setOnClickListener(null);
    viewWechatAuth = null;
    viewMobileAuth.setOnClickListener(null);
    viewMobileAuth = null;
    viewQrcodeAuth.setOnClickListener(null);
    viewQrcodeAuth = null;
  }
}
