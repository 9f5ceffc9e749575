/*
 * Shows a searchable list of car types for one brand and returns the chosen type to the caller.
 * The brand title and id are read from intent extras whose keys come from string resources, and
 * the id is sent with the network request. The grouped response is flattened into one list in
 * which each entry carries its group's name as a title. The adapter is created only after data
 * arrives, typed text filters it, and tapping an entry returns its name and id with RESULT_OK.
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
import com.galmetro.www.ui.adapter.CarTypeAdapter;
import com.google.gson.Gson;
import com.ixvavia.base.bean.CarTypeBean;
import com.ixvavia.base.myinterface.CarTypeFilterListener;
import com.ixvavia.base.newapi.CarApi;
import com.ixvavia.base.utils.SessionManager;
import com.ixvavia.library.base.LibraryActivity;
import com.ixvavia.library.http.AHttpCallBack;
import com.ixvavia.library.widget.QTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择车辆的类型
 */
public class SelectCarTypeActivity extends LibraryActivity implements View.OnClickListener {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    QTextView tvTitle;
    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.rv_data)
    RecyclerView rvData;
    private Intent intent;
    private CarTypeAdapter carTypeAdapter;

    /**
     * The brand id from the intent is -1 when the extra is absent, and it is sent to the request
     * unchanged.
     */
    private int id;


    private void getDataFromNet() {
        // The user type is chosen the same way as on the brand screen: the session value when
        // logged in, otherwise 0.
        CarApi.getCarType(SessionManager.getInstance().isLogin() ?SessionManager.getInstance().getUserInfo().getUserType():0,id,new AHttpCallBack() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String result, String msg) {
                CarTypeBean carTypeBean = new Gson().fromJson(result, CarTypeBean.class);
                //新建一个entity来接收，每一组得内容
                List<CarTypeBean.NamesBean.ListBean> dataList = new ArrayList<>();
                dataList.clear();
                if (carTypeBean.getNames() != null && carTypeBean.getNames().size() > 0) {
                    // Example: groups [{A: [x, y]}, {B: [z]}] become [x titled A, y titled A, z
                    // titled B]. Groups whose list is null or empty add nothing.
                    for (int i = 0; i < carTypeBean.getNames().size(); i++) {
                        if (carTypeBean.getNames().get(i).getList()!=null&& carTypeBean.getNames().get(i).getList().size()>0){
                            for (int j = 0; j < carTypeBean.getNames().get(i).getList().size(); j++) {
                                // Each entry is a new object holding the item's name, id and image
                                // url, with the title taken from its enclosing group's name.
                                CarTypeBean.NamesBean.ListBean listBean = new CarTypeBean.NamesBean.ListBean();
                                listBean.setName(carTypeBean.getNames().get(i).getList().get(j).getName());
                                listBean.setId(carTypeBean.getNames().get(i).getList().get(j).getId());
                                listBean.setImage_url(carTypeBean.getNames().get(i).getList().get(j).getImage_url());
                                listBean.setTitle(carTypeBean.getNames().get(i).getName());
                                dataList.add(listBean);
                            }
                        }
                    }
                    // This runs whenever there are any groups at all, so groups that all have
                    // empty lists still produce an adapter with an empty list.
                    setData(dataList);
                }
            }

            @Override
            public void onFail(int errorNo, String strMsg, String rawResponse) {

            }
        });


    }

    private void initData() {
        intent = getIntent();
        // The extra keys are resolved from string resources, so the launching screen must use the
        // same resource strings.
        String title = intent.getStringExtra(getResources().getString(R.string.car_brand_intent));
        id = intent.getIntExtra(getResources().getString(R.string.car_brand_id_intent), -1);
        tvTitle.setText(title);
    }

    private void initListener() {
        ivBack.setOnClickListener(this);

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Text typed before the response arrives is ignored, because the adapter does not
                // exist yet.
                if (carTypeAdapter != null) {
                    carTypeAdapter.getFilter().filter(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    @Override
    public int getLayoutId() {
        // This screen reuses the brand screen's layout, so both screens bind the same view ids.
        return R.layout.activity_select_brand;
    }

    private void setData(final List<CarTypeBean.NamesBean.ListBean> listBeans) {
        carTypeAdapter = new CarTypeAdapter(this, listBeans, new CarTypeFilterListener() {
            @Override
            public void getFilterData(List<CarTypeBean.NamesBean.ListBean> datas) {

            }
        });
        rvData.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rvData.setAdapter(carTypeAdapter);

        carTypeAdapter.setOnCarBrandClickListener(new CarTypeAdapter.OnCarBrandClickListener() {
            @Override
            public void onClickCarBrandListener(int position, CarTypeBean.NamesBean.ListBean bean) {
                // The result keys here are "cartype_name" and "cartype_id", unlike the brand
                // screen's "name" and "id".
                intent.putExtra("cartype_name",bean.getName());
                intent.putExtra("cartype_id",bean.getId());
                setResult(RESULT_OK,intent);
                finish();
            }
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
