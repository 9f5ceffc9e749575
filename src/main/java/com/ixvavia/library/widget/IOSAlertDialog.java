/*
 * Adds to the base alert dialog one call that sets cancelability and a dismiss listener. Because
 * the buttons dismiss the dialog first, the listener also fires after any button tap.
 */
package com.ixvavia.library.widget;

import android.content.Context;
import android.content.DialogInterface;

/**
 * 仿 iOS 提示框
 */
public class IOSAlertDialog extends BaseAlertDialog<IOSAlertDialog> {

    public IOSAlertDialog(Context context) {
        super(context);
    }

    public IOSAlertDialog setDismiss(boolean cancelable, DialogInterface.OnDismissListener listener) {
        dialog.setCancelable(cancelable);
        dialog.setOnDismissListener(listener);
        return this;
    }
}
