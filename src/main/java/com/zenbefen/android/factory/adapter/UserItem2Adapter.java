/*
 * Feeds a grid of module shortcuts, each cell showing an icon and a name and opening the module's
 * outlink when tapped. Cell width comes from the screen width split into eachRowNumber columns.
 * Icon size comes from module configuration. appentItem replaces the backing list and refreshes,
 * and getCount, getItem and getView all read that same list.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.ModuleBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modusercenterstyle19.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.HGLImageLoader;
import com.zenbefen.android.util.SizeUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class UserItem2Adapter extends DataListAdapter {
    private Context mContext;
    /**
     * Starts empty so getCount returns 0 before appentItem is first called; the list passed there
     * must not be null.
     */
    public List<ModuleBean> modulelList = new ArrayList<>();
    /**
     * Divisor for the cell width, so it must be above zero.
     */
    private int eachRowNumber;
    private int userModuleIconSize;


    public UserItem2Adapter(Context context, Map<String, String> module_data, int eachRowNumber) {
        this.mContext = context;
        this.eachRowNumber = eachRowNumber;
        // The configured size is read in dp with 22 as the fallback, then converted to pixels once
        // for all cells.
        userModuleIconSize = SizeUtils.dp2px(ConfigureUtils.getMultiNum(module_data, "attrs/userModuleIconSize", 22));
    }

    public void appentItem(List<ModuleBean> modules) {
        // The old list is cleared before the reference is replaced, so a list passed in earlier is
        // emptied as well, unless the same list is passed again.
        if (modulelList != modules) {
            modulelList.clear();
        }
        modulelList = modules;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return modulelList.size();
    }

    @Override
    public ModuleBean getItem(int position) {
        return modulelList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Items have no stable ids, so the position stands in for the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Cell setup happens only when a view is inflated; reused views keep their holder,
            // size and layout params.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.user19_item1, null);
            viewHolder.item_text = (TextView) convertView.findViewById(R.id.mine_web_item1_name);
            viewHolder.item_image = (ImageView) convertView.findViewById(R.id.mine_web_item1_img);
            // Example: with WIDTH 1080, a 90 px margin from toDip(30) and 4 per row, each cell is
            // (1080 - 90) / 4 = 247 px wide, since integer division drops the .5.
            convertView.setLayoutParams(new AbsListView.LayoutParams((Variable.WIDTH - Util.toDip(30)) / eachRowNumber, Util.toDip(96)));
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final ModuleBean bean = modulelList.get(position);
        viewHolder.item_text.setText(bean.getName());
        // Icon size is set again on each bind, so a reused view always has the configured size.
        viewHolder.item_image.getLayoutParams().width = userModuleIconSize;
        viewHolder.item_image.getLayoutParams().height = userModuleIconSize;
        // The check lowercases the name, so ".GIF" also takes the gif loader; a null icon goes to
        // the still-image loader.
        if (bean.getIcon() != null && bean.getIcon().toLowerCase().endsWith(".gif")) {
            HGLImageLoader.loadingGifImg(mContext, bean.getIcon(), viewHolder.item_image, userModuleIconSize, userModuleIconSize, R.drawable.default_logo_50, R.drawable.default_logo_50, null);
        } else {
            ImageLoaderUtil.loadingImgWithOutAnim(mContext, bean.getIcon(), viewHolder.item_image, R.drawable.default_logo_50, userModuleIconSize, userModuleIconSize);
        }
        // A new listener is set on each bind so the tap opens the outlink of the bean now shown,
        // not the one from an earlier bind.
        convertView.setOnClickListener(new OnClickEffectiveListener() {

            @Override
            public void onClickEffective(View v) {
                Go2Util.goTo(mContext, "", bean.getOutlink(), "", null);
            }
        });

        return convertView;
    }

    class ViewHolder {
        ImageView item_image;
        TextView item_text;
    }
}
