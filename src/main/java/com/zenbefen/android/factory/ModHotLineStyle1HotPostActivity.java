/*
 * Shows a paged list of hot posts with pull-to-refresh and load-more, both handled by onLoadMore.
 * Each call builds a URL with the current offset, shows any page cached under that URL in fdb, and
 * then requests it. A refresh replaces the list and saves the raw response, while a load-more
 * appends to it. The list layout is created and set as the content view before startRefresh is
 * called.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;

import com.zenbefen.android.factory.adapter.HotLineHotListAdapter;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.HotLineDataBean;
import com.zenbefen.android.factory.modhotlinestyle1.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.HotLineJsonParse;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.views.smartrefresh.SmartRecyclerViewLayout;
import com.zenbefen.android.factory.views.smartrefresh.listener.SmartRecyclerDataLoadListener;
import com.zenbefen.android.factory.views.smartrefresh.listener.SmartRecyclerListener;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.ResourceUtils;

import java.util.ArrayList;

public class ModHotLineStyle1HotPostActivity extends BaseSimpleActivity implements SmartRecyclerDataLoadListener{

        private SmartRecyclerViewLayout mRecyclerView;
        /**
         * Its item count is the offset sent with the next load-more request.
         */
        private HotLineHotListAdapter mAdapter;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
                    super.onCreate(savedInstanceState);
                        initView();
                        setContentView(mRecyclerView);
                        mRecyclerView.startRefresh();
            }

        private void initView() {
                        mRecyclerView = new SmartRecyclerViewLayout(mContext);
                        mRecyclerView.getRecyclerView().setBackgroundColor(0xffeeeeee);
                        mRecyclerView.setSmartRecycleDataLoadListener(this);
                        mRecyclerView.setPullRefreshEnable(true);
                        // Load-more starts off and is switched on after the first valid response.
                        mRecyclerView.setPullLoadEnable(false);
                        mAdapter = new HotLineHotListAdapter(mContext, sign);
                        mRecyclerView.setAdapter(mAdapter);
            }

        @Override
        public void onLoadMore(final SmartRecyclerListener smartRecycleListener, final boolean isRefresh) {
                        // Example: with 15 posts shown a load-more requests offset=15, while a
                        // refresh always requests offset=0.
                        int offset = 0;
                        if (!isRefresh) {
                                        offset = mAdapter.getAdapterItemCount();
                                    }
                    
                        final String url = ConfigureUtils.getUrl(api_data, "ghl_post_index") + "&offset="+offset;
                        // The cache key is the full URL including the offset; within this class
                        // only refreshes save, so the cache found is in practice the offset=0
                        // page.
                        DBListBean dbListBean = Util.find(fdb, DBListBean.class, url);
                        
                        if (dbListBean != null) {
                                        ArrayList<HotLineDataBean> postList = HotLineJsonParse.getModuleListData(dbListBean.getData());
                                        // A non-empty cached page replaces the whole list and ends
                                        // the loading indicator before the network answers.
                                        if (postList != null && postList.size() > 0) {
                                                        mAdapter.clearData();
                                                        mAdapter.appendData(postList);
                                            
                                                        smartRecycleListener.showData(false);
                                                    }
                                    }
            mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
                                @Override
                                public void successResponse(String response) {
                                                try {
                                                                boolean result = ValidateHelper.isHogeValidData(mContext, response, false);
                                                                // On an invalid answer a refresh clears the list and
                                                                // still stores the response, while a load-more shows
                                                                // no more data and disables paging.
                                                                if (!result) {
                                                                                if(isRefresh){
                                                                                                mAdapter.clearData();
                                                                                            }
                                                                                if(!isRefresh){
                                                                                                CustomToast.showToast(mContext, getResources().getString(R.string.no_more_data),0);
                                                                                                smartRecycleListener.setPullLoadEnable(false);
                                                                                            }
                                                                                if(isRefresh){
                                                                                    Util.save(fdb, DBListBean.class, response, url);
                                                                                }
                                                                                return;
                                                                            }
                                    
                                                                if(isRefresh){        
                                                                                // Each valid refresh overwrites the cached page
                                                                                // before parsing, even when the page turns out
                                                                                // empty.
                                                                                Util.save(fdb, DBListBean.class, response, url);
                                                                            }
                                    
                                                                ArrayList<HotLineDataBean> postDataList = HotLineJsonParse.getModuleListData(response);
                                                                // An empty page clears the list on refresh and only
                                                                // shows a message on load-more; a non-empty page
                                                                // replaces the list on refresh and is appended
                                                                // otherwise.
                                                                if (postDataList.size() == 0) {
                                                                                if(isRefresh){
                                                                                    mAdapter.clearData();
                                                                                }
                                                                                if(!isRefresh){
                                                                                    CustomToast.showToast(mContext, getResources().getString(R.string.no_more_data),0);
                                                                                 }
                                                                            } else{
                                                                  if(isRefresh){
                                                                                  mAdapter.clearData();
                                                                                                }
                                                                  mAdapter.appendData(postDataList);
                            }
                            // Paging is re-enabled after every valid response regardless of page
                            // size; only an invalid answer turns it off.
                            smartRecycleListener.setPullLoadEnable(true);
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            // Runs on every path, including the early return and a caught
                            // exception, so the loading state always ends after a success
                            // callback.
                            smartRecycleListener.showData(false);
                        }
                    }
            }, new HGLNet.ErrorResponseListener() {
                @Override
                public void errorResponse(String error) {
                    // Stops the refresh indicator; a message appears only when the device is
                    // offline.
                    mRecyclerView.stopRefresh();
                    if (!Util.isConnected()) {
                        CustomToast.showToast(mContext, ResourceUtils.getString(R.string.error_connection),100);
                        return;
                    }
                }
            });
        }
      }
