/*
 * Shows a channel's program schedule as a row of weekday tabs, each holding a list of one day's
 * programs, identified by a zone number relative to today. On creation it uses the channel bean it
 * was given, or fetches the channel detail, and the channel's save time sets how many tabs are
 * built. Selecting a tab posts a delayed handler message that shows cached programs for that zone
 * and then refreshes them from the network. SparseArrays keyed by zone hold the list views,
 * loading layouts and adapters used by tab building, loading and selection. Tapping a playable
 * program passes it to the ComLiveInteractiveListener and moves a single highlighted row across
 * all day lists.
 */
package com.zenbefen.android.factory.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.zenbefen.android.factory.adapter.LiveInteractiveProgramTypeTwoAdapter;
import com.zenbefen.android.factory.base.BaseFragment;
import com.zenbefen.android.factory.bean.ComLiveInteractiveChannelBean;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.TabData;
import com.zenbefen.android.factory.compLiveInteractivestyle1.R;
import com.zenbefen.android.factory.live.interfaces.ComLiveInteractiveListener;
import com.zenbefen.android.factory.parse.LiveInteractiveJsonParse;
import com.zenbefen.android.factory.player.bean.PlayBean;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.views.tab.SimplePagerView;
import com.zenbefen.android.factory.views.xlistview.XListView;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.DataConvertUtil;
import com.zenbefen.android.util.HGLNet;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class ComLiveInteractiveStyle1ProgramFragment extends BaseFragment {

	private FrameLayout program_layout;
	private LinearLayout loading_failure_layout,request_layout;
	private LiveInteractiveProgramTypeTwoAdapter oldAdapter;
	private SimplePagerView mPagerView;
	private ComLiveInteractiveChannelBean bean;
	/**
	 * save_time is the channel's save time in hours, as returned by the channel bean; setTagData
	 * turns it into the tab count.
	 */
	private String channel_name = "",channel_id = "",save_time;
	/**
	 * isAudio picks the audio path (stream fields passed to the listener, play position saved in
	 * preferences); isFirst makes the first audio load take its play position from the parser.
	 */
	private boolean isAudio = false,isFirst;
	/**
	 * nowPosition and day are the highlighted row and zone in audio mode; oldPosition is the row
	 * last highlighted through setAdapterPoition, used to restore the list's scroll when its tab
	 * is selected again.
	 */
	private int nowPosition = 0,day = 0,oldPosition;
	private static final String[] week = new String[]{ "星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
	/**
	 * All three maps use the zone as key, so keys can be negative for days before today.
	 */
	private SparseArray<XListView> mListMap = new SparseArray<>();
	private SparseArray<LiveInteractiveProgramTypeTwoAdapter> mAdapterMap = new SparseArray<>();
	private SparseArray<LinearLayout> mRequestLayoutMap = new SparseArray<>();
	private int index = 0;
	@SuppressLint("HandlerLeak")
	private Handler mLoadDataHandler = new Handler(){
		public void handleMessage(Message msg) {
			getProgramDataFromDB(msg.what);
		};
	};
	/**
	 * begin is the weekday index of the first tab, dayOfWeek is today with Sunday as 0, and num is
	 * the number of tabs.
	 */
	private int begin,dayOfWeek,num;
	private ComLiveInteractiveListener mLiveInteractiveListener;


	public ComLiveInteractiveStyle1ProgramFragment(){}

	/**
	 * zone is stored as day, the zone whose list gets the audio play highlight; a null bean makes
	 * onCreateView fetch the channel itself.
	 */
	public ComLiveInteractiveStyle1ProgramFragment(Map<String, String> module_data, String channel_name, String channel_id, int nowPosition,
												   boolean isFirst,boolean isAudio,int zone,ComLiveInteractiveChannelBean bean) {
		this.module_data = module_data;
		this.channel_name = channel_name;
		this.channel_id = channel_id;
		this.isAudio = isAudio;
		this.isFirst = isFirst;
		this.nowPosition = nowPosition;
		this.day = zone;
		this.bean = bean;
	}

	/**
	 * The listener is called with no null check when audio programs load for the day zone and when
	 * a row is tapped, so set it before either can happen.
	 */
	public void setLiveInteractiveListener(ComLiveInteractiveListener mLiveInteractiveListener){
		this.mLiveInteractiveListener = mLiveInteractiveListener;
	}

	@Override
	public View onCreateView(LayoutInflater mInflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is built once and kept, so later calls reuse the same tabs, lists and maps.
		if (mContentView == null) {
			mContentView = (RelativeLayout) mLayoutInflater.inflate(
					R.layout.live_interactive1_program, null);
			initBaseViews();
			assignViews(mContentView);
			mPagerView = new SimplePagerView(mContext,R.layout.default_tag_pager_layout, module_data,null);
			mPagerView.enableTabBar(true);
			mPagerView.setEnablePager(true);
			if(mPagerView.getCompColumnBarBase()!=null) {
				mPagerView.getCompColumnBarBase().setColumnAverage(true);
			}
			program_layout.addView(mPagerView);
			// Registration is undone in onDestroy.
			EventUtil.getInstance().register(this);
			setListeners();
			if(bean == null){
				getChannelData();
			}else{
				setData2View(bean);
			}
		}

		// A view kept from an earlier call can still be attached to its old container; Android
		// refuses to add a view that already has a parent, so it is detached first.
		ViewGroup parent = (ViewGroup) mContentView.getParent();
		if (parent != null) {
			parent.removeView(mContentView);
		}
		return mContentView;
	}

	private void assignViews(View v) {
		program_layout = (FrameLayout) v.findViewById(R.id.program_layout);
		loading_failure_layout = (LinearLayout) v
				.findViewById(R.id.loading_failure_layout);
		request_layout = (LinearLayout) v
				.findViewById(R.id.request_layout);
	}

	private void setListeners() {
		mPagerView.getViewPager().setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int arg0) {
				mPagerView.getCompColumnBarBase().updatePosition(arg0,true);
				// page position to zone, where zone 0 is today
				index = 2 - num + arg0;
				// Only zones whose programs parsed to a non-empty list get an adapter, so an empty
				// or failed day is requested again each time its tab is selected.
				if(mAdapterMap.get(index) == null){
					mLoadDataHandler.sendEmptyMessageDelayed(index, 500);
				}else{
					// If this day holds the highlighted row, its list scrolls back to that row.
					if(oldAdapter != null && oldAdapter == mAdapterMap.get(index)){
						if(mListMap.get(index) != null){
							mListMap.get(index).setSelection(oldPosition);
						}
					}
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				mPagerView.getCompColumnBarBase().move(arg0, arg1);
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
	}

	private void setData2View(ComLiveInteractiveChannelBean bean) {
		request_layout.setVisibility(View.GONE);
		try {
			save_time = bean.getSave_time();
			program_layout.setVisibility(View.VISIBLE);
			// Any exception from reading the bean or building the tabs is swallowed, leaving the
			// tabs unbuilt.
			setTagData(save_time);
		} catch (Exception e) {}
	}

	private void getChannelData(){
		if (!Util.isConnected()) {
			showToast(R.string.no_connection, 100);
			return;
		}
		if (TextUtils.isEmpty(channel_id)) {
			return;
		}
		// Returns early with a toast when offline and silently when channel_id is empty; in both
		// cases no tabs are built.
		String url = ConfigureUtils.getUrl(api_data, "channel_detail")+"&channel_id="+channel_id;
		mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
			@Override
			public void successResponse(String result) {
				request_layout.setVisibility(View.GONE);
				if(!Util.isEmpty(result)){
					try {
						// Only the first channel in the parsed result is used; an empty result
						// throws and is swallowed by the catch.
						ComLiveInteractiveChannelBean bean = LiveInteractiveJsonParse.getChannelData(result).get(0);
						setData2View(bean);
					} catch (Exception e) {
					}
				}
			}
		}, new HGLNet.ErrorResponseListener() {
			@Override
			public void errorResponse(String result) {
				if(Util.isConnected()){
					showToast(R.string.error_connection, 100);
				}
				// The failure layout retries on tap: it hides the program area, shows the loading
				// layout and calls getChannelData again.
				loading_failure_layout.setVisibility(View.VISIBLE);
				loading_failure_layout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						program_layout.setVisibility(View.GONE);
						loading_failure_layout.setVisibility(View.GONE);
						request_layout.setVisibility(View.VISIBLE);
						getChannelData();
					}
				});
			}
		});
	}

	private void setTagData(String saveTime){
		if(TextUtils.isEmpty(saveTime)){
			// The tab count is save time in whole days, at least 3. Example: "168" gives 168 / 24
			// = 7 tabs; "48" gives 2, raised to 3. A non-numeric value throws, and setData2View's
			// catch stops tab building.
			num = 3;
		}else{
			num = Integer.parseInt(saveTime) / 24 ;
			if(num < 3){
				num = 3;
			}
		}
		Calendar c = Calendar.getInstance();
		Date current = new Date();
		c.setTime(current);
		dayOfWeek = c.get(Calendar.DAY_OF_WEEK)-1;
		// Day-of-week index of the first tab, so tabs end on tomorrow. Example: Wednesday
		// (dayOfWeek 3) with num 3 gives ((3-3+2)%7+7)%7 = 2, so the tabs are Tuesday, Wednesday,
		// Thursday. Adding 7 after the first modulo keeps the result non-negative.
		begin = ((dayOfWeek - num + 2)%7 + 7)%7;
		List<View> viewList = new ArrayList<>();
		ArrayList<TabData> tabList = new ArrayList<>();
		int height = ConvertUtils.toInt(ConfigureUtils.getMultiValue(module_data,"attrs/CompColumnBar/columnHeight","35"));
		int heightInt = Util.toDip(height);
		// Tab k (k = i - begin, from 0 to num-1) gets weekday week[i % 7] and zone k - num + 2, so
		// the last tab is zone 1 (tomorrow), the one before it zone 0 (today). Example: num 3
		// gives zones -1, 0, 1.
		for(int i = begin;i<num+begin;i++){
			tabList.add(new TabData(week[i%7],week[i%7]));
			View view = mLayoutInflater.inflate(R.layout.live_detail_pager1, null);
			XListView list = (XListView) view.findViewById(R.id.list_view);
			list.init(heightInt, 0);
			LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.request_layout);
			ConfigureUtils.getLoadingGifView(mContext, linearLayout);
			viewList.add(view);
			mListMap.put(i - begin - num + 2, list);
			mRequestLayoutMap.put(i - begin - num + 2, linearLayout);
		}
		mPagerView.getCompColumnBarBase().setTagsList(tabList).showColunmBar();
		mPagerView.setViews(viewList);
		// Selecting item num-2 (today's tab) fires onPageSelected, which loads today's programs;
		// the 100 ms delay lets the pager take its new views first.
		Util.getHandler(mContext).postDelayed(new Runnable() {
			@Override
			public void run() {
				mPagerView.getViewPager().setCurrentItem(num-2,true);
			}
		}, 100);
	}

	private void getProgramDataFromDB(final int zone){
		String url = ConfigureUtils.getUrl(api_data, "program")+"&channel_id="+channel_id+"&zone="+zone;
		// The program URL doubles as the cache key. Cached data is shown at once, and the network
		// request always follows so the list is refreshed.
		DBListBean bean = Util.find(fdb, DBListBean.class, url);
		LinearLayout linearLayout = mRequestLayoutMap.get(zone);
		if(bean != null){
			linearLayout.setVisibility(View.GONE);
			setProgramData(url,bean.getData(),zone);
		}
		getProgramData(zone);
	}

	private void getProgramData(final int zone){
		String url = ConfigureUtils.getUrl(api_data, "program")+"&channel_id="+channel_id+"&zone="+zone;
		final LinearLayout requestLayout = mRequestLayoutMap.get(zone);
		mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
			@Override
			public void successResponse(String result) {
				// requestLayout is null for a zone that has no tab.
				if(requestLayout != null){
					requestLayout.setVisibility(View.GONE);
				}
				if(!Util.isEmpty(result)){
					Util.save(fdb, DBListBean.class, result, url);
					setProgramData(url, result,zone);
				}
			}
		}, new HGLNet.ErrorResponseListener() {
			@Override
			public void errorResponse(String result) {
				if(requestLayout != null){
					requestLayout.setVisibility(View.GONE);
				}
				if(Util.isConnected()){
					showToast(R.string.error_connection, 100);
				}
				// On failure it falls back to the cached copy, if any.
				DBListBean bean = Util.find(fdb, DBListBean.class, url);
				if(bean != null){
					setProgramData(url,bean.getData(),zone);
				}
			}
		});
	}


	private void setProgramData(String url,String result,final int zone){
		final XListView listView = mListMap.get(zone);
		// A zone with no tab has no list, so its data is ignored.
		if(listView == null){
			return;
		}
		final ArrayList<PlayBean> list = LiveInteractiveJsonParse.parseJsonData(result);
		if(list != null && list.size()>0){
			listView.setVisibility(View.VISIBLE);
			LiveInteractiveProgramTypeTwoAdapter adapter = new LiveInteractiveProgramTypeTwoAdapter(mContext,module_data,list);
			mAdapterMap.put(zone, adapter);
			listView.setAdapter(adapter);
			listView.setPullLoadEnable(false);
			listView.setPullRefreshEnable(false);
			if(isAudio){
				if(isFirst){
					// LiveInteractiveJsonParse.nowPosition is read right after parsing, so it
					// holds the position found by this parse; only the first audio load adopts it
					// and saves it as "live_play_position".
					nowPosition = LiveInteractiveJsonParse.nowPosition;
					isFirst = false;
					mSharedPreferenceService.put("live_play_position", nowPosition);
				}
				// Only the day the play position belongs to gets the highlight and the program
				// title; the bounds check guards a saved position past the end of this day's list.
				if(zone == day){
					setAdapterPoition(mAdapterMap.get(zone), zone, nowPosition);
					listView.setSelection(nowPosition);
					PlayBean playBean = null;
					if(nowPosition < list.size()){
						playBean = list.get(nowPosition);
					}
					if(playBean != null){
						mLiveInteractiveListener.setProgramText(channel_name,playBean.getTheme());
						mSharedPreferenceService.put("live_play_program", playBean.getTheme());
					}
				}
			}else{
				// Outside audio mode only today's list is highlighted, at the position found by
				// the parser, and the adapter is posted as a "refreshDrama" event.
				if(zone == 0){
					setAdapterPoition(mAdapterMap.get(zone), zone, LiveInteractiveJsonParse.nowPosition);
					listView.setSelection(LiveInteractiveJsonParse.nowPosition);
					EventUtil.getInstance().post(new EventBean(sign, "refreshDrama", mAdapterMap.get(zone)));
				}
			}
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,long arg3) {
					// list rows come after the list's header rows
					int position = arg2 - listView.getHeaderViewsCount();
					if(position < 0){
						return;
					}
					PlayBean playBean = (PlayBean) mAdapterMap.get(zone).getItem(position);
					String start_time = playBean.getDates() + " " + playBean.getStart_time();
					String requestDate = DataConvertUtil.formatTime(start_time, "yyyy-MM-dd HH:mm");
					String nowTime = DataConvertUtil.getNowTime("yyyy-MM-dd HH:mm");
					// hidden programs and programs not started yet cannot be played
					if("0".equals(playBean.getDisplay())||DataConvertUtil.compareTime(requestDate, nowTime,"yyyy-MM-dd HH:mm")){
						return;
					}
					mLiveInteractiveListener.setProgramText(channel_name,playBean.getTheme());
					// Audio hands over the program's stream URLs; otherwise the whole PlayBean
					// goes to the listener.
					if(isAudio){
						mLiveInteractiveListener.loadVideoHandler(playBean.getM3u8(),playBean.getZhi_play(),playBean.getChannel_stream());
					}else{
						mLiveInteractiveListener.loadVideoHandler(playBean);
					}
					// The chosen zone, row and title are kept in fields and preferences so a later
					// load of that day highlights the same program.
					if(isAudio){
						day = zone;
						nowPosition = position;
						mSharedPreferenceService.put("live_play_program", playBean.getTheme());
						mSharedPreferenceService.put("live_play_position", nowPosition);
						mSharedPreferenceService.put("live_play_zone", day);
					}
					setAdapterPoition(mAdapterMap.get(zone), zone, position);
					if(!isAudio)
						EventUtil.getInstance().post(new EventBean(sign, "refreshDrama", mAdapterMap.get(zone)));
				}
			});
		}
	}

	private void setAdapterPoition(LiveInteractiveProgramTypeTwoAdapter adapter,int zone,int position){
		// Clearing the previous adapter's selection keeps one highlighted row across all day
		// lists, even when it lies on another day.
		if(oldAdapter != null){
			oldAdapter.setSelected(-1);
		}
		adapter.setSelected(position);
		oldAdapter = adapter;
		oldPosition = position;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventUtil.getInstance().unregister(this);
	}

}
