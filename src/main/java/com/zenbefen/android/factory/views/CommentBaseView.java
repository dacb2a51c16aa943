/*
 * Binds one comment row and wires its taps. The adapter must call init and setModuleData before
 * any request, because they supply sign, fdb and platformType. It must call initView before
 * setData and setListener, because those use the views it finds. Layout views are optional, and
 * most direct uses check for null. A like sends the vote request, then updates the bean, the
 * count, the icon and the local record. A long press offers the report reasons in an alert, then
 * posts the chosen one. Both requests pick their URL through getApiUrl.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.zenbefen.android.app4x.R;
import com.zenbefen.android.factory.bean.CommentBean;
import com.zenbefen.android.factory.bean.ReasonBean;
import com.zenbefen.android.factory.bean.SupportBean;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.widget.MMAlert;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.DataConvertUtil;
import com.zenbefen.android.util.HGLNet;

import net.tsz.afinal.db.FinalDb;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * One comment of a comment list (CommentStyle&lt;n&gt; adds its layout and look). The adapter
 * calls, for every bind: init, setModuleData, initView, setBundle, setReportList, setData,
 * setListener, isShowLink, initParams and setCommentItemListner.
 * <p>
 * This base binds name, time, text (with the quoted comment of a reply), floor and the title of
 * the latest comments, and handles the taps: like (comment vote API, remembered on the device),
 * reply (opens the comment editor for a reply) and a long press to report the comment with one of the report reasons.
 */
public class CommentBaseView extends LinearLayout {

    /** Told after a like, a report or a reply started from this comment. */
    public interface ICommentItemClickListener {
        void onPraiseAction();

        void onReportAction();

        void onReplyAction();
    }

    protected Context mContext;
    /**
     * The module sign is stored with each saved like and passed to the comment editor on reply.
     */
    protected String sign;
    /**
     * When this is null, likes are sent but not recorded on the device.
     */
    protected FinalDb fdb;
    protected Map<String, String> module_data;
    protected Map<String, String> detailApiData;
    protected Bundle bundle;
    protected ArrayList<ReasonBean> reportList;
    protected ICommentItemClickListener commentItemListener;
    protected boolean showLink;
    protected boolean isNight;
    /**
     * setModuleData sets these flags; each is false only when its global config value is "0".
     */
    protected boolean showZan = true;
    protected boolean showDelete = true;
    /**
     * The value "plus" switches every API key to the comment_plus/ group.
     */
    protected String platformType;

    /**
     * The hooks called by initView fill these fields, and a style can override those hooks.
     */
    protected int headSize;
    protected int zan_pressed;
    protected int zan_common;
    protected int zanNumColor;
    protected int zanNumPressColor;

    /**
     * After initView this view is never null, because it falls back to the row itself.
     */
    protected View commentItemLayout;
    protected TextView commentTitleView;
    protected TextView commentItemName;
    protected TextView commentItemTime;
    protected TextView commentItemContent;
    protected TextView commentItemAddress;
    protected TextView comment_item_floor;
    protected View commentItemPreLl;
    protected TextView commentItemPreContent;
    protected View commentItemPreArrow;
    protected ImageView commentAvatar;
    protected View commentZanLl;
    protected ImageView commentZanImg;
    protected TextView commentZanNum;
    protected View commentBottomLayout;
    protected View commentBottomLine;
    protected View commentDetele;
    protected RelativeLayout comment0Rl;
    protected RoundedImageView comment0Header;
    protected RelativeLayout comment2Rl;
    protected RoundedImageView comment2Header;
    protected RelativeLayout comment_item1_main_rl;

    public CommentBaseView(Context context) {
        super(context);
        mContext = context;
        setOrientation(VERTICAL);
    }

    public void init(Context context, String sign, FinalDb fdb) {
        this.mContext = context;
        this.sign = sign;
        this.fdb = fdb;
    }

    public void setModuleData(Map<String, String> moduleData) {
        this.module_data = moduleData;
        // A missing key defaults to "1", so only an explicit "0" hides the item.
        showZan = !"0".equals(ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/showCommentZan", "1"));
        showDelete = !"0".equals(ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/showCommentDelete", "1"));
        // When the module has no platform type this stays empty, and requests use the comment/
        // keys.
        platformType = ConfigureUtils.getMultiValue(moduleData, "attrs/commentPlatformType", "");
    }

    /** Finds the common views and sets sizes, icons and colours. */
    public void initView() {
        commentItemLayout = findViewById(R.id.comment_item_layout);
        commentTitleView = find(R.id.comment_title_view, TextView.class);
        commentItemName = find(R.id.comment_item_name, TextView.class);
        commentItemTime = find(R.id.comment_item_time, TextView.class);
        commentItemContent = find(R.id.comment_item_content, TextView.class);
        commentItemAddress = find(R.id.comment_item_address, TextView.class);
        comment_item_floor = find(R.id.comment_item_floor, TextView.class);
        commentItemPreLl = findViewById(R.id.comment_item_pre_ll);
        commentItemPreContent = find(R.id.comment_item_pre_content, TextView.class);
        commentItemPreArrow = findViewById(R.id.comment_item_pre_arrow);
        commentZanLl = findViewById(R.id.comment_zan_ll);
        commentZanImg = find(R.id.comment_zan_img, ImageView.class);
        commentZanNum = find(R.id.comment_zan_num, TextView.class);
        commentBottomLayout = findViewById(R.id.comment_bottom_layout);
        commentBottomLine = findViewById(R.id.comment_bottom_line);
        commentDetele = findViewById(R.id.comment_delete);
        // The fallback gives setListener a view to attach the reply tap and the report long press
        // to in every layout.
        if (commentItemLayout == null) {
            commentItemLayout = this;
        }
        // These public hooks run after the views are found, and each can be overridden by a style.
        setSize();
        setItemIcons();
        setZanNumColor();
    }

    private <T extends View> T find(int id, Class<T> type) {
        View view = findViewById(id);
        // isInstance is false for null, so a missing id and a view of another type both give null
        // instead of an exception.
        return type.isInstance(view) ? type.cast(view) : null;
    }

    public void setSize() {
        // The avatar size is 36dp converted to pixels.
        headSize = Util.dip2px(36);
    }

    public void setItemIcons() {
        zan_pressed = R.drawable.comment_base_like_active_style0;
        zan_common = R.drawable.comment_base_like_style0;
    }

    public void setZanNumColor() {
        // The grey and red defaults apply when the global config has no colour for these keys.
        zanNumColor = ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/zanNumColor", "#999999");
        zanNumPressColor = ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/zanNumPressColor", "#DC3C38");
    }

    /** The comment screen's data (sign, content id, title...), passed on when replying. */
    public void setBundle(Bundle bundle) {
        this.bundle = bundle;
        // A null bundle leaves isNight at its previous value.
        if (bundle != null) {
            isNight = bundle.getBoolean("is_night_mode");
        }
    }

    public void setReportList(ArrayList<ReasonBean> reportList) {
        this.reportList = reportList;
    }

    public void isShowLink(boolean isShowLink) {
        this.showLink = isShowLink;
    }

    /** API map of the content's module; comment requests use it before the global api map. */
    public void initParams(Map<String, String> detailApiData) {
        this.detailApiData = detailApiData;
    }

    public void setCommentItemListner(ICommentItemClickListener listener) {
        this.commentItemListener = listener;
    }

    /**
     * Binds a comment. commentNo is the number of hot comments at the head of the list, size the
     * list size and position this comment's index; hasBtn: the list has a hot section.
     */
    public void setData(CommentBean commentBean, int commentNo, int size, int position, boolean hasBtn) {
        // The nickname is used when present, otherwise the user name; reply uses the same rule.
        Util.setText(commentItemName, !Util.isEmpty(commentBean.getNickName()) ? commentBean.getNickName() : commentBean.getUserName());
        String displayTime = "";
        if (!Util.isEmpty(commentBean.getPubTime())) {
            try {
                // pubTime is in seconds.
                displayTime = DataConvertUtil.getRefrshTime(Long.parseLong(commentBean.getPubTime() + "000"), "yyyy-MM-dd HH:mm");
            } catch (NumberFormatException e) {
                // A time that is not numeric is shown as its raw text.
                displayTime = commentBean.getPubTime();
            }
        }
        Util.setText(commentItemTime, displayTime);
        String content = TextUtils.isEmpty(commentBean.getContent()) ? "" : commentBean.getContent();
        // The quoted comment shows only when both the original text and its author are present;
        // otherwise the quote views are hidden.
        if (!Util.isEmpty(commentBean.getOri_content()) && !Util.isEmpty(commentBean.getOri_username())) {
            Util.setText(commentItemContent, content);
            if (commentItemPreContent != null) {
                // The original author's name is coloured, and the original text is parsed as HTML
                // together with it.
                commentItemPreContent.setText(Html.fromHtml("<font color='#697d9f'>" + commentBean.getOri_username()
                        + "</font>: " + commentBean.getOri_content()));
            }
            Util.setVisibility(commentItemPreLl, View.VISIBLE);
            Util.setVisibility(commentItemPreArrow, View.VISIBLE);
        } else {
            Util.setText(commentItemContent, content);
            Util.setVisibility(commentItemPreLl, View.GONE);
            Util.setVisibility(commentItemPreArrow, View.GONE);
        }
        if (comment_item_floor != null) {
            String floor = String.valueOf(commentBean.getFloor());
            // The "null" check blanks a missing floor, and floor 3 shows as "3楼".
            comment_item_floor.setText(TextUtils.isEmpty(floor) || "null".equals(floor) ? "" : floor + "楼");
        }
        // The hot section's title is the comment screen's header; the rows title the latest.
        if (commentTitleView != null) {
            // With 2 hot comments and hasBtn true, commentNo is 2 and row 2 opens the latest
            // section. With no hot comments, commentNo is 0 and row 0 shows the title even when
            // hasBtn is false.
            if (position == commentNo && (hasBtn || position == 0)) {
                commentTitleView.setText(R.string.views_a_latest_comments);
                Util.setVisibility(commentTitleView, View.VISIBLE);
            } else {
                Util.setVisibility(commentTitleView, View.GONE);
            }
        }
        if (commentBottomLine != null) {
            // INVISIBLE keeps the last row's height while hiding its divider.
            commentBottomLine.setVisibility(position == size - 1 ? View.INVISIBLE : View.VISIBLE);
        }
    }

    /** Taps: like, reply (tap on the comment), report (long press). */
    public void setListener(final CommentBean commentBean) {
        if (commentZanLl != null) {
            commentZanLl.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    praise(commentBean);
                }
            });
        }
        // These listeners are set again on every bind, so the tap always acts on the bean bound
        // last.
        commentItemLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                reply(commentBean);
            }
        });
        commentItemLayout.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                report(commentBean);
                // Returning true consumes the long press, so no reply tap follows it.
                return true;
            }
        });
    }

    private String getApiUrl(String key) {
        // Platform "plus" with key "report_create" gives "comment_plus/report_create". That key is
        // looked up in the module's API map first and in the global map when the result is empty.
        String fullKey = ("plus".equals(platformType) ? "comment_plus/" : "comment/") + key;
        String url = detailApiData == null ? "" : ConfigureUtils.getUrl(detailApiData, fullKey);
        if (TextUtils.isEmpty(url)) {
            url = ConfigureUtils.getUrl(ConfigureUtils.api_map, fullKey);
        }
        return url;
    }

    /** Likes the comment once: the vote request, then the count goes up by one. */
    private void praise(final CommentBean commentBean) {
        // A row disabled by a successful like ignores further taps, which keeps a like to one per
        // row.
        if (commentZanLl == null || !commentZanLl.isEnabled()) {
            return;
        }
        // id and tablename follow the configured URL with "&", and a null tablename is sent as
        // empty.
        String url = getApiUrl("comment_vote_url") + "&id=" + commentBean.getId()
                + "&tablename=" + (commentBean.getTablename() == null ? "" : commentBean.getTablename());
        DataRequestUtil.getInstance(mContext).request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                // After an invalid response nothing changes and the row stays enabled, so the user
                // can tap again.
                if (!ValidateHelper.isHogeValidData(mContext, response, false)) {
                    return;
                }
                int count = 0;
                try {
                    // A null or non-numeric count parses as 0, so the first like shows 1.
                    count = Integer.parseInt(commentBean.getUseful());
                } catch (NumberFormatException e) {
                    // No count yet.
                }
                commentBean.setUseful(String.valueOf(count + 1));
                commentBean.setPraise(true);
                // The like is recorded only after the server has accepted it.
                saveSupport(commentBean.getId());
                Util.setText(commentZanNum, commentBean.getUseful());
                if (commentZanNum != null) {
                    commentZanNum.setTextColor(zanNumPressColor);
                }
                if (commentZanImg != null) {
                    commentZanImg.setImageResource(zan_pressed);
                }
                commentZanLl.setEnabled(false);
                if (commentItemListener != null) {
                    commentItemListener.onPraiseAction();
                }
            }
        }, null);
    }

    /** Remembers the like, under the member or the device's anonymous id, as the rows read it. */
    private void saveSupport(String commentId) {
        // Without a database the like still counts on screen; it just isn't remembered.
        if (fdb == null) {
            return;
        }
        SupportBean support = new SupportBean();
        support.setSign(sign);
        support.setPostId(commentId);
        // Without a member token, the like is saved under the anonymous id.
        support.setUserId(TextUtils.isEmpty(Variable.SETTING_USER_TOKEN) ? Variable.ANONYMITY_SETTING_USER_ID
                : Variable.SETTING_USER_ID);
        // The save time is in milliseconds.
        support.setSavetime(String.valueOf(System.currentTimeMillis()));
        fdb.save(support);
    }

    /** Opens the comment editor as a reply to this comment. */
    private void reply(CommentBean commentBean) {
        // The copy keeps reply keys out of the screen's shared bundle, and a null bundle starts
        // empty.
        Bundle replyBundle = bundle == null ? new Bundle() : new Bundle(bundle);
        replyBundle.putInt("is_reply", 1);
        replyBundle.putString("fid", commentBean.getId());
        replyBundle.putString("f_name", !Util.isEmpty(commentBean.getNickName()) ? commentBean.getNickName() : commentBean.getUserName());
        replyBundle.putString("uid_reply", commentBean.getMemberId());
        // The editor receives the platform type, so the reply goes to the same API group.
        replyBundle.putString("platformType", platformType);
        Go2Util.goToComment(mContext, sign, true, replyBundle);
        if (commentItemListener != null) {
            commentItemListener.onReplyAction();
        }
    }

    /** Lets the user pick a report reason, then sends the report. */
    private void report(final CommentBean commentBean) {
        // Without reasons the long press is still consumed, but nothing opens.
        if (reportList == null || reportList.isEmpty()) {
            return;
        }
        final String[] reasons = new String[reportList.size()];
        for (int i = 0; i < reasons.length; i++) {
            reasons[i] = reportList.get(i).getReason();
        }
        MMAlert.showAlert(mContext, Util.getString(R.string.views_a_report_title), reasons, null, new MMAlert.OnAlertSelectId() {
            @Override
            public void onClick(int whichButton) {
                // Any index outside the reasons array is ignored, and nothing is sent.
                if (whichButton < 0 || whichButton >= reasons.length) {
                    return;
                }
                HashMap<String, Object> params = new HashMap<>();
                params.put("id", commentBean.getId());
                // The server receives the chosen reason's text as the report content.
                params.put("content", reasons[whichButton]);
                DataRequestUtil.getInstance(mContext).post(getApiUrl("report_create"), new HGLNet.SuccessResponseListener() {
                    @Override
                    public void successResponse(String response) {
                        // The toast and the listener fire only for a valid response; a failed
                        // report shows nothing here.
                        if (ValidateHelper.isHogeValidData(mContext, response, false)) {
                            CustomToast.showToast(mContext, Util.getString(R.string.views_a_report_done));
                            if (commentItemListener != null) {
                                commentItemListener.onReportAction();
                            }
                        }
                    }
                }, null, params);
            }
        });
    }
}
