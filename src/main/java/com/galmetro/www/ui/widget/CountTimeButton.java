/*
 * startTimer saves the current text, disables the view and switches to the countdown colour; a
 * one-second CountDownTimer then rewrites the text on each tick. reset cancels the timer and
 * restores text, colour and clickability. It runs both when the count ends and when the view is
 * detached, so no timer keeps writing to a view that is off screen.
 */
package com.galmetro.www.ui.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.galmetro.www.R;

/**
 * SMS-code button: after startTimer it counts down 60 s ("Ns后重新获取") and takes no clicks,
 * then shows its own text again.
 */
public class CountTimeButton extends AppCompatTextView {
    private static final long TOTAL = 60 * 1000L;
    private CharSequence normalText;
    private int colorBefore;
    private int colorAfter;
    private CountDownTimer timer;

    public CountTimeButton(Context context) {
        this(context, null);
    }

    public CountTimeButton(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public CountTimeButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The normal colour defaults to whatever the style gave the text before any setter is
        // called.
        colorBefore = getCurrentTextColor();
        colorAfter = ContextCompat.getColor(context, R.color.count_time_after);
    }

    /** Text colour in the normal state, a colour resource. */
    public void setColorbefore(int colorRes) {
        colorBefore = ContextCompat.getColor(getContext(), colorRes);
        // While counting, the new colour is only stored; reset applies it.
        if (timer == null) setTextColor(colorBefore);
    }

    /** Text colour while counting down, a colour resource. */
    public void setColorafter(int colorRes) {
        colorAfter = ContextCompat.getColor(getContext(), colorRes);
        if (timer != null) setTextColor(colorAfter);
    }

    public void startTimer() {
        // A second call during a count is ignored, so the saved text stays the normal text and not
        // the countdown text.
        if (timer != null) return;
        normalText = getText();
        setEnabled(false);
        setClickable(false);
        setTextColor(colorAfter);
        timer = new CountDownTimer(TOTAL, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Seconds are rounded up: 59,001 ms left gives (59,001 + 999) / 1000 = 60, and 1
                // ms left gives 1, never 0.
                setText(getContext().getString(R.string.count_time_retry, (int) ((millisUntilFinished + 999) / 1000)));
            }

            @Override
            public void onFinish() {
                reset();
            }
        }.start();
    }

    private void reset() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        // normalText is null if the view is detached before any count, and then the text is left
        // alone.
        if (normalText != null) setText(normalText);
        setTextColor(colorBefore);
        setEnabled(true);
        setClickable(true);
    }

    @Override
    protected void onDetachedFromWindow() {
        reset();
        super.onDetachedFromWindow();
    }
}
