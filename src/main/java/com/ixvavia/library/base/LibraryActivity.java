/*
 * Base activity that inflates the subclass layout, applies the stored font, binds views and then
 * calls initView. A touch guard drops any press that starts within 500 ms of the previous accepted
 * one. One loading dialog serves the loading, success and failure messages. The show methods
 * create it on demand, and hideLoadingDialog discards it so the next show builds a new one.
 */
package com.ixvavia.library.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixvavia.library.customerview.LoadingDialog;
import com.ixvavia.library.interf.IView;
import com.ixvavia.library.utils.SPUtils;
import com.ixvavia.library.utils.ToastHelper;
import com.ixvavia.library.utils.TypefaceUtil;
import com.ixvavia.library.widget.FloatView;

public abstract class LibraryActivity extends AppCompatActivity implements IView {
    public static final String TYPEFACE_ACTION = "action_typeface";
    private Unbinder mUnbinder;
    private LoadingDialog loadingDialog = null;
    private boolean isTouching = false;
    private final static long TOUCH_DELAY = 500;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // While isTouching is set, the OR short-circuits, so the press never reaches the views
            // and true is returned as if it were consumed. For example, with presses at 0, 300 and
            // 600 ms, the first opens the window, the second is dropped and the third goes
            // through.
            boolean result = isTouching || super.dispatchTouchEvent(ev);
            if (isTouching) return result;
            // The no-argument Handler posts to the looper of the thread dispatching touches, so
            // the reset runs on that same thread.
            Handler handler = new Handler();
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    isTouching = false;
                }
            };
            handler.postDelayed(runnable, TOUCH_DELAY);
            isTouching = true;
            return result;
        } else {
            return super.dispatchTouchEvent(ev);
        }
    }

    @Override
    public void hideLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.close();
            loadingDialog = null;
        }
    }

    public boolean isTouching() {
        return isTouching;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A zero layout id skips all setup: no content view, no font, no binding and no initView
        // call.
        int rsLayout = getLayoutId();
        if (rsLayout != 0) {
            prepareLayout();
            setContentView(rsLayout);
            // The font path is read from preferences under "typeface", with the bundled dinmedium
            // font as the default. It is applied after setContentView so the inflated views
            // already exist.
            applyTypeface( SPUtils.get(this,"typeface","fonts/dinmedium.ttf").toString());
            // Binding must follow setContentView, which creates the views it looks up, and must
            // come before initView, which uses the bound fields.
            mUnbinder = ButterKnife.bind(this);
            initView(savedInstanceState);
        }
    }

    @Override
    protected void onDestroy() {
        // mUnbinder stays null when onCreate skipped setup because of a zero layout id.
        if (loadingDialog != null && loadingDialog.isShow()) {
            loadingDialog.close();
        }
        if (mUnbinder != null) {
            mUnbinder.unbind();
        }
        ToastHelper.reset();
        super.onDestroy();

    }

    public void setOnScreenChangedListener(FloatView.OnScreenChangedListener listener) {
    }

    public void setTouching(boolean touching) {
        isTouching = touching;
    }

    public void showFailedDialog(String errorMsg) {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.setFailedText(errorMsg);
        loadingDialog.loadFailed();
    }

    @Override
    public void showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        showLoadingDialog("正在加载...");
    }

    public void showSuccessDialog(String successMsg) {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.setSuccessText(successMsg);
        loadingDialog.loadSuccess();
    }

    /*** 自定义字库样式***/
    protected void applyTypeface(String typeface) {
       TypefaceUtil.replaceFont(this, typeface);
    }

    protected View getContentView() {
        return findViewById(android.R.id.content); // ID from framework
    }

    /*** 页面一参数开始初始化页面布局之前***/
    protected void prepareLayout() {

    }

    @Override
    public void showLoadingDialog(String text) {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.setLoadStr(text);
        loadingDialog.show();
    }

    /**
     * As an inner receiver, applyTypeface acts on the enclosing activity, and intents with any
     * other action are ignored.
     */
    public class TypefaceChangeReceiver extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            if(LibraryActivity.TYPEFACE_ACTION.equals(intent.getAction())){
                applyTypeface(intent.getStringExtra("typeface"));
            }
        }
    }
}
