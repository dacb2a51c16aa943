/*
 * Shows a pull-to-refresh list of spots under a header that holds an optional search bar and a
 * notice marquee. A refresh on an empty list first fills the adapter from cached responses for
 * three URLs. It then runs a chain of requests: notices, then the living list, then one page of
 * records. Each step starts the next from its finally block or its error callback, so the chain
 * keeps going past a failure. Load-more asks only for records, and its offset skips the living
 * entries at the top of the list. spotLists is the buffer that the refresh callbacks fill, in
 * order, before it replaces the adapter's contents.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.adapter.Spot7SortListAdapter;
import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.SpotBean;
import com.zenbefen.android.factory.modspotstyle7.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.SpotJsonUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.recyclerview.RecyclerViewLayout;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerDataLoadListener;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerListener;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.db.FinalDb;

public class SpotStyle7ReyclerViewLayout extends FrameLayout implements RecyclerDataLoadListener, View.OnClickListener {

    private RecyclerViewLayout recyclerViewLayout;
    private Context mContext;
    /**
     * Cleared at the start of each refresh and filled first with living items, then with records.
     * It reaches the adapter only when the record step finishes.
     */
    private ArrayList<SpotBean> spotLists;
    private Spot7SortListAdapter adapter;
    private RelativeLayout rl_spot_search_layout;
    private String sign;
    private Map<String, String> module_data;
    private EditText spotSearchText;
    /**
     * Limits the 44 dp scroll after a finished load to the first time the search bar is shown.
     */
    private boolean isFirst = true;

    /**
     * Each of these three lists holds the most recently parsed response from its URL and is
     * replaced on every valid response.
     */
    private ArrayList<SpotBean> recordList;
    private ArrayList<SpotBean> livingList;
    private ArrayList<SpotBean> noticeList;
    private LinearLayout headerNotice;
    private TextView headerNoticeNum;
    private MarqueeView headerMarqueeView;
    private View mHeaderView;
    /**
     * Built in onLoadMore before any request goes out. The request chain reads them from these
     * fields, and they also serve as cache keys.
     */
    private String url01, url02, url03;
    private Map<String, String> api_data;
    private FinalDb fdb;
    private String id_2;
    private boolean isShowSearch;
    private int searchActionBarBg, searchActionBarTitleColor;
    /**
     * Stays null when id_2 is empty, so each URL join checks it with TextUtils.isEmpty before
     * appending.
     */
    private String params;
    private String fid;

    /**
     * If the module config for sign is missing, api_data stays null. The list is then built but
     * never refreshes on its own.
     */
    public SpotStyle7ReyclerViewLayout(Context context, String sign, String id_2, String fid, boolean isShowSearch, int searchActionBarBg, int searchActionBarTitleColor) {
        super(context);
        this.mContext = context;
        this.sign = sign;
        this.module_data = ConfigureUtils.getModuleData(sign);
        this.api_data = module_data != null ? ConfigureUtils.toMap(module_data.get("api")) : null;
        this.fdb = Util.getFinalDb();
        this.id_2 = id_2;
        this.fid = fid;
        this.isShowSearch = isShowSearch;
        this.searchActionBarBg = searchActionBarBg;
        this.searchActionBarTitleColor = searchActionBarTitleColor;
        if (!Util.isEmpty(id_2)) {
            // With id_2 "12", every request URL ends in "&sid=12", and the notice screen receives
            // the same suffix.
            this.params = "&sid=" + id_2;
        }
        initViews();

    }

    private void initViews() {
        recyclerViewLayout = new RecyclerViewLayout(mContext);
        mHeaderView = LayoutInflater.from(mContext).inflate(R.layout.spot7_sort_header_layout, null);
        rl_spot_search_layout = (RelativeLayout) mHeaderView.findViewById(R.id.rl_spot7_search_layout);
        if (isShowSearch) {
            spotSearchText = (EditText) mHeaderView.findViewById(R.id.spot7_search_text);
            EditText spot7_search_text = (EditText) mHeaderView.findViewById(R.id.spot7_search_text);
            rl_spot_search_layout.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            // A non-focusable EditText takes a tap as a click rather than opening the keyboard, so
            // onClick can open the search screen.
            spot7_search_text.setFocusable(false);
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
        // Stays hidden until initMarqueeData receives at least one notice.
        headerNotice.setVisibility(View.GONE);
        recyclerViewLayout.setHeaderView(mHeaderView);
        spotLists = new ArrayList<>();
        adapter = new Spot7SortListAdapter(mContext, sign);
        recyclerViewLayout.setAdapter(adapter);
        recyclerViewLayout.setListLoadCall(this);
        recyclerViewLayout.setPullRefreshEnable(true);
        addView(recyclerViewLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The request URLs are built from api_data, so no refresh starts without it.
        if (api_data != null) {
            recyclerViewLayout.startRefresh();
        }
    }

    public void initMarqueeData(List<SpotBean> ntList) {
        headerNotice.setVisibility(View.VISIBLE);
        headerNoticeNum.setText(ntList.size() + "");
        headerMarqueeView.setNewsList(ntList);
        headerMarqueeView.setIMarqueeCallback(new MarqueeView.IMarqueeItem() {
            @Override
            public View getItemView(int position, Object data) {
                SpotBean bean = (SpotBean) data;
                TextView textView = Util.getNewTextView(mContext);
                if (bean != null) {
                    textView.setTextColor(mContext.getResources().getColor(R.color.live_color_4D4D4D));
                    textView.setTextSize(12);
                    textView.setSingleLine();
                    textView.setText(bean.getTitle());
                }
                return textView;
            }
        });
        headerMarqueeView.setOnItemClickListener(new MarqueeView.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View view) {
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
    public void onLoadMore(RecyclerListener recyclerListener, boolean isRefresh) {
        // The adapter holds the living items followed by the records, so the record offset is the
        // item count minus the living count. With 3 living items and 20 records, the next page
        // starts at offset 20. A refresh always starts at 0.
        int offset = isRefresh == false ? (adapter.getAdapterItemCount() - getLivingCount()) : 0;
        url01 = ConfigureUtils.getUrl(api_data, "live_spot_list") + "&show_tailer=" + 1 + (TextUtils.isEmpty(params) ? "" : params);
        url02 = ConfigureUtils.getUrl(api_data, "live_spot_list") + "&show_tailer=" + 2 + (TextUtils.isEmpty(params) ? "" : params);
        // Only the record URL carries offset and count, so its cache key on refresh always
        // contains offset=0.
        url03 = ConfigureUtils.getUrl(api_data, "live_spot_list") + "&show_tailer=" + 0 + "&offset=" + offset + "&count=" + Variable.DEFAULT_COUNT + (TextUtils.isEmpty(params) ? "" : params);

        // Cached data is shown only on a refresh of an empty list, which gives an instant first
        // screen. Cached notices go to the marquee, while cached living items and records go into
        // the list, in that order.
        if (isRefresh && adapter.getAdapterItemCount() == 0) {
            if (spotLists != null) {
                spotLists.clear();
            }
            DBListBean dbListBean1 = Util.find(fdb, DBListBean.class, url01);
            DBListBean dbListBean2 = Util.find(fdb, DBListBean.class, url02);
            DBListBean dbListBean3 = Util.find(fdb, DBListBean.class, url03);
            if (dbListBean1 != null) {
                String serverData = dbListBean1.getData();
                if (!Util.isEmpty(serverData)) {
                    ArrayList<SpotBean> mList = SpotJsonUtil.getSpotList(serverData);
                    if (null != mList && mList.size() > 0) {
                        initMarqueeData(mList);
                    }
                }
            }
            if (dbListBean2 != null) {
                String serverData = dbListBean2.getData();
                if (!Util.isEmpty(serverData)) {
                    ArrayList<SpotBean> mList = SpotJsonUtil.getSpotList(serverData);
                    if (null != mList && mList.size() > 0) {
                        spotLists.addAll(mList);
                    }
                }
            }
            if (dbListBean3 != null) {
                String serverData = dbListBean3.getData();
                if (!Util.isEmpty(serverData)) {
                    ArrayList<SpotBean> mList = SpotJsonUtil.getSpotList(serverData);
                    if (null != mList && mList.size() > 0) {
                        spotLists.addAll(mList);
                    }
                }
            }
            adapter.clearData();
            adapter.appendData(spotLists);
            if (adapter.getAdapterItemCount() > 0) {
                recyclerViewLayout.showData(true);
            }
        }
        // Cleared again so the network results rebuild the list from scratch instead of being
        // appended after the cached items.
        if (isRefresh && spotLists != null) {
            spotLists.clear();
        }
        // A refresh runs the whole notice, living and record chain, while load-more fetches only
        // the next record page.
        if (isRefresh) {
            getNoticeData(isRefresh);
        } else {
            getRecordData(isRefresh);
        }

    }

    /**
     * Returns 0 before the first living response arrives, so the first load-more offset then
     * equals the adapter size.
     */
    public int getLivingCount() {
        return livingList == null ? 0 : livingList.size();
    }

    private void getNoticeData(final boolean isRefresh) {
        DataRequestUtil.getInstance(BaseApplication.getInstance()).request(url01, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                try {
                    if (isRefresh) {
                        // The raw response is written to the cache before it is validated, so the
                        // next cold start reads whatever this request returned.
                        Util.save(fdb, DBListBean.class, response, url01);
                    }
                    if (ValidateHelper.isValidData(mContext, response, false)) {
                        noticeList = SpotJsonUtil.getSpotList(response);
                        if (isRefresh && null != noticeList && noticeList.size() > 0) {
                            initMarqueeData(noticeList);
                        }
                    } else {
                        if (isRefresh && null != noticeList) {
                            noticeList.clear();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Running the next step in finally means a parse exception cannot stop the
                    // chain, and the error callback below continues it the same way.
                    getLivingData(isRefresh);
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String errorMsg) {
                getLivingData(isRefresh);
            }
        });
    }

    private void getLivingData(final boolean isRefresh) {
        DataRequestUtil.getInstance(BaseApplication.getInstance()).request(url02, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                try {
                    if (isRefresh) {
                        Util.save(fdb, DBListBean.class, response, url02);
                    }
                    if (ValidateHelper.isValidData(mContext, response, false)) {
                        // Its size also feeds getLivingCount, so a later load-more offset follows
                        // the latest living list.
                        livingList = SpotJsonUtil.getSpotList(response);
                        if (isRefresh && livingList != null && livingList.size() > 0) {
                            // Living items are added before records, which keeps them at the top
                            // and matches the offset arithmetic in onLoadMore.
                            spotLists.addAll(livingList);
                        }
                    } else {
                        if (isRefresh && null != livingList) {
                            livingList.clear();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    getRecordData(isRefresh);
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String errorMsg) {
                getRecordData(isRefresh);
            }
        });
    }

    private void getRecordData(final boolean isRefresh) {
        DataRequestUtil.getInstance(BaseApplication.getInstance()).request(url03, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                try {
                    if (isRefresh) {
                        Util.save(fdb, DBListBean.class, response, url03);
                    }
                    if (ValidateHelper.isValidData(mContext, response, false)) {
                        // On load-more this holds only the new page, which the finally block
                        // appends.
                        recordList = SpotJsonUtil.getSpotList(response);
                        if (isRefresh && recordList != null && recordList.size() > 0) {
                            spotLists.addAll(recordList);
                        }
                    } else {
                        if (recordList != null) {
                            recordList.clear();
                        }
                        // An invalid record response ends paging only on load-more, where it shows
                        // the no-more-data toast. On refresh the list is rebuilt from whatever
                        // spotLists already holds.
                        if (!isRefresh) {
                            CustomToast.showToast(mContext, Util.getString(R.string.no_more_data), 0);
                            recyclerViewLayout.setPullLoadEnable(false);
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // A refresh replaces the adapter's contents with the whole buffer, while
                    // load-more appends only the new page.
                    if (isRefresh) {
                        adapter.clearData();
                        adapter.appendData(spotLists);
                    } else {
                        adapter.appendData(recordList);
                    }
                    if (recordList != null && recordList.size() > 0) {
                        // A full page keeps load-more on, and a short page turns it off. If
                        // DEFAULT_COUNT were 20 and 12 records arrived, paging would stop. An
                        // empty or missing page leaves the setting unchanged.
                        recyclerViewLayout.setPullLoadEnable(recordList.size() >= Variable.DEFAULT_COUNT);
                    }
                    recyclerViewLayout.showData(true);
                    if (isShowSearch) {
                        rl_spot_search_layout.setVisibility(View.VISIBLE);
                        if (isFirst) {
                            isFirst = false;
                            recyclerViewLayout.getRecyclerview().scrollBy(0, Util.dip2px(44));
                        }
                    }
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String errorMsg) {
                // Items that are already shown, from the cache or earlier pages, stay visible. The
                // failure view appears only when the adapter is empty, and load-more is turned off
                // in both cases.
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
                recyclerViewLayout.setPullLoadEnable(false);
                // The connection toast is shown only when the device is offline, so other request
                // errors fail without a message.
                if (Util.isConnected() == false) {
                    CustomToast.showToast(mContext, R.string.error_connection, 100);
                }

            }
        });
    }


    /**
     * Handles both header targets, chosen by view id. Both screens get the action bar colours, and
     * the notice screen also gets params so it filters by the same sid.
     */
    @Override
    public void onClick(View v) {
        Bundle data = new Bundle();
        int id = v.getId();
        if (id == R.id.spot7_search_text) {
            data.putInt("SearchActionBarBg", searchActionBarBg);
            data.putInt("SearchActionBarTitleColor", searchActionBarTitleColor);
            Go2Util.goTo(mContext, Go2Util.join(sign, "ModSpotStyle7Search", null), "", "", data);
        } else if (id == R.id.spot7_sort_header_notice) {
            data.putInt("SearchActionBarBg", searchActionBarBg);
            data.putInt("SearchActionBarTitleColor", searchActionBarTitleColor);
            data.putString("params", params);
            Go2Util.goTo(mContext, Go2Util.join(sign, "ModSpotStyle7Notice", null), "", "", data);
        }
    }

}
