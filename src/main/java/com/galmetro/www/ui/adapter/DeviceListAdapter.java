/*
 * Each row shows a car's name and is selected when its MAC equals the session's current device
 * MAC. A tap is handed to the listener with its position and car. refresh replaces the whole list
 * and redraws.
 */
package com.galmetro.www.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galmetro.www.R;
import com.ixvavia.base.bean.UserCar;
import com.ixvavia.base.utils.SessionManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the car switcher under Home's title. The given list is copied, because the caller clears
 * its own list right after handing it over.
 */
public class DeviceListAdapter extends BaseAdapter {
    private final Context context;
    private final List<UserCar> datas = new ArrayList<>();
    private OnDeviceSelectListener onDeviceSelectListener;

    public interface OnDeviceSelectListener {
        void onSelect(int position, UserCar car);
    }

    public DeviceListAdapter(Context context, List<UserCar> datas) {
        this.context = context;
        refresh(datas);
    }

    /**
     * A null list empties the adapter rather than failing; either way notifyDataSetChanged redraws
     * every row.
     */
    public void refresh(List<UserCar> datas) {
        this.datas.clear();
        if (datas != null) this.datas.addAll(datas);
        notifyDataSetChanged();
    }

    public void setOnDeviceSelectListener(OnDeviceSelectListener listener) {
        this.onDeviceSelectListener = listener;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public UserCar getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_device_list, parent, false);
        }
        final UserCar car = datas.get(position);
        // The inflated layout's root is used as the TextView itself, so item_device_list must be a
        // bare TextView or this cast throws.
        TextView tvName = (TextView) convertView;
        tvName.setText(car.getName());
        // The current car is marked by its colour.
        tvName.setSelected(car.getMac() != null && car.getMac().equals(SessionManager.getInstance().getLatestDeviceMac()));
        // Set again on every bind because a recycled view still carries the listener of the row it
        // last showed; the lambda captures this row's position and car.
        convertView.setOnClickListener(v -> {
            if (onDeviceSelectListener != null) onDeviceSelectListener.onSelect(position, car);
        });
        return convertView;
    }
}
