/*
 * Declares the dialogs a helper offers: image dialogs from a URL or a resource id, tip dialogs,
 * text-input dialogs, a bottom option sheet and a large-image dialog. Taps come back through the
 * callback interfaces in this package.
 */
package com.ixvavia.library.interf;

import android.content.DialogInterface;

import com.ixvavia.library.model.BottomOptionBean;
import com.ixvavia.library.widget.IOSAlertDialog;

import java.util.List;

/**
 * 通用弹窗的约定
 */
public interface IDialogHelpUtils {
    void showImageviewDialog(String title, String msg, String negative, String positive, String imageUrl, OnButtonClickCallBack callBack);

    void showImageviewDialog(String title, String msg, String negative, String positive, int imgRes, OnButtonClickCallBack callBack);

    /**
     * This overload reports dismissal through a listener; the next one returns the IOSAlertDialog
     * so the caller can keep a reference.
     */
    void showTipDialog(String title, String msg, String negative, String positive, boolean cancelable, OnButtonClickCallBack callback, DialogInterface.OnDismissListener listener);

    IOSAlertDialog showTipDialog(String title, String msg, String negative, String positive, boolean cancelable, OnButtonClickCallBack callback);

    void showEditDialog(String title, String msg, int inputType, String negative, String positive, OnEditDialogButtonClickCallBack callback);

    void showEditDialog(String title, String msg, String negative, String positive, OnEditDialogButtonClickCallBack callback);

    void showBottomDialog(List<BottomOptionBean> options, String title, boolean canceledOnTouchOutside, OnOptionClickCallBack callback);

    void showBigImageView(String title, String msg, String negative, String positive, String imageUrl, OnImageviewClickCallBack imageCallback, OnButtonClickCallBack btnCallback);
}
