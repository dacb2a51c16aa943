/*
 * Drives a schedule list of programs, one row per PlayBean, for a live interactive screen. The
 * constructor reads the row colour and whether booking is allowed from the module map. getView
 * then splits rows into two kinds. Rows whose display flag is "0", or whose start time makes
 * DataConvertUtil.compareTime return true against now, are greyed and may carry a booking button.
 * All other rows carry a status mark, and the row at the inherited selected index gets a
 * highlighted marquee title. showAppointTag links a row to AppointmentUtil through a FavorBean and
 * toggles the booking after calendar permission, with showOrderTag repainting the button each
 * time.
 */
package com.zenbefen.android.factory.adapter;

import android.Manifest;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zenbefen.android.factory.base.BaseFragmentActivity;
import com.zenbefen.android.factory.bean.FavorBean;
import com.zenbefen.android.factory.compLiveInteractivestyle1.R;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.player.bean.PlayBean;
import com.zenbefen.android.factory.util.AppointmentUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.util.ui.ToastUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.DataConvertUtil;
import com.zenbefen.android.util.rom.PermissionUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class LiveInteractiveProgramTypeTwoAdapter extends DataListAdapter {
    private Context mContext;
    /**
     * Held by reference rather than copied, so getCount and getItem read the caller's list
     * directly; getCount treats a null list as zero rows.
     */
    private ArrayList<PlayBean> list;
    /**
     * sign is handed to AppointmentUtil when booking or cancelling, and moduleId is stored in each
     * FavorBean; both stay null when no module map is given.
     */
    private String sign, moduleId;
    /**
     * Colour for the mark and booking text and for the unbooked button background; it falls back
     * to #929292 when the module lacks the attribute and stays 0 when the module map is null.
     */
    private int buttonBgColor;
    /**
     * Booking is allowed only when the module's isShowOrderButton value converts to true; the
     * default "0" keeps it off.
     */
    private boolean isShowOrderBtn = false;


    public LiveInteractiveProgramTypeTwoAdapter(Context context, Map<String, String> module, ArrayList<PlayBean> list) {
        this.mContext = context;
        this.list = list;
        if (null != module) {
            sign = module.get("uniqueid");
            moduleId = module.get("module_id");
            buttonBgColor = ConfigureUtils.getMultiColor(module, "attrs/button_backgroundcolor", "#929292");
            isShowOrderBtn = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module, "attrs/isShowOrderButton", "0"));
        }
    }


    @Override
    public int getCount() {
        return null == list ? 0 : list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the row id.
        return i;
    }

    @Override
    public List getItems() {
        return list;
    }

    @Override
    public void setSelected(int position) {
        // Stores the index in the inherited selected field, which getView compares with each
        // position to highlight the playing row.
        super.setSelected(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row view and holder are inflated on every call, so each row starts from the
        // layout's defaults instead of reusing the passed convertView.
        ViewHolder holder = new ViewHolder();
        convertView = LayoutInflater.from(mContext).inflate(R.layout.live_interactive1_program_list_item, parent, false);
        holder.item_time = (TextView) convertView.findViewById(R.id.item_time);
        holder.item_name = (TextView) convertView.findViewById(R.id.item_name);
        holder.item_mark = (TextView) convertView.findViewById(R.id.item_mark);
        holder.item_order = (TextView) convertView.findViewById(R.id.item_order);
        convertView.setTag(holder);

        PlayBean bean = list.get(position);
        holder.item_time.setText(bean.getStime());
        holder.item_name.setText(bean.getTheme());
        // Default colours are set first and then overridden by the branches below.
        holder.item_name.setTextColor(0xff333333);
        holder.item_mark.setTextColor(buttonBgColor);
        holder.item_order.setTextColor(buttonBgColor);
        // Date and start time are joined with a space and read with the yyyy-MM-dd HH:mm pattern,
        // the same pattern used for the current time and for the booking timestamp.
        String showTime = bean.getDates() + " " + bean.getStart_time();
        // Rows with display "0", or for which compareTime returns true, take the greyed branch,
        // and the mark is hidden there.
        if ("0".equals(bean.getDisplay()) || DataConvertUtil.compareTime(DataConvertUtil.formatTime(showTime, "yyyy-MM-dd HH:mm"), DataConvertUtil.getNowTime("yyyy-MM-dd HH:mm"), "yyyy-MM-dd HH:mm")) {
            Util.setVisibility(holder.item_mark, View.GONE);
            holder.item_name.setTextColor(0xffcccccc);
            holder.item_time.setTextColor(0xffcccccc);

            // Booking needs both a non-empty Variable.SETTING_USER_TOKEN and the module switch; if
            // either is missing the button is hidden.
            if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN) || !isShowOrderBtn) {
                Util.setVisibility(holder.item_order, View.GONE);
            } else {
                showAppointTag(holder, bean, showTime);
            }
        } else {
            // Rows in this branch never show the booking button, only the mark.
            Util.setVisibility(holder.item_order, View.GONE);
            Util.setVisibility(holder.item_mark, View.VISIBLE);
            // The live label is set only when both display and zhi_play are "1"; otherwise the
            // mark keeps the layout's text unless the row is selected.
            if ("1".equals(bean.getDisplay()) && "1".equals(bean.getZhi_play())) {
                holder.item_mark.setText("直播中");
            }
            // The selected row recolours time and title, replaces the mark text with the playing
            // label and runs the title as an endless marquee; the TextView must be single-line,
            // focusable and selected for the marquee to scroll.
            if (selected == position) {
                holder.item_time.setTextColor(buttonBgColor);
                holder.item_name.setTextColor(buttonBgColor);
                holder.item_mark.setText("正在播放");
                holder.item_name.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                holder.item_name.setSingleLine();
                holder.item_name.setFocusable(true);
                holder.item_name.setFocusableInTouchMode(true);
                holder.item_name.setHorizontallyScrolling(true);
                holder.item_name.setMarqueeRepeatLimit(Integer.MAX_VALUE);
                holder.item_name.setSelected(true);
            }
        }

        return convertView;
    }

    /**
     * Builds the FavorBean that identifies the program to AppointmentUtil from id, title, module
     * id, channel name as brief, stream address as content URL and the start time as a timestamp
     * string; the button's first state comes from isOrder.
     */
    private void showAppointTag(ViewHolder holder, PlayBean bean, String showTime) {
        FavorBean favorBean = new FavorBean();
        favorBean.setData_id(bean.getId());
        favorBean.setTitle(bean.getTheme());
        favorBean.setModule_id(moduleId);
        favorBean.setBrief(bean.getChannel_name());
        favorBean.setContent_url(bean.getM3u8());
        favorBean.setUpdate_time(String.valueOf(DataConvertUtil.stringToTimestamp(showTime, "yyyy-MM-dd HH:mm")));
        showOrderTag(holder, AppointmentUtil.isOrder(mContext, favorBean));
        // A tap asks for calendar read and write permission with request code 9 through the
        // hosting activity, so mContext must be a BaseFragmentActivity or the cast throws.
        holder.item_order.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                ((BaseFragmentActivity) mContext).requestPermission(9, new String[]{Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR}, new PermissionUtil.IPermissionCallBack() {
                    @Override
                    public void permissionsGranted() {
                        // Booking state is read again at tap time, so the toggle follows the
                        // calendar as it is now rather than the state shown when the row was
                        // built.
                        if (AppointmentUtil.isOrder(mContext, favorBean)) {// 已预约
                            // The button and toast change only when AppointmentUtil reports
                            // success; a failed cancel or set leaves the row as it was.
                            if (AppointmentUtil.cancelOrder(mContext, sign, favorBean)) {// 取消成功
                                showOrderTag(holder, false);
                                ToastUtil.showToast(mContext, "取消预约节目：" + bean.getTheme());
                            }
                        } else {
                            // 未预约
                            if (AppointmentUtil.setOrder(mContext, sign, favorBean)) {
                                showOrderTag(holder, true);
                                ToastUtil.showToast(mContext, "预约节目：" + bean.getTheme());
                            }
                        }
                    }

                    @Override
                    public void permissionsDenied() {
                        // A denied permission only shows a toast and leaves the booking state
                        // untouched.
                        ToastUtil.showToast(mContext, "需要开启日历权限，才能预约节目");
                    }
                });
            }
        });
    }

    /**
     * Booked rows get the cancel colour, the already-booked text and no background. Unbooked rows
     * get a solid buttonBgColor background with a 20 dp radius and the submit colour. Either way
     * the button ends up visible.
     */
    private void showOrderTag(ViewHolder holder, boolean isOrder) {
        if (isOrder) {
            holder.item_order.setTextColor(ContextCompat.getColor(mContext, R.color.liveinteractive1_order_cancel));
            holder.item_order.setText(mContext.getString(R.string.liveinteractive1_program_order_already));
            holder.item_order.setBackground(null);
        } else {
            ThemeUtil.setSolideBg(holder.item_order, buttonBgColor, Util.toDip(20));
            holder.item_order.setTextColor(ContextCompat.getColor(mContext, R.color.liveinteractive1_order_submit));
            holder.item_order.setText(mContext.getString(R.string.liveinteractive1_program_order));
        }
        Util.setVisibility(holder.item_order, View.VISIBLE);
    }

    /**
     * Holds the four TextViews of one row and is set as the row's tag after inflation.
     */
    class ViewHolder {
        TextView item_time;
        TextView item_name;
        TextView item_mark;
        TextView item_order;
    }
}
