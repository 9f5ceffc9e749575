/*
 * Shows a searchable list of car brands loaded from the network and returns the chosen brand to
 * the caller. initView reads the launching intent, requests the brand list and attaches a search
 * watcher. The adapter is created only when a non-empty list arrives, and the watcher passes the
 * typed text to the adapter's filter. Tapping a brand puts its name and id into the launching
 * intent and finishes with RESULT_OK.
 */
package com.galmetro.www.ui.activity.bind;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.galmetro.www.R;
import com.galmetro.www.ui.adapter.CarBrandAdapter;
import com.google.gson.Gson;
import com.ixvavia.base.bean.CarBrandBean;
import com.ixvavia.base.myinterface.FilterListener;
import com.ixvavia.base.newapi.CarApi;
import com.ixvavia.base.utils.SessionManager;
import com.ixvavia.library.base.LibraryActivity;
import com.ixvavia.library.http.AHttpCallBack;
import com.ixvavia.library.widget.QTextView;

import java.util.List;

/**
 * 选择汽车品牌的界面
 */
public class SelectBrandActivity extends LibraryActivity implements View.OnClickListener {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    QTextView tvTitle;
    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.rv_data)
    RecyclerView rvData;
    /**
     * The launching intent is reused as the result intent, so any extras it arrived with are
     * returned along with the brand.
     */
    private Intent intent;
    private CarBrandAdapter carBrandAdapter;

    private void getDataFromNet() {
        // The user type comes from the session when the user is logged in and is 0 otherwise. The
        // second argument is 0 here, where the car type screen passes a brand id.
        CarApi.getCarType(SessionManager.getInstance().isLogin() ?SessionManager.getInstance().getUserInfo().getUserType():0,0,new AHttpCallBack() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String result, String msg) {
                CarBrandBean bean = new Gson().fromJson(result, CarBrandBean.class);
                // A missing or empty list, like any failure, leaves the adapter null, so the list
                // stays blank and typing in the search box has no effect.
                if (bean.getNames()!=null&&bean.getNames().size()>0){
                    setData(bean.getNames());
                }
            }

            @Override
            public void onFail(int errorNo, String strMsg, String rawResponse) {

            }
        });


    }

    private void initData() {
        intent = getIntent();
        tvTitle.setText(R.string.car_brand);
    }

    private void initListener() {
        ivBack.setOnClickListener(this);

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The null check is needed because text can be typed before the network response
                // has created the adapter.
                if (carBrandAdapter != null) {
                    carBrandAdapter.getFilter().filter(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_select_brand;
    }

    /**
     * Each call builds a new adapter and layout manager and replaces whatever the list showed
     * before.
     */
    private void setData(final List<CarBrandBean.NamesBean> listBeans) {
        carBrandAdapter = new CarBrandAdapter(this, listBeans, new FilterListener() {
            @Override
            public void getFilterData(List<CarBrandBean.NamesBean> datas) {

            }
        });
        rvData.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rvData.setAdapter(carBrandAdapter);

        // The caller reads the result under the keys "name" and "id".
        carBrandAdapter.setOnCarBrandClickListener((position, bean) -> {
            intent.putExtra("name",bean.getName());
            intent.putExtra("id",bean.getId());
            setResult(RESULT_OK,intent);
            finish();
        });
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        initData();
        getDataFromNet();
        initListener();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
