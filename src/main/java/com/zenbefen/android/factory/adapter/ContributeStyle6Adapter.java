/*
 * Binds each ContributeBean in the inherited items list to a recycled row that shows the author, a
 * status tag, the title, an optional opinion, media thumbnails, the date, the comment count and a
 * like button. The constructor reads the module configuration for sign once, and getView reads
 * those cached fields for every row. Tapping like needs a user token; without one, login starts
 * first and the like runs after login succeeds. A like goes either through the cloud-statistics
 * path, which updates the bean and row locally and records the like through CommomLocalPraiseUtil,
 * or through a network request whose reply is "liked" or "canceled". Tapping the row or its image
 * strip opens the detail route with the item id.
 */
package com.zenbefen.android.factory.adapter;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.core.dialog.MMProgress;
import com.zenbefen.android.factory.bean.CloudStatisticsShareBean;
import com.zenbefen.android.factory.bean.ContributeBean;
import com.zenbefen.android.factory.bean.ImageData;
import com.zenbefen.android.factory.constants.ContributeModuleData;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.modcontributestyle6.R;
import com.zenbefen.android.factory.parse.ContributeJsonUtil;
import com.zenbefen.android.factory.ui.views.imageview.CircleImageView;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.credit.CCMemberCreditUtil;
import com.zenbefen.android.factory.util.praise.CommomLocalPraiseUtil;
import com.zenbefen.android.factory.util.praise.DBPraiseBean;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.DataConvertUtil;
import com.zenbefen.android.util.HGLNet;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;

public class ContributeStyle6Adapter extends DataListAdapter {
    private Context mContext;
    /**
     * Passed unchanged to configuration lookup, login, event posting and detail-route building, so
     * every one of them works on the same module.
     */
    private String sign;
    private String className;
    private Map<String, String> module_data;
    protected Map<String, String> api_data;
    /**
     * Text colour of the like count when the item is liked, read from the button background
     * attribute with "#3d9ac6" as the fallback value.
     */
    private int selectColor;
    /**
     * Decides two things: whether like state comes from the local record or from the server fields
     * in getView, and whether a tap runs cloudPraiseAction or praiseAction.
     */
    private boolean isOpenCloudStatisticsLike;
    /**
     * The fallback "1" keeps the status tag enabled unless configuration turns it off, and even
     * then the tag shows only on the current user's own items.
     */
    private boolean showStatus;
    /**
     * Kept as a field so the success and error callbacks of praiseAction can dismiss it; each new
     * request replaces the previous reference.
     */
    private Dialog progressDialog;

    /**
     * Caches the row's child views and is stored as the row's tag, so a recycled convertView skips
     * all findViewById lookups.
     */
    class ViewHolder {
        CircleImageView contribute_all_head_img;
        TextView contribute_all_name;
        TextView contribute_all_time;
        TextView contribute_all_reply;
        TextView contribute_content;
        LinearLayout contribute6_il_ll_image_layout;
        RelativeLayout contribute_video_layout;
        RoundedImageView contribute_list_vimg;
        ImageView contribute_list_vimg_play;
        TextView contribute_all_tag;
        TextView contribute_is_accept_tag;
        TextView contribute_all_commentnum;
        LinearLayout contribute6_il_ll_opinion_layout;
        TextView contribute6_il_tv_opinion;
        ImageView contribute6_il_iv_praise;
        TextView contribute6_il_tv_praise_num;
    }

    public ContributeStyle6Adapter(Context context, String sign, String className) {
        this.mContext = context;
        this.sign = sign;
        this.className = className;
        module_data = ConfigureUtils.getModuleData(sign);
        // api_data stays null when no module data exists for sign, and praiseAction then builds
        // its URL from that null map.
        api_data = module_data != null ? ConfigureUtils.toMap(module_data.get("api")) : null;
        selectColor = ConfigureUtils.getMultiColor(module_data, "attrs/button_backgroundcolor", "#3d9ac6");
        isOpenCloudStatisticsLike = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, ContributeModuleData.isOpenCloudStatisticsLike, "0"));
        showStatus = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, ContributeModuleData.showStatus, "1"));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View view;
        // Inflation and view lookup happen only for a new row; a recycled row reuses the holder
        // saved in its tag.
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflating with a null parent means the root's layout_ attributes from the XML are
            // not applied.
            view = LayoutInflater.from(mContext).inflate(R.layout.contribute6_item_layout, null);

            holder.contribute_all_head_img = (CircleImageView) view.findViewById(R.id.contribute_all_head_img);
            holder.contribute_all_name = (TextView) view.findViewById(R.id.contribute_all_name);
            holder.contribute_all_time = (TextView) view.findViewById(R.id.contribute_all_time);
            holder.contribute_all_reply = (TextView) view.findViewById(R.id.contribute_all_reply);
            holder.contribute_content = (TextView) view.findViewById(R.id.contribute_content);
            holder.contribute6_il_ll_image_layout = (LinearLayout) view.findViewById(R.id.contribute6_il_ll_image_layout);
            holder.contribute_video_layout = (RelativeLayout) view.findViewById(R.id.contribute_video_layout);
            holder.contribute_list_vimg = (RoundedImageView) view.findViewById(R.id.contribute_list_vimg);
            holder.contribute_list_vimg_play = (ImageView) view.findViewById(R.id.contribute_list_vimg_play);
            holder.contribute_all_tag = (TextView) view.findViewById(R.id.contribute_all_tag);
            holder.contribute_is_accept_tag = (TextView) view.findViewById(R.id.contribute_is_accept_tag);
            holder.contribute_all_commentnum = (TextView) view.findViewById(R.id.contribute_all_commentnum);
            holder.contribute6_il_ll_opinion_layout = (LinearLayout) view.findViewById(R.id.contribute6_il_ll_opinion_layout);
            holder.contribute6_il_tv_opinion = (TextView) view.findViewById(R.id.contribute6_il_tv_opinion);
            holder.contribute6_il_iv_praise = (ImageView) view.findViewById(R.id.contribute6_il_iv_praise);
            holder.contribute6_il_tv_praise_num = (TextView) view.findViewById(R.id.contribute6_il_tv_praise_num);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) convertView.getTag();
        }
        // The cast assumes every entry the parent adapter holds in items is a ContributeBean.
        final ContributeBean bean = (ContributeBean) items.get(position);
        ImageData avatarBean = bean.getAvatarUrl();
        // For anonymous posts the avatar URL and real names are ignored, and a placeholder head
        // with the unknown-user text is shown instead.
        if (TextUtils.equals("1", bean.getIfAnonymous())) {//匿名不去显示头像和昵称
            ThemeUtil.setImageResource(holder.contribute_all_head_img, R.drawable.contribute6_default_head);
            holder.contribute_all_name.setText(Util.getString(R.string.contribute6_unknown_user));
        } else {
            // The displayed name is chosen by ContributeJsonUtil from the nickname, user name,
            // phone and client fields.
            holder.contribute_all_name.setText(ContributeJsonUtil.getUNameText(bean.getNickName(), bean.getUserName(), bean.getTel(), bean.getClient()));
            if (avatarBean != null) {
                ImageLoaderUtil.loadingImg(mContext, avatarBean.url, holder.contribute_all_head_img, R.drawable.contribute6_user_default_icon, Util.toDip(40), Util.toDip(40));
            } else {
                ThemeUtil.setImageResource(holder.contribute_all_head_img, R.drawable.contribute6_user_default_icon);
            }
        }
        String name = bean.getName();
        Util.setText(holder.contribute_all_tag, name);
        // The category tag always gets a pale grey background with 9dp rounded corners.
        holder.contribute_all_tag.setBackgroundDrawable(getDrawableBackGround(Color.parseColor("#F6F6F6"), Util.toDip(9)));
        Util.setText(holder.contribute_is_accept_tag, bean.getStatus_text());
        // Status values other than 0, 1 and 2 keep this colour, because no case of the switch
        // matches them.
        String status_color = "#7E95E8";//默认tag颜色
        // In each case, a colour from the bean wins, and a built-in colour is used only when the
        // bean's colour is empty. A non-empty colour must be a string that Color.parseColor
        // accepts.
        switch (bean.getStatus()) {
            case 0://已提交
                status_color = bean.getUnreviewed_color();
                if (TextUtils.isEmpty(status_color)) {
                    status_color = "#7691fc";
                }
                break;
            case 1://已采纳
                status_color = bean.getAudited_color();
                if (TextUtils.isEmpty(status_color)) {
                    status_color = "#add681";
                }
                break;
            case 2://已退回
                status_color = bean.getBack_color();
                if (TextUtils.isEmpty(status_color)) {
                    status_color = "#7E95E8";
                }
                break;
        }
        holder.contribute_is_accept_tag.setBackgroundDrawable(getDrawableBackGround(Color.parseColor(status_color), Util.toDip(9)));
        // The tag shows only when showStatus is on and the item's member_id equals the signed-in
        // user id, so other users' items never reveal their review state.
        Util.setVisibility(holder.contribute_is_accept_tag, showStatus && TextUtils.equals(bean.getMember_id(), Variable.SETTING_USER_ID) ? View.VISIBLE : View.GONE);
        String title = bean.getTitle();
        Util.setText(holder.contribute_content, title);
        if (!TextUtils.isEmpty(bean.getOpinion())) {//诉求信息
            holder.contribute6_il_ll_opinion_layout.setVisibility(View.VISIBLE);
            holder.contribute6_il_tv_opinion.setText(bean.getOpinion());
        } else {
            holder.contribute6_il_ll_opinion_layout.setVisibility(View.GONE);
        }

        // videolog is read as a count of videos; a missing or non-numeric value leaves it at 0 and
        // is silently ignored.
        int videoColumn = 0;
        int imageCount = 0;

        try {
            videoColumn = Integer.parseInt(bean.getVideolog());
        } catch (Exception e) {

        }

        if (bean.getPicsList() != null) {
            imageCount = bean.getPicsList().size();
        }

        // The media layout is chosen from the total. For example, videolog "1" with two pictures
        // gives 3, which takes the multi-tile strip with the video tile first.
        int count = videoColumn + imageCount;

        // With one media item, a single large thumbnail is used. Width is the screen width minus
        // 130dp and height is 0.66 of that: at WIDTH 1080 and 130dp = 390px, that gives 690 by
        // 455.
        if (count == 1) { // 只有一张图或一个视频
            double picheight = (Variable.WIDTH - Util.toDip(130)) * 0.66;  //高宽比
            // Here count is 1 and there is no video, so getPicsList is non-null and holds exactly
            // one entry.
            if (videoColumn == 0) {//照片
                holder.contribute_list_vimg_play.setVisibility(View.GONE);
                ImageLoaderUtil.loadingImg(mContext, bean.getPicsList().get(0), holder.contribute_list_vimg, Variable.WIDTH - Util.toDip(130), (int) picheight);
            } else {//视频
                holder.contribute_list_vimg_play.setVisibility(View.VISIBLE);
                ImageLoaderUtil.loadingImg(mContext, bean.getIndexPic(), holder.contribute_list_vimg, Variable.WIDTH - Util.toDip(130), (int) picheight);
            }

            // The size is written into the container's existing layout params, so it matches the
            // image request above.
            ViewGroup.LayoutParams layoutParams = holder.contribute_video_layout.getLayoutParams();
            layoutParams.width = Variable.WIDTH - Util.toDip(130);
            layoutParams.height = (int) picheight;
            holder.contribute_video_layout.setVisibility(View.VISIBLE);
            holder.contribute6_il_ll_image_layout.setVisibility(View.GONE);
        } else if (count == 0) { //没有图片和视频
            holder.contribute6_il_ll_image_layout.setVisibility(View.GONE);
            holder.contribute_video_layout.setVisibility(View.GONE);

        } else if (count > 1) { //多张图片或者有视频
            // A recycled row can still hold tiles from an earlier item, so the strip is cleared
            // before new tiles are added.
            holder.contribute6_il_ll_image_layout.removeAllViews();
            if (videoColumn > 0) {
                // The video tile always comes first and uses the index picture with its play
                // overlay visible. Each tile is a square of a third of the screen minus 30dp:
                // (1080 − 90) / 3 = 330px.
                View view_temp = LayoutInflater.from(mContext).inflate(R.layout.contribute6_list_mutil_content, null);
                RoundedImageView rd_image = (RoundedImageView) view_temp.findViewById(R.id.contribute6_lmc_iv_image);
                ImageView play_image = (ImageView) view_temp.findViewById(R.id.contribute6_lmc_iv_video_bg);
                ImageLoaderUtil.loadingImg(mContext, bean.getIndexPic(), rd_image, (Variable.WIDTH - Util.toDip(30)) / 3, (Variable.WIDTH - Util.toDip(30)) / 3);
                play_image.setVisibility(View.VISIBLE);
                holder.contribute6_il_ll_image_layout.addView(view_temp);
            }
            for (int i = 0; i < imageCount; i++) {
                View view_temp = LayoutInflater.from(mContext).inflate(R.layout.contribute6_list_mutil_content, null);
                RoundedImageView image_view_temp = (RoundedImageView) view_temp.findViewById(R.id.contribute6_lmc_iv_image);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Spacing rule: only the first picture with no video tile before it gets no left
                // margin; the last picture gets 5dp on both sides; all others get 5dp on the left.
                // With a video and two pictures, picture 0 gets left 5 and picture 1 gets left and
                // right 5.
                if (videoColumn == 0 && i == 0) {
                    params.leftMargin = 0;
                } else if (i == imageCount - 1) {
                    params.rightMargin = Util.toDip(5);
                    params.leftMargin = Util.toDip(5);
                } else {
                    params.leftMargin = Util.toDip(5);
                }
                ImageLoaderUtil.loadingImg(mContext, bean.getPicsList().get(i), image_view_temp, (Variable.WIDTH - Util.toDip(30)) / 3, (Variable.WIDTH - Util.toDip(30)) / 3);
                holder.contribute6_il_ll_image_layout.addView(view_temp, params);
            }
            holder.contribute6_il_ll_image_layout.setVisibility(View.VISIBLE);
            holder.contribute_video_layout.setVisibility(View.GONE);
        }

        // update_time holds seconds and is multiplied by 1000 to get milliseconds. It must be
        // numeric, because Long.parseLong throws on an empty or non-numeric value.
        holder.contribute_all_time.setText(DataConvertUtil.getRefrshTime(Long.parseLong(bean.getUpdate_time()) * 1000, "yy/M/d"));
        // INVISIBLE rather than GONE keeps the row layout steady when there are no comments, or
        // when the count is "0".
        if (TextUtils.isEmpty(bean.getComm_num()) || TextUtils.equals("0", bean.getComm_num())) {
            holder.contribute_all_commentnum.setVisibility(View.INVISIBLE);
        } else {
            Util.setText(holder.contribute_all_commentnum, bean.getComm_num());
            holder.contribute_all_commentnum.setVisibility(View.VISIBLE);
        }
        if (isOpenCloudStatisticsLike) {//需要接入互动统计
            // In cloud mode, whether the item is liked comes only from the local praise record for
            // this id and module, not from the server's is_support.
            boolean isLike = CommomLocalPraiseUtil.isPraise(Util.getFinalDb(), bean.getId(), bean.getModule_id());//判断是否当前应用下点赞过
            // 使用接口返回的点赞数和本地记录的点赞数中的较大值
            int praiseNum = ConvertUtils.toInt(bean.getSupport_num());//接口返回点赞数
            DBPraiseBean praiseBean = CommomLocalPraiseUtil.checkPraise(Util.getFinalDb(), bean.getId(), bean.getModule_id());
            if (praiseBean != null) {
                // The larger of the two counts is shown, so a local like that the server has not
                // counted yet is still visible: a server count of 4 with a local count of 5 shows
                // 5.
                praiseNum = Math.max(praiseNum, ConvertUtils.toInt(praiseBean.getPraiseNum()));
            }
            initPraiseStatus(isLike, holder, "" + praiseNum);
        } else {
            // An empty server count becomes "0", which initPraiseStatus hides.
            String likeNum = TextUtils.isEmpty(bean.getSupport_num()) ? "0" : bean.getSupport_num();
            boolean isLike = ConvertUtils.toBoolean(bean.getIs_support());//接口返回是否点赞
            initPraiseStatus(isLike, holder, likeNum);
        }
        // A final copy lets the click listener reach the holder bound for this row.
        final ViewHolder finalHolder = holder;
        holder.contribute6_il_iv_praise.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View view) {
                // Without a token, the same action that runs directly when signed in is deferred
                // until login succeeds.
                if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
                    LoginUtil.getInstance(mContext).goLogin(sign, className, new ILoginListener() {

                        @Override
                        public void onLoginSuccess(Context context) {
                            if (isOpenCloudStatisticsLike) {
                                cloudPraiseAction(bean, finalHolder);
                            } else {
                                praiseAction(bean.getId());
                            }
                        }
                    });

                } else {
                    if (isOpenCloudStatisticsLike) {
                        cloudPraiseAction(bean, finalHolder);
                    } else {
                        praiseAction(bean.getId());
                    }
                }
            }
        });
        // Clicking the row opens the ModContributeStyle6Detail route for this module, with the
        // item id as the only parameter.
        view.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                Map<String, String> params = new HashMap<>();
                params.put("id", bean.getId());
                Go2Util.goTo(mContext, Go2Util.join(sign, "ModContributeStyle6Detail", params), "", "", null);
            }
        });
        // The image strip gets its own listener with the same route as the row click.
        holder.contribute6_il_ll_image_layout.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                Map<String, String> params = new HashMap<>();
                params.put("id", bean.getId());
                Go2Util.goTo(mContext, Go2Util.join(sign, "ModContributeStyle6Detail", params), "", "", null);
            }
        });
        return view;
    }

    /**
     * Sets the liked or unliked icon, and the matching count colour (selectColor or grey). A count
     * of exactly "0" is cleared and made INVISIBLE so its space stays; any other string, even an
     * empty one, is shown.
     */
    private void initPraiseStatus(boolean isPraise, ViewHolder holder, String praiseNum) {
        if (isPraise) {
            ThemeUtil.setImageResource(mContext, holder.contribute6_il_iv_praise, R.drawable.contribute6_icon_praise_press);
            holder.contribute6_il_tv_praise_num.setTextColor(selectColor);
        } else {
            ThemeUtil.setImageResource(mContext, holder.contribute6_il_iv_praise, R.drawable.contribute6_icon_praise_unpress);
            holder.contribute6_il_tv_praise_num.setTextColor(Color.parseColor("#747474"));
        }
        if (!TextUtils.equals("0", praiseNum)) {
            Util.setText(holder.contribute6_il_tv_praise_num, praiseNum);
            holder.contribute6_il_tv_praise_num.setVisibility(View.VISIBLE);
        } else {
            Util.setText(holder.contribute6_il_tv_praise_num, "");
            holder.contribute6_il_tv_praise_num.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Builds a solid fill with all corners rounded. setCornerRadii takes eight values, an x/y pair
     * for each corner, so the radius is repeated eight times.
     */
    public Drawable getDrawableBackGround(int color, int radius) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        //设置颜色
        gradientDrawable.setColor(color);

        //设置四个圆角半径
        gradientDrawable.setCornerRadii(new float[]{radius, radius, radius, radius, radius, radius, radius, radius});
        return gradientDrawable;
    }

    /**
     * 点赞或取消点赞
     */
    private void praiseAction(final String id) {
        progressDialog = MMProgress.showProgress(mContext, Util.getString(R.string.contribute6_parise), false);
        // The content id is appended after "&" to the configured contribute_support URL.
        String url = ConfigureUtils.getUrl(api_data, "contribute_support") + "&content_id=" + id;
        DataRequestUtil.getInstance(mContext).request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                MMProgress.dismissProgress(progressDialog);
                // The valid reply is a JSON array whose first element says what the server did.
                // "liked" shows a toast, posts success_praise and records a credit; "canceled"
                // shows a toast and posts the event only. Any other value does nothing, and parse
                // errors are only printed.
                if (ValidateHelper.isHogeValidData(mContext, response)) {
                    try {
                        JSONArray array = new JSONArray(response);
                        String result = array.getString(0);
                        if (!TextUtils.isEmpty(result) && TextUtils.equals("liked", result)) {//点赞成功
                            CustomToast.showToast(mContext, Util.getString(R.string.contribute6_praise_success), 0);
                            EventUtil.getInstance().post(sign, "success_praise", null);
                            CCMemberCreditUtil.creditOpration("praise", null);//积分接口
                        } else if (!TextUtils.isEmpty(result) && TextUtils.equals("canceled", result)) {//取消点赞成功
                            CustomToast.showToast(mContext, Util.getString(R.string.contribute6_praise_cancle), 0);
                            EventUtil.getInstance().post(sign, "success_praise", null);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                // On failure the dialog is still dismissed before the connection-error toast, so
                // it never stays on screen.
                MMProgress.dismissProgress(progressDialog);
                CustomToast.showToast(mContext, Util.getString(R.string.error_connection), 101);
            }
        });
    }

    /**
     * Only adds a like: if is_support is already "1" nothing happens. Otherwise the bean is marked
     * as liked and its count goes up by one, for example "7" becomes "8", before the row and local
     * record are updated.
     */
    private void cloudPraiseAction(ContributeBean bean, ViewHolder holder) {
        //只支持点赞 不支持取消点赞
        if (!TextUtils.equals("1", bean.getIs_support())) {
            bean.setIs_support("1");
            try {
                bean.setSupport_num(String.valueOf(ConvertUtils.toInt(bean.getSupport_num()) + 1));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The bumped count is sent as praise_num, and an empty id becomes an empty content_id.
            CloudStatisticsShareBean shareBean = new CloudStatisticsShareBean();
            shareBean.setBundle_id("contribute");
            shareBean.setContent_id(Util.isEmpty(bean.getId()) ? "" : bean.getId());
            shareBean.setPublish_time(bean.getPublish_time());
            shareBean.setTitle(bean.getTitle());
            shareBean.setModule_id(bean.getModule_id());
            shareBean.setId(bean.getId());
            shareBean.setPraise_num(bean.getSupport_num());
            // The row is switched to the liked state right away, without waiting for a server
            // reply, so the tap shows at once.
            ThemeUtil.setImageResource(mContext, holder.contribute6_il_iv_praise, R.drawable.contribute6_icon_praise_press);
            holder.contribute6_il_tv_praise_num.setTextColor(selectColor);
            holder.contribute6_il_tv_praise_num.setText(bean.getSupport_num());
            holder.contribute6_il_tv_praise_num.setVisibility(View.VISIBLE);
            // The like is recorded through CommomLocalPraiseUtil, which getView reads back to
            // rebuild the liked state and count. Then a praise credit is recorded.
            CommomLocalPraiseUtil.onPraiseAction(mContext, Util.getFinalDb(), shareBean);
            CCMemberCreditUtil.creditOpration("praise", null);
        }
    }
}
