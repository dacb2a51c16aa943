/*
 * Shows one video entry in a mixed list: two inflated layouts (the item and a divider), an image
 * area at half its width in height, a play count, a duration badge, a share button and a comment
 * icon. The view fields are looked up in initView, so initView has to run before setData or
 * resetView use them. Image clicks take one of two paths. When the entry has a video URL, a
 * ListVideoBean is stored as the image's tag, the caller's listener runs and a click stats report
 * is sent. Otherwise the click falls back to setListener. The static getTimeByLong turns a
 * millisecond duration into a clock string for the badge.
 */
package com.zenbefen.android.factory.views.mixlist;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.zenbefen.android.factory.bean.ItemBaseBean;
import com.zenbefen.android.factory.bean.ListVideoBean;
import com.zenbefen.android.factory.modmixlist.R;
import com.zenbefen.android.factory.util.ColorUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.credit.CCMemberCreditUtil;
import com.zenbefen.android.factory.util.statistics.NewsReportDataUtil;
import com.zenbefen.android.factory.util.ui.ShapeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.BaseItemView;
import com.zenbefen.android.factory.views.ListViewHolder;
import com.zenbefen.android.statistics.HGLNewsReport;
import com.zenbefen.android.statistics.bean.StatsEventType;
import com.zenbefen.android.util.ConvertUtils;

import net.tsz.afinal.db.FinalDb;

@SuppressWarnings("deprecation")
public class ItemView41 extends BaseItemView {
    private String hgOutlinkvod = "vod/VideoDetail";
    private String hgOutlinknews = "news/NewsDetail";
    private String hgOutlinktuji = "tuji/PhotosDetail";
    private TextView tv_duration;
    private RelativeLayout rl_image_layout;
    private ImageView iv_share;
    private ImageView image_bg;

    protected boolean isReaded() {
        return false;
    }

    public ItemView41(Context context) {
        super(context);
        init();
    }

    @SuppressLint("InflateParams")
    private void init() {
        addView(LayoutInflater.from(context).inflate(R.layout.view_41, null));
        addView(LayoutInflater.from(context).inflate(R.layout.h_line_e0, null));
        // Comment mode 1 is the mode that setData and resetView check before showing the comment
        // count as a bare icon.
        placeIndexpic = R.drawable.default_logo_loading_400;
        cornerPicLocationInt = 3;
        commentNumDisplayMode = 1;


        default_sideDistance = 0;
        default_topDistance = 0;
    }

    public static ItemView41 getInstance(Context context) {
        return new ItemView41(context);
    }

    @Override
    public void initView(final ListViewHolder holder, View view, FinalDb fdb) {
        super.initView(holder, view, fdb);
        iv_share = (ImageView) view.findViewById(R.id.iv_share);
        tv_duration = (TextView) view.findViewById(R.id.tv_duration);
        rl_image_layout = (RelativeLayout) view.findViewById(R.id.rl_image_layout);
        image_bg = (ImageView) view.findViewById(R.id.image_bg);

    }

    @Override
    public void setImageSize() {
        super.setImageSize();
        // The image fills the row width minus the outer and inner side gaps on both sides. For
        // example, a WIDTH of 1080 with gaps of 15 and 0 gives 1050, so the height is 525.
        index_pic_width = Variable.WIDTH - (outSideDistance + sideDistance) * 2;
        index_pic_height = index_pic_width / 2;
    }

    @Override
    public void setData(final ListViewHolder holder, final ItemBaseBean data) {
        super.setData(holder, data);

        //设置播放量
        String click_num = data.getClick_num();
        // An empty count leaves the text view unchanged, and on a reused row that can be the
        // previous entry's text.
        if (!TextUtils.isEmpty(click_num)) {
            holder.click_num_tv.setText(click_num + "看过");
        }
        holder.click_tv.setVisibility(View.GONE);

        //设置时长
        String time = "";
        // A preformatted duration wins. Otherwise the raw duration is read as milliseconds. If it
        // is not a number, the exception is caught and time stays empty, which hides the badge.
        if (!Util.isEmpty(data.getFormat_duration())) {
            time = data.getFormat_duration();
        } else if (!Util.isEmpty(data.getDuration())) {
            try {
                time = getTimeByLong(Long.parseLong(data.getDuration()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (!Util.isEmpty(time)) {
            tv_duration.setText(time);
            tv_duration.setVisibility(View.VISIBLE);
            // The badge gets a black shape with an 8dp corner value on each bind.
            tv_duration.setBackgroundDrawable(ShapeUtil.getDrawable(Util.toDip(8f), ColorUtil.getColor("#000000")));
        } else {
            // The badge is hidden and made visible again when a later item has a duration.
            tv_duration.setVisibility(View.GONE);
        }


        iv_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The share target uses the module's "ename" config value, or an empty string when
                // it is absent.
                Go2Util.goShareActivity(context, ConfigureUtils.getMultiValue(module_data, "ename", ""), getShareBundle(data, "", false), null);
            }
        });
        // With no comments (an empty count or "0"), the comment view is still shown, because
        // resetView turns it into a 13dp icon with no text.
        if (commentNumDisplayMode == 1 && (TextUtils.isEmpty(itemBaseBean.getComment_num()) || TextUtils.equals("0", itemBaseBean.getComment_num()))) {
            setViewVisibility(holder.comment_tv, View.VISIBLE);

        }
    }

    @Override
    protected void setVideoType(ListViewHolder holder) {
        String mod_type = itemBaseBean.getModule_id();
        // The play overlay appears only when the module id is exactly "vod". A null or different
        // id hides it.
        if (!TextUtils.isEmpty(mod_type) && mod_type.equals("vod")) {
            setViewVisibility(holder.play_img, View.VISIBLE);
        } else {
            setViewVisibility(holder.play_img, View.GONE);
        }
    }

    @Override
    protected void itemGoto(ItemBaseBean itemBaseBean) {
        super.itemGoto(itemBaseBean);
        // Base navigation runs first, and then the "watch_vod" credit action is recorded with no
        // extra data.
        CCMemberCreditUtil.creditOpration("watch_vod", null);
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void resetView(ListViewHolder holder, BaseItemView bisv) {
        super.resetView(holder, bisv);
        // The image container takes the size computed in setImageSize.
        rl_image_layout.getLayoutParams().width = index_pic_width;
        rl_image_layout.getLayoutParams().height = index_pic_height;
        // A rounded overlay in black at 0x66 alpha is drawn only when a corner radius is set. With
        // a radius of zero, image_bg is left as it was.
        if (indexPicRadian != 0) {
            image_bg.setImageDrawable(ShapeUtil.getDrawable(indexPicRadian, 0x66000000));
        }
        if (holder.comment_tv != null && commentNumDisplayMode == 1) {
            holder.comment_tv.setText("");
            holder.comment_tv.setBackgroundResource(com.zenbefen.android.factory.compbase.R.drawable.mix1_icon_41_comment);
            LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) holder.comment_tv.getLayoutParams();
            if (param != null) {
                param.width = Util.toDip(13f);
                param.height = Util.toDip(13f);
                holder.comment_tv.setLayoutParams(param);
            }
        }
    }


    @Override
    public void setVideoListener(final ListViewHolder holder, final OnClickListener listener, final int position) {

        // Builds the playback description that the caller's listener can read back from the
        // image's tag.
        if (holder.index_img != null && !TextUtils.isEmpty(itemBaseBean.getVideo())) {
            ListVideoBean videoBean = new ListVideoBean();
            videoBean.setUrl(itemBaseBean.getVideo());
            videoBean.setPosition(position);
            videoBean.setColumnName(itemBaseBean.getColumn_name());
            videoBean.setTitle(itemBaseBean.getTitle());
            videoBean.setVideoId(itemBaseBean.getId());
            videoBean.setId(itemBaseBean.getId());
            // is_svideo takes precedence over aspect. With aspect "9:16", 9 < 16 marks the video
            // vertical, while "16:9" gives false. Non-numeric parts, or fewer than two parts,
            // leave the orientation unset.
            if (!TextUtils.isEmpty(itemBaseBean.getIs_svideo())) {
                videoBean.setIsVertical(ConvertUtils.toBoolean(itemBaseBean.getIs_svideo()));
            } else if (!TextUtils.isEmpty(itemBaseBean.getAspect())) {
                final String[] r = itemBaseBean.getAspect().split(":");
                if (r != null && r.length >= 2) {
                    if (Util.isNumeric(r[0]) && Util.isNumeric(r[1])) {
                        videoBean.setIsVertical(ConvertUtils.toInt(r[0]) < ConvertUtils.toInt(r[1]) ? true : false);
                    }

                }
            }

            holder.index_img.setTag(videoBean);
            holder.index_img.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClick(holder.index_img);
                    }
                    //添加stats上报
                    HGLNewsReport.sendNewsReportWithDict(NewsReportDataUtil.getContentDataParams(context, itemBaseBean, String.valueOf(StatsEventType.click)));
                }
            });
        } else {
            holder.index_img.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without a video URL, a click is handled by setListener instead of the
                    // playback path.
                    setListener(holder);
                }
            });
        }
    }
    @SuppressLint("DefaultLocale")
    public static String getTimeByLong(long millisecond) {
        // Sub-second parts are truncated by integer division before splitting. For example,
        // 3725000 ms gives 3725 s, which is 62 min 5 s and then 1 h 2 min, so the result is
        // "01:02:05".
        int hour = 0, minute = 0, second = (int) (millisecond / 1000);
        if (60 <= second) {
            minute = second / 60;
            second = second - minute * 60;
        }
        if (60 <= minute) {
            hour = minute / 60;
            minute = minute - hour * 60;
        }
        // A negative input skips both carries and is clamped here, so -5000 ms comes out as
        // "00:00".
        if (second < 0) second = 0;
        StringBuilder sb = new StringBuilder();
        // The hour field appears only when there is at least one hour, so 65000 ms gives "01:05".
        // Hours of 100 or more are printed in full.
        if (hour > 0) {
            if (hour < 10) {
                sb.append("0").append(hour).append(":");
            } else {
                sb.append(hour).append(":");
            }
        }
        if (minute < 10) {
            sb.append("0").append(minute).append(":");
        } else {
            sb.append(minute).append(":");
        }
        if (second < 10) {
            sb.append("0").append(second);
        } else {
            sb.append(second);
        }
        return sb.toString();
    }

    @Override
    public void changeTextColorOfListener(TextView textView, int position) {

    }


}
