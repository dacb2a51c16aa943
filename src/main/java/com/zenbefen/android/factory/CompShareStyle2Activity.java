/*
 * Sets up the second share-panel style on top of CompShareBaseActivity. It uses a 4-column
 * vertical grid, its own icon set and an icon width derived from the screen width. The window is
 * either fullscreen with a side animation or a scaled window 90% of the display width.
 */
package com.zenbefen.android.factory;

import android.text.TextUtils;
import android.view.Display;
import android.view.WindowManager;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.compshare.R;
import com.zenbefen.android.factory.constants.SharePlatform;
import com.zenbefen.android.factory.constants.ShareVariable;
import com.zenbefen.android.factory.utils.ShareCommonUtil;
import com.zenbefen.android.factory.variable.Variable;

public class CompShareStyle2Activity extends CompShareBaseActivity {

    @Override
    protected void initView() {
        super.initView();
        // Replaces the base activity's layout manager, so the share entries wrap into four
        // columns.
        GridLayoutManager mLayoutManager = new GridLayoutManager(this, 4);
        mLayoutManager.setOrientation(RecyclerView.VERTICAL);
        mShareView.changeRecyclerOrientation(mLayoutManager);
    }

    @Override
    protected int getResLayoutId() {
        return R.layout.share_style2_layout;
    }

    @Override
    protected void initIconResMap() {
        // Each SharePlatform key points to this style's drawable; a platform not listed here has
        // no entry in the map.
        iconResMap.put(SharePlatform.SHARE_PICTURE, R.drawable.share_common_picture);
        iconResMap.put(SharePlatform.SHARE_SINA, R.drawable.share_icon_sina);
        iconResMap.put(SharePlatform.SHARE_MESSAGE, R.drawable.share_icon_message);
        iconResMap.put(SharePlatform.SHARE_EMAIL, R.drawable.share_icon_email);
        iconResMap.put(SharePlatform.SHARE_QQ, R.drawable.share_icon_qq);
        iconResMap.put(SharePlatform.SHARE_QQZONE, R.drawable.share_icon_qzone);
        iconResMap.put(SharePlatform.SHARE_WEIXINFRIEND, R.drawable.share_icon_wechat);
        iconResMap.put(SharePlatform.SHARE_FACEBOOK, R.drawable.share_common_facebook);
        iconResMap.put(SharePlatform.SHARE_WEIXINTIMELINE, R.drawable.share_icon_wechatmoments);
        iconResMap.put(SharePlatform.SHARE_DINGTALK, R.drawable.share_common_dingtalk);
    }

    @Override
    protected void initIconSize() {
        //icon宽度为屏幕宽度的0.9  之后再/4  再减去30dp
        iconWidth = (int) (ShareVariable.WIDTH * 0.9 / 4 - ShareCommonUtil.toDip(30));
    }

    @Override
    protected void initWindow() {
        Display d = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = getWindow().getAttributes();
        // When isFullVideo is "1", the window uses the right-side animation and the fullscreen
        // flag, and the root layout takes Variable.HEIGHT as its width.
        if (TextUtils.equals("1", isFullVideo)) {//全屏沉浸式样式
            p.windowAnimations = R.style.AnimRight;
            getWindow().setAttributes(p);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            mShareRootLayout.getLayoutParams().width = Variable.HEIGHT;
        } else {
            p.windowAnimations = R.style.AnimScale;
            // In the normal case the window is 90% of the display width, e.g. 972 on a 1080-wide
            // display.
            p.width = (int) (d.getWidth() * 0.9);
            getWindow().setAttributes(p);
        }
    }
}
