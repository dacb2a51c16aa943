/*
 * Renders the audio episodes of one program as list rows, marks the row that is now playing, and
 * posts a play event when a row is tapped. getView compares two shared-preference values with each
 * row: "vod_play_name" against the program given to the constructor, and "vod_play_url" against
 * the bean's video URL. The matching row gets the button colour, a marquee title and a pause or
 * animated marker, and its index is stored in cur_pos for getPosition. Module config decides
 * whether a create or publish date is added to the title, and generateTime formats the duration.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.VodBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modmixmediastyle3.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.DataConvertUtil;
import com.zenbefen.android.util.SharedPreferenceService;

import java.util.Map;

public class ModMixMediaStyle3VodDetailAudioAdapter extends DataListAdapter {
    private Context mContext;
    /**
     * Starts at -1 and is set only when getView draws the row that matches the stored playback.
     * This adapter never sets it back to -1, so after playback moves on it keeps the last matched
     * index.
     */
    private int cur_pos = -1;
    private String program;
    /**
     * Event name posted under the module's sign, with the tapped VodBean as payload.
     */
    public static String PLAY_ACTION = "mixmedia_vod_play_audio";
    private SharedPreferenceService mSharedPreferenceService;
    /**
     * isAddTimeToTitle holds the raw config string: "1" adds a date to the title, and every other
     * value shows the title alone.
     */
    private String isAddTimeToTitle, sign;
    private int buttonColor;
    /**
     * 0 uses the create time stamp and 1 uses the publish time stamp; any other value gives no
     * date in getShowTime.
     */
    private int detailListFormatTime;

    public ModMixMediaStyle3VodDetailAudioAdapter(Context context, Map<String, String> module_data, String program) {
        this.mContext = context;
        this.program = program;
        mSharedPreferenceService = SharedPreferenceService.getInstance(context);
        sign = ConfigureUtils.getMultiValue(module_data, "uniqueid", null);
        isAddTimeToTitle = ConfigureUtils.getMultiValue(module_data, "attrs/isAddTimeToTitle", "0");
        buttonColor = ConfigureUtils.getMultiColor(module_data, "attrs/button_backgroundcolor", "#ef4850");
        detailListFormatTime = ConvertUtils.toInt(ConfigureUtils.getMultiValue(module_data, "attrs/detailListFormatTime", ""));
    }

    /**
     * Turns milliseconds into minutes′seconds″, adding hours only when there is at least one,
     * always with a trailing space. Example: 3725000 ms gives 3725 s, so seconds 5, minutes 62 %
     * 60 = 2, hours 1, giving "01:02′05″ ". 125000 ms gives "02′05″ ".
     */
    public static String generateTime(long time) {
        int totalSeconds = (int) (time / 1000);
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        return hours > 0 ? String.format("%02d:%02d′%02d″ ", hours, minutes, seconds) : String
                .format("%02d′%02d″ ", minutes, seconds);
    }

    /**
     * Index of the last drawn row that matched the current playback, or -1 if none has been drawn
     * yet.
     */
    public int getPosition() {
        return cur_pos;
    }

    @Override
    public View getView(int position, View view, ViewGroup arg2) {
        // A new row is inflated on every call and the passed view is ignored. The playing and idle
        // branches set different properties (marquee, focus, colours), so none of them can carry
        // over from another row.
        ViewHolder holder = new ViewHolder();
        view = LayoutInflater.from(mContext).inflate(R.layout.mixmedia3_vod_detail_audio_program_item, null);
        holder.program_name = view.findViewById(R.id.program_name);
        holder.program_time = view.findViewById(R.id.program_time);
        holder.program_play_marker = view.findViewById(R.id.program_play_marker);
        // Each row is a fixed 46 dip high. The name is capped at the screen width minus 120 dip,
        // which leaves room for the duration and the marker.
        view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, Util.toDip(46)));
        holder.program_name.setMaxWidth(Variable.WIDTH - Util.toDip(120));
        final VodBean bean = (VodBean) items.get(position);
        // Both the program name and the URL must match, so the same URL under another program is
        // not highlighted.
        if (TextUtils.equals(mSharedPreferenceService.get("vod_play_name", ""), program)
                && TextUtils.equals(mSharedPreferenceService.get("vod_play_url", ""), bean.getVideo())) {
            cur_pos = position;
            // Only the exact state "pause" shows the static pause icon; any other or missing state
            // shows the animated gif.
            if (TextUtils.equals(mSharedPreferenceService.get("audio_play_state", ""), "pause")) {
                ThemeUtil.setImageResource(mContext, holder.program_play_marker, R.drawable.mixmedia_audio_pause);
            } else {
                ThemeUtil.loadGif(mContext, holder.program_play_marker, R.raw.mixmedia_audio_isliving);
            }
            holder.program_name.setTextColor(buttonColor);
            holder.program_time.setTextColor(buttonColor);
            holder.program_name.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        } else {
            holder.program_name.setEllipsize(TextUtils.TruncateAt.END);
            holder.program_name.setFocusableInTouchMode(false);
            holder.program_name.setTextColor(0xff333333);
            holder.program_time.setTextColor(0xff999999);
            ThemeUtil.setImageResource(mContext, holder.program_play_marker, R.drawable.mixmedia_audio_play_icon3);
        }

        // Both "0" and the default case show the plain title.
        switch (isAddTimeToTitle) {
            case "0":
                holder.program_name.setText(bean.getTitle());
                break;
            case "1":
                holder.program_name.setText(bean.getTitle() + " " + getShowTime(bean));
                break;
            default:
                holder.program_name.setText(bean.getTitle());
        }

        // The duration string is read as milliseconds before it is formatted.
        holder.program_time.setText(generateTime(ConvertUtils.toLong(bean.getDuration())));
        view.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View view) {
                // The tap only posts an event. The highlight changes when rows are drawn again
                // with updated preferences.
                EventUtil.getInstance().post(sign, PLAY_ACTION, bean);
            }
        });
        return view;
    }

    /**
     * Takes the time stamp chosen by detailListFormatTime, reads it as seconds, multiplies by 1000
     * and formats it as yyyy-MM-dd. It returns "" when the mode is neither 0 nor 1 or the stamp is
     * empty.
     */
    private String getShowTime(VodBean bean) {
        String showTime = "";
        switch (detailListFormatTime) {

            case 0:
                showTime = bean.getCreate_time_stamp();
                break;
            case 1:
                showTime = bean.getPublish_time_stamp();
                break;

        }
        if (!TextUtils.isEmpty(showTime)) {
            return DataConvertUtil.timestampToString(ConvertUtils.toLong(showTime) * 1000, "yyyy-MM-dd");
        }
        return "";

    }

    /**
     * Filled fresh in each getView call and never stored as a view tag.
     */
    class ViewHolder {
        TextView program_name;
        TextView program_time;
        ImageView program_play_marker;
    }
}
