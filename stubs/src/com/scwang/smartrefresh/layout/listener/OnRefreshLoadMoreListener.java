// Stand-in for SmartRefreshLayout 1.1 (com.scwang.smartrefresh.layout): refresh and load-more callbacks, 1.1 names.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnRefreshLoadMoreListener {
    void onRefresh(RefreshLayout refreshLayout);

    void onLoadMore(RefreshLayout refreshLayout);
}
