/*
 * Shows a version list whose first row is a header and whose other rows each show one version with
 * its creation time. getItemViewType returns 0 for position 0 and 1 otherwise, onCreateViewHolder
 * picks the head or item layout from that, and bindItem fills the matching views. The caller-set
 * type field decides whether the header compares the installed version with the first entry or
 * only shows that entry's name.
 */
package com.galmetro.www.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmetro.www.R;
import com.galmetro.www.ui.activity.user.systemset.AppVersionActivity;
import com.ixvavia.base.bean.VersionList;
import com.ixvavia.library.recycler.BaseRecyclerAdapter;
import com.ixvavia.library.utils.ApplicationUtils;
import com.ixvavia.library.widget.QTextView;

import java.util.List;

public class VersionAdapter extends BaseRecyclerAdapter<VersionList, BaseRecyclerAdapter.ViewHolder> {

    /**
     * Header mode: 0, the default, shows the installed version, the update status and the latest
     * version; any other value shows only the first entry's name.
     */
    private int type;

    public VersionAdapter(List<VersionList> datas) {
        super(datas);
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.item_version;
    }

    @Override
    protected void bindItem(ViewHolder holder, int position, VersionList version) {
        if (holder.getItemViewType() == 0) {
            QTextView tvCurrentVersion = holder.getView(R.id.tv_current_version);
            QTextView versionStatus = holder.getView(R.id.tv_version_status);
            QTextView tvLatestVersion = holder.getView(R.id.tv_latest_version);
            QTextView tvVersionInduce = holder.getView(R.id.tv_version_induce);
            QTextView text = holder.getView(R.id.text);
            LinearLayout llLatestVersion = holder.getView(R.id.ll_latest_version);
            // The intro label hides when the header is the only row, e.g. a one-item list has no
            // version rows beneath it.
            tvVersionInduce.setVisibility(getItemCount() == 1 ? View.GONE : View.VISIBLE);
            if (type == 0) {
                llLatestVersion.setVisibility(View.VISIBLE);
                text.setVisibility(View.VISIBLE);
                tvCurrentVersion.setText(ApplicationUtils.getVersionName());
                // Status comes from AppVersionActivity.isNewVersion on the first entry's name: the
                // updated string when true, the go-to-update string otherwise.
                versionStatus.setText(AppVersionActivity.isNewVersion(version.getName()) ? R.string.updated : R.string.go_to_update);
                tvLatestVersion.setText(ApplicationUtils.getApp().getString(R.string.version) + " " + version.getName());
            } else {
                llLatestVersion.setVisibility(View.GONE);
                text.setVisibility(View.GONE);
                tvCurrentVersion.setText(version.getName());
            }
        } else if (holder.getItemViewType() == 1) {
            QTextView tvVersion = holder.getView(R.id.tv_version);
            QTextView tvUpdateTime = holder.getView(R.id.tv_update_time);
            tvVersion.setText(ApplicationUtils.getApp().getString(R.string.version) + " " + version.getName());
            tvUpdateTime.setText(version.getCreat_time());
            LinearLayout llBg = holder.getView(R.id.ll_bg);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType 1 uses getLayoutRes, the item layout; viewType 0 uses the head layout.
        if (viewType == 1) {
            return ViewHolder.createViewHolder(parent.getContext(), getLayoutRes(), parent, false);
        } else if (viewType == 0) {
            return ViewHolder.createViewHolder(parent.getContext(), R.layout.item_version_head, parent, false);
        }
        return null;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 0;
        } else {
            return 1;
        }
    }
}
