/*
 * A five-star rating widget that inflates a layout of five image views and sets each one to an
 * "on" or "off" star drawable through ThemeUtil. showStart clamps the count to 0 through 5, clears
 * all stars with noStart, then turns on that many stars in order from the first. For example,
 * showStart(7) lights all five stars, and showStart(-2) leaves every star off.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zenbefen.android.factory.modweatherstyle1.R;
import com.zenbefen.android.factory.util.ui.ThemeUtil;

public class WeatherStarView extends RelativeLayout {

    private ImageView mStart1;
    private ImageView mStart2;
    private ImageView mStart3;
    private ImageView mStart4;
    private ImageView mStart5;

    public WeatherStarView(Context context) {
        super(context);
        initView(context);
    }

    public WeatherStarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Must run before showStart, Start or noStart, since they use the five image fields it looks
     * up.
     */
    public void initView(Context context) {
        View.inflate(context, R.layout.view_start, this);
        mStart1 = (ImageView) findViewById(R.id.start1);
        mStart2 = (ImageView) findViewById(R.id.start2);
        mStart3 = (ImageView) findViewById(R.id.start3);
        mStart4 = (ImageView) findViewById(R.id.start4);
        mStart5 = (ImageView) findViewById(R.id.start5);
    }

    public void showStart(int num) {
        // The clamping means only 0 to 5 reach the switch, so the default branch gets no values.
        if (num > 5)
            num = 5;
        if (num < 0)
            num = 0;
        // All stars are turned off first, then a value from 1 to 5 switches on that many stars
        // from the first.
        noStart();
        switch (num) {
            case 1:
                Start(mStart1);
                break;
            case 2:
                Start(mStart1);
                Start(mStart2);
                break;
            case 3:
                Start(mStart1);
                Start(mStart2);
                Start(mStart3);
                break;
            case 4:
                Start(mStart1);
                Start(mStart2);
                Start(mStart3);
                Start(mStart4);
                break;
            case 5:
                Start(mStart1);
                Start(mStart2);
                Start(mStart3);
                Start(mStart4);
                Start(mStart5);
                break;
            case 0:
                noStart();
                break;
            default:
                break;
        }
    }

    /**
     * Sets only the given image to the "on" drawable and leaves the other stars as they were.
     */
    public void Start(ImageView imageView) {
        ThemeUtil.setImageResource(imageView, R.drawable.weather_star_on);
    }

    /**
     * Resets all five stars, so a smaller count after a larger one leaves no stale "on" stars.
     */
    public void noStart() {
        ThemeUtil.setImageResource(mStart1, R.drawable.weather_star_off);
        ThemeUtil.setImageResource(mStart2, R.drawable.weather_star_off);
        ThemeUtil.setImageResource(mStart3, R.drawable.weather_star_off);
        ThemeUtil.setImageResource(mStart4, R.drawable.weather_star_off);
        ThemeUtil.setImageResource(mStart5, R.drawable.weather_star_off);
    }
}
