/*
 * Builds a news-detail bottom bar from an inflated 50-unit row with a comment entry box, a
 * comment-count badge, and favourite, share and download buttons. init looks up the views and
 * shows the share button only when ConfigureUtils.readSharePlat returns a non-empty list. It then
 * wires each part's click to one action on the listener given to setCallBackListener. isShow
 * switches between a photo layout, which swaps favourite for download, and the plain layout, while
 * changeStyle sets day or night colours. A few setters hide parts or fill in the comment count.
 */
package com.zenbefen.android.factory.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.modnewsdetailstyle3.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.MixBottomLayoutListener;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.views.NewsDetailBottomBaseView;

import java.util.List;

public class NewsDetailBottomStyle3 extends NewsDetailBottomBaseView {


    public NewsDetailBottomStyle3(Context context) {
        super(context);
        init(context);
    }

    /**
     * Stores the flag and re-applies the colours; changeStyle stores the flag as well.
     */
    @Override
    public void setStyle(boolean isNight) {
        this.isNight = isNight;
        changeStyle(isNight);
    }

    public NewsDetailBottomStyle3(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private TextView mix_footer_commentNum;
    private LinearLayout mix_footer_download_layout;
    private LinearLayout mix_footer_faver_layout;
    private LinearLayout comment_layout;
    private ImageView mix_footer_comment_btn;
    private ImageView mix_footer_faver_btn;
    private ImageView mix_footer_share_btn;
    private ImageView mix_footer_download_btn;
    private RelativeLayout mix_footer_commentNum_layout;
    private Context context;

    public NewsDetailBottomStyle3(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private boolean isNight;
    private ImageView mix_footer_new_img;
    private TextView comment_text;

    /**
     * Shared by all constructors. initView has to run first, because both the share visibility
     * check and setListeners use the views it looks up.
     */
    private void init(Context context) {
        this.context = context;
        // Inflated without a parent, so the params are set by hand: full width, with a height of
        // 50 converted through Util.toDip.
        view = LayoutInflater.from(context).inflate(R.layout.news_detail_bottom_style3, null);
        LinearLayout.LayoutParams linearlayout_params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, Util.toDip(50.0F));
        view.setLayoutParams(linearlayout_params);
        initView(view);
        addView(view);
        share_plat = ConfigureUtils.readSharePlat();
        // A null or empty platform list hides the share button with GONE, so it takes no space in
        // the row.
        if (share_plat != null && share_plat.size() > 0) {
            mix_footer_share_layout.setVisibility(View.VISIBLE);
        } else {
            mix_footer_share_layout.setVisibility(View.GONE);
        }
        setListeners();
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        mix_footer_comment_btn = view.findViewById(R.id.mix_footer_comment_btn);
        comment_layout = view.findViewById(R.id.comment_layout);
        comment_text = view.findViewById(R.id.comment_text);
        mix_footer_commentNum_layout = (RelativeLayout) view.findViewById(R.id.mix_footer_commentNum_layout);
        mix_footer_commentNum = view.findViewById(R.id.mix_footer_commentNum);
        mix_footer_new_img = view.findViewById(R.id.mix_footer_new_img);
        mix_footer_share_btn = view.findViewById(R.id.mix_footer_share_btn);
        mix_footer_share_layout = (LinearLayout) view.findViewById(R.id.mix_footer_share_layout);
        mix_footer_download_btn = view.findViewById(R.id.mix_footer_download_btn);
        mix_footer_download_layout = (LinearLayout) view.findViewById(R.id.mix_footer_download_layout);
        mix_footer_faver_layout = (LinearLayout) view.findViewById(R.id.mix_footer_faver_layout);
        mix_footer_faver_btn = view.findViewById(R.id.mix_footer_faver_btn);

    }

    @Override
    public void isShow(String paramString) {

        // The value "1" selects the photo look: dark background, photo icons, download shown and
        // favourite removed with GONE. Any other value only hides download and leaves everything
        // else as it was.
        if (paramString.equals("1")) {
            view.setBackgroundColor(0xff030303);
            mix_footer_download_layout.setVisibility(View.VISIBLE);
            mix_footer_faver_layout.setVisibility(View.GONE);
            ThemeUtil.setImageResource(mix_footer_download_btn, R.drawable.mix_footer_download_photo);
            ThemeUtil.setImageResource(mix_footer_share_btn, R.drawable.mix_footer_share_photo);
            ThemeUtil.setImageResource(mix_footer_new_img, R.drawable.mix_footer_comment_photo);
            ThemeUtil.setImageResource(mix_footer_download_btn, R.drawable.mix_footer_download_photo);
            ThemeUtil.setImageResource(mix_footer_comment_btn, R.drawable.news_mix_footer_edit_night);
            comment_text.setTextColor(getResources().getColor(R.color.night_text_color));
            comment_layout.setBackgroundResource(R.drawable.comment_list_create_comment_btn_bg_night);
        } else {
            this.mix_footer_download_layout.setVisibility(View.GONE);
        }
    }

    @Override
    public void changeStyle(boolean isNight) {
        this.isNight = isNight;
        // Night uses the same background colour, comment text colour and box drawable as the photo
        // branch of isShow.
        if (isNight) {
            view.setBackgroundColor(0xff030303);
            comment_text.setTextColor(getResources().getColor(R.color.night_text_color));
            comment_layout.setBackgroundResource(R.drawable.comment_list_create_comment_btn_bg_night);
        } else {
            view.setBackgroundColor(0xfff4f4f4);
            comment_text.setTextColor(0xffa1a1a1);
            comment_layout.setBackgroundResource(R.drawable.comment_list_create_comment_btn_bg);
        }
    }

    /**
     * Each handler reads listener when the click happens, so setCallBackListener may come after
     * this; with no listener, clicks do nothing. The count badge area opens the comment list,
     * while the entry box starts a new comment.
     */
    public void setListeners() {
        super.setListeners();
        comment_layout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View paramView) {
                if (listener != null) {
                    listener.onCommentAction();
                }
            }
        });
        mix_footer_share_layout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View paramView) {
                if (listener != null) {
                    listener.onShareAction();
                }
            }
        });
        mix_footer_download_layout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View paramView) {
                if (listener != null) {
                    listener.onDownloadPicAction();
                }
            }
        });
        mix_footer_commentNum_layout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View paramView) {
                if (listener != null) {
                    listener.goCommentList();
                }
            }
        });

        mix_footer_faver_layout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View paramView) {
                if (listener != null) {
                    listener.onFaverAction();
                }
            }
        });
    }

    @Override
    public void setCallBackListener(MixBottomLayoutListener listener) {
        this.listener = listener;
    }

    @Override
    public TextView getCommentNumView() {
        return mix_footer_commentNum;
    }

    /**
     * Only a positive count shows the badge; for example, "12" shows "12". Empty text or "0" leave
     * the badge as it was, so this method never hides it. Integer.parseInt throws
     * NumberFormatException for text that is not a whole number, and nothing here catches it.
     */
    @Override
    public void setCommentNum(String paramString) {
        if (!TextUtils.isEmpty(paramString) && Integer.parseInt(paramString) > 0) {
            Util.setVisibility(mix_footer_commentNum, View.VISIBLE);
            mix_footer_commentNum.setText(paramString);
        }
    }


    private View view;
    private LinearLayout mix_footer_share_layout;
    private List<String> share_plat;

    @Override
    public void initPhotoView() {
        super.initPhotoView();
    }

    /**
     * Returns the same view as getFavor.
     */
    public ImageView getFaver() {
        return mix_footer_faver_btn;
    }

    @Override
    public ImageView getFavor() {
        return mix_footer_faver_btn;
    }

    /**
     * Only hides: passing true does not bring back a layout hidden earlier.
     */
    public void setFaverEnable(boolean paramBoolean) {
        if (!paramBoolean)
            Util.setVisibility(mix_footer_faver_layout, View.GONE);
    }

    /**
     * Same one-way hiding as setFaverEnable, for the share button, which init may also have hidden
     * already.
     */
    public void setShareEnable(boolean paramBoolean) {
        if (!paramBoolean)
            Util.setVisibility(mix_footer_share_layout, View.GONE);
    }

}
