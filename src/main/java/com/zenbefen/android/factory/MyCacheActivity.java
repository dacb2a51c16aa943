/*
 * Shows the user's video cache: a list header sums up the download in progress and the count of
 * finished downloads, and the list below shows one row per finished item. All data comes from a
 * DownloadManager, which the adapter reads directly by position. A Watcher registered with
 * DataChanger refreshes the header and list whenever downloads change, until onDestroy removes it.
 * An edit mode, switched by an action-bar menu item, shows checkboxes and a delete button; chosen
 * rows are kept by position in removeIds, and the header's select-all control cycles through the
 * states held in checkAll. Tapping a row outside edit mode starts a local VideoServer once and
 * opens the player on that item's saved playlist.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.cacheserver.VideoServer;
import com.zenbefen.android.factory.compwidget.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.videocache.BaseDownloadHolder;
import com.zenbefen.android.factory.videocache.DataChanger;
import com.zenbefen.android.factory.videocache.DownloadInfo;
import com.zenbefen.android.factory.videocache.DownloadManager;
import com.zenbefen.android.factory.videocache.DownloadRequestCallBack;
import com.zenbefen.android.factory.videocache.DownloadService;
import com.zenbefen.android.factory.videocache.Watcher;
import com.zenbefen.android.factory.views.ListViewLayout;
import com.zenbefen.android.factory.views.xlistview.XListView;
import com.zenbefen.android.util.ResourceUtils;
import com.lidroid.xutils.http.HttpHandler;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class MyCacheActivity extends BaseSimpleActivity {

	private LinearLayout cache_finish_layout;
	private LinearLayout cache_check_layout;
	private LinearLayout cache_list_layout;

	private ImageView cache_check;
	private View cache_finish_line;

	private TextView cache_finish_num;
	private TextView cache_check_text;
	private TextView editView;

	private Button cache_bottom_delete;

	private DownloadManager downloadManager;
	private List<DownloadInfo> downloadFinishInfos;
	private List<DownloadInfo> downloadingInfos;

	/**
	 * Positions of rows chosen for deletion, stored as decimal strings such as "0" and "2"; they
	 * index the manager's finished list.
	 */
	private List<String> removeIds = new ArrayList<String>();
	/**
	 * Select-all state: 0 means nothing was chosen through the header, 1 means all rows are
	 * chosen, and 2 means the header cleared them all. The header click moves 0 to 1, 1 to 2 and 2
	 * back to 1.
	 */
	private int checkAll = 0;
	/**
	 * True only while getView creates or updates a holder, so a holder's refresh() can tell a
	 * redraw it caused itself from one reported later by a download callback.
	 */
	private boolean binding;
	/**
	 * Edit mode; it drives checkbox visibility in each row, the delete button and the select-all
	 * bar.
	 */
	private boolean showDelete;
	/**
	 * Set when a row opens the player, so the next onResume can reload the finished list once.
	 */
	private boolean isPlayBack;
	private CacheFinishAdapter adapter;

	private XListView mListView;
	private Handler handler = new Handler();

	private VideoServer server;

	private ListViewLayout mListViewLayout;

	private int listBackgroundColor;
	private int listTitleColor;
	private int listLineColor;

	/**
	 * Finished count last seen by the watcher, starting at 0; the watcher redraws the list and
	 * header only when the manager's count differs from it.
	 */
	private int finishCount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setBackgroundDrawable(null);
		setContentView(R.layout.my_cache_layout);

		listBackgroundColor = ConfigureUtils.getMultiColorByMain(
				module_data, ConfigureUtils.config_map,"attrs/listBackground", "attrs/globalBackground", "#ffffff");

		listTitleColor = ConfigureUtils.getMultiColor(
				module_data, "attrs/listTitleColor", "#333333");
		listLineColor = ConfigureUtils.getMultiColor(
				module_data, "attrs/listLineColor", "#D9D9D9");

		cache_bottom_delete = (Button) findViewById(R.id.cache_bottom_delete);


		cache_list_layout = (LinearLayout) findViewById(R.id.cache_list_layout);
		cache_list_layout.setBackgroundColor(listBackgroundColor);

		mListViewLayout = new ListViewLayout(this, null);
		mListViewLayout.setModeBg(listBackgroundColor);

		cache_list_layout.addView(mListViewLayout);

		downloadFinishInfos = new ArrayList<>();
		downloadingInfos = new ArrayList<>();
		if (downloadManager == null) {
			downloadManager = DownloadService.getDownloadManager(BaseApplication.getInstance(), fdb, R.drawable.app_logo);
		}
		// initListView must run first: it binds the header views and sets mListView, both of which
		// initData uses.
		initListView();
		initData();
		// Registered last, after the adapter exists; onDestroy removes it again.
		DataChanger.getInstance().addObserver(watcher);
	}

	/**
	 * Reads the in-progress and finished lists from the manager, fills in the header counts for
	 * any list that isn't empty, and installs a new adapter. Pulling to load more is turned off
	 * because the adapter already shows every finished item.
	 */
	public void initData() {
		downloadFinishInfos.clear();
		downloadingInfos.clear();
		downloadingInfos = downloadManager.getDownloadingInfos();
		downloadFinishInfos = downloadManager.getDownloadFinishList();
		if (!downloadFinishInfos.isEmpty()) {
			showCacheFinshedView();
			cache_finish_num.setText(mContext.getResources().getString(R.string.video_cache_my_downloaded, downloadFinishInfos.size()));
		}
		if (!downloadingInfos.isEmpty()) {
			caching_num.setText(mContext.getResources().getString(R.string.video_cache_my_download_file, downloadingInfos.size()));
		}
		adapter = new CacheFinishAdapter();
		mListViewLayout.getListView().setAdapter(adapter);
		mListView.setPullLoadEnable(false);
	}

	private void initListView() {
		mListViewLayout.setEmptyImage(R.drawable.nodata_pic);
		mListViewLayout.firstLoad();

		mListView = mListViewLayout.getListView();
		mListView.setPullRefreshEnable(false);
		mListView.setDividerHeight(1);

		// Sets the page title and adds an edit text item to the action bar under menu id 7, the id
		// onMenuClick checks. It stays hidden while there are no finished downloads.
		actionBar.setTitle(ResourceUtils.getString(R.string.video_cache_my_download_file_tv));

		editView = Util.getNewTextView(mContext);
		editView.setTextColor(ConfigureUtils.getMultiColor(
				module_data, "attrs/navBarTitleColor", ConfigureUtils.getMultiValue(
						ConfigureUtils.config_map, "attrs/navBarTitleColor", "#ffffff")));
		editView.setPadding(Util.toDip(8), 0, Util.toDip(8), 0);
		editView.setGravity(Gravity.CENTER_VERTICAL);
		// 编辑
		editView.setText(ResourceUtils.getString(R.string.video_cache_edit));
		editView.setTextSize(14);
		Util.setVisibility(editView, downloadManager.getDownloadFinishInfosCount() == 0 ? View.GONE : View.VISIBLE);
		actionBar.addMenu(7, editView);

		Util.setVisibility(mListViewLayout.getmRequestLayout(), View.GONE);
		Util.setVisibility(mListViewLayout.getListView(), View.VISIBLE);

		initHeaderView();

		// Deletes the chosen rows, then leaves edit mode. The finished-count bar is shown again
		// with the new total, or hidden once none remain. change() then restores the button text,
		// padding and row checkboxes.
		cache_bottom_delete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				remove();
				showDelete = false;
				if (!downloadFinishInfos.isEmpty()) {
					showCacheFinshedView();
					cache_finish_num.setText(mContext.getResources().getString(R.string.video_cache_my_downloaded, downloadFinishInfos.size()));
				} else {
					Util.setVisibility(cache_finish_layout, View.GONE);
				}
				change(editView);
			}
		});
	}

	private LinearLayout cache_layout;
	private TextView caching_num;
	private TextView caching_title;
	private TextView caching_percent;
	private ProgressBar cache_progress;

	/**
	 * Finds every header view once and colours it, so the watcher and the edit-mode code can
	 * update these fields directly.
	 */
	private void bindViews(View view){
		cache_layout = (LinearLayout) view.findViewById(R.id.cache_layout);
		caching_num = (TextView) view.findViewById(R.id.caching_num);
		caching_title = (TextView) view.findViewById(R.id.caching_title);
		caching_percent = (TextView) view.findViewById(R.id.caching_percent);
		cache_progress = (ProgressBar) view.findViewById(R.id.cache_progress);
		cache_finish_layout = (LinearLayout) view.findViewById(R.id.cache_finish_layout);
		cache_finish_num = (TextView) view.findViewById(R.id.cache_finish_num);
		cache_check_layout = (LinearLayout) view.findViewById(R.id.cache_check_layout);
		cache_check = (ImageView) view.findViewById(R.id.cache_check);
		cache_check_text = (TextView) view.findViewById(R.id.cache_check_text);
		cache_finish_line = view.findViewById(R.id.cache_finish_line);

		caching_num.setTextColor(listTitleColor);
		caching_title.setTextColor(listTitleColor);
		cache_finish_num.setTextColor(listTitleColor);
		cache_check_text.setTextColor(listTitleColor);
		cache_finish_line.setBackgroundColor(listLineColor);
	}

	/**
	 * Inflates the header, binds its views and adds it above the list rows. Tapping the
	 * downloading bar opens the VideoCache page, but only while a download is in progress.
	 */
	private void initHeaderView() {
		View headerView = LayoutInflater.from(mContext).inflate(R.layout.my_cache_header, null);
		bindViews(headerView);
		mListView.addHeaderView(headerView);
		cache_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (downloadManager.getDownloadingInfosCount() > 0) {
					Go2Util.goTo(mContext, Go2Util.join(sign, "VideoCache", null), null, null, null);
				}
			}
		});

		cache_check_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {

				// Each branch rebuilds removeIds through setAllChecked, updates the header icon
				// and text, and redraws so every visible checkbox matches. Case 2 repeats case 0,
				// so after the first full clear the control keeps toggling between all and none.
				switch (checkAll) {
					case 0:
						checkAll = 1;
						setAllChecked(true);
						ThemeUtil.setImageResource(mContext, cache_check, R.drawable.cache_check_active);
						cache_check_text.setText(ResourceUtils.getString(R.string.video_cache_cancel_all_select));
						adapter.notifyDataSetChanged();
						break;
					case 1:
						checkAll = 2;
						setAllChecked(false);
						ThemeUtil.setImageResource(mContext, cache_check, R.drawable.cache_check);
						cache_check_text.setText(ResourceUtils.getString(R.string.video_cache_all_select));
						adapter.notifyDataSetChanged();
						break;
					case 2:
						checkAll = 1;
						setAllChecked(true);
						ThemeUtil.setImageResource(mContext, cache_check, R.drawable.cache_check_active);
						cache_check_text.setText(ResourceUtils.getString(R.string.video_cache_cancel_all_select));
						adapter.notifyDataSetChanged();
						break;
				}
			}
		});
	}

	/**
	 * Clears the chosen set and, when checked, adds every position from 0 to count minus 1 as a
	 * string. With 3 finished items that gives "0", "1" and "2".
	 */
	private void setAllChecked(boolean checked) {
		removeIds.clear();
		if (checked) {
			for (int i = 0; i < downloadManager.getDownloadFinishInfosCount(); i++) {
				removeIds.add("" + i);
			}
		}
	}

	private void showCacheFinshedView() {
		Util.setVisibility(cache_finish_line, View.VISIBLE);
		Util.setVisibility(cache_finish_layout, View.VISIBLE);
	}

	@Override
	public void onMenuClick(int id, View v) {
		super.onMenuClick(id, v);
		// Only acts while there are finished items. Each toggle starts a fresh, empty chosen set
		// and resets checkAll to 0.
		if (7 == id && downloadManager.getDownloadFinishInfosCount() > 0) {
			showDelete = !showDelete;
			removeIds = new ArrayList<>();
			change((TextView) v);
			checkAll = 0;
		}
	}

	/**
	 * Brings every view tied to edit mode in line with showDelete. The header text always goes
	 * back to the plain select-all label, and the list is redrawn so each row's checkbox shows or
	 * hides.
	 */
	private void change(TextView v) {
		// 编辑、完成按钮
		v.setText(showDelete ? ResourceUtils.getString(R.string.video_cache_cancel) : ResourceUtils.getString(R.string.video_cache_edit));
		if (showDelete){
			// A 50 dp bottom padding keeps room for the delete button, which is only shown in this
			// mode.
			mListViewLayout.setPadding(0,0,0,Util.dip2px(50));
		} else {
			mListViewLayout.setPadding(0,0,0,0);
		}
		//删除按钮layout
		Util.setVisibility(cache_bottom_delete, showDelete ? View.VISIBLE : View.GONE);
		Util.setVisibility(cache_check_layout, showDelete ? View.VISIBLE : View.GONE);
		Util.setVisibility(cache_finish_layout, !showDelete && downloadManager.getDownloadFinishInfosCount() != 0 ? View.VISIBLE : View.GONE);
		Util.setVisibility(editView, downloadManager.getDownloadFinishInfosCount() == 0 ? View.GONE : View.VISIBLE);
		ThemeUtil.setImageResource(mContext, cache_check, checkAll == 1 && showDelete ? R.drawable.cache_check_active : R.drawable.cache_check);
		cache_check_text.setText(ResourceUtils.getString(R.string.video_cache_all_select));
		adapter.notifyDataSetChanged();
	}

	private void remove() {
		// With nothing chosen, only a reminder toast is shown and no download is touched.
		if (removeIds.isEmpty()) {
			showToast(ResourceUtils.getString(R.string.video_cache_delete_remind));
			return;
		}
		// Works on a copy taken before any removal, so each stored position still points at the
		// item it had when it was chosen, even if removeDownload changes the manager's list. A
		// position string that isn't a number is logged and skipped.
		List<DownloadInfo> downloadFinishInfos1 = new ArrayList<>();
		downloadFinishInfos1.addAll(downloadManager.getDownloadFinishList());
		for (int i = 0; i < removeIds.size(); i++) {
			try{
				downloadManager.removeDownload(downloadFinishInfos1.get(Integer.parseInt(removeIds.get(i))));
			}catch (NumberFormatException e){
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs only on the first resume after the player was opened from a row. After 700 ms it
		// reloads the finished list and redraws it; the flag is cleared at once, so later resumes
		// don't repeat this.
		if (isPlayBack && adapter != null) {
			handler.postDelayed(new Runnable() {

				@Override
				public void run() {
					downloadManager.refreshDownloadFinishList();
					adapter.notifyDataSetChanged();
				}
			}, 700);

			isPlayBack = false;
		}

		Util.setVisibility(editView, downloadManager.getDownloadFinishInfosCount() == 0 ? View.GONE : View.VISIBLE);
	}

	/**
	 * Counts and items come straight from the manager rather than from the activity's own lists,
	 * so the rows always follow the manager's current finished list.
	 */
	class CacheFinishAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return downloadManager.getDownloadFinishInfosCount();
		}

		@Override
		public Object getItem(int position) {
			return downloadManager.getDownloadFinishInfos(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup arg2) {
			final DownloadInfo downloadInfo = downloadManager.getDownloadFinishInfos(position);
			final ViewHolder holder;
			// binding stays true while refresh() or update() runs inside this method, so a SUCCESS
			// state seen during binding doesn't call notifyDataSetChanged from within getView.
			binding = true;
			if (convertView == null) {

				holder = new ViewHolder(downloadInfo);

				convertView = LayoutInflater.from(mContext).inflate(R.layout.cache_finish_item, null);

				holder.cache_index_pic = (ImageView) convertView.findViewById(R.id.cache_index_pic);
				holder.cache_title = (TextView) convertView.findViewById(R.id.cache_title);
				holder.cache_state = (TextView) convertView.findViewById(R.id.cache_state);
				holder.cache_size = (TextView) convertView.findViewById(R.id.cache_size);
				holder.cache_check = (CheckBox) convertView.findViewById(R.id.cache_check);

				holder.cache_title.setTextColor(listTitleColor);

				convertView.setTag(holder);

				holder.refresh();
			} else {
				holder = (ViewHolder) convertView.getTag();
				holder.update(downloadInfo);
			}
			binding = false;

			// While this item still has a live request, its callback gets a default base callback
			// if it has none. The holder is attached through a WeakReference, so download
			// callbacks can reach the row without keeping a recycled holder from being freed.
			HttpHandler handler = downloadInfo.getHandler();
			if (handler != null) {
				DownloadManager.ManagerCallBack callBack = (DownloadManager.ManagerCallBack) handler.getRequestCallBack();
				if (callBack.getBaseCallBack() == null) {
					callBack.setBaseCallBack(new DownloadRequestCallBack<>());
				}
				callBack.setUserTag(new WeakReference<BaseDownloadHolder>(holder));
			}

			Util.setVisibility(holder.cache_check, showDelete ? View.VISIBLE : View.GONE);
			// The listener is removed before setChecked, so restoring a recycled row's check state
			// doesn't add or remove its position in removeIds a second time.
			holder.cache_check.setOnCheckedChangeListener(null);
			if (checkAll == 1 || removeIds.contains("" + position)) {
				holder.cache_check.setChecked(true);
			} else {
				holder.cache_check.setChecked(false);
			}
			// A watched time of 0 shows the not-watched label in the scheme colour; otherwise the
			// label includes the time watched as formatted by getDuration.
			if (downloadInfo.getWatched_time() == 0) {
				holder.cache_state.setText(ResourceUtils.getString(R.string.video_cache_no_watch));
				holder.cache_state.setTextColor(ConfigureUtils.getMultiColor(
						ConfigureUtils.config_map, "attrs/colorScheme", "#999999"));
			} else {
				holder.cache_state.setText(mContext.getResources().getString(R.string.video_cache_watch_progress, getDuration(downloadInfo.getWatched_time())));
				holder.cache_state.setTextColor(0xFF999999);
			}
			holder.cache_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if (isChecked) {
						removeIds.add("" + position);
						// When the last unchecked row is checked by hand, for example the third of
						// 3, the header switches to its all-selected look.
						if (removeIds.size() == downloadManager.getDownloadFinishInfosCount()) {
							checkAll = 1;
							ThemeUtil.setImageResource(mContext, cache_check, R.drawable.cache_check_active);
							cache_check_text.setText(ResourceUtils.getString(R.string.video_cache_cancel_all_select));
						}

					} else {
						removeIds.remove("" + position);
						// Unchecking one row clears the all-selected state unless the header has
						// just cleared everything (state 2). The header icon is reset only when
						// the set drops from full to one short, for example from 3 of 3 to 2.
						if (checkAll != 2) {
							checkAll = 0;
							if (removeIds.size() == downloadManager.getDownloadFinishInfosCount() - 1) {
								ThemeUtil.setImageResource(mContext, cache_check, R.drawable.cache_check);
								cache_check_text.setText(ResourceUtils.getString(R.string.video_cache_all_select));
							}
						}
					}
				}
			});
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// In edit mode a tap only flips the checkbox, and its listener updates
					// removeIds.
					if (showDelete) {
						holder.cache_check.setChecked(!holder.cache_check.isChecked());
					} else {
						try {
							// The local VideoServer is started on the first playback and reused
							// after that; onDestroy stops it. The player address joins the
							// server's local base address with the item's save path and the
							// playlist file name.
							if (server == null) {
								server = new VideoServer();
								server.start();
							}
							Bundle bData = new Bundle();
							bData.putString("url", "http://localhost:12345" + downloadInfo.getFileSavePath()
									+ "m3u8File.m3u8");
							bData.putString("is_audio", downloadInfo.getIs_audio());
							bData.putString("audio_pic_url", downloadInfo.getIndexpic());
							bData.putInt("videotype", 12);
							// Times are compared in whole seconds. Watched 59,400 ms against a
							// duration of 59,900 ms gives 59 and 59, so no timestamp or duration
							// is put into the bundle. Watched 30,000 ms gives 30 against 59, so
							// both are passed on.
							if (downloadInfo.getWatched_time() / 1000 != downloadInfo.getDuration() / 1000) {
								bData.putString("timestamp", downloadInfo.getWatched_time() + "");
								bData.putLong("duration", downloadInfo.getDuration());
							}
							Go2Util.goTo(mContext, Go2Util.join("video", "VideoPlayer", null), null, null, bData);
							isPlayBack = true;
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			});

			if (!TextUtils.isEmpty(downloadInfo.getIndexpic())) {
				ImageLoaderUtil.loadingImg(mContext, downloadInfo.getIndexpic(), holder.cache_index_pic, Util.toDip(96), Util.toDip(53));
			}
			return convertView;
		}
	}

	/**
	 * Cuts milliseconds to whole seconds and splits them into hours, minutes and seconds. For
	 * 3,725,000 ms: s = 3725, minute = 62, hour = 1, so formatTime(1, 2, 5) is called. Values
	 * under 1000 ms give s = 0.
	 */
	public String getDuration(long currPostion) {
		String duration = "";
		int s = (int) (currPostion / 1000);

		if (s < 60) {
			duration = formatTime(0, 0, s);
		} else {
			int minute = s / 60;

			if (minute < 60) {
				duration = formatTime(0, minute, s % 60);
			} else {
				int hour = minute / 60;
				duration = formatTime(hour, minute % 60, s % 60);
			}

		}
		return duration;
	}

	/**
	 * Builds hours (if any), then minutes if above 0, and otherwise seconds. Seconds are dropped
	 * whenever minutes show, so (1, 2, 5) gives hours and minutes only, and (0, 0, 0) returns an
	 * empty string.
	 */
	private String formatTime(int hour, int min, int s) {
		String str = "";
		if (hour > 0) {
			str = hour + ResourceUtils.getString(R.string.video_cache_hour);
		}

		if (min > 0) {
			str += min + ResourceUtils.getString(R.string.video_cache_min);
		} else if (s > 0) {
			str += s + ResourceUtils.getString(R.string.video_cache_second);
		}

		return str;
	}

	private Watcher watcher = new Watcher() {

		@Override
		public void ontifyDownloadDataChange() {
			// List and finished-count updates run only when the finished count changes. The
			// finished-count bar is shown only outside edit mode and while the finished list isn't
			// empty.
			if (finishCount != downloadManager.getDownloadFinishInfosCount()) {
				if (adapter != null) {
					if (!downloadManager.getDownloadFinishList().isEmpty() && !showDelete) {
						Util.setVisibility(cache_finish_layout, View.VISIBLE);
					}
					adapter.notifyDataSetChanged();
				}
				finishCount = downloadManager.getDownloadFinishInfosCount();
				cache_finish_num.setText(mContext.getResources().getString(R.string.video_cache_my_downloaded, finishCount));
				Util.setVisibility(editView, finishCount == 0 ? View.GONE : View.VISIBLE);
			}

			// While anything is downloading, the header shows the name and progress percent of the
			// first queued item along with the in-progress count; the rows update only when the
			// queue is not empty. Otherwise the title, progress bar and percent are hidden and the
			// count reads 0.
			if (downloadManager.getDownloadingInfosCount() > 0) {
				Util.setVisibility(cache_progress, View.VISIBLE);
				Util.setVisibility(caching_title, View.VISIBLE);
				Util.setVisibility(caching_percent, View.VISIBLE);
				if (!(downloadManager.getDownloadQueue() == null || downloadManager.getDownloadQueue().size() <= 0)) {
					DownloadInfo download = downloadManager.getDownloadQueue().get(0);
					if (caching_title != null) {
						caching_title.setText(download.getFileName());
					}
					if (caching_num != null) {
						caching_num.setText(mContext.getResources().getString(R.string.video_cache_my_download, downloadManager.getDownloadingInfosCount()));
					}
					if (cache_progress != null)
						cache_progress.setProgress(download.getProgress());
					if (caching_percent != null)
						caching_percent.setText(download.getProgress() + "%");
				}
			} else {
				Util.setVisibility(cache_progress, View.GONE);
				Util.setVisibility(caching_title, View.GONE);
				Util.setVisibility(caching_percent, View.GONE);
				int size = 0;
				caching_num.setText(mContext.getResources().getString(R.string.video_cache_my_download, size));
			}

		}
	};


	/**
	 * Row holder bound to one DownloadInfo; download callbacks reach it through the WeakReference
	 * set in getView and call refresh() to redraw it.
	 */
	public class ViewHolder extends BaseDownloadHolder {

		ImageView cache_index_pic;
		TextView cache_title;
		TextView cache_state;
		TextView cache_size;
		CheckBox cache_check;

		public ViewHolder(DownloadInfo info) {
			super(info);
		}

		@Override
		public void refresh() {

			cache_title.setText(downloadInfo.getFileName());
			// The byte length is divided by 1000 to give KB. 500,000 bytes shows as 500KB.
			// 2,560,000 bytes gives 2560, which is at least 1024, so it shows 2560 / 1024.0 = 2.5
			// as "2.5M".
			long size = downloadInfo.getFileLength() / 1000;
			if (size < 1024) {
				cache_size.setText(size + "KB");
			} else {
				DecimalFormat format = new DecimalFormat("#.#");
				cache_size.setText(format.format(size / 1024.0) + "M");
			}

			HttpHandler.State state = downloadInfo.getState();
			// When no live state is set, the stored integer state is turned back into a State
			// value.
			if (state == null) {
				state = HttpHandler.State.valueOf(downloadInfo.getState_int());
			}

			switch (state) {
				case SUCCESS:
					// Only a success reported outside a bind redraws the list.
					if (!binding) {
						adapter.notifyDataSetChanged();
					}
					break;
				default:
					break;
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters the watcher so DataChanger stops calling into this closed screen, and stops
		// the local server only if a playback started it.
		DataChanger.getInstance().deleteObserver(watcher);
		if (server != null)
			server.stop();
	}
}
