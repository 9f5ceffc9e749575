/*
 * Binds the activity's view fields and click handlers. The constructor finds each required view
 * under the given root, assigns it to the matching activity field, and wires four clickable views
 * to the activity's onClick through debouncing listeners. unbind then clears those fields and
 * listeners, and it may run only once.
 */
package com.galmetro.www.ui.activity.user.auth;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galmetro.www.R;
import com.ixvavia.library.widget.QEditText;
import com.ixvavia.library.widget.QTextView;

public class AuthDetailActivity_ViewBinding implements Unbinder {

    /**
     * Set to null by unbind; a null target marks the bindings as already released.
     */
    private AuthDetailActivity target;

    /**
     * The clickable views are kept here so unbind can detach their listeners.
     */
    private View authTimeView;
    private View authAgainView;
    private View deleteView;
    private View backView;


    @UiThread
    public AuthDetailActivity_ViewBinding(AuthDetailActivity activity){
        // Uses the window's decor view as the search root, so the content layout must already be
        // in place.
        this(activity, activity.getWindow().getDecorView());
    }

    @UiThread
    public AuthDetailActivity_ViewBinding(final AuthDetailActivity activity, View source){
        this.target = activity;
        activity.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", QTextView.class);
        activity.tvAuthType = Utils.findRequiredViewAsType(source, R.id.tv_auth_type, "field 'tvAuthType'", QTextView.class);
        activity.tvWechatNickname = Utils.findRequiredViewAsType(source, R.id.tv_wechat_nickname, "field 'tvWechatNickname'", TextView.class);
        activity.tvNicknameTitle = Utils.findRequiredViewAsType(source, R.id.tv_nickname_title, "field 'tvNicknameTitle'", TextView.class);
        activity.llWechat = Utils.findRequiredViewAsType(source, R.id.ll_wechat, "field 'llWechat'", LinearLayout.class);

        // One lookup serves both the field and the click listener, and castView checks that the
        // view has the expected type.
        View view = Utils.findRequiredView(source, R.id.tv_auth_time, "field 'tvAuthTime' and method 'onClick'");
        activity.tvAuthTime = Utils.castView(view, R.id.tv_auth_time, "field 'tvAuthTime'", QTextView.class);
        authTimeView = view;
        // The debouncing listener filters rapid repeat clicks before forwarding to the activity's
        // shared onClick, which switches on the view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.onClick(v);
            }
        });

        activity.tvTakeEffectTime = Utils.findRequiredViewAsType(source, R.id.tv_take_effect_time, "field 'tvTakeEffectTime'", QTextView.class);

        view = Utils.findRequiredView(source, R.id.tv_auth_again, "field 'tvAuthAgain' and method 'onClick'");
        activity.tvAuthAgain = Utils.castView(view, R.id.tv_auth_again, "field 'tvAuthAgain'", QTextView.class);
        authAgainView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.onClick(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.tv_delete, "field 'tvDelete' and method 'onClick'");
        activity.tvDelete = Utils.castView(view, R.id.tv_delete, "field 'tvDelete'", QTextView.class);
        deleteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.onClick(v);
            }
        });
        activity.etCustom = Utils.findRequiredViewAsType(source, R.id.et_custom, "field 'etCustom'", QEditText.class);
        activity.llCustom = Utils.findRequiredViewAsType(source, R.id.ll_custom, "field 'llCustom'", LinearLayout.class);

        // The back button gets only a listener and no field.
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.onClick(v);
            }
        });
    }

    /**
     * Throws if called a second time. Otherwise it nulls every bound field so the activity drops
     * its view references, then removes the four click listeners.
     */
    @Override
    @CallSuper
    public void unbind() {
        AuthDetailActivity activity = this.target;
        if (activity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        activity.tvTitle = null;
        activity.tvAuthType = null;
        activity.tvWechatNickname = null;
        activity.tvNicknameTitle = null;
        activity.llWechat = null;
        activity.tvAuthTime = null;
        activity.tvTakeEffectTime = null;
        activity.tvAuthAgain = null;
        activity.tvDelete = null;
        activity.etCustom = null;
        activity.llCustom = null;
        this.authTimeView.setOnClickListener(null);
        this.authTimeView = null;
        this.authAgainView.setOnClickListener(null);
        this.authAgainView = null;
        this.deleteView.setOnClickListener(null);
        this.deleteView = null;
        this.backView.setOnClickListener(null);
        this.backView = null;
    }
}
