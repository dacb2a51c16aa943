/*
 * A centred, single-line text title whose colour and scale both follow one fraction from 0
 * (unselected) to 1 (selected). Selected maps to 1, deselected to 0, entering to the enter
 * percent, and leaving to one minus the leave percent.
 */
package com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.titles;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

/**
 * Title in the normal colour at scale 1, growing to maxScale and the selected colour as its page
 * comes in.
 */
public class ScaleTransitionPagerTitleView extends TextView implements IPagerTitleView {
    /**
     * ArgbEvaluator holds no state, so one instance serves every title.
     */
    private static final ArgbEvaluator ARGB = new ArgbEvaluator();
    protected int normalColor = 0xff999999;
    protected int selectedColor = 0xff333333;
    protected float maxScale = 1.2f;

    public ScaleTransitionPagerTitleView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setSingleLine();
        // 10dp of side padding, converted to pixels with the display density.
        int pad = (int) (10 * context.getResources().getDisplayMetrics().density);
        setPadding(pad, 0, pad, 0);
    }

    /**
     * The colour and scale setters do not redraw; they take effect at the next callback.
     */
    public void setNormalColor(int normalColor) {
        this.normalColor = normalColor;
    }

    public void setSelectedColor(int selectedColor) {
        this.selectedColor = selectedColor;
    }

    public void setMaxScale(float maxScale) {
        this.maxScale = maxScale;
    }

    private void apply(float fraction) {
        setTextColor((Integer) ARGB.evaluate(fraction, normalColor, selectedColor));
        // For example, a maxScale of 1.2 at fraction 0.5 gives a scale of 1.1, and the colour is
        // blended per channel at the same fraction.
        float scale = 1 + (maxScale - 1) * fraction;
        setScaleX(scale);
        setScaleY(scale);
    }

    @Override
    public void onSelected(int index, int totalCount) {
        apply(1);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        apply(0);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        apply(1 - leavePercent);
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        apply(enterPercent);
    }
}
