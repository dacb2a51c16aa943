/*
 * Builds a pull-down refresh header with a logo image and a hint line whose text follows the
 * refresh state. The constructor inflates the layout, fixes the content area's height to
 * refreshContentHeight, loads the logo, and switches to a stacked arrangement for one style
 * setting. It also shows a pull-down ad image when one is configured. Among the refresh callbacks
 * this class overrides only onStateChanged, so dragging and finishing keep the inherited behavior.
 */
package com.zenbefen.android.factory.views.smartrefresh.header;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.smartrefresh.api.RefreshLayout;
import com.zenbefen.android.factory.smartrefresh.constant.RefreshState;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.HGLImageLoader;
import com.zenbefen.android.util.SizeUtils;

/**
 * 下拉刷新头部，刷新部件高度由构造参数refreshContentHeight指定
 * */
public class SmartRecyclerViewExtendHeaderStyle2 extends SmartRecyclerViewExtendBaseHeader {
    private LinearLayout smart_refresh_header_content_layout;
    private ImageView smart_refresh_header_arrow_iv;
    private TextView smart_refresh_header_hint_tv;
    private ImageView smart_refresh_header_adimage_iv;
    private RefreshState refreshState = RefreshState.None;
    /**
     * The 50 dp default is always replaced by the constructor argument before initView reads it.
     */
    private int refreshContentHeight=SizeUtils.dp2px(50);
    private Context mContext;

    public SmartRecyclerViewExtendHeaderStyle2(Context context, int refreshContentHeight) {
        this(context,null,refreshContentHeight);
    }

    public SmartRecyclerViewExtendHeaderStyle2(Context context, AttributeSet attrs, int refreshContentHeight) {
        this(context, attrs, 0,refreshContentHeight);
    }

    public SmartRecyclerViewExtendHeaderStyle2(Context context, AttributeSet attrs, int defStyleAttr, int refreshContentHeight) {
        super(context, attrs, defStyleAttr);
        this.mContext=context;
        this.refreshContentHeight=refreshContentHeight;
        initView();
    }

    private void initView(){
        // Inflated without a parent, so the root view gets the layout params passed to addView
        // below.
        View view= LayoutInflater.from(mContext).inflate(R.layout.smart_refresh_header_layout2, null);
        smart_refresh_header_adimage_iv=view.findViewById(R.id.smart_refresh_header_adimage_iv);
        smart_refresh_header_content_layout=view.findViewById(R.id.smart_refresh_header_content_layout);
        // The cast requires the content layout's parent in this layout resource to be a
        // LinearLayout.
        LinearLayout.LayoutParams layoutParams=(LinearLayout.LayoutParams)smart_refresh_header_content_layout.getLayoutParams();
        layoutParams.height=refreshContentHeight;
        smart_refresh_header_content_layout.setLayoutParams(layoutParams);
        smart_refresh_header_arrow_iv=view.findViewById(R.id.smart_refresh_header_arrow_iv);
        smart_refresh_header_hint_tv=view.findViewById(R.id.smart_refresh_header_hint_tv);
        addView(view,new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT));
        // Loads the list_refresh_logo drawable into the arrow view through the GIF loader.
        HGLImageLoader.loadingGifImg(mContext,R.drawable.list_refresh_logo,smart_refresh_header_arrow_iv,ImageLoaderUtil.loading_50);
        // When the style setting equals "2", the logo and hint stack vertically, with 2 dp above
        // and 6 dp below the hint; any other value keeps the orientation from the layout.
        if(TextUtils.equals("2",Variable.HGRefreshStyle)){
            smart_refresh_header_content_layout.setOrientation(LinearLayout.VERTICAL);
            smart_refresh_header_hint_tv.setPadding(0,Util.toDip(2),0,Util.toDip(6));
        }
        initAdImage();
    }

    private void initAdImage(){
        // The ad shows only when the flag is set and the ad source is non-empty; its height is 30%
        // of the screen width, so 1080 gives 324 pixels.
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
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        this.refreshState=newState;
        // None and PullDownToRefresh show the normal hint, Refreshing and RefreshReleased show the
        // loading hint, and ReleaseToRefresh shows the ready hint. Every other state, such as
        // RefreshFinish, keeps the text already shown.
        switch (refreshState){
            case None:
            case PullDownToRefresh:
                smart_refresh_header_hint_tv.setText(R.string.xrefreshview_header_hint_normal);
                break;
            case Refreshing:
            case RefreshReleased:
                smart_refresh_header_hint_tv.setText(R.string.xrefreshview_header_hint_loading);
                break;
            case ReleaseToRefresh:
                smart_refresh_header_hint_tv.setText(R.string.xrefreshview_header_hint_ready);
                break;
            default:break;
        }
    }

}
