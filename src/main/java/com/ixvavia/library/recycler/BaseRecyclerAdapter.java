/*
 * RecyclerView adapter over a caller-owned list: onCreateViewHolder inflates the first non-zero
 * layout from three hooks, and onBindViewHolder runs all three bind hooks, then sets the item
 * click listener. ViewHolder caches findViewById results per id. A subclass normally overrides one
 * layout hook and its matching bind hook, since the others do nothing by default.
 */
package com.ixvavia.library.recycler;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * 通用列表适配器。子类用三组钩子之一给出条目布局和绑定：
 * getLayoutId/bindData、getLayoutRes/bindItem、getItemLayoutId/convert。
 */
public class BaseRecyclerAdapter<T, VH extends BaseRecyclerAdapter.ViewHolder> extends RecyclerView.Adapter<VH> {
    /**
     * The caller's list itself, not a copy; changes reach the RecyclerView only after a notify
     * call.
     */
    protected List<T> data;
    private OnItemClickListener onItemClickListener;

    public BaseRecyclerAdapter(List<T> data) {
        this.data = data;
    }

    public List<T> getData() {
        return data;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    protected int getLayoutId() {
        return 0;
    }

    protected int getLayoutRes() {
        return 0;
    }

    protected int getItemLayoutId() {
        return 0;
    }

    protected void bindData(ViewHolder holder, int position, T item) {
    }

    protected void bindItem(ViewHolder holder, int position, T item) {
    }

    protected void convert(ViewHolder helper, int position, T item) {
    }

    @SuppressWarnings("unchecked")
    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        int layoutId = getLayoutId();
        if (layoutId == 0) layoutId = getLayoutRes();
        // Example: getLayoutId 0 and getLayoutRes R.layout.item inflates item; if all three return
        // 0, inflation fails with a resource error.
        if (layoutId == 0) layoutId = getItemLayoutId();
        // Unchecked cast of a plain ViewHolder, so VH must be that class unless a subclass
        // overrides this method.
        return (VH) ViewHolder.createViewHolder(parent.getContext(), layoutId, parent, false);
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        T item = data.get(position);
        bindData(holder, position, item);
        bindItem(holder, position, item);
        // All three hooks run on every bind, in this order.
        convert(holder, position, item);
        holder.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                // The position is read at click time, since items may have moved after binding; it
                // is NO_POSITION (-1) for a removed item.
                onItemClickListener.onItemClick(v, holder.getAdapterPosition(), holder.getItemViewType());
            }
        });
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position, int viewType);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private final SparseArray<View> views = new SparseArray<>();

        public ViewHolder(View itemView) {
            super(itemView);
        }

        public static ViewHolder createViewHolder(Context context, int layoutId, ViewGroup parent, boolean attachToRoot) {
            return new ViewHolder(LayoutInflater.from(context).inflate(layoutId, parent, attachToRoot));
        }

        @SuppressWarnings("unchecked")
        public <V extends View> V getView(int id) {
            View view = views.get(id);
            if (view == null) {
                view = itemView.findViewById(id);
                // An id that is not found is stored as null, so it is looked up again on the next
                // call.
                views.put(id, view);
            }
            return (V) view;
        }
    }
}
