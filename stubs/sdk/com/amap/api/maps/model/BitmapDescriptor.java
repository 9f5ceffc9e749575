// Stand-in for AMap's BitmapDescriptor (com.amap.api.maps.model): a marker icon, either a drawable
// resource or the default pin in a hue (degrees).
package com.amap.api.maps.model;

import android.content.Context;
import android.graphics.drawable.Drawable;

public final class BitmapDescriptor {
    public final int resId;
    public final float hue;

    BitmapDescriptor(int resId, float hue) {
        this.resId = resId;
        this.hue = hue;
    }

    /** The resource's drawable, or null for the default pin. */
    public Drawable getDrawable(Context context) {
        return resId == 0 ? null : context.getResources().getDrawable(resId, context.getTheme());
    }
}
