package com.valrira.student.view.refreshview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;

import com.valrira.student.view.PullToRefreshView;

/**
 * Pull-to-refresh layout that also loads more: pulling down asks the listener to refresh, and
 * pulling up at the end of the content (or, with auto load-more, scrolling to the end) asks it to
 * load more. stopRefresh and stopLoadMore end each load; setLoadComplete(true) stops loading more.
 * An XRefreshViewFooter in the content's adapter shows the load-more state.
 */
public class XRefreshView extends PullToRefreshView implements PullToRefreshView.OnHeaderRefreshListener,
        PullToRefreshView.OnFooterRefreshListener, ViewTreeObserver.OnScrollChangedListener {

    /**
     * Receives the refresh and load-more requests; override the ones needed.
     */
    public static class XRefreshViewListener {
        public void onRefresh(boolean isPullDown) {
        }

        public void onLoadMore(boolean isSilence) {
        }
    }

    private XRefreshViewListener listener;
    private XRefreshViewFooter footerView;
    private boolean pullLoadEnable = true;
    private boolean autoLoadMore = true;
    private boolean silenceLoadMore;
    private boolean loadComplete;
    private boolean releaseToLoadMore = true;
    private boolean recyclerViewPullUp = true;
    private boolean pullUpWhenLoadCompleted;
    private boolean atEnd;

    public XRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnHeaderRefreshListener(this);
        setOnFooterRefreshListener(this);
    }

    public void setXRefreshViewListener(XRefreshViewListener listener) {
        this.listener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        setEnablePullTorefresh(enable);
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
    }

    /**
     * With auto load-more, scrolling to the end of the content loads more without a pull.
     */
    public void setAutoLoadMore(boolean autoLoadMore) {
        this.autoLoadMore = autoLoadMore;
    }

    /**
     * A silent load-more keeps the footer out of sight.
     */
    public void setSilenceLoadMore(boolean silenceLoadMore) {
        this.silenceLoadMore = silenceLoadMore;
    }

    /**
     * Starts a refresh as soon as the view is laid out.
     */
    public void setAutoRefresh(boolean autoRefresh) {
        if (autoRefresh) {
            post(new Runnable() {
                @Override
                public void run() {
                    startHeaderRefresh();
                }
            });
        }
    }

    public void setMoveForHorizontal(boolean moveForHorizontal) {
        this.moveForHorizontal = moveForHorizontal;
    }

    /**
     * Without it, an upward pull loads as soon as it passes the footer height.
     */
    public void enableReleaseToLoadMore(boolean enable) {
        releaseToLoadMore = enable;
    }

    public void enableRecyclerViewPullUp(boolean enable) {
        recyclerViewPullUp = enable;
    }

    /**
     * Lets the content be pulled up after the last page, to show that there is no more.
     */
    public void enablePullUpWhenLoadCompleted(boolean enable) {
        pullUpWhenLoadCompleted = enable;
    }

    /**
     * true: there is nothing more to load.
     */
    public void setLoadComplete(boolean complete) {
        loadComplete = complete;
        stopLoadMore(true);
    }

    public void stopRefresh() {
        onHeaderRefreshComplete();
    }

    public void stopRefresh(long delayMillis) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                stopRefresh();
            }
        }, delayMillis);
    }

    /**
     * Ends a load-more; the footer hides in either case.
     */
    public void stopLoadMore(boolean hideFooter) {
        if (state == REFRESHING && getScrollY() >= 0) {
            onFooterRefreshComplete();
        }
        showFooterState(false);
    }

    void setFooterView(XRefreshViewFooter footerView) {
        this.footerView = footerView;
        showFooterState(false);
    }

    private void showFooterState(boolean loading) {
        if (footerView != null) {
            footerView.setState(loading, loadComplete);
        }
    }

    @Override
    protected boolean canPullUp() {
        return pullLoadEnable && (!loadComplete || pullUpWhenLoadCompleted)
                && (recyclerViewPullUp || !(getContentView() instanceof RecyclerView))
                && !getContentView().canScrollVertically(1);
    }

    @Override
    protected void reportPull(int distance) {
        super.reportPull(distance);
        if (!releaseToLoadMore && state == PULL_UP && distance >= barHeight) {
            startFooterRefresh();
        }
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        if (listener != null) {
            listener.onRefresh(true);
        }
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        if (loadComplete) {
            onFooterRefreshComplete();
            return;
        }
        showFooterState(true);
        if (listener != null) {
            listener.onLoadMore(silenceLoadMore);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnScrollChangedListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnScrollChangedListener(this);
        super.onDetachedFromWindow();
    }

    /**
     * Auto load-more: fires when scrolled content arrives at its end, once per arrival.
     */
    @Override
    public void onScrollChanged() {
        boolean end = getContentView().canScrollVertically(-1) && !getContentView().canScrollVertically(1);
        if (end && !atEnd && autoLoadMore && state == IDLE && !loadComplete && canPullUp()) {
            if (silenceLoadMore) {
                state = REFRESHING;
                onFooterRefresh(this);
            } else {
                startFooterRefresh();
            }
        }
        atEnd = end;
    }
}
