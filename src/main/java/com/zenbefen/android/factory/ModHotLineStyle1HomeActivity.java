/*
 * Shows a home screen as one pull-to-refresh list: a refresh requests slides, modules and a page
 * of content, while a load-more gesture requests only the next content page. Slides and modules go
 * to HotLineStyle1HomeHelper, and content goes straight into the adapter. All three fetches follow
 * the same pattern. While the adapter is still empty, each first fills the screen from the fdb
 * cache stored under its request URL. It then requests that URL, and on a valid, non-empty answer
 * saves the raw response under the URL and shows the new data. initView has to run before
 * setContentView because it creates the layout that becomes the content view.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;
import android.text.TextUtils;

import com.zenbefen.android.factory.adapter.HotLineModMixListStyle12Adapter;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.DBDetailBean;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.HotLineDepartmentBean;
import com.zenbefen.android.factory.bean.HotLineMix12Bean;
import com.zenbefen.android.factory.modhotlinestyle1.R;
import com.zenbefen.android.factory.ui.theme.util.ListUtils;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.HotLineJsonParse;
import com.zenbefen.android.factory.util.HotLineModMixListStyle12JsonUtil;
import com.zenbefen.android.factory.util.HotLineStyle1HomeHelper;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.smartrefresh.SmartRecyclerViewLayout;
import com.zenbefen.android.factory.views.smartrefresh.listener.SmartRecyclerDataLoadListener;
import com.zenbefen.android.factory.views.smartrefresh.listener.SmartRecyclerListener;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.ResourceUtils;

import java.util.ArrayList;

public class ModHotLineStyle1HomeActivity extends BaseSimpleActivity implements SmartRecyclerDataLoadListener {

        /**
         * Built in code by initView and used as the whole content view; the home helper also
         * receives it.
         */
        private SmartRecyclerViewLayout  mRecycleView;
        /**
         * Holds the content items; its item count serves both as the paging offset and as the
         * "nothing shown yet" test that decides whether any of the three caches is read.
         */
        private HotLineModMixListStyle12Adapter adapter;
        /**
         * Receives the slide and module lists; it is built with module_data and the list layout so
         * it can place them in that same list.
         */
        private HotLineStyle1HomeHelper homeHelper;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
                    super.onCreate(savedInstanceState);
                        initView();
                        setContentView(mRecycleView);

            }

        @Override
        protected void initActionBar() {
                super.initActionBar();
                        // The title comes from the module configuration entry attrs/navBarTitle
                        // and is empty when that entry is missing.
                        String title=ConfigureUtils.getMultiValue(module_data, "attrs/navBarTitle", "");
                        actionBar.setTitle(title);
            }

        private void initView() {
                        mRecycleView = new SmartRecyclerViewLayout(mContext);
                        mRecycleView.getRecyclerView().setBackgroundColor(0xffeeeeee);
                        mRecycleView.setSmartRecycleDataLoadListener(this);
                        mRecycleView.setPullRefreshEnable(true);
                        // Loading more starts off; getContentData turns it on only after a full
                        // content page arrives.
                        mRecycleView.setPullLoadEnable(false);
                        adapter = new HotLineModMixListStyle12Adapter(mContext, sign);
                        mRecycleView.setAdapter(adapter);
                        homeHelper = new HotLineStyle1HomeHelper(this, module_data, mRecycleView);
                        // Called only after the adapter and helper are set, which every load path
                        // in onLoadMore relies on.
                        mRecycleView.startRefresh();
            }

        @Override
        public void onLoadMore(SmartRecyclerListener smartRecycleListener, boolean isRefresh) {
                    // A refresh also reloads slides and modules; load-more only appends content,
                    // so isRefresh is passed on to choose offset 0 or the current item count.
                    if (isRefresh) {
                                getSlideData();
                                getModulesData();
                        }
                    getContentData(isRefresh);
                }

        private void getSlideData() {
                    final String url = ConfigureUtils.getUrl(api_data, "ghl_index_show");
                    // Cached slides are read only while the content list is still empty, so later
                    // refreshes keep what is on screen until the network answers.
                    if(adapter.getAdapterItemCount() == 0){
                                getSlideDataFromDB(url);
                        }
                    mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
                                @Override
                                public void successResponse(String response) {
                                                boolean isValidData = ValidateHelper.isHogeValidData(mContext, response,false);
                                                if(!isValidData){
                                                                return;
                                                            }
                                            
                                                ArrayList<HotLineDepartmentBean> slideList = HotLineJsonParse.getIndexList(response);
                                                // Only a non-empty parsed list overwrites the cache,
                                                // so an empty answer never replaces the last good
                                                // slides; the helper still receives the empty list.
                                                if(!ListUtils.isEmpty(slideList)){
                                                                Util.save(fdb, DBDetailBean.class, response, url);
                                                            }
                                                homeHelper.adapterSliderData(slideList);
                                        }
                            }, new HGLNet.ErrorResponseListener() {
                                // A failed request changes nothing, so whatever slides are already
                                // shown stay in place.
                                @Override
                                public void errorResponse(String error) {
                                                
                                        }
                            });
                }

    /**
     * Reads the slide response last saved under this URL and hands its parsed list to the helper;
     * with no stored row or empty data nothing happens.
     */
    private void getSlideDataFromDB(String url){
                DBDetailBean slideBean = Util.find(fdb, DBDetailBean.class, url);
                if(slideBean != null && !TextUtils.isEmpty(slideBean.getData())){
                        	ArrayList<HotLineDepartmentBean> slideList = HotLineJsonParse.getIndexList(slideBean.getData());
                                                
                                homeHelper.adapterSliderData(slideList);
                        }
        }

    private void getModulesData() {
                final String url = ConfigureUtils.getUrl(api_data, "ghl_index_module");
                // Same first-display rule as the slides: cached modules are used only while the
                // content list is empty.
                if(adapter.getAdapterItemCount() == 0){
                                getModuleDataFromDB(url);
                            }
                    mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
                                @Override
                                public void successResponse(String response) {
                                                boolean isValidData = ValidateHelper.isHogeValidData(mContext, response,false);
                                                if(!isValidData){
                                                                return;
                                                            }
                                            
                                                ArrayList<HotLineDepartmentBean> moduleList = HotLineJsonParse.getIndexModuleData(response);
                                                if(!ListUtils.isEmpty(moduleList)){
                                                                // Stored as a DBListBean row, unlike the slide
                                                                // cache, so getModuleDataFromDB must read with the
                                                                // same class and URL to find it.
                                                                Util.save(fdb, DBListBean.class, response, url);
                                                            }
                                                homeHelper.adapterModulesData(moduleList);
                                        }
                            }, new HGLNet.ErrorResponseListener() {
                                @Override
                                public void errorResponse(String error) {
                                                
                                        }
                            });
            }

    /**
     * The stored response is parsed, and only a non-empty module list reaches the helper.
     */
    private void getModuleDataFromDB(String url) {
                DBListBean dbListBean = Util.find(fdb, DBListBean.class, url);
                if(dbListBean != null && !ListUtils.isEmpty(HotLineJsonParse.getIndexModuleData(dbListBean.getData()))){
                                ArrayList<HotLineDepartmentBean> moduleList = HotLineJsonParse.getIndexModuleData(dbListBean.getData());
                                homeHelper.adapterModulesData(moduleList);
                        }
            }

    private void getContentData(final boolean isRefresh) {
                // Example: with 20 items shown, a load-more requests offset=20 with count
                // DEFAULT_COUNT, while any refresh asks for offset=0.
                int offset = 0;
                if (isRefresh) {
                        offset = 0;
                    } else{
                                offset = adapter.getAdapterItemCount();
                            }
                    // Because offset and count are part of the URL, each page has its own cache
                    // key; only the refresh URL with offset=0 is ever saved here.
                    final String url = ConfigureUtils.getUrl(api_data, "news_list_request") + "&offset=" + offset + "&count=" + Variable.DEFAULT_COUNT;
                    // The cache is read only before anything is shown, so it fills the first
                    // screen and never overwrites loaded items.
                    if(adapter.getAdapterItemCount() == 0){
                                getContentDataFormDB(url);
                            }
                    mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
                                @Override
                                public void successResponse(String response) {
                                                boolean isValidData = ValidateHelper.isHogeValidData(mContext,response,false);
                    
                                                // On an invalid answer a load-more reports no more
                                                // data and stops further paging, while a refresh
                                                // empties the list; both then end the loading state.
                                                if (!isValidData) {
                                                                if(!isRefresh){
                                                                                CustomToast.showToast(mContext, getResources().getString(R.string.no_more_data));
                                                                                mRecycleView.setPullLoadEnable(false);
                                                                            } else{
                                                                                                 adapter.clearData();
                                                                                                 
                                                                                        }
                                                                mRecycleView.showData(false);
                                                                return;
                                                            }
                                                ArrayList<HotLineMix12Bean> contentBeanList = HotLineModMixListStyle12JsonUtil.getMix12List(response, "");
                                                // An empty page on refresh leaves the old items and
                                                // the cache untouched.
                                                if(ListUtils.isEmpty(contentBeanList)){
                                                                if(!isRefresh){
                                                                                CustomToast.showToast(mContext, getResources().getString(R.string.no_more_data));
                                                                            }
                                                    } else{
                                                                if(isRefresh){
                                                                                // A refresh replaces the list and its cache
                                                                                // together, so the next cold start shows this page
                                                                                // first.
                                                                                adapter.clearData();
                                                                                Util.save(fdb, DBListBean.class, response, url);
                                                                            }
                                                                adapter.appendData(contentBeanList);
                                                        }
                                                
                                                // Paging stays on only when the page was full:
                                                // DEFAULT_COUNT or more items means there may be
                                                // more, and fewer means the end was reached.
                                                mRecycleView.setPullLoadEnable(contentBeanList.size() >= Variable.DEFAULT_COUNT);
                                                mRecycleView.showData(false);
                                            }
                                }, new HGLNet.ErrorResponseListener() {
                                    @Override
                                    public void errorResponse(String error) {
                                                    // Stops the refresh indicator; only the offline case
                                                    // shows a message, and other failures end without
                                                    // one.
                                                    mRecycleView.stopRefresh();
                                                    if (!Util.isConnected()) {
                                                                    CustomToast.showToast(mContext, ResourceUtils.getString(R.string.error_connection), 100);
                                                                    return;
                                                                }
                                                }
                                });
            }

    /**
     * Replaces the list with the cached page saved under this URL; a missing row or an empty parse
     * leaves the list as it is.
     */
    private void getContentDataFormDB(String url) {
                DBListBean contentListBean = Util.find(fdb, DBListBean.class, url);
                if(contentListBean != null){
                                ArrayList<HotLineMix12Bean> contentBeanList = HotLineModMixListStyle12JsonUtil.getMix12List(contentListBean.getData(), "");
                                if(!ListUtils.isEmpty(contentBeanList)){
                                                adapter.clearData();
                                                adapter.appendData(contentBeanList);
                                                mRecycleView.showData(false);
                                        }
                        }
            }


}
