/*
 * A pull-to-refresh header that holds an inflated layout with an indicator image and a hint text.
 * Its caller resizes it with setVisiableHeight while the user drags, which picks an animation
 * frame from the height, and moves it through normal, ready and refreshing with setState, which
 * sets the hint and starts or stops a spin. The frame list in loadingpics is static, so it is
 * loaded once and shared by every instance. The constructors need a Context that is an Activity,
 * because the screen density is read through its window manager.
 */
package com.zenbefen.android.factory.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.ui.util.UIUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;

import java.util.List;

public class WeatherHeaderView extends LinearLayout {

    /**
     * Kept from construction for the ThemeUtil image calls made later in setState and
     * setVisiableHeight.
     */
    private Context context;
    /**
     * The inflated layout; its layout height, not this view's height, is what setVisiableHeight
     * changes.
     */
    private LinearLayout mContainer;
    private ImageView mArrowImageView;
    private TextView mHintTextView;
    /**
     * Compared in setState to skip repeated transitions, and in setVisiableHeight to decide
     * whether drag frames may change.
     */
    private int mState = STATE_NORMAL;
    private ImageView mADImageView;

    private Animation mRotateAnim;
    /**
     * Frame resource ids: the first shows for short pulls, the last shows while refreshing.
     */
    public static Integer[] loadingpics;
    /**
     * Screen density, used to turn the 45 dp threshold in setVisiableHeight into pixels.
     */
    private float DESITY;
    public final static int STATE_NORMAL = 0;
    public final static int STATE_READY = 1;
    public final static int STATE_REFRESHING = 2;


    public WeatherHeaderView(Context context) {
        super(context);
        initView(context, -1);
    }

    public WeatherHeaderView(Context context, int defaultHeight) {
        super(context);
        initView(context, defaultHeight);
    }

    public WeatherHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, -1);
    }

    private void initView(Context context, int defaultHeight) {
        this.context = context;
        // Filled only by the first instance; later instances reuse the same array.
        if (loadingpics == null) {
            List<Integer> loadingPicList = UIUtil.getLoadingPicPath(context, "refresh_weather");
            Integer[] pics = new Integer[loadingPicList.size()];
            loadingpics = loadingPicList.toArray(pics);
        }
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        DESITY = dm.density;
        // The container starts at zero height, so the header is hidden until setVisiableHeight is
        // called.
        LayoutParams lp = new LayoutParams(LayoutParams.FILL_PARENT, 0);
        mContainer = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.weather_header_layout, null);
        addView(mContainer, lp);
        // Bottom gravity keeps the container at the bottom edge, so the header appears from below
        // as it grows.
        setGravity(Gravity.BOTTOM);
        mADImageView = (ImageView) findViewById(R.id.xlistview_header_adimage);
        mArrowImageView = (ImageView) findViewById(R.id.xlistview_header_arrow);
        mHintTextView = (TextView) findViewById(R.id.xlistview_header_hint_textview);
        mHintTextView.setTextColor(Color.WHITE);
        // One full turn around the image centre, linear, every 750 ms, repeating until
        // clearAnimation in setState stops it.
        mRotateAnim=new RotateAnimation(0f, 360f, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        mRotateAnim.setInterpolator(new LinearInterpolator());
        mRotateAnim.setDuration(750);
        mRotateAnim.setFillAfter(false);
        mRotateAnim.setRepeatCount(Animation.INFINITE);

    }


    private void initADImage() {
        if (Variable.HAS_REFRESH_AD){
            Util.setVisibility(mADImageView,View.VISIBLE);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mADImageView.getLayoutParams();
            layoutParams.height = (int)(Variable.WIDTH*0.3);
            mADImageView.setLayoutParams(layoutParams);
            if (!TextUtils.isEmpty(Variable.PULL_DOWN_AD)){
                ImageLoaderUtil.loadingImg(context,Variable.PULL_DOWN_AD,mADImageView,Variable.WIDTH,(int)(Variable.WIDTH*0.3));
            }
        }
    }

    public void setState(int state) {
        // An unchanged state returns early, so the spin is not restarted and the text is not set
        // again.
        if (state == mState) {
            return;
        }
        if (state == STATE_REFRESHING) {
            ThemeUtil.setImageResource(context, mArrowImageView, loadingpics[loadingpics.length - 1]);
            mArrowImageView.startAnimation(mRotateAnim);
        } else {
            mArrowImageView.clearAnimation();
        }

        // An unknown state value leaves the hint unchanged but is still stored in mState below.
        switch (state) {
            case STATE_NORMAL:
                mHintTextView.setText(R.string.xlistview_header_hint_normal);
                break;
            case STATE_READY:
                if (mState != STATE_READY) {
                    mHintTextView.setText(R.string.xlistview_header_hint_ready);
                }
                break;
            case STATE_REFRESHING:
                mHintTextView.setText(R.string.xlistview_header_hint_loading);
                break;

        }
        mState = state;
    }

    public void setVisiableHeight(int height) {
        // Negative heights from overscroll are clamped to 0.
        if (height < 0) {
            height = 0;
        }
        LayoutParams lp = (LayoutParams) mContainer.getLayoutParams();
        lp.height = height;
        mContainer.setLayoutParams(lp);

        // While refreshing, the frame is not changed here, so the spinning last frame stays in
        // place.
        if (mState == STATE_NORMAL || mState == STATE_READY) {
            /***简易加载动画：下拉时按高度切换loadingpics中的图片，刷新中使用loadingpics[loadingpics.length-1]***/
            if (height < 45 * DESITY) {
                ThemeUtil.setImageResource(context, mArrowImageView, loadingpics[0]);
            } else {
                // Each frame covers loadingpics.length * 0.5 pixels past the threshold; with
                // density 2 and 10 frames, height 120 gives (120 - 90) / 5 = frame 6, and height
                // 200 gives 22, which is clamped to frame 9.
                int position = (int) ((int) (height - 45 * DESITY) / ((double) loadingpics.length * 0.5));
                if (position >= loadingpics.length - 1)
                    position = loadingpics.length - 1;
                ThemeUtil.setImageResource(context, mArrowImageView, loadingpics[position]);
            }
        }
    }

    /**
     * Returns this view's height from its last layout, so it can lag behind a value just passed to
     * setVisiableHeight.
     */
    public int getVisiableHeight() {
        return getHeight();
    }

}
