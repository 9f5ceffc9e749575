// Stand-in for the AMap 3D map view (com.amap.api.maps.MapView). The served 3dmap SDK draws with
// native code that does not run on the JVM, so this view draws a plain background with the
// markers placed around the camera target (flat projection). Lifecycle calls keep no state.
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.amap.api.maps.model.Marker;

public class MapView extends FrameLayout {
    private final AMap map = new AMap(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        setBackgroundColor(0xFFE8E6DF);
        paint.setTextSize(12 * getResources().getDisplayMetrics().density);
    }

    public AMap getMap() {
        return map;
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float density = getResources().getDisplayMetrics().density;
        // Gives pixels per degree from 256 px tiles scaled by 2^zoom; for example, zoom 10 at
        // density 1 gives about 728. Latitude uses the same scale, with none of the Mercator
        // stretch that AMap's real map applies.
        double k = 256 * Math.pow(2, map.zoom) / 360 * density;
        for (Marker m : map.markers) {
            float x = (float) (getWidth() / 2 + (m.getPosition().longitude - map.target.longitude) * k);
            float y = (float) (getHeight() / 2 - (m.getPosition().latitude - map.target.latitude) * k);
            Drawable d = m.options.icon == null ? null : m.options.icon.getDrawable(getContext());
            if (d != null) {
                int w = d.getIntrinsicWidth() > 0 ? d.getIntrinsicWidth() : (int) (24 * density);
                int h = d.getIntrinsicHeight() > 0 ? d.getIntrinsicHeight() : w;
                d.setBounds((int) x - w / 2, (int) y - h, (int) x + w / 2, (int) y);
                d.draw(canvas);
            } else {
                paint.setColor(Color.HSVToColor(new float[]{m.options.icon == null ? 0 : m.options.icon.hue, 1, 0.9f}));
                canvas.drawCircle(x, y - 8 * density, 8 * density, paint);
            }
            if (m.options.title != null) {
                paint.setColor(Color.BLACK);
                canvas.drawText(m.options.title, x + 10 * density, y, paint);
            }
        }
    }
}
