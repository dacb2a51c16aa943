/*
 * Renders one comment row in layout style 3 on a white background. It adds a circular avatar, an
 * address view from its layout, the like state, and a divider whose left edge moves with row
 * position. Common fields come from the base setData, and setSize gives the avatar a size relative
 * to the screen width.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.CommentBean;
import com.zenbefen.android.factory.bean.SupportBean;
import com.zenbefen.android.factory.compcomment.R;
import com.zenbefen.android.factory.ui.views.imageview.CircleImageView;
import com.zenbefen.android.factory.util.SupportUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;

import java.util.ArrayList;

public class CommentStyle3 extends CommentBaseView {

    public CommentStyle3(Context context) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.comment_item_style3, null);
        addView(view);
    }

    @Override
    public void initView() {
        super.initView();
        setBackgroundColor(Color.WHITE);
        commentAvatar = (CircleImageView) findViewById(R.id.comment_avatar);
        commentItemAddress = (TextView) findViewById(R.id.comment_item_address);
    }

    @Override
    public void setData(CommentBean commentBean, int commentNo, int size, int position, boolean hasBtn) {
        super.setData(commentBean, commentNo, size, position, hasBtn);

        // The avatar is resized on every bind from headSize, which setSize computes.
        commentAvatar.getLayoutParams().width = headSize;
        commentAvatar.getLayoutParams().height = headSize;
        if (!Util.isEmpty(commentBean.getAvatar())) {
            ImageLoaderUtil.loadingImg(mContext, commentBean.getAvatar(), commentAvatar, R.drawable.comment_user_default, headSize, headSize);
        } else {
            ThemeUtil.setImageResource(mContext, commentAvatar, R.drawable.comment_user_default);
        }

        // Only the like container is toggled here, rather than a whole bottom layout as in the
        // other styles.
        if (!showZan){
            Util.setVisibility(commentZanLl, View.GONE);
        }else {
            Util.setVisibility(commentZanLl, View.VISIBLE);
            ArrayList<SupportBean> spDate;
            // With no login token, support records are looked up under the anonymous id; otherwise
            // under the logged-in id. A non-empty list means already liked.
            if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
                spDate = SupportUtil.getUnLoginSupportDate(fdb, sign, commentBean.getId(), Variable.ANONYMITY_SETTING_USER_ID);
            } else {
                spDate = SupportUtil.getSupportDate(fdb, sign, commentBean.getId(), Variable.SETTING_USER_ID);
            }
            if (commentZanNum != null) {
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
                // The count shows "0" when the useful field is empty.
                String praiseNum = "0";
                if(!Util.isEmpty(commentBean.getUseful())) {
                    praiseNum = commentBean.getUseful();
                }
                commentZanNum.setText(praiseNum);
            }
        }
        RelativeLayout.LayoutParams relativeParams = (RelativeLayout.LayoutParams) commentBottomLine
                .getLayoutParams();
        // removeRule exists only from API 17. On older devices the previous ALIGN_LEFT rule is not
        // cleared first, and the addRule call below sets that same rule with a new anchor.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1){
            relativeParams.removeRule(RelativeLayout.ALIGN_LEFT);
        }
        // The last row (a single row, the last of size, or the last of commentNo) aligns the
        // divider with the avatar's left edge. Other rows align it with the name, leaving it
        // indented. For example, with commentNo 3, position 2 is aligned with the avatar.
        if (size ==1 || position == size - 1 || position == commentNo -1){
            relativeParams.addRule(RelativeLayout.ALIGN_LEFT, commentAvatar.getId());
        }else {
            relativeParams
                    .addRule(RelativeLayout.ALIGN_LEFT, commentItemName.getId());
        }
    }

    @Override
    public void setSize() {
        super.setSize();
        // The avatar edge is 10.67% of Variable.WIDTH truncated to int, e.g. 76 for a width of
        // 720.
        headSize = (int) (Variable.WIDTH * 0.1067);
    }

}
