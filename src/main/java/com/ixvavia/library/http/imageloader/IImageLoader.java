/*
 * Contract for an image-loading backend: show a URL in an ImageView with options.
 */
package com.ixvavia.library.http.imageloader;

import android.widget.ImageView;

/**
 * 图片加载的实现约定，由 ImageLoaderProxy 转发
 */
public interface IImageLoader {
    void showImage(ImageView imageView, String url, ImageLoaderOptions options);
}
