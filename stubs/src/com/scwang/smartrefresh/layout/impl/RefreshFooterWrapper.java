// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout): turns any view into a load-more footer.
package com.scwang.smartrefresh.layout.impl;

import android.view.View;

import com.scwang.smartrefresh.layout.api.RefreshFooter;

public class RefreshFooterWrapper implements RefreshFooter {
    private final View mView;

    public RefreshFooterWrapper(View view) {
        mView = view;
    }

    @Override
    public View getView() {
        return mView;
    }
}
