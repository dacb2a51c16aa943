/*
 * Builds a bottom-aligned horizontal row of five equal square star images. The first starnum stars
 * use the selected drawable and the rest use the unselected one. Each setter stores its value and
 * then rebuilds the whole row through initView.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ThemeUtil;

public class StarView extends LinearLayout {
    private Context context;
    public static final int STAR_TITAL_NUM = 5;
    /**
     * Field initializers run before either constructor body, so initView already sees these
     * default sizes.
     */
    private int starSize = Util.toDip(5);
    private int starGap = Util.toDip(2);
    private int starnum = 0;

    public StarView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public StarView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context = context;
        initView();
    }

    private void initView() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.BOTTOM);
        // Clears the old stars so that each rebuild from a setter replaces the row instead of
        // adding five more.
        removeAllViewsInLayout();
        LinearLayout.LayoutParams paras = new LayoutParams(starSize,
                starSize);
        for (int i = 0; i < STAR_TITAL_NUM; i++) {
            ImageView item = new ImageView(context);
            // With starnum 3, indexes 0 to 2 are filled and 3 and 4 are not; 5 or more fills every
            // star, and zero or less fills none.
            if (i < starnum) {
                ThemeUtil.setImageResource(getContext(), item, R.drawable.rate_select);
            } else {
                ThemeUtil.setImageResource(getContext(), item, R.drawable.rate_unselect);
            }
            item.setScaleType(ImageView.ScaleType.FIT_XY);
            paras.setMargins(0, 0, starGap, 0);
            item.setLayoutParams(paras);
            addView(item);
        }
    }

    public void setStarSzie(int size, int gap) {
        starSize = Util.toDip(size);
        starGap = Util.toDip(gap);
        initView();
    }

    public void setStarNum(int num) {
        starnum = num;
        initView();
    }

    public int getStarNum() {
        return starnum;
    }
}
