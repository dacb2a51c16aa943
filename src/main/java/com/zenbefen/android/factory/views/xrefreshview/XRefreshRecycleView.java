/*
 * Wraps a plain RecyclerView with a vertical linear layout manager in an XRefreshView with
 * pull-to-refresh on and load-more off, choosing its header view from the global HGRefreshStyle
 * setting. A move listener set through setHeaderMoveListener is passed to that header, and callers
 * get the list through getRecyclerview.
 */
package com.zenbefen.android.factory.views.xrefreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.andview.refreshview.XRefreshView;
import com.andview.refreshview.callback.IHeaderCallBack;
import com.andview.refreshview.listener.RecyclerHeaderMoveListener;
import com.zenbefen.android.factory.variable.Variable;

public class XRefreshRecycleView extends XRefreshView {
    private RecyclerHeaderMoveListener headerMoveListener;//顶部拉伸事件

    /**
     * Keeps the listener and hands it to the header created in the constructor; with no header it
     * is only stored.
     */
    public void setHeaderMoveListener(RecyclerHeaderMoveListener headerMoveListener) {
        this.headerMoveListener = headerMoveListener;
        if (this.headerCallBack != null) {
            this.headerCallBack.setHeaderMoveListener(headerMoveListener);
        }
    }

    /**
     * Null when HGRefreshStyle matches none of the cases below.
     */
    private IHeaderCallBack headerCallBack;

    private RecyclerView recyclerview;

    public XRefreshRecycleView(Context context) {
        super(context);
        initView(context);
    }

    public XRefreshRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        recyclerview = new RecyclerView(context);
        recyclerview.setLayoutManager(new LinearLayoutManager(context));
        addView(recyclerview, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        setPinnedTime(1000);
        setPullRefreshEnable(true);
        setPullLoadEnable(false);
        // "0" picks XRefreshViewExtendHeader, "1" and "2" both pick Style2, "3" picks Style3;
        // other values keep the default header, and a null setting throws NullPointerException in
        // the String switch.
        switch (Variable.HGRefreshStyle) {
            //棉花糖
            case "0":
                headerCallBack = new XRefreshViewExtendHeader(context);
                setCustomHeaderView((View) headerCallBack);
                break;
            //传统
            case "1":
                //svg
            case "2":
                headerCallBack = new XRefreshViewExtendHeaderStyle2(context);
                setCustomHeaderView((View) headerCallBack);
                break;
            //漫画
            case "3":
                headerCallBack = new XRefreshViewExtendHeaderStyle3(context);
                setCustomHeaderView((View) headerCallBack);
                break;
        }
    }

    public RecyclerView getRecyclerview() {
        return recyclerview;
    }
}
