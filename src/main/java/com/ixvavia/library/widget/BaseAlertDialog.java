/*
 * A chainable base for centered dialogs, where T is the concrete subclass so every setter can
 * return it. builder inflates the layout, looks up the views and creates the Dialog, so it must
 * run before any setter, show or dismiss, which use those fields. Setters only change text, colors
 * and visibility. show then adds a confirm button if both buttons are hidden and shows the divider
 * only when both are visible. Subclasses reach the views through the protected fields.
 */
package com.ixvavia.library.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvavia.library.R;
import com.ixvavia.library.customerview.SizeUtils;
import com.ixvavia.library.utils.ScreenUtils;

/**
 * 仿 iOS 的居中弹窗：标题、内容、图片或输入框、左右两个按钮。
 * 空的标题、内容和按钮不显示；两个按钮都为空时显示一个"确定"。
 */
public abstract class BaseAlertDialog<T extends BaseAlertDialog<T>> {
    protected final Context context;
    protected Dialog dialog;
    protected View layout;
    protected TextView txtTitle;
    protected TextView txtMsg;
    protected ImageView ivImage;
    protected EditText etInput;
    protected TextView btnNeg;
    protected TextView btnPos;
    /**
     * The divider between the two buttons; its visibility is decided only in show.
     */
    private View lineBtn;

    public BaseAlertDialog(Context context) {
        this.context = context;
    }

    @SuppressWarnings("unchecked")
    public T builder() {
        // Inflated with no parent, so the root's size comes from the layout params passed to
        // setContentView below.
        layout = LayoutInflater.from(context).inflate(R.layout.library_dialog_alert, null);
        txtTitle = layout.findViewById(R.id.txt_title);
        txtMsg = layout.findViewById(R.id.txt_msg);
        ivImage = layout.findViewById(R.id.iv_image);
        etInput = layout.findViewById(R.id.et_input);
        btnNeg = layout.findViewById(R.id.btn_neg);
        btnPos = layout.findViewById(R.id.btn_pos);
        lineBtn = layout.findViewById(R.id.line_btn);
        dialog = new Dialog(context, R.style.LibraryDialogStyle);
        // The dialog is 80% of the screen width, so 288 px on a 360 px screen, and as tall as its
        // content.
        dialog.setContentView(layout, new FrameLayout.LayoutParams((int) (ScreenUtils.getScreenWidth() * 0.8F),
                FrameLayout.LayoutParams.WRAP_CONTENT));
        // The cast matches as long as each subclass names itself as T, as in class X extends
        // BaseAlertDialog<X>.
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T setBackgroundColor(int color) {
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(color);
        // Replaces the layout's background with a rectangle in the given color whose corners are
        // rounded by 10 dp.
        bg.setCornerRadius(SizeUtils.dip2px(context, 10));
        layout.setBackground(bg);
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T setTitleColor(int color) {
        txtTitle.setTextColor(color);
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T setMsgColor(int color) {
        txtMsg.setTextColor(color);
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T setNegColor(int color) {
        btnNeg.setTextColor(color);
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T setTitle(String title) {
        txtTitle.setText(title);
        // An empty or null title hides the view, so it takes no space.
        txtTitle.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T setMsg(String msg) {
        txtMsg.setText(msg);
        txtMsg.setVisibility(TextUtils.isEmpty(msg) ? View.GONE : View.VISIBLE);
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T setNegativeButton(String text, View.OnClickListener listener) {
        setButton(btnNeg, text, listener);
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T setPositiveButton(String text, View.OnClickListener listener) {
        setButton(btnPos, text, listener);
        return (T) this;
    }

    public void show() {
        // If both buttons are hidden, for example because both were given empty text, the positive
        // button is shown with the confirm text.
        if (btnNeg.getVisibility() == View.GONE && btnPos.getVisibility() == View.GONE) {
            btnPos.setText(R.string.library_confirm);
            btnPos.setVisibility(View.VISIBLE);
        }
        // The divider is shown only when both buttons are visible and sit side by side.
        lineBtn.setVisibility(btnNeg.getVisibility() == View.VISIBLE && btnPos.getVisibility() == View.VISIBLE
                ? View.VISIBLE : View.GONE);
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    /**
     * 点击按钮先关闭弹窗，再回调
     */
    private void setButton(TextView button, String text, View.OnClickListener listener) {
        // Empty text hides the button, but the click handler is still installed.
        button.setText(text);
        button.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        button.setOnClickListener(v -> {
            // The dialog is dismissed before the listener runs, so the listener already sees it
            // closed and can open another dialog.
            dialog.dismiss();
            if (listener != null) {
                listener.onClick(v);
            }
        });
    }
}
