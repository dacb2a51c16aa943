/*
 * Builds a pull-to-refresh header whose arrow image grows with the pull distance and spins while a
 * refresh runs. initView inflates the layout and lets initADImage optionally show an ad banner,
 * which also enlarges refreshContentHeight. The header is then added at that height, so the two
 * steps must stay in this order. onHeaderMove forwards the event to the optional listener and
 * rescales the arrow from the clamped offset. onStateRefreshing starts an endless rotation that is
 * only ended once the offset returns to 0.
 */
package com.zenbefen.android.factory.views.xrefreshview;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.andview.refreshview.callback.IHeaderCallBack;
import com.andview.refreshview.listener.RecyclerHeaderMoveListener;
import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.SizeUtils;

public class XRefreshViewExtendHeaderStyle3 extends LinearLayout implements IHeaderCallBack {
    private Context mContext;
    private RelativeLayout.LayoutParams arrowParams;
    private ImageView smart_refresh_header_arrow_iv;
    private ObjectAnimator animator;
    /**
     * Grows by the ad height in initADImage; it is both the clamp for the pull offset and the
     * divisor for scaling the arrow.
     */
    private int refreshContentHeight = SizeUtils.dp2px(55);//头部刷新区域高度
    private ImageView mADImageView;
    private RecyclerHeaderMoveListener headerMoveListener;
    private int arrowSize = SizeUtils.dp2px(35);

    /**
     * Each call builds a new animator and replaces the field. It turns from 0 to 359 degrees every
     * 500 ms at constant speed and restarts, so the spin looks continuous.
     */
    private void startRotateAnimator() {
        animator = ObjectAnimator.ofFloat(smart_refresh_header_arrow_iv, "rotation", 0, 359);
        animator.setDuration(500);
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatCount(ObjectAnimator.INFINITE);//无限循环
        animator.setRepeatMode(ObjectAnimator.RESTART);
        animator.start();
    }

    public XRefreshViewExtendHeaderStyle3(Context context) {
        this(context, null);
    }

    public XRefreshViewExtendHeaderStyle3(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    private void initView() {
        View headerView = LayoutInflater.from(mContext).inflate(R.layout.smart_refresh_header_layout3, null);
        smart_refresh_header_arrow_iv = (ImageView) headerView.findViewById(R.id.smart_refresh_header_arrow_iv);

        mADImageView = (ImageView) headerView.findViewById(R.id.smart_refresh_header_adimage_iv);
        initADImage();

        // -1 is MATCH_PARENT for the width; the height already includes any ad height added by
        // initADImage.
        addView(headerView, new RelativeLayout.LayoutParams(-1, refreshContentHeight));
        // Kept so onHeaderMove can change the arrow size in place; the cast requires the arrow's
        // parent in the layout to be a RelativeLayout.
        arrowParams = (RelativeLayout.LayoutParams) smart_refresh_header_arrow_iv.getLayoutParams();
    }

    private void initADImage() {
        if (Variable.HAS_REFRESH_AD && !TextUtils.isEmpty(Variable.PULL_DOWN_AD)) {
            Util.setVisibility(mADImageView, View.VISIBLE);

            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mADImageView.getLayoutParams();
            // Chained assignment: sets the banner height to 30% of Variable.WIDTH and adds the
            // same amount to the header height, e.g. WIDTH 1080 adds 324 px.
            refreshContentHeight += params.height = (int) (Variable.WIDTH * 0.3);

            mADImageView.setLayoutParams(params);
            ImageLoaderUtil.loadingImg(mContext, Variable.PULL_DOWN_AD, mADImageView, Variable.WIDTH, (int) (Variable.WIDTH * 0.3));
        }
    }

    @Override
    public void onStateNormal() {
    }

    @Override
    public void onStateReady() {
    }

    @Override
    public void onStateRefreshing() {
        startRotateAnimator();
    }

    @Override
    public void onStateFinish(boolean success) {
        if (headerMoveListener != null) {
            headerMoveListener.onStateFinish();
        }
    }

    @Override
    public void onHeaderMove(double offset, int offsetY, int deltaY) {
        if (headerMoveListener != null) {
            headerMoveListener.onHeaderMove(offset, offsetY, deltaY);
        }

        // Clamps the offset to the range 0 to refreshContentHeight, so negative offsets and
        // over-pull give the sizes for 0 and for full height.
        int dy = offsetY > 0 ? offsetY : 0;
        dy = dy > refreshContentHeight ? refreshContentHeight : dy;

        if (arrowParams == null) {
            return;
        }

        // Width is (dy/height + 0.2) * arrowSize, capped at arrowSize. Example with arrowSize 105
        // and height 165: dy 82 gives ratio 0.497, so the width is 73. At dy 0 the width is still
        // 21.
        int newHeightArrow = (int) (((dy * 1f / refreshContentHeight * 1f) + .2) * arrowSize);
        int newWidthArrow = newHeightArrow;
        if (newWidthArrow > arrowSize)
            newWidthArrow = arrowSize;

        // Height drops the 0.2 lead, so with the example above it is 52. Height only reaches
        // arrowSize at full pull, while width reaches it at 80% of the pull.
        newHeightArrow = (int) (1f * dy / refreshContentHeight * 1f * arrowSize);
        arrowParams.width = newWidthArrow;
        arrowParams.height = newHeightArrow;
        smart_refresh_header_arrow_iv.setLayoutParams(arrowParams);

        // Stops the spin once the header is fully collapsed. Clearing the field lets the next
        // refresh create a fresh animator and keeps later moves at 0 from calling end again.
        if (dy == 0 && animator != null) {
            animator.end();
            animator = null;
        }
    }

    @Override
    public void hide() {
        setVisibility(View.GONE);
    }

    @Override
    public void show() {
        setVisibility(View.VISIBLE);
    }

    @Override
    public int getHeaderHeight() {
        return getMeasuredHeight();
    }

    @Override
    public void setRefreshTime(long refreshTime) {

    }

    @Override
    public void setHeaderMoveListener(RecyclerHeaderMoveListener headerMoveListener) {
        this.headerMoveListener = headerMoveListener;
    }
}
