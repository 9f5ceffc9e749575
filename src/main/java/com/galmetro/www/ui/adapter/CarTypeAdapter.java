/*
 * Lists car types under group titles, narrows them by a text query, and passes row taps to a
 * listener. The adapter and its inner filter share the datas field. The filter searches the list
 * it received on the first getFilter call. publishResults then points datas at the matches, tells
 * the CarTypeFilterListener and redraws. While binding, each row compares its title with the row
 * before it to decide whether to show a header. After filtering, headers are therefore worked out
 * again from the filtered list.
 */
package com.galmetro.www.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galmetro.www.R;
import com.ixvavia.base.bean.CarTypeBean;
import com.ixvavia.base.myinterface.CarTypeFilterListener;
import com.ixvavia.library.http.imageloader.ImageLoaderOptions;
import com.ixvavia.library.http.imageloader.ImageLoaderProxy;

import java.util.ArrayList;
import java.util.List;

public class CarTypeAdapter extends RecyclerView.Adapter<CarTypeAdapter.ViewHolder> implements Filterable {

    /**
     * The list on screen. The constructor copies the given items into it, while setDatas and the
     * filter replace it with another list object.
     */
    protected List<CarTypeBean.NamesBean.ListBean> datas = new ArrayList<>();
    protected Context context;
    protected LayoutInflater inflater;
    private MyFilter filter = null;
    private CarTypeFilterListener listener = null;
    private OnCarBrandClickListener onCarBrandClickListener;

    public CarTypeAdapter(Context context, List<CarTypeBean.NamesBean.ListBean> datas, CarTypeFilterListener listener) {
        this.context = context;
        // A null or empty input leaves datas as the empty list above, so getItemCount returns 0.
        if (datas != null && datas.size() > 0) {
            this.datas.clear();
            this.datas.addAll(datas);
        }
        this.listener = listener;
        inflater = LayoutInflater.from(context);
    }

    public interface OnCarBrandClickListener {
        void onClickCarBrandListener(int position, CarTypeBean.NamesBean.ListBean namesBean);
    }

    public List<CarTypeBean.NamesBean.ListBean> getDatas() {
        return datas;
    }

    @Override
    public Filter getFilter() {
        // The filter is built once, from whatever datas holds now. That list stays the search
        // source even after setDatas or a filter result has replaced datas.
        if (filter == null) {
            filter = new MyFilter(datas);
        }
        return filter;
    }

    @Override
    public int getItemCount() {
        return datas != null ? datas.size() : 0;
    }


    /**
     * Keeps the caller's list object, not a copy, and does not redraw. It returns this for
     * chaining.
     */
    public CarTypeAdapter setDatas(List<CarTypeBean.NamesBean.ListBean> datas) {
        this.datas = datas;
        return this;
    }

    public void setOnCarBrandClickListener(OnCarBrandClickListener onCarBrandClickListener) {
        this.onCarBrandClickListener = onCarBrandClickListener;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final CarTypeBean.NamesBean.ListBean item = datas.get(position);
        // A header shows only where a title group starts. Row 0 always shows one, and each later
        // row shows one only if its title differs from the row above. For example, titles A, A, B
        // show headers on rows 0 and 2 and hide it on row 1. Equal titles form one group only when
        // they are next to each other in datas.
        if (position == 0) {
            holder.tvTitle.setVisibility(View.VISIBLE);
            holder.tvTitle.setText(item.getTitle());
        } else if (position > 0) {
            // Reading position - 1 is in range here because position is at least 1.
            String beforeTitle = datas.get(position - 1).getTitle();
            if (item.getTitle().equals(beforeTitle)) {
                // Set to GONE explicitly, because a recycled holder may still show the header from
                // the row it bound before.
                holder.tvTitle.setVisibility(View.GONE);
            } else {
                holder.tvTitle.setVisibility(View.VISIBLE);
                holder.tvTitle.setText(item.getTitle());
            }
        }
        holder.tvCarName.setText(item.getName());
        // The listener field is read at click time. The position and item are the ones captured
        // when the row was bound.
        holder.llCarItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onCarBrandClickListener != null) {
                    onCarBrandClickListener.onClickCarBrandListener(position, item);
                }
            }
        });

        holder.tvTitle.setText(item.getTitle());
        // The default brand icon shows while the image loads and stays if loading fails.
        ImageLoaderOptions options = new ImageLoaderOptions.Builder()
                .placeHolder(R.drawable.icon_default_car_brand)
                .errorDrawable(R.drawable.icon_default_car_brand).build();
        ImageLoaderProxy.getInstance().showImage(holder.ivCarLogo, item.getImage_url(), options);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.item_car_type, parent, false));
    }


    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_car_logo)
        ImageView ivCarLogo;
        @BindView(R.id.tv_car_name)
        TextView tvCarName;
        @BindView(R.id.ll_car_item)
        LinearLayout llCarItem;
        @BindView(R.id.tv_title)
        TextView tvTitle;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    class MyFilter extends Filter {

        private List<CarTypeBean.NamesBean.ListBean> original = new ArrayList<>();

        /**
         * This is the same list object datas held when the filter was made, not a copy.
         */
        public MyFilter(List<CarTypeBean.NamesBean.ListBean> datas) {
            this.original = datas;
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            // A null or empty query returns the whole source list itself, so every type and every
            // header shows again.
            if (TextUtils.isEmpty(constraint)) {
                results.values = original;
                results.count = original.size();
            } else {
                List<CarTypeBean.NamesBean.ListBean> mList = new ArrayList<>();
                for (CarTypeBean.NamesBean.ListBean item : original) {
                    // The constraint is trimmed; both sides are lowercased, so "A4L" matches "a4".
                    if (item.getName().toLowerCase().contains(constraint.toString().trim().toLowerCase())) {
                        mList.add(item);
                    }
                }
                results.values = mList;
                results.count = mList.size();
            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Android runs this on the main thread after performFiltering finishes. Headers are
            // then worked out from this list at the next bind, so the first match of each title
            // gets one.
            datas = (List<CarTypeBean.NamesBean.ListBean>) results.values;
            // The listener gets the very list object the adapter now displays.
            if (listener != null) listener.getFilterData(datas);
            notifyDataSetChanged();
        }
    }

}
