/*
 * Connects the personal-info screen's layout to PersonalMsgActivity. The constructor looks up five
 * display views and assigns them into the activity's fields. It also attaches a click listener to
 * twelve views, and every one of them forwards to the activity's single onClick, which must tell
 * them apart by view id. Each clickable view is also kept in a private field so that unbind can
 * later detach its listener. The constructor needs the activity's layout in place, since any
 * missing id makes a lookup throw; unbind works once, and a second call throws.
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

public class PersonalMsgActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; unbind sets this to null, which is how a repeated unbind is detected.
   */
  private PersonalMsgActivity target;

  /**
   * These view fields exist so that unbind can remove the click listeners later; for most of these
   * views the activity holds no reference of its own.
   */
  private View viewIvHead;

  private View viewIvBack;

  private View viewLlUserHead;

  private View viewLlGender;

  private View viewLlNickName;

  private View viewLlDeleteAccount;

  private View viewLlPhone;

  private View viewLlLoginPwd;

  private View viewLlVip;

  private View viewTvLogout;

  private View viewTvAgreement;

  private View viewTvPrivacy;

  @UiThread
  public PersonalMsgActivity_ViewBinding(PersonalMsgActivity target) {
    // Uses the window's decor view as the search root, so every id is looked up across the whole
    // activity window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PersonalMsgActivity_ViewBinding(final PersonalMsgActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view is not a QTextView; the quoted
    // text names the member in that error message.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", QTextView.class);
    // iv_head is both stored in an activity field and made clickable, so it is looked up once as a
    // plain View and then cast to ImageView.
    view = Utils.findRequiredView(source, R.id.iv_head, "field 'ivHead' and method 'onClick'");
    target.ivHead = Utils.castView(view, R.id.iv_head, "field 'ivHead'", ImageView.class);
    viewIvHead = view;
    // The debouncing listener suppresses rapid repeat clicks before calling doClick, so a quick
    // double tap does not run onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvNickName = Utils.findRequiredViewAsType(source, R.id.tv_nick_name, "field 'tvNickName'", QTextView.class);
    target.tvGender = Utils.findRequiredViewAsType(source, R.id.tv_gender, "field 'tvGender'", QTextView.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", QTextView.class);
    // Views bound only for clicks get no activity field; the same local variable is reused for
    // each lookup.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    viewIvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_user_head, "method 'onClick'");
    viewLlUserHead = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_gender, "method 'onClick'");
    viewLlGender = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_nick_name, "method 'onClick'");
    viewLlNickName = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_delete_account, "method 'onClick'");
    viewLlDeleteAccount = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_phone, "method 'onClick'");
    viewLlPhone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_login_pwd, "method 'onClick'");
    viewLlLoginPwd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_vip, "method 'onClick'");
    viewLlVip = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_logout, "method 'onClick'");
    viewTvLogout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_agreement, "method 'onClick'");
    viewTvAgreement = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_privacy, "method 'onClick'");
    viewTvPrivacy = view;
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
    PersonalMsgActivity target = this.target;
    // target is nulled just below, so a repeated unbind call fails here instead of touching
    // cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the activity's fields drops the view references it was handed in the constructor.
    target.tvTitle = null;
    target.ivHead = null;
    target.tvNickName = null;
    target.tvGender = null;
    target.tvPhone = null;

    // Each listener is an anonymous class that captures the activity, so it is removed before the
    // field is dropped, which cuts the link from the view back to the activity.
    viewIvHead.setOnClickListener(null);
    viewIvHead = null;
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewLlUserHead.setOnClickListener(null);
    viewLlUserHead = null;
    viewLlGender.setOnClickListener(null);
    viewLlGender = null;
    viewLlNickName.setOnClickListener(null);
    viewLlNickName = null;
    viewLlDeleteAccount.setOnClickListener(null);
    viewLlDeleteAccount = null;
    viewLlPhone.setOnClickListener(null);
    viewLlPhone = null;
    viewLlLoginPwd.setOnClickListener(null);
    viewLlLoginPwd = null;
    viewLlVip.setOnClickListener(null);
    viewLlVip = null;
    viewTvLogout.setOnClickListener(null);
    viewTvLogout = null;
    viewTvAgreement.setOnClickListener(null);
    viewTvAgreement = null;
    viewTvPrivacy.setOnClickListener(null);
    viewTvPrivacy = null;
  }
}
