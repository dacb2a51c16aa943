/*
 * Builds a pull-down refresh header whose icon grows with the drag, spins once refreshing is
 * released, and shrinks to nothing when refreshing finishes. onMoving resizes the icon through its
 * shared layout params, and onStateChanged starts an endless rotation on RefreshReleased. onFinish
 * starts a 250 ms scale-down and sets isAnimDown, which stops onMoving from resizing. When the
 * offset returns to 0, onMoving ends both animators, clears the flag and restores full scale,
 * which readies the header for the next pull.
 */
package com.zenbefen.android.factory.views.smartrefresh.header;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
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
import com.zenbefen.android.util.SizeUtils;

/**
 * 下拉刷新头部，刷新部件高度由构造参数refreshContentHeight指定
 * */
public class SmartRecyclerViewExtendHeaderStyle3 extends SmartRecyclerViewExtendBaseHeader {
    private RelativeLayout smart_refresh_header_content_layout;
    private ImageView smart_refresh_header_arrow_iv;
    private ImageView smart_refresh_header_adimage_iv;
    private int refreshContentHeight=SizeUtils.dp2px(55);
    private Context mContext;
    /**
     * Full icon size in pixels, reached by the width once the drag passes 80% of the content
     * height and by the height at a full drag.
     */
    private int arrowSize=SizeUtils.dp2px(35);
    /**
     * The icon's layout params, captured once after inflation and changed in place by onMoving.
     */
    private RelativeLayout.LayoutParams arrowParams;
    private AnimatorSet scaleAnimatorSet;
    /**
     * Set when the shrink starts and kept until the offset returns to 0, so resizing stays blocked
     * the whole time.
     */
    private boolean isAnimDown;
    private ObjectAnimator rotationAnimator;

    public SmartRecyclerViewExtendHeaderStyle3(Context context, int refreshContentHeight) {
        this(context,null,refreshContentHeight);
    }

    public SmartRecyclerViewExtendHeaderStyle3(Context context, AttributeSet attrs, int refreshContentHeight) {
        this(context, attrs, 0,refreshContentHeight);
    }

    public SmartRecyclerViewExtendHeaderStyle3(Context context, AttributeSet attrs, int defStyleAttr, int refreshContentHeight) {
        super(context, attrs, defStyleAttr);
        this.mContext=context;
        this.refreshContentHeight=refreshContentHeight;
        initView();
    }

    private void initView(){
        View view= LayoutInflater.from(mContext).inflate(R.layout.smart_refresh_header_layout3, null);
        smart_refresh_header_adimage_iv=view.findViewById(R.id.smart_refresh_header_adimage_iv);
        smart_refresh_header_content_layout=view.findViewById(R.id.smart_refresh_header_content_layout);
        // The cast requires the content layout's parent in this layout resource to be a
        // LinearLayout.
        LinearLayout.LayoutParams layoutParams=(LinearLayout.LayoutParams)smart_refresh_header_content_layout.getLayoutParams();
        layoutParams.height=refreshContentHeight;
        smart_refresh_header_content_layout.setLayoutParams(layoutParams);
        smart_refresh_header_arrow_iv=view.findViewById(R.id.smart_refresh_header_arrow_iv);
        addView(view,new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT));
        // The cast requires the icon's parent in this layout to be a RelativeLayout.
        arrowParams=(RelativeLayout.LayoutParams)smart_refresh_header_arrow_iv.getLayoutParams();
        initAdImage();
    }

    private void initAdImage(){
        // The ad shows only when the flag is set and the ad source is non-empty, at a height of
        // 30% of the screen width.
        if(Variable.HAS_REFRESH_AD && !TextUtils.isEmpty(Variable.PULL_DOWN_AD)){
            Util.setVisibility(smart_refresh_header_adimage_iv,ImageView.VISIBLE);
            int height=(int)(Variable.WIDTH*0.3);
            ImageLoaderUtil.loadingImg(mContext,Variable.PULL_DOWN_AD,smart_refresh_header_adimage_iv,Variable.WIDTH,height);
            LinearLayout.LayoutParams layoutParams=(LinearLayout.LayoutParams)smart_refresh_header_adimage_iv.getLayoutParams();
            layoutParams.height=height;
            smart_refresh_header_adimage_iv.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
        // Back at rest: stop the spin and drop it, so that the next release creates a fresh
        // animator.
        if(offset==0 && rotationAnimator!=null){
            rotationAnimator.end();
            rotationAnimator=null;
            isAnimDown=false;
        }
        // end() leaves the icon at scale 0, so scale is reset to 1 here, before the next pull.
        if(offset==0 && scaleAnimatorSet!=null){
            scaleAnimatorSet.end();
            scaleAnimatorSet=null;
            isAnimDown=false;
            smart_refresh_header_arrow_iv.setScaleX(1.0f);
            smart_refresh_header_arrow_iv.setScaleY(1.0f);
        }
        // After a shrink has started, the icon's size stays untouched until the reset above.
        if(isAnimDown){return;}
        if(offset<0){offset=0;}
        if(offset>refreshContentHeight){offset=refreshContentHeight;}
        if(arrowParams==null){return;}
        // Width starts at 20% of arrowSize and the height grows from 0, both in proportion to the
        // drag. Example with arrowSize 105 and content height 165: offset 66 gives ratio 0.4,
        // width 0.6×105 = 63 and height 42. A full drag would give width 126, which is capped to
        // 105.
        int arrowWidth=(int)(((offset*1.0f)/refreshContentHeight*1.0f+0.2)*arrowSize);
        if(arrowWidth>arrowSize){arrowWidth=arrowSize;}
        int arrowHeight=(int)((offset*1.0f)/refreshContentHeight*1.0f*arrowSize);
        arrowParams.width=arrowWidth;
        arrowParams.height=arrowHeight;
        smart_refresh_header_arrow_iv.setLayoutParams(arrowParams);
    }

    @Override
    public int onFinish(@NonNull RefreshLayout layout, boolean success) {
        startScaleAnimator();
        // Returns 0 instead of deferring to the base implementation's result.
        return 0;
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        // Only RefreshReleased acts; every other state leaves the animators as they are.
        switch (newState){
            case RefreshReleased:
                startRotateAnimator();
                break;
            case None:
            case PullDownToRefresh:
            case Refreshing:
            case ReleaseToRefresh:
            default:break;
        }
    }

    /**
     * 开启自旋动画
    */
    private void startRotateAnimator() {
        // One turn every 500 ms, restarting from 0 with a linear interpolator for an even speed;
        // it keeps running until onMoving ends it at offset 0.
        rotationAnimator = ObjectAnimator
                .ofFloat(smart_refresh_header_arrow_iv, "rotation", 0, 359)
                .setDuration(500);
        rotationAnimator.setInterpolator(new LinearInterpolator());
        rotationAnimator.setRepeatCount(ValueAnimator.INFINITE);
        rotationAnimator.setRepeatMode(ValueAnimator.RESTART);
        rotationAnimator.start();
    }

    /**
     * 结束时的缩放动画
    */
    private void startScaleAnimator(){
        // A second finish while the icon is shrinking is ignored.
        if(isAnimDown){return;}
        isAnimDown=true;
        scaleAnimatorSet=new AnimatorSet();
        ObjectAnimator animatorX=ObjectAnimator.ofFloat(smart_refresh_header_arrow_iv,"scaleX",1,0);
        ObjectAnimator animatorY=ObjectAnimator.ofFloat(smart_refresh_header_arrow_iv,"scaleY",1,0);
        // Both axes go from 1 to 0 together over 250 ms, and the icon stays at scale 0 until
        // onMoving resets it.
        scaleAnimatorSet.setDuration(250);
        scaleAnimatorSet.setInterpolator(new LinearInterpolator());
        scaleAnimatorSet.playTogether(animatorX,animatorY);
        scaleAnimatorSet.start();
    }


    @Override
    public void onStartAnimator(@NonNull RefreshLayout layout, int headerHeight, int extendHeight) {
        super.onStartAnimator(layout, headerHeight, extendHeight);
    }

}
