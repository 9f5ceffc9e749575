/*
 * Lists car brands with a logo and a name, narrows them by a text query, and passes row taps to a
 * listener. The adapter and its inner filter share the datas field. The filter searches the list
 * it received on the first getFilter call. publishResults then points datas at the matches, hands
 * them to the FilterListener and redraws. Taps go to an optional OnCarBrandClickListener, with the
 * position and item captured when the row was bound.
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
import com.ixvavia.base.bean.CarBrandBean;
import com.ixvavia.base.myinterface.FilterListener;
import com.ixvavia.library.http.imageloader.ImageLoaderOptions;
import com.ixvavia.library.http.imageloader.ImageLoaderProxy;

import java.util.ArrayList;
import java.util.List;

public class CarBrandAdapter extends RecyclerView.Adapter<CarBrandAdapter.ViewHolder> implements Filterable {

    /**
     * The list on screen. The constructor copies the given items into it, while setDatas and the
     * filter replace it with another list object.
     */
    protected List<CarBrandBean.NamesBean> datas = new ArrayList<>();
    protected Context context;
    protected LayoutInflater inflater;
    private MyFilter filter = null;
    private FilterListener listener = null;
    private OnCarBrandClickListener onCarBrandClickListener;

    public CarBrandAdapter(Context context, List<CarBrandBean.NamesBean> datas, FilterListener listener) {
        this.context = context;
        // A null or empty input leaves datas as the empty list above, so getItemCount returns 0
        // instead of failing.
        if (datas != null && datas.size() > 0) {
            this.datas.clear();
            this.datas.addAll(datas);
        }
        this.listener = listener;
        inflater = LayoutInflater.from(context);
    }

    public interface OnCarBrandClickListener {
        void onClickCarBrandListener(int position, CarBrandBean.NamesBean namesBean);
    }

    public List<CarBrandBean.NamesBean> getDatas() {
        return datas;
    }

    @Override
    public Filter getFilter() {
        // The filter is built once, from whatever datas holds at this first call. That list stays
        // the search source for every later query, even after setDatas or a filter result has
        // replaced datas.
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
     * Keeps the caller's list object, not a copy, and does not redraw. It returns this so calls
     * can be chained.
     */
    public CarBrandAdapter setDatas(List<CarBrandBean.NamesBean> datas) {
        this.datas = datas;
        return this;
    }

    public void setOnCarBrandClickListener(OnCarBrandClickListener onCarBrandClickListener) {
        this.onCarBrandClickListener = onCarBrandClickListener;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final CarBrandBean.NamesBean item = datas.get(position);
        holder.tvCarName.setText(item.getName());
        // The listener field is read at click time, so a listener set after binding is still used.
        holder.llCarItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onCarBrandClickListener != null) {
                    onCarBrandClickListener.onClickCarBrandListener(position, item);
                }
            }
        });

        // The default brand icon shows while the logo loads and stays if loading fails.
        ImageLoaderOptions options = new ImageLoaderOptions.Builder()
                .placeHolder(R.drawable.icon_default_car_brand)
                .errorDrawable(R.drawable.icon_default_car_brand).build();
        ImageLoaderProxy.getInstance().showImage(holder.ivCarLogo, item.getImage_url(), options);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.item_car_brand, parent, false));
    }


    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_car_logo)
        ImageView ivCarLogo;
        @BindView(R.id.tv_car_name)
        TextView tvCarName;
        @BindView(R.id.ll_car_item)
        LinearLayout llCarItem;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    class MyFilter extends Filter {

        private List<CarBrandBean.NamesBean> original = new ArrayList<>();

        /**
         * This is the same list object datas held when the filter was made, not a copy.
         */
        public MyFilter(List<CarBrandBean.NamesBean> datas) {
            this.original = datas;
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            // A null or empty query returns the whole source list itself, with its size, so every
            // brand shows again.
            if (TextUtils.isEmpty(constraint)) {
                results.values = original;
                results.count = original.size();
            } else {
                List<CarBrandBean.NamesBean> mList = new ArrayList<>();
                for (CarBrandBean.NamesBean item : original) {
                    // The constraint is trimmed; both sides are lowercased, so "Ab" matches "ab".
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
            // Android runs this on the main thread after performFiltering finishes. datas now
            // points either to a new match list or to the source list itself.
            datas = (List<CarBrandBean.NamesBean>) results.values;
            // The listener gets the very list object the adapter now displays.
            if (listener != null) listener.getFilterData(datas);
            notifyDataSetChanged();
        }
    }

}
