/*
 * Shows the base dialog's input field and uses the message as the field's hint, so no message text
 * is shown. Button callbacks get 0 for the negative button and 1 for the positive one, together
 * with the field's text at click time. The dialog is dismissed before the callback runs.
 */
package com.ixvavia.library.widget;

import android.content.Context;
import android.view.View;

import com.ixvavia.library.interf.OnEditDialogButtonClickCallBack;

/**
 * 输入框弹窗，msg 作为输入提示；按钮回调带输入的内容
 */
public class InputDialog extends BaseAlertDialog<InputDialog> {

    public InputDialog(Context context) {
        super(context);
    }

    @Override
    public InputDialog builder() {
        // The base builder has to create the views first, before the input field can be made
        // visible.
        super.builder();
        etInput.setVisibility(View.VISIBLE);
        return this;
    }

    public InputDialog setInputType(int inputType) {
        etInput.setInputType(inputType);
        return this;
    }

    @Override
    public InputDialog setMsg(String msg) {
        // Does not call the base setMsg, so the message view keeps the visibility and text it has
        // in the layout.
        etInput.setHint(msg);
        return this;
    }

    public InputDialog setNegativeButton(String text, OnEditDialogButtonClickCallBack callBack) {
        // Wraps the callback in a click listener, so the base class still dismisses first. The
        // field's text is read at the moment of the click, not when the button is set.
        return setNegativeButton(text, v -> callBack.onButtonClick(0, etInput.getText().toString()));
    }

    public InputDialog setPositiveButton(String text, OnEditDialogButtonClickCallBack callBack) {
        return setPositiveButton(text, v -> callBack.onButtonClick(1, etInput.getText().toString()));
    }
}
