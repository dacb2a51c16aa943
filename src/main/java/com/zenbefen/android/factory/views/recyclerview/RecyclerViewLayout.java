/*
 * Stacks a vertical content column, a refresh header of height 0 above a CCRecyclerView, under
 * four full-size state panels; showOnly keeps exactly one of the five visible. Pull to refresh is
 * handled by this frame: a downward drag at the top of the list is intercepted, the header follows
 * the finger, and a release past refreshHeight asks the listener for the first page. Reaching the
 * bottom asks for the next page. The flags refreshing and loadingMore block a second request until
 * the listener answers through showData, showEmpty, showFailure or stopRefresh.
 */
package com.zenbefen.android.factory.views.recyclerview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.app4x.R;
import com.zenbefen.android.factory.views.listener.OnCommentListener;
import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerDataLoadListener;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerListener;
import com.zenbefen.android.factory.views.smartrefresh.adapter.BaseSimpleSmartRecyclerAdapter;

/**
 * A RecyclerView with the states of a list screen: loading, data, empty, empty comments and
 * failure (tap to retry). Pulling the list down at its top asks the load listener for the first
 * page again; reaching the end of the list asks it for the next page while "load more" is
 * enabled. The listener answers with showData / showEmpty / showFailure and setPullLoadEnable.
 */
public class RecyclerViewLayout extends FrameLayout implements RecyclerListener {
    protected Context mContext;
    protected RecyclerView recyclerView;
    /**
     * All header, footer and item counting goes through this adapter: it receives headerView and
     * loadMoreFooter, and answers isHeader, isFooter and getAdapterItemCount.
     */
    protected BaseSimpleSmartRecyclerAdapter adapter;
    protected RecyclerDataLoadListener listLoadCall;
    private OnCommentListener onCommentListener;

    private LinearLayout contentLayout;
    private TextView refreshHeader;
    private TextView loadMoreFooter;
    private View headerView;
    private LinearLayout loadingLayout;
    private LinearLayout failureLayout;
    public TextView failure_retry_tv;
    private LinearLayout emptyLayout;
    private ImageView emptyImage;
    private TextView emptyTip;
    private LinearLayout commentEmptyLayout;

    private boolean pullRefreshEnable = true;
    private boolean pullLoadEnable = false;
    /**
     * True from the start of a first-page request until stopRefresh; it blocks pulls and load more
     * meanwhile.
     */
    private boolean refreshing;
    /**
     * Set when checkLoadMore asks for a page and cleared by stopRefresh, so one reach of the
     * bottom makes one request.
     */
    private boolean loadingMore;

    /**
     * Minimum downward travel before a drag counts as a pull, so small jitters still reach the
     * list.
     */
    private final int touchSlop;
    private final int refreshHeight;
    /**
     * Y of the last ACTION_DOWN seen while a pull was possible; both the slop test and the header
     * height measure from it.
     */
    private float downY;
    /**
     * Once true, onTouchEvent handles the rest of the gesture instead of passing it on.
     */
    private boolean pulling;

    public RecyclerViewLayout(Context context) {
        this(context, null);
    }

    public RecyclerViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        refreshHeight = dp(50);
        initViews();
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private TextView newHint(int textRes) {
        TextView tv = new TextView(mContext);
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(0xff999999);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tv.setText(textRes);
        return tv;
    }

    /**
     * Each panel is added to this frame after contentLayout, so it lies over the list; it starts
     * GONE and only showOnly reveals it.
     */
    private LinearLayout newPanel() {
        LinearLayout panel = new LinearLayout(mContext);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setGravity(Gravity.CENTER);
        panel.setVisibility(GONE);
        addView(panel, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        return panel;
    }

    private void initViews() {
        contentLayout = new LinearLayout(mContext);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        refreshHeader = newHint(R.string.xlistview_header_hint_normal);
        // Height 0 hides the header; setHeaderHeight changes only this layout height, which pushes
        // the list down.
        contentLayout.addView(refreshHeader, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));
        recyclerView = new CCRecyclerView(mContext);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        contentLayout.addView(recyclerView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        addView(contentLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        // Not added to any layout here; it is handed to the adapter as its footer only while load
        // more is enabled.
        loadMoreFooter = newHint(R.string.views_a_loading_more);
        loadMoreFooter.setPadding(0, dp(12), 0, dp(12));

        loadingLayout = newPanel();
        loadingLayout.addView(new ProgressBar(mContext));

        failureLayout = newPanel();
        failure_retry_tv = newHint(R.string.views_a_load_failed);
        failure_retry_tv.setPadding(dp(20), dp(20), dp(20), dp(20));
        failureLayout.addView(failure_retry_tv);
        failure_retry_tv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Covers the screen with the loading panel until the listener answers through
                // showData, showEmpty or showFailure.
                showLoading();
                requestData(true);
            }
        });

        emptyLayout = newPanel();
        emptyImage = new ImageView(mContext);
        emptyImage.setVisibility(GONE);
        emptyLayout.addView(emptyImage);
        emptyTip = newHint(R.string.no_data);
        emptyLayout.addView(emptyTip);

        commentEmptyLayout = newPanel();
        TextView commentTip = newHint(R.string.views_a_comment_empty);
        commentTip.setPadding(dp(20), dp(20), dp(20), dp(20));
        commentEmptyLayout.addView(commentTip);
        commentTip.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onCommentListener != null) {
                    onCommentListener.setOnCommentListener();
                }
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                // Only downward scrolling tests for the end; the idle check below catches a list
                // that stopped at its end after a fling.
                if (dy > 0) {
                    checkLoadMore();
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView rv, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    checkLoadMore();
                }
            }
        });
        // The layout starts in the loading state, before any data is asked for.
        showLoading();
    }

    /** Asks for the next page once the last row (the "load more" footer) is on screen. */
    private void checkLoadMore() {
        // A pending page or refresh blocks a new request, so repeated scroll events at the end
        // make only one call.
        if (!pullLoadEnable || loadingMore || refreshing || listLoadCall == null || adapter == null) {
            return;
        }
        // An empty list never asks for more. canScrollVertically(1) being false means the last row
        // is fully in view, so a short list that fits the screen asks once the user scrolls it.
        if (adapter.getAdapterItemCount() == 0 || recyclerView.canScrollVertically(1)) {
            return;
        }
        loadingMore = true;
        requestData(false);
    }

    private void requestData(boolean isRefresh) {
        if (listLoadCall != null) {
            // Both the first page and the next page go through onLoadMore, told apart only by
            // isRefresh.
            listLoadCall.onLoadMore(this, isRefresh);
        }
    }

    // ---- pull to refresh ----

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // No pull while disabled, while a refresh runs, or while a state panel hides the list.
        if (!pullRefreshEnable || refreshing || contentLayout.getVisibility() != VISIBLE) {
            return super.onInterceptTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                pulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Only a downward move beyond the slop while the list cannot scroll further up is
                // taken. With touchSlop at 24 px, the finger must travel more than 24 px down at
                // the top of the list. Returning true sends the rest of the gesture to
                // onTouchEvent.
                if (ev.getY() - downY > touchSlop && !recyclerView.canScrollVertically(-1)) {
                    pulling = true;
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without an intercepted pull the frame behaves as a plain FrameLayout.
        if (!pulling) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // The header follows half the finger distance.
                int height = (int) Math.max(0, (event.getY() - downY) / 2);
                // e.g. at density 3, refreshHeight is 150 px, so 300 px of finger travel gives a
                // 150 px header and already shows the ready hint. Moving back above downY clamps
                // the header to 0.
                setHeaderHeight(height);
                refreshHeader.setText(height >= refreshHeight ? R.string.xlistview_header_hint_ready
                        : R.string.xlistview_header_hint_normal);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                pulling = false;
                // Only a lift, not a cancel, starts a refresh, and only when the header was pulled
                // to refreshHeight or more; anything else collapses it.
                if (event.getActionMasked() == MotionEvent.ACTION_UP
                        && refreshHeader.getLayoutParams().height >= refreshHeight) {
                    refreshing = true;
                    showRefreshHeader();
                    requestData(true);
                } else {
                    setHeaderHeight(0);
                }
                return true;
            default:
                return true;
        }
    }

    private void setHeaderHeight(int height) {
        // Only the height changes; setLayoutParams asks for a new layout, and the list moves down
        // by the same amount.
        ViewGroup.LayoutParams lp = refreshHeader.getLayoutParams();
        lp.height = height;
        refreshHeader.setLayoutParams(lp);
    }

    private void showRefreshHeader() {
        refreshHeader.setText(R.string.xlistview_header_hint_loading);
        // The header stays pinned at refreshHeight until stopRefresh collapses it.
        setHeaderHeight(refreshHeight);
    }

    // ---- configuration ----

    public RecyclerView getRecyclerview() {
        return recyclerView;
    }

    public void setAdapter(BaseSimpleRecycleAdapter adapter) {
        // The public entry takes only BaseSimpleRecycleAdapter; subclasses can use attachAdapter
        // with the wider smart type.
        attachAdapter(adapter);
    }

    protected void attachAdapter(BaseSimpleSmartRecyclerAdapter adapter) {
        this.adapter = adapter;
        if (adapter != null) {
            // A header and footer set earlier are handed over here, so setHeaderView,
            // setPullLoadEnable and setAdapter can come in any order.
            adapter.setHeaderView(headerView);
            adapter.setFooterView(pullLoadEnable ? loadMoreFooter : null);
        }
        recyclerView.setAdapter(adapter);
        // Wraps the span lookup when the list already has a grid manager.
        applyFullSpanRows();
    }

    @Override
    public BaseSimpleRecycleAdapter getAdapter() {
        // null when the attached adapter is only of the smart type, e.g. one given through
        // attachAdapter.
        return adapter instanceof BaseSimpleRecycleAdapter ? (BaseSimpleRecycleAdapter) adapter : null;
    }

    public void setListLoadCall(RecyclerDataLoadListener listLoadCall) {
        this.listLoadCall = listLoadCall;
    }

    public void setOnCommentListener(OnCommentListener onCommentListener) {
        this.onCommentListener = onCommentListener;
    }

    /** A view shown above the items, scrolling with them. */
    public void setHeaderView(View headerView) {
        this.headerView = headerView;
        // The view is kept for a later adapter, and while set it keeps showData from falling back
        // to the empty panel.
        if (adapter != null) {
            adapter.setHeaderView(headerView);
        }
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        recyclerView.setLayoutManager(layoutManager);
        applyFullSpanRows();
    }

    public void setItemAnimator(RecyclerView.ItemAnimator animator) {
        recyclerView.setItemAnimator(animator);
    }

    /** In a grid the header and footer rows take the whole width. */
    private void applyFullSpanRows() {
        if (!(recyclerView.getLayoutManager() instanceof GridLayoutManager)) {
            return;
        }
        final GridLayoutManager manager = (GridLayoutManager) recyclerView.getLayoutManager();
        // A lookup that is already wrapped is kept, so repeated calls never nest one
        // FullSpanLookup inside another.
        if (manager.getSpanSizeLookup() instanceof FullSpanLookup) {
            return;
        }
        manager.setSpanSizeLookup(new FullSpanLookup(manager, manager.getSpanSizeLookup()));
    }

    /**
     * Decorates the grid's earlier lookup: header and footer positions take every span, and all
     * other positions keep what the earlier lookup gives, so in a 3-column grid the header returns
     * 3. It reads the layout's adapter field on each call, so a new adapter needs no new lookup.
     */
    private class FullSpanLookup extends GridLayoutManager.SpanSizeLookup {
        private final GridLayoutManager manager;
        private final GridLayoutManager.SpanSizeLookup itemLookup;

        FullSpanLookup(GridLayoutManager manager, GridLayoutManager.SpanSizeLookup itemLookup) {
            this.manager = manager;
            this.itemLookup = itemLookup;
        }

        @Override
        public int getSpanSize(int position) {
            if (adapter != null && (adapter.isHeader(position) || adapter.isFooter(position))) {
                return manager.getSpanCount();
            }
            // The wrapped lookup receives the raw adapter position, with the header row counted in
            // it.
            return itemLookup.getSpanSize(position);
        }
    }

    public void setPullRefreshEnable(boolean enable) {
        // Checked only when a gesture starts; a pull already intercepted runs to its end.
        pullRefreshEnable = enable;
    }

    @Override
    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
        if (adapter != null) {
            // The footer row comes and goes with the flag, so with load more off the list shows no
            // footer and asks for nothing.
            adapter.setFooterView(enable ? loadMoreFooter : null);
        }
    }

    public void setEmpty_Img(int resId) {
        emptyImage.setImageResource(resId);
        emptyImage.setVisibility(VISIBLE);
    }

    public void setEmpty_tip(String tip) {
        emptyTip.setText(tip);
        // An empty tip hides the text, leaving only the picture if one was set.
        emptyTip.setVisibility(TextUtils.isEmpty(tip) ? GONE : VISIBLE);
    }

    // ---- states ----

    private void showOnly(View visible) {
        // The refresh header lives inside contentLayout and is hidden along with it.
        loadingLayout.setVisibility(visible == loadingLayout ? VISIBLE : GONE);
        failureLayout.setVisibility(visible == failureLayout ? VISIBLE : GONE);
        emptyLayout.setVisibility(visible == emptyLayout ? VISIBLE : GONE);
        commentEmptyLayout.setVisibility(visible == commentEmptyLayout ? VISIBLE : GONE);
        contentLayout.setVisibility(visible == contentLayout ? VISIBLE : GONE);
    }

    public void showLoading() {
        showOnly(loadingLayout);
    }

    /** Shows the list after a load; an empty list without a header shows the empty panel. */
    @Override
    public void showData(boolean isRefresh) {
        if (isRefresh) {
            stopRefresh();
        }
        loadingMore = false;
        // With a header view the list is shown even without items, so the header stays on screen.
        if ((adapter == null || adapter.getAdapterItemCount() == 0) && headerView == null) {
            showEmpty();
            return;
        }
        showOnly(contentLayout);
    }

    @Override
    public void showEmpty() {
        // stopRefresh clears both request flags, so a later pull or scroll can ask again.
        stopRefresh();
        showOnly(emptyLayout);
    }

    public void showCommentEmpty() {
        stopRefresh();
        showOnly(commentEmptyLayout);
    }

    /** A failed load keeps the items already shown; with none the failure panel offers a retry. */
    @Override
    public void showFailure() {
        stopRefresh();
        // A failed next page over 20 loaded items keeps those 20 on screen; a failed first load
        // with no items shows the retry panel.
        if (adapter != null && adapter.getAdapterItemCount() > 0) {
            showOnly(contentLayout);
        } else {
            showOnly(failureLayout);
        }
    }

    /** Loads the first page: the loading panel while nothing is shown, else the refresh header. */
    public void startRefresh() {
        // Set before requestData, so a listener that answers synchronously still ends with
        // refreshing cleared by its own stopRefresh.
        refreshing = true;
        if (adapter == null || adapter.getAdapterItemCount() == 0) {
            showLoading();
        } else {
            // Scrolls to the top so the refresh header above the list is in view.
            recyclerView.scrollToPosition(0);
            showRefreshHeader();
        }
        requestData(true);
    }

    /** Ends the refresh and load-more indicators; a loading panel gives way to the list. */
    @Override
    public void stopRefresh() {
        refreshing = false;
        loadingMore = false;
        setHeaderHeight(0);
        // Only the loading panel gives way; an empty or failure panel stays, so stopRefresh never
        // hides a state the listener chose.
        if (loadingLayout.getVisibility() == VISIBLE) {
            showOnly(contentLayout);
        }
    }
}
