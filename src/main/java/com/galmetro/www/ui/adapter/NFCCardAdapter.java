/*
 * Shows each NFC card's key_name in a list row and forwards taps on the row's delete icon to an
 * optional OnDeleteClick callback, passing that row's position. The callback field is read at
 * click time, so a callback set after the rows are bound still receives taps.
 */
package com.galmetro.www.ui.adapter;

import android.view.View;

import com.galmetro.www.R;
import com.ixvavia.base.bean.NFCCard;
import com.ixvavia.library.recycler.BaseRecyclerAdapter;
import com.ixvavia.library.widget.QTextView;

import java.util.List;

public class NFCCardAdapter extends BaseRecyclerAdapter<NFCCard, BaseRecyclerAdapter.ViewHolder> {

    private OnDeleteClick onDeleteClick;

    public NFCCardAdapter(List<NFCCard> datas) {
        super(datas);
    }

    public OnDeleteClick getOnDeleteClick() {
        return onDeleteClick;
    }

    public void setOnDeleteClick(OnDeleteClick onDeleteClick) {
        this.onDeleteClick = onDeleteClick;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.adapter_nfc_card;
    }

    @Override
    protected void bindItem(ViewHolder viewHolder, int position, NFCCard nfcCard) {
        View ivDelete = viewHolder.getView(R.id.iv_delete);
        QTextView tvName = viewHolder.getView(R.id.tv_name);
        tvName.setText(nfcCard.key_name);
        // A new listener is attached on every bind and replaces the one left on a recycled row, so
        // the position reported is the one this row was last bound with.
        ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onDeleteClick != null) onDeleteClick.onDeleteClick(position);
            }
        });
    }

    /**
     * Receiver for delete taps; the int is the adapter position of the tapped row.
     */
    public interface OnDeleteClick {
        void onDeleteClick(int position);
    }
}
