/*
 * Calls the LoadMoreListener once when the user scrolls down and the list cannot scroll any
 * further. It then holds off until setLoadMoreFinish clears the loading flag. Nothing fires while
 * swipe-to-load is off, while no listener is set, or while the wrapper reports loadComplete.
 */
package com.ixvavia.library.recycler;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 列表滑到底部时触发加载更多
 */
public class RecyclerLoadMoreHelper {
    private final RecyclerAdapterWrapper wrapper;
    private LoadMoreListener loadMoreListener;
    private boolean loading;
    private boolean swipeToLoadEnabled = true;

    public RecyclerLoadMoreHelper(RecyclerView recyclerView, RecyclerAdapterWrapper wrapper) {
        this.wrapper = wrapper;
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                // dy > 0 limits the trigger to downward scrolls, and canScrollVertically(1) being
                // false means the bottom has been reached.
                if (dy > 0 && !rv.canScrollVertically(1) && loadMoreListener != null
                        && swipeToLoadEnabled && !loading && !RecyclerLoadMoreHelper.this.wrapper.isLoadComplete()) {
                    // The flag is set before the listener runs, so scroll events during the load
                    // do not fire it again. Until setLoadMoreFinish is called, no further load is
                    // triggered.
                    loading = true;
                    loadMoreListener.onLoad();
                }
            }
        });
    }

    public void setLoadMoreListener(LoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    public void setLoadMoreFinish() {
        loading = false;
    }

    public void setSwipeToLoadEnabled(boolean enabled) {
        swipeToLoadEnabled = enabled;
    }

    public interface LoadMoreListener {
        void onLoad();
    }
}
