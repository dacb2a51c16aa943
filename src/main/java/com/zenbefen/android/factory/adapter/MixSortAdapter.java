/*
 * Lists cities sorted by letter, showing a letter header above the first city of each letter
 * group. Grouping runs through the SectionIndexer methods. A row's section is the char code of the
 * first character of its sort letters. A row shows a header when it is the first row whose
 * uppercased first character matches that code. Tapping a city drops a trailing 市 or 省, stores the
 * name globally and in shared preferences, posts refresh events and closes the hosting activity.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.zenbefen.android.facroty.mixliststyle8.R;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.widget.MixCitySortModel;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.util.SharedPreferenceService;

public class MixSortAdapter extends DataListAdapter implements SectionIndexer {
    private Context mContext;
    private String sign;

    /**
     * mContext must be a BaseSimpleActivity, because a tap casts it to one to finish it; sign
     * names the event channel for the city refresh.
     */
    public MixSortAdapter(Context mContext, String sign) {
        this.mContext = mContext;
        this.sign = sign;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // items comes from DataListAdapter and must hold MixCitySortModel objects.
        final MixCitySortModel mContent = (MixCitySortModel) items.get(position);
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.mix8_select_city_item_layout, null);
            viewHolder.tvTitle = (TextView) convertView.findViewById(R.id.mix8_scil_tv_city);
            viewHolder.tvLetter = (TextView) convertView.findViewById(R.id.mix8_scil_tv_letter);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Example: for sort letters "B" the section is 66, and getPositionForSection(66) finds the
        // first row starting with B, so only that row shows the header.
        int section = getSectionForPosition(position);
        if (position == getPositionForSection(section)) {
            viewHolder.tvLetter.setVisibility(View.VISIBLE);
            viewHolder.tvLetter.setText(mContent.getSortLetters());
        } else {
            viewHolder.tvLetter.setVisibility(View.GONE);
        }
        viewHolder.tvTitle.setText(mContent.getName());
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = mContent.getName();
                if(!TextUtils.isEmpty(content)){
                    // Removes one trailing city or province character, e.g. 杭州市 becomes 杭州.
                    if(content.endsWith("市") || content.endsWith("省")){
                        content = content.substring(0,content.length()-1);
                    }
                }
                // The trimmed name goes to the global variable, to preferences under
                // LOCATION_CHANGE_CITY, and to three events: one on this adapter's sign and two on
                // the column-name signs.
                Variable.MIX8_CITY_NAME = content;
                SharedPreferenceService.getInstance(mContext).put("LOCATION_CHANGE_CITY",content);
                EventUtil.getInstance().post(sign, "fresh_cityName", Variable.MIX8_CITY_NAME);
                EventUtil.getInstance().post("fresh_column_name_sign", "fresh_column_name", Variable.MIX8_CITY_NAME);
                EventUtil.getInstance().post("fresh_live_column_name_sign", "fresh_column_name", Variable.MIX8_CITY_NAME);
                ((BaseSimpleActivity)mContext).finish();
            }
        });
        return convertView;
    }

    static final class ViewHolder {
        TextView tvLetter;
        TextView tvTitle;
    }

    @Override
    public Object[] getSections() {
        return null;
    }


    @Override
    public int getPositionForSection(int arg0) {
        // Linear scan: returns the first row whose uppercased first sort character equals the
        // section code, or -1 when no row matches.
        for (int i = 0; i < getCount(); i++) {
            String sortStr = ((MixCitySortModel) items.get(i)).getSortLetters();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == arg0) {
                return i;
            }
        }

        return -1;
    }


    @Override
    public int getSectionForPosition(int arg0) {
        // Returns the raw char code of the first sort character, e.g. 'A' gives 65.
        return ((MixCitySortModel) items.get(arg0)).getSortLetters().charAt(0);
    }
}
