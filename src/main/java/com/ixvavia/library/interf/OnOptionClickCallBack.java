/*
 * Receives the chosen option's position, text and background value.
 */
package com.ixvavia.library.interf;

/**
 * 底部选项点击
 */
public interface OnOptionClickCallBack {
    void onOptionClick(int position, String text, int background);
}
