/*
 * Infers soft keyboard show and hide from changes in the visible display height of an Activity's
 * decor view, checked on every global layout pass. The first pass only records a baseline. After
 * that, a drop of more than 200 px reports a show and a rise of more than 200 px reports a hide,
 * each with the size of the change, and the baseline then moves. setListener creates an instance
 * and attaches the callback in one step.
 */
package com.ixvavia.base.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;

public class SoftKeyBoardListener {
    private View rootView;//activity的根视图
    /**
     * Zero means no baseline yet; the first layout pass stores the height and reports nothing.
     */
    int lastWindowHeight = 0;//记录上次的可显示高度
    private OnSoftKeyBoardChangeListener onSoftKeyBoardChangeListener;


    public SoftKeyBoardListener(Activity activity) {
        rootView = activity.getWindow().getDecorView();
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                rootView.getWindowVisibleDisplayFrame(rect);
                //当前可显示高度
                int currentWindowHeight = rect.height();
                if (lastWindowHeight == 0) {
                    lastWindowHeight = currentWindowHeight;
                    //初始化
                    return;
                }

                if (lastWindowHeight == currentWindowHeight) {
                    return;
                }
                Log.e("SoftKeyBoardListener", String.valueOf(lastWindowHeight - currentWindowHeight));
                // Changes of 200 px or less leave the baseline alone, so they are compared against
                // the old height next time. For example, 1920 then 1100 reports show(820) and
                // makes 1100 the baseline.
                if (lastWindowHeight - currentWindowHeight > 200) {
                    //键盘被弹出，高度差值取剩下的高度
                    if (onSoftKeyBoardChangeListener != null) {
                        onSoftKeyBoardChangeListener.keyBoardShow(lastWindowHeight - currentWindowHeight);
                    }
                    lastWindowHeight = currentWindowHeight;
                } else if (currentWindowHeight - lastWindowHeight > 200) {
                    //键盘收起
                    if (onSoftKeyBoardChangeListener != null) {
                        onSoftKeyBoardChangeListener.keyBoardHide(currentWindowHeight - lastWindowHeight);
                    }
                    lastWindowHeight = currentWindowHeight;
                }

            }
        });
    }

    /**
     * The created instance is not returned; it is kept alive only through the layout listener
     * registered on the decor view.
     */
    public static void setListener(Activity activity, OnSoftKeyBoardChangeListener onSoftKeyBoardChangeListener) {

        new SoftKeyBoardListener(activity).setOnSoftKeyBoardChangeListener(onSoftKeyBoardChangeListener);

    }

    //软键盘弹出、收起监听
    private void setOnSoftKeyBoardChangeListener(OnSoftKeyBoardChangeListener onSoftKeyBoardChangeListener) {
        // A null listener is allowed; height changes still move the baseline but nothing is
        // notified.
        this.onSoftKeyBoardChangeListener = onSoftKeyBoardChangeListener;
    }

    public interface OnSoftKeyBoardChangeListener {
        void keyBoardShow(int height);

        void keyBoardHide(int height);
    }
}
