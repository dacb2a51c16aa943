/*
 * Shows a paged list of prize records fetched from the configured "my_win_record" URL, with each
 * row drawn as a timeline entry. onCreate inflates the root layout, reads the detail destination
 * name from module_data, builds the ListViewLayout and RecordAdapter in initView, then calls
 * onLoadMore with isRefresh true to load the first page. onLoadMore is also the list's load
 * callback: it requests a page at an offset, and its success handler clears or appends adapter
 * data and decides whether more pages may be pulled. RecordAdapter maps each record's id,
 * user_status, type and validity_period to a badge, a brief line and whether a tap opens the
 * detail screen. The activity registers with LoginUtil in onCreate and unregisters in onDestroy.
 */
package com.zenbefen.android.factory;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.adapter.DataListAdapter;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.ShakeRadiovisorBean;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.shakebase.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.ShakeRadiovisorJsonUtil;
import com.zenbefen.android.factory.util.ShakeRadiovisorUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.views.ListViewLayout;
import com.zenbefen.android.util.DataConvertUtil;
import com.zenbefen.android.util.HGLNet;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Implements DataLoadListener so the ListViewLayout can call back into onLoadMore for both refresh
 * and paging.
 */
public class ShakeRadiovisorWinRecordActivity extends BaseSimpleActivity implements DataLoadListener {

      /**
       * Root view inflated from main_layout; initView casts it to ViewGroup and inserts the list
       * into it, so the layout's root must be a ViewGroup.
       */
      private View mContentView;
      private ListViewLayout listViewLayout;
      /**
       * Holds only the page parsed from the latest response and is overwritten on every success;
       * the full list lives in recordAdapter.
       */
      private ArrayList<ShakeRadiovisorBean> dataBean;
      private RecordAdapter recordAdapter;
      /**
       * Destination name used when a row is tapped; the default here is replaced in onCreate by
       * the attrs/ShakeRadiovisorWinInfoDetail value, which falls back to the same string.
       */
      private String shakeRadiovisorWinInfoDetail = "ShakeRadiovisorWinningInformation";

      @Override
      protected void onCreate(Bundle savedInstanceState) {
            // The order below matters: initView must run before onLoadMore, because the success
            // handler uses recordAdapter and listViewLayout, which initView creates.
            super.onCreate(savedInstanceState);
            // Inflates only when no root view exists yet, so the same view is kept if this runs
            // again.
            if (mContentView == null) {
                  mContentView = mLayoutInflater.inflate(R.layout.main_layout, null);
            }
            mContentView.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/listBackground", "#ffffff"));
            shakeRadiovisorWinInfoDetail = ConfigureUtils.getMultiValue(module_data, "attrs/ShakeRadiovisorWinInfoDetail", "ShakeRadiovisorWinningInformation");
            // Paired with the unregister call in onDestroy so LoginUtil does not keep this
            // activity after it is destroyed.
            LoginUtil.getInstance(mContext).register(this);
            setContentView(mContentView);
            initBaseViews(mContentView);
            initView();
            // First load passes isRefresh true, so the request uses offset 0 and any rows returned
            // replace the adapter's contents.
            onLoadMore(listViewLayout, true);
      }

      @Override
      protected void initActionBar() {
            super.initActionBar();
            // The title reads "winning record".
            actionBar.setTitle("中奖记录");
      }

      @Override
      protected void onDestroy() {
            super.onDestroy();
            LoginUtil.getInstance(mContext).unregister(this);
      }

      @SuppressLint("NewApi")
      private void initView() {
            Util.setVisibility(mRequestLayout, View.GONE);
            Util.setVisibility(mLoadingFailureLayout, View.GONE);
            listViewLayout = new ListViewLayout(mContext, null, Util.toDip(0f), Util.toDip(0f), true, module_data);
            listViewLayout.setDividerPadding(Util.toDip(1f));
            listViewLayout.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/listBackground", "#ffffff"));
            listViewLayout.setListLoadCall(this);
            recordAdapter = new RecordAdapter(mContext);
            listViewLayout.setAdapter(recordAdapter);
            listViewLayout.setEmptyText(Util.getString(R.string.no_data));
            listViewLayout.setEmptyHeadImage(R.drawable.submit_icon_null_2x);
            // Pull-to-load-more starts off; each successful response turns it on only when that
            // page held at least five records.
            listViewLayout.getListView().setPullLoadEnable(false);
            ((ViewGroup) mContentView).addView(listViewLayout, 0);
      }

      @Override
      public void onLoadMore(final DataListView xListLayout, final boolean isRefresh) {
            // The offset is the number of rows already shown: a refresh asks for offset 0, while a
            // load-more with 10 rows in the adapter asks for offset 10, continuing after them.
            int offset = isRefresh ? 0 : recordAdapter.getCount();
            String url = ConfigureUtils.getUrl(api_data, "my_win_record") + "&offset=" + offset;
            mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {

                  @Override
                  public void successResponse(String response) {
                        try {
                              // A response that fails validation turns paging off and returns
                              // early; the finally block still calls showData, so the list leaves
                              // its loading state.
                              if (!ValidateHelper.isHogeValidData(mContext, response, false)) {
                                    xListLayout.setPullLoadEnable(false);
                                    return;
                              }
                              dataBean = ShakeRadiovisorJsonUtil.getRecordList(response);
                              // Only a non-empty page changes the adapter; on refresh the old rows
                              // are cleared first so the list is replaced rather than doubled, and
                              // an empty refresh leaves the old rows in place.
                              if (dataBean != null && dataBean.size() > 0) {
                                    if (isRefresh) {
                                          recordAdapter.clearData();
                                          xListLayout.updateRefreshTime();
                                    }
                                    recordAdapter.appendData(dataBean);
                                    // Stores the current time in milliseconds as text as the
                                    // list's refresh time.
                                    xListLayout.setRefreshTime(System.currentTimeMillis() + "");
                              } else {
                                    // The "no more data" toast is shown only when paging; an empty
                                    // first page shows no toast.
                                    if (!isRefresh) {
                                          showToast(Util.getString(R.string.no_more_data), 0);
                                    }
                              }
                              // Five is the threshold: a page of 4 records disables further pulls,
                              // and a page of 5 or more enables them.
                              xListLayout.setPullLoadEnable(dataBean.size() >= 5 ? true : false);
                        } catch (Exception e) {

                        } finally {
                              // Runs whether the handler returned early, threw or finished, so
                              // every success path ends with the list showing its data or empty
                              // state.
                              listViewLayout.showData(true);
                        }
                  }

            }, new HGLNet.ErrorResponseListener() {

                  @Override
                  public void errorResponse(String error) {
                        // On a network error the list shows its failure state and ValidateHelper
                        // reports the error text; the adapter is left unchanged.
                        xListLayout.showFailure();
                        ValidateHelper.showFailureError(mActivity, error);
                  }

            });
      }

      /**
       * Binds ShakeRadiovisorBean items held in DataListAdapter's items list, which appendData
       * fills and clearData empties.
       */
      class RecordAdapter extends DataListAdapter {
            /**
             * Shadows the activity's mContext; used here for image loading and for navigation on
             * click.
             */
            private Context mContext;

            public RecordAdapter(Context context) {
                  mContext = context;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                  RecordViewHolder holder = null;

                  if (convertView == null) {
                        holder = new RecordViewHolder();
                        convertView = mLayoutInflater.inflate(R.layout.shake_tickets_list_item, null);
                        holder.item_time_ll = (LinearLayout) convertView.findViewById(R.id.item_time_ll);
                        holder.item_time1 = (TextView) convertView.findViewById(R.id.item_time1);
                        holder.item_time2 = (TextView) convertView.findViewById(R.id.item_time2);
                        holder.item_line_ll = (LinearLayout) convertView.findViewById(R.id.item_line_ll);
                        holder.item_line_top = convertView.findViewById(R.id.item_line_top);
                        holder.item_line_center = (ImageView) convertView.findViewById(R.id.item_line_center);
                        holder.item_line_bottom = convertView.findViewById(R.id.item_line_bottom);
                        holder.item_content_main_rl = (RelativeLayout) convertView.findViewById(R.id.item_content_main_rl);
                        holder.item_content_ll = (LinearLayout) convertView.findViewById(R.id.item_content_ll);
                        holder.item_content_title = (TextView) convertView.findViewById(R.id.item_content_title);
                        holder.item_content_brief = (TextView) convertView.findViewById(R.id.item_content_brief);
                        holder.item_imgs_rl = (RelativeLayout) convertView.findViewById(R.id.item_imgs_rl);
                        holder.item_img = (ImageView) convertView.findViewById(R.id.item_img);
                        holder.item_img_state = (ImageView) convertView.findViewById(R.id.item_img_state);
                        holder.item_content_bottom_line = convertView.findViewById(R.id.item_content_bottom_line);
                        holder.item_shade = convertView.findViewById(R.id.item_shade);

                        // Set once at inflation because a recycled view keeps its background.
                        convertView.setBackgroundColor(Color.WHITE);
                        convertView.setTag(holder);
                  } else {
                        holder = (RecordViewHolder) convertView.getTag();
                  }

                  final ShakeRadiovisorBean bean = (ShakeRadiovisorBean) items.get(position);
                  // Final so the click listener can capture it; each branch below assigns it
                  // exactly once.
                  final boolean clickAble;
                  // The first row hides the upper timeline segment so the line starts at the first
                  // entry; later rows set it visible again because a recycled view may have been
                  // row 0.
                  if (position == 0) {
                        holder.item_line_top.setVisibility(View.INVISIBLE);
                  } else {
                        holder.item_line_top.setVisibility(View.VISIBLE);
                  }
                  holder.item_content_title.setText(bean.getTitle());
                  // A non-null indexpic is loaded into an 80×60 dp slot; otherwise the default
                  // logo is shown.
                  if (bean.getIndexpic() != null) {
                        ShakeRadiovisorUtils.loadImage(mContext, bean.getIndexpic(), holder.item_img, Util.toDip(80f), Util.toDip(60f), 0);
                  } else {
                        ThemeUtil.setImageResource(mContext, holder.item_img, R.drawable.default_logo_50);
                  }
                  try {
                        // create_time is in seconds; appending "000" as text turns it into
                        // milliseconds. A missing or non-numeric value makes parseLong throw, and
                        // the catch blanks both time fields.
                        long lt = Long.parseLong(bean.getCreate_time() + "000");
                        String dates = DataConvertUtil.timestampToString(lt, "MM/dd HH:mm");
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
                        // Compares today's yyyyMMdd string with the record's: on the same day
                        // item_time1 shows "今天" (today), otherwise the MM/dd part of dates. The
                        // HH:mm part after the space always goes to item_time2.
                        if (TextUtils.equals(sdf.format(new Date()), DataConvertUtil.timestampToString(lt, "yyyyMMdd"))) {
                              holder.item_time1.setText("今天");
                        } else {
                              holder.item_time1.setText(dates.split(" ")[0]);
                        }
                        holder.item_time2.setText(dates.split(" ")[1]);
                  } catch (Exception e) {
                        e.printStackTrace();
                        holder.item_time1.setText("");
                        holder.item_time2.setText("");
                  }

                  String status = bean.getUser_status();
                  String type = bean.getType();
                  String time = bean.getValidity_period();
                  String date = "";
                  // validity_period uses the same seconds-to-milliseconds step; an empty value or
                  // "0" leaves date empty, and the branches below then hide the brief line instead
                  // of showing a label with no date.
                  if (!TextUtils.isEmpty(time) && !TextUtils.equals("0", time)) {
                        try {
                              long lt = Long.parseLong(time + "000");
                              date = DataConvertUtil.timestampToString(lt, "yyyy年MM月dd日");
                        } catch (Exception e) {
                              date = "";
                              e.printStackTrace();
                        }
                  }

                  // Both are reset to visible before branching because an earlier bind of a
                  // recycled row may have hidden them.
                  holder.item_content_brief.setVisibility(View.VISIBLE);
                  holder.item_img_state.setVisibility(View.VISIBLE);
                  // A record with no id has nothing to open, so it shows "等待发放" and ignores
                  // clicks. item_shade and item_img_state are hidden so a recycled row shows no
                  // earlier state.
                  if (TextUtils.isEmpty(bean.getId())) {
                        holder.item_shade.setVisibility(View.GONE);
                        holder.item_img_state.setVisibility(View.GONE);
                        holder.item_content_brief.setText("等待发放");
                        clickAble = false;
                  } else if (TextUtils.equals("2", status)) {
                        holder.item_shade.setVisibility(View.VISIBLE);
                        ThemeUtil.setImageResource(mContext, holder.item_img_state, R.drawable.shakeradiovisor_expired);
                        if (TextUtils.equals("1", type)) {
                              if (!TextUtils.isEmpty(date)) {
                                    holder.item_content_brief.setText("使用有效期" + date);
                              } else {
                                    holder.item_content_brief.setVisibility(View.GONE);
                              }
                        } else if (TextUtils.equals("2", type)) {
                              if (!TextUtils.isEmpty(date)) {
                                    holder.item_content_brief.setText("领取截止时间" + date);
                              } else {
                                    holder.item_content_brief.setVisibility(View.GONE);
                              }
                        } else {
                              holder.item_content_brief.setVisibility(View.GONE);
                        }
                        clickAble = true;
                  } else {
                        holder.item_shade.setVisibility(View.GONE);
                        // Status "1": types "1" and "2" follow the same brief rule with the used
                        // and received badges and stay clickable; type "3" shows the has_received
                        // badge with no brief and is not clickable; other types hide badge and
                        // brief but stay clickable.
                        if (TextUtils.equals("1", status)) {
                              if (TextUtils.equals("1", type)) {
                                    if (!TextUtils.isEmpty(date)) {
                                          holder.item_content_brief.setText("使用有效期" + date);
                                    } else {
                                          holder.item_content_brief.setVisibility(View.GONE);
                                    }
                                    ThemeUtil.setImageResource(mContext, holder.item_img_state, R.drawable.shakeradiovisor_used);
                                    clickAble = true;
                              } else if (TextUtils.equals("2", type)) {
                                    if (!TextUtils.isEmpty(date)) {
                                          holder.item_content_brief.setText("领取截止时间" + date);
                                    } else {
                                          holder.item_content_brief.setVisibility(View.GONE);
                                    }
                                    ThemeUtil.setImageResource(mContext, holder.item_img_state, R.drawable.shakeradiovisor_received);
                                    clickAble = true;
                              } else if (TextUtils.equals("3", type)) {
                                    holder.item_content_brief.setVisibility(View.GONE);
                                    ThemeUtil.setImageResource(mContext, holder.item_img_state, R.drawable.shakeradiovisor_has_received);
                                    clickAble = false;
                              } else {
                                    holder.item_content_brief.setVisibility(View.GONE);
                                    holder.item_img_state.setVisibility(View.GONE);
                                    clickAble = true;
                              }
                        } else if (TextUtils.equals("0", status)) {
                              // Status "0" follows the same layout as status "1", with the notuse,
                              // notreceive and handle badges; type "3" is again the only
                              // non-clickable case.
                              if (TextUtils.equals("1", type)) {// 使用有效期
                                    if (!TextUtils.isEmpty(date)) {
                                          holder.item_content_brief.setText("使用有效期" + date);
                                    } else {
                                          holder.item_content_brief.setVisibility(View.GONE);
                                    }
                                    ThemeUtil.setImageResource(mContext, holder.item_img_state, R.drawable.shakeradiovisor_notuse);
                                    clickAble = true;
                              } else if (TextUtils.equals("2", type)) {// 领取截止时间
                                    if (!TextUtils.isEmpty(date)) {
                                          holder.item_content_brief.setText("领取截止时间" + date);
                                    } else {
                                          holder.item_content_brief.setVisibility(View.GONE);
                                    }
                                    ThemeUtil.setImageResource(mContext, holder.item_img_state, R.drawable.shakeradiovisor_notreceive);
                                    clickAble = true;
                              } else if (TextUtils.equals("3", type)) {
                                    holder.item_content_brief.setVisibility(View.GONE);
                                    ThemeUtil.setImageResource(mContext, holder.item_img_state, R.drawable.shakeradiovisor_handle);
                                    clickAble = false;
                              } else {
                                    holder.item_content_brief.setVisibility(View.GONE);
                                    holder.item_img_state.setVisibility(View.GONE);
                                    clickAble = true;
                              }
                        } else {
                              // Any other status, null included, hides both badge and brief and
                              // leaves the row clickable.
                              holder.item_img_state.setVisibility(View.GONE);
                              holder.item_content_brief.setVisibility(View.GONE);
                              clickAble = true;
                        }
                  }

                  // A new listener is set on every bind so it holds this row's bean and clickAble,
                  // not those of the record that last used the view.
                  convertView.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                              if (clickAble) {
                                    Bundle bundle = new Bundle();
                                    bundle.putString("id", bean.getId());
                                    // Sends the record id under "id" to the destination joined
                                    // from sign and the configured detail name; rows without an id
                                    // never reach this point because their clickAble is false.
                                    Go2Util.goTo(mContext, Go2Util.join(sign, shakeRadiovisorWinInfoDetail, null), "", "", bundle);
                              }
                        }
                  });

                  return convertView;
            }
      }

      /**
       * Holds the views found once per inflated row so later binds skip findViewById.
       */
      class RecordViewHolder {
            LinearLayout item_time_ll;
            TextView item_time1;
            TextView item_time2;

            LinearLayout item_line_ll;
            View item_line_top;
            ImageView item_line_center;
            View item_line_bottom;

            RelativeLayout item_content_main_rl;
            ImageView item_img_state;
            LinearLayout item_content_ll;
            TextView item_content_title;
            TextView item_content_brief;
            RelativeLayout item_imgs_rl;
            ImageView item_img;
            View item_content_bottom_line;
            View item_shade;
      }
}
