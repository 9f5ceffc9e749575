/*
 * Shows the grants fetched from the car API, and lets the user open them, add new ones or refresh
 * the list. loadData fetches the list and puts up to two entries with permission 3 into
 * currentAuth and currentAuth2 for the two fixed cards. The remaining entries go into the history
 * RecyclerView. onClick and the adapter's item handler read those two fields to open the detail
 * screen. Every screen launched here uses REQUEST_CODE_UPDATE, and a RESULT_OK return triggers a
 * reload. An acceptUserPermission event also triggers one, deferred through isVisible and
 * refreshData while the screen is paused.
 */
package com.galmetro.www.ui.activity.user.auth;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.galmetro.www.R;
import com.galmetro.www.WechatUtils;
import com.galmetro.www.ui.adapter.AuthorizationAdapter;
import com.google.gson.reflect.TypeToken;
import com.ixvavia.base.bean.AuthPerson;
import com.ixvavia.base.db.DaoUtils;
import com.ixvavia.base.event.MessageEvent;
import com.ixvavia.base.newapi.CarApi;
import com.ixvavia.base.utils.SessionManager;
import com.ixvavia.library.base.LibraryActivity;
import com.ixvavia.library.http.AHttpCallBack;
import com.ixvavia.library.utils.GsonUtils;
import com.ixvavia.library.utils.ToastHelper;
import com.ixvavia.library.widget.QTextView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 授权管理
 */
public class AuthManagerActivity extends LibraryActivity {

    @BindView(R.id.tv_title)
    QTextView tvTitle;
    @BindView(R.id.rv_history)
    RecyclerView rvHistory;
    @BindView(R.id.tv_name)
    QTextView tvName;
    @BindView(R.id.iv_head)
    ImageView ivHead;
    @BindView(R.id.iv_wx_head)
    ImageView ivWxHead;
    @BindView(R.id.image_vice)
    ImageView ivVice;
    @BindView(R.id.tv_time)
    QTextView tvTime;
    @BindView(R.id.tv_wx_name)
    QTextView tvWxName;
    @BindView(R.id.tv_history)
    QTextView tvHistory;
    @BindView(R.id.tv_wx_time)
    QTextView tvWxTime;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.ll_wechat)
    RelativeLayout llWechat;
    @BindView(R.id.ll_auth_mobile)
    RelativeLayout llAuthMobile;
    @BindView(R.id.ll_history_empty)
    LinearLayout llHistoryEmpty;
    /**
     * Shared request code for every add and detail screen launched here; onActivityResult compares
     * only against this value, so a new launch must reuse it to get a reload.
     */
    private final int REQUEST_CODE_UPDATE = 1;
    private AuthorizationAdapter authorizationAdapter;

    /**
     * True between onResume and onPause; Event reads it to choose between reloading now and
     * deferring the reload.
     */
    private boolean isVisible = false;
    /**
     * Set when an acceptUserPermission event arrives while paused; onResume does one reload for it
     * and clears it.
     */
    private boolean refreshData = false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_auth_manager;
    }

    /**
     * Grant shown in the upper card (llAuthMobile); null when the last successful load had no
     * permission-3 entry. onClick reads it to open the detail screen.
     */
    private AuthPerson currentAuth;
    /**
     * Grant shown in the second card (llWechat); set only when at least two permission-3 entries
     * were returned.
     */
    private AuthPerson currentAuth2;

    /**
     * Does nothing when no session is logged in, so the views keep their previous state. On
     * success, the adapter data and both slots are reset before the parsed results are applied.
     */
    private void loadData() {
        if (SessionManager.getInstance().isLogin()) {
            CarApi.getDeputyOwner(new AHttpCallBack() {
                @Override
                public void onStart() {
                    showLoadingDialog();
                }

                @Override
                public void onSuccess(String body, String msg) {
                    hideLoadingDialog();
                    try {
                        JSONObject json = new JSONObject(body);
                        Type listType = new TypeToken<List<AuthPerson>>() {
                        }.getType();
                        List<AuthPerson> authPersonList = GsonUtils.decodeJSON(json.optString("users"), listType);
                        // No users array means no grants: the slots and history are emptied as well.
                        if (authPersonList == null) authPersonList = new ArrayList<>();
                        // Clearing before refilling stops repeated loads from appending duplicates
                        // to the history list.
                        authorizationAdapter.getData().clear();
                        currentAuth = null;
                        currentAuth2 = null;
                        if (authPersonList != null) {
                            // Takes the first two permission-3 entries in response order; because
                            // of the break, any further permission-3 entry stays in the list and
                            // ends up in history. Example: [A(3), B(1), C(3), D(3)] gives
                            // currentAuth=A and currentAuth2=C, and B and D go to history.
                            for (AuthPerson authPerson : authPersonList) {
                                if (authPerson.getPermission() == 3) {
                                    if (currentAuth != null) {
                                        currentAuth2 = authPerson;
                                        break;
                                    } else {
                                        currentAuth = authPerson;
                                    }
                                }
                            }
                            llAuthMobile.setVisibility(View.GONE);
                            llWechat.setVisibility(View.GONE);
                            // When the first slot's grant has no phone and a second one exists,
                            // the two swap, so the upper card favours a grant with a phone.
                            // Example: A(3, no phone) and C(3, phone) end as currentAuth=C and
                            // currentAuth2=A.
                            if (currentAuth != null && TextUtils.isEmpty(currentAuth.getPhone())) {
                                if (currentAuth2 != null) {
                                    AuthPerson temp = currentAuth;
                                    currentAuth = currentAuth2;
                                    currentAuth2 = temp;
                                }
                            }
                            if (currentAuth != null) {
                                llAuthMobile.setVisibility(View.VISIBLE);
                                ivVice.setVisibility(View.VISIBLE);
                                // Removing the slot entries keeps them out of the history filled
                                // below; this works because they are the same instances taken from
                                // this list.
                                authPersonList.remove(currentAuth);
                                tvName.setText(currentAuth.getUserName());
                                tvPhone.setText(currentAuth.getPhone());
                                String startTime = currentAuth.getStartTime();
                                String endTime = currentAuth.getEndTime();
                                // Keeps only the first 10 characters of each timestamp, so a
                                // 19-character date-plus-time value shrinks to its first 10
                                // characters. Shorter values are shown as they are, and a null
                                // prints as "null" through String.format.
                                if (startTime != null && startTime.length() >= 10) {
                                    startTime = startTime.substring(0, 10);
                                }
                                if (endTime != null && endTime.length() >= 10) {
                                    endTime = endTime.substring(0, 10);
                                }
                                tvTime.setText(String.format("时间期限:%s至%s", startTime, endTime));
                                // Only the exact permission type "phone" gets the phone icon; any
                                // other value, including null, gets the other icon.
                                if ("phone".equals(currentAuth.getPermissionType())) {
                                    ivHead.setImageResource(R.drawable.icon_auth_phone);
                                } else {
                                    ivHead.setImageResource(R.drawable.icon_auth_wx);
                                }
                            }
                            // Fills the second card the same way as the first, with its own time,
                            // name and icon views; this card gets no phone text.
                            if (currentAuth2 != null) {
                                llWechat.setVisibility(View.VISIBLE);
                                authPersonList.remove(currentAuth2);
                                String startTime = currentAuth2.getStartTime();
                                String endTime = currentAuth2.getEndTime();
                                if (startTime != null && startTime.length() >= 10) {
                                    startTime = startTime.substring(0, 10);
                                }
                                if (endTime != null && endTime.length() >= 10) {
                                    endTime = endTime.substring(0, 10);
                                }
                                tvWxTime.setText(String.format("时间期限:%s至%s", startTime, endTime));
                                tvWxName.setText(currentAuth2.getUserName());
                                if ("phone".equals(currentAuth2.getPermissionType())) {
                                    ivWxHead.setImageResource(R.drawable.icon_auth_phone);
                                } else {
                                    ivWxHead.setImageResource(R.drawable.icon_auth_wx);
                                }
                            }
                            // The empty placeholder depends only on the two slots, so history
                            // entries alone still leave it visible.
                            if (currentAuth == null && currentAuth2 == null) {
                                llHistoryEmpty.setVisibility(View.VISIBLE);
                            } else {
                                llHistoryEmpty.setVisibility(View.GONE);
                            }
                            // History visibility is independent of the slots; it shows whatever is
                            // left after the slot entries were removed.
                            if (authPersonList.size() == 0) {
                                rvHistory.setVisibility(View.GONE);
                                tvHistory.setVisibility(View.GONE);
                            } else {
                                rvHistory.setVisibility(View.VISIBLE);
                                tvHistory.setVisibility(View.VISIBLE);
                                authorizationAdapter.getData().addAll(authPersonList);
                                authorizationAdapter.notifyDataSetChanged();
                            }
                        }
                    } catch (JSONException e) {
                        // JSONException can only come from parsing the body, before anything is
                        // cleared, so a non-object body leaves the views as they were and is only
                        // logged.
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFail(int errorNo, String strMsg, String body) {
                    // Failure hides both cards and the history and shows the empty placeholder
                    // with the server message. It does not reset currentAuth, currentAuth2 or the
                    // adapter data.
                    hideLoadingDialog();
                    rvHistory.setVisibility(View.GONE);
                    tvHistory.setVisibility(View.GONE);
                    llAuthMobile.setVisibility(View.GONE);
                    llWechat.setVisibility(View.GONE);
                    ToastHelper.showToast(strMsg);
                    llHistoryEmpty.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    /**
     * Runs on the main thread so it can touch views. Only the acceptUserPermission flag, compared
     * case-insensitively, triggers a reload: at once if the screen is visible, otherwise at the
     * next onResume.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(MessageEvent event) {
        if ("acceptUserPermission".equalsIgnoreCase(event.getFlag())) {
            if (isVisible) {
                loadData();
            } else {
                refreshData = true;
            }
        }
    }

    /**
     * Plain launch with no request code, so the caller gets no result back from this screen.
     */
    public static void startAct(Activity activity) {
        activity.startActivity(new Intent(activity, AuthManagerActivity.class));
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        tvTitle.setText(R.string.authorization_manage);

        // Registered here and unregistered in onDestroy, so events also arrive while paused; Event
        // handles that case through isVisible.
        EventBus.getDefault().register(this);

        tvTitle.setText(R.string.authorization_manage);
        rvHistory.setLayoutManager(new LinearLayoutManager(this));
        authorizationAdapter = new AuthorizationAdapter(new ArrayList<>());
        // Item clicks index into the adapter's current data. When logged in, the stored car info
        // for the latest device MAC is checked, and a user state of 1 blocks the detail screen
        // with a toast. When not logged in, the detail screen opens directly.
        authorizationAdapter.setOnItemClickListener((view, position, itemType) -> {
            if(SessionManager.getInstance().isLogin()){
                if(DaoUtils.getInstance().getUserCarDao().queryUserCarInfo(SessionManager.getInstance().getLatestDeviceMac()).getUserState() == 1){
                    Toast.makeText(this, "副车主正在用车，不能进行授权管理操作！", Toast.LENGTH_SHORT).show();
                }else{
                    AuthDetailActivity.startAct(this, authorizationAdapter.getData().get(position), REQUEST_CODE_UPDATE);
                }
            }else{
                AuthDetailActivity.startAct(this, authorizationAdapter.getData().get(position), REQUEST_CODE_UPDATE);
            }
        });
        rvHistory.setAdapter(authorizationAdapter);
        // Initial load; it returns without a request when no one is logged in.
        loadData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads only when the child screen reports RESULT_OK and the session is still logged in;
        // cancelled returns leave the list unchanged.
        if (requestCode == REQUEST_CODE_UPDATE && resultCode == Activity.RESULT_OK && SessionManager.getInstance().isLogin()) {
            loadData();
        }
    }

    @OnClick({R.id.iv_back, R.id.tv_wecaht_auth, R.id.tv_mobile_auth, R.id.tv_qrcode_auth, R.id.ll_wechat, R.id.ll_auth_mobile})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_wecaht_auth:
                // The add screen opens with argument 2 only when the WeChat app is installed;
                // otherwise only a toast is shown. The mobile and QR buttons pass 1 and 0 with no
                // precondition.
                if (WechatUtils.getInstance().isWeChatAppInstalled(this)) {
                    AddAuthActivity.startAct(AuthManagerActivity.this, 2, REQUEST_CODE_UPDATE);
                } else {
                    ToastHelper.showToast(R.string.get_not_install_wechat_plz_confirm_install);
                }
                break;
            case R.id.tv_mobile_auth:
                AddAuthActivity.startAct(AuthManagerActivity.this, 1, REQUEST_CODE_UPDATE);
                break;
            case R.id.tv_qrcode_auth:
                AddAuthActivity.startAct(AuthManagerActivity.this, 0, REQUEST_CODE_UPDATE);
                break;
            case R.id.ll_wechat:
                // A null slot means the card was never filled, so the early return avoids opening
                // details with no grant. The same user-state check as for list items then applies.
                if (currentAuth2 == null){
                    return;
                }
                if(SessionManager.getInstance().isLogin()){
                    if(DaoUtils.getInstance().getUserCarDao().queryUserCarInfo(SessionManager.getInstance().getLatestDeviceMac()).getUserState() == 1){
                        Toast.makeText(this, "副车主正在用车，不能进行授权管理操作！", Toast.LENGTH_SHORT).show();
                    }else{
                        AuthDetailActivity.startAct(this, currentAuth2, REQUEST_CODE_UPDATE);
                    }
                }else{
                    AuthDetailActivity.startAct(this, currentAuth2, REQUEST_CODE_UPDATE);
                }
                break;
            case R.id.ll_auth_mobile:
                if (currentAuth == null){
                    return;
                }
                if(SessionManager.getInstance().isLogin()){
                    if(DaoUtils.getInstance().getUserCarDao().queryUserCarInfo(SessionManager.getInstance().getLatestDeviceMac()).getUserState() == 1){
                        Toast.makeText(this, "副车主正在用车，不能进行授权管理操作！", Toast.LENGTH_SHORT).show();
                    }else{
                        AuthDetailActivity.startAct(this, currentAuth, REQUEST_CODE_UPDATE);
                    }
                }else{
                    AuthDetailActivity.startAct(this, currentAuth, REQUEST_CODE_UPDATE);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy stops event delivery to a destroyed activity; this
        // pairs with the register call in initView.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        isVisible = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Sets the flag first, so a reload started here counts as visible. refreshData is then
        // cleared in every case, so one resume does at most one deferred reload, however many
        // events arrived.
        isVisible = true;
        if (refreshData) {
            loadData();
        }
        refreshData = false;
    }
}
