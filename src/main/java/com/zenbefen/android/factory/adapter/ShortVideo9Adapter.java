/*
 * Binds short-video list rows: each row shows praise and comment counts, author avatar, name and
 * title, and wires taps on the cover image, comment area, share area, like button and ranking
 * entry. Cover and comment taps go to listeners supplied through the two setters, while share and
 * ranking taps open screens directly through Go2Util using the module sign. A like or unlike posts
 * to the configured "video_support" API through praiseAction, whose response updates both the
 * bean's stored count and the visible counter. The like button last bound or last pressed is kept
 * in a shared field that both bind and the like callbacks overwrite.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenbefen.android.factory.bean.ListVideoBean;
import com.zenbefen.android.factory.bean.ShortVideo9Bean;
import com.zenbefen.android.factory.constant.ModShortVideoStyle9Constant;
import com.zenbefen.android.factory.listener.ShortVideo9ActionListener;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.modshortvideo9.R;
import com.zenbefen.android.factory.ui.views.imageview.CircleImageView;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.view.like.ShortVideo9LikeButton;
import com.zenbefen.android.factory.view.like.ShortVideo9OnLikeListener;
import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.ResourceUtils;

import java.util.Map;

import org.json.JSONArray;

public class ShortVideo9Adapter extends BaseSimpleRecycleAdapter<RVBaseViewHolder> {
    private OnClickEffectiveListener imgListener;
    private ShortVideo9ActionListener listener;
    /**
     * sign identifies the module for share, login and ranking navigation; className is passed only
     * to the login flow.
     */
    private String sign, className;
    private ShortVideo9LikeButton mShortVideo9LikeButton;
    /**
     * Module API configuration; praiseAction looks up the "video_support" endpoint in it.
     */
    private Map<String, String> api_data;
    private static final String RANKING_PAGE_NAME = "ModShortVideoStyle9Ranking";

    public ShortVideo9Adapter(Map<String, String> api_data, Context context, String sign, String className) {
        super(context);
        this.api_data = api_data;
        this.sign = sign;
        this.className = className;
    }
    public void setShortVideoActionListener(ShortVideo9ActionListener listener) {
        this.listener = listener;
    }

    public void setVideoPlayListener(OnClickEffectiveListener imgListener){
        this.imgListener = imgListener;
    }
    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean viewFromList) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.short_video9_list_item_layout, parent, false);
        return new RVBaseViewHolder(view);
    }

    @Override
    public RVBaseViewHolder getViewHolder(View view) {
        return new RVBaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RVBaseViewHolder holder, final int position, boolean viewFromList) {
        // The base adapter stores items untyped, so every entry must be a ShortVideo9Bean or this
        // cast throws.
        final ShortVideo9Bean shortVideoBean = (ShortVideo9Bean) items.get(position);

        holder.setTextView(R.id.short_video9_praise_num_tv,shortVideoBean.getPraiseNum());
        holder.setTextView(R.id.short_video9_comment_num_tv,shortVideoBean.getCommentNum());

        holder.setTextView(R.id.txt_user_name,shortVideoBean.getNickName());
        holder.setTextView(R.id.txt_user_title,shortVideoBean.getTitle());

        ImageLoaderUtil.loadingImg(mContext, shortVideoBean.getAvatar(), (CircleImageView) holder.retrieveView(R.id.img_user_icon), R.drawable.short_video9_user_default_icon);

        mShortVideo9LikeButton = (ShortVideo9LikeButton) holder.retrieveView(R.id.short_video9_like_btn);

        // The like state is reset on each bind, since a recycled row may still show the previous
        // item's state.
        if (ConvertUtils.toBoolean(shortVideoBean.getIsPraise())) {
            mShortVideo9LikeButton.setLiked(true);
        } else {
            mShortVideo9LikeButton.setLiked(false);
        }

        // The cover view's tag carries the video URL and adapter position, so the click listener
        // set through setVideoPlayListener can tell which row was tapped.
        ListVideoBean listVideoBean = new ListVideoBean();
        listVideoBean.setUrl(shortVideoBean.getVideoUrl());
        listVideoBean.setPosition(position);
        holder.retrieveView(R.id.short_video9_index_pic_iv).setTag(listVideoBean);
        holder.retrieveView(R.id.short_video9_index_pic_iv).setOnClickListener(imgListener);
        // INVISIBLE rather than GONE keeps the praise area's space, so the rest of the row does
        // not shift when collection is hidden.
        Util.setVisibility(holder.retrieveView(R.id.short_video9_praise_layout),
                ModShortVideoStyle9Constant.isHiddenCollection ? View.INVISIBLE : View.VISIBLE);
        // Comment taps only notify the action listener; with none set, the tap does nothing.
        holder.retrieveView(R.id.short_video9_comment_layout).setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                if (listener!=null){
                    listener.onComment(shortVideoBean);
                }
            }
        });

        holder.retrieveView(R.id.short_video9_share_layout).setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                if(listener!=null){
                    listener.onShare();
                }
                // The share data holds the title, brief and cover picture from the bean, plus a
                // content_url chosen below.
                Bundle bundle = new Bundle();
                bundle.putString("title", shortVideoBean.getTitle());
                bundle.putString("content", shortVideoBean.getBrief());
                String link = shortVideoBean.getContentUrl();
                bundle.putString("pic_url", shortVideoBean.getIndexPic());
                String content_url = "";
                // With no SHARE_Default_Link configured, the bean's own content URL is shared,
                // tagged with the contribute detail route and item id; if that URL is empty too,
                // SHARE_URL_DEFAULT is shared instead.
                if (TextUtils.isEmpty(Variable.SHARE_Default_Link)) {
                    if (!TextUtils.isEmpty(link)) {
                        // The route is appended with & when the URL already has a query and with ?
                        // otherwise; for id 42, a URL ending in page?a=1 becomes
                        // page?a=1&_hgOutLink=contribute/contributeDetail&id=42.
                        if (link.contains("?")) {
                            link = link + "&_hgOutLink=contribute/contributeDetail&id=" + shortVideoBean.getId();
                        } else {
                            link = link + "?_hgOutLink=contribute/contributeDetail&id=" + shortVideoBean.getId();
                        }
                        content_url = link;
                    } else {
                        content_url = Variable.SHARE_URL_DEFAULT;
                    }
                } else {
                    // A configured SHARE_Default_Link takes priority and is joined with the
                    // contribute page path and the item id, so the bean's content URL is ignored.
                    content_url = Variable.SHARE_Default_Link + "pages/contribute/index.html?id=" + shortVideoBean.getId();
                }
                bundle.putString("content_url", content_url);
                Go2Util.goShareActivity(mContext, sign, bundle, null);
            }
        });

        // Each bind installs a new like listener that captures this row's holder and bean, so a
        // recycled button reports to the item it currently shows.
        mShortVideo9LikeButton.setOnLikeListener(new ShortVideo9OnLikeListener() {
            @Override
            public void liked(ShortVideo9LikeButton likeButton) {
                // Liking requires a user token; without one the login screen opens and no request
                // is sent, so the user must tap again after logging in.
                if (Util.isEmpty(Variable.SETTING_USER_TOKEN)) {
                    LoginUtil.getInstance(mContext).goLogin(sign, className, new ILoginListener() {
                        @Override
                        public void onLoginSuccess(Context context) {

                        }
                    });
                } else {
                    mShortVideo9LikeButton = likeButton;
                    praiseAction(holder, shortVideoBean, mShortVideo9LikeButton);
                }
            }

            // Unliking sends the same toggle request without checking the token.
            @Override
            public void unLiked(ShortVideo9LikeButton likeButton) {
                mShortVideo9LikeButton = likeButton;
                praiseAction(holder, shortVideoBean, mShortVideo9LikeButton);
            }
        });

        holder.retrieveView(R.id.short_video9_rank_layout).setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                Go2Util.startDetailActivity(mContext, sign, RANKING_PAGE_NAME, null, null);
            }
        });

    }

    /**
     * Sends one toggle request and lets the server decide the outcome: liking and unliking use the
     * same endpoint, and the word the server returns decides which way the count moves.
     */
    private void praiseAction(final RVBaseViewHolder holder, final ShortVideo9Bean shortVideoBean, final ShortVideo9LikeButton shortVideo9LikeButton) {
        StringBuilder url = new StringBuilder();
        // content_id is appended with &, so the configured endpoint must already carry a query
        // string for the result to be a well-formed URL.
        url.append(ConfigureUtils.getUrl(api_data, "video_support")).append("&content_id=").append(shortVideoBean.getId());

        DataRequestUtil.getInstance(mContext).post(url.toString(), new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                // Responses that fail validation are ignored, leaving the button and counter
                // unchanged.
                if (ValidateHelper.isHogeValidData(mContext, response)) {
                    try {
                        // The count is read from the bean rather than the text view, so it
                        // includes earlier successful toggles on this item.
                        int praiseNum = ConvertUtils.toInt(shortVideoBean.getPraiseNum());
                        JSONArray jsonArray = new JSONArray(response);
                        String result = jsonArray.optString(0);
                        // The response is a JSON array whose first element is the outcome; "liked"
                        // turns a stored count of "7" into "8" in both the bean and the visible
                        // counter and marks the button liked.
                        if (!TextUtils.isEmpty(result) && TextUtils.equals("liked", result)) {
                            praiseNum ++;
                            shortVideoBean.setPraiseNum(praiseNum + "");
                            holder.setTextView(R.id.short_video9_praise_num_tv, praiseNum + "");
                            shortVideo9LikeButton.updateState(true);
                        } else if (!TextUtils.isEmpty(result) && TextUtils.equals("canceled", result)) {
                            // "canceled" lowers the count by one, for example from "8" to "7", and
                            // marks the button unliked; any other first element changes nothing.
                            praiseNum --;
                            shortVideoBean.setPraiseNum(praiseNum + "");
                            holder.setTextView(R.id.short_video9_praise_num_tv, praiseNum + "");
                            shortVideo9LikeButton.updateState(false);
                        }
                    } catch (Exception e) {
                        // A malformed array is only logged, so the UI keeps its previous state.
                        e.printStackTrace();
                    }
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                // On a network failure a connection error toast is shown, and the count and button
                // state stay as they were.
                CustomToast.showToast(mContext, ResourceUtils.getString(mContext, R.string.error_connection), 101);
            }
        }, null);
    }

    private boolean fromRank = false;
    public void setFromRank(boolean fromRank) {
        this.fromRank = fromRank;
    }

}
