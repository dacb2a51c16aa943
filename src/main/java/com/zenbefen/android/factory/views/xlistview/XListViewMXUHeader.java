/*
 * Renders a pull-to-refresh header whose visible height follows the drag, with an optional ad
 * image and a looping SVGA sun that moves along a circular arc as the user pulls. The list drives
 * it through setVisiableHeight, which resizes the inner container and reports the height to the
 * move listener, and through setState, which restarts the sun and positions it from the drag
 * distances. On release, finishAnimation flies the sun from the top centre towards the right edge
 * and then stops its loop. The tag on the sun view is the shared signal that tells the SVGA finish
 * callback whether to loop again.
 */
package com.zenbefen.android.factory.views.xlistview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Point;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

public class XListViewMXUHeader extends LinearLayout implements IXListViewHeader {

    // 图片
    private ImageView mADImageView;
    //下拉箭头
    private SVGAImageView mArrowImageView;
    //当前下拉的距离
    private float totalHeight;
    //能拉到的最大距离
    private float maxHeight;
    //帧动画
    private SVGAParser parser;

    /**
     * Inner layout whose height is the header's visible height; it is added with height 0, so the
     * header starts collapsed.
     */
    private LinearLayout mContainer;
    private Context context;
    private int topExtraMargin = 0;
    private int ad_Height = 0;
    private IXListViewMoveListener moveListener;

    public static final int STATE_NORMAL = 0;
    public static final int STATE_READY = 1;
    public static final int STATE_REFRESHING = 2;
    /**
     * Set while the release animation runs, so further finishAnimation calls are ignored until it
     * ends.
     */
    private boolean inDownAnim = false;

    @Override
    public void setHeaderMoveListener(IXListViewMoveListener listener) {
        this.moveListener = listener;
    }

    public XListViewMXUHeader(Context context) {
        super(context);
        initView(context);
    }

    public XListViewMXUHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    @Override
    public void initView(Context context) {
        this.context = context;
        LinearLayout.LayoutParams lp = new LayoutParams(
                LayoutParams.FILL_PARENT, 0);
        mContainer = (LinearLayout) LayoutInflater.from(context).inflate(
                R.layout.mxu_xlistview_header, null);
        this.addView(mContainer, lp);
        this.setGravity(Gravity.BOTTOM);

        mADImageView = (ImageView) findViewById(R.id.xlistview_header_adimage);
        mArrowImageView = (SVGAImageView) findViewById(R.id.xlistview_header_arrow);

        parser = new SVGAParser(context);
        // The SVGA file is parsed asynchronously: until onComplete runs the sun view has no
        // drawable, and a parse error leaves it empty.
        parser.parse("sun.svga", new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(SVGAVideoEntity videoItem) {
                SVGADrawable drawable = new SVGADrawable(videoItem);
                mArrowImageView.setImageDrawable(drawable);
            }

            @Override
            public void onError() {

            }
        });
        mArrowImageView.setCallback(new SVGACallback() {
            @Override
            public void onPause() {

            }

            @Override
            public void onFinished() {
                // Restarts the sun whenever a run finishes, which makes it loop, unless
                // finishAnimation has tagged it "over"; setState resets the tag to "" before
                // starting it again.
                if (!TextUtils.equals(mArrowImageView.getTag().toString(), "over"))
                    mArrowImageView.startAnimation();
            }

            @Override
            public void onRepeat() {

            }

            @Override
            public void onStep(int i, double v) {

            }
        });

        // The arc radius starts at half the screen width, e.g. 540 px on a 1080 px screen;
        // setState and finishAnimation enlarge it to the largest height they see.
        maxHeight = Variable.WIDTH * 0.5f;
        initADImage();
    }

    public int getAd_Height() {
        return ad_Height;
    }

    /**
     * 加载广告图
     */
    public void initADImage() {
        // The ad shows only when the refresh ad flag is on and a pull-down ad URL is set;
        // otherwise ad_Height stays 0 and the image view keeps its layout settings.
        if (Variable.HAS_REFRESH_AD && !TextUtils.isEmpty(Variable.PULL_DOWN_AD)) {
            // The ad is 30% of the screen width tall, e.g. 324 px on a 1080 px screen, and the
            // image is loaded at full width by that height.
            ad_Height = (int) (Variable.WIDTH * 0.3);
            Util.setVisibility(mADImageView, View.VISIBLE);
            LayoutParams params = (LayoutParams) mADImageView.getLayoutParams();
            params.height = ad_Height;
            mADImageView.setLayoutParams(params);
            ImageLoaderUtil.loadingImg(context, Variable.PULL_DOWN_AD, mADImageView, Variable.WIDTH, ad_Height);
        }
    }

    /**
     * 根据下拉状态调整箭头的位置
     */
    @Override
    public void setState(int state, int visiableHeight, float totalHeight) {
        // The field takes the visible height, while the parameter of the same name is the total
        // drag; both feed the position maths below.
        this.totalHeight = visiableHeight;
        if (visiableHeight > maxHeight) {
            maxHeight = visiableHeight;
        }
        // Starts the sun loop on any state change if it is idle, clearing an "over" tag left by
        // the previous release.
        if (!mArrowImageView.isAnimating()) {
            mArrowImageView.setTag("");
            mArrowImageView.startAnimation();
        }
        switch (state) {
            case STATE_NORMAL:
                // Places the sun 10 dp below the visible height minus the total; if that
                // difference is negative it uses the visible height instead.
                float y = this.totalHeight - totalHeight + Util.toDip(10);
                mArrowImageView.setY(y < 0 ? this.totalHeight : y);

                // x lies on a circle of radius maxHeight centred on the screen midline: with
                // maxHeight 540, visible 300 and total 100, tempY is 340, the root is about 419.5,
                // so x is about 120.5 minus 10 dp.
                float tempY = maxHeight - this.totalHeight + totalHeight;
                double tempX = Variable.WIDTH / 2 - Math.sqrt((maxHeight * maxHeight) - (tempY * tempY));
                mArrowImageView.setX((float) tempX - Util.toDip(10));
                break;
            case STATE_READY:
                // Ready and refreshing both park the sun at the top centre, shifted 10 dp left and
                // 10 dp down.
                mArrowImageView.setX(Variable.WIDTH / 2 - Util.toDip(10));
                mArrowImageView.setY(Util.toDip(10));
                break;
            case STATE_REFRESHING:
                mArrowImageView.setX(Variable.WIDTH / 2 - Util.toDip(10));
                mArrowImageView.setY(Util.toDip(10));
                break;
        }
    }


    @Override
    public void setTopExtraMargin(int marginTop) {
        topExtraMargin = marginTop;
    }

    @Override
    public int getVisiableHeight() {
        // Returns the laid-out height, which can trail a height just set through setVisiableHeight
        // until the next layout pass.
        return mContainer.getHeight();
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setVisiableHeight(int height) {
        // Negative heights are clamped to 0 before the container is resized and the listener is
        // told the new height.
        if (height < 0)
            height = 0;
        LayoutParams lp = (LayoutParams) mContainer.getLayoutParams();
        lp.height = height;
        mContainer.setLayoutParams(lp);
        if (moveListener != null) {
            moveListener.getHeaderHeight(height);
        }
    }

    //松手后动画
    @Override
    public void finishAnimation(float totalHeight) {
        // Ignored while a release animation is still running.
        if (inDownAnim)
            return;
        this.totalHeight = totalHeight;
        if (this.totalHeight > maxHeight) {
            maxHeight = this.totalHeight;
        }
        //startTag是当前的高度
        inDownAnim = true;
        int startTag = (int) this.totalHeight;
        //上升动画起始位置
        Point startPoint = new Point(Variable.WIDTH / 2 - Util.toDip(10), Util.toDip(10));
        //下降动画结束位置
        Point endPoint = new Point(Variable.WIDTH - Util.toDip(10), startTag - Util.toDip(10));
        // BallEvaluator, built from maxHeight, turns each frame's progress into a Point between
        // the two points, and the update listener moves the sun there over 800 ms.
        ValueAnimator valueAnimator = ValueAnimator.ofObject(new BallEvaluator((int) maxHeight, maxHeight, 0), startPoint, endPoint);
        valueAnimator.setDuration(800);
        valueAnimator.start();
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                Point point = (Point) animation.getAnimatedValue();
                mArrowImageView.setX(point.x);
                mArrowImageView.setY(point.y);
            }
        });
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // On end the guard is cleared and a still-running sun is tagged "over" before it
                // stops, so the finish callback does not restart it.
                inDownAnim = false;
                if (mArrowImageView.isAnimating()) {
                    mArrowImageView.setTag("over");
                    mArrowImageView.stopAnimation();
                }
            }
        });
    }

}
