/*
 * Lets the user edit a seven-character plate in seven single-character EditText fields, etArea for
 * the first character and six plate fields for the rest, using an on-screen KeyboardView in place
 * of the system input method. Touching a field hides the system keyboard and shows either the
 * province keyboard (etArea) or the number/letter keyboard (the plate fields). onKey fills the
 * focused field and moves focus forward, or clears it and moves back, keeping only the field being
 * edited enabled. initView reads the launch extras, and for type 3 or 4 it wires the keyboard and
 * prefills the fields from "content". The done button joins the fields: type 3 sends the result to
 * CarApi.changeCarNum and returns it after success, and type 4 returns it at once under
 * EXTRAS_NAME.
 */
package com.galmetro.www.ui.activity.user;

import android.app.Activity;
import android.content.Intent;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.OnClick;

import com.galmetro.www.R;
import com.galmetro.www.ui.widget.InputTextWatcher;
import com.ixvavia.base.newapi.CarApi;
import com.ixvavia.library.base.LibraryActivity;
import com.ixvavia.library.http.AHttpCallBack;
import com.ixvavia.library.utils.ToastHelper;
import com.ixvavia.library.widget.QTextView;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class NameChangeActivity extends LibraryActivity {
    /**
     * Result Intent key that carries the joined plate string back to the caller.
     */
    public static final String EXTRAS_NAME = "extras_name";
    public static final String ACTION_DEVICE_NAME_CHANGE = "action_device_name_change";

    /**
     * One key panel shared by all seven fields; its Keyboard is swapped on each field touch and on
     * certain key presses.
     */
    @BindView(R.id.keyboard_view)
    KeyboardView keyboardView;
    @BindView(R.id.tv_title)
    QTextView tvTitle;
    @BindView(R.id.tv_right_btn)
    QTextView tvRightBtn;
    @BindView(R.id.et_area)
    EditText etArea;
    @BindView(R.id.et_license_plate_1)
    EditText etLicensePlate1;
    @BindView(R.id.et_license_plate_2)
    EditText etLicensePlate2;
    @BindView(R.id.et_license_plate_3)
    EditText etLicensePlate3;
    @BindView(R.id.et_license_plate_4)
    EditText etLicensePlate4;
    @BindView(R.id.et_license_plate_5)
    EditText etLicensePlate5;
    @BindView(R.id.et_license_plate_6)
    EditText etLicensePlate6;
    /**
     * Row holding the seven plate fields; made visible only for type 3 or 4.
     */
    @BindView(R.id.ll_car_num)
    LinearLayout llCarNum;

    /**
     * Both keyboards are built in initKeyboard, so they stay null unless type is 3 or 4.
     */
    private Keyboard provinceKeyboard;        // 省份简称键盘
    private Keyboard numberLettersKeyboard;   // 数字字母键盘

    /**
     * Read from the "type" extra with default 0; only 3 and 4 show the plate editor, and only 3
     * checks for an empty plate and calls the server.
     */
    private int type;
    /**
     * Toast text shown when type is 3 and every field is empty.
     */
    private String tips;
    private String title;
    /**
     * Starting plate; character i is copied into field i (index 0 is etArea).
     */
    private String content;

    /**
     * Does nothing when the panel is already hidden; GONE takes the panel out of the layout.
     */
    private void hideKeyboard() {
        if (keyboardView.getVisibility() != View.VISIBLE) {
            return;
        }
        keyboardView.setVisibility(View.GONE);
    }

    private void showKeyboard() {
        if (keyboardView.getVisibility() == View.VISIBLE) {
            return;
        }
        keyboardView.setVisibility(View.VISIBLE);
    }

    /**
     * Stops the system input method from opening when the field gains focus, so only keyboardView
     * supplies characters. On API 16+ it calls setShowSoftInputOnFocus(false) by reflection, and
     * on API 14–15 it calls setSoftInputShownOnFocus. Below API 14, or when the method is missing,
     * it sets TYPE_NULL instead. Other reflection errors are only printed and leave the field as
     * it was.
     */
    private void hideSystemKeyboard(EditText editText) {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN); // 设置软键盘不显示
        String methodName = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) { // 4.1 以上版本
            methodName = "setShowSoftInputOnFocus";
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) { // 4.0 ~ 4.0.4
            methodName = "setSoftInputShownOnFocus";
        }
        // Null only when the device is below API 14.
        if (methodName == null) {
            editText.setInputType(InputType.TYPE_NULL);
        } else {
            try {
                Method setShowSoftInputOnFocus = EditText.class.getMethod(methodName, Boolean.TYPE);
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


    /**
     * Called only from initView when type is 3 or 4; it sets up listeners that depend on the
     * Keyboard fields built here.
     */
    private void initKeyboard() {
        // 设置文本变化的监听
        etArea.addTextChangedListener(new InputTextWatcher(etArea));
        etLicensePlate1.addTextChangedListener(new InputTextWatcher(etLicensePlate1));
        etLicensePlate2.addTextChangedListener(new InputTextWatcher(etLicensePlate2));
        etLicensePlate3.addTextChangedListener(new InputTextWatcher(etLicensePlate3));
        etLicensePlate4.addTextChangedListener(new InputTextWatcher(etLicensePlate4));
        etLicensePlate5.addTextChangedListener(new InputTextWatcher(etLicensePlate5));
        etLicensePlate6.addTextChangedListener(new InputTextWatcher(etLicensePlate6));

        // Keyboard layouts come from XML resources; each key code is later cast to a char and
        // written into a field.
        provinceKeyboard = new Keyboard(this, R.xml.province_short_keyboard);
        numberLettersKeyboard = new Keyboard(this, R.xml.number_or_letters);

        // Returning false lets the EditText still handle the touch, so it takes focus and
        // hasFocus() in onKey points at it. Hiding and then showing leaves the panel visible with
        // the newly set keyboard, whatever state it was in.
        etArea.setOnTouchListener((view, event) -> {
            hideSystemKeyboard(etArea);
            hideKeyboard();
            keyboardView.setKeyboard(provinceKeyboard);
            keyboardView.setEnabled(true);
            keyboardView.setPreviewEnabled(false);
            showKeyboard();
            return false;
        });

        // One listener is shared by all six plate fields; the cast holds because it is attached
        // only to EditTexts.
        View.OnTouchListener licensePlateTouch = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                hideSystemKeyboard((EditText) view);
                hideKeyboard();

                keyboardView.setKeyboard(numberLettersKeyboard);
                keyboardView.setEnabled(true);
                keyboardView.setPreviewEnabled(false);
                showKeyboard();
                return false;
            }
        };

        etLicensePlate1.setOnTouchListener(licensePlateTouch);
        etLicensePlate2.setOnTouchListener(licensePlateTouch);
        etLicensePlate3.setOnTouchListener(licensePlateTouch);
        etLicensePlate4.setOnTouchListener(licensePlateTouch);
        etLicensePlate5.setOnTouchListener(licensePlateTouch);
        etLicensePlate6.setOnTouchListener(licensePlateTouch);

        keyboardView.setOnKeyboardActionListener(new KeyboardView.OnKeyboardActionListener() {
            @Override
            public void onPress(int primaryCode) {

            }

            @Override
            public void onRelease(int primaryCode) {

            }

            @Override
            public void onKey(int primaryCode, int[] keyCodes) {
                // Delete clears the focused field and moves focus back one field, disabling the
                // field it leaves.
                if (primaryCode == -3) { // 删除键
                    // The first field has no field before it, so it is only cleared and the
                    // province keyboard is shown again.
                    if (etArea.hasFocus()) {
                        etArea.setText("");
                        hideSystemKeyboard(etArea);
                        hideKeyboard();
                        keyboardView.setKeyboard(provinceKeyboard);
                        keyboardView.setEnabled(true);
                        keyboardView.setPreviewEnabled(false);
                        showKeyboard();
                    } else if (etLicensePlate1.hasFocus()) {
                        etLicensePlate1.setText("");
                        etLicensePlate1.setEnabled(false);
                        etArea.setEnabled(true);
                        etArea.setFocusable(true);
                        etArea.requestFocus();
                        hideSystemKeyboard(etArea);
                        hideKeyboard();
                        keyboardView.setKeyboard(provinceKeyboard);
                        keyboardView.setEnabled(true);
                        keyboardView.setPreviewEnabled(false);
                        showKeyboard();
                    } else if (etLicensePlate2.hasFocus()) {
                        etLicensePlate2.setText("");
                        etLicensePlate2.setEnabled(false);
                        etLicensePlate1.setEnabled(true);
                        etLicensePlate1.setFocusable(true);
                        etLicensePlate1.requestFocus();
                    } else if (etLicensePlate3.hasFocus()) {
                        etLicensePlate3.setText("");
                        etLicensePlate3.setEnabled(false);
                        etLicensePlate2.setEnabled(true);
                        etLicensePlate2.setFocusable(true);
                        etLicensePlate2.requestFocus();
                    } else if (etLicensePlate4.hasFocus()) {
                        etLicensePlate4.setText("");
                        etLicensePlate4.setEnabled(false);
                        etLicensePlate3.setEnabled(true);
                        etLicensePlate3.setFocusable(true);
                        etLicensePlate3.requestFocus();
                    } else if (etLicensePlate5.hasFocus()) {
                        etLicensePlate5.setText("");
                        etLicensePlate5.setEnabled(false);
                        etLicensePlate4.setEnabled(true);
                        etLicensePlate4.setFocusable(true);
                        etLicensePlate4.requestFocus();
                    } else if (etLicensePlate6.hasFocus()) {
                        etLicensePlate6.setText("");
                        etLicensePlate6.setEnabled(false);
                        etLicensePlate5.setEnabled(true);
                        etLicensePlate5.setFocusable(true);
                        etLicensePlate5.requestFocus();
                    }
                } else {
                    // The key code becomes the character, e.g. a key with code 65 writes "A". The
                    // province field hands off to plate1 and switches to the number/letter
                    // keyboard.
                    if (etArea.hasFocus()) { // 第一个，省份简称
                        // The next field is enabled and made focusable before requestFocus so that
                        // focus can move to it.
                        etLicensePlate1.setEnabled(true);
                        etArea.setText(Character.toString((char) primaryCode));
                        etArea.clearFocus();
                        hideKeyboard();
                        etLicensePlate1.setFocusable(true);
                        etLicensePlate1.setFocusableInTouchMode(true);
                        etLicensePlate1.requestFocus();
                        hideSystemKeyboard(etLicensePlate1);
                        keyboardView.setKeyboard(numberLettersKeyboard);
                        keyboardView.setEnabled(true);
                        keyboardView.setPreviewEnabled(false);
                        showKeyboard();
                        // The province field is disabled only after focus has already moved to
                        // plate1.
                        etArea.setEnabled(false);
                    } else if (etLicensePlate1.hasFocus()) {
                        etLicensePlate2.setEnabled(true);
                        etLicensePlate1.setText(Character.toString((char) primaryCode));
                        etLicensePlate1.clearFocus();
                        etLicensePlate2.setFocusable(true);
                        etLicensePlate2.setFocusableInTouchMode(true);
                        etLicensePlate2.requestFocus();
                        etLicensePlate1.setEnabled(false);
                    } else if (etLicensePlate2.hasFocus()) {
                        etLicensePlate3.setEnabled(true);
                        etLicensePlate2.setText(Character.toString((char) primaryCode));
                        etLicensePlate2.clearFocus();
                        etLicensePlate3.setFocusable(true);
                        etLicensePlate3.setFocusableInTouchMode(true);
                        etLicensePlate3.requestFocus();
                        etLicensePlate2.setEnabled(false);
                    } else if (etLicensePlate3.hasFocus()) {
                        etLicensePlate4.setEnabled(true);
                        etLicensePlate3.setText(Character.toString((char) primaryCode));
                        etLicensePlate3.clearFocus();
                        etLicensePlate4.setFocusable(true);
                        etLicensePlate4.setFocusableInTouchMode(true);
                        etLicensePlate4.requestFocus();
                        etLicensePlate3.setEnabled(false);
                    } else if (etLicensePlate4.hasFocus()) {
                        etLicensePlate5.setEnabled(true);
                        etLicensePlate4.setText(Character.toString((char) primaryCode));
                        etLicensePlate4.clearFocus();
                        etLicensePlate5.setFocusable(true);
                        etLicensePlate5.setFocusableInTouchMode(true);
                        etLicensePlate5.requestFocus();
                        etLicensePlate4.setEnabled(false);
                    } else if (etLicensePlate5.hasFocus()) {
                        etLicensePlate6.setEnabled(true);
                        etLicensePlate5.setText(Character.toString((char) primaryCode));
                        etLicensePlate5.clearFocus();
                        etLicensePlate6.setFocusable(true);
                        etLicensePlate6.setFocusableInTouchMode(true);
                        etLicensePlate6.requestFocus();
                        etLicensePlate5.setEnabled(false);
                    } else { // 最后一个
                        etLicensePlate6.setText(Character.toString((char) primaryCode));
                        etLicensePlate6.clearFocus();
                        hideKeyboard();
                    }
                }
            }

            @Override
            public void onText(CharSequence text) {

            }

            @Override
            public void swipeLeft() {

            }

            @Override
            public void swipeRight() {

            }

            @Override
            public void swipeDown() {

            }

            @Override
            public void swipeUp() {

            }
        });

        // Returning false leaves the touch to KeyboardView, so its keys still fire.
        keyboardView.setOnTouchListener((view, event) -> {
            setTouching(false);
            return false;
        });
    }


    @Override
    public void initView(Bundle savedInstanceState) {
        tips = getIntent().getStringExtra("tips");
        // Missing extra gives type 0, which leaves the plate row hidden and the keyboard not
        // wired.
        type = getIntent().getIntExtra("type", 0);
        title = getIntent().getStringExtra("title");
        content = getIntent().getStringExtra("content");
        tvRightBtn.setVisibility(View.VISIBLE);
        tvRightBtn.setText("完成");
        tvTitle.setText(title);
        if (type == 3 || type == 4) {
            initKeyboard();
            llCarNum.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(content)) {
                char[] chars = content.toCharArray();
                // Case labels fall through, so starting at index length-1 fills that field and
                // every field before it. "AB1" gives case 2, which fills plate2, plate1 and
                // etArea. A content string longer than seven characters matches no case and fills
                // nothing.
                switch (chars.length - 1) {
                    case 6:
                        etLicensePlate6.setText(String.valueOf(chars[6]));
                    case 5:
                        etLicensePlate5.setText(String.valueOf(chars[5]));
                    case 4:
                        etLicensePlate4.setText(String.valueOf(chars[4]));
                    case 3:
                        etLicensePlate3.setText(String.valueOf(chars[3]));
                    case 2:
                        etLicensePlate2.setText(String.valueOf(chars[2]));
                    case 1:
                        etLicensePlate1.setText(String.valueOf(chars[1]));
                    case 0:
                        etArea.setText(String.valueOf(chars[0]));
                }

                // Each case breaks, so only the field at the last filled index is enabled and
                // editing resumes there; for "AB1" only plate2 is enabled.
                switch (content.length() - 1) {
                    case 6:
                        etLicensePlate6.setEnabled(true);
                        break;
                    case 5:
                        etLicensePlate5.setEnabled(true);
                        break;
                    case 4:
                        etLicensePlate4.setEnabled(true);
                        break;
                    case 3:
                        etLicensePlate3.setEnabled(true);
                        break;
                    case 2:
                        etLicensePlate2.setEnabled(true);
                        break;
                    case 1:
                        etLicensePlate1.setEnabled(true);
                        break;
                    case 0:
                        etArea.setEnabled(true);
                        break;
                }
            } else {
                // With no starting plate, input begins at the province field.
                etArea.setEnabled(true);
            }
        }
    }

    @OnClick({R.id.iv_back, R.id.tv_right_btn, R.id.ll_body})
    public void onClick(View view) {
        // Runs for every bound click; a tap on ll_body does nothing else, so it only closes the
        // key panel.
        hideKeyboard();
        switch (view.getId()) {
            case R.id.iv_back: //返回
                finish();
                break;
            case R.id.tv_right_btn:// 保存
                // Empty fields add "", so a partly filled plate is still joined and sent.
                String carNum = etArea.getText().toString() +
                        etLicensePlate1.getText().toString() +
                        etLicensePlate2.getText().toString() +
                        etLicensePlate3.getText().toString() +
                        etLicensePlate4.getText().toString() +
                        etLicensePlate5.getText().toString() +
                        etLicensePlate6.getText().toString();
                // Only type 3 rejects an empty plate; type 4 can return an empty string.
                if (type == 3 && TextUtils.isEmpty(carNum)) {
                    ToastHelper.showToast(tips);
                    return;
                }
                if (type == 3) {
                    // Gives -1 when the activity was started through an overload that does not
                    // pass carId.
                    long carId = getIntent().getLongExtra("carId", -1);
                    // onStart shows the loading dialog and onFail shows the message; only
                    // onSuccess returns the plate to the caller and closes the screen.
                    CarApi.changeCarNum(carId, carNum, new AHttpCallBack() {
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
                            hideLoadingDialog();
                            ToastHelper.showToast(msg);
                            Intent data = new Intent();
                            data.putExtra(NameChangeActivity.EXTRAS_NAME, carNum);
                            setResult(RESULT_OK, data);
                            finish();
                        }
                    });
                } else if (type == 4) {
                    // Type 4 returns the plate directly, with no server call.
                    Intent data = new Intent();
                    data.putExtra(NameChangeActivity.EXTRAS_NAME, carNum);
                    setResult(RESULT_OK, data);
                    finish();
                }
                break;
            case R.id.ll_body:
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_name_change;
    }

    /**
     * The caller receives EXTRAS_NAME in onActivityResult under requestCode; this overload is the
     * only one that passes carId and showTips.
     */
    public static void startAct(Activity act, int type, Long carId, String tips, String title, String content, boolean showTips, int requestCode) {
        Intent intent = new Intent(act, NameChangeActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("carId", carId);
        intent.putExtra("tips", tips);
        intent.putExtra("title", title);
        intent.putExtra("content", content);
        intent.putExtra("showTips", showTips);
        act.startActivityForResult(intent, requestCode);
    }

    /**
     * Without carId, a type 3 launch sends -1 as the car id.
     */
    public static void startAct(Activity act, int type, String tips, String title, String content, int requestCode) {
        Intent intent = new Intent(act, NameChangeActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("tips", tips);
        intent.putExtra("title", title);
        intent.putExtra("content", content);
        act.startActivityForResult(intent, requestCode);
    }

    /**
     * The result is delivered to the fragment's onActivityResult rather than the host activity's.
     */
    public static void startAct(Fragment fragment, int type, String tips, String title, String content, int requestCode) {
        Intent intent = new Intent(fragment.getActivity(), NameChangeActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("tips", tips);
        intent.putExtra("title", title);
        intent.putExtra("content", content);
        fragment.startActivityForResult(intent, requestCode);
    }
}
