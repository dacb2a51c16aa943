/*
 * Base row holder for the subscription list: the constructor inflates, setData stores the bean,
 * and resetView and needChangeTextColorWhenClick are hooks that do nothing here.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.zenbefen.android.factory.bean.Harvest5ItemBean;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;

/**
 * Holder of a subscription-list row: inflates the row layout into the parent's context and keeps
 * its views (RVBaseViewHolder); subclasses set the picture size and bind their own views.
 */
public class Harvest5BaseHolder extends RVBaseViewHolder {
    protected Context mContext;
    protected Harvest5ItemBean itemBean;
    /**
     * Both start at 0 until a subclass sets them.
     */
    protected int imgWidth;
    protected int imgHeight;
    /** Corner radius of the pictures, in dp. */
    protected int imageCorner = 4;

    public Harvest5BaseHolder(Context context, int layoutRes, ViewGroup parent) {
        // Passing the parent with attachToRoot false keeps the parent's layout params for the row
        // and leaves adding it to RecyclerView, which refuses a view that already has a parent.
        super(LayoutInflater.from(context).inflate(layoutRes, parent, false));
        this.mContext = context;
    }

    public void setData(Harvest5ItemBean data) {
        // Only stores the bean; nothing is drawn until a subclass binds it.
        this.itemBean = data;
    }

    /** Re-applies sizes and looks before a bind. */
    public void resetView() {
    }

    /** Whether the title turns grey once the row was opened. */
    public boolean needChangeTextColorWhenClick() {
        return false;
    }
}
