/*
 * Loads contribution column tags and paged contribution lists for this fragment, first from a
 * local cache keyed by request URL and then from the network. loadTab reads the
 * "contribute_column" endpoint and can drop the tag whose data id is "0". It turns the tags into
 * TabData, records the first tag's id in sortId, and passes the list to the setTabs and show
 * hooks, which are empty here and left to subclasses. onLoadMore builds the "contribute_show" URL
 * from an offset and, when tagList holds tags, a sort_id taken from sortId. loadTab must therefore
 * fill tagList and sortId before a list load can be filtered by column.
 */
package com.zenbefen.android.factory;

import android.text.TextUtils;
import android.view.View;

import com.zenbefen.android.factory.adapter.DataListAdapter;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.ContributeBean;
import com.zenbefen.android.factory.bean.ContributeTagBean;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.TabData;
import com.zenbefen.android.factory.constants.ContributeModuleData;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.modcontributebase.R;
import com.zenbefen.android.factory.parse.ContributeJsonUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;

import java.util.ArrayList;

public class ModContributeBaseFragment extends BaseSimpleFragment implements DataLoadListener{
    public ArrayList<ContributeTagBean> tagList = new ArrayList<>();
    /**
     * Filled by getModuleData from module_data, with "" as the lookup default; when true, loadTab
     * removes tags whose data id is "0". It is a Boolean that stays null until getModuleData runs,
     * and loadTab unboxes it.
     */
    protected Boolean columnHiddenAll;//能不能选全部
    /**
     * Parsed as an int from the first tag's data id after filtering, and sent as sort_id by
     * onLoadMore.
     */
    public int sortId;
    /**
     * Set to true in the finally block of every list success response, whether or not the payload
     * was valid.
     */
    public boolean dataIsInView=false;

    @Override
    protected void getModuleData() {
        super.getModuleData();
        columnHiddenAll = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, ContributeModuleData.columnHiddenAll, ""));
    }

    public void loadTab(){
        // With no endpoint configured, a single default tab is shown and both the request and
        // failure layouts are hidden.
        final String requestUrl = ConfigureUtils.getUrl(api_data,"contribute_column");
        if (Util.isEmpty(requestUrl)) {
            setDefaultTag();
            mRequestLayout.setVisibility(View.GONE);
            mLoadingFailureLayout.setVisibility(View.GONE);
            return;
        }
        // A cached response lets the tabs appear at once with show(true); the network request
        // below still runs and repaints them with show(false).
        DBListBean cache = Util.find(fdb, DBListBean.class, requestUrl);
        if (cache != null) {
            try {
               tagList = ContributeJsonUtil.getSubmitTag(cache.getData());
               if(tagList!=null&&tagList.size()>0){
                   // Only entries whose data id equals the string "0" are removed.
                   if(columnHiddenAll){
                       for(int i=0;i<tagList.size();i++){
                           if (TextUtils.equals(tagList.get(i).getDataId(), "0")){
                               tagList.remove(i);
                           }
                       }
                   }
                   ArrayList<TabData> list = new ArrayList<TabData>();
                   for(int i = 0; i < tagList.size(); i++){
                       TabData tabData = new TabData(tagList.get(i).getName(),tagList.get(i));
                       list.add(tabData);
                       // The index here is fixed at 0, so sortId ends as the first remaining tag's
                       // id; a non-numeric id throws NumberFormatException, which the catch turns
                       // into the default tab.
                       sortId = Integer.parseInt(tagList.get(0).getDataId());
                   }
                   setTabs(list);
               }
               show(true);
            } catch (Exception e) {
                setDefaultTag();
            } finally {
                mRequestLayout.setVisibility(View.GONE);
                mLoadingFailureLayout.setVisibility(View.GONE);
            }
        }

        mDataRequestUtil.request(requestUrl, new HGLNet.SuccessResponseListener() {

            @Override
            public void successResponse(String obj) {
                try {
                    // Returning here still runs the finally block, so the loading layouts are
                    // hidden on this path too.
                    if(!ValidateHelper.isValidData(mActivity,obj,false)){
                        setDefaultTag();
                        return;
                    }
                    // Stores the raw response under requestUrl, which is what the cache lookup
                    // above reads on the next call.
                    Util.save(fdb,DBListBean.class,obj,requestUrl);
                    tagList = ContributeJsonUtil.getSubmitTag(obj);


                    if(tagList!=null&&tagList.size()!=0){
                        ArrayList<TabData> list = new ArrayList<TabData>();
                        if(tagList!=null&&tagList.size()>0){
                            if(columnHiddenAll){
                                for(int i=0;i<tagList.size();i++){
                                    if (TextUtils.equals(tagList.get(i).getDataId(), "0")){
                                        tagList.remove(i);
                                    }
                                }
                            }
                            for(int i = 0; i < tagList.size(); i++){
                                TabData tabData = new TabData(tagList.get(i).getName(),tagList.get(i));
                                list.add(tabData);
                                sortId = Integer.parseInt(tagList.get(0).getDataId());
                            }
                            setTabs(list);
                        }
                        show(false);

                    }else {
                        setDefaultTag();
                    }
                } catch (Exception e) {
                    setDefaultTag();
                    e.printStackTrace();
                } finally {
                    mRequestLayout.setVisibility(View.GONE);
                    mLoadingFailureLayout.setVisibility(View.GONE);
                }
            }
        },new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String ex) {
                // Builds the same single tab as setDefaultTag; the label is the "all" string only
                // when the fragment is attached, because getResources needs an attached fragment.
                ArrayList<TabData> tabs = new ArrayList<TabData>();
                tabs.add(new TabData("NO", isAdded() ? getResources().getString(R.string.all) : ""));
                setTabs(tabs);
                show(false);
                mRequestLayout.setVisibility(View.GONE);
                mLoadingFailureLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Single-tab fallback used when there is no URL, on an invalid or empty response, or after a
     * parse exception.
     */
    private void setDefaultTag(){
        ArrayList<TabData> tabs = new ArrayList<TabData>();
        tabs.add(new TabData("NO", isAdded() ? getResources().getString(R.string.all) : ""));
        setTabs(tabs);
        show(false);
    }

    @Override
    public void onLoadMore(final DataListView xListLayout, final boolean isRefresh) {
        final DataListAdapter adapter = xListLayout.getAdapter();
        if (adapter == null) {
            return;
        }
        // A refresh starts at offset 0, and a load-more starts at the current item count; for
        // example, with 20 items shown the URL gets "&offset=20".
        int offset = 0;
        if (isRefresh) {
            offset = 0;

        } else {
            offset = adapter.getCount();
        }
        String sortStr = "";
        if (tagList!=null&&tagList.size()>0) {

            sortStr = "&sort_id=" + sortId;
        }
        final String url = ConfigureUtils.getUrl(api_data,"contribute_show") + "&offset=" + offset + sortStr;

        // The cache is read only for a refresh of an empty list; since the URL includes offset and
        // sort_id, each column caches its own first page.
        if (isRefresh && xListLayout.getAdapter().isEmpty()) {
            DBListBean cache = Util.find(fdb,
                    DBListBean.class, url);
            if (cache != null) {
                ArrayList<ContributeBean> list = ContributeJsonUtil.getSubmitList(cache.getData());
                if (list != null && list.size() != 0) {
                    adapter.clearData();
                    xListLayout.showRefreshProgress((int) (60 * Variable.DESITY));
                    xListLayout.setRefreshTime(cache.getSave_time());
                    adapter.appendData(list);
                    xListLayout.showData(false);
                }
            }
        }

        // A local list stops after the cached page and makes no network request.
        if (xListLayout.isLocal()) {
            return;
        }
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String result) {
                try {
                    if (ValidateHelper.isValidData(mActivity,result)) {
                        if (isRefresh) {
                            // Only refresh responses are saved, which matches the refresh-only
                            // cache read above.
                            Util.save(fdb,DBListBean.class,result,url);
                        }
                        ArrayList<ContributeBean> datas = ContributeJsonUtil.getSubmitList(result);
                        if (datas.size() == 0) {
                            if (isRefresh)
                                adapter.clearData();
                            if (!isRefresh) {
                                CustomToast.showToast(mContext, isAdded() ? getResources().getString(R.string.no_more_data) : "", 0);
                            }
                        } else {
                            if(isRefresh){
                                adapter.clearData();
                                xListLayout.updateRefreshTime();
                            }
                            adapter.appendData(datas);
                        }
                        // Load-more stays enabled only when this page has 10 or more items; for
                        // example, 7 items turn it off.
                        xListLayout.setPullLoadEnable(datas.size() >=  10 ? true : false);

                    }else {
                        if (isRefresh)
                            adapter.clearData();
                        if (!isRefresh) {
                            CustomToast.showToast(mContext, isAdded() ? getResources().getString(R.string.no_more_data) : "", 0);
                            xListLayout.setPullLoadEnable(false);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }finally {
                    // The finally block also runs after a parse exception, so the list always
                    // leaves its loading state once a success response arrives.
                    dataIsInView=true;
                    xListLayout.showData(true);
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String ex) {
                xListLayout.showFailure();
                ValidateHelper.showFailureError(mActivity,ex);
            }
        });

    }

    /**
     * Empty hooks; loadTab calls setTabs with the tab list and show with true for cached tabs or
     * false otherwise.
     */
    public void setTabs(ArrayList<TabData> tabs) {

    }
    public void show(boolean show) {

    }

}
