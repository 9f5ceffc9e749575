/*
 * Receives the URL of the image tapped in a dialog.
 */
package com.ixvavia.library.interf;

/**
 * 弹窗图片点击
 */
public interface OnImageviewClickCallBack {
    void onButtonClick(String imageUrl);
}
