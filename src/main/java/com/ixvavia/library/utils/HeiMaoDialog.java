/*
 * Implements IDialogHelpUtils by building each dialog from the library widgets with one stored
 * Context, styling it, wiring its buttons to the caller's callback and showing it at once. Every
 * method runs the same builder chain: create the widget, call builder(), set colours, title,
 * message, cancel behaviour and listeners, then show(). Plain button clicks reach the callback as
 * an index, 0 for the negative button and 1 for the positive one. The input and bottom-sheet
 * dialogs forward the values their widgets report. Only one method returns the dialog it shows;
 * the rest leave the caller no handle to it.
 */
package com.ixvavia.library.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;

import com.ixvavia.library.interf.IDialogHelpUtils;
import com.ixvavia.library.interf.OnButtonClickCallBack;
import com.ixvavia.library.interf.OnEditDialogButtonClickCallBack;
import com.ixvavia.library.interf.OnImageviewClickCallBack;
import com.ixvavia.library.interf.OnOptionClickCallBack;
import com.ixvavia.library.model.BottomOptionBean;
import com.ixvavia.library.widget.BigImageViewDialog;
import com.ixvavia.library.widget.BottomSheetDialog;
import com.ixvavia.library.widget.IOSAlertDialog;
import com.ixvavia.library.widget.ImageViewDialog;
import com.ixvavia.library.widget.InputDialog;

import java.util.List;

public class HeiMaoDialog implements IDialogHelpUtils {
    /**
     * Context handed to every dialog widget; it is kept for the life of this helper.
     */
    private Context mContext;

    /**
     * Nothing is shown here. Each later show call builds a new dialog from this context.
     */
    public HeiMaoDialog(Context context){
        this.mContext = context;
    }

    /**
     * Image dialog whose picture comes from imageUrl, built with setCancelable(false) and fixed
     * background and text colours.
     */
    @Override
    public void showImageviewDialog(String title, String msg, String negative, String positive, String imageUrl, OnButtonClickCallBack callBack) {
        new ImageViewDialog(mContext)
                .builder()
                .setBackgroundColor(Color.parseColor("#EEEEEF"))
                .setNegColor(Color.parseColor("#666666"))
                .setMsgColor(Color.parseColor("#333333"))
                .setTitleColor(Color.parseColor("#333333"))
                .setTitle(title)
                .setMsg(msg)
                .setImageView(imageUrl)
                .setCancelable(false)
                .setNegativeButton(negative, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // callBack is called here without a null check, unlike the tip dialogs. A
                        // null callback therefore throws NullPointerException when either button
                        // is pressed.
                        callBack.onButtonClick(0);
                    }
                })
                .setPositiveButton(positive, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        callBack.onButtonClick(1);
                    }
                })
                .show();
    }

    /**
     * Tip dialog whose cancelable flag goes both to setCancelable and, together with listener, to
     * setDismiss. It returns nothing, so the caller keeps no reference to the dialog.
     */
    @Override
    public void showTipDialog(String title, String msg, String negative, String positive, boolean cancelable, final OnButtonClickCallBack callback, DialogInterface.OnDismissListener listener) {
        new IOSAlertDialog(mContext)
                .builder()
                .setBackgroundColor(Color.parseColor("#EEEEEF"))
                .setNegColor(Color.parseColor("#666666"))
                .setMsgColor(Color.parseColor("#333333"))
                .setTitleColor(Color.parseColor("#333333"))
                .setTitle(title)
                .setMsg(msg)
                .setCancelable(cancelable)
                .setNegativeButton(negative,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // A null callback is skipped, so the buttons then report nothing
                                // to the caller.
                                if(callback != null)callback.onButtonClick(0);
                            }
                        })
                .setPositiveButton(positive, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(callback != null)callback.onButtonClick(1);
                    }
                }).setDismiss(cancelable,listener).show();
    }

    /**
     * Same dialog as the overload above, but with other text colours and without setDismiss. It
     * returns the IOSAlertDialog so the caller can keep a reference to it.
     */
    @Override
    public IOSAlertDialog showTipDialog(String title, String msg, String negative, String positive, boolean cancelable, final OnButtonClickCallBack callback) {
        IOSAlertDialog mAlertView = new IOSAlertDialog(mContext)
                .builder()
                .setBackgroundColor(Color.parseColor("#EEEEEF"))
                .setNegColor(Color.parseColor("#3E4950"))
                .setMsgColor(Color.parseColor("#949494"))
                .setTitleColor(Color.parseColor("#3E4950"))
                .setTitle(title)
                .setMsg(msg)
                .setCancelable(cancelable)
                .setNegativeButton(negative,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (callback != null) {
                                    callback.onButtonClick(0);
                                }
                            }
                        })
                .setPositiveButton(positive, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (callback != null) {
                            callback.onButtonClick(1);
                        }
                    }
                });
        // show() runs before the return, so the caller receives a dialog that has already been
        // shown.
        mAlertView.show();
        return mAlertView;
    }

    /**
     * Input dialog with inputType passed to setInputType. Both listeners forward the which and
     * text values from the widget unchanged, and do so only when callback is not null.
     */
    @Override
    public void showEditDialog(String title, String msg, int inputType, String negative, String positive, final OnEditDialogButtonClickCallBack callback) {
        new InputDialog(mContext)
                .builder()
                .setTitle(title)
                .setInputType(inputType)
                .setMsg(msg)
                .setCancelable(false)
                .setNegativeButton(negative, new OnEditDialogButtonClickCallBack() {
                    @Override
                    public void onButtonClick(int which, String text) {
                        if (callback != null) callback.onButtonClick(which, text);
                    }
                })
                .setPositiveButton(positive, new OnEditDialogButtonClickCallBack() {
                    @Override
                    public void onButtonClick(int which, String text) {
                        if (callback != null) callback.onButtonClick(which, text);
                    }
                })
                .show();
    }

    /**
     * The one flag canceledOnTouchOutside drives both setCancelable and setCanceledOnTouchOutside,
     * so these two settings always match.
     */
    @Override
    public void showBottomDialog(List<BottomOptionBean> options, final String title, final boolean canceledOnTouchOutside, final OnOptionClickCallBack callback) {
        new BottomSheetDialog(mContext)
                .builder()
                .setTitle(title)
                .setCancelable(canceledOnTouchOutside)
                .setCanceledOnTouchOutside(canceledOnTouchOutside)
                .addSheetItems(options, null, new BottomSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int position, String text, int background) {
                        callback.onOptionClick(position, text, background);
                    }
                })
                .show();
    }

    /**
     * Same as the other showEditDialog, but setInputType is never called, so the input type stays
     * whatever InputDialog sets by itself.
     */
    @Override
    public void showEditDialog(String title, String msg, String negative, String positive, final OnEditDialogButtonClickCallBack callback) {
        new InputDialog(mContext)
                .builder()
                .setTitle(title)
                .setMsg(msg)
                .setCancelable(false)
                .setNegativeButton(negative,
                        new OnEditDialogButtonClickCallBack() {
                            @Override
                            public void onButtonClick(int which, String text) {
                                if (callback != null) callback.onButtonClick(which, text);
                            }
                        })
                .setPositiveButton(positive,
                        new OnEditDialogButtonClickCallBack() {
                            @Override
                            public void onButtonClick(int which, String text) {
                                if (callback != null) callback.onButtonClick(which, text);
                            }
                        })
                .show();
    }

    /**
     * Same as the URL variant, except the image comes from the resource id imgRes. callBack again
     * has no null check and must be non-null.
     */
    @Override
    public void showImageviewDialog(String title, String msg, String negative, String positive, int imgRes, final OnButtonClickCallBack callBack) {
        new ImageViewDialog(mContext)
                .builder()
                .setBackgroundColor(Color.parseColor("#EEEEEF"))
                .setNegColor(Color.parseColor("#666666"))
                .setMsgColor(Color.parseColor("#333333"))
                .setTitleColor(Color.parseColor("#333333"))
                .setTitle(title)
                .setMsg(msg)
                .setImageView(imgRes)
                .setCancelable(false)
                .setNegativeButton(negative, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The negative button reports 0 and the positive button 1, the same as in
                        // the other dialogs.
                        callBack.onButtonClick(0);
                    }
                })
                .setPositiveButton(positive, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        callBack.onButtonClick(1);
                    }
                })
                .show();
    }

    /**
     * Large-image dialog with two separate callbacks. A tap on the image sends imageUrl itself to
     * imageCallback, while the buttons send 0 or 1 to btnCallback. Either callback may be null and
     * is then skipped.
     */
    @Override
    public void showBigImageView(String title, String msg, String negative, String positive, final String imageUrl, final OnImageviewClickCallBack imageCallback, final OnButtonClickCallBack btnCallback) {
        new BigImageViewDialog(mContext)
                .builder()
                .setBackgroundColor(Color.parseColor("#EEEEEF"))
                .setNegColor(Color.parseColor("#666666"))
                .setMsgColor(Color.parseColor("#333333"))
                .setTitleColor(Color.parseColor("#333333"))
                .setTitle(title)
                .setMsg(msg)
                .setImageView(imageUrl, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (imageCallback != null) imageCallback.onButtonClick(imageUrl);
                    }
                })
                .setCancelable(false)
                .setNegativeButton(negative, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (btnCallback != null) btnCallback.onButtonClick(0);
                    }
                })
                .setPositiveButton(positive, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (btnCallback != null) btnCallback.onButtonClick(1);
                    }
                })
                .show();
    }
}
