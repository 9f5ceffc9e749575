/*
 * Immutable once built: values are copied from the Builder, so later Builder changes never affect
 * a built instance.
 */
package com.ixvavia.library.http.imageloader;

/**
 * 图片加载选项：占位图和失败图（0 表示没有）
 */
public class ImageLoaderOptions {
    private final int placeHolder;
    private final int errorDrawable;

    private ImageLoaderOptions(Builder builder) {
        placeHolder = builder.placeHolder;
        errorDrawable = builder.errorDrawable;
    }

    public int getPlaceHolder() {
        return placeHolder;
    }

    public int getErrorDrawable() {
        return errorDrawable;
    }

    /**
     * Setters return the same Builder for chaining; each build call creates a separate instance.
     */
    public static class Builder {
        private int placeHolder;
        private int errorDrawable;

        public Builder placeHolder(int placeHolder) {
            this.placeHolder = placeHolder;
            return this;
        }

        public Builder errorDrawable(int errorDrawable) {
            this.errorDrawable = errorDrawable;
            return this;
        }

        public ImageLoaderOptions build() {
            return new ImageLoaderOptions(this);
        }
    }
}
