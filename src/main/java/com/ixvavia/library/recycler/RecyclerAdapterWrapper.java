/*
 * Wraps a BaseRecyclerAdapter and, when showLoadMore is set, adds one footer row after its items.
 * The footer's spinner and text follow loadComplete. Item counts, view types, holder creation and
 * binding all go to the wrapped adapter, except at the footer position, which equals the inner
 * item count. The setters do not notify the RecyclerView, so the footer only changes the next time
 * it is bound.
 */
package com.ixvavia.library.recycler;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvavia.library.R;

/**
 * 在列表末尾加一个"加载更多"的条目
 */
public class RecyclerAdapterWrapper extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Integer.MAX_VALUE is the footer's view type. The wrapped adapter's own types must differ
     * from it, or their rows would be inflated as the footer.
     */
    private static final int TYPE_LOAD_MORE = Integer.MAX_VALUE;
    private final BaseRecyclerAdapter adapter;
    private boolean showLoadMore;
    private boolean loadComplete;

    public RecyclerAdapterWrapper(BaseRecyclerAdapter adapter) {
        this.adapter = adapter;
    }

    public void setShowLoadMore(boolean showLoadMore) {
        this.showLoadMore = showLoadMore;
    }

    /**
     * @param loadComplete true 表示没有更多数据
     */
    public void setLoadComplete(boolean loadComplete) {
        this.loadComplete = loadComplete;
    }

    public boolean isLoadComplete() {
        return loadComplete;
    }

    /**
     * The footer sits one past the last inner item: with 5 inner items it is position 5. While
     * showLoadMore is false, no position is the footer.
     */
    private boolean isLoadMoreItem(int position) {
        return showLoadMore && position == adapter.getItemCount();
    }

    @Override
    public int getItemCount() {
        // Adds a row only while the footer is shown: 5 inner items give 6 rows, or 5 with the
        // footer off.
        return adapter.getItemCount() + (showLoadMore ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        return isLoadMoreItem(position) ? TYPE_LOAD_MORE : adapter.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_LOAD_MORE) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.library_item_load_more, parent, false);
            return new RecyclerView.ViewHolder(view) {
            };
        }
        return adapter.onCreateViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (isLoadMoreItem(position)) {
            // While more data may come, the footer shows the spinner and the loading text. Once
            // loadComplete is true, the spinner is removed and the no-more text is shown instead.
            holder.itemView.findViewById(R.id.pb_load_more).setVisibility(loadComplete ? View.GONE : View.VISIBLE);
            ((TextView) holder.itemView.findViewById(R.id.tv_load_more)).setText(loadComplete ? R.string.library_no_more : R.string.library_loading);
            return;
        }
        // Every other holder was created by the wrapped adapter's onCreateViewHolder, so it goes
        // back to that adapter as its own holder type.
        adapter.onBindViewHolder((BaseRecyclerAdapter.ViewHolder) holder, position);
    }
}
