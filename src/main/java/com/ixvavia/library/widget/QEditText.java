/*
 * An AppCompatEditText with only the three standard view constructors, adding no behavior or
 * attributes of its own.
 */
package com.ixvavia.library.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class QEditText extends AppCompatEditText {

    public QEditText(Context context) {
        super(context);
    }

    public QEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public QEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
