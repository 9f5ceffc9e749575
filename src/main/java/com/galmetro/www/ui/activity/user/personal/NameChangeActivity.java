/*
 * Lets the user edit one text value and, when the launch type is 1, sends it to the server as the
 * new nickname. Callers start it through one of the startAct overloads, which pack type, hint,
 * title and current value into the intent. initView reads those extras back into the title bar and
 * the input field. Tapping the right-hand button hides the soft keyboard and rejects an empty
 * value, using the hint text as the toast. For type 1 it then calls UserApi.changeName; on success
 * the new name goes into the session's user record and the local database, RESULT_OK is set and
 * the screen closes, so the caller can refresh from the session.
 */
package com.galmetro.www.ui.activity.user.personal;

import android.app.Activity;
import android.content.Intent;
import android.inputmethodservice.Keyboard;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.OnClick;

import com.galmetro.www.R;
import com.ixvavia.base.db.DaoUtils;
import com.ixvavia.base.newapi.UserApi;
import com.ixvavia.base.utils.SessionManager;
import com.ixvavia.library.base.LibraryActivity;
import com.ixvavia.library.http.AHttpCallBack;
import com.ixvavia.library.utils.ToastHelper;
import com.ixvavia.library.widget.QEditText;
import com.ixvavia.library.widget.QTextView;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

//用于修改昵称
public class NameChangeActivity extends LibraryActivity {
    public static final String ACTION_DEVICE_NAME_CHANGE = "action_device_name_change";
    public static final String EXTRAS_NAME = "extras_name";
    @BindView(R.id.tv_title)
    QTextView tvTitle;
    @BindView(R.id.tv_right_btn)
    QTextView tvRightBtn;
    @BindView(R.id.et_name)
    QEditText etName;

    /**
     * Hint text from the intent; it is also the toast shown when the field is saved empty.
     */
    private String tips;
    private String title;
    private String content;

    private Keyboard provinceKeyboard;
    private Keyboard numberLettersKeyboard;
    /**
     *修改类型 1昵称
     */
    private int type;

    @Override
    public int getLayoutId() {
        return R.layout.activity_nickname_change;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Extras are read with the same keys startAct writes. A missing type falls back to 0,
        // which matches no request branch in onClick, so saving then sends nothing.
        tips = getIntent().getStringExtra("tips");
        type = getIntent().getIntExtra("type", 0);
        title = getIntent().getStringExtra("title");
        content = getIntent().getStringExtra("content");
        //保存
        tvRightBtn.setVisibility(View.VISIBLE);
        tvRightBtn.setText("完成");
        tvTitle.setText(title);
        // Prefills the field with the current value so the user edits it rather than retyping it;
        // a null content leaves the field blank.
        etName.setText(content);
        etName.setHint(tips);
        switch (type){
            case 1:
                break;
            case 2:
        }
    }

    /**
     * 跳转昵称设置
     */
    public static void startAct(Activity activity, int type, String tips, String title, String content, int requestCode) {
        // The result returns to the calling activity's onActivityResult under requestCode;
        // PersonalMsgActivity passes type 1 for the nickname.
        Intent intent = new Intent(activity, NameChangeActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("tips", tips);
        intent.putExtra("title", title);
        intent.putExtra("content", content);
        activity.startActivityForResult(intent, requestCode);
    }
    public static void startAct(Fragment fragment, int type, String tips, String title, String content, int requestCode) {
        // Fragment variant: the result goes to the fragment's own onActivityResult. The fragment
        // must be attached so that getActivity() is non-null when the Intent is built.
        Intent intent = new Intent(fragment.getActivity(), NameChangeActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("tips", tips);
        intent.putExtra("title", title);
        intent.putExtra("content", content);
        fragment.startActivityForResult(intent, requestCode);
    }
    /**
     * 跳转昵称设置
     */
    public static void startAct(Activity activity, int type, Long carId, String tips, String title, String content, boolean showTips, int requestCode) {
        // Also writes carId and showTips extras; initView reads only type, tips, title and
        // content.
        Intent intent = new Intent(activity, NameChangeActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("carId", carId);
        intent.putExtra("tips", tips);
        intent.putExtra("title", title);
        intent.putExtra("content", content);
        intent.putExtra("showTips", showTips);
        activity.startActivityForResult(intent, requestCode);
    }

    @OnClick({ R.id.iv_back,  R.id.tv_right_btn, R.id.ll_body})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_right_btn:
                //关闭软键盘
                hideSystemKeyboard(etName);
                //获取昵称输入框内容
                String name = etName.getText().toString();
                // TextUtils.isEmpty is true only for null or length 0, so a value made only of
                // spaces passes this check and is sent.
                if (TextUtils.isEmpty(name)) {
                    //若为空，弹出提示消息。
                    ToastHelper.showToast(tips);
                    return;
                }
                // Only type 1 issues a request; for any other type the screen stays open and
                // nothing is sent.
                switch (type){
                    case 1:
                        UserApi.changeName(name, new AHttpCallBack() {
                            @Override
                            public void onFail(int errorCode, String msg, String body) {
                                showFailedDialog(msg);
                            }

                            @Override
                            public void onStart() {
                                showLoadingDialog();
                            }

                            @Override
                            public void onSuccess(String result, String msg) {
                                // The in-memory session user is updated before it is persisted, so
                                // the database row and the session carry the same name.
                                // PersonalMsgActivity reads the name back from the session after
                                // RESULT_OK.
                                SessionManager.getInstance().getUserInfo().setUserName(name);
                                DaoUtils.getInstance().getUserInfoDao().insert(SessionManager.getInstance().getUserInfo());    //插入本地
                                hideLoadingDialog();
                                ToastHelper.showToast(msg);
                                // RESULT_OK tells the launching screen to refresh; leaving through
                                // iv_back keeps the default cancelled result.
                                setResult(RESULT_OK);
                                finish();
                            }
                        });
                        break;
                }
                break;
        }
    }


    /**
     * Keeps the soft keyboard hidden for this window and for the given field. The window flag
     * hides it for the activity, and the reflective call turns off showing it on focus. That call
     * uses setShowSoftInputOnFocus from API 16 and setSoftInputShownOnFocus on API 14 and 15.
     * Below API 14, or when the method is not found, the field's input type is set to TYPE_NULL
     * instead. Other reflection failures are only logged.
     */
    private void hideSystemKeyboard(final EditText editText) {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        String methodName = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            methodName = "setShowSoftInputOnFocus";
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            methodName = "setSoftInputShownOnFocus";
        }
        if (methodName == null) {
            editText.setInputType(InputType.TYPE_NULL);
        } else {
            Method setShowSoftInputOnFocus;
            try {
                setShowSoftInputOnFocus = EditText.class.getMethod(methodName, boolean.class);
                setShowSoftInputOnFocus.setAccessible(true);
                setShowSoftInputOnFocus.invoke(editText, false);
            } catch (NoSuchMethodException e) {
                editText.setInputType(InputType.TYPE_NULL);
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }

        }
    }

}
