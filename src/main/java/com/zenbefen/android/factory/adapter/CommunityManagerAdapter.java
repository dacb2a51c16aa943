/*
 * Lists community members as grid cells, each with a round avatar and a user name. Tapping the
 * avatar opens that user's home page through CommunityStyle1Util, passing the user_id. The avatar
 * side is an eighth of Variable.WIDTH, worked out once in the constructor.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.CommunityPeopleBean;
import com.zenbefen.android.factory.modcommunitystyle1.R;
import com.zenbefen.android.factory.ui.views.imageview.CircleImageView;
import com.zenbefen.android.factory.util.CommunityStyle1Util;
import com.zenbefen.android.factory.variable.Variable;

import java.util.ArrayList;

public class CommunityManagerAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * The constructor replaces this empty list with the one it receives, which may be null;
     * getCount then returns 0.
     */
    private ArrayList<CommunityPeopleBean> list = new ArrayList<>();
    private int real_size;
    private String sign;

    public CommunityManagerAdapter(String sign, Context context, ArrayList<CommunityPeopleBean> list) {
        this.mContext = context;
        this.sign = sign;
        this.list = list;
        // An eighth of the screen width, for example 100 pixels when WIDTH is 800; it is used both
        // as the view size and as the requested image size.
        real_size = (int) (Variable.WIDTH * 0.125);
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        GridViewHolder gridViewHolder;
        if (convertView == null) {
            gridViewHolder = new GridViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.community_notice_gridview_item, null);
            gridViewHolder.gridview_item_rl = (RelativeLayout) convertView.findViewById(R.id.gridview_item_rl);
            // The white background and avatar size are set only on inflation, and they stay with
            // the view when it is recycled.
            gridViewHolder.gridview_item_rl.setBackgroundColor(Color.WHITE);
            gridViewHolder.gridview_item_civ = (CircleImageView) convertView.findViewById(R.id.gridview_item_civ);
            // The cast relies on the avatar sitting inside a RelativeLayout in the item layout.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) gridViewHolder.gridview_item_civ.getLayoutParams();  //取头像控件当前的布局参数
            params.height = real_size;
            params.width = real_size;
            gridViewHolder.gridview_item_civ.setLayoutParams(params);
            gridViewHolder.gridview_item_tv = (TextView) convertView.findViewById(R.id.gridview_item_tv);
            convertView.setTag(gridViewHolder);
        } else {
            gridViewHolder = (GridViewHolder) convertView.getTag();
        }

        final CommunityPeopleBean bean = list.get(i);
        // Requests the avatar at real_size by real_size and passes the default user drawable along
        // with it.
        CommunityStyle1Util.loadImage(mContext, bean.getAvatar(), gridViewHolder.gridview_item_civ, real_size, real_size, R.drawable.community_default_user_2x);
        gridViewHolder.gridview_item_tv.setText(bean.getUser_name());
        // Only the avatar responds to taps, not the whole cell; the listener is replaced on every
        // bind so it always uses the bean at the current position.
        gridViewHolder.gridview_item_civ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("user_id", bean.getUser_id());
                CommunityStyle1Util.goToHomePage(mContext, sign, bundle);
            }
        });
        return convertView;
    }

    class GridViewHolder {
        RelativeLayout gridview_item_rl;
        CircleImageView gridview_item_civ;
        TextView gridview_item_tv;
    }
}
