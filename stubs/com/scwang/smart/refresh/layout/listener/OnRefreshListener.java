// Stand-in for SmartRefreshLayout's refresh listener (see layout/api/RefreshLayout.java).
package com.scwang.smart.refresh.layout.listener;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

public interface OnRefreshListener {
    void onRefresh(RefreshLayout refreshLayout);
}
