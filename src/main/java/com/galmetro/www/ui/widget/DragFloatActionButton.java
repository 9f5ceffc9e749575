/*
 * Lets the user drag a view around inside its parent while plain taps still act as clicks. The
 * constructor reads the system status bar height, inflates the subclass's layout into itself and
 * passes the result to renderView. A press records the raw touch point and the parent's size. Each
 * move shifts the view by the raw delta, clamped inside the parent and below the status bar
 * height. A drag consumes its touch events, while a tap goes to RelativeLayout's normal handling.
 */
package com.galmetro.www.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

//可拖动的悬浮按钮（不需要吸边）
public abstract class DragFloatActionButton extends RelativeLayout {

    /**
     * Fallback in pixels when the platform dimension is not found; it is also the smallest y a
     * drag may reach.
     */
    private int statusBarHeight = 60;
    public DragFloatActionButton(Context context) {
        this(context, null);
    }
    public DragFloatActionButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    //当前触摸的坐标
    private int lastX;
    private int lastY;
    //记录父布局的宽和高
    private int parentWidth;
    private int parentHeight;
    //是否拖动了
    private boolean isDrag;

    public DragFloatActionButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Inflating with this as root attaches the layout and returns this widget, so renderView
        // gets the widget itself, not the layout's top view.
        View view = LayoutInflater.from(context).inflate(getLayoutId(), this);
        int statusBarHeightId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (statusBarHeightId > 0){
            statusBarHeight =  context.getResources().getDimensionPixelSize(statusBarHeightId);
        }
        // Runs inside the base constructor, so a subclass's own fields are not yet assigned when
        // renderView is called.
        renderView(view);
    }

    public abstract int getLayoutId();

    public abstract void renderView(View view);

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        //直接布局所有的子类view,因为只有一个子类，所以直接写0
        View child = getChildAt(0);
        // Only the first child is placed, at the top-left at its measured size; RelativeLayout's
        // rules are not applied.
        child.layout(0, 0, child.getMeasuredWidth(), child.getMeasuredHeight());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int rawX = (int) event.getRawX();
        int rawY = (int) event.getRawY();
        int action = event.getAction() & MotionEvent.ACTION_MASK;
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                setPressed(true);
                isDrag = false;
                // Stops the parent from taking the move events away in the middle of a drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                lastX = rawX;
                lastY = rawY;
                if (getParent() != null) {
                    ViewGroup viewGroup = (ViewGroup) getParent();
                    parentHeight = viewGroup.getHeight();
                    parentWidth = viewGroup.getWidth();
                }
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                //是否拖动了
                boolean dragged = isDrag;
                // A move counts as a drag only once a press has recorded a non-zero parent size.
                isDrag = parentHeight > 0 && parentWidth > 0;
                if (isDrag) {
                    int dx = rawX - lastX;
                    int dy = rawY - lastY;
                    //移动的距离
                    float distance = (int) Math.abs(Math.sqrt(dx * dx + dy * dy));
                    // dx and dy are whole pixels, so the distance is 0 only when both are 0. For
                    // example, dx=3 and dy=4 give 5. Holding still keeps a drag already made.
                    if (distance == 0) {
                        isDrag = dragged;
                    } else {
                        float x = getX() + dx;
                        float y = getY() + dy;

                        // With parentWidth 1080 and width 200, x stays within 0 to 880; y is held
                        // between the status bar height and parentHeight minus the view's height.
                        if (x < 0) {
                            x = 0;
                        } else if (x > parentWidth - getWidth()) {
                            x = parentWidth - getWidth();
                        }
                        if (y < statusBarHeight) {
                            y = statusBarHeight;
                        } else if (y > parentHeight - getHeight()) {
                            y = parentHeight - getHeight();
                        }
                        setX(x);
                        setY(y);

                        // Updated only after a real move, so the next delta is measured from where
                        // the view now is.
                        lastX = rawX;
                        lastY = rawY;
                    }
                }
                break;
            }
            case MotionEvent.ACTION_UP: {
                //恢复按压效果
                setPressed(!isDrag);
                break;
            }
        }
        //如果是拖动了，消费事件，否则正常传递即可。
        if (!isDrag) {
            return super.onTouchEvent(event);
        } else {
            // Consuming the event keeps a click from firing when the gesture was a drag.
            return true;
        }
    }
}
