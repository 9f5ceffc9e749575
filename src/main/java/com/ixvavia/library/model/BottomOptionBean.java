/*
 * Mutable holder for one bottom-sheet option; text stays null and background 0 until set.
 */
package com.ixvavia.library.model;

/**
 * 底部弹窗的一个选项：文字和背景色
 */
public class BottomOptionBean {
    private String text;
    private int background;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getBackground() {
        return background;
    }

    public void setBackground(int background) {
        this.background = background;
    }
}
