/*
 * Arranges child views left to right in rows that wrap, like a flow layout. onMeasure measures
 * each child at its natural size, computes its rectangle and stores it in map, keyed by the child
 * view. onLayout only reads those rectangles back, so it depends on a measure pass having run
 * first. Within a row, each child starts 8 pixels after the previous one, and a child whose right
 * edge would reach the available width starts a new row.
 */
package com.zenbefen.android.factory.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.zenbefen.android.factory.util.Util;

import java.util.Hashtable;

public class HotLineAutoNextLineLinearlayout extends LinearLayout {
    /**
     * Scratch coordinates of the child being placed, reset at the start of each onMeasure; mBottom
     * ends as the bottom of the last child placed and becomes the measured height.
     */
    int mLeft, mRight, mTop, mBottom;
    Hashtable map = new Hashtable();

    private class Position {
        int left, top, right, bottom;
    }

    public HotLineAutoNextLineLinearlayout(Context context) {
        super(context);
    }

    public HotLineAutoNextLineLinearlayout(Context context, int count, int width) {
        super(context);
    }

    public HotLineAutoNextLineLinearlayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's offered width less 10dp serves both as the wrap limit and as this view's
        // measured width.
        int availwidth = MeasureSpec.getSize(widthMeasureSpec) - Util.dip2px(10);
        int myWidth = 0;
        int childWidth = 0;
        int count = getChildCount();
        int startcount = 0;
        int rowHeight = 0;
        mLeft = 0;
        mRight = 0;
        mTop = 5;//防止第一排贴顶
        mBottom = 0;
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            // A spec of 0 means UNSPECIFIED with size 0, so each child takes its natural size
            // whatever its layout params say.
            child.measure(0, 0);
            childWidth = child.getMeasuredWidth();
            int myHeight = child.getMeasuredHeight();
            myWidth += childWidth;
            Position pos = new Position();
            mLeft = getPosition(i - startcount, i) + 0;
            mRight = (mLeft + child.getMeasuredWidth()) + 0;
            // On overflow the child starts a new row at the left padding, below the current row by
            // that row's tallest child height plus 5.
            if (mRight >= availwidth) {
                myWidth = childWidth;
                mLeft = getPaddingLeft();
                mRight = mLeft + child.getMeasuredWidth();
                mTop = mTop + rowHeight + 5;//防止第N排贴顶
                rowHeight = 0;
                startcount = i;
            }
            rowHeight = Math.max(rowHeight, myHeight);
            mBottom = mTop + child.getMeasuredHeight();
            pos.left = mLeft;
            pos.top = mTop + 3;
            pos.right = mRight;
            pos.bottom = mBottom;
            map.put(child, pos);

        }
        setMeasuredDimension(availwidth, mBottom);
    }

    @Override
    protected LinearLayout.LayoutParams generateDefaultLayoutParams() {
        return new LinearLayout.LayoutParams(0, 0);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View ch = getChildAt(i);
            Position pos = (Position) map.get(ch);
            if (pos != null) {
                ch.layout(pos.left, pos.top, pos.right, pos.bottom);
            }
        }
    }

    public int getPosition(int index, int currentView) {
        int ptotal = 0;
        if (index > 0) {
            // Adds the widths of the earlier children in the row, plus 8 for each, to the left
            // padding; for example, padding 10 and widths 40 and 60 put the third child at
            // 10+48+68=126.
            ptotal = getPosition(index - 1, currentView - 1) + getChildAt(currentView - 1).getMeasuredWidth() + 8;
        } else {
            ptotal = getPaddingLeft();
        }
        return ptotal;
    }
}
