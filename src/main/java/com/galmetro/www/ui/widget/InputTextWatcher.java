/*
 * Keeps the cursor of the wrapped EditText at the end of its text by moving the selection to the
 * new length after every change.
 */
package com.galmetro.www.ui.widget;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

public class InputTextWatcher implements TextWatcher {

    private final EditText editText;

    public InputTextWatcher(EditText et) {
        editText = et;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // For example, when the text grows from ab to abc, the cursor moves to position 3.
        editText.setSelection(s.length());
    }

    @Override
    public void afterTextChanged(Editable s) {}
}
