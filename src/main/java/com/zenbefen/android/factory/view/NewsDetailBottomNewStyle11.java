/*
 * Builds a news-detail bottom bar: a 1-pixel divider above a 50-unit inflated row that holds a
 * comment entry box and up to four action slots. initView reads the comma-separated config value
 * "attrs/news11BottomButtons" once. That value decides which slots show and which action code each
 * slot carries as its tag. A click on a slot is routed by that tag to the MixBottomLayoutListener
 * given to setCallBackListener. The comment-count and support/favourite lookups scan
 * news_bottom_button's children for a matching tag and map the child's position onto the slot
 * views.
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

import com.zenbefen.android.factory.compnewsdetailstyle11.R;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.MixBottomLayoutListener;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.views.NewsDetailBottomBaseView;
import com.zenbefen.android.util.ConvertUtils;

public class NewsDetailBottomNewStyle11 extends NewsDetailBottomBaseView implements View.OnClickListener {

    public NewsDetailBottomNewStyle11(Context context) {
        super(context);
        init(context);
    }

    /**
     * Delegates straight to changeStyle; this class keeps no night flag of its own.
     */
    @Override
    public void setStyle(boolean isNight) {
        changeStyle(isNight);
    }

    public NewsDetailBottomNewStyle11(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public NewsDetailBottomNewStyle11(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private Context context;
    /**
     * Tappable comment entry box. changeStyle and initPhotoView swap its background and text
     * colour, and setListeners makes its click call onCommentAction.
     */
    private LinearLayout comment_create_layout;
    private TextView comment_style1_text;

    /**
     * Shared by all three constructors. The divider is added before the inflated row, so in this
     * vertical layout it sits above the row. initView must run before setListeners, because
     * setListeners uses comment_create_layout, which initView looks up.
     */
    private void init(Context context) {
        this.context = context;
        setOrientation(VERTICAL);
        line = new View(context);
        // Day divider colour; changeStyle(false) restores this same value.
        line.setBackgroundColor(0xffe7eaef);
        // Full width, exactly one pixel high.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, 1);
        line.setLayoutParams(layoutParams);
        addView(line);

        // The row is inflated without a parent, so its layout params are set by hand just below:
        // full width, with a height of 50 converted through Util.toDip.
        view = LayoutInflater.from(context).inflate(R.layout.news_detail_bottom_new_style11, null);
        LinearLayout.LayoutParams linearlayout_params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, Util.toDip(50.0F));
        view.setLayoutParams(linearlayout_params);
        initView(view);
        // Transparent container; the visible colours come from the divider and the inflated row.
        this.setBackgroundColor(0x00000000);
        addView(view);
        setListeners();
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        comment_create_layout = view.findViewById(R.id.comment_create_layout);
        comment_style1_text = view.findViewById(R.id.comment_style1_text);
        news_bottom_button = view.findViewById(R.id.news_bottom_button);
        rl_style1 = view.findViewById(R.id.rl_style1);
        rl_style2 = view.findViewById(R.id.rl_style2);
        rl_style3 = view.findViewById(R.id.rl_style3);
        rl_style4 = view.findViewById(R.id.rl_style4);
        iv_style1 = view.findViewById(R.id.iv_style1);
        iv_style2 = view.findViewById(R.id.iv_style2);
        iv_style3 = view.findViewById(R.id.iv_style3);
        iv_style4 = view.findViewById(R.id.iv_style4);
        tv_style1 = view.findViewById(R.id.tv_style1);
        tv_style2 = view.findViewById(R.id.tv_style2);
        tv_style3 = view.findViewById(R.id.tv_style3);
        tv_style4 = view.findViewById(R.id.tv_style4);
        rl_style1.setOnClickListener(this);
        rl_style2.setOnClickListener(this);
        rl_style3.setOnClickListener(this);
        rl_style4.setOnClickListener(this);
        // The config holds action codes separated by commas. For example, "1,3,4" shows the
        // comment, support and share slots. Each code lands in its own fixed slot (code 1 in slot
        // 1, and so on) whatever its position in the list. Unknown codes are ignored, and a
        // repeated code just redoes the same slot.
        String buttons = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/news11BottomButtons", "");
        // With no config value, the slots keep the visibility set in the layout and get no tag, so
        // their clicks match no action in onClick.
        if (TextUtils.isEmpty(buttons)) {
            return;
        }
        String[] items = buttons.split(",");
        // split drops trailing empty strings, so a value made only of commas, such as ",,", yields
        // an empty array and returns here.
        if (items.length == 0) {
            return;
        }

        for (int i = 0; i < items.length; i++) {
            if (TYPE_COMMENT.equals(items[i])) {
                rl_style1.setVisibility(View.VISIBLE);
                // This tag is what onClick matches on, and what the tag scans in setCommentNum,
                // getFavor, getSupportIv and getSupportTv look for.
                rl_style1.setTag(items[i]);
                ThemeUtil.setImageResource(iv_style1, R.drawable.newsdetail11_tuji_comment);
            } else if (TYPE_FAVOUR.equals(items[i])) {

                rl_style2.setVisibility(View.VISIBLE);
                rl_style2.setTag(items[i]);
                ThemeUtil.setImageResource(iv_style2, R.drawable.newsdetail11_uncollect);
            } else if (TYPE_SUPPORT.equals(items[i])) {

                rl_style3.setVisibility(View.VISIBLE);
                rl_style3.setTag(items[i]);
                ThemeUtil.setImageResource(iv_style3, R.drawable.newsdetail11_tuji_unsupport);
            } else if (TYPE_SHARE.equals(items[i])) {

                rl_style4.setVisibility(View.VISIBLE);
                rl_style4.setTag(items[i]);
                ThemeUtil.setImageResource(iv_style4, R.drawable.newsdetail11_tuji_share);
            }
        }

    }

    /**
     * Gives the dark photo-gallery look, with the same colours as the night branch of changeStyle.
     */
    @Override
    public void initPhotoView() {
        super.initPhotoView();
        view.setBackgroundColor(0xff030303);
        line.setBackgroundColor(0xff030303);
        comment_create_layout.setBackgroundResource(R.drawable.newsdetail11_tuji_commentbg);
        comment_style1_text.setTextColor(0xff666666);

    }

    @Override
    public void changeStyle(boolean isNight) {
        if (isNight) {
            view.setBackgroundColor(0xff030303);
            line.setBackgroundColor(0xff030303);
            comment_create_layout.setBackgroundResource(R.drawable.newsdetail11_tuji_commentbg);
            comment_style1_text.setTextColor(0xff666666);
        } else {
            line.setBackgroundColor(0xffe7eaef);
            view.setBackgroundColor(0xffffffff);
            comment_create_layout.setBackgroundResource(R.drawable.round_detailstyle11_bottom_background);
            comment_style1_text.setTextColor(0xffb4b4b4);
        }
    }

    @Override
    public void setListeners() {
        super.setListeners();
        // The listener field is read at click time, so a listener set after setListeners still
        // receives onCommentAction; with none set, the tap does nothing.
        comment_create_layout.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View paramView) {
                if (listener != null) {
                    listener.onCommentAction();
                }
            }
        });
    }

    @Override
    public void setCallBackListener(MixBottomLayoutListener listener) {
        this.listener = listener;
    }

    /**
     * Looks for a child of news_bottom_button tagged with the comment code and fills the count
     * view at that child's position; the first match wins. Empty num, a missing container or no
     * tagged child leave every count unchanged. Any exception is printed and swallowed.
     */
    @Override
    public void setCommentNum(String num) {
        try {
            if (TextUtils.isEmpty(num) || news_bottom_button == null) {
                return;
            }

            if (news_bottom_button.getChildCount() <= 0) {
                return;
            }
            for (int i = 0; i < news_bottom_button.getChildCount(); i++) {
                if (TYPE_COMMENT.equals(news_bottom_button.getChildAt(i).getTag())) {
                    showCommentNum(i, num);
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * For example, "250" becomes "99+", and "37" is shown as is. "0" becomes an empty string,
     * which hides the badge with INVISIBLE so the slot keeps its space. A position outside 0 to 3
     * changes nothing.
     */
    private void showCommentNum(int _index, String num) {
        int commentNum = ConvertUtils.toInt(num);
        if (commentNum > 99) {
            num = "99+";
        } else if (commentNum == 0) {
            num = "";
        }
        switch (_index) {
            case 0:
                tv_style1.setVisibility(TextUtils.isEmpty(num) ? View.INVISIBLE : View.VISIBLE);
                tv_style1.setText(num);
                break;
            case 1:
                tv_style2.setVisibility(TextUtils.isEmpty(num) ? View.INVISIBLE : View.VISIBLE);
                tv_style2.setText(num);
                break;
            case 2:
                tv_style3.setVisibility(TextUtils.isEmpty(num) ? View.INVISIBLE : View.VISIBLE);
                tv_style3.setText(num);
                break;
            case 3:
                tv_style4.setVisibility(TextUtils.isEmpty(num) ? View.INVISIBLE : View.VISIBLE);
                tv_style4.setText(num);
                break;
        }
    }

    private View view;
    private View line;
    private LinearLayout news_bottom_button;
    private ImageView iv_style1, iv_style2, iv_style3, iv_style4;
    private TextView tv_style1, tv_style2, tv_style3, tv_style4;
    private RelativeLayout rl_style1, rl_style2, rl_style3, rl_style4;
    /**
     * Action codes used as slot tags and matched against the config list and click tags. They are
     * compared with equals against String tags.
     */
    private static String TYPE_COMMENT = "1";// 评论
    private static String TYPE_FAVOUR = "2";//收藏
    private static String TYPE_SUPPORT = "3";//点赞
    private static String TYPE_SHARE = "4";//分享
    private static String TYPE_DANMU = "5";//弹幕

    /**
     * Only the four slots register this handler. The tag is cast before the listener check. A slot
     * that was never tagged has a null tag and matches no branch.
     */
    @Override
    public void onClick(View view) {
        String tag = (String) view.getTag();
        if (listener == null) {
            return;
        }
        if (TYPE_COMMENT.equals(tag)) {
            listener.goCommentList();
        } else if (TYPE_FAVOUR.equals(tag)) {
            listener.onFaverAction();
        } else if (TYPE_SUPPORT.equals(tag)) {
            listener.onSupportAction();
        } else if (TYPE_SHARE.equals(tag)) {
            listener.onShareAction();
        } else if (TYPE_DANMU.equals(tag)) {
        }

    }

    /**
     * Returns null when the container is missing, has no children or has no child tagged with the
     * favourite code. Otherwise it returns the image chosen for the matching child's position.
     */
    @Override
    public ImageView getFavor() {
        if (news_bottom_button == null) {
            return null;
        }
        if (news_bottom_button.getChildCount() == 0) {
            return null;
        }
        for (int i = 0; i < news_bottom_button.getChildCount(); i++) {
            if (TYPE_FAVOUR.equals(news_bottom_button.getChildAt(i).getTag())) {
                return getFavorIv(i);
            }
        }


        return null;
    }

    private ImageView getFavorIv(int _index) {
        if (_index == 0) {
            return iv_style1;
        }
        if (_index == 1) {
            return iv_style2;
        }

        if (_index == 2) {
            return iv_style2;
        }

        if (_index == 3) {
            return iv_style2;
        }
        return null;
    }

    /**
     * Same scan as getFavor but for the support code. Returns null under the same conditions, and
     * otherwise the image that the private overload picks for the matching position.
     */
    @Override
    public ImageView getSupportIv() {
        if (news_bottom_button == null) {
            return null;
        }
        if (news_bottom_button.getChildCount() <= 0) {
            return null;
        }
        for (int i = 0; i < news_bottom_button.getChildCount(); i++) {
            if (TYPE_SUPPORT.equals(news_bottom_button.getChildAt(i).getTag())) {
                return getSupportIv(i);
            }
        }


        return null;
    }

    /**
     * Maps positions 0 to 3 onto iv_style1 to iv_style4; any other position gives null.
     */
    private ImageView getSupportIv(int _index) {
        if (_index == 0) {
            return iv_style1;
        }
        if (_index == 1) {
            return iv_style2;
        }

        if (_index == 2) {
            return iv_style3;
        }

        if (_index == 3) {
            return iv_style4;
        }
        return null;
    }

    /**
     * Counterpart of getSupportIv that returns the support slot's count TextView, mapped by
     * position to tv_style1 to tv_style4, or null under the same conditions.
     */
    @Override
    public TextView getSupportTv() {
        if (news_bottom_button == null) {
            return null;
        }
        if (news_bottom_button.getChildCount() <= 0) {
            return null;
        }
        for (int i = 0; i < news_bottom_button.getChildCount(); i++) {
            if (TYPE_SUPPORT.equals(news_bottom_button.getChildAt(i).getTag())) {
                return getSupportTv(i);
            }
        }


        return null;
    }

    private TextView getSupportTv(int _index) {
        if (_index == 0) {
            return tv_style1;
        }
        if (_index == 1) {
            return tv_style2;
        }

        if (_index == 2) {
            return tv_style3;
        }

        if (_index == 3) {
            return tv_style4;
        }
        return null;
    }
}
