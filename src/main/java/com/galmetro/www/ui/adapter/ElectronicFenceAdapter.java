/*
 * Shows electronic fence entries as one recycler list that mixes section titles and normal rows.
 * Each Rail's own getViewType picks its row kind. onCreateViewHolder inflates the title or fence
 * layout for that kind. bindData then fills a title with the name, or a fence row with the name
 * and an open or closed label.
 */
package com.galmetro.www.ui.adapter;

import android.view.ViewGroup;
import android.widget.TextView;

import com.galmetro.www.R;
import com.ixvavia.base.bean.Rail;
import com.ixvavia.library.recycler.BaseRecyclerAdapter;
import com.ixvavia.library.widget.QTextView;

import java.util.List;

public class ElectronicFenceAdapter extends BaseRecyclerAdapter<Rail, BaseRecyclerAdapter.ViewHolder> {


    public static final int VIEW_TYPE_NORMAL = 0;
    public static final int VIEW_TYPE_TITLE = 1;

    private int areaDataEndPosition;


    public ElectronicFenceAdapter(List<Rail> data) {
        super(data);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.adapter_fence;
    }

    @Override
    public BaseRecyclerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only view type 0 and view type 1 get a holder. Any other value returned by a Rail ends
        // in null.
        if (viewType == VIEW_TYPE_NORMAL) {
            return BaseRecyclerAdapter.ViewHolder.createViewHolder(parent.getContext(), getLayoutId(), parent, false);
        } else if (viewType == VIEW_TYPE_TITLE) {
            // Titles use their own layout, so bindData finds tv_title only in holders of this
            // type.
            return BaseRecyclerAdapter.ViewHolder.createViewHolder(parent.getContext(), R.layout.adapter_fence_title, parent, false);
        } else {
            return null;

        }
    }

    public void setAreaDataEndPosition(int areaDataEndPosition){
        this.areaDataEndPosition=areaDataEndPosition;
    }

    @Override
    public int getItemViewType(int position) {
        // The row kind comes from the data itself, so titles and fence rows can sit in any order
        // in the list.
        return data.get(position).getViewType();
    }

    @Override
    protected void bindData(ViewHolder holder, int i, Rail rail) {
        if (holder.getItemViewType() == VIEW_TYPE_TITLE) {
            TextView tv_title = (QTextView) holder.getView(R.id.tv_title);
            tv_title.setText(rail.getName());
        } else if (holder.getItemViewType() == VIEW_TYPE_NORMAL) {
            TextView tv_name = (QTextView) holder.getView(R.id.tv_name);
            TextView tv_state = (QTextView) holder.getView(R.id.tv_state);
            tv_name.setText(rail.getName());
            // Only a status of exactly 1 shows the open text. Every other value, 0 included, shows
            // closed.
            tv_state.setText(rail.getStatus() == 1 ? R.string.open_on : R.string.closed);
        }
    }
}
