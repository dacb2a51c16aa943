/*
 * Sizes each grid cell from the grid width and column count, then binds icon, name and dot for
 * every item, reading ChannelItem entries by their module id. Names and icons come from the shared
 * Variable.mCusAppMap, looked up by module id. The "life" entry instead gets a built-in icon and a
 * dot driven by the "isMoreClick" preference, which this adapter only reads.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.ChannelItem;
import com.zenbefen.android.factory.bean.ModuleBean;
import com.zenbefen.android.factory.modmixlist.R;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.SharedPreferenceService;

import java.util.ArrayList;
import java.util.Map;

/**
 * One page of the customised module grid: each cell shows a module the user chose (icon and
 * name from the app's module list). The "life" cell is the "more" entry; on the first page it
 * carries a red dot until it has been tapped once ("isMoreClick").
 */
public class CustomizationAdapter extends BaseAdapter {
    private static final int TEXT_HEIGHT_DP = 24;
    private static final int PADDING_DP = 10;

    private final Context mContext;
    private final boolean isFirstPage;
    private final int cellWidth;
    private final int iconSize;
    private final ArrayList<Object> items = new ArrayList<>();

    /**
     * @param gridWidth         width of the grid, px
     * @param moduleIconPercent icon size as a share of 40% of a cell's width
     * @param showType          list style (cssid) of the row holding the grid
     */
    public CustomizationAdapter(Context context, Map<String, String> moduleData, int row, int column, int gridWidth,
                                float moduleIconPercent, int showType, boolean isFirstPage) {
        this.mContext = context;
        this.isFirstPage = isFirstPage;
        // For example, a 1080 px grid with 4 columns gives 270 px cells. A column count of 0 or
        // less uses the whole width instead of dividing by zero.
        this.cellWidth = column > 0 ? gridWidth / column : gridWidth;
        // A non-positive percent counts as 1, making the icon 40% of the cell. With 270 px cells
        // that gives 108 px icons; a percent of 0.5 gives 54 px.
        float percent = moduleIconPercent > 0 ? moduleIconPercent : 1;
        this.iconSize = (int) (cellWidth * 0.4f * percent);
    }

    public void appendData(ArrayList list) {
        if (list != null) {
            items.addAll(list);
        }
        notifyDataSetChanged();
    }

    /** Height of one cell, px. */
    public int getItemLayoutHeight() {
        float density = mContext.getResources().getDisplayMetrics().density;
        // The icon plus 38 dp (24 dp of text, 10 dp of padding and 4 dp more). For example, a 108
        // px icon at density 3 gives 108 + 114 = 222 px.
        return iconSize + (int) ((TEXT_HEIGHT_DP + PADDING_DP + 4) * density);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.customization_grid_item, parent, false);
        }
        ImageView icon = convertView.findViewById(R.id.customization_item_icon);
        TextView name = convertView.findViewById(R.id.customization_item_name);
        View dot = convertView.findViewById(R.id.customization_item_dot);
        // The icon's layout params are overwritten on every bind, so recycled cells keep the
        // computed size.
        icon.getLayoutParams().width = iconSize;
        icon.getLayoutParams().height = iconSize;
        convertView.setMinimumHeight(getItemLayoutHeight());

        Object item = items.get(position);
        // Items that are not ChannelItem get no id, so they show an empty name and no icon.
        String moduleId = item instanceof ChannelItem ? ((ChannelItem) item).getModule_id() : null;
        if (TextUtils.equals("life", moduleId)) {
            name.setText("更多");
            icon.setImageResource(android.R.drawable.ic_menu_more);
            // The preference is read on every bind, so once it is true, the dot disappears the
            // next time the grid is drawn.
            boolean clicked = SharedPreferenceService.getInstance(mContext).get("isMoreClick", false);
            dot.setVisibility(isFirstPage && !clicked ? View.VISIBLE : View.GONE);
        } else {
            // Modules missing from mCusAppMap show a blank name. The drawable is cleared so a
            // recycled cell drops its previous icon.
            ModuleBean module = moduleId == null ? null : Variable.mCusAppMap.get(moduleId);
            name.setText(module == null ? "" : module.getName());
            if (module != null && !TextUtils.isEmpty(module.getIcon())) {
                ImageLoaderUtil.loadingImg(mContext, module.getIcon(), icon, iconSize, iconSize);
            } else {
                icon.setImageDrawable(null);
            }
            dot.setVisibility(View.GONE);
        }
        return convertView;
    }
}
