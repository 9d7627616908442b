package com.eldero.android.platform.thirdgit.waterfall;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * 瀑布流（两列）列表：适配器的每一项放进当前较矮的一列；
 * 支持下拉刷新（滚动到顶部再下拉）和滚动到底部加载更多。
 */
public class WaterfallListView extends ScrollView {

    public interface OnRefreshListener {
        void onRefresh();
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    /**
     * The body is one vertical LinearLayout holding the header row, the two-column row and the
     * footer row. onScrollChanged reads it as child 0.
     */
    private final int barHeight;
    private final TextView headerTv;
    private final ProgressBar headerPb;
    private final LinearLayout headerRow;
    private final LinearLayout[] columns = new LinearLayout[2];
    private final LinearLayout footerRow;
    private final TextView footerTv;
    private final ProgressBar footerPb;

    private ListAdapter adapter;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            fillColumns();
        }

        @Override
        public void onInvalidated() {
            fillColumns();
        }
    };
    private boolean canRefresh;
    private boolean canLoadMore;
    private boolean autoLoadMore = true;
    private boolean loadFailed;
    private boolean refreshing;
    private boolean loadingMore;
    private boolean releaseToRefresh;
    private float startY = -1;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;

    public WaterfallListView(Context context) {
        this(context, null);
    }

    public WaterfallListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // This is 56dp in pixels, for example 168 px at density 3. It is the footer height, the
        // refresh header height and the pull threshold.
        barHeight = (int) (56 * getResources().getDisplayMetrics().density);
        LinearLayout body = new LinearLayout(context);
        body.setOrientation(LinearLayout.VERTICAL);

        headerRow = newRow(context);
        headerPb = newProgress(context);
        headerTv = new TextView(context);
        headerRow.addView(headerPb);
        headerRow.addView(headerTv);
        // Height 0 hides the header until a pull or a refresh sets it.
        body.addView(headerRow, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));

        LinearLayout columnRow = new LinearLayout(context);
        for (int i = 0; i < columns.length; i++) {
            columns[i] = new LinearLayout(context);
            columns[i].setOrientation(LinearLayout.VERTICAL);
            columnRow.addView(columns[i], new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        body.addView(columnRow, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        footerRow = newRow(context);
        footerPb = newProgress(context);
        footerTv = new TextView(context);
        footerRow.addView(footerPb);
        footerRow.addView(footerTv);
        footerRow.setOnClickListener(v -> startLoadMore());
        body.addView(footerRow, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, barHeight));
        addView(body, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        updateFooter();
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

    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        fillColumns();
    }

    /** 依次把每一项加到当前较矮的一列 */
    private void fillColumns() {
        int[] heights = new int[columns.length];
        // This is zero before the first layout. Items are then measured with an unspecified width,
        // so their heights may differ from the final ones.
        int columnWidth = columns[0].getWidth();
        for (LinearLayout column : columns) {
            // Every change rebuilds all items, and getView never gets a convertView.
            column.removeAllViews();
        }
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            // Ties go to the left column. For example, heights 300 and 300 pick column 0.
            int target = heights[1] < heights[0] ? 1 : 0;
            View item = adapter.getView(i, null, columns[target]);
            columns[target].addView(item);
            int widthSpec = columnWidth > 0 ? MeasureSpec.makeMeasureSpec(columnWidth, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            item.measure(widthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            // The extra pixel makes a column holding a zero-height item count as taller than an
            // empty one.
            heights[target] += item.getMeasuredHeight() + 1;
        }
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

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.refreshListener = listener;
    }

    public void setOnLoadListener(OnLoadMoreListener listener) {
        this.loadMoreListener = listener;
    }

    public void setLoadFailed(boolean loadFailed) {
        this.loadFailed = loadFailed;
        updateFooter();
    }

    public void onRefreshComplete() {
        refreshing = false;
        // Callers must call this after onRefresh. Until then pulls are ignored and load more is
        // blocked.
        setHeader(0, "下拉刷新");
    }

    public void onLoadMoreComplete() {
        loadingMore = false;
        // Likewise after onLoadMore. Until then further loads are skipped.
        updateFooter();
    }

    private void setHeader(int height, String text) {
        headerPb.setVisibility(refreshing ? VISIBLE : GONE);
        headerTv.setText(text);
        ViewGroup.LayoutParams lp = headerRow.getLayoutParams();
        // A negative pull, when the finger moves up, collapses the header to zero.
        lp.height = Math.max(height, 0);
        headerRow.setLayoutParams(lp);
    }

    private void startLoadMore() {
        // Allows at most one load at a time, and none during a refresh.
        if (!canLoadMore || loadingMore || refreshing || loadMoreListener == null) {
            return;
        }
        loadingMore = true;
        updateFooter();
        loadMoreListener.onLoadMore();
    }

    private void updateFooter() {
        footerRow.setVisibility(canLoadMore ? VISIBLE : GONE);
        footerPb.setVisibility(loadingMore ? VISIBLE : GONE);
        footerTv.setText(loadingMore ? "正在加载..." : loadFailed ? "没有更多了，点击重试" : "点击加载更多");
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Auto load fires only on downward scrolls that reach the footer's top, and not after a
        // failure, when the footer must be tapped instead.
        View body = getChildAt(0);
        // 滚动到底部自动加载更多
        if (autoLoadMore && !loadFailed && t > oldt && adapter != null && adapter.getCount() > 0
                && t + getHeight() >= body.getHeight() - footerRow.getHeight()) {
            startLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (canRefresh && !refreshing) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // -1 means not tracking. A gesture that starts below the top begins tracking
                    // once it scrolls back to the top.
                    startY = getScrollY() == 0 ? ev.getY() : -1;
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (startY < 0 && getScrollY() == 0) {
                        startY = ev.getY();
                    }
                    if (startY >= 0) {
                        // The header grows by half the finger distance. For example, with
                        // barHeight 168 px a 336 px drag arms the refresh.
                        int pull = (int) ((ev.getY() - startY) / 2);
                        releaseToRefresh = pull >= barHeight;
                        setHeader(pull, releaseToRefresh ? "松开刷新" : "下拉刷新");
                        if (pull > 0) {
                            // Consumed so the ScrollView doesn't scroll while the header is pulled
                            // open.
                            return true;
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    startY = -1;
                    // Both release and cancel end the pull. If it was armed, refresh starts with
                    // the header held at barHeight.
                    if (releaseToRefresh) {
                        releaseToRefresh = false;
                        refreshing = true;
                        setHeader(barHeight, "正在刷新...");
                        if (refreshListener != null) {
                            refreshListener.onRefresh();
                        }
                    } else {
                        setHeader(0, "下拉刷新");
                    }
                    break;
                default:
                    break;
            }
        }
        return super.onTouchEvent(ev);
    }
}
