/*
 * Loads an asset font once per path into a static cache, then walks the activity's content view
 * tree and sets the font on each TextView found. Views added to the tree after the call keep their
 * old typeface.
 */
package com.ixvavia.library.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

/**
 * 把 assets 中的字体应用到 Activity 内容里的所有 TextView；路径为空或字体不存在时不做任何事
 */
public class TypefaceUtil {
    private static final Map<String, Typeface> CACHE = new HashMap<>();

    public static void replaceFont(Context context, String assetPath) {
        // Contexts that are not an Activity are ignored, since the tree is found through the
        // activity's content view.
        if (assetPath == null || !(context instanceof Activity)) {
            return;
        }
        Typeface typeface = CACHE.get(assetPath);
        if (typeface == null) {
            try {
                // When the asset is missing or unreadable, the call ends without caching, so a
                // later call tries to load it again.
                typeface = Typeface.createFromAsset(context.getAssets(), assetPath);
            } catch (Exception e) {
                return;
            }
            CACHE.put(assetPath, typeface);
        }
        apply(((Activity) context).findViewById(android.R.id.content), typeface);
    }

    private static void apply(View view, Typeface typeface) {
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            Typeface old = tv.getTypeface();
            // Keeps each view's style, so bold text stays bold in the new family; a view with no
            // typeface gets NORMAL.
            tv.setTypeface(typeface, old == null ? Typeface.NORMAL : old.getStyle());
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                apply(group.getChildAt(i), typeface);
            }
        }
    }
}
