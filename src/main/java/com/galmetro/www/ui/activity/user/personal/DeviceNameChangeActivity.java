/*
 * Lets the user edit a name in one text field and, when the intent's type is 2, sends it to the
 * server as a car's new name. Callers launch it through startAct, which packs type, car id, hint
 * text, title, initial content and a flag into intent extras, and initView reads four of those
 * back to fill the screen. The right-hand button drives the flow. An empty field shows the hint as
 * a toast; otherwise CarApi.changeCarName runs, and on success the new name goes back to the
 * caller under EXTRAS_NAME with RESULT_OK.
 */
package com.galmetro.www.ui.activity.user.personal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.galmetro.www.R;
import com.ixvavia.base.newapi.CarApi;
import com.ixvavia.library.base.LibraryActivity;
import com.ixvavia.library.http.AHttpCallBack;
import com.ixvavia.library.utils.ToastHelper;
import com.ixvavia.library.widget.QEditText;
import com.ixvavia.library.widget.QTextView;

public class DeviceNameChangeActivity extends LibraryActivity {


    @BindView(R.id.tv_title)
    QTextView tvTitle;
    @BindView(R.id.tv_right_btn)
    QTextView tvRightBtn;
    @BindView(R.id.et_name)
    QEditText etName;

    /**
     * Hint text from the intent, shown both as the field's hint and as the toast when the field is
     * submitted empty.
     */
    private String tips;
    /**
     * Read from the "type" extra, 0 when the extra is absent; onClick branches on it before any
     * request is made.
     */
    private int type;
    private String title;
    private String content;
    /**
     * Result-intent key under which the accepted name reaches the caller's onActivityResult.
     */
    public static final String EXTRAS_NAME = "extras_name";
    public static final String ACTION_DEVICE_NAME_CHANGE = "action_device_name_change";

    @Override
    public int getLayoutId() {
        return R.layout.activity_nickname_change;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        tips = getIntent().getStringExtra("tips");
        type = getIntent().getIntExtra("type", 0);
        title = getIntent().getStringExtra("title");
        content = getIntent().getStringExtra("content");
        tvRightBtn.setVisibility(View.VISIBLE);
        tvRightBtn.setText("完成");
        tvTitle.setText(title);
        etName.setText(content);
        etName.setHint(tips);
    }

    @OnClick({R.id.iv_back
            , R.id.tv_right_btn
            , R.id.ll_body
    })
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_right_btn:
                // Captured as final so the callback puts the exact submitted text into the result,
                // not whatever the field holds when the response arrives.
                final String name = etName.getText().toString();
                // TextUtils.isEmpty is true only for null or zero length, so a name made of spaces
                // passes this check.
                if (TextUtils.isEmpty(name)) {
                    ToastHelper.showToast(tips);
                } else {
                    // only type 2 renames a car on the server
                    if (type == 2) {
                        // The car id falls back to -1 when no carId extra is present; onStart and
                        // onSuccess open and close the loading dialog around the request.
                        CarApi.changeCarName(getIntent().getLongExtra("carId", -1L), name, new AHttpCallBack() {
                            @Override
                            public void onStart() {
                                showLoadingDialog();
                            }

                            @Override
                            public void onSuccess(String body, String msg) {
                                hideLoadingDialog();
                                ToastHelper.showToast(msg);
                                // The name sent to the server is also returned, so the caller can
                                // show it without fetching it again.
                                Intent intent = new Intent();
                                intent.putExtra(EXTRAS_NAME, name);
                                setResult(RESULT_OK, intent);
                                finish();
                            }

                            @Override
                            public void onFail(int errorCode, String msg, String data) {
                                showFailedDialog(msg);
                            }
                        });
                    }
                }
                break;
            // Clicks on the body container are consumed and do nothing.
            case R.id.ll_body:
                break;
        }
    }

    /**
     * The requestCode comes back to the caller's onActivityResult, together with RESULT_OK and the
     * EXTRAS_NAME extra, after a successful rename.
     */
    public static void startAct(Activity activity, int type, Long carId, String tips, String title, String content, boolean showTips, int requestCode) {
        Intent intent = new Intent(activity, DeviceNameChangeActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("carId", carId);
        intent.putExtra("tips", tips);
        intent.putExtra("title", title);
        intent.putExtra("content", content);
        intent.putExtra("showTips", showTips);
        activity.startActivityForResult(intent, requestCode);
    }
}
