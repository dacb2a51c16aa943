/*
 * Shows the user's favourites as tabs, one tab per column returned by the collect-columns request,
 * and each tab holds a RecyclerViewLayout with its own User19BrowseAdapter. Rows come from the
 * cloud favourite endpoint or from the local favourite store (fdb), depending on the
 * cloudCollection configuration flag. The adapter field is reassigned to the adapter of whichever
 * tab was last loaded or selected, and the menu, select-all and delete handlers act on that
 * adapter. Selections live in the adapter's delete_state map, keyed by tab position. Delete
 * removes the selected ids and reloads the tab, and every tab switch or delete leaves edit mode.
 */
package com.zenbefen.android.factory;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;

import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.adapter.User19BrowseAdapter;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.FavorBean;
import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.bean.User19BrowseBean;
import com.zenbefen.android.factory.bean.User19CollectTagBean;
import com.zenbefen.android.factory.constants.ModuleData;
import com.zenbefen.android.factory.json.User19JsonUtil;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.modusercenterstyle19.R;
import com.zenbefen.android.factory.ui.views.interfaces.OnPageSelectListener;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.FavoriteUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.recyclerview.RecyclerViewLayout;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerDataLoadListener;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerListener;
import com.zenbefen.android.factory.views.tab.SimplePagerViewOfTabLayout;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.ResourceUtils;
import com.zenbefen.android.util.SizeUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 收藏
 */
public class ModUserCenterStyle19FavoriteActivity extends BaseSimpleActivity implements RecyclerDataLoadListener {

    /**
     * Set once in initConfigure; it decides between the cloud request and the local store both
     * when loading rows and when deleting them.
     */
    private boolean isCloudCollection = false;
    /**
     * Null until the first tab loads, which is why the menu handlers return early on null;
     * onLoadMore and onPageSelect replace it.
     */
    private User19BrowseAdapter adapter;
    private LinearLayout user_center_favor_content_ll;
    private TextView user_center_favor_delete_tv;
    private TextView user_center_favor_edit;
    /**
     * Pushed into the adapter through setEdit each time the adapter field is swapped, so a newly
     * shown tab matches the current mode.
     */
    private boolean isEdit = false;
    /**
     * Indexes tagList and recyclerViews in parallel and is also the key under which the selected
     * rows of a tab are stored in delete_state.
     */
    private int currentPosition = 0;
    /**
     * Columns parsed from the server; the bundle id of each entry serves as the module id for
     * requests and deletes.
     */
    private List<User19CollectTagBean> tagList = new ArrayList<>();
    /**
     * Keyed by module unique id and set to true only when a cloud response arrives; onPageSelect
     * skips the reload for tabs marked true, so local-store tabs are reloaded on every selection.
     */
    private Map<String, Boolean> loadState;
    /**
     * One RecyclerViewLayout per column, in tagList order; it stays null until the column request
     * succeeds, which onResume checks.
     */
    private List<View> recyclerViews;
    private SimplePagerViewOfTabLayout simplePagerViewOfTabLayout;
    /**
     * Ids given to the action bar for the select-all left view and the edit/finish right menu;
     * onMenuClick switches on them.
     */
    private static final int LEFT_SELECT_ALL = 11102;
    private static final int RIGHT_EDIT = 11103;
    private TextView textmenu;
    /**
     * Static, so its value is shared by all instances of this activity and can be changed through
     * setChoose without an instance; true means the next select-all click clears the selection.
     */
    private static boolean isChoose;

    public boolean isChoose() {
        return isChoose;
    }

    /**
     * Writes the same static flag that the instance getter above reads.
     */
    public static void setChoose(boolean bool) {
        isChoose = bool;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user19_collect_layout);
        // Runs before getTag because the request callbacks show views inside
        // user_center_favor_content_ll, and setListener later attaches to the delete view created
        // here.
        initView();
        initBaseViews();
        // Must run before getTag so that isCloudCollection is known when the first tab loads.
        initConfigure();
        getTag();
        // Registers for onEventMainThread; onDestroy removes the registration.
        EventUtil.getInstance().register(mContext);
    }


    @Override
    protected void initActionBar() {
        super.initActionBar();
        actionBar.setTitle(getResources().getString(R.string.info_myfavor_text));
        // The left side is cleared and only the back view is put back.
        actionBar.removeAllLeftView();
        user_center_favor_edit = Util.getNewTextView(mContext);
        user_center_favor_edit.setText(getResources().getString(R.string.user_edit));
        actionBar.addLeftView(HogeActionBar.ACTIONBAR_ICON, actionBar.getBackView());
        user_center_favor_edit.setTextSize(14);
        user_center_favor_edit.setGravity(Gravity.CENTER_VERTICAL);
        user_center_favor_edit.setPadding(0, 0, Util.toDip(10), 0);
        user_center_favor_edit.setTextColor(ModuleData.getNavBarTitleColor(module_data));
        // The edit text is added as the RIGHT_EDIT menu, so taps on it come back through
        // onMenuClick.
        actionBar.addMenu(RIGHT_EDIT, user_center_favor_edit, false);
        actionBar.setDividerVisible(true);
    }

    /**
     * Rebuilds both sides of the action bar from isEdit; it removes the old views first so
     * repeated calls don't stack duplicates, and in edit mode it creates a new textmenu each time.
     */
    protected void resetActionBar() {
        actionBar.removeAllLeftView();
        actionBar.removeMenu(RIGHT_EDIT);
        if (isEdit) {
            //点击编辑后，左上方显示全选
            textmenu = Util.getNewTextView(mContext);
            textmenu.setText(getResources().getString(R.string.user_choose_all));//用户点击之后就是“  全选  ”
            textmenu.setTextColor(ModuleData.getNavBarTitleColor(module_data));
            textmenu.setTextSize(16);
            textmenu.setGravity(Gravity.CENTER_VERTICAL);
            textmenu.setPadding(Util.toDip(10), 0, Util.toDip(10), 0);
            actionBar.addLeftView(LEFT_SELECT_ALL, textmenu, false);
            user_center_favor_edit.setText(getResources().getString(R.string.user_finish));//点击编辑的时候右上方是“完成”
            // The delete button shows only in edit mode, and only when the current tab has at
            // least one row.
            if (adapter != null && adapter.getAdapterItemCount() > 0) {
                user_center_favor_delete_tv.setVisibility(View.VISIBLE);
            } else {
                user_center_favor_delete_tv.setVisibility(View.GONE);
            }
        } else {
            actionBar.removeAllLeftView();
            user_center_favor_edit.setText(getResources().getString(R.string.user_edit));
            actionBar.addLeftView(HogeActionBar.ACTIONBAR_ICON, actionBar.getBackView());
            user_center_favor_delete_tv.setVisibility(View.GONE);
        }
        user_center_favor_edit.setTextSize(16);
        user_center_favor_edit.setGravity(Gravity.CENTER_VERTICAL);
        user_center_favor_edit.setPadding(0, 0, Util.toDip(10), 0);
        user_center_favor_edit.setTextColor(ModuleData.getNavBarTitleColor(module_data));
        actionBar.addMenu(RIGHT_EDIT, user_center_favor_edit, false);
    }

    @Override
    public void onMenuClick(int menuId, View v) {
        // RIGHT_EDIT toggles edit mode, and LEFT_SELECT_ALL, which exists only in edit mode,
        // toggles between select-all and clear.
        switch (menuId) {
            case RIGHT_EDIT:
                if (adapter == null) {
                    return;
                }
                if (isEdit) {
                    isEdit = false;
                } else {
                    isEdit = true;
                    // changenotchoose at the end of this case sets isChoose back to false, so each
                    // edit session starts with nothing selected and the left label reads
                    // select-all.
                    isChoose = true;
                }
                if (adapter != null) {
                    adapter.setEdit(isEdit);
                }
                resetActionBar();
                if (isEdit) {
                    // 每次进入编辑都将选中集合清空
                    changenotchoose();
                }
                break;
            case LEFT_SELECT_ALL:
                if (adapter == null) {
                    return;
                }
                if (!isChoose) {
                    changechoose();
                } else {
                    changenotchoose();
                }
                break;
            default:
                // Any other id, such as the back icon, goes to the base class handling.
                super.onMenuClick(menuId, v);
                break;
        }
    }

    // 取消全选
    private void changenotchoose() {
        //点完编辑，然后就开始变成 （全选） 文字 就不选 就是全不选 删除的时候 map就是空的
        adapter.setDelete_state(new ArrayMap<Integer, List<User19BrowseBean>>());
        if (textmenu != null) {
            textmenu.setText(getResources().getString(R.string.user_choose_all));
        }
        isChoose = false;
    }

    // 设置全选的操作
    private void changechoose() {
        // Keeps the existing map and stores a clone of the current tab's whole item list under
        // currentPosition; e.g. on tab 1 with five rows the map gains {1: five rows}, and delete
        // then removes all five.
        Map<Integer, List<User19BrowseBean>> delete_state = adapter.getDelete_state();
        List clone = (List) adapter.getItems().clone();
        delete_state.put(currentPosition, clone);
        adapter.setDelete_state(delete_state);
        // textmenu is set here because the LEFT_SELECT_ALL view only exists after resetActionBar
        // created it in edit mode.
        textmenu.setText(getResources().getString(R.string.user_choose_all_not));
        isChoose = true;
    }

    @Override
    protected void left2Right() {
        // The base swipe-right handling runs only while the first tab is shown; on any other tab
        // the gesture does not reach it.
        if (simplePagerViewOfTabLayout != null && simplePagerViewOfTabLayout.getCurrentIndex() == 0) {
            super.left2Right();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the current tab each time the activity resumes, once tabs exist; deleteFavor
        // also calls this method to refresh after a cloud removal.
        if (recyclerViews != null && recyclerViews.size() > 0) {
            RecyclerListener recyclerViewLayout = (RecyclerListener) recyclerViews.get(currentPosition);
            onLoadMore(recyclerViewLayout, true);
        }
    }


    private void initView() {
        loadState = new HashMap<>();
        user_center_favor_content_ll = (LinearLayout) findViewById(R.id.user19_center_favor_content_ll);
        user_center_favor_delete_tv = (TextView) findViewById(R.id.user19_center_favor_delete_tv);
        user_center_favor_delete_tv.setBackgroundColor(ModuleData.getButtonBgColor(module_data));
        // Hidden until edit mode is entered on a tab that has rows.
        user_center_favor_delete_tv.setVisibility(View.GONE);
    }

    private void initConfigure() {
        // The default "0" applies when the configuration has no cloudCollection entry.
        String cloudCollection = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/cloudCollection", "0");
        isCloudCollection = ConvertUtils.toBoolean(cloudCollection, false);
    }


    //获取标签
    private void getTag() {
        // The progress view covers the content area until the response arrives; an empty response
        // leaves it shown, and an empty parsed list builds no tabs.
        showProgressView(false, user_center_favor_content_ll);
        String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "userInfo/get_collect_columns");
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String responseInfo) {
                if (!Util.isEmpty(responseInfo)) {
                    showContentView(false, user_center_favor_content_ll);
                    tagList = JsonUtil.getJsonList(responseInfo, User19CollectTagBean.class);
                    if (tagList != null && tagList.size() > 0) {
                        initTagList(tagList);
                    }
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String msg) {
                // A request error replaces the progress view with the failure container, and no
                // tabs are built.
                showLoadingFailureContainer(false, user_center_favor_content_ll);
            }
        });
    }

    /**
     * Builds one RecyclerViewLayout and adapter per column, together with a TagBean whose id is
     * the index as a string, e.g. "0", "1", for the tab bar.
     */
    private void initTagList(List<User19CollectTagBean> tagList) {
        List<TagBean> list = new ArrayList<>();
        int columnHeight = ConfigureUtils.getMultiNum(module_data, "attrs/CompColumnBar/columnHeight", 35);
        recyclerViews = new ArrayList<>();
        for (int i = 0; i < tagList.size(); i++) {
            RecyclerViewLayout recyclerViewLayout = new RecyclerViewLayout(mContext);
            recyclerViewLayout.setEmpty_tip(ResourceUtils.getString(R.string.no_data));
            recyclerViewLayout.setListLoadCall(this);
            User19BrowseAdapter adapter = new User19BrowseAdapter(mContext, sign);
            // currentPosition is still 0 here; onPageSelect updates the position of the adapter
            // that becomes active.
            adapter.setCurrentPosition(currentPosition);
            adapter.setCollect(true);
            recyclerViewLayout.setAdapter(adapter);
            // Pull-to-load starts off; a cloud response turns it on only when a full page arrives.
            recyclerViewLayout.setPullLoadEnable(false);
            recyclerViewLayout.setItemAnimator(new DefaultItemAnimator());
            recyclerViews.add(recyclerViewLayout);
            TagBean tagBean = new TagBean(i + "", tagList.get(i).getName());
            list.add(tagBean);
        }

        simplePagerViewOfTabLayout = new SimplePagerViewOfTabLayout(mContext, module_data, actionBar);
        simplePagerViewOfTabLayout.setModuleData(module_data);
        simplePagerViewOfTabLayout.setViewPagerAdapter(recyclerViews, list, true);
        // With one column the bar is hidden and the pager loses its padding; otherwise the top
        // padding of columnHeight dp (default 35) leaves room for the bar, plus 8 dp at the
        // bottom.
        if (list.size() <= 1) {
            //隐藏导航条
            simplePagerViewOfTabLayout.getCompColumnBarBase().setVisibility(View.GONE);
            //删除间隔
            simplePagerViewOfTabLayout.getViewPager().setPadding(0, 0, 0, 0);
        } else {
            simplePagerViewOfTabLayout.getViewPager().setPadding(0, SizeUtils.dp2px(columnHeight), 0, SizeUtils.dp2px(8));
        }
        // Listeners are attached before the first tab is loaded and the pager is added to the
        // screen.
        setListener();
        // Loads the first tab directly, matching currentPosition 0.
        onLoadMore((RecyclerListener) recyclerViews.get(0), true);
        user_center_favor_content_ll.addView(simplePagerViewOfTabLayout);
    }

    @Override
    public void onLoadMore(RecyclerListener recyclerLayout, boolean isRefresh) {
        // Called by each RecyclerViewLayout through setListLoadCall and directly by this activity;
        // as a side effect it makes the given layout's adapter the current one for later menu and
        // delete actions.
        adapter = (User19BrowseAdapter) recyclerLayout.getAdapter();
        adapter.setEdit(isEdit);
        // The module id comes from currentPosition, not from the layout passed in; the direct
        // callers here always pass recyclerViews.get(currentPosition), so the two match.
        String modUniqueId = getModUniqueId();
        // Rows are requested from the cloud when cloud collection is enabled in the configuration;
        // otherwise the tab shows the module's favourites from the local store.
        if (isCloudCollection) {
            cloudCollectionRequest(modUniqueId, recyclerLayout, isRefresh);
        } else {
            // The local path replaces the whole list whatever isRefresh says: the module's
            // favourites are serialized to JSON and parsed by the same parser used for cloud
            // responses.
            adapter.clearData();
            adapter.appendData(User19JsonUtil.getCollectList(JsonUtil.getJsonString(FavoriteUtil.getFavorListByModule(fdb, modUniqueId))));
            recyclerLayout.showData(false);
        }
    }


    //获取模块样式
    public List<String> readModuleSolidify() {
        try {
            String style = ConfigureUtils.getMultiValue(module_data, "attrs/collectionStyle", "news,tuji,video");
            String[] styles = style.split(",");
            List<String> list = new ArrayList<>();
            for (String s : styles) {
                list.add(s);
            }
            return list;
        } catch (Exception e) {
            return null;
        }
    }

    private String getCollectId(User19BrowseBean massage) {
        // Prefers infoId, then content_id, then id; e.g. empty infoId and content_id "42" give
        // "42". Both delete paths use it, so local and cloud removals use the same key.
        return !TextUtils.isEmpty(massage.getInfoId()) ? massage.getInfoId() : !TextUtils.isEmpty(massage.getContent_id()) ? massage.getContent_id() : massage.getId();
    }

    private void setListener() {
        // Selecting a tab makes its adapter current, loading it if needed, and then always leaves
        // edit mode with all selections cleared.
        simplePagerViewOfTabLayout.setPageSelectListener(new OnPageSelectListener() {
            @Override
            public void onPageSelect(int position) {
                currentPosition = position;
                // Tabs already marked loaded only swap the adapter; the others are fetched through
                // onLoadMore, which also swaps it.
                if (loadState.get(getModUniqueId()) != null && loadState.get(getModUniqueId())) {
                    adapter = (User19BrowseAdapter) ((RecyclerViewLayout) recyclerViews.get(currentPosition)).getAdapter();
                    adapter.setEdit(isEdit);
                } else {
                    RecyclerListener recyclerViewLayout = (RecyclerListener) recyclerViews.get(currentPosition);
                    onLoadMore(recyclerViewLayout, true);
                }
                if (isEdit) {
                    if (adapter != null && adapter.getAdapterItemCount() > 0) {
                        Util.setVisibility(user_center_favor_delete_tv, View.VISIBLE);
                    } else {
                        Util.setVisibility(user_center_favor_delete_tv, View.GONE);
                    }
                } else {
                    Util.setVisibility(user_center_favor_delete_tv, View.GONE);
                }
                adapter.setCurrentPosition(currentPosition);
                // The bar is rebuilt here, and resetActionBar at the end rebuilds it again from
                // isEdit false, so the final state is the non-edit bar.
                actionBar.removeAllMenu();
                user_center_favor_edit.setText(getResources().getString(R.string.user_edit));
                actionBar.addLeftView(HogeActionBar.ACTIONBAR_ICON, actionBar.getBackView());
                user_center_favor_edit.setTextSize(14);
                user_center_favor_edit.setGravity(Gravity.CENTER_VERTICAL);
                user_center_favor_edit.setPadding(0, 0, Util.toDip(10), 0);
                user_center_favor_edit.setTextColor(ModuleData.getNavBarTitleColor(module_data));
                actionBar.addMenu(RIGHT_EDIT, user_center_favor_edit, false);

                changenotchoose();
                isEdit = false;
                if (adapter != null) {
                    adapter.setEdit(isEdit);
                }
                resetActionBar();
            }
        });


        // Deletes only the rows selected on the current tab, then leaves edit mode whether or not
        // anything was deleted.
        user_center_favor_delete_tv.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View view) {
                if (adapter != null && adapter.getDelete_state() != null) {
                    List<User19BrowseBean> ischeck = adapter.getDelete_state().get(currentPosition);
                    List<String> list = new ArrayList<String>();  //要删除的内容id
                    if (ischeck != null && ischeck.size() > 0) {
                        String mod_uniqueid = getModUniqueId();
                        StringBuilder content_ids = new StringBuilder();
                        for (int i = 0; i < ischeck.size(); i++) {
                            list.add(getCollectId(ischeck.get(i)));
                            content_ids.append(getCollectId(ischeck.get(i)));
                            content_ids.append(",");
                        }
                        // Drops the trailing comma; e.g. ids "7" and "9" build "7,9," and become
                        // "7,9". The non-empty check above makes the string at least one id plus a
                        // comma.
                        String ids = content_ids.toString().substring(0, content_ids.toString().length() - 1);
                        if (isCloudCollection) {
                            FavorBean bean = new FavorBean();
                            // The module id is sent as both app_uniqueid and mod_uniqueid.
                            bean.setApp_uniqueid(mod_uniqueid);
                            bean.setMod_uniqueid(mod_uniqueid);
                            bean.setContent_id(ids);
                            // The cloud removal is asynchronous, so the reload below can run
                            // before it completes; deleteFavor reloads again after success.
                            deleteFavor(bean, ischeck, mod_uniqueid);
                        } else {
                            // The local removal runs before the reload below, so the reload
                            // already reflects it.
                            FavoriteUtil.removeFavors(fdb, list, mod_uniqueid);
                        }
                        list.clear();
                        RecyclerListener recyclerViewLayout = (RecyclerListener) recyclerViews.get(currentPosition);
                        onLoadMore(recyclerViewLayout, true);
                    }
                    actionBar.removeAllMenu();
                    user_center_favor_edit.setText(getResources().getString(R.string.user_edit));
                    actionBar.addLeftView(HogeActionBar.ACTIONBAR_ICON, actionBar.getBackView());
                    user_center_favor_edit.setTextSize(14);
                    user_center_favor_edit.setGravity(Gravity.CENTER_VERTICAL);
                    user_center_favor_edit.setPadding(0, 0, Util.toDip(10), 0);
                    user_center_favor_edit.setTextColor(ModuleData.getNavBarTitleColor(module_data));
                    actionBar.addMenu(RIGHT_EDIT, user_center_favor_edit, false);
                    changenotchoose();
                    isEdit = false;
                    if (adapter != null) {
                        adapter.setEdit(isEdit);
                    }
                    resetActionBar();
                }
            }
        });
    }

    /**
     * Without a user token it shows a toast and opens login, and a failed or cancelled login
     * closes the activity. With a token it requests one page of cloud favourites ordered by
     * update_time.
     */
    private void cloudCollectionRequest(final String mod_uniqueid, final RecyclerListener recyclerLayout, final boolean isRefresh) {
        if (Util.isEmpty(Variable.SETTING_USER_TOKEN)) {
            CustomToast.showToast(mContext, Util.getString(R.string.login_first), 100);
            LoginUtil.getInstance(mContext).goLogin(sign, this.getClass().getName(), new ILoginListener() {
                @Override
                public void onLoginSuccess(Context context) {

                }

                @Override
                public void onLoginFailure(Context context) {
                    finish();
                }

                @Override
                public void onLoginCancel(Context context) {
                    finish();
                }
            });
        } else {
            HashMap<String, String> map = new HashMap<>();
            map.put("app_uniqueid", mod_uniqueid);
            map.put("orderby", "update_time");
            // A refresh asks from offset 0; loading more uses the row count of the adapter field
            // as the offset.
            map.put("offset", String.valueOf(isRefresh ? "0" : adapter.getAdapterItemCount()));
            String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "cloudCollection/favorite_show", map);
            // The adapter is taken from the requesting layout so the response fills that tab even
            // if the adapter field changes before it arrives.
            final User19BrowseAdapter listAdapter = (User19BrowseAdapter) recyclerLayout.getAdapter();
            mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
                @Override
                public void successResponse(String responseInfo) {
                    try {
                        // The module is marked loaded before validation, so even a response that
                        // fails validation stops onPageSelect from refetching that tab.
                        loadState.put(mod_uniqueid, true);
                        if (ValidateHelper.isValidData(mActivity, responseInfo, false)) {
                            ArrayList<User19BrowseBean> recentList = User19JsonUtil.getCollectList(responseInfo);
                            // No rows clears the list on refresh; when loading more it only shows
                            // the no-more-data toast.
                            if (recentList.size() == 0) {
                                if (isRefresh) {
                                    listAdapter.clearData();
                                }
                                if (!isRefresh) {
                                    CustomToast.showToast(mContext, getResources().getString(R.string.no_more_data), 0);
                                }

                            } else {
                                if (isRefresh) {
                                    listAdapter.clearData();
                                }
                                listAdapter.appendData(recentList);
                                // Pull-to-load stays on only after a full page; e.g. with
                                // DEFAULT_COUNT 20, 20 rows keep it on and 12 turn it off.
                                recyclerLayout.setPullLoadEnable(recentList.size() < Variable.DEFAULT_COUNT ? false : true);
                            }
                        } else {
                            if (isRefresh) {
                                listAdapter.clearData();
                                recyclerLayout.showData(false);
                            } else {
                                recyclerLayout.setPullLoadEnable(false);
                                showToast(ResourceUtils.getString(mContext, R.string.no_more_data));
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        // Runs after every success path, including a parse exception, so the list
                        // view is updated either way.
                        recyclerLayout.showData(false);
                    }

                }
            }, new HGLNet.ErrorResponseListener() {
                @Override
                public void errorResponse(String msg) {
                    // Only a refresh switches to the failure view; loading more just stops the
                    // refresh indicator, with a toast when there is no connection.
                    if (isRefresh) {
                        recyclerLayout.showFailure();
                    }
                    recyclerLayout.stopRefresh();
                    if (!Util.isConnected()) {
                        CustomToast.showToast(mContext, ResourceUtils.getString(R.string.error_connection), 100);
                    }
                }
            });
        }
    }

    /**
     * Bundle id of the current column, or "" when the columns are missing or currentPosition is
     * out of range.
     */
    private String getModUniqueId() {
        if (tagList != null && tagList.size() > 0 && currentPosition >= 0 && currentPosition < tagList.size()) {
            return tagList.get(currentPosition).getBundle_id();
        }
        return "";
    }

    /**
     * 删除云端收藏
     */
    private void deleteFavor(FavorBean bean, final List<User19BrowseBean> dele_ids, final String mod_uniqueid) {
        // On server success each deleted row is also removed from the local store, keyed by
        // getCollectId and the module id, or the row's own module id when that is empty; the
        // current tab is then reloaded through onResume after 500 ms.
        FavoriteUtil.removeNetFavor(mContext, sign, bean, new FavoriteUtil.FavorListener() {
            @Override
            public void success(String contentFragment) {
                CustomToast.showToast(mActivity, R.string.remove_favor_success, 0);
                if (dele_ids != null && dele_ids.size() > 0) {
                    for (int i = 0; i < dele_ids.size(); i++) {
                        User19BrowseBean massage = dele_ids.get(i);
                        FavoriteUtil.removeFavor(fdb, getCollectId(massage), TextUtils.isEmpty(mod_uniqueid) ? massage.getModule_id() : mod_uniqueid);
                    }
                }
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        onResume();
                    }
                }, 500L);
            }

            @Override
            public void error() {
                // On failure only a toast is shown; local favourites and the list stay unchanged.
                CustomToast.showToast(mActivity, R.string.remove_favor_fail, 0);
            }
        });
    }

    @Override
    public void onEventMainThread(EventBean event) {
        super.onEventMainThread(event);
        if (event != null) {
            if (event.action == "change_choosenot") {
                textmenu.setText(getResources().getString(R.string.user_choose_all));
            } else if (event.action == "change_choose") {
                textmenu.setText(getResources().getString(R.string.user_choose_all_not));
                isChoose = true;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration made in onCreate.
        EventUtil.getInstance().unregister(mContext);
    }
}
