// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout): turns any view into a refresh header.
package com.scwang.smartrefresh.layout.impl;

import android.view.View;

import com.scwang.smartrefresh.layout.api.RefreshHeader;

public class RefreshHeaderWrapper implements RefreshHeader {
    private final View mView;

    public RefreshHeaderWrapper(View view) {
        mView = view;
    }

    @Override
    public View getView() {
        return mView;
    }
}
