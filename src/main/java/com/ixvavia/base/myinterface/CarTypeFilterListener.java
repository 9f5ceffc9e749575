/*
 * Receives the car-type list entries that remain after a search filter runs.
 */
package com.ixvavia.base.myinterface;

import com.ixvavia.base.bean.CarTypeBean;

import java.util.List;

/**
 * 车型搜索过滤结果回调。
 */
public interface CarTypeFilterListener {
    void getFilterData(List<CarTypeBean.NamesBean.ListBean> datas);
}
