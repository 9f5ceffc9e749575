/*
 * An alert dialog showing an image from either a URL or a drawable resource. Each setter makes the
 * image view visible, and builder must have run first.
 */
package com.ixvavia.library.widget;

import android.content.Context;
import android.view.View;

import com.ixvavia.library.http.imageloader.ImageLoaderProxy;

/**
 * 带图片的提示框
 */
public class ImageViewDialog extends BaseAlertDialog<ImageViewDialog> {

    public ImageViewDialog(Context context) {
        super(context);
    }

    public ImageViewDialog setImageView(String url) {
        ivImage.setVisibility(View.VISIBLE);
        ImageLoaderProxy.getInstance().showImage(ivImage, url, null);
        return this;
    }

    public ImageViewDialog setImageView(int resId) {
        ivImage.setVisibility(View.VISIBLE);
        // A resource is set directly on the view, without going through the image loader.
        ivImage.setImageResource(resId);
        return this;
    }
}
