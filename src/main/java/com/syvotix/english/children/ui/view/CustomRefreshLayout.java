/*
 * A SmartRefreshLayout subclass that installs its own header and footer, each inflated from a
 * layout and wrapped for the library. It keeps each one's text view in step with the refresh
 * state. Both constructors call init, so the header and footer exist before any state change
 * arrives. notifyStateChanged lets the library handle the state first and then writes a status
 * string. Pull-down states change the header and pull-up states change the footer.
 */
package com.syvotix.english.children.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.syvotix.english.children.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.impl.RefreshFooterWrapper;
import com.scwang.smartrefresh.layout.impl.RefreshHeaderWrapper;

public class CustomRefreshLayout extends SmartRefreshLayout {
    private TextView tvHeader;
    private TextView tvFooter;

    public CustomRefreshLayout(Context context) {
        super(context);
        init();
    }

    public CustomRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Keeps the text views in fields so notifyStateChanged can update them without looking them up
     * again.
     */
    private void init() {
        View headerView = View.inflate(getContext(), R.layout.view_refresh, null);
        tvHeader = headerView.findViewById(R.id.view_refresh_text);
        setRefreshHeader(new RefreshHeaderWrapper(headerView));

        View footerView = View.inflate(getContext(), R.layout.view_loadmore, null);
        tvFooter = footerView.findViewById(R.id.view_load_text);
        setRefreshFooter(new RefreshFooterWrapper(footerView));
    }

    @Override
    protected void notifyStateChanged(RefreshState state) {
        // The library's own handling runs first; the text change only mirrors the new state.
        super.notifyStateChanged(state);
        switch (state) {
            // None leaves both texts as they were, so the last status stays until the next state.
            case None:
                break;
            case PullDownToRefresh:
                tvHeader.setText("下拉刷新......");
                break;
            case PullDownCanceled:
                tvHeader.setText("取消刷新......");
                break;
            case ReleaseToRefresh:
                tvHeader.setText("松开刷新......");
                break;
            case Refreshing:
                tvHeader.setText("正在刷新......");
                break;
            case RefreshFinish:
                tvHeader.setText("刷新完成......");
                break;
            case PullUpToLoad:
                tvFooter.setText("上拉加载......");
                break;
            case PullUpCanceled:
                tvFooter.setText("取消加载......");
                break;
            case ReleaseToLoad:
                tvFooter.setText("松开加载......");
                break;
            case Loading:
                tvFooter.setText("正在加载......");
                break;
            // States not listed in the switch also leave both texts unchanged.
            case LoadFinish:
                tvFooter.setText("加载完成......");
        }
    }
}
