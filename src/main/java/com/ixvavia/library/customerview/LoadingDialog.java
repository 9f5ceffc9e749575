/*
 * Wraps one Dialog that switches between a spinner and a success or failure icon in the same
 * window. show, loadSuccess and loadFailed all pass through showState, which first cancels any
 * pending auto-close, so the latest call wins. Success and failure schedule close on the main
 * looper after 1.5 s, and close cancels that schedule itself, so closing early leaves nothing
 * pending. Texts are set beforehand and read when each state is shown.
 */
package com.ixvavia.library.customerview;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixvavia.library.R;

/**
 * 加载框：加载中、成功、失败三种状态，成功和失败后自动关闭
 */
public class LoadingDialog {
    private static final long AUTO_CLOSE_DELAY = 1500;
    private final Context context;
    private final Dialog dialog;
    private final ProgressBar pbLoading;
    private final ImageView ivState;
    private final TextView tvMsg;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * A single Runnable instance lets removeCallbacks find and cancel exactly the posted close.
     */
    private final Runnable closeRunnable = this::close;
    private String loadStr;
    private String successText;
    private String failedText;

    public LoadingDialog(Context context) {
        this.context = context;
        dialog = new Dialog(context, R.style.LibraryDialogStyle);
        dialog.setContentView(R.layout.library_dialog_loading);
        // Only outside touches are blocked; the Dialog stays cancelable by the back key.
        dialog.setCanceledOnTouchOutside(false);
        pbLoading = dialog.findViewById(R.id.pb_loading);
        ivState = dialog.findViewById(R.id.iv_state);
        tvMsg = dialog.findViewById(R.id.tv_msg);
    }

    public void setLoadStr(String loadStr) {
        this.loadStr = loadStr;
    }

    public void setLoadingText(String text) {
        setLoadStr(text);
    }

    public void setSuccessText(String successText) {
        this.successText = successText;
    }

    public void setFailedText(String failedText) {
        this.failedText = failedText;
    }

    public void show() {
        showState(0, loadStr);
    }

    public void loadSuccess() {
        showState(R.drawable.library_ic_success, successText);
        // Example: calling show within 1.5 s after loadSuccess cancels this close and keeps the
        // spinner up.
        handler.postDelayed(closeRunnable, AUTO_CLOSE_DELAY);
    }

    public void loadFailed() {
        showState(R.drawable.library_ic_failed, failedText);
        handler.postDelayed(closeRunnable, AUTO_CLOSE_DELAY);
    }

    public boolean isShow() {
        return dialog.isShowing();
    }

    public void close() {
        handler.removeCallbacks(closeRunnable);
        // dismiss can throw once the host window is gone, so the error is printed rather than
        // thrown.
        try {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * stateIcon 为 0 时显示进度圈
     */
    private void showState(int stateIcon, String text) {
        handler.removeCallbacks(closeRunnable);
        pbLoading.setVisibility(stateIcon == 0 ? View.VISIBLE : View.GONE);
        ivState.setVisibility(stateIcon == 0 ? View.GONE : View.VISIBLE);
        if (stateIcon != 0) {
            ivState.setImageResource(stateIcon);
        }
        tvMsg.setText(text);
        tvMsg.setVisibility(text == null || text.isEmpty() ? View.GONE : View.VISIBLE);
        // Views are updated even for a finishing or destroyed Activity, but the window is not
        // shown there.
        if (context instanceof Activity && (((Activity) context).isFinishing() || ((Activity) context).isDestroyed())) {
            return;
        }
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }
}
