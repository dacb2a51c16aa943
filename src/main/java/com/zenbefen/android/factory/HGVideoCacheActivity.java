/*
 * Shows the user's finished video downloads from a DownloadManager in a list, under a header that
 * tracks the download currently running. onCreate builds the views, loads the data and registers a
 * Watcher with DataChanger, so download changes update the header and redraw the list; onDestroy
 * removes it again. An edit menu item switches delete mode, where rows show checkboxes and the
 * chosen rows are kept as position strings in removeIds, with checkAll recording the select-all
 * state. Outside delete mode, tapping a row starts a local VideoServer and opens the player on a
 * localhost m3u8 URL. After playback, onResume reloads the finished list so watched positions show
 * up.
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
import com.lidroid.xutils.http.HttpHandler;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class HGVideoCacheActivity extends BaseSimpleActivity {
    private LinearLayout cacheLayout, cacheFinishLayout, cacheCheckLayout, cache_list_layout;
    private ProgressBar cacheProgress;
    private TextView cachingNum, cacheFinishNum, cachingTitle, cacheCheckText;
    private Button cache_bottom_delete;
    private ImageView cacheCheck;
    private List<DownloadInfo> downloadFinishInfos;
    private List<DownloadInfo> downloadingInfos;
    private CacheFinishAdapter adapter;

    private DownloadManager downloadManager;
    /**
     * Finished count seen by the last watcher call; starting at 0 means the first call with any
     * finished item updates the header.
     */
    private int finishCount;
    /**
     * Set when a row opens the player and cleared by onResume after it schedules the reload.
     */
    private boolean isPlayBack;
    private XListView mListView;
    private View cacheFinishLine;
    private ListViewLayout mListViewLayout;
    /**
     * True while the list is in delete mode; drives the menu label, checkboxes, delete button and
     * the select-all row.
     */
    private boolean showDelete;
    /**
     * Selected rows as decimal position strings ("0", "1", ...) into the finished list; remove()
     * parses them back into indexes.
     */
    private List<String> removeIds = new ArrayList<>();
    /**
     * Select-all state: 0 is a mixed or empty selection, 1 means everything is selected, 2 means
     * the user cleared everything from the header.
     */
    private int checkAll = 0;
    /**
     * True only while getView creates or rebinds a holder, so ViewHolder.refresh does not call
     * notifyDataSetChanged from inside a bind.
     */
    private boolean binding;
    /**
     * Main-thread Handler, created with the activity, used only for the delayed reload in
     * onResume.
     */
    private Handler handler = new Handler();
    /**
     * Created on the first playback tap and stopped in onDestroy.
     */
    private VideoServer server;//本地服务

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_cache_layout);
        cache_bottom_delete = (Button) findViewById(R.id.cache_bottom_delete);
        cache_list_layout = (LinearLayout) findViewById(R.id.cache_list_layout);
        mListViewLayout = new ListViewLayout(this, null);
        cache_list_layout.addView(mListViewLayout);

        downloadFinishInfos = new ArrayList<>();
        downloadingInfos = new ArrayList<>();

        // The manager is fetched from DownloadService with the application instance, so it is not
        // tied to this activity's context.
        if (downloadManager == null) {
            downloadManager = DownloadService.getDownloadManager(BaseApplication.getInstance(), fdb, R.drawable.app_logo);
        }
        // initListView must run before initData: it assigns mListView and, through initHeaderView,
        // the header TextViews that initData writes to.
        initListView();
        initData();
        // Registered after initData so the adapter already exists when the first change arrives.
        DataChanger.getInstance().addObserver(watcher);

    }

    /**
     * Replaces both lists with the manager's current ones and rebuilds the adapter; the header's
     * finished section and counts are only written when their list has items.
     */
    public void initData() {
        downloadFinishInfos.clear();
        downloadingInfos.clear();
        downloadingInfos = downloadManager.getDownloadingInfos();
        downloadFinishInfos = downloadManager.getDownloadFinishList();
        if (!downloadFinishInfos.isEmpty()) {
            showCacheFinshedView();
            cacheFinishNum.setText("已下载  (" + downloadFinishInfos.size() + ")");
        }
        if (!downloadingInfos.isEmpty()) {
            cachingNum.setText("下载文件  (" + downloadingInfos.size() + ")");
        }
        // The adapter reads counts and items straight from downloadManager, not from the two lists
        // above.
        adapter = new CacheFinishAdapter();
        mListViewLayout.getListView().setAdapter(adapter);
        mListView.setPullLoadEnable(false);
    }

    private void initListView() {

        // The empty image is configured before firstLoad; afterwards the request layout is hidden
        // and the list shown directly, as no network load is needed.
        mListViewLayout.setEmptyImage(R.drawable.favor_nodata_2x);
        mListViewLayout.firstLoad();
        mListView = mListViewLayout.getListView();
        mListView.setPullRefreshEnable(false);
        mListView.setDividerHeight(1);
        actionBar.setTitle("下载文件");
        final TextView editView = Util.getNewTextView(mContext);
        editView.setTextColor(
                ConfigureUtils.getMultiColor(module_data, "attrs/navBarTitleColor",
                        ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/navBarTitleColor", "#ffffff")));
        editView.setPadding(Util.toDip(8), 0, Util.toDip(8), 0);
        editView.setGravity(Gravity.CENTER_VERTICAL);
        editView.setText("编辑");
        // Registered as menu 7; onMenuClick reacts only to that location.
        actionBar.addMenu(7, editView);
        Util.setVisibility(mListViewLayout.getmRequestLayout(), View.GONE);
        Util.setVisibility(mListViewLayout.getListView(), View.VISIBLE);
        initHeaderView();
        // Deletes the selection, leaves delete mode, then shows or hides the finished section
        // using the list held since initData, and finally resets the menu label and checkboxes
        // through change.
        cache_bottom_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                remove();
                showDelete = false;
                if (!downloadFinishInfos.isEmpty()) {
                    showCacheFinshedView();
                    cacheFinishNum.setText("已下载  (" + downloadFinishInfos.size() + ")");
                } else {
                    Util.setVisibility(cacheFinishLayout, View.GONE);
                }
                change(editView);
            }
        });

    }

    /**
     * The header goes inside the list, so it scrolls with the rows and adds one to the list's
     * positions.
     */
    private void initHeaderView() {
        View headerView = LayoutInflater.from(mContext).inflate(R.layout.my_cache_header, null);
        assignViews(headerView);
        mListView.addHeaderView(headerView);
        cacheLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the "VideoCache" route only when at least one download is in progress;
                // otherwise the tap does nothing.
                if (downloadManager.getDownloadingInfosCount() > 0) {
                    Go2Util.goTo(mContext, Go2Util.join(sign, "VideoCache", null), null, null, null);
                }
            }
        });
        cacheCheckLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Select-all toggle: from 0 or 2 it selects every position, e.g. three finished
                // items give "0", "1", "2"; from 1 it clears all. Each branch then rebinds the
                // rows so their checkboxes follow.
                switch (checkAll) {
                    case 0:
                    case 2:
                        checkAll = 1;
                        removeIds = new ArrayList<>();
                        for (int i = 0; i < downloadManager.getDownloadFinishInfosCount(); i++) {
                            removeIds.add(i + "");
                        }
                        ThemeUtil.setImageResource(mContext, cacheCheck, R.drawable.cache_check_active);
                        cacheCheckText.setText("取消全选");
                        adapter.notifyDataSetChanged();
                        break;
                    case 1:
                        checkAll = 2;
                        removeIds = new ArrayList<>();
                        ThemeUtil.setImageResource(mContext, cacheCheck, R.drawable.cache_check);
                        cacheCheckText.setText("全选");
                        adapter.notifyDataSetChanged();
                        break;
                }
            }
        });
    }

    /**
     * Every header field used by the watcher, change and the click handlers is assigned here, so
     * this must run before any of them.
     */
    private void assignViews(View v) {
        cacheLayout = (LinearLayout) v.findViewById(R.id.cache_layout);
        cachingNum = (TextView) v.findViewById(R.id.caching_num);
        cachingTitle = (TextView) v.findViewById(R.id.caching_title);
        cacheProgress = (ProgressBar) v.findViewById(R.id.cache_progress);
        cacheFinishLayout = (LinearLayout) v.findViewById(R.id.cache_finish_layout);
        cacheFinishNum = (TextView) v.findViewById(R.id.cache_finish_num);
        cacheCheckLayout = (LinearLayout) v.findViewById(R.id.cache_check_layout);
        cacheCheck = (ImageView) v.findViewById(R.id.cache_check);
        cacheCheckText = (TextView) v.findViewById(R.id.cache_check_text);
        cacheFinishLine = v.findViewById(R.id.cache_finish_line);
    }

    private void showCacheFinshedView() {
        Util.setVisibility(cacheFinishLine, View.VISIBLE);
        Util.setVisibility(cacheFinishLayout, View.VISIBLE);
    }

    @Override
    public void onMenuClick(int location, View mView) {
        super.onMenuClick(location, mView);

        // The edit item does nothing when there are no finished downloads; each toggle starts with
        // an empty selection.
        if (location == 7 && downloadManager.getDownloadFinishInfosCount() > 0) {
            showDelete = !showDelete;
            removeIds = new ArrayList<>();
            change((TextView) mView);
            checkAll = 0;
        }
    }

    /**
     * Applies showDelete to the menu label, delete button and select-all row; the finished section
     * appears only outside delete mode and when items exist. The select-all label always resets to
     * "全选".
     */
    private void change(TextView editView) {
        editView.setText(showDelete ? "取消" : "编辑");
        Util.setVisibility(cache_bottom_delete, showDelete ? View.VISIBLE : View.GONE);
        Util.setVisibility(cacheCheckLayout, showDelete ? View.VISIBLE : View.GONE);
        Util.setVisibility(cacheFinishLayout, !showDelete && downloadManager.getDownloadFinishInfosCount() != 0 ? View.VISIBLE : View.GONE);
        ThemeUtil.setImageResource(mContext, cacheCheck, checkAll == 1 && showDelete ? R.drawable.cache_check_active : R.drawable.cache_check);
        cacheCheckText.setText("全选");
        adapter.notifyDataSetChanged();
    }

    /**
     * With nothing selected it only shows a toast, so the caller still leaves delete mode without
     * deleting.
     */
    private void remove() {
        if (removeIds.isEmpty()) {
            showToast("请选择要删除的视频");
            return;
        }
        // Works on a copy so each parsed index refers to the order before any removal; e.g. ids
        // "0" and "2" remove the first and third items even after removing the first shifts the
        // manager's own list.
        List<DownloadInfo> downloadInfoList = new ArrayList<>();
        downloadInfoList.addAll(downloadManager.getDownloadFinishList());
        for (int i = 0; i < removeIds.size(); i++) {
            try {
                downloadManager.removeDownload(downloadInfoList.get(Integer.parseInt(removeIds.get(i))));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

    }

    private Watcher watcher = new Watcher() {
        @Override
        public void ontifyDownloadDataChange() {
            // The finished section is only touched when the finished count changed since the last
            // call, which avoids redrawing rows on every progress tick.
            if (finishCount != downloadManager.getDownloadFinishInfosCount()) {
                if (adapter != null) {
                    if (!downloadManager.getDownloadFinishList().isEmpty() && !showDelete) {
                        Util.setVisibility(cacheFinishLayout, View.VISIBLE);
                    }
                    adapter.notifyDataSetChanged();
                }
                finishCount = downloadManager.getDownloadFinishInfosCount();
                cacheFinishNum.setText("已下载  (" + finishCount + ")");
            }
            // With downloads running, the header shows the first queued item's name and progress
            // plus the running count; with none it hides them and shows a count of 0.
            if (downloadManager.getDownloadingInfosCount() > 0) {
                Util.setVisibility(cacheProgress, View.VISIBLE);
                Util.setVisibility(cachingTitle, View.VISIBLE);
                if (downloadManager.getDownloadQueue() != null && downloadManager.getDownloadQueue().size() > 0) {
                    DownloadInfo downloadInfo = downloadManager.getDownloadQueue().get(0);
                    if (cachingTitle != null) {
                        cachingTitle.setText(downloadInfo.getFileName());
                    }
                    if (cachingNum != null) {
                        cachingNum.setText("我的下载 (" + downloadManager.getDownloadingInfosCount() + ")");
                    }
                    if (cacheProgress != null) {
                        cacheProgress.setProgress(downloadInfo.getProgress());
                    }
                }
            } else {
                Util.setVisibility(cacheProgress, View.GONE);
                Util.setVisibility(cachingTitle, View.GONE);
                cachingNum.setText("我的下载 (0)");
            }
        }
    };

    class CacheFinishAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Count and items come live from the manager, so a notifyDataSetChanged is enough to
            // follow its changes.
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            final DownloadInfo downloadInfo = downloadManager.getDownloadFinishInfos(position);
            final ViewHolder holder;
            // binding stays true across holder creation or update so refresh skips its own list
            // redraw.
            binding = true;
            if (convertView == null) {
                holder = new ViewHolder(downloadInfo);
                convertView = LayoutInflater.from(mContext).inflate(R.layout.cache_finish_item, null);
                holder.cache_index_pic = (ImageView) convertView.findViewById(R.id.cache_index_pic);
                holder.cache_title = (TextView) convertView.findViewById(R.id.cache_title);
                holder.cache_state = (TextView) convertView.findViewById(R.id.cache_state);
                holder.cache_size = (TextView) convertView.findViewById(R.id.cache_size);
                holder.cacheCheck = (CheckBox) convertView.findViewById(R.id.cache_check);
                convertView.setTag(holder);
                holder.refresh();
            } else {
                holder = (ViewHolder) convertView.getTag();
                // A recycled row keeps its holder and is pointed at this position's DownloadInfo
                // through update.
                holder.update(downloadInfo);
            }
            binding = false;
            // When the item still has a live HttpHandler, its callback gets a default
            // DownloadRequestCallBack if it has none and a weak reference to this holder as tag,
            // which lets the holder be collected when the row goes away.
            HttpHandler handler = downloadInfo.getHandler();
            if (handler != null) {
                @SuppressWarnings("unchecked")
                DownloadManager.ManagerCallBack manageCallBack = (DownloadManager.ManagerCallBack) handler.getRequestCallBack();
                if (manageCallBack.getBaseCallBack() == null) {
                    //noinspection unchecked
                    manageCallBack.setBaseCallBack(new DownloadRequestCallBack());
                }
                manageCallBack.setUserTag(new WeakReference<>(holder));
            }
            Util.setVisibility(holder.cacheCheck, showDelete ? View.VISIBLE : View.GONE);
            // Every row's checkbox mirrors the checkAll state and the selection on each bind.
            holder.cacheCheck.setOnCheckedChangeListener(null);
            // The old listener was removed just above, so these setChecked calls cannot add or
            // remove an id for the position this recycled view showed before.
            if (checkAll == 1 || removeIds.contains(position + "")) {
                holder.cacheCheck.setChecked(true);
            } else {
                holder.cacheCheck.setChecked(false);
            }

            // A watched time of 0 means not started; otherwise e.g. 125000 ms shows as "已观看至2分钟".
            if (downloadInfo.getWatched_time() == 0) {
                holder.cache_state.setText("未观看");
                holder.cache_state.setTextColor(ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/colorScheme", "#999999"));
            } else {

                holder.cache_state.setText("已观看至" + getDuration(downloadInfo.getWatched_time()));
                holder.cache_state.setTextColor(0xff999999);
            }

            // Checking adds the position and, once the selection equals the finished count, flips
            // the header to all-selected; unchecking removes it and, unless checkAll is 2, resets
            // to 0 and restores the header icon when exactly one item dropped out of a full
            // selection.
            holder.cacheCheck.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        removeIds.add(position + "");
                        if (removeIds.size() == downloadManager.getDownloadFinishInfosCount()) {
                            checkAll = 1;
                            ThemeUtil.setImageResource(mContext, cacheCheck, R.drawable.cache_check_active);
                            cacheCheckText.setText("取消全选");
                        }
                    } else {
                        removeIds.remove(position + "");
                        //如果是点全选 就不改
                        if (checkAll != 2) {
                            checkAll = 0;
                            if (removeIds.size() == downloadManager.getDownloadFinishInfosCount() - 1) {
                                ThemeUtil.setImageResource(mContext, cacheCheck, R.drawable.cache_check);
                                cacheCheckText.setText("全选");
                            }
                        }
                    }
                }
            });
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // In delete mode a tap toggles the checkbox, which runs the listener above and
                    // updates removeIds.
                    if (showDelete) {
                        holder.cacheCheck.setChecked(!holder.cacheCheck.isChecked());
                    } else {

                        try {
                            // The server is started once and reused for later taps; if start
                            // throws IOException the player is not opened.
                            if (server == null) {
                                server = new VideoServer();
                                server.start();
                            }
                            Bundle bundle = new Bundle();
                            bundle.putString("url", "http://localhost:12345" + downloadInfo.getFileSavePath() + "m3u8File.m3u8");
                            bundle.putString("is_audio", downloadInfo.getIs_audio());
                            bundle.putString("audio_pic_url", downloadInfo.getIndexpic());
                            // Compared in whole seconds: watched 59500 ms of 59900 ms counts as
                            // finished and plays from the start; watched 30000 ms passes timestamp
                            // "30000" and the duration.
                            if ((downloadInfo.getWatched_time() / 1000) != (downloadInfo.getDuration() / 1000)) {
                                // 未看完时传入续播位置
                                bundle.putString("timestamp", downloadInfo.getWatched_time() + "");
                                bundle.putLong("duration", downloadInfo.getDuration());
                            }

                            Go2Util.goTo(mContext, Go2Util.join("video", "VideoPlayer", null), null, null, bundle);
                            // Makes onResume reload the list when the user comes back from the
                            // player.
                            isPlayBack = true;
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
            // Thumbnails load at 96 by 53 dp, and only when the item has an index picture URL.
            if (!TextUtils.isEmpty(downloadInfo.getIndexpic())) {
                ImageLoaderUtil.loadingImg(mContext, downloadInfo.getIndexpic(), holder.cache_index_pic,
                        Util.toDip(96), Util.toDip(53));
            }
            return convertView;
        }
    }

    public class ViewHolder extends BaseDownloadHolder {
        ImageView cache_index_pic;
        TextView cache_title, cache_state, cache_size;
        CheckBox cacheCheck;

        public ViewHolder(DownloadInfo downloadInfo) {
            super(downloadInfo);
        }

        @Override
        public void refresh() {
            cache_title.setText(downloadInfo.getFileName());
            // Length is divided by 1000 for KB, then by 1024 for M with at most one decimal:
            // 999999 bytes gives "999KB", 5000000 gives "4.9M".
            long fileLength = downloadInfo.getFileLength() / 1000;
            if (fileLength < 1024) {
                cache_size.setText(fileLength + "KB");
            } else {
                DecimalFormat df = new DecimalFormat("#.#");
                cache_size.setText(df.format((double) fileLength / 1024) + "M");
            }
            HttpHandler.State state = downloadInfo.getState();
            // Items without a live state fall back to the stored integer state.
            if (state == null) {
                state = HttpHandler.State.valueOf(downloadInfo.getState_int());
            }
            //noinspection SwitchStatementWithTooFewBranches
            switch (state) {
                // A successful download outside a bind redraws the whole list, so that its row
                // appears with its final data.
                case SUCCESS:
                    if (!binding) {
                        adapter.notifyDataSetChanged();
                    }
                    break;
            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // After 700 ms the finished list is reloaded from the manager and redrawn; the flag is
        // cleared at once so later resumes skip this.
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

    }

    /**
     * Converts milliseconds to whole seconds and splits into hours, minutes and seconds, e.g.
     * 3725000 ms gives 1, 2, 5 and then "1时2分钟".
     */
    public String getDuration(long time) {
        String duration = "";
        int mTime = (int) (time / 1000);
        if (mTime < 60) {
            duration = formatTime(0, 0, mTime);
        } else if (mTime / 60 < 60) {
            duration = formatTime(0, mTime / 60, mTime % 60);
        } else {
            duration = formatTime(mTime / 60 / 60, mTime / 60 % 60, mTime % 60);
        }
        return duration;
    }

    /**
     * Seconds are shown only when minutes are 0, and an all-zero input gives an empty string; e.g.
     * 3600000 ms gives just "1时".
     */
    private String formatTime(int hour, int minute, int second) {
        String time = "";
        if (hour > 0) {
            time += hour + "时";
        }

        if (minute > 0) {
            time += minute + "分钟";
        } else if (second > 0) {
            time += second + "秒";
        }
        return time;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the watcher stops DataChanger from calling into this activity after it is gone;
        // the server is stopped only if a playback ever started it.
        DataChanger.getInstance().deleteObserver(watcher);
        if (server != null) {
            server.stop();
        }
    }

}
