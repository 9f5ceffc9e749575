// Stand-in for the QR scanner screen com.google.zxing.activity.CaptureActivity (a camera module
// that no registry serves). There is no camera here: it only says so, and returns no result.
package com.google.zxing.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

public class CaptureActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView tv = new TextView(this);
        tv.setGravity(Gravity.CENTER);
        tv.setText("没有相机，无法扫码");
        setContentView(tv);
    }
}
