/*
 * Reports a tap on this RecyclerView. ACTION_DOWN stores the touch point in x and y, and ACTION_UP
 * calls the registered listener when the finger has moved less than 100 dp on both axes since
 * then. Every event is still passed to RecyclerView, so scrolling keeps working.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class SpotShowHostChatRecyclerView extends RecyclerView {
    /**
     * Held in dp and turned into pixels on each ACTION_UP by dpToPx, so the slop grows with screen
     * density: at density 3.0 it is 300 px.
     */
    private static final float ONCLICK_OFFSET = 100;
    private float x, y;
    private OnclickClistener mOnclickClistener;

    public SpotShowHostChatRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                x = e.getX();
                y = e.getY();

                break;
            case MotionEvent.ACTION_UP:
                // Both axes must be strictly under the threshold. At density 3.0, a down at x 50
                // and an up at x 340 differ by 290 < 300, which counts as a click.
                if (Math.abs(e.getX() - x) < dpToPx(ONCLICK_OFFSET) && Math.abs(e.getY() - y) < dpToPx(ONCLICK_OFFSET)) {
                    if (mOnclickClistener != null) {
                        mOnclickClistener.onClick();
                    }
                }

                break;
            default:
                break;
        }
        // The return value comes from RecyclerView, so claiming a tap never consumes or blocks the
        // gesture.
        return super.onTouchEvent(e);
    }


    public int dpToPx(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, getContext().getResources().getDisplayMetrics());
    }

    public interface OnclickClistener {
        void onClick();
    }

    public void setOnclickClistener(OnclickClistener onclickClistener) {
        mOnclickClistener = onclickClistener;
    }
}
