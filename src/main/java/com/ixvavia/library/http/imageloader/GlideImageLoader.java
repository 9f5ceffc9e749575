/*
 * Finds the Activity behind an ImageView's context, then has Glide load a URL into the view with
 * optional placeholder and error drawables.
 */
package com.ixvavia.library.http.imageloader;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

/**
 * 用 Glide 加载图片；页面已销毁时不加载
 */
public class GlideImageLoader implements IImageLoader {

    @Override
    public void showImage(ImageView imageView, String url, ImageLoaderOptions options) {
        Context context = imageView.getContext();
        // A view's context is often a ContextThemeWrapper, so wrappers are peeled until an
        // Activity or a non-wrapper context remains.
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (context instanceof Activity && (((Activity) context).isFinishing() || ((Activity) context).isDestroyed())) {
            // Glide throws when a load starts for a destroyed Activity, so this returns early.
            return;
        }
        RequestOptions requestOptions = new RequestOptions();
        if (options != null) {
            // A value of 0 is skipped, so no placeholder or error image is set.
            if (options.getPlaceHolder() != 0) requestOptions = requestOptions.placeholder(options.getPlaceHolder());
            if (options.getErrorDrawable() != 0) requestOptions = requestOptions.error(options.getErrorDrawable());
        }
        Glide.with(imageView).load(url).apply(requestOptions).into(imageView);
    }
}
