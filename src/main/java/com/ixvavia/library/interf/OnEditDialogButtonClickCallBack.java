package com.ixvavia.library.interf;

/**
 * 输入弹窗按钮点击：which 0 = 取消，1 = 确定；text 为输入的内容
 */
public interface OnEditDialogButtonClickCallBack {
    void onButtonClick(int which, String text);
}
