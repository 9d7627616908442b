package com.eldero.android.platform.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 下拉刷新、上拉加载更多的 ListView。
 * 头部刷新视图作为第一个 HeaderView（所以数据项的 position 从 1 开始），加载更多视图作为 FooterView。
 */
public class SingleLayoutListView extends ListView implements AbsListView.OnScrollListener {

    public interface OnRefreshListener {
        void onRefresh();
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    private static final int STATE_DONE = 0;
    private static final int STATE_PULL = 1;
    private static final int STATE_RELEASE = 2;
    private static final int STATE_REFRESHING = 3;

    private final int refreshHeight;
    private final LinearLayout headerContent;
    private final ProgressBar headerPb;
    private final TextView headerTv;
    private final LinearLayout footerContent;
    private final ProgressBar footerPb;
    private final TextView footerTv;

    private boolean canRefresh;
    private boolean canLoadMore;
    private boolean autoLoadMore = true;
    private boolean moveToFirstItemAfterRefresh;
    private boolean doRefreshOnUIChanged;
    private boolean loadFailed;
    private boolean loadingMore;
    private int headState = STATE_DONE;
    private float startY = -1;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;

    public SingleLayoutListView(Context context) {
        this(context, null);
    }

    public SingleLayoutListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // This is 56dp in pixels. It is the pull distance needed to refresh, the height of the
        // refreshing header and the footer height. At density 3 it is 168px.
        refreshHeight = (int) (56 * getResources().getDisplayMetrics().density);

        LinearLayout header = new LinearLayout(context);
        headerContent = newRow(context);
        headerPb = newProgress(context);
        headerTv = new TextView(context);
        headerContent.addView(headerPb);
        headerContent.addView(headerTv);
        // The header content starts at height 0, so the header stays hidden until it is pulled or
        // a refresh starts.
        header.addView(headerContent, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        addHeaderView(header, null, false);
        setHeaderDividersEnabled(false);

        LinearLayout footer = new LinearLayout(context);
        footerContent = newRow(context);
        footerPb = newProgress(context);
        footerTv = new TextView(context);
        footerContent.addView(footerPb);
        footerContent.addView(footerTv);
        // Tapping the footer retries even after setLoadFailed(true). startLoadMore does not check
        // loadFailed.
        footerContent.setOnClickListener(v -> startLoadMore());
        footer.addView(footerContent, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, refreshHeight));
        addFooterView(footer, null, false);
        setFooterDividersEnabled(false);
        updateFooter();

        // The list registers itself for scroll-state callbacks, which drive auto load-more. A
        // later setOnScrollListener call replaces it.
        super.setOnScrollListener(this);
    }

    private static LinearLayout newRow(Context context) {
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER);
        return row;
    }

    private static ProgressBar newProgress(Context context) {
        ProgressBar pb = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        pb.setVisibility(GONE);
        return pb;
    }

    public void setCanRefresh(boolean canRefresh) {
        this.canRefresh = canRefresh;
    }

    public void setCanLoadMore(boolean canLoadMore) {
        this.canLoadMore = canLoadMore;
        updateFooter();
    }

    public void setAutoLoadMore(boolean autoLoadMore) {
        this.autoLoadMore = autoLoadMore;
    }

    public void setMoveToFirstItemAfterRefresh(boolean moveToFirstItemAfterRefresh) {
        this.moveToFirstItemAfterRefresh = moveToFirstItemAfterRefresh;
    }

    public void setDoRefreshOnUIChanged(boolean doRefreshOnUIChanged) {
        this.doRefreshOnUIChanged = doRefreshOnUIChanged;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.refreshListener = listener;
    }

    public void setOnLoadListener(OnLoadMoreListener listener) {
        this.loadMoreListener = listener;
    }

    /** true：上次加载更多没有拿到数据，不再自动加载，点击底部可重试 */
    public void setLoadFailed(boolean loadFailed) {
        this.loadFailed = loadFailed;
        updateFooter();
    }

    /** 代码触发刷新：显示刷新头部并回调 onRefresh */
    public void goRefresh() {
        // The header expands before the callback. If the listener calls onRefreshComplete
        // synchronously, the header collapses again at once.
        setHeadState(STATE_REFRESHING);
        if (refreshListener != null) {
            refreshListener.onRefresh();
        }
    }

    public void onRefreshComplete() {
        setHeadState(STATE_DONE);
        if (moveToFirstItemAfterRefresh) {
            // Position 0 is the refresh header row.
            setSelection(0);
        }
    }

    public void onLoadMoreComplete() {
        loadingMore = false;
        updateFooter();
    }

    private void startLoadMore() {
        // This guard stops a second load while one is running or a refresh is in progress. Taps
        // and scroll-idle events can both call it repeatedly.
        if (!canLoadMore || loadingMore || headState == STATE_REFRESHING || loadMoreListener == null) {
            return;
        }
        // The flag is set before the callback, so a re-entrant call is ignored. Only
        // onLoadMoreComplete clears it.
        loadingMore = true;
        updateFooter();
        loadMoreListener.onLoadMore();
    }

    private void updateFooter() {
        footerContent.setVisibility(canLoadMore ? VISIBLE : GONE);
        footerPb.setVisibility(loadingMore ? VISIBLE : GONE);
        // Loading text wins over the failed text when both flags are set.
        footerTv.setText(loadingMore ? "正在加载..." : loadFailed ? "没有更多了，点击重试" : "点击加载更多");
    }

    private void setHeadState(int state) {
        headState = state;
        headerPb.setVisibility(state == STATE_REFRESHING ? VISIBLE : GONE);
        headerTv.setText(state == STATE_RELEASE ? "松开刷新" : state == STATE_REFRESHING ? "正在刷新..." : "下拉刷新");
        // PULL and RELEASE leave the height alone; the touch handler sets it from the drag
        // distance.
        if (state == STATE_REFRESHING) {
            setHeaderHeight(refreshHeight);
        } else if (state == STATE_DONE) {
            setHeaderHeight(0);
        }
    }

    private void setHeaderHeight(int height) {
        ViewGroup.LayoutParams lp = headerContent.getLayoutParams();
        lp.height = Math.max(height, 0);
        headerContent.setLayoutParams(lp);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Pull tracking is off while refreshing, but touches still reach the list below.
        if (canRefresh && headState != STATE_REFRESHING) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // startY of -1 means the gesture is not being tracked. Tracking begins only
                    // when the header row is the first visible row.
                    startY = getFirstVisiblePosition() == 0 ? ev.getY() : -1;
                    break;
                case MotionEvent.ACTION_MOVE:
                    // The list can reach the top partway through a drag. Tracking then starts from
                    // that point.
                    if (startY < 0 && getFirstVisiblePosition() == 0) {
                        startY = ev.getY();
                    }
                    if (startY >= 0) {
                        // The drag is halved for resistance. At density 3 the header needs 168px,
                        // so the finger must move 336px to reach RELEASE.
                        int pull = (int) ((ev.getY() - startY) / 2);
                        if (pull > 0) {
                            setHeadState(pull >= refreshHeight ? STATE_RELEASE : STATE_PULL);
                            setHeaderHeight(pull);
                        } else if (headState != STATE_DONE) {
                            setHeadState(STATE_DONE);
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    startY = -1;
                    // CANCEL is handled like UP, so a cancelled gesture past the threshold still
                    // refreshes.
                    if (headState == STATE_RELEASE) {
                        goRefresh();
                    } else if (headState == STATE_PULL) {
                        setHeadState(STATE_DONE);
                    }
                    break;
                default:
                    break;
            }
        }
        // Touches always reach ListView, so normal scrolling continues during a pull.
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // 停止滚动且已到底部时自动加载更多
        if (scrollState == SCROLL_STATE_IDLE && autoLoadMore && !loadFailed
                && getLastVisiblePosition() == getCount() - 1 && getCount() > getHeaderViewsCount() + getFooterViewsCount()) {
            startLoadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // oldh != 0 skips the first layout. Only later size changes trigger a refresh.
        if (doRefreshOnUIChanged && canRefresh && oldh != 0 && headState != STATE_REFRESHING) {
            goRefresh();
        }
    }
}
