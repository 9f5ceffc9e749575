/*
 * Shows the logged-in user's name, avatar and membership badge, and turns taps on the profile and
 * menu rows into screen launches, each behind session checks. initView creates the dialog helper
 * and fills the header. onClick checks login, a bound device address, membership and owner rights
 * in turn, as each row needs them. It stops at the first failure with a login dialog, a bind
 * prompt, a membership tip or a notice. The personal screen is opened with a request code so
 * onActivityResult can refresh the header when that screen reports a change.
 */
package com.galmetro.www.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.galmetro.www.R;
import com.galmetro.www.ui.activity.bind.BindActivity;
import com.galmetro.www.ui.activity.gps.GPSActivity;
import com.galmetro.www.ui.activity.login.LoginPwdActivity;
import com.galmetro.www.ui.activity.user.auth.AuthManagerActivity;
import com.galmetro.www.ui.activity.user.card.CardManagerActivity;
import com.galmetro.www.ui.activity.user.carmanage.CarManageActivity;
import com.galmetro.www.ui.activity.user.carset.CarSettingActivity;
import com.galmetro.www.ui.activity.user.personal.PersonalMsgActivity;
import com.galmetro.www.ui.activity.user.personal.VIPActivity;
import com.galmetro.www.ui.activity.user.systemset.SystemSettingActivity;
import com.ixvavia.base.utils.SessionManager;
import com.ixvavia.base.utils.TipUtils;
import com.ixvavia.library.base.LibraryFragment;
import com.ixvavia.library.http.imageloader.ImageLoaderOptions;
import com.ixvavia.library.http.imageloader.ImageLoaderProxy;
import com.ixvavia.library.utils.DialogHelpUtils;
import com.ixvavia.library.widget.CircleImageview;

public class MineFragment extends LibraryFragment {

    /**
     * Passed to PersonalMsgActivity and matched in onActivityResult; any other screen this
     * fragment starts for a result needs a different value.
     */
    public static final int REQUEST_CODE_PERSONAL_MSG = 1; //个人信息界面
    @BindView(R.id.iv_head)
    CircleImageview ivHead;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.vip_icon)
    ImageView vipImage;
    /**
     * Used only by onClick for the not-owner notices, so it relies on initView having run first.
     */
    private DialogHelpUtils dialogHelpUtils;

    /**
     * Reads everything from SessionManager. With no user logged in it returns without touching the
     * views, so they keep what they already showed, which is the layout defaults on first display.
     */
    private void initPersonalMsg() {
        if (SessionManager.getInstance().isLogin()) {
            tvName.setText(SessionManager.getInstance().getUserInfo().getUserName());
            // The same default image serves as the placeholder while loading and as the fallback
            // when the head image fails to load.
            ImageLoaderOptions options = new ImageLoaderOptions.Builder()
                    .placeHolder(R.drawable.default_img)
                    .errorDrawable(R.drawable.default_img)
                    .build();
            ImageLoaderProxy.getInstance().showImage(ivHead, SessionManager.getInstance().getUserInfo().getHeadImage(), options);
            if (SessionManager.getInstance().isVip()) {
                vipImage.setVisibility(View.VISIBLE);
                vipImage.setImageResource(R.drawable.vip_icon);
            } else {
                // INVISIBLE rather than GONE keeps the badge's space in the layout for
                // non-members.
                vipImage.setVisibility(View.INVISIBLE);

            }
        }

    }


    @Override
    public void initView(Bundle savedInstanceState) {

        // Built before initPersonalMsg and before any click can reach onClick.
        dialogHelpUtils = new DialogHelpUtils(context);
        initPersonalMsg();

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_mine;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // PersonalMsgActivity answers RESULT_OK after the name or the head image changed.
        if (requestCode == REQUEST_CODE_PERSONAL_MSG && resultCode == Activity.RESULT_OK) {
            // Only RESULT_OK for this request code refreshes the header; a cancelled return leaves
            // it as it was.
            initPersonalMsg();
        }
    }

    /**
     * Eight ids share this handler and each case repeats the checks it needs. Since nothing
     * follows the switch, return and break end the call alike.
     */
    @OnClick({R.id.fr_head, R.id.nfc_key_layout, R.id.share_key_layout, R.id.car_manage_layout,
            R.id.car_location_layout, R.id.tv_name, R.id.car_set_layout, R.id.sys_info_layout})
    public void onClick(View view) {
        switch (view.getId()) {
            // Avatar and name behave the same: when logged in they open the personal screen for a
            // result, otherwise the login dialog.
            case R.id.fr_head:
            case R.id.tv_name:
                if (SessionManager.getInstance().isLogin()) {
                    PersonalMsgActivity.startAct(this, REQUEST_CODE_PERSONAL_MSG);
                } else {
                    SessionManager.getInstance().showLoginDialog(getActivity(), LoginPwdActivity.class);
                }
                break;
            //系统设置
            case R.id.sys_info_layout:
                // System settings require only a login.
                if (!SessionManager.getInstance().isLogin()) {
                    SessionManager.getInstance().showLoginDialog(getActivity(), LoginPwdActivity.class);
                    return;
                }
                SystemSettingActivity.startAct(getActivity());
                break;

            //NFC钥匙
            case R.id.nfc_key_layout:
                // Gates run in order: login, then a bound device (an empty latest MAC sends the
                // user to binding), then membership, then owner. Only a logged-in owner with a
                // bound device and an active membership reaches the card manager.
                if (SessionManager.getInstance().isLogin()) {
                    if (TextUtils.isEmpty(SessionManager.getInstance().getLatestDeviceMac())) {
                        TipUtils.gotoBondActivity(getActivity(), BindActivity.class);
                        return;
                    }
                    if (SessionManager.getInstance().isLogin()) {
                        // A non-member gets the membership-expired tip, which offers VIPActivity,
                        // and the click ends here.
                        if (SessionManager.getInstance().isVip() == false) {
                            SessionManager.getInstance().noMemberTips(getActivity(), "您的会员已过期,无法执行此操作！", VIPActivity.class, 6);
                            return;
                        }
                    }
                    if (!SessionManager.getInstance().isAdmin()) {
                        dialogHelpUtils.showTipDialog(null, "您不是车主，无法执行此操作！", null, getString(R.string.known), false, null);
                        return;
                    }
                    CardManagerActivity.startAct(getActivity());
                } else {
                    SessionManager.getInstance().showLoginDialog(getActivity(), LoginPwdActivity.class);
                }
                break;
            //分享钥匙
            case R.id.share_key_layout:
                if (!SessionManager.getInstance().isLogin()) {
                    SessionManager.getInstance().showLoginDialog(getActivity(), LoginPwdActivity.class);
                    return;
                }
                if (TextUtils.isEmpty(SessionManager.getInstance().getLatestDeviceMac())) {
                    TipUtils.gotoBondActivity(getActivity(), BindActivity.class);
                    return;
                }
                if (SessionManager.getInstance().isLogin()) {
                    if (SessionManager.getInstance().isVip() == false) {
                        SessionManager.getInstance().noMemberTips(getActivity(), "您的会员已过期,无法执行此操作！", VIPActivity.class, 6);
                        return;
                    }
                }
                // Same gates as the NFC key row, but a non-owner gets a notice that authorization
                // is not allowed instead of the auth manager.
                if (SessionManager.getInstance().isAdmin()) {
                    AuthManagerActivity.startAct(getActivity());
                } else {
                    dialogHelpUtils.showTipDialog(null, "您不是车主，无法进行授权操作！", null, getString(R.string.known), false, null);
                }
                break;
            //车辆管理
            case R.id.car_manage_layout:
                // Car management checks login and a bound device only; neither membership nor
                // owner status is required.
                if (!SessionManager.getInstance().isLogin()) {
                    SessionManager.getInstance().showLoginDialog(getActivity(), LoginPwdActivity.class);
                    return;
                }
                if (TextUtils.isEmpty(SessionManager.getInstance().getLatestDeviceMac())) {
                    TipUtils.gotoBondActivity(getActivity(), BindActivity.class);
                    return;
                }
                CarManageActivity.startAct(getActivity());
                break;
            //车辆定位
            case R.id.car_location_layout:
                if (SessionManager.getInstance().isLogin()) {
                    if (SessionManager.getInstance().isLogin()) {
                        if (TextUtils.isEmpty(SessionManager.getInstance().getLatestDeviceMac())) {
                            TipUtils.gotoBondActivity(getActivity(), BindActivity.class);
                            return;
                        }
                    }
                    if (SessionManager.getInstance().isLogin()) {
                        if (SessionManager.getInstance().isVip() == false) {
                            // This tip gets its Activity by casting context rather than calling
                            // getActivity(), so context must be an Activity when this row is
                            // tapped.
                            SessionManager.getInstance().noMemberTips((Activity) context, "您的会员已过期,无法执行此操作！", VIPActivity.class, 6);
                            return;
                        }
                    }
                    GPSActivity.startAct(getActivity());
                } else {
                    SessionManager.getInstance().showLoginDialog(getActivity(), LoginPwdActivity.class);
                }
                break;
            case R.id.car_set_layout:
                // Car settings require login, a bound device and an active membership, but not
                // owner status.
                if (!SessionManager.getInstance().isLogin()) {
                    SessionManager.getInstance().showLoginDialog(getActivity(), LoginPwdActivity.class);
                    return;
                }
                if (TextUtils.isEmpty(SessionManager.getInstance().getLatestDeviceMac())) {
                    TipUtils.gotoBondActivity(getActivity(), BindActivity.class);
                    return;
                }
                if (SessionManager.getInstance().isLogin()) {
                    if (SessionManager.getInstance().isVip() == false) {
                        SessionManager.getInstance().noMemberTips(getActivity(), "您的会员已过期,无法执行此操作！", VIPActivity.class, 6);
                        return;
                    }
                }
            CarSettingActivity.startAct(getActivity());
                break;
        }
    }
}
