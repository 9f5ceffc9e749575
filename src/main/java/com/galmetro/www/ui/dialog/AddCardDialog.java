/*
 * Centered, full-width dialog with a name field; tapping add passes the typed text to OnAddClick
 * without dismissing the dialog. onCreateView is overridden so the dialog builds its own window.
 * The window setup happens before the view is returned, and binding happens before initView so the
 * field already exists.
 */
package com.galmetro.www.ui.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galmetro.www.R;
import com.ixvavia.library.base.LibraryDialog;
import com.ixvavia.library.customerview.LoadingDialog;

public class AddCardDialog extends LibraryDialog {

    @BindView(R.id.et_card_name)
    EditText etCardName;
    private OnAddClick onAddClick;

    @Override
    protected int getGravity() {
        return Gravity.CENTER;
    }

    @Override
    protected int getDialogWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_add_card;
    }

    @Override
    public int getTheme() {
        return R.style.cardDialog;
    }

    @Override
    public void initView(Bundle savedInstanceState) {

    }

    @OnClick(R.id.tv_add)
    public void onClick(View v) {
        if (onAddClick != null) {
            // The text is passed exactly as typed, including an empty string; any checking is left
            // to the callback.
            onAddClick.onAddClick(etCardName.getText().toString());
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        loadingDialog = new LoadingDialog(getActivity());
        prepareLayout();
        int layout = getLayoutId();
        // A layout id of 0 means none was set, so creation stops with an exception instead of
        // inflating nothing.
        if (layout == 0) {
            throw new RuntimeException("please set layout from id");
        }
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getDialog().getWindow();

        int gravity = getGravity();
        // Zero decor padding lets the full-width size reach the screen edges.
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setGravity(gravity);

        // Inflated without a parent, so the root's layout params are not applied; the size comes
        // from the window attributes set below.
        rootView = inflater.inflate(layout, null);

        // etCardName is assigned by this call, so initView and the add click can use it only
        // afterwards.
        unbinder = ButterKnife.bind(this, rootView);
        initView(savedInstanceState);

        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = getDialogWidth();
        // getDialogHeight is not overridden in this class, so its value comes from LibraryDialog.
        lp.height = getDialogHeight();
        window.setAttributes(lp);

        return rootView;
    }

    public void setOnAddClick(OnAddClick onAddClick) {
        this.onAddClick = onAddClick;
    }

    public interface OnAddClick{
        void onAddClick(String name);
    }
}
