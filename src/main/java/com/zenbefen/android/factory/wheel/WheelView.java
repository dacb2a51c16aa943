/*
 * Draws the rows itself on a Canvas rather than using child views. The whole wheel state is the
 * fractional position. Every path that moves the wheel (drag, code spin, setCurrentItem, adapter
 * change) goes through setPosition. That method wraps or clamps the position, derives currentItem
 * by rounding and tells the listeners when it changes. onDraw lays the rows out from position
 * alone, so a half-way value shows two rows straddling the centre lines.
 */
package com.zenbefen.android.factory.wheel;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical picker wheel: shows visibleItems rows of its adapter's texts with the current item in
 * the middle. The user drags it (unless disabled) and it settles on the nearest item; scroll()
 * spins it by code. A cyclic wheel wraps from the last item to the first.
 */
public class WheelView extends View {

    /** The texts a wheel shows. */
    public abstract static class WheelAdapter {
        public abstract int getItemsCount();

        public abstract CharSequence getItemText(int index);

        /** Colour of the texts; 0 for the wheel's default. */
        public int getTextColor() {
            return 0;
        }
    }

    /** Told when the current item changes. */
    public interface OnWheelChangedListener {
        void onChanged(WheelView wheel, int oldValue, int newValue);
    }

    private static final int DEFAULT_TEXT_COLOR = 0xff333333;

    private WheelAdapter adapter;
    private boolean cyclic;
    /**
     * Sets the measured height and how many rows are drawn; setVisibleItems keeps it at least 1.
     */
    private int visibleItems = 5;
    private Drawable wheelBackground;
    /** Fractional index of the item in the middle. */
    private float position;
    /**
     * Always Math.round(position) modulo the count, and changed only inside setPosition.
     */
    private int currentItem;
    /**
     * Y of the previous touch event, so each move applies only the distance since the last one.
     */
    private float lastY;
    /**
     * Non-null only while a scroll() spin runs; stopAnimation cancels it and clears it.
     */
    private ValueAnimator animator;
    private final List<OnWheelChangedListener> changedListeners = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint();
    /**
     * Row height fixed at 40dp, converted to pixels once; at density 2 that is 80 px.
     */
    private final int itemHeight;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics()));
        linePaint.setColor(Color.LTGRAY);
        itemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());
    }

    public void setViewAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        // Re-applies the current item against the new adapter's count, so it is wrapped or clamped
        // into the new range.
        setPosition(currentItem);
        invalidate();
    }

    public WheelAdapter getViewAdapter() {
        return adapter;
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    public void setVisibleItems(int count) {
        // Layout is requested as well as a redraw, because the measured height is itemHeight times
        // this count.
        visibleItems = Math.max(1, count);
        requestLayout();
        invalidate();
    }

    /** Drawable shown behind the items. */
    public void setWheelBackground(Drawable drawable) {
        wheelBackground = drawable;
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        // Listeners are kept in the order added; adding the same one twice makes it be called
        // twice.
        changedListeners.add(listener);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /** Shows item index in the middle (wrapped into range on a cyclic wheel, clamped otherwise). */
    public void setCurrentItem(int index) {
        // Cancels a running spin first, or its next frame would overwrite the new position.
        stopAnimation();
        setPosition(index);
    }

    /**
     * Spins the wheel by itemsToScroll items over time ms, ending on an item.
     */
    public void scroll(int itemsToScroll, int time) {
        stopAnimation();
        // The spin starts from the current, possibly fractional, position, so it ends on an item
        // only when it started on one.
        final float start = position;
        animator = ValueAnimator.ofFloat(start, start + itemsToScroll);
        animator.setDuration(time);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame passes through setPosition, so wrapping or clamping and listener
                // calls happen as the wheel turns; a non-cyclic wheel of 5 at position 2 spun by 5
                // stops at 4.
                setPosition((Float) animation.getAnimatedValue());
            }
        });
        animator.start();
    }

    /** Stops a spin and settles on the nearest item. */
    public void stopScrolling() {
        stopAnimation();
        // Rounds to the nearest whole item, e.g. 3.6 becomes 4.
        setPosition(Math.round(position));
    }

    private void stopAnimation() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    private int count() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    private void setPosition(float newPosition) {
        int count = count();
        // With no items, the raw value is stored, no clamping is done and no listener is called.
        if (count == 0) {
            position = newPosition;
            invalidate();
            return;
        }
        if (cyclic) {
            // Java's % keeps the sign, so negatives are shifted up: with 10 items, -0.4 becomes
            // 9.6.
            newPosition = newPosition % count;
            if (newPosition < 0) {
                newPosition += count;
            }
        } else {
            newPosition = Math.max(0, Math.min(count - 1, newPosition));
        }
        position = newPosition;
        // The modulo handles rounding up past the last item on a cyclic wheel: with 10 items, 9.6
        // rounds to 10, which becomes item 0.
        int item = Math.round(position) % count;
        if (item != currentItem) {
            int old = currentItem;
            currentItem = item;
            // Iterates over a copy, so a listener may add listeners from inside onChanged without
            // breaking the loop.
            for (OnWheelChangedListener listener : new ArrayList<>(changedListeners)) {
                listener.onChanged(this, old, item);
            }
        }
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The wanted width is three rows' height and the wanted height is one row per visible item
        // (5 rows of 40dp make 200dp); resolveSize lets the parent's spec override either.
        int width = resolveSize(itemHeight * 3, widthMeasureSpec);
        int height = resolveSize(itemHeight * visibleItems, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (wheelBackground != null) {
            wheelBackground.setBounds(0, 0, getWidth(), getHeight());
            wheelBackground.draw(canvas);
        }
        int count = count();
        if (count == 0) {
            return;
        }
        int textColor = adapter.getTextColor();
        paint.setColor(textColor == 0 ? DEFAULT_TEXT_COLOR : textColor);
        float centerY = getHeight() / 2f;
        // Half the sum of descent and ascent, negated, moves the baseline so each text is centred
        // vertically on its row's y.
        float textOffset = -(paint.descent() + paint.ascent()) / 2;
        // One row more than half is drawn each way, with one more below, so rows sliding in at the
        // edges while moving are already drawn; 5 visible rows give half 3 and 8 rows from first-3
        // to first+4.
        int half = visibleItems / 2 + 1;
        int first = (int) Math.floor(position);
        for (int i = first - half; i <= first + half + 1; i++) {
            int index = i;
            if (cyclic) {
                // Double modulo maps negative row numbers onto the list: with 10 items, row -1
                // shows item 9.
                index = ((i % count) + count) % count;
            } else if (i < 0 || i >= count) {
                continue;
            }
            float y = centerY + (i - position) * itemHeight;
            float distance = Math.abs(i - position);
            // Fades with distance from centre down to a 30% floor: with half 3, a row 2 away gets
            // 255*(1-2/4)=127, and rows 2.8 or more away stay at 76.
            paint.setAlpha((int) (255 * Math.max(0.3f, 1 - distance / (half + 1))));
            CharSequence text = adapter.getItemText(index);
            if (text != null) {
                canvas.drawText(text.toString(), getWidth() / 2f, y + textOffset, paint);
            }
        }
        // The two lines frame the middle row and are left out when only one row is visible.
        if (visibleItems > 1) {
            canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, linePaint);
            canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, linePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false on the down event leaves the gesture to other views while the wheel is
        // disabled or empty.
        if (!isEnabled() || count() == 0) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                stopAnimation();
                lastY = event.getY();
                if (getParent() != null) {
                    // Stops a scrolling parent from taking over the vertical drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - lastY;
                lastY = event.getY();
                // Dragging down lowers position, bringing earlier items to the middle; a 20 px
                // move with 80 px rows shifts it by 0.25.
                setPosition(position - dy / itemHeight);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Releasing snaps straight to the nearest item without animation.
                setPosition(Math.round(position));
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
