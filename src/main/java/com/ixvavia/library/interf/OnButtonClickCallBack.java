package com.ixvavia.library.interf;

/**
 * 弹窗按钮点击：0 = 左边（取消），1 = 右边（确定）
 */
public interface OnButtonClickCallBack {
    void onButtonClick(int which);
}
