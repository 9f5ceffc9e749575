/*
 * Contract for screens: layout id, view setup and showing or hiding a loading dialog.
 */
package com.ixvavia.library.interf;

import android.os.Bundle;

/**
 * 页面（Activity、Fragment、Dialog）的公共约定
 */
public interface IView {
    int getLayoutId();

    void initView(Bundle savedInstanceState);

    void showLoadingDialog();

    void showLoadingDialog(String msg);

    void hideLoadingDialog();
}
