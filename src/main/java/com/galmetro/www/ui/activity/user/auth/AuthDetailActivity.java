/*
 * Shows one person's access grant and lets the user grant it again, cancel it or delete it.
 * initView reads an AuthPerson from the launch intent or from saved state. It fills the labels
 * depending on whether this is a WeChat mini-program grant (type 2) or a phone grant (type 1), and
 * maps the stored interval to a preset duration index through getTimeString. onClick routes the
 * buttons to addAuth then commitAuth, to cancelAuth, or to showDeleteDialog; each calls a CarApi
 * endpoint and sets RESULT_OK on success. timeIndex and selectTime are shared by the time dialog,
 * getTimeString and addAuth, and a receiver turns WeChat share results into toasts.
 */
package com.galmetro.www.ui.activity.user.auth;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.galmetro.www.R;
import com.galmetro.www.WechatUtils;
import com.galmetro.www.ui.activity.MainActivity;
import com.galmetro.www.ui.activity.login.LoginPwdActivity;
import com.galmetro.www.ui.dialog.AuthTimeSelectDialog;
import com.ixvavia.base.bean.AuthPerson;
import com.ixvavia.base.newapi.CarApi;
import com.ixvavia.base.utils.SessionManager;
import com.ixvavia.library.base.LibraryActivity;
import com.ixvavia.library.http.AHttpCallBack;
import com.ixvavia.library.utils.DialogHelpUtils;
import com.ixvavia.library.utils.ToastHelper;
import com.ixvavia.library.widget.QEditText;
import com.ixvavia.library.widget.QTextView;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 授权详情
 */

public class AuthDetailActivity extends LibraryActivity {

    @BindView(R.id.tv_auth_time)
    QTextView tvAuthTime;
    @BindView(R.id.tv_auth_again)
    QTextView tvAuthAgain;
    @BindView(R.id.tv_delete)
    QTextView tvDelete;
    @BindView(R.id.tv_title)
    QTextView tvTitle;
    @BindView(R.id.tv_nickname_title)
    TextView tvNicknameTitle;
    private DialogHelpUtils mDialogHelpUtils;
    private AuthPerson authPerson;
    @BindView(R.id.tv_take_effect_time)
    QTextView tvTakeEffectTime;
    @BindView(R.id.tv_wechat_nickname)
    TextView tvWechatNickname;
    @BindView(R.id.tv_auth_type)
    QTextView tvAuthType;
    private AuthTimeSelectDialog authTimeSelectDialog;
    @BindView(R.id.ll_wechat)
    LinearLayout llWechat;

    /**
     * Durations in seconds for the preset indexes 0 to 3, which addAuth converts to; getTimeString
     * divides seconds by 3600 before it compares against these same presets.
     */
    private final long SIX_HOUR = 6 * 60 * 60;
    private final long ONE_DAY = 24 * 60 * 60;
    private final long ONE_WEEK = 7 * ONE_DAY;
    private final long ONE_YEAR = 365 * ONE_DAY;
    /**
     * Grant length in seconds that is sent to the server. getTimeString sets it from the stored
     * interval, and addAuth overwrites it from timeIndex just before submitting.
     */
    private long selectTime;
    /**
     * Index of the chosen duration: 0 six hours, 1 one day, 2 one week, 3 one year, 4 a custom
     * number of hours typed into etCustom.
     */
    private int timeIndex;
    @BindView(R.id.et_custom)
    QEditText etCustom;
    @BindView(R.id.ll_custom)
    LinearLayout llCustom;
    /**
     * 1 for a phone grant and 2 for a WeChat mini-program grant; it is passed as the first
     * argument to the add and set CarApi calls.
     */
    private int type = 1;

    /**
     * Started for a result, so the caller learns through RESULT_OK that the grant was changed or
     * removed.
     */
    public static void startAct(Activity act, AuthPerson authPerson, int requestCode) {
        Intent intent = new Intent(act, AuthDetailActivity.class);
        intent.putExtra("authPerson", authPerson);
        act.startActivityForResult(intent, requestCode);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_auth_detail;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // The intent extra takes priority; saved state under the same key is read only when the
        // intent carries none, and it matches what onSaveInstanceState writes.
        Serializable serializableExtra = getIntent().getSerializableExtra("authPerson");
        if (serializableExtra == null) {
            serializableExtra = savedInstanceState.getSerializable("authPerson");
        }
        if (serializableExtra == null) {
            return;
        }
        if (serializableExtra instanceof AuthPerson) {
            authPerson = (AuthPerson) serializableExtra;
        }
        // Only phone grants explicitly make the grant-again button visible. WeChat grants show the
        // nickname row, and phone grants hide it and show the phone number instead.
        if (("wx_mini_program").equals(authPerson.getPermissionType())) {
            type = 2;
            llWechat.setVisibility(View.VISIBLE);
            tvAuthType.setText(R.string.wechat_auth);
            tvNicknameTitle.setText("昵称");
            tvWechatNickname.setText(authPerson.getUserName());
        } else {
            tvAuthAgain.setVisibility(View.VISIBLE);
            llWechat.setVisibility(View.GONE);
            tvAuthType.setText(R.string.mobile_auth);
            tvNicknameTitle.setText("手机号");
            tvWechatNickname.setText(authPerson.getPhone());
        }
        // Permission 3 relabels the delete button as cancel, and onClick uses the same test to
        // send it to cancelAuth rather than showDeleteDialog.
        if (authPerson.getPermission() == 3) {
            tvDelete.setText(R.string.cancel_auth);
        } else {
            tvDelete.setText(R.string.delete_auth_msg);
        }
        // getTimeString sets timeIndex and selectTime as side effects, so the index check below
        // relies on this call coming first.
        String timeString = getTimeString(authPerson.getIntervalTime());
        if (timeIndex == 4) {
            tvAuthTime.setText(R.string.custom);
            // For a custom duration, the label reads custom and the edit box gets the bare hour
            // count. For example, 36000 seconds gives "10小时", which becomes "10".
            etCustom.setText(timeString.replace("小时", ""));
        } else {
            tvAuthTime.setText(timeString);
        }

        String startTime = authPerson.getStartTime();
        String endTime = authPerson.getEndTime();
        // Only the first 16 characters are shown; null or shorter values pass through unchanged.
        if (startTime != null && startTime.length() >= 16) {
            startTime = startTime.substring(0, 16);
        }
        if (endTime != null && endTime.length() >= 16) {
            endTime = endTime.substring(0, 16);
        }
        tvTakeEffectTime.setText(String.format("%s至%s", startTime, endTime));
        mDialogHelpUtils = new DialogHelpUtils(this);
        tvTitle.setText(R.string.auth_person_msg);
        authTimeSelectDialog = new AuthTimeSelectDialog();
        authTimeSelectDialog.setListener(new AuthTimeSelectDialog.SelectListener() {
            @Override
            public void onsure(int index, String content) {
                // The dialog's choice replaces timeIndex and shows the custom input row only for
                // index 4. selectTime is left alone here because addAuth derives it from
                // timeIndex.
                AuthDetailActivity.this.timeIndex = index;
                tvAuthTime.setText(content);
                if (AuthDetailActivity.this.timeIndex == 4) {
                    llCustom.setVisibility(View.VISIBLE);
                } else {
                    llCustom.setVisibility(View.GONE);
                }
            }

            @Override
            public void onCancel() {

            }
        });
        // Paired with the unregisterReceiver call in onDestroy.
        registerReceiver(wxReceiver, new IntentFilter("action_wx_resp"));
    }

    /**
     * Maps an interval in seconds to a label, records it in selectTime and sets timeIndex. Integer
     * division drops leftover seconds: 90000 seconds is 25 hours, no preset matches, so the custom
     * row is shown, timeIndex becomes 4 and "25小时" is returned.
     */
    private String getTimeString(long timeLong) {
        selectTime = timeLong;
        timeLong = timeLong / (60 * 60);
        if (timeLong == 365 * 24) {
            timeIndex = 3;
            return getString(R.string.one_year);
        } else if (timeLong == 7 * 24) {
            timeIndex = 2;
            return getString(R.string.one_week);
        } else if (timeLong == 24) {
            timeIndex = 1;
            return getString(R.string.one_day);
        } else if (timeLong == 6) {
            timeIndex = 0;
            return getString(R.string.six_hour);
        }
        llCustom.setVisibility(View.VISIBLE);
        timeIndex = 4;
        return timeLong + "小时";
    }

    /**
     * Granting again and deleting both need a logged-in session. Without one, the login dialog
     * opens and nothing is sent.
     */
    @OnClick({R.id.iv_back, R.id.tv_auth_time, R.id.tv_delete, R.id.tv_auth_again})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_auth_again:
                if (SessionManager.getInstance().isLogin()) {
                    addAuth();
                } else {
                    SessionManager.getInstance().showLoginDialog(this, LoginPwdActivity.class);
                }
                break;
            case R.id.tv_delete:
                if (SessionManager.getInstance().isLogin()) {
                    if (authPerson.getPermission() == 3) {
                        cancelAuth();
                    } else {
                        showDeleteDialog();
                    }
                } else {
                    SessionManager.getInstance().showLoginDialog(this, LoginPwdActivity.class);
                }
                break;
            case R.id.tv_auth_time:
                // The chooser opens with the current timeIndex preselected.
                authTimeSelectDialog.show(getSupportFragmentManager(), "AuthDetailActivity", timeIndex);
                break;
            default:
                break;

        }
    }

    /**
     * Asks for confirmation first, and only a dialog result of 1 goes ahead. It then calls
     * setDeputyOwner with the current type, selectTime, the constant 6 and the grant id.
     */
    private void cancelAuth() {
        mDialogHelpUtils.showTipDialog("取消授权", "确认要取消授权吗", getString(R.string.cancel), getString(R.string.complete), false, new DialogHelpUtils.OnClickListener() {
            @Override
            public void onSelected(int submit) {
                if (submit == 1) {
                    CarApi.setDeputyOwner(type, selectTime, 6, authPerson.getId(), new AHttpCallBack() {
                        @Override
                        public void onFail(int code, String msg, String data) {
                            showFailedDialog(msg);
                        }

                        @Override
                        public void onStart() {
                            showLoadingDialog(getString(R.string.committing_msg));
                        }

                        @Override
                        public void onSuccess(String data, String msg) {
                            hideLoadingDialog();
                            ToastHelper.showToast(msg);
                            // On success it reports RESULT_OK to the caller and closes the screen.
                            setResult(RESULT_OK);
                            finish();
                        }
                    });
                }
            }
        });
    }

    /**
     * Recomputes selectTime from timeIndex before submitting. Custom input is whole hours, so "10"
     * gives 10 * 60L * 60 = 36000 seconds, with the L keeping the product in long arithmetic.
     * Empty custom input shows a toast and stops.
     */
    private void addAuth() {
        switch (timeIndex) {
            case 0:
                selectTime = SIX_HOUR;
                break;
            case 1:
                selectTime = ONE_DAY;
                break;
            case 2:
                selectTime = ONE_WEEK;
                break;
            case 3:
                selectTime = ONE_YEAR;
                break;
            case 4:
                String hours = etCustom.getText().toString();
                if (TextUtils.isEmpty(hours)) {
                    ToastHelper.showToast("请输入授权时间");
                    return;
                }
                selectTime = Integer.parseInt(hours) * 60L * 60;
                break;
            default:

        }
        // Phone grants get a confirmation dialog listing the phone number and the formatted
        // duration; WeChat grants go straight to commitAuth.
        if (type == 1) {
            mDialogHelpUtils.showTipDialog(getString(R.string.confirm_car_auth), getString(R.string.auth_person_) + authPerson.getPhone() + "\n" + getString(R.string.auth_time_) + MainActivity.getTimeString(selectTime), getString(R.string.back_to_change), getString(R.string.sure), false, new DialogHelpUtils.OnClickListener() {
                @Override
                public void onSelected(int submit) {
                    if (submit == 1) {
                        commitAuth(selectTime);
                    }
                }
            });
        } else {
            commitAuth(selectTime);
        }

    }

    /**
     * Sends a new grant for the person's phone with the given duration in seconds. Unlike cancel
     * and delete, success does not close the screen. For WeChat grants, the permissionCode from
     * the response is shared to a WeChat mini program with a bundled cover image, and wxReceiver
     * reports the share result.
     */
    private void commitAuth(long timeLong) {
        CarApi.addDeputyOwner(type, timeLong, authPerson.getPhone(), new AHttpCallBack() {
            @Override
            public void onFail(int code, String msg, String data) {
                showFailedDialog(msg);
            }

            @Override
            public void onStart() {
                showLoadingDialog(getString(R.string.committing_msg));
            }

            @Override
            public void onSuccess(String data, String msg) {
                hideLoadingDialog();
                ToastHelper.showToast(msg);
                setResult(RESULT_OK);
                if (type == 2) {
                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        // optString returns an empty string when the key is absent, so only
                        // unparsable data reaches the catch.
                        String permissionCode = jsonObject.optString("permissionCode");
                        WechatUtils.getInstance().shareToWxSmallApp(BitmapFactory.decodeResource(AuthDetailActivity.this.getResources(), R.drawable.icon_mini_program_cover_two), permissionCode);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }


    private void showDeleteDialog() {
        mDialogHelpUtils.showTipDialog(getString(R.string.confirm_delete), getString(R.string.confirm_delete_auth_msg), getString(R.string.cancel), getString(R.string.delete), false, new DialogHelpUtils.OnClickListener() {
            @Override
            public void onSelected(int submit) {
                if (submit == 1) {
                    CarApi.deleteDeputyOwner(authPerson.getId(), new AHttpCallBack() {
                        @Override
                        public void onFail(int code, String msg, String data) {
                            showFailedDialog(msg);

                        }

                        @Override
                        public void onStart() {
                            showLoadingDialog(getString(R.string.deleting));
                        }

                        @Override
                        public void onSuccess(String data, String msg) {
                            hideLoadingDialog();
                            ToastHelper.showToast(msg);
                            setResult(RESULT_OK);
                            finish();
                        }
                    });
                }
            }
        });
    }

    /**
     * Handles only the action it was registered for. A missing code defaults to -100, which falls
     * through to the generic error toast, and a code of 0 shows nothing.
     */
    private BroadcastReceiver wxReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("action_wx_resp".equals(intent.getAction())) {
                int resp = intent.getIntExtra("extras_wx_resp_code", -100);
                // WeChat response codes: 0 ok, -2 cancelled, -4 denied, -5 unsupported
                switch (resp) {
                    case 0:
                        break;
                    case -2:
                        ToastHelper.showToast("已取消分享");
                        break;
                    case -4:
                        ToastHelper.showToast(R.string.wechat_auth_denied);
                        break;
                    case -5:
                        ToastHelper.showToast(R.string.wechat_unsupport);
                        break;
                    default:
                        ToastHelper.showToast(R.string.wechat_error);
                        break;
                }
            }
        }
    };

    @Override
    protected void onDestroy() {
        // Releases the receiver registered in initView before the activity is torn down.
        unregisterReceiver(wxReceiver);
        wxReceiver = null;
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the grant under the same key that initView falls back to when the screen is
        // rebuilt.
        outState.putSerializable("authPerson", authPerson);
    }
}
