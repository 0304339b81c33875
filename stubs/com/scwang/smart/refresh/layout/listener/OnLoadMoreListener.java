// Stand-in for SmartRefreshLayout's load-more listener (see layout/api/RefreshLayout.java).
package com.scwang.smart.refresh.layout.listener;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

public interface OnLoadMoreListener {
    void onLoadMore(RefreshLayout refreshLayout);
}
