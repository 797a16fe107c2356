// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout): a header shown above the content while pulling down.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

public interface RefreshHeader {
    /**
     * This stub has only getView; the library's header is also told of state changes and of the
     * finish, which this layout never does.
     */
    View getView();
}
