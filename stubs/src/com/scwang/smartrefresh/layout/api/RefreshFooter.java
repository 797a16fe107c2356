// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout): a footer shown below the content while pulling up.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

public interface RefreshFooter {
    /**
     * This stub has only getView; the library's footer is also told of state changes and of the
     * finish, which this layout never does.
     */
    View getView();
}
