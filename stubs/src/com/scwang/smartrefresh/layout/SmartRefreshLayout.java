// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout): a layout around one content view that
// refreshes on a pull down and loads more on a pull up at the content's ends, with both the 1.0 and 1.1 method names.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    /** Distance to pull when the header or footer has no height of its own, in dp. */
    private static final int DEFAULT_TRIGGER_DP = 60;

    private View mHeaderView;
    private View mFooterView;
    private RefreshState mState = RefreshState.None;
    private boolean mEnableRefresh = true;
    private boolean mEnableLoadMore = true;
    private OnRefreshLoadMoreListener mListener;
    private OnRefreshLoadmoreListener mLoadmoreListener;

    private final int mTouchSlop;
    private float mDownY;
    private boolean mDragging;
    /** Offset of the content: above 0 while the header shows, below 0 while the footer shows. */
    private int mSpinner;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public SmartRefreshLayout setRefreshHeader(RefreshHeader header) {
        if (mHeaderView != null) removeView(mHeaderView);
        mHeaderView = header.getView();
        addView(mHeaderView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return this;
    }

    public SmartRefreshLayout setRefreshFooter(RefreshFooter footer) {
        if (mFooterView != null) removeView(mFooterView);
        mFooterView = footer.getView();
        addView(mFooterView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return this;
    }

    @Override
    public SmartRefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        mListener = listener;
        return this;
    }

    public SmartRefreshLayout setOnRefreshLoadmoreListener(OnRefreshLoadmoreListener listener) {
        mLoadmoreListener = listener;
        return this;
    }

    @Override
    public SmartRefreshLayout setEnableRefresh(boolean enabled) {
        mEnableRefresh = enabled;
        return this;
    }

    @Override
    public SmartRefreshLayout setEnableLoadMore(boolean enabled) {
        mEnableLoadMore = enabled;
        return this;
    }

    public SmartRefreshLayout setEnableLoadmore(boolean enabled) {
        return setEnableLoadMore(enabled);
    }

    @Override
    public RefreshState getState() {
        return mState;
    }

    /** Every state change passes through here; subclasses follow it after calling super. */
    protected void notifyStateChanged(RefreshState state) {
        mState = state;
    }

    /** Starts a refresh as if the user had pulled and released; false when refresh is off or busy. */
    public boolean autoRefresh() {
        if (!mEnableRefresh || mState != RefreshState.None) return false;
        // Here the header jumps open and the listeners run before this returns; the library first
        // animates the header open and calls onRefresh once it is open.
        startRefresh();
        return true;
    }

    /** Starts loading more as if the user had pulled up and released; false when load-more is off or busy. */
    public boolean autoLoadMore() {
        if (!mEnableLoadMore || mState != RefreshState.None) return false;
        // As with autoRefresh, the footer opens at once and onLoadMore runs before this returns.
        startLoadMore();
        return true;
    }

    @Override
    public SmartRefreshLayout finishRefresh() {
        if (mState == RefreshState.Refreshing) {
            notifyStateChanged(RefreshState.RefreshFinish);
            // The content snaps back at once here, where the library animates it back to rest.
            moveSpinner(0);
            notifyStateChanged(RefreshState.None);
        }
        return this;
    }

    @Override
    public SmartRefreshLayout finishLoadMore() {
        if (mState == RefreshState.Loading) {
            notifyStateChanged(RefreshState.LoadFinish);
            moveSpinner(0);
            notifyStateChanged(RefreshState.None);
        }
        return this;
    }

    public SmartRefreshLayout finishLoadMore(int delayed) {
        postDelayed(this::finishLoadMore, Math.max(0, delayed));
        return this;
    }

    public SmartRefreshLayout finishLoadmore() {
        return finishLoadMore();
    }

    public SmartRefreshLayout finishLoadmore(int delayed) {
        return finishLoadMore(delayed);
    }

    private void startRefresh() {
        moveSpinner(triggerHeight(mHeaderView));
        notifyStateChanged(RefreshState.Refreshing);
        if (mListener != null) mListener.onRefresh(this);
        if (mLoadmoreListener != null) mLoadmoreListener.onRefresh(this);
    }

    private void startLoadMore() {
        moveSpinner(-triggerHeight(mFooterView));
        notifyStateChanged(RefreshState.Loading);
        if (mListener != null) mListener.onLoadMore(this);
        if (mLoadmoreListener != null) mLoadmoreListener.onLoadmore(this);
    }

    private int triggerHeight(View view) {
        int height = view == null ? 0 : view.getMeasuredHeight();
        return height > 0 ? height : (int) (DEFAULT_TRIGGER_DP * getResources().getDisplayMetrics().density);
    }

    /** The view the layout wraps: the first child that is neither header nor footer. */
    private View contentView() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != mHeaderView && child != mFooterView) return child;
        }
        return null;
    }

    private void moveSpinner(int spinner) {
        mSpinner = spinner;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setTranslationY(spinner);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The header waits just above the top edge and the footer just below the bottom edge.
        int width = right - left;
        int height = bottom - top;
        if (mHeaderView != null) {
            mHeaderView.layout(0, -mHeaderView.getMeasuredHeight(), width, 0);
        }
        if (mFooterView != null) {
            mFooterView.layout(0, height, width, height + mFooterView.getMeasuredHeight());
        }
    }

    /** Whether a drag of dy (down is positive) starts a pull at this moment. */
    private boolean canStartPull(float dy) {
        if (mState != RefreshState.None || Math.abs(dy) <= mTouchSlop) return false;
        View content = contentView();
        if (dy > 0) return mEnableRefresh && (content == null || !content.canScrollVertically(-1));
        return mEnableLoadMore && (content == null || !content.canScrollVertically(1));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging && canStartPull(ev.getY() - mDownY)) {
                    mDragging = true;
                }
                break;
            default:
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                return isEnabled();
            case MotionEvent.ACTION_MOVE: {
                float dy = ev.getY() - mDownY;
                if (!mDragging && canStartPull(dy)) mDragging = true;
                if (mDragging) onDrag(dy);
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    onRelease();
                }
                return true;
            default:
                return mDragging;
        }
    }

    /** Follows the finger at half its distance and tells whether a release would trigger. */
    private void onDrag(float dy) {
        // Here the content moves a straight half of the finger distance; the library slows the
        // pull further with a damping curve as it passes the header height.
        int spinner = (int) (dy / 2);
        if (mSpinner >= 0 && spinner > 0 && mEnableRefresh) {
            moveSpinner(spinner);
            RefreshState state = spinner >= triggerHeight(mHeaderView)
                    ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh;
            if (state != mState) notifyStateChanged(state);
        } else if (mSpinner <= 0 && spinner < 0 && mEnableLoadMore) {
            moveSpinner(spinner);
            RefreshState state = -spinner >= triggerHeight(mFooterView)
                    ? RefreshState.ReleaseToLoad : RefreshState.PullUpToLoad;
            if (state != mState) notifyStateChanged(state);
        } else {
            moveSpinner(0);
        }
    }

    private void onRelease() {
        switch (mState) {
            case ReleaseToRefresh:
                startRefresh();
                break;
            case ReleaseToLoad:
                startLoadMore();
                break;
            case PullDownToRefresh:
                notifyStateChanged(RefreshState.PullDownCanceled);
                moveSpinner(0);
                notifyStateChanged(RefreshState.None);
                break;
            case PullUpToLoad:
                notifyStateChanged(RefreshState.PullUpCanceled);
                moveSpinner(0);
                notifyStateChanged(RefreshState.None);
                break;
            default:
                moveSpinner(0);
                break;
        }
    }
}
