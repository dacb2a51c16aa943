/*
 * Pull-to-refresh header for a list. It is a LinearLayout holding an inflated container whose
 * height starts at zero and is resized through setVisiableHeight, with every new height passed on
 * to an optional move listener. setState switches the hint text between three states and sends the
 * same text to that listener. When the global refresh-ad flags are set, an optional ad image is
 * shown at 30% of screen width, and getAd_Height reports that height, or zero otherwise.
 */
package com.zenbefen.android.factory.views.xlistview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.HGLImageLoader;
import com.zenbefen.android.util.ResourceUtils;

public class XListViewHeader extends LinearLayout implements IXListViewHeader {
    public static final int STATE_NORMAL = 0;
    public static final int STATE_READY = 1;
    public static final int STATE_REFRESHING = 2;

    private Context context;
    private LinearLayout mContainer;
    private ImageView mADImageView;
    private ImageView mArrowImageView;
    private TextView mHintTextView;
    private int mState = STATE_NORMAL;

    private int topExtraMargin = 0;
    private IXListViewMoveListener moveListener;
    private int ad_Height = 0;
    private LinearLayout mHeaderContent;

    public XListViewHeader(Context context) {
        super(context);
        initView(context);
    }

    public XListViewHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    @Override
    public void initView(Context context) {
        this.context = context;
        // 初始情况，设置下拉刷新view高度为0
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, 0);
        // The null root means layout params from the XML root are dropped, so the width is taken
        // only from lp (match parent) and the height from lp (zero).
        mContainer = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.xlistview_header, null);
        addView(mContainer, lp);
        // Bottom gravity keeps the container aligned to the bottom edge of this header while its
        // height changes.
        setGravity(Gravity.BOTTOM);
        // The lookups search this view's children, so they only find the content because
        // mContainer was added just above.
        mHeaderContent = (LinearLayout) findViewById(R.id.xlistview_header_content);
        mADImageView = (ImageView) findViewById(R.id.xlistview_header_adimage);
        mArrowImageView = (ImageView) findViewById(R.id.xlistview_header_arrow);
        mHintTextView = (TextView) findViewById(R.id.xlistview_header_hint_textview);
        initADImage();
        // Any exception from the gif load or the style tweak is swallowed, and a failure in the
        // gif load also skips the vertical layout applied for refresh style "2".
        try {
            HGLImageLoader.loadingGifImg(context, R.drawable.list_refresh_logo, mArrowImageView);
            if(TextUtils.equals("2", Variable.HGRefreshStyle)){
                mHeaderContent.setOrientation(LinearLayout.VERTICAL);
                mHintTextView.setPadding(0,Util.toDip(2),0,Util.toDip(6));
            }
        } catch (Exception e) {
        }
    }

    public int getAd_Height() {
        return ad_Height;
    }

    public void initADImage() {
        if (Variable.HAS_REFRESH_AD && !TextUtils.isEmpty(Variable.PULL_DOWN_AD)) {
            // For example, WIDTH 1080 gives 324, and the int cast truncates any fraction.
            ad_Height = (int) (Variable.WIDTH * 0.3);
            Util.setVisibility(mADImageView, View.VISIBLE);
            // The cast requires the ad image's parent in the layout to be a LinearLayout.
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mADImageView.getLayoutParams();
            lp.height = ad_Height;
            mADImageView.setLayoutParams(lp);
            ImageLoaderUtil.loadingImg(context, Variable.PULL_DOWN_AD, mADImageView, Variable.WIDTH, ad_Height);
        }
    }


    /**
     * Set header view's state
     */
    public void setState(int state, int animationTime, float duration) {
        // Repeating the current state returns early, so neither the text nor the listener is
        // updated again.
        if (state == mState) {
            return;
        }

        switch (state) {
            case STATE_NORMAL:
                mHintTextView.setText(R.string.xlistview_header_hint_normal);
                if (moveListener != null) {
                    moveListener.setRefreshText(ResourceUtils.getString(R.string.xlistview_header_hint_normal));
                }
                break;
            case STATE_READY:
                mHintTextView.setText(R.string.xlistview_header_hint_ready);
                if (moveListener != null) {
                    moveListener.setRefreshText(ResourceUtils.getString(R.string.xlistview_header_hint_ready));
                }
                break;
            case STATE_REFRESHING:
                mHintTextView.setText(R.string.xlistview_header_hint_loading);
                if (moveListener != null) {
                    moveListener.setRefreshText(ResourceUtils.getString(R.string.xlistview_header_hint_loading));
                }
                break;
            // An unknown state changes no text but is still stored in mState below.
            default:
        }

        mState = state;
    }

    /**
     * Set the extra top margin
     */
    public void setTopExtraMargin(int topextramargin) {
        topExtraMargin = topextramargin;
    }

    @Override
    public void finishAnimation(float y) {

    }

    /**
     * Get the visual height of the refresh view
     */
    @Override
    public int getVisiableHeight() {
        // This reports the last laid-out height, so right after setVisiableHeight it can return
        // the old value until the next layout pass.
        return mContainer.getHeight();
    }

    /**
     * Set the visual height of the refresh view
     */
    @Override
    public void setVisiableHeight(int height) {
        // Negative heights are clamped, so -15 becomes 0, and the listener receives the clamped
        // value.
        if (height < 0)
            height = 0;
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mContainer.getLayoutParams();
        lp.height = height;
        mContainer.setLayoutParams(lp);
        if (moveListener != null) {
            moveListener.getHeaderHeight(height);
        }
    }

    /**
     * Set the MoveListener listener
     */
    @Override
    public void setHeaderMoveListener(IXListViewMoveListener moveListener) {
        this.moveListener = moveListener;
    }

    /**
     * Get the current view
     */
    @Override
    public View getView() {
        // Returns the header itself so callers can attach it to the list as a plain View.
        return this;
    }

}
