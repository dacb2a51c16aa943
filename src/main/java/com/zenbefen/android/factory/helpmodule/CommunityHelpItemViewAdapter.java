/*
 * Turns CommunityDataBean rows into list item views chosen from each row's css id and activity
 * flag. appendData and clearData change the rows and refresh the list. getItemViewType folds the
 * css id into 0..6 for ListView recycling, while getView builds a new item view for each position.
 * It gives that view the module data, image size and forum flags, then binds the row and its
 * listeners through one holder. The shorter constructors chain to the four-argument one, with
 * showForum and forumClick defaulting to true.
 */
package com.zenbefen.android.factory.helpmodule;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.zenbefen.android.factory.adapter.DataListAdapter;
import com.zenbefen.android.factory.bean.CommunityDataBean;
import com.zenbefen.android.factory.helpmodule.items.HelpItemView0;
import com.zenbefen.android.factory.views.CommunityBaseItemView;
import com.zenbefen.android.factory.views.CommunityItemView0;
import com.zenbefen.android.factory.views.CommunityItemView1;
import com.zenbefen.android.factory.views.CommunityItemView2;
import com.zenbefen.android.factory.views.CommunityItemView3;
import com.zenbefen.android.factory.views.CommunityItemView4;
import com.zenbefen.android.factory.views.CommunityItemView5;
import com.zenbefen.android.factory.views.CommunityItemView6;
import com.zenbefen.android.factory.views.CommunityItemViewHolder;
import com.zenbefen.android.util.ConvertUtils;

import java.util.ArrayList;
import java.util.Map;

public class CommunityHelpItemViewAdapter extends DataListAdapter{

	private ArrayList<CommunityDataBean> list = new ArrayList<CommunityDataBean>();
    private Context mContext;
    private Map<String, String> module_data;
    /**
     * Must stay above the largest value getItemViewType can return, since ListView requires view
     * types in 0..count-1; css ids outside that range are reported as type 0.
     */
    private static int MAX_ITEM_COUNT = 7;//类型 0 到 6
	/**
	 * Scratch value that each getItemViewType call overwrites; it carries no state between calls.
	 */
	private int item_Type; //类型值
	private boolean showForum = true;
	private boolean forumClick = true;

	public CommunityHelpItemViewAdapter(Context mContext,Map<String, String> module_data,boolean showForum,boolean forumClick) {
		this.mContext = mContext;
		this.module_data = module_data;
		this.showForum = showForum;
		this.forumClick = forumClick;
	}
	
	public CommunityHelpItemViewAdapter(Context mContext,Map<String, String> module_data) {
		this(mContext,module_data,true);
	}
	public CommunityHelpItemViewAdapter(Context mContext,Map<String, String> module_data,boolean showForum) {
		this(mContext,module_data,showForum,true);
	}
    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }
	@Override
	public int getItemViewType(int position) {
		// The css id string is parsed with 0 as the fallback. For example, "3" gives type 3, while
		// "9" or "-1" is reset to 0 below, which keeps the type inside getViewTypeCount.
		item_Type =  ConvertUtils.toInt(list.get(position).getCss_id(), 0);
		if (item_Type < 0 || item_Type >= MAX_ITEM_COUNT) {
			item_Type = 0;
		}
		return item_Type;
	}

	@Override
	public int getViewTypeCount() {
		return MAX_ITEM_COUNT;
	}

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void appendData(ArrayList mlist) {
        this.list.addAll(mlist);
        notifyDataSetChanged();
    }


    @Override
    public void clearData() {
        list.clear();
        notifyDataSetChanged();
    }

    /**
     * An empty id gives CommunityItemView0. Id 0 is split by activity: 1 gives CommunityItemView3,
     * 2 gives CommunityItemView6, and any other value gives HelpItemView0. Ids 1..6 map to their
     * own views, and any other number falls through to CommunityItemView0. So css id "0" with
     * activity 2 builds CommunityItemView6, although getItemViewType reports type 0 for it.
     */
    private CommunityBaseItemView getViewByCssid(String cssid,int activity){
        if (TextUtils.isEmpty(cssid)) {
            return new CommunityItemView0(mContext);
        }
        switch (ConvertUtils.toInt(cssid, 0)) {
            case 0:
                switch (activity){
                    case 1:
                        return new CommunityItemView3(mContext);
                    case 2:
                        return new CommunityItemView6(mContext);
                }
                return new HelpItemView0(mContext);
            case 1:
                return new CommunityItemView1(mContext);
            case 2:
                return new CommunityItemView2(mContext);
            case 3:
                return new CommunityItemView3(mContext);
            case 4:
                return new CommunityItemView4(mContext);
            case 5:
                return new CommunityItemView5(mContext);
            case 6:
                return new CommunityItemView6(mContext);
        }
        return new CommunityItemView0(mContext);
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        String cssid =  list.get(position).getCss_id();
        // The activity flag is parsed like the css id, with 0 as the fallback, so a missing or
        // unparsable flag takes the default branch in getViewByCssid.
        int activity =  ConvertUtils.toInt(list.get(position).getIs_activity(), 0);
        CommunityBaseItemView mView = (CommunityBaseItemView) convertView;

        CommunityItemViewHolder holder = new CommunityItemViewHolder();

        // Order matters below: module data and image size are set before initView. The same holder
        // is passed to initView, stored as the tag, and then handed to setData and setListener for
        // this row.
        mView = getViewByCssid(cssid,activity);
        mView.setModuleData(module_data);
        mView.setImageSize();
        mView.initView(holder, mView, showForum);
        mView.setTag(holder);

        mView.setData(holder,list.get(position));
        mView.setListener(holder, list.get(position), forumClick);

        return mView;
    }
}
