/*
 * Extends the pager snap helper to remember the latest snap view and position and report them to
 * one listener. findSnapView reports the settled view through next, and findTargetSnapPosition
 * reports a fling target through getPosition. Both methods write the shared currentSnapPosition.
 */
package com.zenbefen.android.factory.view.help;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

public class ShortVideo9SnapHelper extends PagerSnapHelper {
    private int currentSnapPosition;
    private View currentSnapView;
    private onPageChangedListener listener;

    public View getCurrentSnapView() {
        return currentSnapView;
    }

    public void setOnPageChangedListener(onPageChangedListener listener) {
        this.listener = listener;
    }


    public interface onPageChangedListener {
        void getPosition(int posion);

        void next(View snapView, int posion);
    }

    @Nullable
    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        // The listener receives the position of the snapped view itself,
        // because RecyclerView may call findSnapView without a fling.
        currentSnapView = super.findSnapView(layoutManager);
        // When no view is found, the position keeps its previous value while the listener still
        // receives the null view.
        if (currentSnapView != null) {
            currentSnapPosition = layoutManager.getPosition(currentSnapView);
        }
        if (listener != null) {
            listener.next(currentSnapView, currentSnapPosition);
        }
        return currentSnapView;

    }

    @Override
    public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
        // This may be RecyclerView.NO_POSITION when the base helper finds no target, and that
        // value is stored and reported as is.
        currentSnapPosition = super.findTargetSnapPosition(layoutManager, velocityX, velocityY);
        if (listener != null) {
            listener.getPosition(currentSnapPosition);
        }
        return currentSnapPosition;
    }
}
