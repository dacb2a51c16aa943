/*
 * Sixth share-panel style: a collect text button beside the share grid, and a function row with
 * only report and delete entries, each shown when the launching bundle asks for it. initParams
 * reads come_from_list, showReport and showDelete from the bundle. setViewListener wires the
 * collect button so it either posts an event back to a list and closes, or sends a collection
 * request directly.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zenbefen.android.factory.compshare.R;
import com.zenbefen.android.factory.constants.SharePlatform;
import com.zenbefen.android.factory.constants.ShareVariable;
import com.zenbefen.android.factory.utils.ShareCommonUtil;
import com.zenbefen.android.factory.utils.func.Delete;
import com.zenbefen.android.factory.utils.func.Report;
import com.zenbefen.android.factory.utils.func.ShareCollection;
import com.zenbefen.android.library.EventUtil;

import java.util.ArrayList;

public class CompShareStyle6Activity extends CompShareBaseActivity {
    /**
     * Both flags are false until initParams reads them, so report and delete appear only if
     * initParams runs before initFuncPlats.
     */
    private boolean showReport = false;
    private boolean showDelete = false;
    private TextView mCollectView;
    /**
     * Empty means the panel was not opened from a list.
     */
    private String comeFromList = "";

    @Override
    protected void initView() {
        super.initView();
        mCollectView = (TextView) findViewById(R.id.share_collect_tv);
    }

    @Override
    protected int getResLayoutId() {
        return R.layout.share_style6_layout;
    }

    @Override
    protected void initIconResMap() {
        iconResMap.put(SharePlatform.SHARE_PICTURE, R.drawable.share_common_picture);
        iconResMap.put(SharePlatform.SHARE_SINA, R.drawable.share_common_weibo);
        iconResMap.put(SharePlatform.SHARE_MESSAGE, R.drawable.share_common_message);
        iconResMap.put(SharePlatform.SHARE_EMAIL, R.drawable.share_common_mail);
        iconResMap.put(SharePlatform.SHARE_QQ, R.drawable.share_common_qq);
        iconResMap.put(SharePlatform.SHARE_QQZONE, R.drawable.share_common_qzone);
        iconResMap.put(SharePlatform.SHARE_WEIXINFRIEND, R.drawable.share_common_weixin);
        iconResMap.put(SharePlatform.SHARE_FACEBOOK, R.drawable.share_common_facebook);
        iconResMap.put(SharePlatform.SHARE_WEIXINTIMELINE, R.drawable.share_common_pyq);
        iconResMap.put(SharePlatform.SHARE_DINGTALK, R.drawable.share_common_dingtalk);
        iconResMap.put(SharePlatform.SHARE_REPORT, R.drawable.share_favor_jubao);
        iconResMap.put(SharePlatform.SHARE_DELETE, R.drawable.share_favor_delete);
    }

    @Override
    protected void initFuncPlats() {
        super.initFuncPlats();
        mFuncPlats = new ArrayList<>();
        // The collect button is made visible only when showOtherMenu is non-empty; with
        // collectState "1" its text becomes cancel collection.
        if (!TextUtils.isEmpty(showOtherMenu)) { //显示收藏按钮
            ShareCommonUtil.setVisibility(mCollectView, View.VISIBLE);
            if ("1".equals(collectState)) {
                mCollectView.setText(getString(R.string.share_function_cancel_collection));
            }
        }
        if (showReport) {
            mFuncPlats.add(new Report(mActivity));//显示举报
        }
        if (showDelete) {
            mFuncPlats.add(new Delete(mActivity));//显示删除
        }
    }

    @Override
    protected void initParams() {
        super.initParams();
        comeFromList = bundle.getString("come_from_list", "");
        showReport = bundle.getBoolean("showReport", false);
        showDelete = bundle.getBoolean("showDelete", false);
    }

    @Override
    protected void initIconSize() {
        // For example, with WIDTH 1080: 1080 / 5 = 216. If toDip(30) returns 90, the icon is 126
        // wide.
        iconWidth = ShareVariable.WIDTH / 5 - ShareCommonUtil.toDip(30);
        //字体默认为10sp
        fontSize = 10;
    }

    @Override
    protected void setViewListener() {
        super.setViewListener();
        if (mCollectView != null) {
            mCollectView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // From a list, the bundle gets share_is_favor (true when collectState is "1").
                    // The whole bundle is posted as share_action_collect_from_list to the bundle's
                    // sign, and the panel closes without sending a collection request.
                    if (!TextUtils.isEmpty(comeFromList)) {
                        //来源于列表中的收藏
                        bundle.putBoolean("share_is_favor", "1".equals(collectState));
                        EventUtil.getInstance().post(bundle.getString("sign"), "share_action_collect_from_list", bundle);
                        finish();
                        return;
                    }
                    //收藏需要的参数
                    ShareCollection mCollection = new ShareCollection(mActivity, id_2);
                    Bundle params = new Bundle();
                    params.putString("sign", sign);
                    mCollection.send(params);
                }
            });
        }
    }

}
