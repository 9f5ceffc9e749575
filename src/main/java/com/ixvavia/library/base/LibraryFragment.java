/*
 * Base fragment that inflates its layout once, reuses that root view on later view creations,
 * binds views and calls initView. The context saved in onAttach builds a lazily created loading
 * dialog, which shows the loading, success and failure messages.
 */
package com.ixvavia.library.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixvavia.library.customerview.LoadingDialog;
import com.ixvavia.library.interf.IView;

/**
 * 基类Fragment
 *
 */
public abstract class LibraryFragment extends Fragment implements IView {
    protected View rootView;
    protected Unbinder unbinder;
    /**
     * This is null until onAttach, so the dialog methods need the fragment to be attached.
     */
    protected Context context;
    private LoadingDialog loadingDialog = null;

    @Override
    public void hideLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.close();
            // Dropping the reference makes the next show call create a new dialog.
            loadingDialog = null;
        }
    }

    public boolean isDialogShow() {
        // Returns false when no dialog exists, including after hideLoadingDialog has discarded it.
        if (loadingDialog == null) return false;
        return loadingDialog.isShow();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        prepareLayout();
        int rsLayout = getLayoutId();
        // A root view kept from an earlier creation is first detached from its old parent. A view
        // can have only one parent, so adding it to the new container would otherwise fail.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            // attachToRoot is false because the fragment adds the returned view to the container
            // itself.
            rootView = inflater.inflate(rsLayout, container, false);
        }
        // Binding and initView run on every view creation, whether the root view is new or reused.
        unbinder = ButterKnife.bind(this, rootView);
        initView(savedInstanceState);
        return rootView;
    }

    @Override
    public void onDestroy() {
        // Only a dialog still on screen is closed before the bindings are released.
        if (loadingDialog != null && loadingDialog.isShow()) {
            loadingDialog.close();
        }
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroy();

    }

    public void showFailedDialog(String errorMsg) {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(context);
        }
        loadingDialog.setFailedText(errorMsg);
        loadingDialog.loadFailed();
    }

    @Override
    public void showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(context);
        }
        showLoadingDialog("正在加载...");
    }

    public void showSuccessDialog(String successMsg) {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(context);
        }
        loadingDialog.setSuccessText(successMsg);
        loadingDialog.loadSuccess();
    }

    @Override
    public void showLoadingDialog(String text) {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(context);
        }
        loadingDialog.setLoadStr(text);
        loadingDialog.show();
    }

    /**
     * 页面一参数开始初始化页面布局之前
     */
    protected void prepareLayout() {

    }
}
