/*
 * Keeps one process-wide loader set by init; getInstance throws NullPointerException until init
 * has run, and showImage forwards directly to that loader.
 */
package com.ixvavia.library.http.imageloader;

import android.widget.ImageView;

/**
 * 进程内唯一的图片加载入口，init 后使用
 */
public class ImageLoaderProxy {
    private static ImageLoaderProxy mImageLoaderProxy;
    private final IImageLoader mImageLoader;

    private ImageLoaderProxy(IImageLoader imageLoader) {
        mImageLoader = imageLoader;
    }

    public static ImageLoaderProxy getInstance() {
        if (mImageLoaderProxy == null) {
            throw new NullPointerException("ImageLoaderProxy not initialization");
        }
        return mImageLoaderProxy;
    }

    /**
     * 只有第一次调用生效
     */
    public static void init(IImageLoader imageLoader) {
        if (mImageLoaderProxy != null) {
            // Later calls are ignored, so the first loader stays for the life of the process.
            return;
        }
        mImageLoaderProxy = new ImageLoaderProxy(imageLoader);
    }

    /**
     * @param options 可为 null
     */
    public void showImage(ImageView imageView, String url, ImageLoaderOptions options) {
        mImageLoader.showImage(imageView, url, options);
    }
}
