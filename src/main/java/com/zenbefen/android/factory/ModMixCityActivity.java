/*
 * Shows a city picker: cities listed under their pinyin initials, a letter side bar for jumping,
 * and a header row holding the located column name. On creation the views are built, then city
 * data is loaded: a cached copy stored under the request URL is shown first while the list is
 * empty, and a network response replaces it and is saved back to that cache. Parsed city beans go
 * through filledData, which gives each a sort letter, then are sorted with MixPinyinComparator and
 * appended to the adapter. Tapping the header closes the screen, stores the trimmed city name
 * globally and in shared preferences, and posts events so other columns refresh their city labels.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zenbefen.android.facroty.mixliststyle8.R;
import com.zenbefen.android.factory.adapter.MixSortAdapter;
import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.beans.MixStyle8CityBean;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.util.CharacterParser;
import com.zenbefen.android.factory.util.ColorUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.MixListStyle8DataParseUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.ListViewLayout;
import com.zenbefen.android.factory.widget.MixCitySortModel;
import com.zenbefen.android.factory.widget.MixPinyinComparator;
import com.zenbefen.android.factory.widget.MixSideBar;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.ShapeUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Implements DataLoadListener so onLoadMore can serve as the list's load callback; pull-load and
 * pull-refresh are switched off in initViews, which starts the first load itself.
 */
public class ModMixCityActivity extends BaseSimpleActivity implements
        DataLoadListener {

    private CharacterParser characterParser;
    /**
     * 右侧的字母索引栏
     */
    private MixSideBar sideBar;
    private TextView dialog;
    private ListViewLayout sortListView;
    private MixSortAdapter adapter;
    /**
     * Holds the latest converted and sorted batch; it is replaced on each setSort, while the
     * adapter keeps the accumulated rows.
     */
    private ArrayList<MixCitySortModel> SourceDateList;

    /**
     * Last parsed city list; setSort reads this field, so it must be assigned before setSort runs.
     */
    private ArrayList<MixStyle8CityBean> cityBeans;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mix8_activity_city);
        // initViews must run before initHeadViews, because the header is attached to sortListView,
        // which initViews assigns.
        initViews();

        initHeadViews();
    }

    private void initHeadViews() {

        View view = LayoutInflater.from(mContext).inflate(R.layout.mix8_select_city_head_layout, null);
        final TextView mix8_schl_tv_city = (TextView) view.findViewById(R.id.mix8_schl_tv_city);
        mix8_schl_tv_city.setText(Variable.LOCAL_COLUMN_NAME);
        mix8_schl_tv_city.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {


                // finish only schedules closing, so the rest of this handler still runs.
                finish();

                String cityName = mix8_schl_tv_city.getText().toString();
                // Strips a single trailing 市 or 省, so "XX市" becomes "XX"; names without either
                // suffix are stored unchanged.
                if (!TextUtils.isEmpty(cityName) && (cityName.endsWith("市") || cityName.endsWith("省"))) {
                    cityName = cityName.substring(0, cityName.length() - 1);
                }

                // Both the global variable and the preference get the same value, so later reads
                // from either source agree.
                Variable.MIX8_CITY_NAME = cityName;
                mSharedPreferenceService.put("LOCATION_CHANGE_CITY", cityName);
                //刷新扩展栏目中的切换城市
                EventUtil.getInstance().post(sign, "fresh_cityName", Variable.MIX8_CITY_NAME);
                //刷新定位栏目中的切换城市按钮
                EventUtil.getInstance().post("fresh_column_name_sign", "fresh_column_name", Variable.MIX8_CITY_NAME);

                //刷新直播栏目中的切换城市按钮
                EventUtil.getInstance().post("fresh_live_column_name_sign", "fresh_column_name", Variable.MIX8_CITY_NAME);
            }
        });
        sortListView.setHeaderView(view);
    }

    private void initViews() {

        // Falls back to the default colour when the module has no button colour; it tints both the
        // letter bubble and the side bar letters.
        String buttonColor = ConfigureUtils.getMultiValue(module_data, "attrs/button_backgroundcolor", "#22ade6");

        characterParser = CharacterParser.getInstance();
        /**
         * 右侧的字母索引栏
         */
        sideBar = (MixSideBar) findViewById(R.id.sidrbar);
        dialog = (TextView) findViewById(R.id.dialog);


        dialog.setBackgroundDrawable(ShapeUtil.getDrawable(Util.toDip(25), ColorUtil.getColor(buttonColor)));
        sideBar.setTextView(dialog);
        sideBar.setTextColor(ColorUtil.getColor(buttonColor));
        /**
         * 设置右侧触摸监听
         */
        sideBar.setOnTouchingLetterChangedListener(new MixSideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                //该字母首次出现的位置
                final int position = adapter.getPositionForSection(s.charAt(0));

                if (position != -1) {
                    // The selection is applied 100 ms later through the handler rather than
                    // directly inside the touch callback.
                    Util.getHandler(mContext).postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            sortListView.getListView().setSelection(position);
                        }
                    }, 100);
                }

            }
        });

        sortListView = (ListViewLayout) findViewById(R.id.country_lvcountry);
        adapter = new MixSortAdapter(mContext, sign);
        sortListView.setAdapter(adapter);


        sortListView.setPullLoadEnable(false);
        sortListView.setPullRefreshEnable(false);
        actionBar.setTitle("当前选择-" + Variable.MIX8_CITY_NAME);

        // First load passes isRefresh true, so the cache is consulted and the network result
        // clears the adapter before filling it.
        onLoadMore(sortListView, true);

        sortListView.getListView().setVerticalScrollBarEnabled(false);
        sortListView.getListView().setFastScrollEnabled(false);

    }

    /**
     * 为ListView填充数据
     */
    private void setSort() {
        // A null or empty list leaves the adapter and side bar untouched; the side bar appears
        // once at least one city is added.
        if (cityBeans != null && cityBeans.size() > 0) {
            SourceDateList = filledData(cityBeans);
            // 根据a-z进行排序源数据
            Collections.sort(SourceDateList, new MixPinyinComparator());
            // appendData adds to existing rows, which is why refresh paths clear the adapter
            // before calling setSort.
            adapter.appendData(SourceDateList);
            sideBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 将城市列表转换为带首字母的排序数据
     */
    private ArrayList<MixCitySortModel> filledData(List<MixStyle8CityBean> cites) {
        ArrayList<MixCitySortModel> mSortList = new ArrayList<MixCitySortModel>();
        ArrayList<String> letterList = new ArrayList<String>();
        for (int i = 0; i < cites.size(); i++) {
            MixCitySortModel sortModel = new MixCitySortModel();
            sortModel.setName(cites.get(i).getCity());
            // 汉字转换成拼音
            String pinyin = characterParser.getSelling(cites.get(i).getCity());
            // These four names get fixed pinyin in place of the parser output, which decides the
            // letter they are filed under.
            if (TextUtils.equals(cites.get(i).getCity(), "瀍河回族区")) {
                pinyin = "chaohehuizuqu";
            } else if (TextUtils.equals(cites.get(i).getCity(), "偃师")) {
                pinyin = "yanshi";
            } else if (TextUtils.equals(cites.get(i).getCity(), "栾川县")) {
                pinyin = "luanchuanxian";
            } else if (TextUtils.equals(cites.get(i).getCity(), "嵩县")) {
                pinyin = "songxian";
            }

            String sortString = pinyin.substring(0, 1).toUpperCase();
            // 正则表达式，判断首字母是否是英文字母
            if (sortString.matches("[A-Z]")) {
                if (pinyin.startsWith("zhongqing")) {
                    //重    chong, zhong, tong
                    sortModel.setSortLetters("C");
                    sortString = "C";
                } else {
                    sortModel.setSortLetters(sortString.toUpperCase());
                }

                if (!letterList.contains(sortString)) {
                    letterList.add(sortString);
                }
            }

            mSortList.add(sortModel);
        }

        Collections.sort(letterList);

        return mSortList;
    }


    @Override
    public void onLoadMore(final DataListView xListView, final boolean isRefresh) {
        final String url = ConfigureUtils.getUrl(api_data, "news_location_lbs");

        // The cache is read only for a refresh while nothing is shown yet, so rows appear before
        // the network answers.
        if (isRefresh && adapter.getCount() == 0) {
            DBListBean dbListBean = Util.find(fdb, DBListBean.class, url);
            if (dbListBean != null) {
                cityBeans = MixListStyle8DataParseUtil.getCityDatas(dbListBean.getData());
                adapter.clearData();
                setSort();
            }
        }


        DataRequestUtil.getInstance(BaseApplication.getInstance()).request(url, new HGLNet.SuccessResponseListener() {

            @Override
            public void successResponse(String sourceData) {

                try {
                    // Invalid data shows the empty view only when the list has no rows, leaving
                    // cached rows in place.
                    if (!ValidateHelper.isValidData(mActivity, sourceData)) {
                        if (isRefresh && adapter.getCount() == 0) {
                            sortListView.showEmpty();
                        }
                        return;
                    }


                    if (isRefresh) {
                        // Only refresh responses overwrite the cache entry keyed by this URL.
                        Util.save(fdb, DBListBean.class, sourceData, url);
                    }

                    cityBeans = MixListStyle8DataParseUtil.getCityDatas(sourceData);
                    // An empty parse on load-more shows a no-more-data toast; on refresh it keeps
                    // the rows already shown, cached ones included.
                    if (cityBeans.size() == 0) {
                        if (!isRefresh) {
                            CustomToast.showToast(mContext, Util.getString(R.string.no_more_data), 0);
                        }
                        return;
                    }
                    if (isRefresh) {
                        // Clearing here stops the fresh rows from being appended after the cached
                        // ones.
                        adapter.clearData();
                    }

                    setSort();

                } catch (Exception e) {
                } finally {
                    // Runs after the early returns and after any caught exception too, so every
                    // successful response ends with showData(false).
                    sortListView.showData(false);
                }

            }
        }, new HGLNet.ErrorResponseListener() {

            @Override
            public void errorResponse(String errorMsg) {
                // On a network error the failure view is shown first, then the error message.
                sortListView.showFailure();
                ValidateHelper.showFailureError(mActivity, errorMsg);
            }

        });
    }

}
