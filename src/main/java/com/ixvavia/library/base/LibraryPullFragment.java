/*
 * Fragment counterpart of the paged list activity: a pull-down resets page to 1, reaching the end
 * increments it, and both call loadData. The subclass passes each page's items to
 * onDataLoadFinish, which clears the list on page 1, appends the items, sets the end-of-list state
 * from a page size of 20 and stops the active indicator.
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
public abstract class LibraryPullFragment extends LibraryFragment {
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
        // getContext() returns the attached context, which is available because initView runs from
        // onCreateView.
        return new LinearLayoutManager(getContext());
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
        // A root view reused from the back stack keeps its list, adapter, items and scroll
        // listener, so they are set up only once and page stays in step with the items shown.
        if (rv_list != null && adapter == null) {
            rv_list.setLayoutManager(createLayoutManager());
            adapter = createAdapter();
            if (adapter == null) {
                // A null adapter fails at once rather than at its first use.
                throw new NullPointerException("set adapter error, adapter == null");
            }
            wrapper = new RecyclerAdapterWrapper(adapter);
            rv_list.setAdapter(wrapper);
            recyclerLoadMoreHelper = new RecyclerLoadMoreHelper(rv_list, wrapper);
            recyclerLoadMoreHelper.setLoadMoreListener(new RecyclerLoadMoreHelper.LoadMoreListener() {
                @Override
                public void onLoad() {
                    // page is raised before loading, so loadData reads the number of the page to
                    // fetch.
                    page++;
                    loadData();
                }
            });
        }
        initData(savedInstanceState);
    }

    public void loadFinish() {
        // Page 1 means a pull-down refresh is active, so its spinner stops. Higher pages finish
        // the load-more instead.
        if (page == 1) {
            swr_refresh.setRefreshing(false);
        } else {
            recyclerLoadMoreHelper.setLoadMoreFinish();
        }
    }

    public void onDataLoadFinish(List data) {
        // A null list marks a failed load: the items already shown stay, swipe-to-load is switched
        // off and the indicator stops.
        if (data == null) {
            recyclerLoadMoreHelper.setSwipeToLoadEnabled(false);
            wrapper.setLoadComplete(false);
            loadFinish();
            wrapper.notifyDataSetChanged();
            return;
        }
        if (page == 1) {
            // Only a refresh replaces the items, and later pages append to them.
            adapter.getData().clear();
        }
        wrapper.setShowLoadMore(true);
        // Fewer than 20 items marks the last page. For example, 12 items ends the list, while 20
        // lets scrolling request more.
        wrapper.setLoadComplete(data.size() < 20);
        adapter.getData().addAll(data);
        recyclerLoadMoreHelper.setSwipeToLoadEnabled(data.size() > 0);

        loadFinish();
        wrapper.notifyDataSetChanged();
    }

    protected abstract void initData(Bundle savedInstanceState);

    @NotNull
    protected abstract BaseRecyclerAdapter createAdapter();

    protected abstract void loadData();
}
