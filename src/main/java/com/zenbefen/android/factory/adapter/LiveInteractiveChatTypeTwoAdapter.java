/*
 * Binds live-room chat messages into list rows, showing messages from the current user on the
 * right and all others on the left. Each row can carry text, a location, a tag icon, an audio
 * clip, the first image and a video thumbnail. A parallel list of audio state beans, kept aligned
 * with the message items by position, records which row's clip is marked as playing. getView reads
 * that list to pick on or off drawables, while playAudio flips it, starts AudioService and posts
 * to a handler the owner supplied, which reports back through setPlayState. Older messages arrive
 * through appendData at the head of both lists, so the stored play position is shifted to keep
 * pointing at the same row.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.ComLiveInteractiveAudioBean;
import com.zenbefen.android.factory.bean.ComLiveInteractiveMessageBean;
import com.zenbefen.android.factory.compLiveInteractivestyle1.R;
import com.zenbefen.android.factory.service.AudioService;
import com.zenbefen.android.factory.ui.views.imageview.CircleImageView;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.DataConvertUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class LiveInteractiveChatTypeTwoAdapter extends DataListAdapter {
    private Context mContext;
    /**
     * Size shared by every image and video thumbnail, computed once in the constructor and also
     * passed to the image loader as the decode size.
     */
    private int imageWidth, imageHeight;
    private LinearLayout.LayoutParams imageLayout;
    /**
     * Owner-supplied handler that receives what codes 0, 1 and 2 from playAudio; this class only
     * posts to it.
     */
    private Handler record_handler;
    /**
     * Route prefix passed to Go2Util when opening the video player or the image viewer.
     */
    private String sign;
    /**
     * One play-state bean per row, index-aligned with items. It only grows in appendData, so every
     * reader checks its size first and treats a missing entry as not playing.
     */
    private ArrayList<ComLiveInteractiveAudioBean> states = new ArrayList<>();
    /**
     * Index of the row whose audio was tapped last, or -1 before any tap; playAudio uses it to
     * clear the earlier row when a different one starts.
     */
    private int play_position = -1;

    public LiveInteractiveChatTypeTwoAdapter(Context mContext, Handler record_handler, String sign) {
        this.mContext = mContext;
        this.sign = sign;
        this.record_handler = record_handler;
        // Worked example: with Variable.WIDTH 1080 the width is 518 (518.4 truncated). The height
        // divides by 4 before multiplying, giving 129 * 3 = 387, so the ratio is near 4:3 but can
        // lose up to three pixels.
        imageWidth = (int) (Variable.WIDTH * 0.48);
        imageHeight = imageWidth / 4 * 3;
        // A single LayoutParams object is shared by the four image and video views of every row.
        imageLayout = new LinearLayout.LayoutParams(imageWidth, imageHeight);
        imageLayout.setMargins(0, Util.toDip(5), 0, 0);
    }

    /**
     * Lets the handler's owner show a row's clip as stopped; position must lie within states, or
     * get throws IndexOutOfBoundsException.
     */
    public void setPlayState(int position) {
        states.get(position).setPlay_state(false);
        notifyDataSetChanged();
    }

    @Override
    public void appendData(ArrayList items) {
        // New items go in front, so the remembered row moves down by the batch size: play_position
        // 3 with 5 prepended messages becomes 8.
        play_position += items.size();
        this.items.addAll(0, items);
        // A matching block of not-playing state beans is inserted at index 0 so that states stays
        // aligned with items.
        ArrayList<ComLiveInteractiveAudioBean> datas = new ArrayList<ComLiveInteractiveAudioBean>();
        for (int i = 0, len = items.size(); i < len; i++) {
            ComLiveInteractiveAudioBean bean = new ComLiveInteractiveAudioBean();
            bean.setPlay_state(false);
            datas.add(bean);
        }
        states.addAll(0, datas);
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Views are looked up once per inflated row and cached in the holder. The sizes and
        // padding set here depend only on screen width, so recycled rows keep them unchanged.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.live_interacitve1_chat_message_list_item, null);
            holder.item_left_layout = (RelativeLayout) convertView.findViewById(R.id.item_left_layout);
            holder.item_left_header = (CircleImageView) convertView.findViewById(R.id.item_left_header);
            holder.item_left_content_layout = (LinearLayout) convertView.findViewById(R.id.item_left_content_layout);
            holder.item_left_name = (TextView) convertView.findViewById(R.id.item_left_name);
            holder.item_left_message = (TextView) convertView.findViewById(R.id.item_left_message);
            holder.item_left_audio_layout = (LinearLayout) convertView.findViewById(R.id.item_left_audio_layout);
            holder.item_left_audio_icon = (ImageView) convertView.findViewById(R.id.item_left_audio_icon);
            holder.item_left_audio_time = (TextView) convertView.findViewById(R.id.item_left_audio_time);
            holder.item_left_img = (ImageView) convertView.findViewById(R.id.item_left_img);
            holder.item_left_tag_icon=(ImageView) convertView.findViewById(R.id.item_left_tag_icon);
            holder.item_left_date = (TextView) convertView.findViewById(R.id.item_left_date);
            holder.item_left_video_layout = (RelativeLayout) convertView.findViewById(R.id.item_left_video_layout);
            holder.item_left_video_img = (ImageView) convertView.findViewById(R.id.item_left_video_img);
            holder.item_left_address = (TextView) convertView.findViewById(R.id.item_left_address);
            holder.item_right_layout = (RelativeLayout) convertView.findViewById(R.id.item_right_layout);
            holder.item_right_header = (CircleImageView) convertView.findViewById(R.id.item_right_header);
            holder.item_right_content_layout = (LinearLayout) convertView.findViewById(R.id.item_right_content_layout);
            holder.item_right_name = (TextView) convertView.findViewById(R.id.item_right_name);
            holder.item_right_message = (TextView) convertView.findViewById(R.id.item_right_message);
            holder.item_right_audio_layout = (LinearLayout) convertView.findViewById(R.id.item_right_audio_layout);
            holder.item_right_audio_icon = (ImageView) convertView.findViewById(R.id.item_right_audio_icon);
            holder.item_right_audio_time = (TextView) convertView.findViewById(R.id.item_right_audio_time);
            holder.item_right_img = (ImageView) convertView.findViewById(R.id.item_right_img);
            holder.item_right_tag_icon=(ImageView) convertView.findViewById(R.id.item_right_tag_icon);
            holder.item_right_date = (TextView) convertView.findViewById(R.id.item_right_date);
            holder.item_right_video_layout = (RelativeLayout) convertView.findViewById(R.id.item_right_video_layout);
            holder.item_right_video_img = (ImageView) convertView.findViewById(R.id.item_right_video_img);
            holder.item_right_address = (TextView) convertView.findViewById(R.id.item_right_address);
            holder.item_left_img.setLayoutParams(imageLayout);
            holder.item_right_img.setLayoutParams(imageLayout);
            holder.item_left_video_layout.setLayoutParams(imageLayout);
            holder.item_right_video_layout.setLayoutParams(imageLayout);
            // Padding of 30 percent of screen width on the opposite side narrows each bubble; at
            // width 1080 that is 324 pixels.
            holder.item_left_layout.setPadding(0, 0, (int) (Variable.WIDTH * 0.3), 0);
            holder.item_right_layout.setPadding((int) (Variable.WIDTH * 0.3), 0, 0, 0);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final ComLiveInteractiveMessageBean bean = (ComLiveInteractiveMessageBean) items.get(position);
        // Rows from the current user use the right-hand views with the stored user name and
        // avatar. Every branch below sets visibility both ways because a recycled row may still
        // show content from another message.
        if (bean.getSend_uid().equals(Variable.SETTING_USER_ID)) {
            Util.setVisibility(holder.item_left_layout, View.GONE);
            Util.setVisibility(holder.item_right_layout, View.VISIBLE);
            // playAudio reads the message back from this tag to get the clip URL.
            holder.item_right_audio_layout.setTag(bean);
            holder.item_right_name.setText(Variable.SETTING_USER_NAME);
            // send_time is taken as seconds and multiplied to milliseconds for getTime.
            holder.item_right_date.setText(getTime(ConvertUtils.toLong(bean.getSend_time()) * 1000));
            ImageLoaderUtil.loadingImgWithOutAnim(mContext, Variable.SETTING_USER_AVATAR, holder.item_right_header, R.drawable.live_chat_avatar, 100, 100);
            if (!TextUtils.isEmpty(bean.getTag_url())) {
                Util.setVisibility(holder.item_right_tag_icon, View.VISIBLE);
                ImageLoaderUtil.loadingImgWithOutAnim(mContext, bean.getTag_url(), holder.item_right_tag_icon, R.drawable.transparent_pic, Util.toDip(40), Util.toDip(23));
            } else {
                Util.setVisibility(holder.item_right_tag_icon, View.GONE);
            }
            if (!Util.isEmpty(bean.getLocation())) {
                holder.item_right_address.setText(bean.getLocation());
                Util.setVisibility(holder.item_right_address, View.VISIBLE);
            } else {
                Util.setVisibility(holder.item_right_address, View.GONE);
            }
            if (!Util.isEmpty(bean.getMessage())) {
                holder.item_right_message.setText(bean.getMessage());
                Util.setVisibility(holder.item_right_message, View.VISIBLE);
            } else {
                Util.setVisibility(holder.item_right_message, View.GONE);
            }
            if (Util.isEmpty(bean.getAudio_url())) {
                Util.setVisibility(holder.item_right_audio_layout, View.GONE);
            } else {
                Util.setVisibility(holder.item_right_audio_layout, View.VISIBLE);
                try {
                    // Duration is read as milliseconds and rounded to whole seconds with a
                    // trailing double-quote mark, e.g. 4600 gives 4.6, rounds to 5 and shows 5". A
                    // value that fails to parse is ignored, leaving whatever text the recycled
                    // view held.
                    holder.item_right_audio_time.setText((int) Math.round(Double.parseDouble(bean.getAudio_duration()) / 1000) + "\"");
                } catch (Exception e) {

                }
                ComLiveInteractiveAudioBean audioBean = null;
                // states may be shorter than items; setAudioLayout then gets null and draws the
                // off state.
                if (states.size() > position) {
                    audioBean = states.get(position);
                }
                setAudioLayout(holder.item_right_audio_layout, holder.item_right_audio_icon, audioBean);
                // The listener captures this row's position, and each bind replaces the previous
                // listener.
                holder.item_right_audio_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        playAudio(v, position);
                    }
                });
            }
            // Only the first image is shown, but tapping it opens the viewer with the whole list.
            if (bean.getImgs() != null && bean.getImgs().size() > 0) {
                Util.setVisibility(holder.item_right_img, View.VISIBLE);
                ImageLoaderUtil.loadingImgWithOutAnim(mContext, bean.getImgs().get(0), holder.item_right_img, imageWidth, imageHeight);
                holder.item_right_img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showImage(bean);
                    }
                });
            } else {
                Util.setVisibility(holder.item_right_img, View.GONE);
            }
            if (Util.isEmpty(bean.getVideo_url())) {
                Util.setVisibility(holder.item_right_video_layout, View.GONE);
            } else {
                Util.setVisibility(holder.item_right_video_layout, View.VISIBLE);
                // The thumbnail comes from video_pic_url, while the tap opens video_url.
                ImageLoaderUtil.loadingImgWithOutAnim(mContext, bean.getVideo_pic_url(), holder.item_right_video_img, imageWidth, imageHeight);
                holder.item_right_video_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        goPlayVideo(bean);
                    }
                });
            }
        } else {
            // Messages from others mirror the right-hand branch but take name and avatar from the
            // message itself.
            Util.setVisibility(holder.item_right_layout, View.GONE);
            Util.setVisibility(holder.item_left_layout, View.VISIBLE);
            holder.item_left_audio_layout.setTag(bean);
            holder.item_left_name.setText(bean.getSend_uname());
            holder.item_left_date.setText(getTime(ConvertUtils.toLong(bean.getSend_time()) * 1000));
            ImageLoaderUtil.loadingImgWithOutAnim(mContext, bean.getSend_uavatar(), holder.item_left_header, R.drawable.live_chat_avatar, 100, 100);
            if (!TextUtils.isEmpty(bean.getTag_url())) {
                Util.setVisibility(holder.item_left_tag_icon, View.VISIBLE);
                ImageLoaderUtil.loadingImgWithOutAnim(mContext, bean.getTag_url(), holder.item_left_tag_icon, R.drawable.transparent_pic, Util.toDip(40), Util.toDip(23));
            } else {
                Util.setVisibility(holder.item_left_tag_icon, View.GONE);
            }
            if (!Util.isEmpty(bean.getLocation())) {
                holder.item_left_address.setText(bean.getLocation());
                Util.setVisibility(holder.item_left_address, View.VISIBLE);
            } else {
                Util.setVisibility(holder.item_left_address, View.GONE);
            }
            if (!Util.isEmpty(bean.getMessage())) {
                holder.item_left_message.setText(bean.getMessage());
                Util.setVisibility(holder.item_left_message, View.VISIBLE);
            } else {
                Util.setVisibility(holder.item_left_message, View.GONE);
            }
            if (Util.isEmpty(bean.getAudio_url())) {
                Util.setVisibility(holder.item_left_audio_layout, View.GONE);
            } else {
                Util.setVisibility(holder.item_left_audio_layout, View.VISIBLE);
                try {
                    // Same rounding as the right-hand branch; parse failures again leave the old
                    // text.
                    holder.item_left_audio_time.setText((int) Math.round(Double.parseDouble(bean.getAudio_duration()) / 1000) + "\"");
                } catch (Exception e) {

                }
                ComLiveInteractiveAudioBean audioBean = null;
                if (states.size() > position) {
                    audioBean = states.get(position);
                }
                setAudioLayout(holder.item_left_audio_layout, holder.item_left_audio_icon, audioBean);
                holder.item_left_audio_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        playAudio(v, position);
                    }
                });
            }
            if (bean.getImgs() != null && bean.getImgs().size() > 0) {
                Util.setVisibility(holder.item_left_img, View.VISIBLE);
                ImageLoaderUtil.loadingImgWithOutAnim(mContext, bean.getImgs().get(0), holder.item_left_img, imageWidth, imageHeight);
                holder.item_left_img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showImage(bean);
                    }
                });
            } else {
                Util.setVisibility(holder.item_left_img, View.GONE);
            }
            if (Util.isEmpty(bean.getVideo_url())) {
                Util.setVisibility(holder.item_left_video_layout, View.GONE);
            } else {
                Util.setVisibility(holder.item_left_video_layout, View.VISIBLE);
                ImageLoaderUtil.loadingImgWithOutAnim(mContext, bean.getVideo_pic_url(), holder.item_left_video_img, imageWidth, imageHeight);
                holder.item_left_video_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        goPlayVideo(bean);
                    }
                });
            }
        }

        return convertView;
    }

    /**
     * Opens the video player route under the current sign, passing the clip address under the key
     * url.
     */
    private void goPlayVideo(ComLiveInteractiveMessageBean bean) {
        Bundle bundle = new Bundle();
        bundle.putString("url", bean.getVideo_url());
        Go2Util.goTo(mContext, Go2Util.join(sign, "VideoPlayer", null), "", "", bundle);
    }

    /**
     * Chooses the on drawables only when a state bean exists and is marked playing. Null falls
     * back to off, so rows without a state entry look idle.
     */
    private void setAudioLayout(LinearLayout audio_layout, ImageView icon, ComLiveInteractiveAudioBean bean) {
        if (bean != null && bean.isPlay_state()) {
            ThemeUtil.setBackground(mContext, audio_layout, R.drawable.live_interaction_button_message_recording_on);
            ThemeUtil.setImageResource(mContext, icon, R.drawable.live_interaction_icon_message_recording_on);
        } else {
            ThemeUtil.setBackground(mContext, audio_layout, R.drawable.live_interaction_button_message_recording_off);
            ThemeUtil.setImageResource(mContext, icon, R.drawable.live_interaction_icon_message_recording_off);
        }
    }

    private void showImage(ComLiveInteractiveMessageBean bean) {
        // Returns early for a null message or an empty image list, so the viewer never opens
        // without an image.
        if (bean == null || bean.getImgs().size() == 0) {
            return;
        }
        // The list is copied to a String array and sent as a Serializable under urls.
        String[] images = bean.getImgs().toArray(new String[bean.getImgs().size()]);
        Bundle bundle = new Bundle();
        bundle.putSerializable("urls", images);
        Go2Util.startDetailActivity(mContext, sign, "ImageViewer", null, bundle);
    }

    /**
     * Toggles the tapped row's state. A playing row is marked stopped, AudioService is started
     * with the extras below, and the handler gets an empty what 2. An idle row is marked playing.
     * If another row was tapped earlier, that row is cleared and what 0 is posted; otherwise what
     * 1 is posted. Both carry the clip URL in obj and the position in arg1.
     */
    private void playAudio(View view, int position) {
        // The message comes from the tag set in getView, not from items.
        ComLiveInteractiveMessageBean bean = (ComLiveInteractiveMessageBean) view.getTag();
        ComLiveInteractiveAudioBean audioBean = null;
        if (states.size() > position) {
            audioBean = states.get(position);
        }
        if (audioBean != null) {
            if (audioBean.isPlay_state()) {
                audioBean.setPlay_state(false);
                Intent intent = new Intent(mContext, AudioService.class);
                intent.putExtra("state", "playing");
                intent.putExtra("mode", "live");
                mContext.startService(intent);
                record_handler.sendEmptyMessage(2);
            } else {
                audioBean.setPlay_state(true);
                Intent intent = new Intent(mContext, AudioService.class);
                intent.putExtra("state", "pause");
                intent.putExtra("mode", "live");
                mContext.startService(intent);
                // Example: with play_position 2, a tap on row 5 clears row 2's state and posts
                // what 0. Tapping row 2 again after it stopped posts what 1.
                if (play_position != position && play_position > -1) {
                    states.get(play_position).setPlay_state(false);
                    Message message = new Message();
                    message.what = 0;
                    message.obj = bean.getAudio_url();
                    message.arg1 = position;
                    record_handler.sendMessage(message);
                } else {
                    Message message = new Message();
                    message.what = 1;
                    message.obj = bean.getAudio_url();
                    message.arg1 = position;
                    record_handler.sendMessage(message);
                }
            }
        }
        // Recorded even when no state bean exists; the refresh then redraws every row's icon from
        // states.
        play_position = position;
        notifyDataSetChanged();
    }

    /**
     * time is in milliseconds; 0 yields an empty label.
     */
    private String getTime(long time) {
        if (time == 0) {
            return "";
        }
        String time_stamp = DataConvertUtil.getDaysBetween(new Date(time));
        // When getDaysBetween returns the exact label compared here, the row shows only hour and
        // minute, e.g. 14:05; otherwise it shows year, month, day and time. Both formatters are
        // built anew on each call.
        if ("今天".equals(time_stamp)) {
            return new SimpleDateFormat("HH:mm", Locale.CHINA).format(new Date(time));
        } else {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(time));
        }
    }

    /**
     * Caches both the left and right view sets of one inflated row; getView toggles which side is
     * visible.
     */
    static class ViewHolder {
        RelativeLayout item_left_layout, item_right_layout, item_left_video_layout, item_right_video_layout;
        CircleImageView item_left_header, item_right_header;
        LinearLayout item_left_content_layout, item_left_audio_layout, item_right_content_layout, item_right_audio_layout;
        ImageView item_left_audio_icon, item_left_img, item_left_video_img, item_left_tag_icon, item_right_audio_icon, item_right_img, item_right_video_img, item_right_tag_icon;
        TextView item_left_name, item_left_date, item_left_message, item_left_audio_time, item_right_name, item_right_date, item_right_address,item_left_address, item_right_message, item_right_audio_time;
    }
}
