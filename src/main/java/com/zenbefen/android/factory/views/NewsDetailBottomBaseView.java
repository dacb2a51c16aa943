/*
 * Base class for bottom bars on detail pages. A subclass supplies its layout and calls initView to
 * bind the danmu toggle. setModuleData then reads "attrs/daftBullet" from the global config to
 * show or hide that toggle. A toggle click flips a local flag and reports it to listener, and the
 * view getters return null unless a subclass overrides them.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.zenbefen.android.factory.compnewsdetail.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.MixBottomLayoutListener;
import com.zenbefen.android.factory.util.Util;

import java.util.Map;

/**
 * 新闻详情底部栏基类
 */

public abstract class NewsDetailBottomBaseView extends LinearLayout {

    protected MixBottomLayoutListener listener;
    private RadioButton mDanmuImg;
    /**
     * Starts true and flips on each click. It is then forced onto the RadioButton, because
     * clicking a RadioButton cannot uncheck it by itself.
     */
    private boolean danmuChecked = true;
    //弹幕开关 0不开启 1开启
    private int daftBullet;

    public NewsDetailBottomBaseView(Context context) {
        super(context);
    }

    protected void initView(View view) {  //弹幕开关
        mDanmuImg = (RadioButton) view.findViewById(R.id.danmu_toggle);
    }
    public Map<String, String> module_data;
    public void setModuleData(Map<String, String> module_data) {
        this.module_data = module_data;
        initModuleData();
    }
    /**
     * Reads only the global config, with 0 as the default; the stored module_data is not consulted
     * here.
     */
    private void initModuleData() {

        daftBullet = ConfigureUtils.getMultiNum(ConfigureUtils.config_map, "attrs/daftBullet",0);
        setView();
    }

    public void setView(){
        // The toggle is shown only when the config value is exactly 1.
        Util.setVisibility(mDanmuImg, daftBullet == 1 ? View.VISIBLE : View.GONE);

    }

    /**
     * Hides the toggle whatever the config says.
     */
    public void initPhotoView() {
        Util.setVisibility(mDanmuImg, View.GONE);
    }

    /**
     * Must be called after initView; before that mDanmuImg is null and no listener is attached.
     */
    public void setListeners() {
        if (mDanmuImg != null) {
            mDanmuImg.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    danmuChecked = !danmuChecked;
                    mDanmuImg.setChecked(danmuChecked);
                    if (listener != null) {
                        listener.onDanmuAction(mDanmuImg.isChecked());
                    }
                }
            });
        }

    }


    /**
     * True only when the config enables danmu and the user has not switched it off.
     */
    public boolean getDaftBullet(){
        return daftBullet == 1 && danmuChecked;
    }

    public NewsDetailBottomBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NewsDetailBottomBaseView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private void init() {

    }

    public abstract void setCallBackListener(MixBottomLayoutListener listener);

    public abstract void setCommentNum(String str);

    public void setStyle(boolean fullmode) {

    }

    public abstract void changeStyle(boolean fullmode);

    public TextView getCommentNumView() {
        return null;
    }

    public ImageView getFavor() {
        return null;
    }

    public ImageView getLike() {
        return null;
    }

    public void isShow(String val) {
    }

    public TextView getSupportTv() {
        return null;
    }

    public ImageView getSupportIv() {
        return null;
    }
}
