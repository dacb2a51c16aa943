package com.andview.refreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.andview.refreshview.callback.IHeaderCallBack;

/**
 * Stand-in for XRefreshView: a vertical LinearLayout holding an optional custom header above its
 * content. The header sits hidden above the top; when pull refresh is enabled and the content is
 * scrolled to its top, pulling down drags the header into view (at half the finger's distance)
 * and tells it onHeaderMove, and onStateReady / onStateNormal as the pull passes the header's
 * height. Nobody in the app listens for a refresh, so letting go always slides the header back to
 * normal. The load-more flag and pinned time are held as set.
 */
public class XRefreshView extends LinearLayout {

    private View headerView;
    private IHeaderCallBack headerCallBack;
    private boolean pullRefreshEnable = true;
    private boolean pullLoadEnable;
    private int pinnedTime;
    private final int touchSlop;
    private float downY;
    private float lastY;
    private boolean dragging;
    private boolean ready;
    private int headerOffset;

    public XRefreshView(Context context) {
        this(context, null);
    }

    public XRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setPinnedTime(int pinnedTime) {
        this.pinnedTime = pinnedTime;
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnable = enable;
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
    }

    /**
     * Replaces the header. A header that implements IHeaderCallBack is told about the pull.
     */
    public void setCustomHeaderView(View header) {
        if (headerView != null) {
            removeView(headerView);
        }
        headerView = header;
        headerCallBack = header instanceof IHeaderCallBack ? (IHeaderCallBack) header : null;
        if (header != null) {
            addView(header, 0, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (headerView != null) {
            // The header's top margin pulls it above the top by what is not yet dragged into view,
            // so the content below keeps the full height.
            measureChild(headerView, widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            ((LayoutParams) headerView.getLayoutParams()).topMargin = headerOffset - headerView.getMeasuredHeight();
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private View getContentView() {
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            if (child != headerView) {
                return child;
            }
        }
        return null;
    }

    private boolean contentAtTop() {
        View content = getContentView();
        return content == null || !content.canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With no custom header a pull does nothing here, whereas the library's XRefreshView falls
        // back to a default header of its own.
        if (!pullRefreshEnable || headerView == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (ev.getY() - downY > touchSlop && contentAtTop()) {
                    dragging = true;
                    lastY = ev.getY();
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!pullRefreshEnable || headerView == null) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Reached when no child took the touch; keeping it lets a pull start here too.
                downY = lastY = ev.getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    if (ev.getY() - downY > touchSlop && contentAtTop()) {
                        dragging = true;
                        lastY = ev.getY();
                    }
                    return true;
                }
                int delta = (int) ((ev.getY() - lastY) / 2);
                lastY = ev.getY();
                moveHeader(Math.max(0, headerOffset + delta) - headerOffset);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    moveHeader(-headerOffset);
                }
                return true;
            default:
                return true;
        }
    }

    private void moveHeader(int deltaY) {
        if (deltaY == 0) {
            return;
        }
        headerOffset += deltaY;
        int headerHeight = headerView.getMeasuredHeight();
        if (headerCallBack != null) {
            headerCallBack.onHeaderMove(headerHeight > 0 ? (double) headerOffset / headerHeight : 0, headerOffset, deltaY);
        }
        boolean nowReady = headerHeight > 0 && headerOffset >= headerHeight;
        if (nowReady != ready) {
            ready = nowReady;
            if (headerCallBack != null) {
                if (ready) {
                    headerCallBack.onStateReady();
                } else {
                    headerCallBack.onStateNormal();
                }
            }
        }
        requestLayout();
    }
}
