/*
 * Pull-to-refresh lives in onTouchEvent: at the top of the list a downward drag grows the header.
 * Releasing beyond refreshThreshold calls startRefresh, which holds the header at that height and
 * asks the listener for data until stopRefresh collapses it. Load-more fires from onScroll when
 * the footer comes into view, or from a tap on it. It is blocked while a refresh or another load
 * is pending, until stopLoadMore clears it. The list is its own scroll listener and forwards
 * events to the listener a caller sets.
 */
package com.zenbefen.android.factory.views.xlistview;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zenbefen.android.app4x.R;
import com.zenbefen.android.factory.ui.views.interfaces.IXListViewListener;

/**
 * ListView with pull-to-refresh (an XListViewHeader above the rows) and load-more (a footer row
 * shown while loading more is enabled; reaching it or tapping it asks for the next page). The time
 * of the last refresh is kept per list in SharedPreferences, keyed by the ids given to init.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {
    /**
     * One preferences file is shared by all lists; each list uses its own key inside it.
     */
    private static final String PREFS = "xlistview_refresh_time";

    /** Told when the column header shown above the rows must go (a refresh replaces the rows). */
    public interface RemoveColumnListener {
        void removeColumnHeader();
    }

    /** Told when a pull-to-refresh starts. */
    public interface ResetListHeaderListener {
        void resetHeader();
    }

    /** Told on a tap on the list that did not scroll it. */
    public interface ListTapClickListener {
        void onTapClick();
    }

    /** Told once, after the next refresh ends, so the caller can scroll an extra header away. */
    public interface OnExtraHeaderSmoothScrollListener {
        void SmoothScroll();
    }

    private IXListViewListener mListViewListener;
    private OnScrollListener mUserScrollListener;
    private RemoveColumnListener removeColumnListener;
    private ResetListHeaderListener resetListHeaderListener;
    private ListTapClickListener tapListener;
    private OnExtraHeaderSmoothScrollListener smoothScrollListener;

    private IXListViewHeader mHeaderView;
    /**
     * The header's visible height in pixels; setHeaderHeight keeps it at 0 or more.
     */
    private int headerHeight;
    private LinearLayout mFooterView;
    private TextView mFooterHint;
    private View topMarginView;

    private boolean mEnablePullRefresh = true;
    /**
     * True from the start of a refresh until stopRefresh. While it is set, dragging does not
     * resize the header and load-more is refused.
     */
    private boolean mPullRefreshing = false;
    private boolean mEnablePullLoad = false;
    private boolean mNeedAuth = false;
    /**
     * Set when load-more fires and cleared by stopLoadMore or by disabling load-more. While it is
     * set, further requests are ignored.
     */
    private boolean mPullLoading = false;
    private boolean footerAdded = false;

    /**
     * Empty until init is called, so all lists that never call init share one stored refresh time.
     */
    private String refreshKey = "";
    /**
     * -1 means no reference point; the next touch event becomes one.
     */
    private float mLastY = -1;
    private float mDownY;
    private boolean moved;
    private final int touchSlop;
    /**
     * 60dp in pixels: the pull distance past which a release starts a refresh, and the height the
     * header holds while refreshing.
     */
    private final int refreshThreshold;

    public XListView(Context context) {
        this(context, null);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        refreshThreshold = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60,
                getResources().getDisplayMetrics());
        initWithContext(context);
    }

    private void initWithContext(Context context) {
        // super is called directly because this class's setOnScrollListener only stores a caller's
        // listener. The list itself must remain the real listener for load-more to work.
        super.setOnScrollListener(this);
        XListViewHeader header = new XListViewHeader(context);
        mHeaderView = header;
        // Added as the first, non-selectable header, so it counts in getHeaderViewsCount.
        addHeaderView(header.getView(), null, false);

        mFooterView = new LinearLayout(context);
        mFooterView.setGravity(Gravity.CENTER);
        mFooterHint = new TextView(context);
        mFooterHint.setText(R.string.views_a_loading_more);
        mFooterHint.setTextColor(0xff999999);
        int pad = refreshThreshold / 5;
        mFooterHint.setPadding(pad, pad, pad, pad);
        mFooterView.addView(mFooterHint);
        // A tap asks for the next page through startLoadMore, with the same checks that apply when
        // the footer is scrolled into view.
        mFooterView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
    }

    /** Names the list whose refresh time is kept (module, content and column ids). */
    public void init(int pluginId, int id, String columnId) {
        // For example, plugin 3, id 7 and column "a" give the key 3_7_a; a null column id gives
        // 3_7_.
        refreshKey = pluginId + "_" + id + "_" + (columnId == null ? "" : columnId);
    }

    public void init(int pluginId, int id) {
        init(pluginId, id, "");
    }

    private SharedPreferences prefs() {
        return getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public void setRefreshTime(String time) {
        prefs().edit().putString(refreshKey, time).apply();
    }

    public String getRefreshTime() {
        return prefs().getString(refreshKey, "");
    }

    public void setXListViewListener(IXListViewListener listener) {
        mListViewListener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        mEnablePullRefresh = enable;
        // Disabling also collapses the header at once; enabling changes nothing until the next
        // drag.
        if (!enable) {
            setHeaderHeight(0);
        }
    }

    public void setPullLoadEnable(boolean enable) {
        setPullLoadEnable(enable, mNeedAuth);
    }

    /**
     * Shows or hides the load-more footer. The second flag is kept as given by the caller; the
     * footer loads the next page in either case.
     */
    public void setPullLoadEnable(boolean enable, boolean needAuth) {
        mEnablePullLoad = enable;
        mNeedAuth = needAuth;
        // footerAdded keeps the footer from being added or removed twice. Disabling also clears a
        // pending load, so a later enable can load at once.
        if (enable && !footerAdded) {
            addFooterView(mFooterView, null, false);
            footerAdded = true;
        } else if (!enable && footerAdded) {
            removeFooterView(mFooterView);
            footerAdded = false;
        }
        if (!enable) {
            mPullLoading = false;
        }
    }

    public void setRemoveColumnHeaderListener(RemoveColumnListener listener) {
        removeColumnListener = listener;
    }

    public void setResetListHeaderListener(ResetListHeaderListener listener) {
        resetListHeaderListener = listener;
    }

    public void setTapListener(ListTapClickListener listener) {
        tapListener = listener;
    }

    public void setSmoothScroll(OnExtraHeaderSmoothScrollListener listener) {
        smoothScrollListener = listener;
    }

    /** An extra header (search bar, column header) shown under the refresh header. */
    public void setExtraHeaderView(View view, int height) {
        // The height is applied only when the view has no layout params yet; params it already has
        // are kept.
        if (view.getLayoutParams() == null) {
            view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, height));
        }
        addHeaderView(view);
    }

    public void removeExtraHeaderView(View view) {
        removeHeaderView(view);
    }

    /** Blank space of the given height above the rows, e.g. under a bar that covers the list. */
    public void addTopMargin(int height) {
        // The spacer is created and added once; later calls only change its height.
        if (topMarginView == null) {
            topMarginView = new View(getContext());
            addHeaderView(topMarginView, null, false);
        }
        topMarginView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, height));
    }

    /** Shows the header in its refreshing state at the given height, without asking for data. */
    public void showRefreshProgress(int distance) {
        // Counts as a refresh in progress, so dragging and load-more stay blocked until
        // stopRefresh.
        mPullRefreshing = true;
        mHeaderView.setState(XListViewHeader.STATE_REFRESHING, distance, distance);
        setHeaderHeight(distance);
    }

    public void stopRefresh() {
        // finishAnimation gets the height the header had before it is reset to 0 below.
        if (mPullRefreshing) {
            mPullRefreshing = false;
            mHeaderView.finishAnimation(headerHeight);
        }
        mHeaderView.setState(XListViewHeader.STATE_NORMAL, 0, 0);
        setHeaderHeight(0);
        // The listener is cleared before it is called, so it fires once. A listener set again
        // inside SmoothScroll waits for the next stop.
        if (smoothScrollListener != null) {
            OnExtraHeaderSmoothScrollListener listener = smoothScrollListener;
            smoothScrollListener = null;
            listener.SmoothScroll();
        }
    }

    public void stopLoadMore() {
        mPullLoading = false;
    }

    private void setHeaderHeight(int height) {
        headerHeight = Math.max(0, height);
        mHeaderView.setVisiableHeight(headerHeight);
    }

    private void startRefresh() {
        mPullRefreshing = true;
        // The header is told the height it will hold and, as the third value, the height it was
        // pulled to.
        mHeaderView.setState(XListViewHeader.STATE_REFRESHING, refreshThreshold, headerHeight);
        setHeaderHeight(refreshThreshold);
        // The header is put in its refreshing state before the reset and column listeners run and
        // before onRefresh asks for data.
        if (resetListHeaderListener != null) {
            resetListHeaderListener.resetHeader();
        }
        if (removeColumnListener != null) {
            removeColumnListener.removeColumnHeader();
        }
        if (mListViewListener != null) {
            mListViewListener.onRefresh();
        }
    }

    private void startLoadMore() {
        // Scroll callbacks repeat while the footer is visible; these checks make them fire a
        // single load until stopLoadMore.
        if (!mEnablePullLoad || mPullLoading || mPullRefreshing) {
            return;
        }
        mPullLoading = true;
        if (mListViewListener != null) {
            mListViewListener.onLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // If no ACTION_DOWN was seen since the last gesture ended, the first event seen becomes
        // the reference point.
        if (mLastY == -1) {
            mLastY = ev.getRawY();
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                mDownY = mLastY;
                moved = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                // moved is measured from the down point, not from the last event, so a slow drag
                // past touchSlop still cancels the tap.
                if (Math.abs(ev.getRawY() - mDownY) > touchSlop) {
                    moved = true;
                }
                // The header follows the finger only at the top of the list when it is already
                // pulled or the finger moves down. An upward move with a pulled header shrinks it.
                if (mEnablePullRefresh && !mPullRefreshing && getFirstVisiblePosition() == 0
                        && (headerHeight > 0 || deltaY > 0)) {
                    // The header follows part of the finger movement.
                    setHeaderHeight((int) (headerHeight + deltaY / 1.8f));
                    // For example, a 90 px drag adds 50 px of header. Once the height passes
                    // refreshThreshold the header shows STATE_READY.
                    mHeaderView.setState(headerHeight > refreshThreshold ? XListViewHeader.STATE_READY
                            : XListViewHeader.STATE_NORMAL, headerHeight, refreshThreshold);
                    setSelection(0);
                    // Consuming the move with setSelection(0) keeps the list pinned at its top
                    // instead of scrolling while the header grows.
                    return true;
                }
                break;
            default:
                // Every other action, such as up, cancel or a second pointer, clears the reference
                // point.
                mLastY = -1;
                // A tap is an up with no move past touchSlop since the down.
                if (!moved && tapListener != null && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                    tapListener.onTapClick();
                }
                // Only an ACTION_UP past the threshold starts a refresh; a cancel or a short pull
                // springs the header back to 0.
                if (!mPullRefreshing && headerHeight > 0) {
                    if (mEnablePullRefresh && headerHeight > refreshThreshold
                            && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                        startRefresh();
                    } else {
                        mHeaderView.setState(XListViewHeader.STATE_NORMAL, 0, 0);
                        setHeaderHeight(0);
                    }
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        // Stores the caller's listener instead of replacing the list's own; both scroll callbacks
        // forward to it.
        mUserScrollListener = l;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (mUserScrollListener != null) {
            mUserScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The footer is the last row; once it is on screen the next page is asked for.
        if (footerAdded && visibleItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount
                && totalItemCount > getHeaderViewsCount() + getFooterViewsCount()) {
            // For example, with 2 header rows, 1 footer and 10 data rows the total is 13. With the
            // first visible row at 8 and 5 rows visible, the footer is on screen. The count test
            // keeps a list with no data rows from loading at once.
            startLoadMore();
        }
        if (mUserScrollListener != null) {
            mUserScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }
}
