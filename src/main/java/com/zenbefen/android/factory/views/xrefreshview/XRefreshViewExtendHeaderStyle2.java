/*
 * Builds a pull-to-refresh header that shows a hint text, a GIF logo in the arrow slot and an
 * optional ad banner. initView inflates the layout, binds the child views, sizes and loads the ad
 * through initADImage, and switches to a vertical arrangement when Variable.HGRefreshStyle is "2".
 * The refresh view drives it through IHeaderCallBack: state callbacks only swap the hint string,
 * and finish and move events go to an optional RecyclerHeaderMoveListener. hide and show toggle
 * the whole header's visibility.
 */
package com.zenbefen.android.factory.views.xrefreshview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.andview.refreshview.callback.IHeaderCallBack;
import com.andview.refreshview.listener.RecyclerHeaderMoveListener;
import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.HGLImageLoader;

public class XRefreshViewExtendHeaderStyle2 extends LinearLayout implements IHeaderCallBack {
    private LinearLayout mHeaderContent;
    private ImageView mADImageView;
    private ImageView mArrowImageView;
    private TextView mHintTextView;
    private LinearLayout mContainer;
    /**
     * Stays null until setHeaderMoveListener is called; finish and move events are silently
     * dropped while it is null.
     */
    private RecyclerHeaderMoveListener headerMoveListener;
    private Context context;

    public XRefreshViewExtendHeaderStyle2(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public XRefreshViewExtendHeaderStyle2(Context context) {
        super(context);
        initView(context);
    }

    /**
     * Inflates the header layout and binds its views.
     */
    public void initView(Context context) {
        this.context = context;
        // Inflating with a null parent drops the root's XML layout params, so addView gives the
        // container this LinearLayout's default params.
        mContainer = (LinearLayout) LayoutInflater.from(context).inflate(
                R.layout.xlistview_header, null);
        addView(mContainer);
        setGravity(Gravity.BOTTOM | Gravity.CENTER);
        // findViewById searches this view's children, so these lookups only work after the
        // container has been added above.
        mHeaderContent = (LinearLayout) findViewById(R.id.xlistview_header_content);
        mADImageView = (ImageView) findViewById(R.id.xlistview_header_adimage);
        mArrowImageView = (ImageView) findViewById(R.id.xlistview_header_arrow);
        mHintTextView = (TextView) findViewById(R.id.xlistview_header_hint_textview);

        // Must run after the lookups because it sizes mADImageView and uses the stored context.
        initADImage();
        HGLImageLoader.loadingGifImg(context,R.drawable.list_refresh_logo,mArrowImageView);

        // TextUtils.equals tolerates a null style value; only style "2" stacks the content
        // vertically and adds a small top gap above the hint.
        if (TextUtils.equals("2", Variable.HGRefreshStyle)) {
            mHeaderContent.setOrientation(LinearLayout.VERTICAL);
            mHintTextView.setPadding(0, Util.toDip(2), 0, 0);
        }
    }

    /**
     * The banner height is 30% of Variable.WIDTH, truncated, e.g. WIDTH 1080 gives 324. If
     * HAS_REFRESH_AD is set but PULL_DOWN_AD is empty, the view is still made visible and sized,
     * but no image is requested.
     */
    private void initADImage() {
        if (Variable.HAS_REFRESH_AD) {
            Util.setVisibility(mADImageView, View.VISIBLE);

            // The cast requires the ad image's parent in the layout to be a LinearLayout.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mADImageView.getLayoutParams();
            params.height = (int) (Variable.WIDTH * 0.3);

            mADImageView.setLayoutParams(params);

            if (!TextUtils.isEmpty(Variable.PULL_DOWN_AD)) {
                ImageLoaderUtil.loadingImg(context, Variable.PULL_DOWN_AD, mADImageView, Variable.WIDTH, (int) (Variable.WIDTH * 0.3));
            }
        }
    }

    @Override
    public void onStateNormal() {
        mHintTextView.setText(R.string.xlistview_header_hint_normal);
    }

    @Override
    public void onStateReady() {
        mHintTextView.setText(R.string.xlistview_header_hint_ready);
    }

    @Override
    public void onStateRefreshing() {
        mHintTextView.setText(R.string.xlistview_header_hint_loading);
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
