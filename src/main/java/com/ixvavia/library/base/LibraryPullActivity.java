/*
 * Base list activity that pairs a swipe-to-refresh layout with a RecyclerView and tracks a page
 * number. A pull-down resets page to 1 and calls loadData, and scrolling to the end increments
 * page and calls loadData. The subclass hands each page's items to onDataLoadFinish, which
 * replaces or appends them, sets the end-of-list state and stops the active indicator.
 */
package com.ixvavia.library.base;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.ixvavia.library.R;
import com.ixvavia.library.recycler.BaseRecyclerAdapter;
import com.ixvavia.library.recycler.RecyclerAdapterWrapper;
import com.ixvavia.library.recycler.RecyclerLoadMoreHelper;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * 列表页面基类
 *
 */
public abstract class LibraryPullActivity extends LibraryActivity {
    @BindView(R.id.swr_refresh)
    protected SwipeRefreshLayout swr_refresh;
    @BindView(R.id.rv_list)
    protected RecyclerView rv_list;
    private RecyclerLoadMoreHelper recyclerLoadMoreHelper;
    private BaseRecyclerAdapter adapter;
    private RecyclerAdapterWrapper wrapper;
    //页码
    private int page = 1;

    public int getPage() {
        return page;
    }

    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(this);
    }

    public RecyclerLoadMoreHelper getRecyclerLoadMoreHelper() {
        return recyclerLoadMoreHelper;
    }

    public RecyclerView getRv_list() {
        return rv_list;
    }

    public SwipeRefreshLayout getSwr_refresh() {
        return swr_refresh;
    }

    public RecyclerAdapterWrapper getWrapper() {
        return wrapper;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        if (swr_refresh != null) {
            swr_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    page = 1;
                    loadData();
                }
            });
        }
        if (rv_list != null) {
            rv_list.setLayoutManager(createLayoutManager());
            adapter = createAdapter();
            // createAdapter must not return null, and a null fails here at once.
            if (adapter == null) {
                throw new NullPointerException("set adapter error, adapter == null");
            }
            // The wrapper, not the adapter, is set on the list, and it is the one that receives
            // change notifications.
            wrapper = new RecyclerAdapterWrapper(adapter);
            rv_list.setAdapter(wrapper);
            recyclerLoadMoreHelper = new RecyclerLoadMoreHelper(rv_list, wrapper);
            recyclerLoadMoreHelper.setLoadMoreListener(new RecyclerLoadMoreHelper.LoadMoreListener() {
                @Override
                public void onLoad() {
                    page++;
                    loadData();
                }
            });
        }
        initData(savedInstanceState);

    }

    public void loadFinish() {
        // page shows which indicator is active: 1 means a pull-down refresh, and anything higher
        // means a load-more.
        if (page == 1) {
            swr_refresh.setRefreshing(false);
        } else {
            recyclerLoadMoreHelper.setLoadMoreFinish();
        }
    }

    public void onDataLoadFinish(List data) {
        // A null list marks a failed load: the items stay, swipe-to-load is switched off and the
        // indicator stops.
        if (data == null) {
            recyclerLoadMoreHelper.setSwipeToLoadEnabled(false);
            wrapper.setLoadComplete(false);
            loadFinish();
            wrapper.notifyDataSetChanged();
            return;
        }
        if (page == 1) {
            adapter.getData().clear();
        }
        wrapper.setShowLoadMore(true);
        // A page with fewer than 20 items is taken as the last. For example, 20 items leaves more
        // to load, while 7 marks the list complete.
        wrapper.setLoadComplete(data.size() < 20);
        adapter.getData().addAll(data);
        // An empty page turns swipe-to-load off.
        recyclerLoadMoreHelper.setSwipeToLoadEnabled(data.size() > 0);

        loadFinish();
        wrapper.notifyDataSetChanged();
    }

    protected abstract void initData(Bundle savedInstanceState);

    @NotNull
    protected abstract BaseRecyclerAdapter createAdapter();

    protected abstract void loadData();
}
