/*
 * Panel for sorting columns: selected columns in one 4-column grid and unselected ones in another,
 * persisted through ColumnSortUtil. setTagList copies the incoming tags, publishes sign to
 * Variable.InterceptSystemBackSign and creates the sort helper only once. setTabSortVisibility
 * records the tag count when the panel opens. When it closes, it saves only in three cases: edit
 * mode was on, the count grew, or the position changed. save writes to the database and the SortEd
 * preference right away but posts the ITabSort callback through a Handler, and the callback
 * carries a justAddData flag. setModule_data reads the lock count, the search link and the close
 * option from module attributes.
 */
package com.zenbefen.android.factory.views.tab;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.recycledrag.DragBaseRecyclerAdapter;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.SharedPreferenceService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.db.FinalDb;

public class TabSortBaseViewNew extends LinearLayout {

    protected List<TagBean> hideList, defalautList, netList;
    protected List tagList;
    protected String oldId;
    protected ITabSort listener;
    protected DragBaseRecyclerAdapter dragAdapter;
    protected DragBaseRecyclerAdapter customAdapter;
    protected View tabSortView;
    protected RecyclerView dragRecycleView;
    protected RecyclerView customRecycleView;
    protected int position;    //点击进栏目管理时的position
    protected Context mContext;
    protected IColumnSortUtil columnSortUtil;
    protected Map<String, String> module_data;
    protected ItemTouchHelper itemTouchHelper;
    protected String searchLink;
    protected String sign;
    protected FinalDb fdb;
    private String loadedId = "-";
    /**
     * Created with no arguments, so it posts to the looper of the thread that constructs the view.
     */
    private Handler handler = new Handler();
    protected OnTabItemClickListener mTabItemClickListener;
    protected View headerView;
    /**
     * Read from attrs/columnLockNum, with a default of 1.
     */
    protected int columnLockNum;
    protected boolean showSortClose;
    /**
     * Size of tagList when the panel was last shown; on close it is compared with the current size
     * to detect added columns.
     */
    private int totalCount;
    private SharedPreferenceService sharedPreferenceService;

    public TabSortBaseViewNew(Context context) {
        super(context);
        this.mContext = context;
        initBaseView();
    }

    public TabSortBaseViewNew(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initBaseView();
    }


    public void setTagList(List tagList, List netList, FinalDb fdb, String sign) {

        // tagList gets its own copy, so adding to it does not change the caller's list, while
        // defalautList still points at the caller's list.
        ArrayList<TagBean> tagBeans=new ArrayList<>();
        tagBeans.addAll(tagList);
        this.tagList = tagBeans;
        this.netList = netList;
        this.fdb = fdb;
        this.sign = sign;
        this.defalautList = tagList;
        // Writes to a static shared across the app, so the last panel to receive tags decides its
        // value.
        Variable.InterceptSystemBackSign = sign;
        try {
            for (Object tagBean : tagList) {
                loadedId += ((TagBean) tagBean).getId() + "-";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        setAdapter();
    }

    public void setModule_data(Map<String, String> module_data) {
        this.module_data = module_data;
        columnLockNum = ConfigureUtils.getMultiNum(module_data,"attrs/columnLockNum",1);
        searchLink = ConfigureUtils.getMultiValue(module_data, "attrs/CompColumnBar/columnSearchOutLink", "");
        showSortClose = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data,"attrs/showSortClose",""));
    }

    public void initBaseView() {
        sharedPreferenceService = SharedPreferenceService.getInstance(mContext);
        dragRecycleView = tabSortView.findViewById(R.id.drag_view);
        dragRecycleView.setHasFixedSize(true);
        // Nested scrolling is turned off on both grids, so they do not take part in a parent's
        // nested scrolling.
        dragRecycleView.setNestedScrollingEnabled(false);
        dragRecycleView.setLayoutManager(new GridLayoutManager(mContext, 4));
        customRecycleView = tabSortView.findViewById(R.id.custom_view);
        customRecycleView.setHasFixedSize(true);
        customRecycleView.setNestedScrollingEnabled(false);
        customRecycleView.setLayoutManager(new GridLayoutManager(mContext, 4));
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        tabSortView.setLayoutParams(params);
        this.addView(tabSortView);
    }

    public void setAdapter() {
        // Only the first call creates the helper. Later setTagList calls keep the helper built
        // with the first fdb and sign and do not reload hideList.
        if (columnSortUtil!=null)return;
        columnSortUtil = new ColumnSortUtil(fdb, sign);
        hideList = columnSortUtil.getHideColumns();
    }

    public void initHeaderView(View headerView){
        this.headerView = headerView;
    }

    /**
     * The listener is replaced on every call, so the callback from a closing save goes to the
     * listener passed here.
     */
    public void setTabSortVisibility(boolean isVisibility, int position,  ITabSort listener) {
        this.listener = listener;
        if(isVisibility){
            totalCount = tagList != null ? tagList.size() : 0;
            dragAdapter.notifyDataSetChanged();
        }
        if (!isVisibility) {
            // Closing in edit mode first leaves edit mode and saves with justAddData false.
            // Otherwise it saves with justAddData true only if columns were added or the target
            // position changed. Example: opened at 2 and closed at 2 with no additions, nothing is
            // saved.
            if (dragAdapter.isShowDelete()){
                dragAdapter.hideDelete();
                resetTextAfterSave();
                //处于编辑状态时先退出编辑再保存
                save(true,position,false);
            }else if (totalCount < tagList.size()){ // 栏目数量增加时才回调回去刷新
                save(true,position,true);
            } else if(this.position != position){
                //直接跳转
                save(true, position,true);
            }
        }
        // Set after the branches, so the comparison above uses the position from the previous
        // call.
        this.position = position;
    }

    /**
     * Empty hook, run after delete mode is turned off and just before that save.
     */
    protected void resetTextAfterSave(){

    }
    /**
     * Without a drag adapter nothing is saved and no callback fires.
     */
    public void save(boolean isCallBack, int position,boolean justAddData) {
        if (dragAdapter == null) return;
        ArrayList<TagBean> newList = (ArrayList<TagBean>) dragAdapter.getItems();
        if (position != -1) { //跳转过来
            this.position = position;
        } else if (null != newList) {//不知道点击的是哪个，按oldId查找位置
            for (int i = 0; i < newList.size(); i++) {
                if (TextUtils.equals(oldId, newList.get(i).getId())) {
                    this.position = i;
                    break;
                }
            }
        }

        //遍历list,获得ID拼起来用于排序栏目改变判断
        String newId = "-";
        try {
            for (TagBean tagBean : newList) {
                newId += tagBean.getId() + "-";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        //仅当之前未改变排序，且现在排序有变化时才标记
        if (!sharedPreferenceService.get(Variable.SortEd, false)) {
            if (!TextUtils.equals(newId, loadedId)) {
                sharedPreferenceService.put(Variable.SortEd, true);
            }
        }

        //修改数据库中已选择列表
        columnSortUtil.updateAllColumn(newList);

        //更新未选择栏目列表
        ArrayList<TagBean> hideList = (ArrayList<TagBean>) customAdapter.getItems();
        if (null != hideList && !hideList.isEmpty()) {
            columnSortUtil.saveAllColumn(hideList);
        }
        //回调通过handler延后执行
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (isCallBack && listener != null) {
                    // The position is read and bounded when the runnable runs, so a change to it
                    // before then is what the listener receives; an empty list yields -1.
                    if (TabSortBaseViewNew.this.position > newList.size() - 1) {
                        TabSortBaseViewNew.this.position = newList.size() - 1;
                    }
                    listener.callBack(newList, TabSortBaseViewNew.this.position,justAddData);
                }
            }
        });


    }

    public void setOnTabItemClickListener(OnTabItemClickListener listener){
        this.mTabItemClickListener = listener;
    }

    /**
     * Interface for reporting a tab item click by position; only the setter above stores the
     * listener.
     */
    public interface OnTabItemClickListener{
        void onTabItemClick(int position);
    }
    public interface ITabSort {
        void callBack(ArrayList<TagBean> tagList, int position,boolean justAddData);
    }
}
