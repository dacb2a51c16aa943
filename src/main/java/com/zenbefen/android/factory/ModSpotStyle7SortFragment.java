/*
 * Shows a pull-to-refresh list of spot items built from three requests to the same
 * "live_spot_list" API, which differ by their show_tailer value and are narrowed by a sid
 * parameter when one is given. On a refresh the list is first filled from database entries cached
 * under each request URL. Then chained network calls run in a fixed order: url01 results fill the
 * header marquee, and url02 then url03 results are collected into spotLists, which replaces the
 * adapter contents. Loading more pages asks only url03, using an offset that leaves out the url02
 * items. The header holds an optional search box and the notice marquee, and clicks on either open
 * other modules through Go2Util with the action bar colours in a Bundle.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.adapter.Spot7SortListAdapter;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.SpotBean;
import com.zenbefen.android.factory.modspotstyle7.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.SpotJsonUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.MarqueeView;
import com.zenbefen.android.factory.views.recyclerview.RecyclerViewLayout;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerDataLoadListener;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerListener;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Serves as the load listener of its own RecyclerViewLayout and as the click listener for the
 * header views.
 */
public class ModSpotStyle7SortFragment extends BaseSimpleFragment implements RecyclerDataLoadListener, View.OnClickListener {

    /**
     * The three URLs are rebuilt on every onLoadMore call and double as cache keys for Util.save
     * and Util.find, so a cached entry matches only a URL with identical params and offset.
     */
    private String url01;//直播预告
    private String url02;//正在直播
    private String url03;//直播回顾
    private RecyclerViewLayout recyclerViewLayout;
    private View mHeaderView;
    private RelativeLayout rl_spot_search_layout;
    /**
     * spotLists collects living items and then record items during a refresh chain; livingList
     * also sets the load-more offset, and noticeList only feeds the marquee.
     */
    private ArrayList<SpotBean> spotLists, livingList, recordList, noticeList;
    private EditText spotSearchText;
    private Spot7SortListAdapter adapter;
    private LinearLayout headerNotice;
    private TextView headerNoticeNum;
    private MarqueeView headerMarqueeView;
    private String id_2, fid;
    /**
     * Ensures the 44dp scroll in getRecordData happens only once per fragment instance.
     */
    private boolean isFirst = true;
    private boolean isShowSearch;
    /**
     * Stays null when id_2 is empty; every URL builder checks TextUtils.isEmpty, so a null params
     * appends nothing.
     */
    private String params;
    private int searchActionBarBg, searchActionBarTitleColor;

    /**
     * Fields set by the other constructor keep their defaults here: isShowSearch is false and
     * params is null.
     */
    public ModSpotStyle7SortFragment() {
    }

    /**
     * Stores the module configuration before any view exists; for example, id_2 "42" gives params
     * "&sid=42", which is appended to all three request URLs and passed on to the notice screen.
     */
    public ModSpotStyle7SortFragment(String sign, Map<String, String> api_data, Map<String, String> module_data, String id_2, String fid, boolean isShowSearch, int searchActionBarBg, int searchActionBarTitleColor) {
        this.sign = sign;
        this.api_data = api_data;
        this.module_data = module_data;
        this.id_2 = id_2;
        this.fid = fid;
        this.isShowSearch = isShowSearch;
        this.searchActionBarBg = searchActionBarBg;
        this.searchActionBarTitleColor = searchActionBarTitleColor;
        if (!Util.isEmpty(id_2)) {
            params = "&sid=" + id_2;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        // The header built in initViews takes the place of the action bar, so the bar is both
        // flagged hidden and made GONE.
        actionBar.setHide_actionBar(true);
        actionBar.setVisibility(View.GONE);
    }

    @Override
    protected View getContentView(LayoutInflater inflater) {
        // initViews builds the whole view tree. The layout is then detached from any parent,
        // because a view handed back for attachment must not already belong to another parent.
        initViews();
        ViewGroup p = (ViewGroup) recyclerViewLayout.getParent();
        if (p != null) {
            p.removeView(recyclerViewLayout);
        }
        return recyclerViewLayout;
    }

    private void initViews() {
        // A fresh RecyclerViewLayout is created on each call, and the header is inflated with no
        // parent; it is attached only through setHeaderView.
        recyclerViewLayout = new RecyclerViewLayout(mContext);
        mHeaderView = mLayoutInflater.inflate(R.layout.spot7_sort_header_layout, null);

        rl_spot_search_layout = (RelativeLayout) mHeaderView.findViewById(R.id.rl_spot7_search_layout);

        // The search field is made non-focusable and given a click listener, so tapping it opens a
        // separate search screen in onClick instead of taking text input here.
        if (isShowSearch) {
            spotSearchText = (EditText) mHeaderView.findViewById(R.id.spot7_search_text);
            EditText text = (EditText) mHeaderView.findViewById(R.id.spot7_search_text);
            rl_spot_search_layout.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            text.setFocusable(false);
            spotSearchText.setOnClickListener(this);
            spotSearchText.setFocusable(false);
            rl_spot_search_layout.setVisibility(View.VISIBLE);
        } else {
            rl_spot_search_layout.setVisibility(View.GONE);
        }

        headerNotice = (LinearLayout) mHeaderView.findViewById(R.id.spot7_sort_header_notice);
        headerNoticeNum = (TextView) mHeaderView.findViewById(R.id.spot7_sort_header_notice_num);
        headerMarqueeView = (MarqueeView) mHeaderView.findViewById(R.id.spot7_sort_header_marqueeView);
        headerNotice.setOnClickListener(this);
        // Kept hidden until initMarqueeData receives a non-empty list, from either the cache or
        // the network.
        headerNotice.setVisibility(View.GONE);

        recyclerViewLayout.setHeaderView(mHeaderView);

        spotLists = new ArrayList<>();
        adapter = new Spot7SortListAdapter(mContext, sign);
        recyclerViewLayout.setAdapter(adapter);
        recyclerViewLayout.setListLoadCall(this);
        recyclerViewLayout.setPullRefreshEnable(true);
        // The adapter and the load callback are set before startRefresh, so the refresh has a
        // listener and an adapter to deliver data to.
        recyclerViewLayout.startRefresh();
    }

    /**
     * Can run twice per refresh, once with cached data and once with network data. Each call
     * resets the count text, for example "3" for three items, replaces the item list and
     * callbacks, and restarts the marquee.
     */
    public void initMarqueeData(List<SpotBean> list) {
        headerNotice.setVisibility(View.VISIBLE);
        headerNoticeNum.setText(String.valueOf(list.size()));
        headerMarqueeView.setNewsList(list);
        headerMarqueeView.setIMarqueeCallback(new MarqueeView.IMarqueeItem() {
            @Override
            public View getItemView(int position, Object data) {
                // A null bean still yields an empty TextView, so the marquee always has a view for
                // every position.
                SpotBean bean = (SpotBean) data;
                TextView messageItemView = Util.getNewTextView(mContext);
                if (bean != null) {
                    messageItemView.setTextColor(mContext.getResources().getColor(R.color.live_color_4D4D4D));
                    messageItemView.setTextSize(12);
                    messageItemView.setSingleLine();
                    messageItemView.setText(bean.getTitle());
                }
                return messageItemView;
            }
        });
        headerMarqueeView.setOnItemClickListener(new MarqueeView.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                // Any item click, whatever its position, opens the full notice module with the
                // same sid params and colours as the header click in onClick.
                Bundle bundle = new Bundle();
                bundle.putInt("SearchActionBarBg", searchActionBarBg);
                bundle.putInt("SearchActionBarTitleColor", searchActionBarTitleColor);
                bundle.putString("params", params);
                Go2Util.goTo(mContext, Go2Util.join(sign, "ModSpotStyle7Notice", null), "", "", bundle);
            }
        });
        headerMarqueeView.start();
    }

    @Override
    public void onLoadMore(RecyclerListener listener, boolean isRefresh) {
        // On load more, the url03 offset counts only record items already shown; for example, 25
        // adapter items minus 5 living items gives offset 20.
        int offset = 0;
        if (!isRefresh) {
            offset = adapter.getAdapterItemCount() - getLivingCount();
        }
        // url01 and url02 carry no offset or count and always fetch their full lists; only url03
        // is paged.
        url01 = ConfigureUtils.getUrl(api_data, "live_spot_list") + "&show_tailer=1" + (TextUtils.isEmpty(params) ? "" : params);
        url02 = ConfigureUtils.getUrl(api_data, "live_spot_list") + "&show_tailer=2" + (TextUtils.isEmpty(params) ? "" : params);
        url03 = ConfigureUtils.getUrl(api_data, "live_spot_list") + "&show_tailer=0" + "&offset=" + offset + "&count=" + Variable.DEFAULT_COUNT + (TextUtils.isEmpty(params) ? "" : params);
        // Cached data is shown only on a refresh while the list is empty, so a later
        // pull-to-refresh does not briefly swap the visible list for stale cache.
        if (isRefresh && adapter.getAdapterItemCount() == 0) {
            if (spotLists != null) {
                spotLists.clear();
            }
            // The url03 key built here has offset=0, which matches the key that getRecordData
            // saves under during a refresh.
            DBListBean noticeDB = Util.find(fdb, DBListBean.class, url01);
            DBListBean livingDB = Util.find(fdb, DBListBean.class, url02);
            DBListBean recordDB = Util.find(fdb, DBListBean.class, url03);

            // Cached notice data goes only to the marquee and never into the list items.
            if (noticeDB != null) {
                String dbNoticeData = noticeDB.getData();
                if (!Util.isEmpty(dbNoticeData)) {
                    ArrayList<SpotBean> list = SpotJsonUtil.getSpotList(dbNoticeData);
                    if (list != null && list.size() > 0) {
                        initMarqueeData(list);
                    }
                }
            }
            if (livingDB != null) {
                String dbLivingData = livingDB.getData();
                if (!Util.isEmpty(dbLivingData)) {
                    ArrayList<SpotBean> list = SpotJsonUtil.getSpotList(dbLivingData);
                    if (list != null && list.size() > 0) {
                        spotLists.addAll(list);
                    }
                }
            }
            if (recordDB != null) {
                String dbRecordData = recordDB.getData();
                if (!Util.isEmpty(dbRecordData)) {
                    ArrayList<SpotBean> list = SpotJsonUtil.getSpotList(dbRecordData);
                    if (list != null && list.size() > 0) {
                        spotLists.addAll(list);
                    }
                }
            }
            // Living items come before record items, the same order the network chain uses, so the
            // list keeps its layout when fresh data replaces the cache.
            adapter.clearData();
            adapter.appendData(spotLists);
            // With nothing cached, the layout is left in its refreshing state until getRecordData
            // finishes.
            if (adapter.getAdapterItemCount() > 0) {
                recyclerViewLayout.showData(true);
            }
        }
        // Cleared again so the network chain rebuilds from empty; the cached items stay in the
        // adapter until getRecordData replaces them.
        if (isRefresh && spotLists != null) {
            spotLists.clear();
        }
        // A refresh runs the chain notice, then living, then record; load more skips straight to
        // the record page.
        if (isRefresh) {
            getNoticeData(isRefresh);
        } else {
            getRecordData(isRefresh);
        }
    }

    /**
     * Returns 0 before any living data has loaded, so the first load-more offset equals the
     * adapter count.
     */
    public int getLivingCount() {
        return livingList == null ? 0 : livingList.size();
    }

    /**
     * 获取直播预告列表
     */
    private void getNoticeData(final boolean isRefresh) {
        // On a refresh the raw response is cached before it is validated. Both the finally block
        // and the error listener go on to getLivingData, so a failed notice request never stops
        // the list from loading.
        mDataRequestUtil.request(url01,
                new HGLNet.SuccessResponseListener() {
                    @Override
                    public void successResponse(String result) {

                        try {
                            if (isRefresh) {
                                Util.save(fdb, DBListBean.class, result, url01);
                            }
                            if (ValidateHelper.isValidData(mActivity, result, false)) {
                                noticeList = SpotJsonUtil.getSpotList(result);
                                if (isRefresh && noticeList != null && noticeList.size() > 0) {
                                    initMarqueeData(noticeList);
                                }
                            } else {
                                // The marquee keeps whatever it showed before; only noticeList is
                                // emptied.
                                if (isRefresh) {
                                    if (noticeList != null) {
                                        noticeList.clear();
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            getLivingData(isRefresh);
                        }
                    }
                },
                new HGLNet.ErrorResponseListener() {
                    @Override
                    public void errorResponse(String result) {
                        getLivingData(isRefresh);
                    }
                });
    }

    /**
     * Same structure as getNoticeData. Valid living items are added to spotLists first, and an
     * invalid response empties livingList, which brings the next load-more offset back to the full
     * adapter count.
     */
    private void getLivingData(final boolean isRefresh) {
        mDataRequestUtil.request(url02,
                new HGLNet.SuccessResponseListener() {
                    @Override
                    public void successResponse(String result) {

                        try {
                            if (isRefresh) {
                                Util.save(fdb, DBListBean.class, result, url02);
                            }
                            if (ValidateHelper.isValidData(mActivity, result, false)) {
                                livingList = SpotJsonUtil.getSpotList(result);
                                if (isRefresh && livingList != null && livingList.size() > 0) {
                                    spotLists.addAll(livingList);
                                }
                            } else {
                                if (isRefresh) {
                                    if (livingList != null) {
                                        livingList.clear();
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            getRecordData(isRefresh);
                        }
                    }
                },
                new HGLNet.ErrorResponseListener() {
                    @Override
                    public void errorResponse(String result) {
                        getRecordData(isRefresh);
                    }
                });
    }

    /**
     * 获取直播回顾列表，并刷新列表显示
     */
    private void getRecordData(final boolean isRefresh) {
        // Last step of the chain and the only one that writes to the adapter: a refresh replaces
        // all items with spotLists, and load more appends just the new page.
        mDataRequestUtil.request(url03,
                new HGLNet.SuccessResponseListener() {
                    @Override
                    public void successResponse(String result) {

                        try {
                            if (isRefresh) {
                                Util.save(fdb, DBListBean.class, result, url03);
                            }
                            if (ValidateHelper.isValidData(mActivity, result, false)) {
                                recordList = SpotJsonUtil.getSpotList(result);
                                if (isRefresh && recordList != null && recordList.size() > 0) {
                                    spotLists.addAll(recordList);
                                }
                            } else {
                                // An empty or invalid page clears recordList; during load more it
                                // also shows a no-more-data toast and turns off pull-to-load.
                                if (recordList != null) {
                                    recordList.clear();
                                }
                                if (!isRefresh) {
                                    CustomToast.showToast(mContext, Util.getString(R.string.no_more_data), 0);
                                    recyclerViewLayout.setPullLoadEnable(false);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {

                            // Runs even after a parsing exception, so the adapter and loading
                            // state are always settled once a response arrives.
                            if (isRefresh) {
                                adapter.clearData();
                                adapter.appendData(spotLists);
                            } else {
                                adapter.appendData(recordList);
                            }

                            // Load more stays on only after a full page; if the page size were 20
                            // and 12 items came back, it would be turned off.
                            if (recordList != null && recordList.size() > 0) {
                                recyclerViewLayout.setPullLoadEnable(recordList.size() >= Variable.DEFAULT_COUNT);
                            }

                            recyclerViewLayout.showData(true);

                            if (isShowSearch) {
                                rl_spot_search_layout.setVisibility(View.VISIBLE);
                                if (isFirst) {
                                    isFirst = false;
                                    // Scrolls the list down by 44dp once, the first time data is
                                    // shown with the search bar visible.
                                    recyclerViewLayout.getRecyclerview().scrollBy(0, Util.dip2px(44));
                                }
                            }
                        }
                    }
                },
                new HGLNet.ErrorResponseListener() {
                    @Override
                    public void errorResponse(String result) {
                        // Items already in the adapter, from cache or earlier pages, stay visible
                        // on error; the failure view appears only when the list is empty.
                        if (adapter.getAdapterItemCount() > 0) {
                            recyclerViewLayout.showData(true);
                            if (isShowSearch) {
                                rl_spot_search_layout.setVisibility(View.VISIBLE);
                                if (isFirst) {
                                    isFirst = false;
                                    recyclerViewLayout.getRecyclerview().scrollBy(0, Util.dip2px(44));
                                }
                            }
                        } else {
                            recyclerViewLayout.showFailure();
                        }
                        // Turned off after any record error, and a connection toast is shown only
                        // when the device reports no network.
                        recyclerViewLayout.setPullLoadEnable(false);
                        if (!Util.isConnected()) {
                            showToast(R.string.error_connection, 100);
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // The search click passes only the colours, while the notice click also passes params so
        // the notice screen uses the same sid filter.
        int i = v.getId();
        if (i == R.id.spot7_search_text) {
            Bundle bundle = new Bundle();
            bundle.putInt("SearchActionBarBg", searchActionBarBg);
            bundle.putInt("SearchActionBarTitleColor", searchActionBarTitleColor);
            Go2Util.goTo(mContext, Go2Util.join(sign, "ModSpotStyle7Search", null), "", "", bundle);

        } else if (i == R.id.spot7_sort_header_notice) {
            Bundle bundle = new Bundle();
            bundle.putInt("SearchActionBarBg", searchActionBarBg);
            bundle.putInt("SearchActionBarTitleColor", searchActionBarTitleColor);
            bundle.putString("params", params);
            Go2Util.goTo(mContext, Go2Util.join(sign, "ModSpotStyle7Notice", null), "", "", bundle);

        }
    }

    @Override
    public void left2Right() {
    }
}
