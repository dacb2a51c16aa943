/*
 * Hosts a CCRecyclerView with a vertical linear layout manager inside an XRefreshView that allows
 * pull-to-refresh but not load-more, and picks its custom header from the global HGRefreshStyle
 * setting. Callers reach the list through getRecyclerview and may attach a header move listener,
 * which is handed on to the chosen header.
 */
package com.zenbefen.android.factory.views.xrefreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.andview.refreshview.XRefreshView;
import com.andview.refreshview.callback.IHeaderCallBack;
import com.andview.refreshview.listener.RecyclerHeaderMoveListener;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.recyclerview.CCRecyclerView;

public class CCXRefreshRecycleView extends XRefreshView {
    private RecyclerHeaderMoveListener headerMoveListener;//顶部拉伸事件

    /**
     * Stores the listener and forwards it to the header if one was created; the constructor
     * chooses the header, so any call after construction reaches it.
     */
    public void setHeaderMoveListener(RecyclerHeaderMoveListener headerMoveListener) {
        this.headerMoveListener = headerMoveListener;
        if (this.headerCallBack != null) {
            this.headerCallBack.setHeaderMoveListener(headerMoveListener);
        }
    }

    /**
     * Stays null when HGRefreshStyle matches no case, and then move listeners are only stored.
     */
    private IHeaderCallBack headerCallBack;

    private CCRecyclerView recyclerview;

    public CCXRefreshRecycleView(Context context) {
        super(context);
        initView(context);
    }

    public CCXRefreshRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        recyclerview = new CCRecyclerView(context);
        recyclerview.setLayoutManager(new LinearLayoutManager(context));
        addView(recyclerview, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        setPinnedTime(1000);
        setPullRefreshEnable(true);
        setPullLoadEnable(false);
        // "0" uses XRefreshViewExtendHeader, "1" and "2" share Style2, "3" uses Style3; any other
        // value sets no custom header, and a null setting throws NullPointerException in this
        // String switch.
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

    public CCRecyclerView getRecyclerview() {
        return recyclerview;
    }
}
