/*
 * Lists scanned Bluetooth devices with name, MAC and a four-level signal icon, and marks one
 * chosen row. setSelectBle moves the mark by refreshing the old and new rows, so bindItem redraws
 * both against the updated index.
 */
package com.galmetro.www.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmetro.www.R;
import com.ixvavia.base.bean.MyBlueToothDevice;
import com.ixvavia.library.recycler.BaseRecyclerAdapter;
import com.ixvavia.library.widget.QTextView;

import java.util.List;

public class ScanDeviceAdapter extends BaseRecyclerAdapter<MyBlueToothDevice, BaseRecyclerAdapter.ViewHolder> {

    /**
     * Position of the marked row; -1 means no row is marked.
     */
    private int selectBle = -1;

    public ScanDeviceAdapter(List<MyBlueToothDevice> datas) {
        super(datas);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.adapter_scan_ble;
    }

    public void setSelectBle(int selectBle) {
        // Both refreshes are queued before the field changes, but the rebind runs later, when
        // selectBle already holds the new value, so the old row unmarks and the new one marks.
        notifyItemChanged(this.selectBle);
        notifyItemChanged(selectBle);
        this.selectBle = selectBle;
    }

    @Override
    protected void bindItem(ViewHolder viewHolder, int position, MyBlueToothDevice myBlueToothDevice) {
        QTextView tvConnectName = viewHolder.getView(R.id.tv_connect_name);
        QTextView tv_mac = viewHolder.getView(R.id.tv_mac);
        QTextView tvConnectState = viewHolder.getView(R.id.tv_connect_state);
        ImageView ivSignal = viewHolder.getView(R.id.iv_single);
        tvConnectName.setText(myBlueToothDevice.getName());
        tv_mac.setText(myBlueToothDevice.getMac());
        if(selectBle==position){
            tvConnectName.setSelected(true);
            tvConnectState.setVisibility(View.VISIBLE);
        }else{
            tvConnectName.setSelected(false);
            tvConnectState.setVisibility(View.GONE);
        }
        //信号强度
        int rssi = myBlueToothDevice.getRssi();
        // Bands by RSSI in dBm: 0 down to -55 gives icon_sig_1, below -55 down to -75 icon_sig_2,
        // and below -75 down to -95 icon_sig_3. Anything else, including positive values or
        // readings below -95, gives icon_sig_4. For example, -60 falls in the second band.
        if (rssi >= -55 && rssi <= 0) {
            ivSignal.setImageResource(R.drawable.icon_sig_1);
        } else if (rssi >= -75 && rssi < -55) {
            ivSignal.setImageResource(R.drawable.icon_sig_2);
        } else if (rssi >= -95 && rssi < -75) {
            ivSignal.setImageResource(R.drawable.icon_sig_3);
        } else {
            ivSignal.setImageResource(R.drawable.icon_sig_4);
        }
    }
}
