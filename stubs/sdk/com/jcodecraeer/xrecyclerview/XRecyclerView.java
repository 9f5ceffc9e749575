// Stand-in for XRecyclerView (com.jcodecraeer.xrecyclerview; not served by a registry): a
// RecyclerView that calls onRefresh when the user pulls down from the top and onLoadMore when a
// scroll stops at the last item of a list longer than the view. It draws no header or footer; the progress styles are not shown.
package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

public class XRecyclerView extends RecyclerView {
    /** How far (dp) a pull from the top must go to refresh. */
    private static final int PULL_DP = 60;
    private LoadingListener loadingListener;
    private boolean refreshing, loadingMore;
    private float downY;

    public XRecyclerView(Context context) {
        super(context);
    }

    public XRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLoadingListener(LoadingListener listener) {
        loadingListener = listener;
    }

    public void setRefreshProgressStyle(int style) {
    }

    public void setLoadingMoreProgressStyle(int style) {
    }

    public void refreshComplete() {
        refreshing = false;
    }

    public void loadMoreComplete() {
        loadingMore = false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        }
        boolean atTop = !canScrollVertically(-1);
        boolean handled = super.dispatchTouchEvent(ev);
        if (ev.getActionMasked() == MotionEvent.ACTION_UP && atTop && loadingListener != null && !refreshing && !loadingMore
                && ev.getY() - downY > PULL_DP * getResources().getDisplayMetrics().density) {
            refreshing = true;
            loadingListener.onRefresh();
        }
        return handled;
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        Adapter adapter = getAdapter();
        if (state == SCROLL_STATE_IDLE && loadingListener != null && !refreshing && !loadingMore && adapter != null
                && adapter.getItemCount() > getChildCount() && getChildCount() > 0
                && getChildAdapterPosition(getChildAt(getChildCount() - 1)) >= adapter.getItemCount() - 1) {
            loadingMore = true;
            loadingListener.onLoadMore();
        }
    }

    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }
}
