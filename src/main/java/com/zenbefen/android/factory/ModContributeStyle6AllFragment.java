/*
 * Builds a tabbed contribute-list screen. A ContributeStyle6DataList sits at the bottom of a
 * RelativeLayout, with a floating publish button and a back-to-top button drawn over it. The
 * content view is built once and reused, and it is detached from any old parent each time it is
 * returned. onStart loads tabs when no data is shown, and page changes go through selected().
 * selected() records currPostion, takes sortId from the tag list and first-loads that tab. Resume,
 * a "refrshList" success event and a "success_praise" event each reload the current tab from the
 * first page. Publishing may require a login, depending on configuration.
 */
package com.zenbefen.android.factory;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.zenbefen.android.factory.adapter.ContributeStyle6DataList;
import com.zenbefen.android.factory.bean.ContributeTagBean;
import com.zenbefen.android.factory.bean.TabData;
import com.zenbefen.android.factory.constants.ContributeModuleData;
import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.modcontributestyle6.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.statistics.NewsReportDataUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.statistics.HGLNewsReport;
import com.zenbefen.android.util.ConvertUtils;

import java.util.ArrayList;

public class ModContributeStyle6AllFragment extends ModContributeBaseFragment {
    /**
     * Index of the selected tab. It starts at 0, and selected() returns early when the index has
     * not changed, so selecting tab 0 first does not trigger a load through that path.
     */
    private int currPostion = 0;
    private ImageView topImage;
    private ImageView publishImage;
    private String title;
    private ContributeStyle6DataList dataList;

    @Override
    protected View getContentView(LayoutInflater inflater) {
        // The whole view tree, the listeners and the event registration are created only on the
        // first call; later calls reuse mContentView.
        if (mContentView == null) {
            mContentView = (RelativeLayout) inflater.inflate(R.layout.main_layout, null);
            mContentView.findViewById(R.id.space).setVisibility(View.GONE);

            boolean openColumn = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/CompColumnBar/openColumn", "0"));
            dataList = new ContributeStyle6DataList(mContext, openColumn, module_data, actionBar, getClass().getName());
            title = ConfigureUtils.getMultiValue(module_data, ContributeModuleData.navBarTitle, "报料");
            dataList.setTitle(title);
            dataList.setDataLoadListener(this);
            ((ViewGroup) mContentView).addView(dataList.getView(), 0);

            publishImage = new ImageView(mContext);
            ThemeUtil.setImageResource(publishImage,R.drawable.contribute6_icon_publish);
            // The publish button is a 60dp square, centred horizontally, 30dp above the bottom
            // edge.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(Util.toDip(60.0F),Util.toDip(60.0F));
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params.bottomMargin = Util.toDip(30.0F);
            ((RelativeLayout) mContentView).addView(publishImage,params);

            topImage = new ImageView(mContext);
            ThemeUtil.setImageResource(topImage,R.drawable.contribute6_img_top);
            // The back-to-top button is a 40dp square at the bottom right, 60dp up and 15dp in
            // from the right edge.
            RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(Util.toDip(40.0F), Util.toDip(40.0F));
            params1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params1.bottomMargin = Util.toDip(60.0F);
            params1.rightMargin = Util.toDip(15.0F);
            ((RelativeLayout) mContentView).addView(topImage, params1);

            // Starts hidden; dataList gets a reference so it can toggle the button itself, and
            // page changes toggle it too.
            topImage.setVisibility(View.GONE);
            dataList.setTopImage(topImage);

            mContentView.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/listBackground", "#ffffff"));
            // Registered here and unregistered in onDestroy; events are handled in
            // onEventMainThread.
            EventUtil.getInstance().register(this);
            initBaseViews(mContentView);
            setListener();
        }
        // A reused view may still be attached to an earlier container, and Android views can have
        // only one parent, so it is removed before the caller adds it again.
        ViewGroup parent = (ViewGroup) mContentView.getParent();
        if (parent != null) {
            parent.removeView(mContentView);
        }
        return mContentView;
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        actionBar.setHide_actionBar(true);
        actionBar.setVisibility(View.GONE);
    }

    @Override
    public void onStart() {
        super.onStart();
        // With no data on screen, the fragment shows the request layout and loads the tabs after a
        // 200 ms delay.
        if (!dataIsInView) {
            mRequestLayout.setVisibility(View.VISIBLE);
            mLoadingFailureLayout.setVisibility(View.GONE);
            Util.getHandler(mContext).postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadTab();
                }
            }, 200);
        }

        if (dataList != null) {
            dataList.reinit();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Every resume reloads the current tab from the first page, provided its sub view exists.
        if (dataList != null && dataList.getSubView(currPostion) != null) {
            onLoadMore(dataList.getSubView(currPostion), true);
        }
    }

    @Override
    public void goBack() {
        // Back is only passed on when dataList reports isNonLeftView; in any other case the back
        // press is swallowed.
        if (dataList.isNonLeftView()) {
            super.goBack();
        }
    }

    private void setListener() {
        mLoadingFailureLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the failure layout retries the tab load and returns the screen to its
                // request state.
                loadTab();
                mRequestLayout.setVisibility(View.VISIBLE);
                mLoadingFailureLayout.setVisibility(View.GONE);
            }
        });

        dataList.getViewPager().setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {

            }

            @Override
            public void onPageSelected(int i) {
                selected(i);
                // The back-to-top button is shown on the newly selected page only when its list
                // has scrolled past position 2.
                if(dataList.getSubView(i).getListView().getFirstVisiblePosition() > 2){
                    Util.setVisibility(topImage, View.VISIBLE);
                }else{
                    Util.setVisibility(topImage, View.GONE);
                }

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        publishImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onSubmitAction();
            }
        });
        if (topImage != null) {
            topImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A -1 position is reset to the first tab before that list is scrolled to the
                    // top.
                    if (currPostion == -1) {
                       currPostion= 0;
                    }
                    dataList.getSubView(currPostion).getListView().setSelection(0);

                }
            });
        }

    }

    private void onSubmitAction() {
        // Login is required only when the config value is exactly "1". If the token is then empty,
        // a toast is shown and the login screen opens 1000 ms later; a successful login opens the
        // editor. The early return skips the publish report below.
        if (TextUtils.equals("1", ConfigureUtils.getMultiValue(module_data, "attrs/need_contribute_login", ""))) {
            if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
                showToast(getResources().getString(R.string.contribute_login_first), 0);
                Handler mHandler = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        LoginUtil.getInstance(mContext).goLogin(sign, new ILoginListener() {
                            @Override
                            public void onLoginSuccess(Context mContext) {
                                Go2Util.goTo(mContext, Go2Util.join(sign, "ModContributeStyle6Edit", null), "", "", null);
                            }
                        });
                    }
                };
                mHandler.sendEmptyMessageDelayed(0, 1000);
                return;
            } else {
                Go2Util.goTo(mContext, Go2Util.join(sign, "ModContributeStyle6Edit", null), "", "", null);
            }
        } else {
            Go2Util.goTo(mContext, Go2Util.join(sign, "ModContributeStyle6Edit", null), "", "", null);
        }
        // Reached only when the editor is opened directly, not on the delayed-login path.
        HGLNewsReport.sendNewsReportWithDict(NewsReportDataUtil.getMenuActionParams(mContext, title, "发布"));
    }

    private void selected(int postion) {
        if(currPostion == postion){
            return;
        }
        currPostion = postion;
        ContributeTagBean tagBean = null;
        // The bounds check means a position past the end of the tag list falls to the else branch
        // and loads without a tag.
        if (tagList != null &&postion < tagList.size()) {
            tagBean = tagList.get(postion);
        }
        if (tagList != null && tagBean != null) {
            try {
                // A tag id that is not numeric throws here and skips firstLoad, but the click
                // report below is still sent.
                sortId = Integer.parseInt(tagList.get(postion).getDataId());
                dataList.getSubView(postion).firstLoad();//加载片段
            } catch (Exception e) {
                e.printStackTrace();
            }
            //统计栏目点击量
            HGLNewsReport.sendNewsReportWithDict(NewsReportDataUtil.getMenuActionParams(mContext, title, tagList.get(postion).getName()));
        } else {
            dataList.getSubView(postion).firstLoad();//加载片段
        }
        // Keeps the column bar's highlighted position in step with the pager.
        dataList.getCompColumnBarBase().updatePosition(postion, true);
    }

    @Override
    public void setTabs(ArrayList<TabData> tabs) {
        super.setTabs(tabs);
        dataList.setTabs(tabs);
    }

    @Override
    public void show(boolean isShow) {
        super.show(isShow);
        dataList.show(isShow);
    }

    @Override
    public void onEventMainThread(EventBean bean) {
        super.onEventMainThread(bean);
        // Only a String payload equal to "success" triggers the reload; "success_praise" reloads
        // without checking the payload.
        if (EventUtil.isEvent(bean, sign, "refrshList") && bean.object instanceof String) {
            if (TextUtils.equals((String) bean.object, "success")) {//需要刷新列表
                onLoadMore(dataList.getSubView(currPostion), true);
            }
        }
        if (EventUtil.isEvent(bean, sign, "success_praise")) {
            onLoadMore(dataList.getSubView(currPostion), true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventUtil.getInstance().unregister(this);
    }
}
