/*
 * Lets a logged-in user send an authorization request for a chosen duration through one of three
 * modes set by the "type" launch extra: a mobile number, a WeChat mini-program share, or an
 * on-screen QR code. initView prepares the views for the mode and keeps the typed hours and the
 * preset radio group mutually exclusive. The submit button checks the session, addAuth turns the
 * input into seconds, and commitAuth sends it through CarApi. WeChat share results arrive through
 * a broadcast receiver that is registered in initView and unregistered in onDestroy.
 */
package com.galmetro.www.ui.activity.user.auth;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.OnClick;

import com.galmetro.www.R;
import com.galmetro.www.WechatUtils;
import com.galmetro.www.ui.activity.MainActivity;
import com.galmetro.www.ui.activity.login.LoginPwdActivity;
import com.ixvavia.base.newapi.CarApi;
import com.ixvavia.base.utils.SessionManager;
import com.ixvavia.base.utils.ZXingUtils;
import com.ixvavia.library.base.LibraryActivity;
import com.ixvavia.library.http.AHttpCallBack;
import com.ixvavia.library.utils.DialogHelpUtils;
import com.ixvavia.library.utils.ToastHelper;
import com.ixvavia.library.widget.QEditText;
import com.ixvavia.library.widget.QTextView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The result is RESULT_OK only after a successful request; callers launch the screen through
 * startAct.
 */
public class AddAuthActivity extends LibraryActivity {

    @BindView(R.id.tv_title)
    QTextView tvTitle;
    @BindView(R.id.et_mobile)
    QEditText etMobile;
    @BindView(R.id.ll_mobile)
    LinearLayout llMobile;
    @BindView(R.id.et_time)
    QEditText etTime;
    @BindView(R.id.rg_auth_time)
    RadioGroup rgAuthTime;
    @BindView(R.id.iv_qrcode)
    ImageView ivQrcode;
    /**
     * Created in initView and used only to confirm mobile-number requests before they are sent.
     */
    private DialogHelpUtils mDialogHelpUtils;
    //6小时
    private final long SIX_HOUR = 6 * 60 * 60;
    //一天
    private final long ONE_DAY = 24 * 60 * 60;
    //一周
    private final long ONE_WEEK = 7 * 24 * 60 * 60;
    //一年
    private final long ONE_YEAR = 365 * 24 * 60 * 60;
    //0:二维码   1:手机号    2:微信
    private int type;
    /**
     * Handles WeChat share results sent as "action_wx_resp" broadcasts. An intent without the code
     * extra reads -100 and gets the default error toast, while code 0 shows nothing.
     */
    private BroadcastReceiver wxReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("action_wx_resp".equals(intent.getAction())){
                int errCode = intent.getIntExtra("extras_wx_resp_code", -100);
                switch (errCode) {
                    case 0:
                        break;
                    case -4:
                        ToastHelper.showToast(R.string.wechat_auth_denied);
                        break;
                    case -2:
                        ToastHelper.showToast("已取消分享");
                        break;
                    default:
                        ToastHelper.showToast(R.string.wechat_error);
                        break;
                    // The default label comes before case -5, but switch cases match by value, so
                    // -5 still gets its own toast.
                    case -5:
                        ToastHelper.showToast(R.string.wechat_unsupport);
                        break;
                }
            }

        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_auth;
    }

    /**
     * The caller gets RESULT_OK in onActivityResult for requestCode after a successful request.
     */
    public static void startAct(Activity activity, int type, int requestCode) {
        Intent intent = new Intent(activity, AddAuthActivity.class);
        intent.putExtra("type", type);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        Intent intent = getIntent();
        if (intent != null) {
            // -1 marks a missing extra so the saved state can take over; with no intent at all,
            // type keeps its field default 0 and the screen opens in QR code mode.
            type = intent.getIntExtra("type", -1);
        }
        if (type == -1 && savedInstanceState != null) {
            type = savedInstanceState.getInt("type", -1);
        }
        // Only mobile mode shows the phone field and only QR mode shows the image view; WeChat
        // mode changes just the title.
        if (type == 1) {
            llMobile.setVisibility(View.VISIBLE);
            tvTitle.setText(R.string.mobile_auth);
        } else if (type == 2) {
            tvTitle.setText(R.string.wechat_auth);
        } else if (type == 0) {
            tvTitle.setText(R.string.qrcode_auth);
            ivQrcode.setVisibility(View.VISIBLE);
        }
        registerReceiver(wxReceiver,new IntentFilter("action_wx_resp"));
        mDialogHelpUtils = new DialogHelpUtils(this);
        rgAuthTime.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                // clearCheck from the text watcher reports -1, which this guard ignores. Checking
                // a preset empties the typed hours, and that empty text does not clear the check
                // again because afterTextChanged acts only on non-empty text.
                if (checkedId != -1){
                    if (((RadioButton) findViewById(checkedId)).isChecked()){
                        etTime.setText("");
                    }
                }
            }
        });

        etTime.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.length() > 0){
                    rgAuthTime.clearCheck();
                }
            }
        });
    }

    private int selectID = R.id.rb_6;

    @OnClick({R.id.iv_back, R.id.tv_auth_again})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_auth_again:
                // Requests are sent only for a logged-in session; otherwise a login dialog is
                // shown and nothing is submitted.
                if (SessionManager.getInstance().isLogin()){
                    addAuth();
                }else {
                    SessionManager.getInstance().showLoginDialog(AddAuthActivity.this, LoginPwdActivity.class);
                }
                break;
        }
    }

    private void addAuth() {
        // The phone number is required only in mobile mode; other modes send whatever the hidden
        // field holds.
        if (type == 1 && TextUtils.isEmpty(etMobile.getText().toString().trim())){
            ToastHelper.showToast("请填写授权人信息");
            return;
        }
        long time = 0;
        String hours = etTime.getText().toString();
        // Typed hours take priority over the radio group. For example, "12" gives 12 * 60 * 60 =
        // 43200 seconds, kept as a long through 60L.
        if (!TextUtils.isEmpty(hours)){
            // 输入的小时数换算为秒
            time = Integer.parseInt(hours) * 60L * 60;
        }else {
            // With no preset checked, time stays 0 and the next check rejects it. Presets are in
            // seconds, e.g. rb_6 gives 21600 and rb_year gives 31,536,000.
            switch (rgAuthTime.getCheckedRadioButtonId()) {
                case R.id.rb_6:
                    time = SIX_HOUR;
                    break;
                case R.id.rb_day:
                    time = ONE_DAY;
                    break;
                case R.id.rb_week:
                    time = ONE_WEEK;
                    break;
                case R.id.rb_year:
                    time = ONE_YEAR;
                    break;
            }
        }
        // This also rejects a typed 0.
        if (time == 0){
            ToastHelper.showToast("请选择或填写授权时间");
            return;
        }
        // Mobile requests first show a dialog with the number and duration. finalTime is an
        // effectively final copy for the lambda, and only callback value 1 submits.
        if (type == 1){
            long finalTime = time;
            mDialogHelpUtils.showTipDialog(getString(R.string.confirm_car_auth), getString(R.string.auth_person_) + etMobile.getText().toString()+ "\n" + getString(R.string.auth_time_) +
                    MainActivity.getTimeString(time),getString(R.string.back_to_change),getString(R.string.sure),false, which -> {
                if (which == 1){
                    commitAuth(finalTime);
                }
            });
        }else {
            commitAuth(time);
        }


    }

    private void commitAuth(long time) {
        // The server receives 2 for both the QR code and WeChat modes, which differ only in what
        // onSuccess does with the returned code; mobile mode sends 1 with the typed number.
        CarApi.addDeputyOwner(type == 0 ? 2 : type, time, etMobile.getText().toString(), new AHttpCallBack() {
            @Override
            public void onStart() {
                showLoadingDialog(getString(R.string.committing_msg));
            }

            @Override
            public void onFail(int code, String msg, String body) {
                // On failure the screen stays open so the user can retry with the same input.
                showFailedDialog(msg);
            }

            @Override
            public void onSuccess(String response, String msg) {
                hideLoadingDialog();
                ToastHelper.showToast(msg);
                // The result is set before branching, so the caller sees RESULT_OK even when QR
                // mode keeps the screen open to show the code.
                setResult(RESULT_OK);
                if (type == 1) {
                    finish();
                } else {
                    String permissionCode;
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // The permissionCode from the response is what both the WeChat share and
                        // the QR image carry.
                        permissionCode = jsonObject.optString("permissionCode");
                        if (type == 2){//微信
                            WechatUtils.getInstance().shareToWxSmallApp(BitmapFactory.decodeResource(getResources(), R.drawable.icon_mini_program_cover_two),permissionCode);
                        }else {//二维码
                            // The QR bitmap is sized to the screen width in pixels and embeds the
                            // permission code and the current user's name as query parameters.
                            Bitmap bitmap = ZXingUtils.createQRCodeBitmap("https://auth.example/share/miniprogram/?token=" + permissionCode + "&name=" + SessionManager.getInstance().getUserInfo().getUserName()
                                    , getResources().getDisplayMetrics().widthPixels, null);
                            ivQrcode.setImageBitmap(bitmap);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy pairs with the registration in initView.
        unregisterReceiver(wxReceiver);
        wxReceiver = null;
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so initView can recover the mode when the intent lacks the extra.
        outState.putInt("type", type);
    }
}
