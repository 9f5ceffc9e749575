/*
 * Receives the brand entries that remain after a search filter runs.
 */
package com.ixvavia.base.myinterface;

import com.ixvavia.base.bean.CarBrandBean;

import java.util.List;

/**
 * 品牌搜索过滤结果回调。
 */
public interface FilterListener {
    void getFilterData(List<CarBrandBean.NamesBean> datas);
}
