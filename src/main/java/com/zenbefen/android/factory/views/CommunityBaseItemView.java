/*
 * Fills a community post list row from a CommunityDataBean: the author, time, forum title, post
 * title, avatar, counts, admin badge and an audit-status tag. setModuleData must run first, since
 * initView, setData and setListener read the module configuration, the unique sign and the flags
 * it parses. initView stores the row's views in a CommunityItemViewHolder, setData binds a bean to
 * those views, and setListener attaches click navigation for the same bean. Because different row
 * layouts may lack some views, each view is null-checked before use.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.CommunityDataBean;
import com.zenbefen.android.factory.bean.CommunityPeopleBean;
import com.zenbefen.android.factory.bean.ImageData;
import com.zenbefen.android.factory.modcommunitystyle1.R;
import com.zenbefen.android.factory.ui.views.imageview.CircleImageView;
import com.zenbefen.android.factory.util.CommunityStyle1Util;
import com.zenbefen.android.factory.util.CommunityUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.DataConvertUtil;

import java.util.ArrayList;
import java.util.Map;

public class CommunityBaseItemView extends LinearLayout implements CommunityBaseItemI {

    /**
     * Moderators of the current board; the audit tag is shown only if the signed-in user is among
     * them.
     */
    private ArrayList<CommunityPeopleBean> managerInfo = new ArrayList<>();

    protected Context mContext;
    protected int avatar_w;
    protected int indexpic_w;
    protected int indexpic_h;

    protected Map<String, String> module_data;
    protected String sign;
    protected Map<String, String> api_data;

    private String listHiddenClickNum;
    private boolean showAuditStatus;

    public CommunityBaseItemView(Context context) {
        super(context);
        mContext = context;
    }

    public void setManagerInfo(ArrayList<CommunityPeopleBean> list) {
        this.managerInfo = list;
    }

    @Override
    public void initView(CommunityItemViewHolder holder, View view, boolean showIndexpic) {
        // Every holder field may be null when the layout lacks that id; setData and setListener
        // check before using each one.
        holder.view_item_layout = view.findViewById(R.id.view_item_layout);

        // Configured gap in dp, default 1, applied as the row's top margin; Util.toDip converts it
        // to pixels, and a value of 0 or less leaves the margin untouched.
        int vertical_space = ConfigureUtils.getMultiNum(module_data, "attrs/card_vertical_space", 1);
        if(vertical_space > 0 && holder.view_item_layout != null){
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.view_item_layout.getLayoutParams();
            layoutParams.setMargins(0,Util.toDip(vertical_space),0,0);
            holder.view_item_layout.setLayoutParams(layoutParams);
        }

        holder.view_item_username = view.findViewById(R.id.view_item_username);
        holder.view_item_bottom_line = view.findViewById(R.id.view_item_bottom_line);

        holder.view_item_time = view.findViewById(R.id.view_item_time);
        holder.view_verify_img = view.findViewById(R.id.verify_img);

        holder.view_item_status = view.findViewById(R.id.view_item_status);
        // Rows without an index picture also hide the forum title label.
        if (!showIndexpic) {
            if (holder.view_item_status != null) {
                Util.setVisibility(holder.view_item_status, View.GONE);
            }
        }


        holder.view_item_head_img = view.findViewById(R.id.view_item_head_img);
        holder.view_item_content = view.findViewById(R.id.view_item_content);

        holder.view_item_praise_tv = view.findViewById(R.id.view_item_praise_tv);
        holder.view_item_comment_tv = view.findViewById(R.id.view_item_comment_tv);

        holder.view_item_iv_num = view.findViewById(R.id.view_item_iv_num);
        holder.view_item_counts_rl = view.findViewById(R.id.view_item_counts_rl);

        holder.view_item_admini = view.findViewById(R.id.view_item_admini);
        holder.view_item_praise_img = view.findViewById(R.id.view_item_praise_img);

        holder.view_item_audit_status = view.findViewById(R.id.view_audit_status);
    }

    @Override
    public void setData(CommunityItemViewHolder holder, CommunityDataBean bean) {
        if(bean == null){
            return;
        }

        if (holder.view_item_username != null) { //用户昵称
            holder.view_item_username.setText(bean.getUsername());
        }

        if (holder.view_item_time != null) {
            holder.view_item_time.setText(getFormatTime(bean.getCreate_time()));
        }


        if (holder.view_item_status != null) {
            holder.view_item_status.setText(bean.getForum_title());
        }


        if (holder.view_item_content != null) {
            holder.view_item_content.setText(bean.getTitle());
        }

        if (holder.view_item_head_img != null) {
            // Width and height both take avatar_w so the avatar stays square; the same size is
            // passed to the image loader.
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.view_item_head_img.getLayoutParams();

            lp.height = avatar_w;
            lp.width = avatar_w;
            holder.view_item_head_img.setLayoutParams(lp);

            ImageData avatar = bean.getAvatar();
            CommunityStyle1Util.loadImage(mContext, avatar, holder.view_item_head_img, avatar_w,
                    avatar_w, R.drawable.community_default_user_2x);
        }

        if (holder.view_item_praise_tv != null) {
            // Missing counts show "0" rather than an empty label.
            holder.view_item_praise_tv.setText(TextUtils.isEmpty(bean.getClick_num()) ? "0" : bean.getClick_num());
        }

        if (holder.view_item_comment_tv != null) {
            holder.view_item_comment_tv.setText(TextUtils.isEmpty(bean.getComment_num()) ? "0" : bean.getComment_num());
        }

        if (holder.view_item_admini != null) {
            if (TextUtils.equals("1", bean.getIs_back())) {
                holder.view_item_admini.setVisibility(View.VISIBLE);
            } else {
                holder.view_item_admini.setVisibility(View.GONE);
            }
        }

        // The module attribute "1" hides the praise count and icon on every row; any other value
        // shows them again, which matters when holders are recycled.
        if (TextUtils.equals("1", listHiddenClickNum)) {
            Util.setVisibility(holder.view_item_praise_tv,View.GONE);
            Util.setVisibility(holder.view_item_praise_img,View.GONE);
        } else {
            Util.setVisibility(holder.view_item_praise_tv,View.VISIBLE);
            Util.setVisibility(holder.view_item_praise_img,View.VISIBLE);
        }

        // With no manager list, the audit tag's visibility is not touched at all and keeps
        // whatever a recycled holder had.
        if(managerInfo != null && managerInfo.size() > 0) {
            boolean isAdmin = false;
            for(CommunityPeopleBean bean1 : managerInfo) {
                // Stops at the first manager whose id matches the signed-in user id, so isAdmin
                // ends true only on a match.
                isAdmin = TextUtils.equals(bean1.getUser_id(), Variable.SETTING_USER_ID);
                if(isAdmin) {
                    break;
                }
            }
            if (showAuditStatus && isAdmin) {
                Util.setVisibility(holder.view_item_audit_status, VISIBLE);
                String status;
                String color;
                // Status 0, 1 and 2 pick a label and colour; any other code gives an empty label
                // on a fallback colour.
                switch (bean.getStatus()){
                    case 0:
                        status = mContext.getString(R.string.unreviewed);
                        color = "#7691fc";
                        break;
                    case 1:
                        status = mContext.getString(R.string.audited);
                        color = "#add681";
                        break;
                    case 2:
                        status = mContext.getString(R.string.unpass);
                        color = "#ef9a9a";
                        break;
                    default:
                        status = "";
                        color = "#7E95E8";
                        break;
                }
                holder.view_item_audit_status.setText(status);
                holder.view_item_audit_status.setBackgroundDrawable(getDrawableBackGround(Color.parseColor(color), Util.toDip(2.0F)));
            } else {
                Util.setVisibility(holder.view_item_audit_status, GONE);
            }
        }

    }

    /**
     * GradientDrawable takes an x and y radius for each of the four corners, so repeating the
     * value eight times rounds all corners equally.
     */
    public Drawable getDrawableBackGround(int color, int radius) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(color);
        gradientDrawable.setCornerRadii(new float[]{radius, radius, radius, radius, radius, radius, radius, radius});
        return gradientDrawable;
    }

    @Override
    public void setModuleData(Map<String, String> module_data) {
        this.module_data = module_data;
        // The unique id becomes the sign that every navigation call in setListener uses.
        sign = ConfigureUtils.getMultiValue(module_data, "uniqueid", "");

        api_data = module_data != null ? ConfigureUtils.toMap(module_data.get("api")) : null;

        listHiddenClickNum = ConfigureUtils.getMultiValue(module_data, "attrs/listHiddenClickNum", "");
        // The audit tag defaults to on when the attribute is absent.
        String auditStatus = ConfigureUtils.getMultiValue(module_data, "attrs/show_audit_status", "1");
        showAuditStatus = ConvertUtils.toBoolean(auditStatus);
    }

    @Override
    public void setImageSize() {
    }

    @Override
    public void setListener(CommunityItemViewHolder holder, final CommunityDataBean bean, final boolean forumClick) {
        if (holder.view_item_layout != null) {
            holder.view_item_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Posts with an outlink open that link; all others open the post detail page.
                    if (!TextUtils.isEmpty(bean.getOutlink())) {
                        Go2Util.goTo(mContext, Go2Util.join(sign, "", null),
                                bean.getOutlink(), "", null);
                    } else {
                        CommunityUtil.go2Detail1(mContext, bean.getId(), sign, module_data,bean.getIs_activity(),bean.getSource(), "1");
                    }
                }
            });
        }

        if (holder.view_item_status != null) {
            holder.view_item_status.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Forum title taps go to the forum detail page only when the caller allows it,
                    // passing the forum id under "id".
                    if (forumClick) {
                        Bundle bundle = new Bundle();
                        bundle.putString("id", bean.getForum_id());

                        Go2Util.goTo(mContext, Go2Util.join(sign, "ModCommunityStyle1ForumDetail1", null),
                                "", "", bundle);
                    }
                }
            });
        }

        if (holder.view_item_head_img != null) {
            holder.view_item_head_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle bundle = new Bundle();
                    bundle.putString("user_id", bean.getUser_info_user_id());
                    CommunityStyle1Util.goToHomePage(mContext, sign, bundle);
                }
            });
        }
    }

    protected String getFormatTime(String strTime) {
        try {
            // The timestamp is in seconds; appending "000" turns it into milliseconds, so "12"
            // becomes 12000. A value that cannot be parsed, including null becoming "null000", is
            // returned unchanged.
            long time = Long.parseLong(strTime + "000");
            return DataConvertUtil.getRefrshTime(time, "yyyy-MM-dd");
        } catch (NumberFormatException e) {
        }

        return strTime;
    }
}
