/*
 * Renders one comment row in layout style 1 on top of the base view's setData. It adds a circular
 * avatar, a delete button for the user's own comments, the like state, and divider and padding
 * rules based on row position. The optional constructor colour becomes the row background in
 * initView, with white used when none was given. setListener wires the delete button to
 * deleteComment, which calls the comment-delete endpoint and, on success, posts a refresh event
 * under this view's sign. setSize sizes the avatar as a fraction of Variable.WIDTH.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zenbefen.android.factory.bean.CommentBean;
import com.zenbefen.android.factory.bean.SupportBean;
import com.zenbefen.android.factory.compcomment.R;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.ui.views.imageview.CircleImageView;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.SupportUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;

import java.util.ArrayList;

import org.json.JSONArray;

public class CommentStyle1 extends CommentBaseView {
    /**
     * The background colour passed to the constructor; -1 means none was given, and initView then
     * falls back to white.
     */
    private int bg = -1;

    public CommentStyle1(Context context) {
        super(context);

        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(
                R.layout.comment_item_style1, null);

        addView(view);
    }

    /**
     * Behaves like the one-argument constructor but records the background colour for initView.
     */
    public CommentStyle1(Context context, int bg) {
        super(context);
        this.bg = bg;
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(
                R.layout.comment_item_style1, null);

        addView(view);
    }

    @Override
    public void initView() {
        super.initView();
        if (bg == -1){
            setBackgroundColor(Color.WHITE);
        }else {
            setBackgroundColor(bg);
        }
        comment_item1_main_rl = (RelativeLayout) findViewById(R.id.comment_item1_main_rl);
        commentAvatar = (CircleImageView) findViewById(R.id.comment_avatar);

    }

    @Override
    public void setData(CommentBean commentBean, int commentNo, int size, int position, boolean hasBtn) {
        super.setData(commentBean, commentNo, size, position, hasBtn);
        // The avatar is resized on every bind from headSize, which setSize computes.
        commentAvatar.getLayoutParams().width = headSize;
        commentAvatar.getLayoutParams().height = headSize;
        if (isNight){
            // Only the night case is set here; in day mode the container keeps its layout
            // background.
            comment_item1_main_rl.setBackgroundResource(R.color.night_bg_color);
        }
        if (!Util.isEmpty(commentBean.getAvatar())) {
            ImageLoaderUtil.loadingImg(mContext, commentBean.getAvatar(), commentAvatar, R.drawable.comment_user_default, headSize, headSize);
        } else {
            ThemeUtil.setImageResource(mContext, commentAvatar, R.drawable.comment_user_default);
        }
        // Delete is shown only when the comment's member id equals the current user id and
        // deletion is enabled for this view.
        if (TextUtils.equals(commentBean.getMemberId(), Variable.SETTING_USER_ID) && showDelete) {
            Util.setVisibility(commentDetele, View.VISIBLE);
        } else {
            Util.setVisibility(commentDetele, View.GONE);
        }

        if (!showZan){
            Util.setVisibility(commentBottomLayout, View.GONE);
        }else {
            Util.setVisibility(commentBottomLayout, View.VISIBLE);
            Util.setVisibility(commentZanLl, View.VISIBLE);
            Util.setVisibility(commentZanImg, View.VISIBLE);
            Util.setVisibility(commentZanNum, View.VISIBLE);
            ArrayList<SupportBean> spDate;
            // With no login token, the anonymous id is used for the support lookup; otherwise the
            // logged-in user id is used. A non-empty result marks the comment as already liked.
            if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
                spDate = SupportUtil.getUnLoginSupportDate(fdb, sign, commentBean.getId(), Variable.ANONYMITY_SETTING_USER_ID);
            } else {
                spDate = SupportUtil.getSupportDate(fdb, sign, commentBean.getId(), Variable.SETTING_USER_ID);
            }
            if (commentZanNum != null) {
                if (spDate != null && spDate.size() > 0) {
                    commentZanLl.setEnabled(false);
                    commentZanLl.setClickable(true);
                    // The liked state is written back onto the bean as well as shown through the
                    // icon and count colour.
                    commentBean.setPraise(true);
                    ThemeUtil.setImageResource(mContext, commentZanImg, zan_pressed );
                    commentZanNum.setTextColor(zanNumPressColor);
                } else {
                    commentZanLl.setEnabled(true);
                    commentZanLl.setClickable(true);
                    commentBean.setPraise(false);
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
        LinearLayout.LayoutParams linearLayoutParams = (LinearLayout.LayoutParams) commentBottomLine
                .getLayoutParams();
        // The divider is inset by Util.toDip(10) on each side, except on the last row, which is
        // the last of commentNo or the last of size. For example, with commentNo 3 and size 8,
        // position 2 gets a full-width divider.
        if (position != commentNo -1 && position != size -1){
            linearLayoutParams.setMargins(Util.toDip(10), 0, Util.toDip(10), 0);
        }else {
            linearLayoutParams.setMargins(0, 0, 0, 0);
        }
        commentBottomLine.setLayoutParams(linearLayoutParams);

        // The first row gets a top padding of Util.toDip(2) instead of Util.toDip(10); the other
        // three sides are the same for every row.
        if (position == 0){
            comment_item1_main_rl.setPadding(Util.toDip(10), Util.toDip(2), Util.toDip(10), Util.toDip(12));
        }else {
            comment_item1_main_rl.setPadding(Util.toDip(10), Util.toDip(10), Util.toDip(10), Util.toDip(12));
        }
    }

    /**
     * The base listener setup runs first, then delete is bound to the bean captured here, so each
     * new binding needs this call again with its own bean.
     */
    public void setListener(final CommentBean commentBean) {
        super.setListener(commentBean);
        commentDetele.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View view) {
                deleteComment(commentBean);
            }
        });
    }

    /**
     * 删除
     *
     * @param commentBean
     */
    private void deleteComment(CommentBean commentBean) {
        StringBuilder callback = new StringBuilder();
        // The endpoint path depends on platformType: "plus" selects comment_plus/comment_del, and
        // any other value selects comment/comment_del. The comment id and table name are then
        // appended as parameters.
        callback.append(ConfigureUtils.getUrl( ConfigureUtils.api_map,  ("plus".equals(platformType)?"comment_plus/comment_del":"comment/comment_del")));
        callback.append("&id=").append(commentBean.getId());
        callback.append("&tablename=").append(commentBean.getTablename());
        DataRequestUtil.getInstance(mContext).request(callback.toString(), new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                // An empty response does nothing and shows no toast.
                if (!TextUtils.isEmpty(response)) {
                    try {
                        // The response is read as a JSON array whose first object carries
                        // ErrorCode. "0" means success, any other value shows the failure toast,
                        // and a parse error is only printed.
                        JSONArray array = new JSONArray(response);
                        String code = JsonUtil.parseJsonBykey(array.getJSONObject(0), "ErrorCode");
                        if (TextUtils.equals("0", code)) {
                            CustomToast.showToast(mContext, "删除成功");
                            // The refresh event is posted under this view's sign with the action
                            // "fresh_comment_list" and an empty payload, so listeners on the same
                            // sign can reload the list.
                            EventUtil.getInstance().post(sign, "fresh_comment_list", "");
                        } else {
                            CustomToast.showToast(mContext, "删除失败");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        }, null);
    }

    @Override
    public void setSize() {
        super.setSize();
        // The avatar edge is 10.67% of Variable.WIDTH truncated to int; for example, 1080 gives
        // 115 and 720 gives 76.
        headSize = (int) (Variable.WIDTH * 0.1067);
    }
}
