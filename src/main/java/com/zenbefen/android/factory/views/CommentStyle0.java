/*
 * Renders one comment row in layout style 0. Unlike the other styles, its setData fills in the
 * name, time, content and floor itself and does not delegate to the base view. initView binds the
 * header image and the container from the inflated layout. setSize and setItemIcons supply the
 * avatar size and the like-icon drawables that setData reads later. setData sets the texts,
 * switches between plain and reply-quote content, picks the like icon from the locally stored
 * support records and hides the divider under the last row.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.zenbefen.android.factory.bean.CommentBean;
import com.zenbefen.android.factory.bean.SupportBean;
import com.zenbefen.android.factory.compcomment.R;
import com.zenbefen.android.factory.util.SupportUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.DataConvertUtil;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;

public class CommentStyle0 extends CommentBaseView {

    public CommentStyle0(Context context) {
        super(context);
        // The layout is inflated without a parent and then added as a child, so the findViewById
        // calls in initView search this inflated tree.
        View view = LayoutInflater.from(context).inflate(R.layout.comment_item_style0, null);
        addView(view);
    }
    public void initView() {
        super.initView();
        comment0Rl = (RelativeLayout) findViewById(R.id.comment0_rl);
        comment0Header = (RoundedImageView) findViewById(R.id.comment0_header);
    }

    public void setData(CommentBean commentBean, int commentNo, int size, int position, boolean hasBtn) {
        // The nickname is used when present; the user name is the fallback when the nickname is
        // empty.
        if (!Util.isEmpty(commentBean.getNickName())) {
            Util.setText(commentItemName, commentBean.getNickName());
        } else {
            Util.setText(commentItemName, commentBean.getUserName());
        }

        // The time stays empty when there is no publish time, so a reused row never keeps the
        // previous comment's time.
        String displayTime = "";
        if (!Util.isEmpty(commentBean.getPubTime())) {
            // pubTime holds seconds, and appending "000" turns it into milliseconds before
            // parsing, e.g. "1500000000" becomes 1500000000000. A non-numeric value makes
            // Long.parseLong throw NumberFormatException.
            displayTime = DataConvertUtil.getRefrshTime(Long.parseLong(commentBean.getPubTime()
                    + "000"), "yyyy-MM-dd HH:mm");
        }
        Util.setText(commentItemTime, displayTime);

        // The reply form needs both the quoted content and its author; if either is empty, the row
        // falls back to plain content.
        if (!Util.isEmpty(commentBean.getOri_content()) && !Util.isEmpty(commentBean.getOri_username())) {
            // The current content follows a two-colour "回复 author:" prefix. A null or empty
            // content becomes an empty string, so "null" is never shown.
            String s_content = "<html><font color='#333333'>回复</font><font color='#697d9f'>"
                    + commentBean.getOri_username() + "</font><font color='#333333'>:"+(TextUtils.isEmpty(commentBean.getContent())?"":commentBean.getContent())+"</font></html>";
            commentItemContent.setText(Html.fromHtml(s_content));
            // The quoted comment is shown in its own block: the author in the link colour, then
            // the quoted content in grey.
            String c_content = "<html><font color='#697d9f'>" + commentBean.getOri_username()
                    + "</font><font color='#7b7c7f'>:" + commentBean.getOri_content() + "</font></html>";
            commentItemPreContent.setText(Html.fromHtml(c_content));
            Util.setVisibility(commentItemPreLl, View.VISIBLE);
            Util.setVisibility(commentItemPreArrow, View.VISIBLE);
        } else {
            Util.setText(commentItemContent, Util.isEmpty(commentBean.getContent())?"":commentBean.getContent());
            Util.setVisibility(commentItemPreLl, View.GONE);
            Util.setVisibility(commentItemPreArrow, View.GONE);
        }
        if (comment_item_floor != null) {
            // The floor number is shown with the 楼 suffix appended, and only when the layout has
            // this view.
            comment_item_floor.setText(commentBean.getFloor() + "楼");
        }
        if (comment0Header != null) {
            // Width and height are both set to headSize, so setSize must have run before setData.
            comment0Header.getLayoutParams().width = headSize;
            comment0Header.getLayoutParams().height = headSize;
            if (!Util.isEmpty(commentBean.getAvatar())) {
                ImageLoaderUtil.loadingImg(mContext, commentBean.getAvatar(), comment0Header, R.drawable.comment_item_style4_default_header, headSize, headSize);
            } else {
                ThemeUtil.setImageResource(mContext, comment0Header, R.drawable.comment_item_style4_default_header);
            }
        }
        // This runs after the reply branch, so whenever quoted content exists the arrow ends
        // hidden, even though that branch made it visible.
        if (!Util.isEmpty(commentBean.getOri_content())) {
            Util.setVisibility(commentItemPreArrow, View.GONE);
        }

        if (!showZan){
            Util.setVisibility(commentBottomLayout, View.GONE);
        }else {
            Util.setVisibility(commentBottomLayout, View.VISIBLE);
            Util.setVisibility(commentZanLl, View.VISIBLE);
            Util.setVisibility(commentZanImg, View.VISIBLE);
            Util.setVisibility(commentZanNum, View.VISIBLE);
            ArrayList<SupportBean> spDate;
            // Without a login token, support records are looked up under the anonymous user id;
            // otherwise they are looked up under the logged-in id. A non-empty result means this
            // user has already liked the comment.
            if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
                spDate = SupportUtil.getUnLoginSupportDate(fdb, sign, commentBean.getId(), Variable.ANONYMITY_SETTING_USER_ID);
            } else {
                spDate = SupportUtil.getSupportDate(fdb, sign, commentBean.getId(), Variable.SETTING_USER_ID);
            }
            if (commentZanNum != null) {
                if (spDate != null && spDate.size() > 0) {
                    // A liked row is disabled but still clickable, and it switches to the pressed
                    // icon and the pressed count colour.
                    commentZanLl.setEnabled(false);
                    commentZanLl.setClickable(true);
                    ThemeUtil.setImageResource(mContext, commentZanImg, zan_pressed );
                    commentZanNum.setTextColor(zanNumPressColor);
                } else {
                    commentZanLl.setEnabled(true);
                    commentZanLl.setClickable(true);
                    ThemeUtil.setImageResource(mContext, commentZanImg, zan_common);
                    commentZanNum.setTextColor(zanNumColor);
                }
                // The count falls back to "0" when the useful field is empty.
                String praiseNum = "0";
                if(!Util.isEmpty(commentBean.getUseful())) {
                    praiseNum = commentBean.getUseful();
                }
                Util.setText(commentZanNum, praiseNum);
            }
        }

        // The divider is hidden under a single row and under the last row. For example, with size
        // 3, positions 0 and 1 show it and position 2 hides it. A position outside 0..size-1 keeps
        // the previous visibility.
        if (size ==1){
            commentBottomLine.setVisibility(View.INVISIBLE);
        }else {
            if (position == 0){
                commentBottomLine.setVisibility(View.VISIBLE);
            }
            if (position > 0 && position < size - 1) {
                commentBottomLine.setVisibility(View.VISIBLE);
            }
            if (position == size - 1) {
                commentBottomLine.setVisibility(View.INVISIBLE);
            }
        }
        Util.setVisibility(commentItemLayout, View.VISIBLE);
        // The title view is only ever hidden here; passing true leaves its current visibility
        // unchanged.
        if (!hasBtn){
            Util.setVisibility(commentTitleView, View.GONE);
        }
    }

    @Override
    public void setSize() {
        super.setSize();
        // The avatar edge is a fixed 30dp converted to pixels, and setData uses it for both the
        // header width and height.
        headSize = Util.dip2px(30);
    }

    public void setItemIcons() {
        super.setItemIcons();
        // setData applies these drawables for the liked and not-liked states.
        zan_pressed = R.drawable.comment_base_like_active_style0;
        zan_common = R.drawable.comment_base_like_style0;
    }
}
