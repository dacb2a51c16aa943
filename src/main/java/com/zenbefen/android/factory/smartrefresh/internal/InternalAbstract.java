/*
 * A subclass overrides only the hooks it needs; the defaults do nothing and onFinish returns 0, so
 * a bare subclass asks for no delay after finishing. The two fields are state for subclasses:
 * animDuration for their own animation and a listener they can notify of footer movement.
 */
package com.zenbefen.android.factory.smartrefresh.internal;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.zenbefen.android.factory.smartrefresh.api.RefreshKernel;
import com.zenbefen.android.factory.smartrefresh.api.RefreshLayout;
import com.zenbefen.android.factory.smartrefresh.constant.RefreshState;

/**
 * Base view of refresh headers and footers: the calls a refresh layout makes on them, each
 * doing nothing until a subclass overrides it.
 */
public abstract class InternalAbstract extends RelativeLayout {

    /** Told how far a footer is pulled. */
    public interface SmartRecycleMoveListener {
        /**
         * percent is offset / height: 60 px pulled on a 120 px footer gives 0.5.
         */
        void onFooterMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight);
    }

    /** Length in ms of the view's own finish animation. */
    protected int animDuration;
    /**
     * Null until setSmartRecycleMoveListener is called, so a caller must check it first.
     */
    protected SmartRecycleMoveListener smartRecycleMoveListener;

    /**
     * Protected: the class is abstract and subclasses pass the three-argument form on.
     */
    protected InternalAbstract(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setSmartRecycleMoveListener(SmartRecycleMoveListener listener) {
        smartRecycleMoveListener = listener;
    }

    /** Called once when the layout takes this view; kernel is the layout's side of the contract. */
    public void onInitialized(@NonNull RefreshKernel kernel, int height, int maxDragHeight) {
    }

    /** Theme colours of the layout; the first is the background. */
    public void setPrimaryColors(int... colors) {
    }

    /** The pull offset changed; percent is offset / height. */
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
    }

    /**
     * The default ignores every transition between RefreshState values.
     */
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
    }

    /** Refreshing or loading starts. */
    public void onStartAnimator(@NonNull RefreshLayout layout, int height, int maxDragHeight) {
    }

    /** Refreshing or loading ended; returns how many ms the layout keeps the view shown. */
    public int onFinish(@NonNull RefreshLayout layout, boolean success) {
        // 0 ms means no extra time on screen after the finish.
        return 0;
    }
}
