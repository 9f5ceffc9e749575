/*
 * Adds to the base alert dialog a clickable image loaded from a URL. builder must run first so
 * that ivImage exists.
 */
package com.ixvavia.library.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ixvavia.library.http.imageloader.ImageLoaderProxy;

/**
 * 带大图的提示框，图片可点击
 */
public class BigImageViewDialog extends BaseAlertDialog<BigImageViewDialog> {

    public BigImageViewDialog(Context context) {
        super(context);
    }

    public BigImageViewDialog setImageView(String url, View.OnClickListener onImageClick) {
        ViewGroup.LayoutParams params = ivImage.getLayoutParams();
        // Whatever height the layout gave the image view is replaced with wrap content, so the
        // loaded image decides the height.
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        ivImage.setLayoutParams(params);
        ivImage.setVisibility(View.VISIBLE);
        ivImage.setOnClickListener(onImageClick);
        ImageLoaderProxy.getInstance().showImage(ivImage, url, null);
        return this;
    }
}
