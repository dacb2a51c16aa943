/*
 * Lists the favourites saved locally under the "hotline" module, read from fdb through
 * FavoriteUtil rather than from the network. onStart schedules a reload 200 ms later whenever
 * dataIsInView is false. onLoadMore replaces the adapter's contents with the whole stored list and
 * keeps pull-to-load off, since everything is loaded at once. CollectAdapter draws each FavorBean
 * as a card; a tap opens the hotline detail for the saved data id. A long press asks for
 * confirmation, then removes the favourite and reloads the list in place.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.adapter.DataListAdapter;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.FavorBean;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.modhotlinestyle1.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.FavoriteUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.SpannableStringUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.views.ListViewLayout;
import com.zenbefen.android.factory.widget.MMAlert;
import com.zenbefen.android.util.ConvertUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class HotLineCollectActivity extends BaseSimpleActivity implements DataLoadListener {
    private ListViewLayout listViewLayout;
    private CollectAdapter adapter;
    private boolean dataIsInView = false;
    private RelativeLayout mContentView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout root must be a RelativeLayout, and it must contain a ListViewLayout with id
        // listView, or these casts fail.
        mContentView = (RelativeLayout) mLayoutInflater.inflate(R.layout.hotline_listviewlayout, null);
        mContentView.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/listBackground", "#ffffff"));
        setContentView(mContentView);
        listViewLayout = (ListViewLayout) this.findViewById(R.id.listView);
        listViewLayout.setListLoadCall(this);
        adapter = new CollectAdapter();
        listViewLayout.setAdapter(adapter);
        listViewLayout.setEmptyText(Util.getString(R.string.no_data));
        listViewLayout.setEmptyTextColor("#999999");
        listViewLayout.setEmptyHeadImage(R.drawable.submit_icon_null_2x);
        // All favourites come back in one read, so pull-to-load stays off from the start and after
        // each load.
        listViewLayout.getListView().setPullLoadEnable(false);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (!dataIsInView) {
            // The reload is posted to the handler from Util.getHandler and runs 200 ms later, not
            // inside onStart itself.
            Util.getHandler(mContext).postDelayed(new Runnable() {
                public void run() {
                    onLoadMore(listViewLayout, true);
                }
            }, 200);
        }
        if (mContentView != null) {
            ConfigureUtils.addIngoreView(mContentView);
        }
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        // The title is fixed here, in the action-bar setup, not in onCreate.
        actionBar.setTitle("我的收藏");
    }

    @Override
    public void onLoadMore(DataListView xListLayout, boolean headOrFoot) {
        // headOrFoot is true for a pull-to-refresh and for the onStart reload; either way the full
        // stored list replaces the rows.
        try {
            if (headOrFoot) {
                xListLayout.updateRefreshTime();
            }
            // Reassigns the field from the layout; the long-press handler later reloads rows
            // through this field.
            adapter = (CollectAdapter) xListLayout.getAdapter();
            // Copies the stored favourites into a fresh ArrayList before they are handed to the
            // adapter.
            ArrayList list = new ArrayList<>(FavoriteUtil.getFavorListByModule(fdb, "hotline"));
            // Clearing before appending makes every call a full replace, so load-more and refresh
            // give the same rows.
            adapter.clearData();
            if (headOrFoot) {
                xListLayout.updateRefreshTime();
            }
            adapter.appendData(list);
            xListLayout.setPullLoadEnable(false);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs even if reading or casting throws, so the list always leaves its loading state.
            xListLayout.showData(true);
        }
    }


    /**
     * Holds the card views looked up once per inflated row; the cached views are reused when a
     * view is recycled.
     */
    class ViewHolder {
        TextView mTitle, mTime, mUsername;
        RelativeLayout mList;
        View line;
    }

    /**
     * Reads its rows from the inherited items list and casts each one to FavorBean when binding.
     */
    public class CollectAdapter extends DataListAdapter {
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view = null;
            ViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                view = mLayoutInflater.inflate(R.layout.hotline_collect_item, null);
                viewHolder.mTitle = (TextView) view.findViewById(R.id.collect_item_title);
                viewHolder.mTime = (TextView) view.findViewById(R.id.collect_item_time);
                viewHolder.mUsername = (TextView) view.findViewById(R.id.collect_item_person);
                viewHolder.mList = (RelativeLayout) view.findViewById(R.id.collect_item_layout);
                viewHolder.line = view.findViewById(R.id.collect_item_line);
                view.setTag(viewHolder);
            } else {
                view = convertView;
                viewHolder = (ViewHolder) view.getTag();
            }
            // Card spacing comes from module config as strings defaulting to "0". If either value
            // is above zero, the card gets side and top margins through dip2px and no bottom
            // margin. For example, 10 and 5 give 10dp left and right and 5dp top.
            int leftAndRight = ConvertUtils.toInt(ConfigureUtils.getMultiValue(module_data, "attrs/card_horizontal_space", "0"));
            int topAndBottom = ConvertUtils.toInt(ConfigureUtils.getMultiValue(module_data, "attrs/card_vertical_space", "0"));
            if (leftAndRight > 0 || topAndBottom > 0) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(Util.dip2px(leftAndRight), Util.dip2px(topAndBottom), Util.dip2px(leftAndRight), 0);
                viewHolder.mList.setLayoutParams(params);
            }
            viewHolder.mList.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/card_color", "#ffffff"));
            final FavorBean bean = (FavorBean) items.get(position);
            // An empty title shows placeholder text from SpannableStringUtil instead of a blank
            // row.
            if (TextUtils.isEmpty(bean.getTitle())) {
                viewHolder.mTitle.setText(SpannableStringUtil.showNoTheme(mContext));
            } else {
                viewHolder.mTitle.setText(bean.getTitle());
            }
            viewHolder.mUsername.setText(bean.getPic1());
            // save_time is read as epoch milliseconds and shown as "yyyy-MM-dd HH:mm" after a
            // "收藏时间:" prefix; if it is empty, the time view is not changed.
            if (!TextUtils.isEmpty(bean.getSave_time())) {
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
                String str = format.format(new Date(Long.parseLong(bean.getSave_time())));
                viewHolder.mTime.setText("收藏时间:" + str);
            }
            view.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/card_color", "#ffffff"));
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putString("id", bean.getData_id());
                    // The detail route is built with no parameters, so the favourite's data id
                    // reaches the detail screen only through the bundle.
                    String path = Go2Util.join(sign, "ModHotLineStyle1Detail1", null);
                    Go2Util.goTo(mContext, path, "", "", bundle);
                }
            });
            view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // The favourite is deleted only after the user confirms; the prompt and cancel
                    // callbacks do nothing.
                    MMAlert.showAlert(mContext, null, "确定删除该收藏?", "提示", null, null,
                            new MMAlert.OnDialogClick() {
                                @Override
                                public void onOkListener(String str) {
                                    // Removes by data id and module id, then reloads using the
                                    // bean's own module id rather than the fixed "hotline" string
                                    // used by onLoadMore.
                                    FavoriteUtil.removeFavor(fdb, bean.getData_id(), bean.getModule_id());
                                    if (adapter != null) {
                                        ArrayList list = new ArrayList<>(FavoriteUtil.getFavorListByModule(fdb, bean.getModule_id()));
                                        adapter.clearData();
                                        adapter.appendData(list);
                                    }
                                }

                                @Override
                                public void onClickPreListener(EditText commentEdite) {

                                }

                                @Override
                                public void onCancelListener(EditText commentEdite) {

                                }
                            }, true);
                    // Returning true consumes the long press, so the tap listener does not also
                    // fire.
                    return true;
                }
            });

            return view;
        }
    }

}
