/*
 * Collects the car's brand, type, year and plate, each as a shown name with its catalogue id, and
 * sends them with the session's current device MAC to CarApi.bind. Brand and type come back from
 * pick screens through onActivityResult, the year from a dialog built on CarApi.getCarType, and
 * the plate from NameChangeActivity. The choices are ordered: a type needs a brand and a year
 * needs a type, and choosing again clears whatever depended on the old choice. On success it
 * closes the host with RESULT_OK.
 */
package com.galmetro.www.ui.fragment.bind;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galmetro.www.R;
import com.galmetro.www.ui.activity.bind.BindActivity;
import com.galmetro.www.ui.activity.bind.SelectBrandActivity;
import com.galmetro.www.ui.activity.bind.SelectCarTypeActivity;
import com.galmetro.www.ui.activity.user.NameChangeActivity;
import com.galmetro.www.ui.adapter.CarVersionAdapter;
import com.ixvavia.base.bean.CarBrandBean;
import com.ixvavia.base.bean.CarInfo;
import com.ixvavia.base.bean.UserInfo;
import com.ixvavia.base.newapi.CarApi;
import com.ixvavia.base.utils.SessionManager;
import com.ixvavia.library.base.LibraryFragment;
import com.ixvavia.library.http.AHttpCallBack;
import com.ixvavia.library.utils.GsonUtils;
import com.ixvavia.library.utils.SPUtils;
import com.ixvavia.library.utils.ToastHelper;

/**
 * Binding step two ("输入信息"): brand, type, year and plate of the car, then CarApi.bind for the
 * device connected in step one. Takes over the host's "完成" button while shown.
 */
public class BindTwoFragment extends LibraryFragment {
    /**
     * Request codes that tell onActivityResult which pick screen answered.
     */
    private static final int REQUEST_BRAND = 1;
    private static final int REQUEST_TYPE = 2;
    private static final int REQUEST_CAR_NUM = 3;

    /**
     * Cast in onAttach, so only a BindActivity can host this fragment; any other host fails with
     * ClassCastException.
     */
    private BindActivity mContext;
    private TextView tvBrand, tvCarType, tvCarVersion, tvCarNum;
    /**
     * Chosen names; bind refuses to send while any of them is empty. The ids beside them start at
     * 0 and are set only together with their names.
     */
    private String brand, type, year, carNum;
    private int brandId, typeId, yearId;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = (BindActivity) context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_bind_two;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        tvBrand = rootView.findViewById(R.id.tv_brand);
        tvCarType = rootView.findViewById(R.id.tv_car_type);
        tvCarVersion = rootView.findViewById(R.id.tv_car_version);
        tvCarNum = rootView.findViewById(R.id.tv_car_num);
        rootView.findViewById(R.id.rl_brand).setOnClickListener(v ->
                startActivityForResult(new Intent(getActivity(), SelectBrandActivity.class), REQUEST_BRAND));
        rootView.findViewById(R.id.rl_car_type).setOnClickListener(v -> selectType());
        rootView.findViewById(R.id.rl_car_version).setOnClickListener(v -> selectYear());
        rootView.findViewById(R.id.ll_car_num).setOnClickListener(v ->
                NameChangeActivity.startAct(this, 4, getString(R.string.car_num_input_tips), getString(R.string.car_num), carNum, REQUEST_CAR_NUM));
        // The button belongs to the host, so its click is pointed at bind here and again in
        // onHiddenChanged each time this fragment is shown again.
        mContext.tvNext.setOnClickListener(v -> bind());
        // A device that was bound before comes with its car's details (step one, fail code 2).
        CarInfo info = mContext.carInfo;
        if (info != null) {
            // Assigning inside setText fills the field and the label in one step, so bind's checks
            // pass without any picking.
            tvBrand.setText(brand = info.getBrand());
            brandId = info.getBrandId();
            tvCarType.setText(type = info.getType());
            typeId = info.getTypeId();
            tvCarVersion.setText(year = info.getYear());
            yearId = info.getYearId();
            tvCarNum.setText(carNum = info.getCarNum());
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only on becoming visible; hiding leaves the listener as it is.
        if (!hidden) mContext.tvNext.setOnClickListener(v -> bind());
    }

    private void selectType() {
        // Types are listed per brand, so without a brand there is nothing to ask for.
        if (TextUtils.isEmpty(brand)) {
            ToastHelper.showToast(R.string.select_brand_first);
            return;
        }
        Intent intent = new Intent(getActivity(), SelectCarTypeActivity.class);
        // The extra keys come from string resources, so SelectCarTypeActivity must read them with
        // the same resource strings.
        intent.putExtra(getString(R.string.car_brand_intent), brand);
        intent.putExtra(getString(R.string.car_brand_id_intent), brandId);
        startActivityForResult(intent, REQUEST_TYPE);
    }

    /** The year list of the chosen type, from the same catalogue as brands and types. */
    private void selectYear() {
        if (TextUtils.isEmpty(type)) {
            ToastHelper.showToast(R.string.select_type_first);
            return;
        }
        UserInfo userInfo = SessionManager.getInstance().getUserInfo();
        // Asked anew on every tap with the chosen typeId; the reply has the same names-list shape
        // as the brand catalogue.
        CarApi.getCarType(userInfo.getUserType(), typeId, new AHttpCallBack() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String result, String msg) {
                CarBrandBean bean = GsonUtils.decodeJSON(result, CarBrandBean.class);
                RecyclerView list = new RecyclerView(mContext);
                list.setLayoutManager(new LinearLayoutManager(mContext));
                // The third constructor argument is a no-op callback. Picking a year goes through
                // the click listener set below, once the dialog exists, because that listener
                // needs the dialog to dismiss it.
                CarVersionAdapter adapter = new CarVersionAdapter(mContext, bean.getNames(), datas -> { });
                list.setAdapter(adapter);
                AlertDialog dialog = new AlertDialog.Builder(mContext).setTitle(R.string.car_version).setView(list).show();
                adapter.setOnCarBrandClickListener((position, item) -> {
                    year = item.getName();
                    yearId = item.getId();
                    tvCarVersion.setText(year);
                    dialog.dismiss();
                });
            }

            @Override
            public void onFail(int errorCode, String msg, String body) {
                ToastHelper.showToast(msg);
            }
        });
    }

    private void bind() {
        // The checks run in picking order, so the toast names the first missing step: with brand
        // and type set but no year, the year message shows and nothing is sent.
        if (TextUtils.isEmpty(brand)) {
            ToastHelper.showToast(R.string.select_brand_first);
            return;
        }
        if (TextUtils.isEmpty(type)) {
            ToastHelper.showToast(R.string.select_type_first);
            return;
        }
        if (TextUtils.isEmpty(year)) {
            ToastHelper.showToast(R.string.select_year_first);
            return;
        }
        if (TextUtils.isEmpty(carNum)) {
            ToastHelper.showToast(R.string.car_num_input_tips);
            return;
        }
        // Step one made the connected device the current one.
        final String mac = SessionManager.getInstance().getLatestDeviceMac();
        final UserInfo userInfo = SessionManager.getInstance().getUserInfo();
        CarApi.bind(String.valueOf(userInfo.getId()), userInfo.getToken(), brand, brandId, type, typeId, year, yearId,
                carNum, "", mac, new AHttpCallBack() {
                    @Override
                    public void onStart() {
                        showLoadingDialog();
                    }

                    @Override
                    public void onSuccess(String data, String msg) {
                        // Remembers the bound MAC under a key made from the user's phone number as
                        // the last connected device, before the host is closed.
                        SPUtils.put(mContext, "lastconnectdevice" + userInfo.getPhone(), mac);
                        showSuccessDialog("您已成功绑定该设备");
                        // The result and isOK are set before onBackPressed, so the host and its
                        // caller see success as it closes.
                        mContext.setResult(Activity.RESULT_OK);
                        mContext.isOK = true;
                        mContext.onBackPressed();
                    }

                    @Override
                    public void onFail(int errorCode, String msg, String body) {
                        showFailedDialog(msg);
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or one that returns no data, leaves every field as it was.
        if (resultCode != Activity.RESULT_OK || data == null) return;
        switch (requestCode) {
            case REQUEST_BRAND:
                brand = data.getStringExtra("name");
                brandId = data.getIntExtra("id", 0);
                tvBrand.setText(brand);
                // A new brand invalidates the type and year chosen for the old one, so both are
                // cleared and bind will ask for them again.
                type = year = null;
                tvCarType.setText("");
                tvCarVersion.setText("");
                break;
            case REQUEST_TYPE:
                type = data.getStringExtra("cartype_name");
                typeId = data.getIntExtra("cartype_id", 0);
                tvCarType.setText(type);
                // A new type keeps the brand but drops the year, whose list depended on the old
                // type.
                year = null;
                tvCarVersion.setText("");
                break;
            case REQUEST_CAR_NUM:
                carNum = data.getStringExtra(NameChangeActivity.EXTRAS_NAME);
                tvCarNum.setText(carNum);
                break;
        }
    }
}
