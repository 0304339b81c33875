// Stand-in for SmartRefreshLayout (see api/RefreshLayout.java): a FrameLayout around the list that calls the
// refresh listener when the user pulls down from the top, and the load-more listener when they pull up at the end.
package com.scwang.smart.refresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    public interface ViewCreator {
        View create(Context context, RefreshLayout layout);
    }

    private static final float PULL_DISTANCE = 120f;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean refreshEnabled = true;
    private boolean loadMoreEnabled = true;
    private boolean noMoreData;
    private boolean busy;
    private float downY;

    public SmartRefreshLayout(Context context) {
        super(context);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Ignored; SmartRefreshLayout keeps the creator and builds each later layout's default header
     * (and footer, below) with it.
     */
    public static void setDefaultRefreshHeaderCreator(ViewCreator creator) {
    }

    public static void setDefaultRefreshFooterCreator(ViewCreator creator) {
    }

    /**
     * Never intercepts, so no drag or header shows as in the library; a 120-pixel pull just calls
     * the listener.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View content = getChildCount() > 0 ? getChildAt(0) : null;
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE && !busy && content != null) {
            float dy = ev.getY() - downY;
            if (dy > PULL_DISTANCE && !content.canScrollVertically(-1) && refreshEnabled && refreshListener != null) {
                busy = true;
                refreshListener.onRefresh(this);
            } else if (-dy > PULL_DISTANCE && !content.canScrollVertically(1) && loadMoreEnabled && !noMoreData
                    && loadMoreListener != null) {
                busy = true;
                loadMoreListener.onLoadMore(this);
            }
        }
        return false;
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setEnableRefresh(boolean enabled) {
        refreshEnabled = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        loadMoreEnabled = enabled;
        return this;
    }

    /**
     * Ignored, unlike the library, which then loads more by itself at the list's end.
     */
    @Override
    public RefreshLayout setEnableAutoLoadMore(boolean enabled) {
        return this;
    }

    @Override
    public RefreshLayout setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
        return this;
    }

    @Override
    public RefreshLayout setPrimaryColorsId(int... colorIds) {
        if (colorIds.length > 0) setBackgroundResource(colorIds[0]);
        return this;
    }

    @Override
    public RefreshLayout finishRefresh() {
        busy = false;
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        busy = false;
        return this;
    }
}
