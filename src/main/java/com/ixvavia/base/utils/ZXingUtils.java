/*
 * Renders text as a square black-and-white QR bitmap with ZXing and can stamp a logo over its
 * center.
 */
package com.ixvavia.base.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.HashMap;
import java.util.Map;

public class ZXingUtils {

    /**
     * 生成正方形二维码图片，logo不为null时画在中间（边长1/5）；失败返回null
     */
    public static Bitmap createQRCodeBitmap(String content, int width, Bitmap logo) {
        Map<EncodeHintType, Object> hints = new HashMap<>();
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        // A quiet zone of one module instead of ZXing's default four leaves more of the width for
        // the code.
        hints.put(EncodeHintType.MARGIN, 1);
        BitMatrix matrix;
        try {
            matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, width, hints);
        } catch (WriterException e) {
            e.printStackTrace();
            return null;
        }
        int[] pixels = new int[width * width];
        for (int y = 0; y < width; y++) {
            for (int x = 0; x < width; x++) {
                // Row-major layout: pixel (x, y) sits at y * width + x, e.g. width 300 puts (5, 2)
                // at 605.
                pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(pixels, width, width, Bitmap.Config.ARGB_8888);
        if (logo != null) {
            // A bitmap made from a pixel array is immutable, so a mutable copy is needed before a
            // Canvas can draw on it.
            bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
            // width 500 gives logoSize 100 and offset 200, so the logo is scaled into
            // (200,200)-(300,300).
            int logoSize = width / 5, offset = (width - logoSize) / 2;
            new Canvas(bitmap).drawBitmap(logo, null, new Rect(offset, offset, offset + logoSize, offset + logoSize), null);
        }
        return bitmap;
    }
}
