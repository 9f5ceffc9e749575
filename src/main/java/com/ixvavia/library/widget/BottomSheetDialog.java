/*
 * Builds a full-width dialog placed at the bottom, with an optional title, a list of option rows
 * added in order, and a cancel row that only dismisses. builder must be called first, since it
 * creates the dialog and finds the views the other methods use. Each option row dismisses the
 * dialog before calling the listener with the row's index, text and background.
 */
package com.ixvavia.library.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvavia.library.R;
import com.ixvavia.library.model.BottomOptionBean;

import java.util.List;

/**
 * 底部选项弹窗：标题、选项列表和取消按钮
 */
public class BottomSheetDialog {
    private final Context context;
    private Dialog dialog;
    private TextView txtTitle;
    private LinearLayout llContent;

    public BottomSheetDialog(Context context) {
        this.context = context;
    }

    public BottomSheetDialog builder() {
        View view = LayoutInflater.from(context).inflate(R.layout.library_dialog_bottom_sheet, null);
        txtTitle = view.findViewById(R.id.txt_title);
        llContent = view.findViewById(R.id.ll_sheet_content);
        dialog = new Dialog(context, R.style.LibraryDialogStyle);
        dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // Gravity is set on the dialog's window, which places the sheet at the bottom of the
        // screen.
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        view.findViewById(R.id.txt_cancel).setOnClickListener(v -> dialog.dismiss());
        return this;
    }

    public BottomSheetDialog setTitle(String title) {
        txtTitle.setText(title);
        txtTitle.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        return this;
    }

    public BottomSheetDialog setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        return this;
    }

    public BottomSheetDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    /**
     * @param textColor 选项文字颜色，null 用默认色
     */
    public BottomSheetDialog addSheetItems(List<BottomOptionBean> items, Integer textColor, OnSheetItemClickListener listener) {
        // Rows are added after any already in llContent, so calling this twice adds both lists.
        // position restarts at 0 on each call.
        for (int i = 0; i < items.size(); i++) {
            BottomOptionBean item = items.get(i);
            TextView tv = (TextView) LayoutInflater.from(context).inflate(R.layout.library_item_sheet, llContent, false);
            tv.setText(item.getText());
            // A background of 0 keeps the row layout's own background.
            if (item.getBackground() != 0) {
                tv.setBackgroundColor(item.getBackground());
            }
            // The type is Integer so that null can mean "keep the layout's text color".
            if (textColor != null) {
                tv.setTextColor(textColor);
            }
            // Copied into a final local so each lambda captures its own row's index.
            final int position = i;
            tv.setOnClickListener(v -> {
                dialog.dismiss();
                if (listener != null) {
                    // Text and background are read from the item when it is clicked, not when the
                    // row was built.
                    listener.onClick(position, item.getText(), item.getBackground());
                }
            });
            llContent.addView(tv);
        }
        return this;
    }

    public void show() {
        dialog.show();
    }

    public interface OnSheetItemClickListener {
        void onClick(int position, String text, int background);
    }
}
