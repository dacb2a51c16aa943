/*
 * Measures itself at 20 dp per letter but draws in equal cells of its actual height, so a size set
 * by the layout stretches or squeezes the cells. A touch becomes a cell index from its y position;
 * choose holds the highlighted index, and the listener and hint view are told only when that index
 * changes. Lifting or cancelling the touch clears the highlight and hides the hint.
 */
package com.zenbefen.android.factory.sort;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * Vertical index bar of letters beside an alphabetic list. Touching or sliding over a letter
 * tells the listener and shows the letter in the hint TextView while the finger is down.
 */
public class SideBar extends View {

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }

    private static final String[] DEFAULT_LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I",
            "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private String[] letters = DEFAULT_LETTERS;
    private OnTouchingLetterChangedListener listener;
    private TextView hintView;
    /**
     * Highlighted index, -1 for none; reset on new letters so an old index never points past a
     * shorter array.
     */
    private int choose = -1;
    private int textColor = Color.GRAY;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Used only for measuring; drawing and touch divide getHeight() by the letter count instead.
     */
    private final int cellHeight;

    public SideBar(Context context) {
        this(context, null);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        cellHeight = dp(20);
        paint.setTextSize(dp(12));
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.listener = listener;
    }

    /** The view that shows the touched letter large while the finger is down. */
    public void setTextView(TextView hintView) {
        this.hintView = hintView;
    }

    public void setTextColor(int color) {
        textColor = color;
        invalidate();
    }

    /** Replaces the letters shown. */
    public void updateData(String[] letters) {
        // null becomes an empty array so the length checks hold; with no letters nothing is drawn
        // and touches get the default handling.
        this.letters = letters == null ? new String[0] : letters;
        choose = -1;
        // requestLayout because the wanted height depends on the number of letters.
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 24 dp wide and letters × 20 dp tall unless the parent caps or fixes the size; the 27
        // default letters want 540 dp.
        int width = resolveSize(dp(24), widthMeasureSpec);
        int height = resolveSize(letters.length * cellHeight, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (letters.length == 0) {
            return;
        }
        float cell = getHeight() / (float) letters.length;
        for (int i = 0; i < letters.length; i++) {
            paint.setColor(i == choose ? Color.BLACK : textColor);
            paint.setFakeBoldText(i == choose);
            // Centres the glyph in its cell: ascent is negative, so subtracting the mean of
            // descent and ascent moves the baseline down by half the text height.
            float y = cell * i + cell / 2 - (paint.descent() + paint.ascent()) / 2;
            canvas.drawText(letters[i], getWidth() / 2f, y, paint);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (letters.length == 0) {
            return super.dispatchTouchEvent(event);
        }
        // With height 540 px and 27 letters, y = 250 gives 250 / 540 × 27 = 12.5, index 12, "M".
        // Below the bottom the index passes the end and is ignored; just above the top, truncation
        // still gives 0.
        int index = (int) (event.getY() / getHeight() * letters.length);
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                choose = -1;
                if (hintView != null) {
                    hintView.setVisibility(View.INVISIBLE);
                }
                invalidate();
                break;
            default:
                // Down and move share this branch; staying on the same letter neither notifies nor
                // redraws.
                if (index != choose && index >= 0 && index < letters.length) {
                    choose = index;
                    if (listener != null) {
                        listener.onTouchingLetterChanged(letters[index]);
                    }
                    if (hintView != null) {
                        hintView.setText(letters[index]);
                        hintView.setVisibility(View.VISIBLE);
                    }
                    invalidate();
                }
                break;
        }
        // Consuming every event, the down included, keeps the whole gesture on this view, so
        // sliding across letters keeps working.
        return true;
    }

    private int dp(int value) {
        // The int cast rounds down: 12 dp at density 1.5 gives 18 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
