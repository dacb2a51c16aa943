/*
 * Draws one rounded bar at the bottom of the view. Its ends come from the current and next title
 * rectangles and are blended by the pager's scroll offset. Rectangles arrive through
 * onPositionDataProvide, and position and offset through onPageScrolled. Each change only
 * invalidates the view, and onDraw does all the geometry.
 */
package com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.TypedValue;
import android.view.View;

import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * A line under the selected title that slides to the next title while the pager is swiped.
 * Modes: MODE_MATCH_EDGE spans the title, MODE_WRAP_CONTENT the title less its padding,
 * MODE_EXACTLY a fixed width centred under the title.
 */
public class LinePagerIndicator extends View implements IPagerIndicator {
    public static final int MODE_MATCH_EDGE = 0;
    public static final int MODE_WRAP_CONTENT = 1;
    public static final int MODE_EXACTLY = 2;

    private int mode = MODE_MATCH_EDGE;
    private float yOffset;
    private float lineHeight;
    private float lineWidth;
    private float roundRadius;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Empty until the navigator lays out its titles; nothing is drawn before then.
     */
    private List<Rect> titleBounds = new ArrayList<>();
    private final RectF lineRect = new RectF();
    private int position;
    private float offset;

    public LinePagerIndicator(Context context) {
        super(context);
        // lineWidth is used only in MODE_EXACTLY.
        lineHeight = dp(3);
        lineWidth = dp(12);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xffe4393c);
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setMode(int mode) {
        this.mode = mode;
        invalidate();
    }

    public void setYOffset(float yOffset) {
        this.yOffset = yOffset;
        invalidate();
    }

    public void setRoundRadius(float roundRadius) {
        this.roundRadius = roundRadius;
        invalidate();
    }

    /** The line colour (the first colour given). */
    public void setColors(Integer... colors) {
        if (colors != null && colors.length > 0) {
            paint.setColor(colors[0]);
            invalidate();
        }
    }

    @Override
    public void onPositionDataProvide(List<Rect> titleBounds) {
        this.titleBounds = titleBounds;
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        this.position = position;
        this.offset = positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        // During a swipe the offset from onPageScrolled already places the line, so a selection
        // moves it only when the pager is at rest.
        if (offset == 0) {
            this.position = position;
            invalidate();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    private float[] span(Rect r) {
        float left = r.left;
        float right = r.right;
        if (mode == MODE_WRAP_CONTENT) {
            // Trims a sixth of the width from each side and keeps the middle two thirds. For
            // example, a title from 0 to 120 gives a line from 20 to 100.
            float inset = r.width() / 6f;
            left += inset;
            right -= inset;
        } else if (mode == MODE_EXACTLY) {
            float center = r.exactCenterX();
            // For example, a lineWidth of 36 under a title centred at 150 gives a line from 132 to
            // 168.
            left = center - lineWidth / 2;
            right = center + lineWidth / 2;
        }
        return new float[]{left, right};
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (titleBounds.isEmpty()) {
            return;
        }
        // The position is clamped to the known titles, and next stops at the last title. On the
        // last page both ends therefore come from the same title and the offset has no effect.
        int current = Math.max(0, Math.min(position, titleBounds.size() - 1));
        int next = Math.min(current + 1, titleBounds.size() - 1);
        float[] from = span(titleBounds.get(current));
        float[] to = span(titleBounds.get(next));
        // Linear blend: a line going from 40..100 towards 140..220 at offset 0.5 is drawn at
        // 90..160.
        float left = from[0] + (to[0] - from[0]) * offset;
        float right = from[1] + (to[1] - from[1]) * offset;
        // The bar's bottom edge sits yOffset above the view's bottom, and the bar grows lineHeight
        // upwards from there.
        float bottom = getHeight() - yOffset;
        lineRect.set(left, bottom - lineHeight, right, bottom);
        canvas.drawRoundRect(lineRect, roundRadius, roundRadius, paint);
    }
}
