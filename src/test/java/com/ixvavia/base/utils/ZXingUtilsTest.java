/*
 * Round-trips text through ZXingUtils.createQRCodeBitmap and ZXing's QRCodeReader. The bitmap's
 * ARGB pixels feed a luminance source and a hybrid binarizer, and the decoded text must match,
 * non-ASCII characters included.
 */
package com.ixvavia.base.utils;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.graphics.Bitmap;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ZXingUtilsTest {

    @Test
    public void qrBitmapDecodesBackToItsText() throws Exception {
        String text = "https://auth.example/share/miniprogram/?token=abc&name=张三";
        Bitmap bitmap = ZXingUtils.createQRCodeBitmap(text, 300, null);
        // 300 × 300 = 90,000 ints, matching the requested size, since getPixels fills width ×
        // height values.
        int[] px = new int[300 * 300];
        bitmap.getPixels(px, 0, 300, 0, 0, 300, 300);
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(300, 300, px)));
        assertEquals(text, new QRCodeReader().decode(image).getText());
    }
}
