/*
 * Fourth share-panel style: it adds a row of function entries and a font-size panel inside the
 * same layout. initFuncPlats builds the entries from fields the base activity holds:
 * showOtherMenu, collectState, isNightMode, showCopyLink and newReportLink. It also installs a
 * callback whose fontNext shows or hides the font panel. setViewListener then passes the panel the
 * sign and the font size from the bundle.
 */
package com.zenbefen.android.factory;

import android.text.TextUtils;
import android.view.View;

import com.zenbefen.android.factory.compshare.R;
import com.zenbefen.android.factory.constants.SharePlatform;
import com.zenbefen.android.factory.utils.ShareCommonUtil;
import com.zenbefen.android.factory.utils.func.CopyLink;
import com.zenbefen.android.factory.utils.func.Font;
import com.zenbefen.android.factory.utils.func.NewReport;
import com.zenbefen.android.factory.utils.func.NightMode;
import com.zenbefen.android.factory.utils.func.ShareCollection;
import com.zenbefen.android.factory.utils.share.IShare;

import java.util.ArrayList;

public class CompShareStyle4Activity extends CompShareBaseActivity {

    /**
     * Found in initView; the fontNext callback uses it.
     */
    private CompShareFontView mFontView;  //调节字体大小控件的contentView

    @Override
    protected int getResLayoutId() {
        return R.layout.share_style4_layout;
    }

    @Override
    protected void initView() {
        super.initView();
        mFontView = (CompShareFontView) findViewById(R.id.font_view);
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
        iconResMap.put(SharePlatform.SHARE_FONT, R.drawable.mxu_menu_function_changesize);
        iconResMap.put(SharePlatform.SHARE_COLLECTION, R.drawable.mxu_menu_function_collect);
        iconResMap.put(SharePlatform.SHARE_NIGNTMODE, R.drawable.mxu_menu_function_night);
        iconResMap.put(SharePlatform.SHARE_COPYLINK, R.drawable.mxu_menu_function_copy);
        iconResMap.put(SharePlatform.SHARE_NEW_REPORT, R.drawable.mxu_menu_function_new_report);
    }

    @Override
    protected void initFuncPlats() {
        super.initFuncPlats();
        // A new list replaces whatever the base call left in mFuncPlats.
        mFuncPlats = new ArrayList<>();
        if (TextUtils.isEmpty(showOtherMenu)) {
            // An empty showOtherMenu leaves the list empty and returns before the callback below
            // is assigned.
            return;
        }
        ShareCollection mCollection = new ShareCollection(mActivity, id_2);
        // With collectState "1", the collection entry's label and icon switch to the
        // cancel-collection versions.
        if ("1".equals(collectState)) {
            mCollection.setPlatName(getString(R.string.share_function_cancel_collection));
            iconResMap.put(SharePlatform.SHARE_COLLECTION, R.drawable.mxu_menu_function_cancel_collection);
        }
        mFuncPlats.add(mCollection);
        // With showOtherMenu "1" only collection appears here; any other non-empty value also adds
        // night mode and font.
        if (!TextUtils.equals("1", showOtherMenu)) { //为1时不显示夜间模式和字体
            NightMode mNightMode = new NightMode(mActivity);
            // In night mode the entry's label switches to the day-mode text.
            if (isNightMode) {
                mNightMode.setPlatName(getString(R.string.share_style_day));
                iconResMap.put(SharePlatform.SHARE_NIGNTMODE, R.drawable.mxu_menu_function_night);
            }
            mFuncPlats.add(mNightMode);
            mFuncPlats.add(new Font(mActivity));
        }
        if (TextUtils.equals("1", showCopyLink)) { //配置为1时显示复制链接
            CopyLink mCopyLink = new CopyLink(mActivity);
            mFuncPlats.add(mCopyLink);
        }
        // The report entry appears only when a report link was supplied.
        if (!TextUtils.isEmpty(newReportLink)) { //举报链接不为空时显示
            NewReport mNewReport = new NewReport(mActivity);
            mFuncPlats.add(mNewReport);
        }
        mFuncListener = new CompShareFuncView.IShareFuncCallBack() {
            @Override
            public void fontNext(IShare func) {
                // Each font tap flips the panel between visible and gone.
                if (mFontView.getVisibility() == View.VISIBLE) {
                    ShareCommonUtil.setVisibility(mFontView, View.GONE);
                } else {
                    ShareCommonUtil.setVisibility(mFontView, View.VISIBLE);
                }
            }

            @Override
            public void nightModeNext(boolean isNightMode) {

            }

            @Override
            public void collectNext(boolean isCollect) {

            }
        };
    }

    @Override
    protected void setViewListener() {
        super.setViewListener();
        if (mFontView != null) {
            // getInt returns 0 when share_font_size is absent from the bundle.
            mFontView.setData(sign, bundle.getInt("share_font_size"));
        }
    }
}
