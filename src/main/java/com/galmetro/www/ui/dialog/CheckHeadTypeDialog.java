/*
 * Full-width bottom dialog offering two picture sources plus cancel. The first choice reports
 * index 0 and the second index 1 through onsure with null content, then the dialog dismisses;
 * cancel only dismisses. onCancel is sent from onDestroyView whenever the view is torn down, so it
 * follows a choice as well.
 */
package com.galmetro.www.ui.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import butterknife.OnClick;

import com.galmetro.www.R;
import com.ixvavia.library.base.LibraryDialog;

public class CheckHeadTypeDialog extends LibraryDialog {

    @Override
    public int getLayoutId() {
        return R.layout.dialog_check_head_type;
    }

    @Override
    public int getTheme() {
        return R.style.BottomDialog;
    }

    @Override
    protected int getGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    public void initView(Bundle savedInstanceState) {

    }

    @OnClick({R.id.tv_select_picture, R.id.tv_camera_picture, R.id.tv_cancel})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_select_picture:
                if (listener != null) {
                    // content is always null here, so callers get only the index.
                    listener.onsure(0, null);
                }
                dismiss();
                break;
            case R.id.tv_camera_picture:
                if (listener != null) {
                    listener.onsure(1, null);
                }
                dismiss();
                break;
            case R.id.tv_cancel:
                dismiss();
                break;
        }
    }

    @Override
    protected int getDialogWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    protected int getDialogHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    public SelectListener listener;

    public void setListener(SelectListener listener) {
        this.listener = listener;
    }

    public interface SelectListener {
        void onsure(int index, String content);

        void onCancel();
    }

    /**
     * Called on every teardown, so the listener gets onCancel after onsure too.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (listener != null) {
            listener.onCancel();
        }
    }
}
