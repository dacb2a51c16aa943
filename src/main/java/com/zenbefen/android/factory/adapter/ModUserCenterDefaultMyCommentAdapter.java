/*
 * Fills a ListView with the user's own comments, one row per MyCommentBean taken from the
 * inherited items list. getView reuses rows through a ViewHolder kept in the view tag. It then
 * fills in the name, the formatted publish time, the avatar, the earlier comment being answered,
 * the user's own text and the title of the original article. Each optional part is hidden when its
 * text is empty. Tapping the article title opens that content through Go2Util, with parameters
 * chosen by the bean's mod_uniqueid.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.MyCommentBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.ui.views.imageview.CircleImageView;
import com.zenbefen.android.factory.usercenter.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.DataConvertUtil;

import java.util.HashMap;
import java.util.Map;

public class ModUserCenterDefaultMyCommentAdapter extends DataListAdapter {

    private Context mContext;
    private String sign;
    /**
     * Read once in the constructor from the configuration key attrs/featuresGeneralColor, with
     * black as the fallback, and applied to the name and comment text when a row is first built.
     */
    private int textColor;

    public ModUserCenterDefaultMyCommentAdapter(Context mContext, String sign) {
        this.mContext = mContext;
        this.sign = sign;
        textColor = ConfigureUtils.getMultiColor(ConfigureUtils.config_map,
                           "attrs/featuresGeneralColor", "#000000");
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated and its child views are looked up only when there is nothing to
        // recycle. Styling that never changes per item, such as background, divider visibility and
        // text colour, is also set only here.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.usercenter0_mycomment_item, null);
            holder.mycomment_item_root_ll = (LinearLayout) convertView.findViewById(R.id.mycomment_root_ll);
            holder.mycomment_item_bottom_line = convertView.findViewById(R.id.mycomment_bottom_line);
            holder.mycomment_item_root_ll.setBackgroundResource(R.drawable.list_item_selected_bg);
            holder.mycomment_item_bottom_line.setVisibility(View.VISIBLE);
            holder.mycomment_avatar = (CircleImageView) convertView.findViewById(R.id.mycomment_avatar);
            holder.mycomment_item_name = (TextView) convertView.findViewById(R.id.mycomment_item_name);
            holder.mycomment_item_time = (TextView) convertView.findViewById(R.id.mycomment_item_time);
            holder.mycomment_item_pre = (TextView) convertView.findViewById(R.id.mycomment_item_pre);
            holder.mycomment_item_mycomment = (TextView) convertView.findViewById(R.id.mycomment_item_mycomment);
            holder.mycomment_item_orcontant = (TextView) convertView.findViewById(R.id.mycomment_item_orcontant);

            holder.mycomment_item_mycomment.setTextColor(textColor);
            holder.mycomment_item_name.setTextColor(textColor);


            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The cast assumes every entry in items is a MyCommentBean; a null entry skips all of the
        // binding below.
        final MyCommentBean bean =(MyCommentBean) items.get(position);

        if (bean != null) {
            holder.mycomment_item_name.setText(bean.getUsername());

            holder.mycomment_item_time.setText(DataConvertUtil.getRefrshTime(DataConvertUtil.timestampToLong(bean.getPub_time()), "yyyy-MM-dd HH:mm"));

            double pre = 0.1067;
            // The avatar is requested as a square whose side is 10.67% of Variable.WIDTH. For a
            // width of 1080 that is 1080 × 0.1067 = 115.236, which is truncated to 115.
            int Width = (int) (Variable.WIDTH * pre);

            // Without member info or avatar the image is reset to the default avatar, so a recycled
            // row does not keep the previous row's avatar.
            if(bean.getMember_info() != null && bean.getMember_info().getAvatar() != null){
                ImageLoaderUtil.loadingImg(mContext,bean.getMember_info().getAvatar().getUrl(), holder.mycomment_avatar, R.drawable.user_icon_info_avatar_default, Width, Width);
            } else {
                holder.mycomment_avatar.setImageResource(R.drawable.user_icon_info_avatar_default);
            }

            // The quoted earlier comment appears only when ori_content has text, and its author
            // name is added in bold by setPreCommentText.
            if (TextUtils.isEmpty(bean.getOri_content())) {
                holder.mycomment_item_pre.setVisibility(View.GONE);
            } else {
                holder.mycomment_item_pre.setVisibility(View.VISIBLE);
                setPreCommentText(holder.mycomment_item_pre, bean.getOri_username(), bean.getOri_content());
            }

            if (TextUtils.isEmpty(bean.getContent())) {
                holder.mycomment_item_mycomment.setVisibility(View.GONE);
            } else {
                holder.mycomment_item_mycomment.setVisibility(View.VISIBLE);
                holder.mycomment_item_mycomment.setText(bean.getContent());
            }

            if (TextUtils.isEmpty(bean.getContent_title())) {
                holder.mycomment_item_orcontant.setVisibility(View.GONE);
            } else {
                holder.mycomment_item_orcontant.setVisibility(View.VISIBLE);
                // The label is placed before the title to mark it as the original article the
                // comment belongs to.
                holder.mycomment_item_orcontant.setText("原文：" + bean.getContent_title());

                holder.mycomment_item_orcontant.setOnClickListener(new OnClickEffectiveListener() {
                    @Override
                    public void onClickEffective(View v) {
                        if (bean == null) {
                            return;
                        }

                        // Without mod_uniqueid there is no module to open, so the tap does
                        // nothing.
                        if (bean.getMod_uniqueid() == null) {
                            return;
                        }

                        Map<String, String> map = new HashMap<>();

                        // For vod, news and tuji the target is opened by the comment's cmid
                        // together with the module id and the audio flag. Every other module is
                        // opened by contentid alone. In both cases the result of Go2Util.join is
                        // handed to Go2Util.goTo.
                        if (TextUtils.equals("vod", bean.getMod_uniqueid()) || TextUtils.equals("news", bean.getMod_uniqueid()) || TextUtils.equals("tuji", bean.getMod_uniqueid())) {
                            map.put("id", bean.getCmid());
                            map.put("mod_uniqueid", bean.getMod_uniqueid());
                            map.put("is_audio", bean.isAudio());
                            Go2Util.goTo(mContext, Go2Util.join(bean.getMod_uniqueid(), "", map), "", "", null);
                        } else {
                            map.put("id", bean.getContentid());
                            Go2Util.goTo(mContext, Go2Util.join(bean.getMod_uniqueid(), "", map), "", "", null);

                        }
                    }
                });

            }
        }

        return convertView;
    }

    /**
     * 设置前文评论字体加粗，点击事件
     */
    private void setPreCommentText(TextView contentTv, String userName, String comment) {
        // With no user name the text is the comment alone, because the ternary yields an empty
        // prefix in this branch, and no bold span is applied.
        if (Util.isEmpty(userName)) {
            contentTv.setText((Util.isEmpty(userName) ? "" : (userName + ":")) + comment);
            return;
        }
        SpannableString spanStr = new SpannableString(userName + ":" + comment);
        StyleSpan stylespan = new StyleSpan(Typeface.BOLD);
        // The bold span covers the name plus the colon. For the name abc the text is abc:comment
        // and the span runs from 0 to 4, so only abc: is bold. SPAN_INCLUSIVE_EXCLUSIVE means text
        // inserted at the start joins the span and text at the end does not.
        spanStr.setSpan(stylespan, 0, Util.isEmpty(userName) ? 0 : (userName.length() + 1), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        contentTv.setText(spanStr);
        // LinkMovementMethod makes the TextView pass taps on to any clickable spans in its text.
        contentTv.setMovementMethod(LinkMovementMethod.getInstance());
    }


    /**
     * Caches the row's child views so getView does not repeat findViewById on recycled rows.
     */
    class ViewHolder {
        LinearLayout mycomment_item_root_ll;
        View mycomment_item_bottom_line;
        CircleImageView mycomment_avatar;
        TextView mycomment_item_name;
        TextView mycomment_item_time;
        TextView mycomment_item_mycomment;
        TextView mycomment_item_pre;
        TextView mycomment_item_orcontant;


    }

}
