/*
 * Adds no behaviour to RecyclerView. RecyclerViewLayout creates it in code, and the AttributeSet
 * constructor also lets it be inflated from XML.
 */
package com.zenbefen.android.factory.views.recyclerview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView used inside the refresh containers; plain RecyclerView behaviour.
 */
public class CCRecyclerView extends RecyclerView {

    public CCRecyclerView(Context context) {
        super(context);
    }

    public CCRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
