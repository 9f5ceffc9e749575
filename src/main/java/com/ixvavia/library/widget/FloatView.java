/*
 * A View with only the inflation constructor and a callback interface for screen changes; it adds
 * no drawing or behavior of its own.
 */
package com.ixvavia.library.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * 悬浮控件
 */
public class FloatView extends View {

    public FloatView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 屏幕变化监听
     */
    public interface OnScreenChangedListener {
        void onScreenChanged();
    }
}
