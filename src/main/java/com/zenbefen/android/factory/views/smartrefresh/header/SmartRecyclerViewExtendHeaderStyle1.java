/*
 * Builds a pull-down refresh header whose SVGA arrow view rides along a circular arc as the user
 * drags, then falls along an arc toward the right edge when refreshing finishes. The constructor
 * inflates the layout, sizes the content area to refreshContentHeight, starts parsing the
 * animation asset and optionally shows a pull-down ad image. onStateChanged records the state that
 * onMoving reads to decide whether to move the arrow. onFinish triggers finishAnimation, whose
 * inDownAnim flag blocks a second fall until the first one ends.
 */
package com.zenbefen.android.factory.views.smartrefresh.header;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Point;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.smartrefresh.api.RefreshLayout;
import com.zenbefen.android.factory.smartrefresh.constant.RefreshState;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.xlistview.BallEvaluator;
import com.zenbefen.android.util.SizeUtils;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

/**
 * 下拉刷新头部，刷新部件高度由构造参数refreshContentHeight指定
 * */
public class SmartRecyclerViewExtendHeaderStyle1 extends SmartRecyclerViewExtendBaseHeader {
    private RelativeLayout smart_refresh_header_content_layout;
    private ImageView smart_refresh_header_adimage_iv;
    /**
     * True while the finishing fall runs; finishAnimation returns early while it is set.
     */
    private boolean inDownAnim = false;
    private RefreshState refreshState = RefreshState.None;
    private int refreshContentHeight=SizeUtils.dp2px(80);
    private Context mContext;
    /**
     * Arc radius shared by onMoving and the fall, raised to at least the content height whenever
     * either runs.
     */
    private float radius;
    private SVGAParser parser;
    private SVGAImageView smart_refresh_header_arrow_iv;

    public SmartRecyclerViewExtendHeaderStyle1(Context context, int refreshContentHeight) {
        this(context,null,refreshContentHeight);
    }

    public SmartRecyclerViewExtendHeaderStyle1(Context context, AttributeSet attrs, int refreshContentHeight) {
        this(context, attrs, 0,refreshContentHeight);
    }

    public SmartRecyclerViewExtendHeaderStyle1(Context context, AttributeSet attrs, int defStyleAttr, int refreshContentHeight) {
        super(context, attrs, defStyleAttr);
        this.mContext=context;
        this.refreshContentHeight=refreshContentHeight;
        initView();
    }

    private void initView(){
        // Inflated without a parent, so the layout params passed to addView below are the ones the
        // root view gets.
        View view= LayoutInflater.from(mContext).inflate(R.layout.smart_refresh_header_layout1, null);
        smart_refresh_header_adimage_iv=view.findViewById(R.id.smart_refresh_header_adimage_iv);
        smart_refresh_header_content_layout=view.findViewById(R.id.smart_refresh_header_content_layout);
        // The cast requires the content layout's parent in this layout resource to be a
        // LinearLayout.
        LinearLayout.LayoutParams layoutParams=(LinearLayout.LayoutParams)smart_refresh_header_content_layout.getLayoutParams();
        layoutParams.height=refreshContentHeight;
        smart_refresh_header_content_layout.setLayoutParams(layoutParams);
        smart_refresh_header_arrow_iv=view.findViewById(R.id.smart_refresh_header_arrow_iv);
        addView(view,new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT));
        parser = new SVGAParser(mContext);
        // Parsing completes through the callback, so until onComplete sets the drawable the arrow
        // view has nothing to play; onError leaves it empty.
        smart_refresh_header_arrow_iv.setClearsAfterStop(true);
        parser.parse("sun.svga", new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(SVGAVideoEntity svgaVideoEntity) {
                SVGADrawable drawable = new SVGADrawable(svgaVideoEntity);
                smart_refresh_header_arrow_iv.setImageDrawable(drawable);
            }
            @Override
            public void onError() {

            }
        });
        // Length of the finishing fall in milliseconds.
        animDuration=800;//默认设置为800
        // For example, a 1080-pixel width gives 540, so any content height below 540 leaves this
        // radius unchanged.
        radius=Variable.WIDTH * 0.5f;//弧线半径，默认为屏幕宽度的一半
        initAdImage();
    }

    private void initAdImage(){
        // The ad shows only when the flag is set and the ad source is non-empty; otherwise the
        // view keeps the visibility given in the layout.
        if(Variable.HAS_REFRESH_AD && !TextUtils.isEmpty(Variable.PULL_DOWN_AD)){
            Util.setVisibility(smart_refresh_header_adimage_iv,ImageView.VISIBLE);
            // Height is 30% of the screen width, so 1080 gives 324 pixels, and the same size is
            // used both to load and to lay out the image.
            int height=(int)(Variable.WIDTH*0.3);
            ImageLoaderUtil.loadingImg(mContext,Variable.PULL_DOWN_AD,smart_refresh_header_adimage_iv,Variable.WIDTH,height);
            LinearLayout.LayoutParams layoutParams=(LinearLayout.LayoutParams)smart_refresh_header_adimage_iv.getLayoutParams();
            layoutParams.height=height;
            smart_refresh_header_adimage_iv.setLayoutParams(layoutParams);
        }
    }

    /**
     * 刷新结束时的下落动画
     * */
    public void finishAnimation(int contentHeight){
        // Ignore repeat calls while a fall is still in progress.
        if(inDownAnim){
            return;
        }
        this.refreshContentHeight=contentHeight;
        // Keep radius at least the content height, which keeps the square root in onMoving
        // non-negative.
        if(contentHeight>radius){
            radius=contentHeight;
        }
        inDownAnim=true;

        int endY=this.refreshContentHeight;
        // The fall starts near the top centre and ends near the right edge at the bottom of the
        // content area, both inset by Util.toDip(10); BallEvaluator, given the radius, supplies
        // the points in between.
        Point startPoint=new Point(Variable.WIDTH / 2 - Util.toDip(10), Util.toDip(10));
        Point endPoint=new Point(Variable.WIDTH - Util.toDip(10), endY - Util.toDip(10));
        ValueAnimator valueAnimator = ValueAnimator.ofObject(new BallEvaluator((int)radius, radius, 0),
                startPoint, endPoint);
        valueAnimator.setDuration(animDuration);
        valueAnimator.start();
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame moves the arrow view to the interpolated point in this header's
                // coordinates.
                Point point=(Point) animation.getAnimatedValue();
                smart_refresh_header_arrow_iv.setX(point.x);
                smart_refresh_header_arrow_iv.setY(point.y);
            }
        });
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Clearing the flag allows the next finish to animate; stopping playback also
                // clears the frame, because setClearsAfterStop(true) was set in initView.
                inDownAnim=false;
                if(smart_refresh_header_arrow_iv.isAnimating()){
                    smart_refresh_header_arrow_iv.stopAnimation();
                }
            }
        });

    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
        // Clamp offset into 0..refreshContentHeight so that the arc math below stays in range.
        if(offset<0){offset=0;}
        if(offset>refreshContentHeight){
            offset=refreshContentHeight;
        }
        if(refreshContentHeight>radius){
            radius=refreshContentHeight;
        }
        // Playback starts on the first movement, and later calls find it already running.
        if(!smart_refresh_header_arrow_iv.isAnimating()){
            smart_refresh_header_arrow_iv.startAnimation();
        }

        // While refreshing, released or finishing, the arrow keeps its position, so changes in
        // drag offset do not move it.
        switch (refreshState){
            case Refreshing:
            case RefreshReleased:
            case RefreshFinish:
                break;
            default:
                // Arrow top equals the content height minus the drag plus 10 dp, so a full drag
                // puts it 10 dp from the top and no drag puts it 10 dp below the content area.
                float arrowY = refreshContentHeight-offset+SizeUtils.dp2px(10f);
                if(arrowY<0){
                    arrowY=refreshContentHeight;
                }
                smart_refresh_header_arrow_iv.setY(arrowY);

                // mx is the vertical distance from the arc centre, and x = WIDTH/2 − sqrt(r² −
                // mx²) − Util.toDip(10). Example with WIDTH 1080, r 540, height 240: offset 0
                // gives mx 300 and sqrt 449, so x ≈ 91 minus the inset; offset 240 gives mx 540,
                // so x = 540 minus the inset, at the centre.
                float mx = radius-refreshContentHeight+offset;
                smart_refresh_header_arrow_iv.setX((float) (Variable.WIDTH / 2 - Math.sqrt(radius * radius - mx * mx)) - Util.toDip(10));

                break;
        }
    }

    @Override
    public int onFinish(@NonNull RefreshLayout layout, boolean success) {
        // Starts the fall at the current content height, then returns whatever the base
        // implementation returns.
        finishAnimation(refreshContentHeight);
        return super.onFinish(layout, success);
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        // Stored for onMoving; no branch here acts on the state.
        this.refreshState=newState;
        switch (refreshState){
            case None:
            case PullDownToRefresh:
                break;
            case Refreshing:
            case RefreshReleased:
                break;
            case ReleaseToRefresh:
                break;
            default:break;
        }
    }

    @Override
    public void onStartAnimator(@NonNull RefreshLayout layout, int headerHeight, int extendHeight) {super.onStartAnimator(layout, headerHeight, extendHeight);}

}
