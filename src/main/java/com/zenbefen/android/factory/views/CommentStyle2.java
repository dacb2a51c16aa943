/*
 * Renders one comment row in layout style 2, drawing consecutive rows as pieces of one rounded
 * card. Each row gets a single, top, middle or bottom background, chosen by position, in a day or
 * night variant. setData runs the base setData first, then adds the header image, the like state
 * and the card piece with its margins. initView reads a configured like-count colour that
 * setZanNumColor later copies into zanNumPressColor, and setItemIcons swaps in the style 2 like
 * drawables.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.zenbefen.android.factory.bean.CommentBean;
import com.zenbefen.android.factory.bean.SupportBean;
import com.zenbefen.android.factory.compcomment.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.SupportUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ViewBackGroundUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;

public class CommentStyle2 extends CommentBaseView {
    /**
     * Filled from configuration in initView and copied into zanNumPressColor by setZanNumColor.
     */
    private int mZanNumPressColor;//点赞数颜色

    public CommentStyle2(Context context) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.comment_item_style2, null);
        addView(view);
    }


    @Override
    public void initView() {
        // Read before super.initView(), so the field already holds the configured colour before
        // any base setup runs.
        mZanNumPressColor = ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/zanNumPressColor", "FF0000");
        super.initView();
        comment2Rl = (RelativeLayout) findViewById(R.id.comment2_rl);
        comment2Header = (RoundedImageView) findViewById(R.id.comment2_header);
        // The quoted-comment block gets a drawn shape as its background, replacing the layout's
        // own background.
        commentItemPreLl.setBackgroundDrawable(ViewBackGroundUtil.myCustomShape(4, 0xFFF2F1F6, 0, 0xFFF2F1F6));

    }

    @Override
    public void setData(CommentBean commentBean, int commentNo, int size, int position, boolean hasBtn) {
        super.setData(commentBean, commentNo, size, position, hasBtn);
        if (comment2Header != null) {
            comment2Header.getLayoutParams().width = headSize;
            comment2Header.getLayoutParams().height = headSize;
            if (!Util.isEmpty(commentBean.getAvatar())) {
                ImageLoaderUtil.loadingImg(mContext, commentBean.getAvatar(), comment2Header, R.drawable.comment_item_style2_default_header, headSize, headSize);
            } else {
                ThemeUtil.setImageResource(mContext, comment2Header, R.drawable.comment_item_style2_default_header);
            }
        }

        // The arrow is hidden whenever quoted content exists; this runs after the base setData.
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
            // Liked state comes from the local support records: under the anonymous id when there
            // is no token, otherwise under the logged-in id.
            if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
                spDate = SupportUtil.getUnLoginSupportDate(fdb, sign, commentBean.getId(), Variable.ANONYMITY_SETTING_USER_ID);
            } else {
                spDate = SupportUtil.getSupportDate(fdb, sign, commentBean.getId(), Variable.SETTING_USER_ID);
            }
            if (commentZanNum != null) {
                // A non-empty record list means already liked, so the row is disabled and shows
                // the pressed icon with the configured pressed colour.
                if (spDate != null && spDate.size() > 0) {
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
                String praiseNum = "0";
                if(!Util.isEmpty(commentBean.getUseful())) {
                    praiseNum = commentBean.getUseful();
                }
                Util.setText(commentZanNum, praiseNum);
            }
        }
        // The card container's layout params are edited in place. Each branch below sets all four
        // margins, so a reused row does not keep an earlier row's margins.
        RelativeLayout.LayoutParams relativeParams = (RelativeLayout.LayoutParams) comment2Rl
                .getLayoutParams();
        // A single row gets the whole-card background, no divider, and a bottom margin that closes
        // the card.
        if (size ==1){
            commentBottomLine.setVisibility(View.INVISIBLE);
            relativeParams.setMargins(Util.toDip(10),0, Util.toDip(10), Util.toDip(10));
            if (isNight) {
                comment2Rl.setBackgroundDrawable(ThemeUtil.getDrawable(R.drawable.mxu_jichu_sytle2_bg_night));
            } else {
                comment2Rl.setBackgroundDrawable(ThemeUtil.getDrawable(R.drawable.mxu_jichu_sytle2_bg));
            }

        }else {
            // These checks are not exclusive, so a later match overrides an earlier one. With size
            // 4 and commentNo 4, position 0 gets the top piece, 1 and 2 get the middle piece, and
            // 3 gets the bottom piece. With commentNo 1, position 0 ends as the bottom piece
            // because the last check also matches.
            if (position == 0){
                commentBottomLine.setVisibility(View.VISIBLE);
                relativeParams.setMargins(Util.toDip(10),0, Util.toDip(10), 0);
                if (isNight) {
                    comment2Rl.setBackgroundDrawable(ThemeUtil.getDrawable(R.drawable.mxu_jichu_sytle2_bg_top_night));
                } else {
                    comment2Rl.setBackgroundDrawable(ThemeUtil.getDrawable(R.drawable.mxu_jichu_sytle2_bg_top));
                }

            }
            if (position > 0 && position < size - 1) {
                commentBottomLine.setVisibility(View.VISIBLE);
                relativeParams.setMargins(Util.toDip(10),0, Util.toDip(10), 0);
                if (isNight) {
                    comment2Rl.setBackgroundDrawable(ThemeUtil.getDrawable(R.drawable.mxu_jichu_sytle2_bg_common_night));
                } else {
                    comment2Rl.setBackgroundDrawable(ThemeUtil.getDrawable(R.drawable.mxu_jichu_sytle2_bg_common));
                }
            }
            // The last row is the last of the shown count commentNo or the last of size. It closes
            // the card with the bottom piece, a hidden divider and a bottom margin.
            if (position == commentNo -1|| position == size -1) {
                commentBottomLine.setVisibility(View.INVISIBLE);
                relativeParams.setMargins(Util.toDip(10),0, Util.toDip(10), Util.toDip(10));
                if (isNight) {
                    comment2Rl.setBackgroundDrawable(ThemeUtil.getDrawable(R.drawable.mxu_jichu_sytle2_bg_bottom_night));
                } else {
                    comment2Rl.setBackgroundDrawable(ThemeUtil.getDrawable(R.drawable.mxu_jichu_sytle2_bg_bottom));
                }
            }
        }
    }

    @Override
    public void setSize() {
        super.setSize();
        // The avatar edge is 10.67% of Variable.WIDTH truncated to int, e.g. 115 for a width of
        // 1080.
        headSize = (int) (Variable.WIDTH * 0.1067);

    }

    @Override
    public void setItemIcons() {
        super.setItemIcons();
        // These style 2 drawables are the ones setData applies for the liked and not-liked states.
        zan_pressed = R.drawable.comment_base_like_active_style2;
        zan_common = R.drawable.comment_base_like_style2;
    }

    @Override
    public void setZanNumColor() {
        super.setZanNumColor();
        // The base pressed colour is replaced by the configured colour read in initView.
        zanNumPressColor = mZanNumPressColor;

    }

}
