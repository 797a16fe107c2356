// Stand-in for SmartRefreshLayout 1.0 (com.scwang.smartrefresh.layout): refresh and load-more callbacks, 1.0 names.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnRefreshLoadmoreListener {
    void onRefresh(RefreshLayout refreshLayout);

    void onLoadmore(RefreshLayout refreshLayout);
}
