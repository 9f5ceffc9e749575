/*
 * Adds nothing to HeiMaoDialog beyond its constructor and an OnClickListener that forwards
 * onButtonClick to onSelected.
 */
package com.ixvavia.library.utils;

import android.content.Context;

import com.ixvavia.library.interf.OnButtonClickCallBack;

/**
 * 页面使用的通用弹窗，与 HeiMaoDialog 相同
 */
public class DialogHelpUtils extends HeiMaoDialog {

    public DialogHelpUtils(Context context) {
        super(context);
    }

    /**
     * 按钮点击，submit 1 = 确定
     */
    public interface OnClickListener extends OnButtonClickCallBack {
        void onSelected(int submit);

        @Override
        default void onButtonClick(int which) {
            // The button index passes through unchanged, so which and submit carry the same value.
            onSelected(which);
        }
    }
}
