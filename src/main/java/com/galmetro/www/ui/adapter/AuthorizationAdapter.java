/*
 * Shows one row per authorized person in a recycler list; BaseRecyclerAdapter inflates the single
 * row layout and calls bindData for each item. Each row gets the user's name, a start-to-end time
 * range, and an icon and phone number chosen by the permission type.
 */
package com.galmetro.www.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmetro.www.R;
import com.ixvavia.base.bean.AuthPerson;
import com.ixvavia.library.recycler.BaseRecyclerAdapter;
import com.ixvavia.library.widget.QTextView;

import java.util.List;

public class AuthorizationAdapter extends BaseRecyclerAdapter<AuthPerson, BaseRecyclerAdapter.ViewHolder> {

    public AuthorizationAdapter(List<AuthPerson> data) {
        super(data);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.adapter_auth_item;
    }

    @Override
    protected void bindData(ViewHolder holder, int i, AuthPerson authPerson) {
        // This is set to visible on every bind, whatever the permission type, so rows that are not
        // of the phone type still show this block, with an empty phone.
        holder.getView(R.id.ll_auth_mobile).setVisibility(View.VISIBLE);
        ImageView iv_head = holder.getView(R.id.iv_head);
        TextView tv_name = (QTextView) holder.getView(R.id.tv_name);
        TextView tv_time = (QTextView) holder.getView(R.id.tv_time);
        TextView tv_phone = (QTextView) holder.getView(R.id.tv_phone);
        tv_name.setText(authPerson.getUserName());
        String startTime = authPerson.getStartTime(),endTime=authPerson.getEndTime();
        // Each time keeps only its first 10 characters, and only when it has at least 10. For
        // example, a 19-character string is cut to 10. Shorter strings pass through unchanged, and
        // a null time prints as "null" through String.format.
        if (startTime!=null&&startTime.length()>=10)startTime=startTime.substring(0,10);
        if (endTime!=null&&endTime.length()>=10)endTime=endTime.substring(0,10);
        tv_time.setText(String.format("时间期限:%s至%s",startTime,endTime));
        // Only the exact type "phone" fills in the phone number. Every other type gets the other
        // icon and an empty phone.
        if ("phone".equals(authPerson.getPermissionType())) {
            iv_head.setImageResource(R.drawable.icon_auth_phone);
            tv_phone.setText(authPerson.getPhone());
        } else {
            iv_head.setImageResource(R.drawable.icon_auth_wx);
            tv_phone.setText("");
        }

    }
}
