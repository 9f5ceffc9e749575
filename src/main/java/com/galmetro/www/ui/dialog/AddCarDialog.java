/*
 * Bottom sheet with three buttons. The two add options pass type 0 for Bluetooth connect or type 1
 * for QR scan, each with a null model, and then dismiss. Cancel only dismisses. Every teardown of
 * the view also calls onCancel, so a listener receives onCancel after onsure as well.
 */
package com.galmetro.www.ui.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import butterknife.OnClick;

import com.galmetro.www.R;
import com.ixvavia.library.base.LibraryDialog;

/**
 * Bottom sheet offering two ways to add a car. The choice is reported through
 * SelectListener.onsure.
 */
public class AddCarDialog extends LibraryDialog {


    /**
     * Public and may be null; each use checks it first.
     */
    public SelectListener listener;

    public void setListener(SelectListener listener) {
        this.listener = listener;
    }

    @Override
    protected int getGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    protected int getDialogWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    protected int getDialogHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_add_car;
    }

    @Override
    public int getTheme() {
        return R.style.BottomDialog;
    }

    @Override
    public void initView(Bundle savedInstanceState) {

    }

    @OnClick({R.id.tv_scan_qrcode, R.id.tv_ble_connect, R.id.tv_cancel})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_ble_connect:
                if (listener != null) {
                    listener.onsure(0, null);
                }
                dismiss();
                break;
            case R.id.tv_scan_qrcode:
                if (listener != null) {
                    listener.onsure(1, null);
                }
                dismiss();
                break;
            case R.id.tv_cancel:
                dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs on every teardown, including after a choice, so onCancel alone cannot tell a cancel
        // from a selection.
        if(listener!=null) listener.onCancel();
    }

    public interface SelectListener {

        void onCancel();

        void onsure(int type, String model);
    }
}
