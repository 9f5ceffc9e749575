/*
 * Base dialog fragment that inflates the subclass layout, removes the title bar, sets gravity and
 * size, binds views and calls initView. Width defaults to 90% of the screen and height to wrap
 * content, and subclasses can override both getters. Its loading dialog is created in onCreateView
 * and kept after hiding.
 */
package com.ixvavia.library.base;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixvavia.library.customerview.LoadingDialog;
import com.ixvavia.library.interf.IView;
import com.ixvavia.library.utils.ScreenUtils;

/**
 * Dialog基类
 *
 */
public abstract class LibraryDialog extends DialogFragment implements IView {

    protected View rootView;
    protected Unbinder unbinder;
    protected LoadingDialog loadingDialog = null;

    protected int getDialogWidth() {
        // For example, a screen 1080 px wide gives a dialog 972 px wide.
        return (int) (ScreenUtils.getScreenWidth() * 0.9F);
    }

    /**
     * 设置 dialog 高度
     */
    protected int getDialogHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    /**
     * 设置 dialog gravity
     */
    protected int getGravity() {
        return Gravity.CENTER;
    }

    @Override
    public void hideLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.close();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A new instance is created on every view creation and replaces any earlier one.
        loadingDialog = new LoadingDialog(getActivity());
        prepareLayout();
        int rsLayout = getLayoutId();
        // A zero layout id is an error here, unlike in the activity base, which just skips setup.
        if (rsLayout == 0) {
            throw new RuntimeException("please set layout from id");
        }
        // This must run before the dialog's content is set, which the fragment does after
        // onCreateView returns.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getDialog().getWindow();
        int gravity = getGravity();
        if (gravity == Gravity.BOTTOM) {
            // Removing the decor padding lets a bottom-gravity dialog sit flush against the screen
            // edges.
            window.getDecorView().setPadding(0, 0, 0, 0);
        }
        window.setGravity(gravity);
        // The layout is inflated without a parent, so the window attributes set below decide the
        // dialog's size.
        rootView = inflater.inflate(rsLayout, null);
        unbinder = ButterKnife.bind(this, rootView);
        initView(savedInstanceState);
        // Size is applied after initView, so getDialogWidth or getDialogHeight can depend on state
        // set up there.
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = getDialogWidth();
        params.height = getDialogHeight();
        window.setAttributes(params);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This releases the bindings made in onCreateView.
        unbinder.unbind();

    }

    public void showFailedDialog(String errorMsg) {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getActivity());
        }
        loadingDialog.setFailedText(errorMsg);
        loadingDialog.loadFailed();
    }

    @Override
    public void showLoadingDialog() {
        showLoadingDialog("正在加载...");
    }

    @Override
    public void showLoadingDialog(String msg) {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getActivity());
        }
        loadingDialog.setLoadingText(msg);
        loadingDialog.show();
    }

    /**
     * 页面一参数开始初始化页面布局之前
     */
    protected void prepareLayout() {

    }
}
