/*
 * Runs the membership purchase screen. It shows the user's name, avatar and membership expiry,
 * fetches plan prices from OrderApi, and lets the user pick one of two plans and pay through
 * Alipay or WeChat. Paying first creates an order on the server for the chosen amount, then hands
 * the returned order data to the matching payment SDK. Alipay's result comes back from a worker
 * thread through mHandler, while WeChat's arrives as an action_wx_resp broadcast caught by
 * wxPayReceiver. Both success paths post update_vip_msg on EventBus and set RESULT_OK.
 */
package com.galmetro.www.ui.activity.user.personal;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.galmetro.www.R;
import com.galmetro.www.WechatUtils;
import com.galmetro.www.ui.activity.bind.BindActivity;
import com.galmetro.www.ui.activity.login.LoginPwdActivity;
import com.ixvavia.base.bean.UserCar;
import com.ixvavia.base.db.DaoUtils;
import com.ixvavia.base.event.MessageEvent;
import com.ixvavia.base.newapi.OrderApi;
import com.ixvavia.base.utils.SessionManager;
import com.ixvavia.base.utils.TipUtils;
import com.ixvavia.library.base.LibraryActivity;
import com.ixvavia.library.http.AHttpCallBack;
import com.ixvavia.library.http.imageloader.ImageLoaderOptions;
import com.ixvavia.library.http.imageloader.ImageLoaderProxy;
import com.ixvavia.library.utils.ToastHelper;
import com.ixvavia.library.widget.CircleImageview;
import com.ixvavia.library.widget.QTextView;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VIPActivity extends LibraryActivity {

    @OnClick({
            R.id.iv_back,
            R.id.tv_pay,
            R.id.ll_one_year,
            R.id.ll_two_year
    })
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_one_year:
                setTouching(false);
                // prices[0] may already hold the server's figure, because getPrice's callback
                // overwrites the defaults.
                money = prices[0];
                changeMoney(llOneYear);
                break;
            case R.id.ll_two_year:
                setTouching(false);
                money = prices[1];
                changeMoney(llTwoYear);
                break;
            case R.id.tv_pay:
                if (SessionManager.getInstance().isLogin()) {
                    // With no stored device MAC, the user is sent to BindActivity first and no
                    // order is created.
                    if (TextUtils.isEmpty(SessionManager.getInstance().getLatestDeviceMac())) {
                        TipUtils.gotoBondActivity(this, BindActivity.class);
                        return;
                    }
                    switch (rgPay.getCheckedRadioButtonId()) {
                        // The argument to createOrder is the pay type, 2 for WeChat and 1 for
                        // Alipay; onSuccess uses the same value to pick which SDK receives the
                        // order.
                        case R.id.rb_wx:
                            // Only WeChat is checked for installation before the order is created;
                            // Alipay gets no such check here.
                            if (WechatUtils.getInstance().isWeChatAppInstalled(this)) {
                                createOrder(2);
                            } else {
                                ToastHelper.showToast(R.string.get_not_install_wechat_plz_confirm_install);
                            }
                            break;
                        case R.id.rb_zhifubao:
                            createOrder(1);
                            break;
                    }
                } else {
                    SessionManager.getInstance().showLoginDialog(this, LoginPwdActivity.class);
                }
                break;
        }
    }

    @BindView(R.id.tv_title)
    QTextView tvTitle;

    @BindView(R.id.iv_head)
    CircleImageview ivHead;

    @BindView(R.id.tv_name)
    QTextView tvName;

    @BindView(R.id.ll_one_year)
    LinearLayout llOneYear;

    @BindView(R.id.tv_one_year)
    QTextView tvOneYear;

    @BindView(R.id.ll_two_year)
    LinearLayout llTwoYear;

    @BindView(R.id.tv_two_year)
    QTextView tvTwoYear;

    @BindView(R.id.rg_pay)
    RadioGroup rgPay;

    @BindView(R.id.tv_vip_date)
    QTextView tv_vip_date;

    /**
     * Amount sent with the order. It starts equal to prices[1], which matches the second plan that
     * initView highlights by default.
     */
    private double money = 369;

    /**
     * Fallback prices used until getPrice succeeds; only the first two are shown and selectable on
     * this screen.
     */
    private int[] prices = {199, 369, 529};

    public static void startAct(Activity activity) {
        activity.startActivity(new Intent(activity, VIPActivity.class));
    }

    /**
     * The Message.what value that marks an Alipay result for mHandler.
     */
    public static final int SDK_PAY_FLAG = 1;
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == SDK_PAY_FLAG) {
                Map<String, String> payResult = (Map<String, String>) msg.obj;
                String resultStatus = "";
                String memo = "";
                // The result map is scanned for resultStatus and memo, and a missing key leaves
                // its value empty. For example, any status other than 9000, including an empty
                // one, falls to the else branch and shows memo as a toast.
                for (String key : payResult.keySet()) {
                    if (TextUtils.equals(key, "resultStatus")) {
                        resultStatus = payResult.get(key);
                    } else if (TextUtils.equals(key, "result")) {
                        String result = payResult.get(key);
                        // 判断resultStatus 为9000则代表支付成功
                    } else if (TextUtils.equals(key, "memo")) {
                        memo = payResult.get(key);
                    }
                }
                if (TextUtils.equals(resultStatus, "9000")) {
                    // 支付成功
                    showLoadingDialog();
                    showSuccessDialog("会员续费成功");
                    // Posts update_vip_msg on EventBus and sets RESULT_OK, which reaches a caller
                    // that used the requestCode form of startAct.
                    EventBus.getDefault().post(new MessageEvent("", "update_vip_msg"));
                    setResult(RESULT_OK);
                } else {
                    ToastHelper.showToast(memo);
                }
            }
        }
    };

    /**
     * Receives WeChat payment results as action_wx_resp broadcasts. The filter also admits
     * action_wx_login_finish, but only action_wx_resp is handled here.
     */
    private BroadcastReceiver wxPayReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("action_wx_resp".equals(intent.getAction())) {
                // If the code extra is missing, the value is -100, which falls to the default
                // branch and shows the generic WeChat error.
                int errCode = intent.getIntExtra("extras_wx_resp_code", -100);
                // WeChat response codes: 0 ok, -2 user cancel, -4 auth denied, -5 unsupported
                switch (errCode) {
                    case 0:
                        //支付成功
                        showLoadingDialog();
                        showSuccessDialog("会员续费成功");
                        EventBus.getDefault().post(new MessageEvent("", "update_vip_msg"));
                        VIPActivity.this.setResult(RESULT_OK);
                        break;
                    case -2:
                        ToastHelper.showToast("支付已取消");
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

    /**
     * Resets both plan rows to the unselected background, then marks the given row, so exactly one
     * row appears selected.
     */
    private void changeMoney(LinearLayout llOneMoney) {
        llOneYear.setBackgroundResource(R.drawable.icon_recharge_solution_un_selected);
        llTwoYear.setBackgroundResource(R.drawable.icon_recharge_solution_un_selected);
        llOneMoney.setBackgroundResource(R.drawable.icon_recharge_solution_selected);
    }

    /**
     * Sends the pay type and the current money to the server. onSuccess reads the nested order
     * object: Alipay gets its sign string, and WeChat gets its appid, partnerid, prepayid,
     * noncestr, timestamp and sign fields. A JSON parse error is only printed, and no payment
     * starts.
     */
    private void createOrder(int payType) {
        OrderApi.createOrder(payType, money, new AHttpCallBack() {
            @Override
            public void onFail(int code, String msg, String info) {
                showFailedDialog(msg);
            }

            @Override
            public void onStart() {
                showLoadingDialog("创建订单中");
            }

            @Override
            public void onSuccess(String success_jsontext, String info) {
                hideLoadingDialog();
                try {
                    JSONObject json = new JSONObject(success_jsontext);
                    if (payType == 1) {
                        //alipay
                        payZHIFUBAO(json.optJSONObject("order").optString("sign"));
                    } else {
                        // wxpay
                        JSONObject object = json.optJSONObject("order");
                        WechatUtils.pay(getApplicationContext(), object.optString("appid"), object.optString("partnerid")
                                , object.optString("prepayid"), object.optString("noncestr"), object.optString("timestamp"),
                                object.optString("sign"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * PayTask.payV2 blocks until Alipay finishes, so it runs on a new thread. The result map is
     * posted to mHandler for handling on the main thread.
     */
    private void payZHIFUBAO(final String orderInfo) {
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(VIPActivity.this);
                Map<String, String> result = alipay.payV2(orderInfo, true);

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Result-expecting variant of startAct; after a successful payment this screen sets RESULT_OK
     * for that requestCode.
     */
    public static void startAct(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, VIPActivity.class), requestCode);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        tvTitle.setText("会员充值");
        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts from within this app. This
        // registration is paired with unregisterReceiver in onDestroy.
        IntentFilter filter = new IntentFilter("action_wx_resp");
        filter.addAction("action_wx_login_finish");
        registerReceiver(wxPayReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        OrderApi.getPrice(new AHttpCallBack() {
            @Override
            public void onFail(int code, String msg, String info) {
                hideLoadingDialog();
            }

            @Override
            public void onStart() {
                showLoadingDialog();
            }

            @Override
            public void onSuccess(String success_jsontext, String info) {
                hideLoadingDialog();
                try {
                    JSONObject json = new JSONObject(success_jsontext);
                    JSONArray array = json.optJSONArray("prices");
                    // Copies at most the first two server prices, and any missing entry keeps its
                    // default. For example, a response of [249] leaves prices as {249, 369, 529}.
                    for (int i = 0; i < 2; i++) {
                        if (array.length() > i) {
                            prices[i] = array.getInt(i);
                        }
                    }
                    // Once prices load, the second plan becomes the selection and money is reset
                    // to its price, which overrides any plan tapped earlier.
                    money = prices[1];
                    changeMoney(llTwoYear);
                    tvOneYear.setText("￥"+" "+prices[0]);
                    tvTwoYear.setText("￥"+" "+prices[1]);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        // Name, avatar and expiry are filled only for a logged-in user; otherwise those views keep
        // their layout content.
        if (SessionManager.getInstance().isLogin()) {
            tvName.setText(SessionManager.getInstance().getUserInfo().getUserName());
            ImageLoaderOptions options = new ImageLoaderOptions.Builder()
                    .placeHolder(R.drawable.default_portrait)
                    .errorDrawable(R.drawable.default_portrait).build();
            ImageLoaderProxy.getInstance().showImage(ivHead, SessionManager.getInstance().getUserInfo().getHeadImage(), options);
            // The expiry date comes from the local car record for the latest device MAC. The label
            // is hidden for non-members, and also when there is no record or no expiry text.
            if (SessionManager.getInstance().isVip()) {
                UserCar car = DaoUtils.getInstance().getUserCarDao().queryUserCarInfo(SessionManager.getInstance().getLatestDeviceMac());
                if (car != null && !TextUtils.isEmpty(car.getOverdueTime())) {
                    tv_vip_date.setText(String.format("%s会员到期", car.getOverdueTime()));
                } else {
                    tv_vip_date.setVisibility(View.GONE);
                }
            } else {
                tv_vip_date.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_vip;
    }

    @Override
    protected void onDestroy() {
        // Matches the registerReceiver call in initView, so the receiver does not outlive the
        // activity.
        unregisterReceiver(wxPayReceiver);
        super.onDestroy();
    }
}
