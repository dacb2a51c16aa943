/*
 * Builds a vote screen from two requests: a header slider of vote items from "vote_list" and a
 * list of vote categories from "vote_node". Each request first shows the response cached in fdb
 * for its URL, then asks the network and stores fresh data back into that cache. The header is
 * loaded first, half a second after onStart; a successful header response calls firstLoad on the
 * list layout. A failed header response that still has items loads the list directly through
 * onLoadMore. dataIsInView becomes true once a list request finishes and stops later onStart calls
 * from reloading.
 */
package com.zenbefen.android.factory;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenbefen.android.factory.adapter.DataListAdapter;
import com.zenbefen.android.factory.adapter.VoteSortAdapter;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.VoteBean;
import com.zenbefen.android.factory.bean.VoteSortBean;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.VoteJsonUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.ListViewLayout;
import com.zenbefen.android.factory.views.comp.CompUtil;
import com.zenbefen.android.factory.views.comp.slider.LoadImageCallback;
import com.zenbefen.android.factory.views.comp.slider.SliderImageViewBase;
import com.zenbefen.android.factory.views.comp.slider.SliderImageViewItem;
import com.zenbefen.android.factory.votestyle1.R;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("HandlerLeak")
public class ModVoteStyle1Fragment extends BaseSimpleFragment implements DataLoadListener {

    private ListViewLayout listViewLayout;
    /**
     * Set in the finally block of the list's success handler, so a response that was invalid or
     * failed to parse still counts as shown.
     */
    private boolean dataIsInView = false;//列表内的子数据是否显示在界面上了。主要是用于判断是否需要从对象中取数据来显示。
    private ArrayList<VoteBean> header_items;

    private LinearLayout mHeaderView;
    /**
     * This default is overwritten in getContentView, where the configured default is 3.
     */
    private int showNumRow = 2;
    private float vote_rate = 1;//宽高比例
    /**
     * Read from "voteNodeType"; the value 1 makes the header vertical and adds a divider strip
     * below the slider.
     */
    private int type = 0;
    /**
     * Height-to-width factor for the slider; it is read from configuration, where the fallback is
     * 0.563.
     */
    private float cardScale = 0.506f;

    @SuppressLint("InflateParams")
    @Override
    protected View getContentView(LayoutInflater inflater) {
        listViewLayout = new ListViewLayout(mContext, null, 0, Util.toDip(64f));
        // All layout settings are read from module_data before the adapter is built, because the
        // adapter takes them in its constructor.
        showNumRow = ConfigureUtils.getMultiNum(module_data, "attrs/showNumRow", 3);
        vote_rate = ConvertUtils.toFloat(ConfigureUtils.getMultiValue(module_data,"attrs/widthHeightPercent","1"));
        type = ConfigureUtils.getMultiNum(module_data, "attrs/voteNodeType", 0);
        cardScale = Float.valueOf(ConfigureUtils.getMultiValue(module_data, "attrs/CompSlider/slider_aspect_ratio", "0.563"));
        initHeader();
        listViewLayout.setListLoadCall(this);

        VoteSortAdapter adapter = new VoteSortAdapter(mContext, sign, showNumRow,vote_rate,type);
        listViewLayout.setAdapter(adapter);

        listViewLayout.setEmptyText(Util.getString(R.string.no_data));
        // Only pull-to-refresh is enabled; every list response replaces the whole list, so there
        // is no paging.
        listViewLayout.getListView().setPullLoadEnable(false);
        listViewLayout.getListView().setPullRefreshEnable(true);
        listViewLayout.setBackgroundColor(Color.WHITE);
        setListener();
        return listViewLayout;
    }


    private void initHeader() {
        mHeaderView = new LinearLayout(mContext);
        // A single LinearLayout stays as the header; createHeaderViews swaps its children rather
        // than adding new header views.
        listViewLayout.getListView().addHeaderView(mHeaderView);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (!dataIsInView) {
            // Delaying by 500 ms pushes the header request after the fragment's start; once
            // dataIsInView is true, returning to the fragment does not reload.
            Util.getHandler(mContext).postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadHeader();
                }
            }, 500);
        }
        if (listViewLayout != null) {
            ConfigureUtils.addIngoreView(listViewLayout);
        }

    }

    protected void setListener() {
        // Tapping the failure view retries from the header, which then leads to the list, and
        // shows the loading view in the meantime.
        listViewLayout.getmFailureLayout().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                loadHeader();
                listViewLayout.getmRequestLayout().setVisibility(View.VISIBLE);
                listViewLayout.getmFailureLayout().setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void left2Right() {
    }


    @Override
    protected boolean isBelowActionBar() {
        return true;
    }

    @Override
    public void onLoadMore(final DataListView xListLayout, final boolean isRefresh) {
        final String url = ConfigureUtils.getUrl(api_data, "vote_node");
        final DataListAdapter adapter = xListLayout.getAdapter();

        // Cached data is shown at once, and then the network request below runs regardless; a
        // cache entry that fails to parse still ends with the data view shown.
        DBListBean listBean = Util.find(fdb, DBListBean.class, url);
        if (listBean != null) {
            try {
                ArrayList<VoteSortBean> dataList = VoteJsonUtil.getVoteSortList(listBean.getData());
                adapter.clearData();
                adapter.appendData(dataList);
                listViewLayout.setRefreshTime(listBean.getSave_time());
            } catch (Exception e){e.printStackTrace();}finally {
                listViewLayout.showData(true);
            }
        }


        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String result) {
                try {
                    // Returning here still runs the finally block, so the data view is shown and
                    // dataIsInView is set.
                    if (!ValidateHelper.isValidData(mActivity, result)) {
                        return;
                    }

                    // Only refresh responses are cached, which keeps the cache to the first,
                    // complete list.
                    if (isRefresh) Util.save(fdb, DBListBean.class, result, url);
                    ArrayList<VoteSortBean> dataList = VoteJsonUtil.getVoteSortList(result);
                    // An empty refresh leaves the current, possibly cached, items in place; only a
                    // non-refresh load reports that there is no more data.
                    if (dataList.size() == 0) {
                        if (!isRefresh) {
                            CustomToast.showToast(mContext, Util.getString(R.string.no_more_data), 0);
                        }
                    } else {
                        adapter.clearData();
                        adapter.appendData(dataList);
                    }
                } catch (Exception e) {
                } finally {
                    dataIsInView = true;
                    listViewLayout.showData(true);
                }


            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String result) {
                xListLayout.showFailure();
                ValidateHelper.showFailureError(mActivity, result);
            }
        });

    }


    public void loadHeader() {
        // Runs in two stages: cached header items are drawn at once, then the network result
        // redraws them.
        final String url_header = ConfigureUtils.getUrl(api_data, "vote_list");

        DBListBean dbListBean = Util.find(fdb, DBListBean.class, url_header);
        try {
            if (dbListBean != null) {
                header_items = VoteJsonUtil.getVoteList(dbListBean.getData());
                createHeaderViews(header_items);
            }
        } catch (Exception e) {
        }

        mDataRequestUtil.request(url_header, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String result) {
                try {
                    listViewLayout.getmFailureLayout().setVisibility(View.GONE);
                    // With invalid data createHeaderViews(null) draws nothing, so any header built
                    // from the cache stays, and the list is still started.
                    if (!ValidateHelper.isValidData(mActivity, result)) {
                        createHeaderViews(null);
                        listViewLayout.firstLoad();
                        return;
                    }
                    Util.save(fdb, DBListBean.class, result, url_header);
                    header_items = VoteJsonUtil.getVoteList(result);
                    setHeader(header_items);
                } catch (Exception e) {
                    e.printStackTrace();

                }


            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String result) {
                ValidateHelper.showFailureError(mActivity, result);
                // Without any header items, cached or earlier, the whole screen shows failure;
                // otherwise the list is still loaded as a refresh.
                if (header_items == null || header_items.size() == 0) {
                    listViewLayout.showFailure();
                } else {
                    onLoadMore(listViewLayout, true);
                }
            }
        });

    }

    /**
     * 设置列表头视图
     */
    private void setHeader(ArrayList<VoteBean> dataList) {
        createHeaderViews(dataList);
        listViewLayout.firstLoad();
    }


    private void createHeaderViews(final List<VoteBean> data_list) {
        // A null or empty list leaves the current header untouched.
        if (data_list != null && data_list.size() != 0) {
            List<String> titles = new ArrayList<>();
            int size = data_list.size();
            for (int i = 0; i < size; i++) {
                // At most five titles are taken; with eight items countSize is 5, so the slider
                // shows five pages, though setHeadItems still receives all eight.
                if (i >= 5) {
                    break;
                }
                titles.add(data_list.get(i).getTitle());
            }
            final int countSize = titles.size();
            // Old children are removed so that a redraw (the cache first, then the network) does
            // not stack two sliders.
            if(mHeaderView.getChildCount() > 0){
                mHeaderView.removeAllViews();
            }
            final SliderImageViewBase sliderImage = CompUtil.getSliderImage(mContext, module_data);
            if (sliderImage != null) {
                // The DESITY term is multiplied by zero, so the height is width times cardScale;
                // for example 1080 × 0.563 gives 608.
                sliderImage.setAttr(mContext,module_data, Variable.WIDTH, (int) ((Variable.WIDTH - Variable.DESITY * 0) * cardScale));
                sliderImage.setPageIndicator(0);
                sliderImage.setTitles(titles);
                sliderImage.setHeadItems((List<Object>) (Object)data_list);
                sliderImage.setImages(countSize, new LoadImageCallback() {

                    @Override
                    public void loadImage(int pos, SliderImageViewItem itemView) {
                        initImageView(data_list, pos, itemView);
                    }
                });

                sliderImage.show(mContext);
                mHeaderView.addView(sliderImage);
            }

            // Type 1 stacks a 9 dp light grey strip under the slider, which needs vertical
            // orientation to sit below it.
            if (type == 1) {
                mHeaderView.setOrientation(LinearLayout.VERTICAL);
                View view = new View(mContext);
                view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,Util.toDip(9f)));
                view.setBackgroundColor(0xfff4f4f4);
                mHeaderView.addView(view);
            }
        }
    }

    private void initImageView(final List<VoteBean> childs_data, final int pos, SliderImageViewItem view) {
        ImageView imageView = view.getImageView();
        // pos indexes the full item list, and the slider asks only for positions below countSize,
        // which are always within its bounds.
        final String PicUrl = childs_data.get(pos).getPicUrl();
        if (!TextUtils.isEmpty(PicUrl)) {
            int img = ImageLoaderUtil.loading_400;
            int width = Variable.WIDTH;
            // Images are requested at full width and 0.487 of it in height, for example 1080 ×
            // 0.487 gives 525, independent of cardScale.
            int height = (int) ((Variable.WIDTH - Variable.DESITY * 0) * 0.487f);
            ImageLoaderUtil.loadingImg(mContext, PicUrl, imageView, img, width, height);
        } else {
            ThemeUtil.setImageResource(mContext, imageView, ImageLoaderUtil.loading_400);
        }

        imageView.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                VoteBean bean = childs_data.get(pos);
                // An item with its own URL opens that URL; otherwise the detail page is opened
                // with the item's id and its status flag as "isActive".
                if (!TextUtils.isEmpty(bean.getUrl())) {
                    Go2Util.goTo(mContext, null, bean.getUrl(), null, null);
                } else {
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("id", bean.getId());
                    map.put("isActive", bean.getStatus_flag());
                    Go2Util.goTo(mContext, Go2Util.join(sign, "ModVoteStyle1Detail", map), "","", null);
                }

            }
        });
    }
}
