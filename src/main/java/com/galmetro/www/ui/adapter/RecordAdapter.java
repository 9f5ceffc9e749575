package com.galmetro.www.ui.adapter;

import android.widget.TextView;

import com.galmetro.www.R;
import com.ixvavia.base.bean.RecordBean;
import com.ixvavia.library.recycler.BaseRecyclerAdapter;

import java.util.List;

/**
 * Rows of the operation records: the entry's text and its time. It keeps the caller's list, which
 * OptionRecordActivity refills in place and then notifies.
 */
public class RecordAdapter extends BaseRecyclerAdapter<RecordBean.LogBean, BaseRecyclerAdapter.ViewHolder> {

    public RecordAdapter(List<RecordBean.LogBean> datas) {
        super(datas);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.adapter_record;
    }

    @Override
    protected void bindItem(ViewHolder viewHolder, int position, RecordBean.LogBean logBean) {
        TextView tvContent = viewHolder.getView(R.id.tv_content);
        TextView tvTime = viewHolder.getView(R.id.tv_time);
        tvContent.setText(logBean.getContent());
        tvTime.setText(logBean.getCreateTime());
    }
}
