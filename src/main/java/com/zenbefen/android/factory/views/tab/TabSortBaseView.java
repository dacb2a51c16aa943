/*
 * Base panel for sorting columns: two 4-column grids, dragRecycleView for the selected columns and
 * customRecycleView for the unselected ones. setTagList records the loaded order as a chain of IDs
 * and builds a ColumnSortUtil from the database and sign. setTabSortVisibility either shows the
 * panel with a slide-in animation or hides it and calls save. save writes the selected order and
 * the unselected list through ColumnSortUtil, sets the SortEd preference once the order differs
 * from the loaded chain, and reports the list and a bounded position through ITabSort. setTagList
 * must run before save, and dragAdapter and customAdapter must be non-null before showing or
 * saving, because both paths use them.
 */
package com.zenbefen.android.factory.views.tab;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.recycledrag.DragBaseRecyclerAdapter;
import com.zenbefen.android.util.SharedPreferenceService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.db.FinalDb;

public class TabSortBaseView extends LinearLayout{

    protected List<TagBean> hideList,defalautList,netList;
    protected List tagList;
    protected String oldId;
    protected Animation animIn;
    protected Animation animOut;
    protected RelativeLayout tabSortLayout;
    protected ITabSort listener;
    protected DragBaseRecyclerAdapter dragAdapter;
    protected DragBaseRecyclerAdapter customAdapter;
    protected View tabSortView;
    protected RecyclerView dragRecycleView;
    protected RecyclerView customRecycleView;
    protected int position;    //点击进栏目管理时的position
    protected Context mContext;
    protected View headerView;
    protected ImageView tab_right_sort;
    protected IColumnSortUtil columnSortUtil;
    protected Map<String, String> module_data;
    protected ItemTouchHelper itemTouchHelper;
    protected String searchLink;
    protected String sign;
    protected FinalDb fdb;
    /**
     * ID chain of the loaded order, such as "-3-7-" for IDs 3 and 7. save compares it with the
     * chain built from the current order.
     */
    private String loadedId = "-";

    private SharedPreferenceService sharedPreferenceService;

    public TabSortBaseView(Context context) {
        super(context);
        this.mContext = context;
        initBaseView();
    }

    public TabSortBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initBaseView();
    }


    /**
     * tagList and defalautList both keep the caller's list itself. A non-TagBean element stops the
     * loop, and the exception is caught and printed, so loadedId keeps only the IDs read before
     * it.
     */
    public void setTagList(List tagList,List netList,FinalDb fdb,String sign) {
        this.tagList = tagList;
        this.netList = netList;
        this.fdb = fdb;
        this.sign = sign;
        defalautList = tagList;

        try {
            for (Object tagBean :tagList) {
                loadedId += ((TagBean)tagBean).getId()+"-";
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        setAdapter();
    }

    public void setModule_data(Map<String,String> module_data){
        this.module_data = module_data;
        // searchLink falls back to an empty string when module_data lacks the key.
        searchLink = ConfigureUtils.getMultiValue(module_data,"attrs/CompColumnBar/columnSearchOutLink","");
    }

    public void initBaseView() {
        sharedPreferenceService = SharedPreferenceService.getInstance(mContext);
        dragRecycleView = tabSortView.findViewById(R.id.drag_view);
        dragRecycleView.setHasFixedSize(true);
        // Both grids use 4 columns per row.
        dragRecycleView.setLayoutManager(new GridLayoutManager(mContext, 4));
        customRecycleView = tabSortView.findViewById(R.id.custom_view);
        customRecycleView.setHasFixedSize(true);
        customRecycleView.setLayoutManager(new GridLayoutManager(mContext, 4));
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        tabSortView.setLayoutParams(params);
        this.addView(tabSortView);
        animIn = AnimationUtils.loadAnimation(mContext, R.anim.slide_in_top);
        animOut = AnimationUtils.loadAnimation(mContext, R.anim.slide_out_top);

    }

    public void setAdapter() {
        // Each call builds a new ColumnSortUtil from the current fdb and sign and reloads hideList
        // from it.
        columnSortUtil = new ColumnSortUtil(fdb,sign);
        hideList =  columnSortUtil.getHideColumns();
    }

    /**
     * Every argument is stored first, so a later save and callback use the header, layout and
     * listener given on this call.
     */
    public void setTabSortVisibility(boolean isVisibility, int position, final ITabSort listener, View headerView, RelativeLayout tabSortLayout, ImageView tab_right_sort){
        this.position = position;
        this.listener = listener;
        this.headerView = headerView;
        this.tabSortLayout = tabSortLayout;
        this.tab_right_sort = tab_right_sort;
        if (isVisibility) {
            setVisibility(View.VISIBLE);
            Util.setVisibility(this.headerView, VISIBLE);
            Util.setVisibility(tabSortLayout, VISIBLE);
            startAnimation(animIn);
            // Showing the panel always leaves delete mode, so it opens in plain sorting mode.
            dragAdapter.hideDelete();
            initHeaderView();
        } else {

            Util.setVisibility(this.headerView, GONE);
            setVisibility(View.GONE);
            Util.setVisibility(tabSortLayout, GONE);
            startAnimation(animOut);
            save(true,position);   //回调
        }
    }


    /**
     * position -1 means the caller does not know the target; the index is then found by matching
     * oldId in the new order, and if nothing matches, the previous position is kept.
     */
    public void save(boolean isCallBack,int position) {
        ArrayList<TagBean> newList = (ArrayList<TagBean>) dragAdapter.getItems();
        if (position != -1){ //跳转过来
            this.position = position;
        } else if (null != newList) {//不知道点击的是哪个，按oldId查找位置
            for (int i = 0; i < newList.size(); i++) {
                if (TextUtils.equals(oldId,newList.get(i).getId())) {
                    this.position = i;
                    break;
                }
            }
        }

        //遍历list,获得ID拼起来用于排序栏目改变判断
        String newId = "-";
        try {
            for (TagBean tagBean : newList) {
                newId += tagBean.getId()+"-";
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        //仅当之前未改变排序，且现在排序有变化时才标记
        if (!sharedPreferenceService.get(Variable.SortEd,false)){
            if (!TextUtils.equals(newId,loadedId)){
                sharedPreferenceService.put(Variable.SortEd,true);
            }
        }

        //修改数据库中已选择列表
        columnSortUtil.updateAllColumn(newList);

        //更新未选择栏目列表
        ArrayList<TagBean> hideList =(ArrayList<TagBean>)customAdapter.getItems();
        // An empty unselected list is not passed to saveAllColumn.
        if (null != hideList && !hideList.isEmpty()){
            columnSortUtil.saveAllColumn(hideList);
        }

        if (isCallBack && listener != null) {
            // The position is bounded by the last index: a 3-item list with position 5 reports 2,
            // and an empty list reports -1.
            if(this.position > newList.size()-1){
                this.position = newList.size()-1;
            }
            listener.callBack(newList, this.position);
        }
    }

    /**
     * Empty hook, called every time the panel is shown.
     */
    public void initHeaderView(){

    }

    public interface ITabSort{
        public void callBack(ArrayList<TagBean> tagList, int position);
    }
}
