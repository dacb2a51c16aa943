/*
 * Holds the logic shared by list rows. This covers the layered lookup of style settings, finding
 * views into a holder and setting up spacing and colour. It also binds an item's texts, counts,
 * picture and marks, and handles the tap, share and read-state actions. The item bound last is
 * kept in itemBaseBean and read by the mark, picture, video and tap methods, so those need setData
 * first. Read state lives in the FinalDb given to initView. The public show* methods and isReaded
 * are hooks with default answers that subclasses override to change what a row shows.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.app4x.R;
import com.zenbefen.android.factory.bean.ItemBaseBean;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.FavoriteUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.ReadedUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.DataConvertUtil;

import net.tsz.afinal.db.FinalDb;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * One row of a mix list (ItemView&lt;cssid&gt;). The row is a FrameLayout: child 0 is the content
 * layout of the style, child 1 the bottom divider, an optional child 2 the top divider.
 * <p>
 * An adapter builds it in this order: setModuleData (reads the style's settings), initView (finds
 * the common views into the ListViewHolder), setImageSize (spacings and picture size),
 * resetView (applies spacings, dividers, colours and sizes), then for every bind
 * setOnMoreClickListener, setData (title, brief, time, source, counts, picture, marks, click) and
 * setPosition. Settings come from the style's entry in the module's list style set (keyed by
 * cssid), then the global list style, then the defaults the subclass sets in its constructor.
 */
public class BaseItemView extends FrameLayout {
    protected Context context;
    /**
     * Set by initView. setData, setReaded and checkFavorite read and write read and favourite
     * state through it, so initView must come first.
     */
    protected FinalDb fdb;
    /**
     * The module's own settings: read for the attrs keys, the share module name and the draft
     * sign.
     */
    protected Map<String, String> module_data;
    /**
     * Style settings of the parent list, one entry per cssid; getConfigData looks up the row's
     * style in it.
     */
    protected Map<String, String> list_data;
    /**
     * The item of the last setData; the tap, mark and picture methods read it, so they need
     * setData first.
     */
    protected ItemBaseBean itemBaseBean;
    protected String cssid;
    protected String itemType;
    protected String platformType;
    protected int position;
    protected ArrayList list;
    protected String mNowNewsId;
    /**
     * Written by checkFavorite.
     */
    protected boolean isFavor;

    // Picture
    public int index_pic_width;
    /**
     * Both are 0 until setImageSize; resetView and the picture loads read them.
     */
    public int index_pic_height;
    protected int placeIndexpic = R.drawable.default_logo_loading_400;
    /**
     * Corner radius in px after setModuleData; 0 loads the picture without rounding.
     */
    protected int indexPicRadian;
    /**
     * Width over height of the default picture: height = width / 1.33.
     */
    protected float defaultImgWidthRadio = 1.33f;
    /** Corner of the picture the type mark sits in (3 bottom right, 5 right of the title). */
    protected int cornerPicLocationInt = 1;
    protected int playIconWidth = 30;

    // Spacing (px after resetView; the defaults are in 320-wide units)
    protected int outSideDistance;
    /**
     * These four become px in setImageSize; the default_ values below are what a missing setting
     * falls back to.
     */
    protected int outTopDistance;
    protected int sideDistance;
    protected int topDistance;
    protected int default_out_sideDiatance = 0;
    protected int default_out_topDiatance = 0;
    protected int default_out_bottomDiatance = 0;
    protected int default_sideDistance = 10;
    protected int default_topDistance = 10;
    protected int default_spaceBriefToTitle = 5;

    // Colours
    protected String default_title_color = "#333333";
    protected String default_brief_color = "#999999";
    /**
     * Empty, so the bottom divider is hidden unless a setting gives it a colour.
     */
    protected String default_line_color = "";
    /**
     * 0 until resetView resolves it. setData colours unread titles with it, so resetView must come
     * before setData.
     */
    protected int title_color;
    /**
     * Replaced by the contentBackgroundColor setting when setModuleData runs; setViewBackground
     * paints the content with it.
     */
    protected int contentColor;
    protected int colorScheme;

    // What a row shows (1 = shown)
    protected int default_showBrief = 0;
    protected int default_showTime = 0;
    protected int showBrief;
    protected int showTime;
    protected int showClick;
    protected int showComment;
    protected int showAuthor;
    protected int showTujiNum;
    protected int showLogoImage;
    protected int showActionMore;
    protected String showDuration;
    protected boolean showNewBottom;
    /** 1: the comment / click count shows an icon instead of a word before it. */
    protected int commentNumDisplayMode;
    protected int clickNumDisplayMode;
    protected String sourceLabelIsLeft;
    protected int textAlign;
    /**
     * The maximum number of brief lines resetView applies; it is a field, not a setting.
     */
    protected int briefLines = 2;

    public BaseItemView(Context context) {
        super(context);
        this.context = context;
        // Read once per row from the global config, with a fallback colour.
        colorScheme = ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/colorScheme", "#4c8fcc");
        contentColor = 0xffffffff;
    }

    // ------------------------------------------------------------------ configuration

    /** The setting of this style, else of the global list style, else defvalue. */
    public String getConfigData(String key, String defvalue) {
        // Three layers are tried in turn: the row's style entry (only when both list_data and
        // cssid exist), then ConfigureUtils.list_style_map, then defvalue. An empty string at any
        // layer counts as missing. E.g. for showBrief, with the style entry lacking it and the
        // global style holding "1", the result is "1"; with both empty, the result is defvalue.
        Map<String, String> styleMap = null;
        if (list_data != null && !TextUtils.isEmpty(cssid)) {
            styleMap = ConfigureUtils.toMap(ConfigureUtils.getMultiValue(list_data, cssid, ""));
        }
        String value = styleMap == null ? "" : ConfigureUtils.getMultiValue(styleMap, key, "");
        if (TextUtils.isEmpty(value)) {
            value = ConfigureUtils.getMultiValue(ConfigureUtils.list_style_map, key, defvalue);
        }
        return TextUtils.isEmpty(value) ? defvalue : value;
    }

    /** As above, with the module attribute attrsKey (e.g. "attrs/titleColor") before defvalue. */
    public String getConfigData(String key, String attrsKey, String defvalue) {
        // Passing "" keeps defvalue out of the first lookup so the module attribute gets a turn.
        // E.g. titleFontColor unset in both styles gives the module's "attrs/titleColor", and
        // failing that default_title_color.
        String value = getConfigData(key, "");
        if (TextUtils.isEmpty(value)) {
            value = ConfigureUtils.getMultiValue(module_data, attrsKey, defvalue);
        }
        return TextUtils.isEmpty(value) ? defvalue : value;
    }

    public int getConfigNum(String value) {
        // Empty gives 0; otherwise ConvertUtils.toInt is used with 0 as the fallback.
        if (TextUtils.isEmpty(value)) {
            return 0;
        }
        return ConvertUtils.toInt(value, 0);
    }

    public int getConfigColor(String color) {
        return ConfigureUtils.parseColor(color);
    }

    public void setModuleData(Map<String, String> moduleData, Map<String, String> parentModuleData) {
        // cssid must be set before this call, or only the global style and the defaults are read.
        // This call must also come before setImageSize and resetView, which read through the same
        // lookup.
        this.module_data = moduleData;
        this.list_data = parentModuleData;
        showBrief = getConfigNum(getConfigData("showBrief", default_showBrief + ""));
        showTime = getConfigNum(getConfigData("showTime", default_showTime + ""));
        showClick = getConfigNum(getConfigData("showClickNum", "0"));
        showComment = getConfigNum(getConfigData("showCommentNum", "0"));
        showLogoImage = getConfigNum(getConfigData("showLogoImage", "0"));
        showDuration = getConfigData("showDuration", "1");
        // Only the exact text "1" turns it on.
        showNewBottom = "1".equals(getConfigData("showNewBottom", "0"));
        sourceLabelIsLeft = getConfigData("sourceLabelIsLeft", "0");
        textAlign = getConfigNum(getConfigData("textAlign", "0"));
        String radian = getConfigData("indexPicRadian", "");
        // An unset radius leaves the field as it is, so a subclass default survives.
        if (!TextUtils.isEmpty(radian)) {
            indexPicRadian = Util.toDip(ConvertUtils.toFloat(radian));
        }
        contentColor = getConfigColor(getConfigData("contentBackgroundColor", "#ffffff"));
    }

    public void setCssid(String cssid) {
        this.cssid = cssid;
    }

    public void setItemType(String itemType) {
        this.itemType = itemType;
    }

    public void setPlatformType(String platformType) {
        this.platformType = platformType;
    }

    public void setList(ArrayList list) {
        this.list = list;
    }

    /** Style flags of the hosting list (e.g. the vod type-two player); kept by the styles that use them. */
    public void setParams(int isVodTypeTwo) {
    }

    public void setPosition(int position) {
        this.position = position;
        // Bound last: a row's setData hides its more icon first, and whether it shows is decided here.
        if (getTag() instanceof ListViewHolder) {
            setViewVisibility(((ListViewHolder) getTag()).mark_more_icon, showMarkMoreIcon() ? View.VISIBLE : View.GONE);
        }
    }

    /** Id of the item being read aloud, so the row can mark it. */
    public void getNewsId(String newsId) {
        this.mNowNewsId = newsId;
    }

    // ------------------------------------------------------------------ views

    private static <T extends View> T find(View parent, int id, Class<T> type) {
        // Returns null when the id is missing or names a view of another type, so each holder
        // field may be null and every later use checks it.
        View view = parent.findViewById(id);
        return type.isInstance(view) ? type.cast(view) : null;
    }

    /** Finds the common views of the row. */
    public void initView(ListViewHolder holder, View itemView, FinalDb db) {
        this.fdb = db;
        holder.title_tv = find(itemView, R.id.title_tv, TextView.class);
        holder.brief_tv = find(itemView, R.id.brief_tv, TextView.class);
        holder.time_tv = find(itemView, R.id.time_tv, TextView.class);
        holder.source_tv = find(itemView, R.id.source_tv, TextView.class);
        holder.author_tv = find(itemView, R.id.author_tv, TextView.class);
        holder.column_tv = find(itemView, R.id.column_tv, TextView.class);
        holder.comment_tv = find(itemView, R.id.comment_tv, TextView.class);
        holder.comment_num_tv = find(itemView, R.id.comment_num_tv, TextView.class);
        holder.left_comment_num_tv = find(itemView, R.id.left_comment_num_tv, TextView.class);
        holder.click_tv = find(itemView, R.id.click_tv, TextView.class);
        holder.click_num_tv = find(itemView, R.id.click_num_tv, TextView.class);
        holder.left_click_num_tv = find(itemView, R.id.left_click_num_tv, TextView.class);
        holder.tuji_num = find(itemView, R.id.tuji_num, TextView.class);
        holder.item_tag_tv = find(itemView, R.id.item_tag_tv, TextView.class);
        holder.list_item_bottom_source = find(itemView, R.id.list_item_bottom_source, TextView.class);
        holder.index_img = find(itemView, R.id.index_img, ImageView.class);
        holder.play_img = find(itemView, R.id.play_img, ImageView.class);
        holder.action_more = find(itemView, R.id.action_more, ImageView.class);
        holder.mark_icon = find(itemView, R.id.mark_icon, ImageView.class);
        holder.mark_more_icon = find(itemView, R.id.mark_more_icon, ImageView.class);
        holder.left_mark_icon = find(itemView, R.id.left_mark_icon, ImageView.class);
        holder.mix_item_listen_mark = find(itemView, R.id.mix_item_listen_mark, ImageView.class);
        // index_layout and the two bottom layouts are taken as any View type.
        holder.index_layout = itemView.findViewById(R.id.index_layout);
        holder.content_layout = find(itemView, R.id.content_layout, ViewGroup.class);
        holder.list_item_bottom_layout = itemView.findViewById(R.id.list_item_bottom_layout);
        holder.list_item_new_bottom_layout = itemView.findViewById(R.id.list_item_new_bottom_layout);
        holder.video_view = find(itemView, R.id.video_view, LinearLayout.class);
        // Built only when the bottom bar is a LinearLayout that holds neither a time nor a source
        // text. The created texts carry no ids.
        if (holder.list_item_bottom_layout instanceof LinearLayout && holder.time_tv == null && holder.source_tv == null) {
            buildBottomLine(holder, (LinearLayout) holder.list_item_bottom_layout);
        }
    }

    /** A bottom bar without its own texts gets source, time and comment count texts. */
    private void buildBottomLine(ListViewHolder holder, LinearLayout bottom) {
        // Uses default_brief_color as it stands when initView runs, so a subclass must change it
        // in its constructor to affect these texts.
        int textColor = ConfigureUtils.parseColor(default_brief_color);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Tags 1, 2 and 3 mark source, time and comment count. Each text gets its own copy of the
        // params, so changing one does not move the others.
        holder.source_tv = createBottomTextView(lp, Util.toDip(4f), 12, textColor, true, 1);
        holder.time_tv = createBottomTextView(new LinearLayout.LayoutParams(lp), Util.toDip(4f), 12, textColor, true, 2);
        // The comment count is right-aligned; source and time are left-aligned.
        holder.comment_num_tv = createBottomTextView(new LinearLayout.LayoutParams(lp), Util.toDip(4f), 12, textColor, false, 3);
        bottom.addView(holder.source_tv);
        bottom.addView(holder.time_tv);
        bottom.addView(holder.comment_num_tv);
    }

    /**
     * A text of the bottom bar: params, right padding (px), text size (sp), text colour, whether it
     * sits on the left side (else the right), and a tag naming what it shows.
     */
    public TextView createBottomTextView(LinearLayout.LayoutParams params, int padding, int textSize, int textColor, boolean isLeft, int textTag) {
        // Padding goes on the right only, giving the gap to the next text.
        TextView tv = new TextView(context);
        tv.setLayoutParams(params);
        tv.setPadding(0, 0, padding, 0);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        tv.setTextColor(textColor);
        tv.setSingleLine();
        tv.setGravity((isLeft ? Gravity.LEFT : Gravity.RIGHT) | Gravity.CENTER_VERTICAL);
        tv.setTag(textTag);
        return tv;
    }

    /** Spacings from the settings, and a default picture size; styles set their own size after. */
    public void setImageSize() {
        // The two outer spacings fall back to module attributes; the inner ones fall back only to
        // the styles and the defaults.
        outSideDistance = Util.parseSize320(getConfigNum(getConfigData("contentOutSideDistance", "attrs/card_horizontal_space", default_out_sideDiatance + "")));
        outTopDistance = Util.parseSize320(getConfigNum(getConfigData("contentOutTopDistance", "attrs/card_vertical_space", default_out_topDiatance + "")));
        sideDistance = Util.parseSize320(getConfigNum(getConfigData("contentSideDistance", default_sideDistance + "")));
        topDistance = Util.parseSize320(getConfigNum(getConfigData("contentTopDistance", default_topDistance + "")));
        // The picture takes 30% of the inner row width. E.g. a screen 1080 px wide, no outer
        // spacing and 30 px inner spacing give (int)((1080 - 60) × 0.3) = 306 px wide and
        // (int)(306 / 1.33) = 230 px high.
        index_pic_width = (int) ((Variable.WIDTH - (outSideDistance + sideDistance) * 2) * 0.3);
        index_pic_height = (int) (index_pic_width / defaultImgWidthRadio);
    }

    /** Applies spacings, dividers, colours, text settings and the picture size to the views. */
    public void resetView(ListViewHolder holder, BaseItemView itemView) {
        // Expects child 0 to be the content; with no children, only texts, colours and the picture
        // are set.
        int size = itemView.getChildCount();
        if (size > 0) {
            View content = itemView.getChildAt(0);
            FrameLayout.LayoutParams contentParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            // Top and side margins come from the settings; the bottom margin always comes from
            // default_out_bottomDiatance.
            contentParams.setMargins(outSideDistance, outTopDistance, outSideDistance,
                    Util.parseSize320(default_out_bottomDiatance));
            content.setLayoutParams(contentParams);
            // Uses the position field as it stands now, which is the last value setPosition
            // stored.
            setViewBackground(content, position);
            if (size > 1) {
                holder.bottom_line = itemView.getChildAt(1);
                // Without a third child there is no top line; setLine ignores null.
                holder.top_line = size > 2 ? itemView.getChildAt(2) : null;
                setLine(holder.bottom_line, getConfigData("contentLineColor", default_line_color), Gravity.BOTTOM);
                setLine(holder.top_line, getConfigData("contentTopLineColor", ""), Gravity.TOP);
            }
        }
        // Resolved here, so the colour setData uses for unread titles is ready before any bind.
        title_color = getConfigColor(getConfigData("titleFontColor", "attrs/titleColor", default_title_color));
        if (holder.title_tv != null) {
            // Title lines default to 2. Text size and leading are left alone when no setting gives
            // them.
            initText(holder, holder.title_tv, getConfigData("titleFontSize", "attrs/titleTextSize", ""), title_color,
                    getConfigData("titleLineDistance", "attrs/titleTextLeading", ""),
                    getConfigData("titleLineNum", "attrs/titleLines", "2"));
            holder.title_tv.setEllipsize(TextUtils.TruncateAt.END);
        }
        if (holder.brief_tv != null) {
            // Brief lines come from briefLines rather than from a setting.
            initText(holder, holder.brief_tv, getConfigData("briefFontSize", "attrs/briefTextSize", ""),
                    getConfigColor(getConfigData("briefFontColor", "attrs/briefColor", default_brief_color)),
                    getConfigData("briefLineDistance", "attrs/briefTextLeading", ""), briefLines + "");
            holder.brief_tv.setEllipsize(TextUtils.TruncateAt.END);
        }
        // The container is sized in preference to the image. Sizing happens only when both sizes
        // are positive and the view already has layout params.
        View picture = holder.index_layout != null ? holder.index_layout : holder.index_img;
        if (picture != null && picture.getLayoutParams() != null && index_pic_width > 0 && index_pic_height > 0) {
            picture.getLayoutParams().width = index_pic_width;
            picture.getLayoutParams().height = index_pic_height;
            picture.setLayoutParams(picture.getLayoutParams());
        }
    }

    /** A 1px divider in the given colour across the content; no colour (or "none") hides it. */
    private void setLine(View line, String color, int gravity) {
        // Null views are skipped.
        if (line == null) {
            return;
        }
        // An empty colour hides the divider, as does the word "none".
        if (TextUtils.isEmpty(color) || "none".equals(color)) {
            setViewVisibility(line, View.GONE);
            return;
        }
        setViewVisibility(line, View.VISIBLE);
        line.setBackgroundColor(getConfigColor(color));
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1);
        // With cards spaced vertically (outTopDistance > 0), the line is inset only by the outer
        // spacing. Otherwise the inner spacing is added; e.g. outer 0 and inner 30 give 30 px on
        // each side.
        int inset = outTopDistance > 0 ? outSideDistance : outSideDistance + sideDistance;
        lp.setMargins(inset, 0, inset, 0);
        // Pins the 1 px line to the top or bottom edge of the row.
        lp.gravity = gravity;
        line.setLayoutParams(lp);
    }

    /** Text size (sp), colour, extra line spacing (dp) and maximum lines; empty values are skipped. */
    protected void initText(ListViewHolder holder, TextView textView, String textSize, int color, String lineDistance, String lines) {
        // Size is in sp. Line spacing is converted by Util.toDip and added to the normal spacing
        // (multiplier 1.0). Max lines apply only when the text parses to more than 0, so "0" keeps
        // the layout's own.
        if (!TextUtils.isEmpty(textSize)) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, ConvertUtils.toFloat(textSize));
        }
        textView.setTextColor(color);
        if (!TextUtils.isEmpty(lineDistance)) {
            textView.setLineSpacing(Util.toDip(ConvertUtils.toFloat(lineDistance)), 1.0f);
        }
        int maxLines = getConfigNum(lines);
        if (maxLines > 0) {
            textView.setMaxLines(maxLines);
        }
    }

    public void setViewBackground(View view, int position) {
        // The position is ignored here; a subclass that overrides this receives it.
        view.setBackgroundColor(contentColor);
    }

    // ------------------------------------------------------------------ binding

    public void setData(ListViewHolder holder, ItemBaseBean data) {
        // data must not be null, and initView and resetView must have run so that fdb and
        // title_color are set.
        this.itemBaseBean = data;
        // A title is greyed only when the style keeps read state (isReaded) and the database
        // records this module id and item id as opened.
        boolean readed = isReaded() && ReadedUtil.isReaded(fdb, data.getModule_id(), data.getId());

        if (holder.title_tv != null) {
            setText(holder.title_tv, data.getTitle());
            // The colour is set on every bind, so a recycled row that showed a read item gets
            // title_color back.
            changeOtherColorAfterClick(holder.title_tv, readed);
        }
        if (holder.brief_tv != null) {
            String brief = getBrief(data);
            // Shown only when showBrief is 1 and getBrief gives text; otherwise hidden.
            if (showBrief == 1 && !TextUtils.isEmpty(brief)) {
                setText(holder.brief_tv, brief);
                setViewVisibility(holder.brief_tv, View.VISIBLE);
            } else {
                setViewVisibility(holder.brief_tv, View.GONE);
            }
        }
        if (holder.time_tv != null) {
            // When showTime is not 1, the text is emptied and hidden.
            String time = showTime == 1 ? getFormatTime(data.getPublish_time()) : "";
            setText(holder.time_tv, time);
            setViewVisibility(holder.time_tv, TextUtils.isEmpty(time) ? View.GONE : View.VISIBLE);
        }
        // Subscription name first, column name when that is empty. list_item_bottom_source gets
        // the same text but no visibility change.
        String source = !TextUtils.isEmpty(data.getSubscribe_name()) ? data.getSubscribe_name() : data.getColumn_name();
        if (holder.source_tv != null) {
            setText(holder.source_tv, source);
            setViewVisibility(holder.source_tv, TextUtils.isEmpty(source) ? View.GONE : View.VISIBLE);
        }
        if (holder.list_item_bottom_source != null) {
            setText(holder.list_item_bottom_source, source);
        }
        if (holder.column_tv != null) {
            setText(holder.column_tv, data.getColumn_name());
        }
        setCounts(holder, data);
        if (holder.tuji_num != null) {
            // Shown only for module "tuji" with showTujiNum 1 and a count that is neither empty
            // nor "0"; the text is set in any case.
            boolean show = showTujiNum == 1 && "tuji".equals(data.getModule_id())
                    && !TextUtils.isEmpty(data.getTuji_num()) && !"0".equals(data.getTuji_num());
            setText(holder.tuji_num, data.getTuji_num());
            setViewVisibility(holder.tuji_num, show ? View.VISIBLE : View.GONE);
        }
        if (holder.item_tag_tv != null) {
            // An ad row shows the ad word when showAdMarkTv allows it, else its own tag; an empty
            // result hides the label.
            String tag = data.isAd() && showAdMarkTv() ? Util.getString(R.string.views_a_ad) : data.getTag();
            setText(holder.item_tag_tv, tag);
            setViewVisibility(holder.item_tag_tv, TextUtils.isEmpty(tag) ? View.GONE : View.VISIBLE);
        }
        // initView does not look up item_duration, so a duration shows only where a subclass fills
        // that field.
        if (holder.item_duration != null) {
            String duration = getVideoDuration(data);
            setText(holder.item_duration, duration);
            setViewVisibility(holder.item_duration, TextUtils.isEmpty(duration) ? View.GONE : View.VISIBLE);
        }
        // Uses the item just stored; an empty URL loads the placeholder.
        loadIndexPic(holder.index_img);
        // Rows without a picture show text only.
        setViewVisibility(holder.index_layout, TextUtils.isEmpty(data.getImgUrl()) ? View.GONE : View.VISIBLE);
        setType(holder);
        setVideoType(holder);
        // The hook answers decide the more button and the listen mark on every bind.
        setViewVisibility(holder.action_more, showActionMoreIcon() ? View.VISIBLE : View.GONE);
        setViewVisibility(holder.mix_item_listen_mark, showMixListenerMark() ? View.VISIBLE : View.GONE);
        boolean newBottom = isNewBottomLayout();
        // With no new bottom layout, the old bar keeps its visibility.
        if (holder.list_item_new_bottom_layout != null) {
            setViewVisibility(holder.list_item_bottom_layout, newBottom ? View.GONE : View.VISIBLE);
            setViewVisibility(holder.list_item_new_bottom_layout, newBottom ? View.VISIBLE : View.GONE);
        }
        // A new listener per bind replaces the previous one, so a tap always opens the item bound
        // last.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setListener(holder);
            }
        });
    }

    private void setCounts(ListViewHolder holder, ItemBaseBean data) {
        // An empty count shows as "0".
        String comments = TextUtils.isEmpty(data.getComment_num()) ? "0" : data.getComment_num();
        boolean leftComment = showLeftCommentNum();
        // The left count wins: when showLeftCommentNum is true, the right count hides whatever
        // showComment says. The left count does not depend on showComment.
        boolean rightComment = showComment == 1 && showRightCommentNum() && !leftComment;
        if (holder.comment_num_tv != null) {
            // Mode 1 shows only the number, next to the comment icon; any other mode appends the
            // comment word after the number.
            setText(holder.comment_num_tv, commentNumDisplayMode == 1 ? comments
                    : comments + Util.getString(R.string.views_a_comment_word));
            setViewVisibility(holder.comment_num_tv, rightComment ? View.VISIBLE : View.GONE);
        }
        // The icon shows only alongside the right count in mode 1.
        setViewVisibility(holder.comment_tv, rightComment && commentNumDisplayMode == 1 ? View.VISIBLE : View.GONE);
        if (holder.left_comment_num_tv != null) {
            setText(holder.left_comment_num_tv, comments);
            setViewVisibility(holder.left_comment_num_tv, leftComment ? View.VISIBLE : View.GONE);
        }
        String clicks = TextUtils.isEmpty(data.getClick_num()) ? "0" : data.getClick_num();
        boolean leftClick = showLeftClickNum();
        // Same rule as for comments: the left count wins and ignores showClick.
        boolean rightClick = showClick == 1 && showRightClickNum() && !leftClick;
        if (holder.click_num_tv != null) {
            setText(holder.click_num_tv, clicks);
            setViewVisibility(holder.click_num_tv, rightClick ? View.VISIBLE : View.GONE);
        }
        // The click label shows whenever the right click count shows, whatever clickNumDisplayMode
        // is.
        setViewVisibility(holder.click_tv, rightClick ? View.VISIBLE : View.GONE);
        if (holder.left_click_num_tv != null) {
            setText(holder.left_click_num_tv, clicks);
            setViewVisibility(holder.left_click_num_tv, leftClick ? View.VISIBLE : View.GONE);
        }
    }

    /** The corner marks: a special-topic mark on the picture (right) or before the source (left). */
    public void setType(ListViewHolder holder) {
        String moduleId = itemBaseBean.getModule_id();
        // Any module id starting with "special", with showLogoImage at 1, counts as special; a
        // null id never does.
        boolean special = moduleId != null && moduleId.startsWith("special") && showLogoImage == 1;
        if (holder.mark_icon != null) {
            if (special && showRightMarkIcon()) {
                // The image is set through ThemeUtil on each bind.
                ThemeUtil.setImageResource(context, holder.mark_icon, R.drawable.default_list_special);
                setViewVisibility(holder.mark_icon, View.VISIBLE);
            } else {
                setViewVisibility(holder.mark_icon, View.GONE);
            }
        }
        // The left mark needs both the special case and the showLeftMarkIcon hook.
        setViewVisibility(holder.left_mark_icon, special && showLeftMarkIcon() ? View.VISIBLE : View.GONE);
    }

    /** The play mark over the picture of videos. */
    protected void setVideoType(ListViewHolder holder) {
        // "vod" items, and other items whose content video flag is "1", show the play mark.
        boolean video = "vod".equals(itemBaseBean.getModule_id()) || "1".equals(itemBaseBean.getIs_have_content_video());
        setViewVisibility(holder.play_img, video ? View.VISIBLE : View.GONE);
    }

    protected void loadIndexPic(ImageView indexPic) {
        // Skipped when the row has no picture view.
        if (indexPic == null) {
            return;
        }
        loadIndexPic(indexPic, itemBaseBean.getImgUrl());
    }

    protected void loadIndexPic(ImageView indexPic, String url) {
        if (indexPic == null) {
            return;
        }
        // An empty URL gives the placeholder. A set radius gives a rounded load sized
        // index_pic_width × index_pic_height; otherwise a plain sized load is used. Both sizes are
        // 0 before setImageSize.
        if (TextUtils.isEmpty(url)) {
            ThemeUtil.setImageResource(context, indexPic, placeIndexpic);
        } else if (indexPicRadian != 0) {
            ImageLoaderUtil.loadingCircleImage(context, url, indexPic, index_pic_width, index_pic_height, indexPicRadian, placeIndexpic);
        } else {
            ImageLoaderUtil.loadingImg(context, url, indexPic, index_pic_width, index_pic_height);
        }
    }

    /** For ad rows whose "ad" label goes on the picture instead of the bottom bar. */
    public void showIndexPicAd(ListViewHolder holder, int picAdPosition, ItemBaseBean data) {
        // Only turns the label on; call it after setData, which has already set or hidden the
        // label for this item.
        if (holder.item_tag_tv == null) {
            return;
        }
        // Needs an ad item and a position greater than 0.
        if (data.isAd() && picAdPosition > 0) {
            setText(holder.item_tag_tv, Util.getString(R.string.views_a_ad));
            setViewVisibility(holder.item_tag_tv, View.VISIBLE);
        }
    }

    /** Tap on the picture of a video row: the list's player when the row has a video, else the detail. */
    public void setVideoListener(final ListViewHolder holder, View.OnClickListener listener, int position) {
        // Needs setData first, because the choice depends on the bound item's video URL. A null
        // listener always falls back to opening the detail.
        if (holder.index_img == null) {
            return;
        }
        if (!TextUtils.isEmpty(itemBaseBean.getVideo()) && listener != null) {
            holder.index_img.setOnClickListener(listener);
        } else {
            holder.index_img.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setListener(holder);
                }
            });
        }
    }

    /** The "more" button shares the item. */
    public void setOnMoreClickListener(ListViewHolder holder, final ItemBaseBean itemBaseBean) {
        // Shares through the module named by "ename", with the item's title, brief, content URL
        // and picture; no outlink is added.
        if (holder.action_more == null) {
            return;
        }
        holder.action_more.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Go2Util.goShareActivity(context, ConfigureUtils.getMultiValue(module_data, "ename", ""),
                        getShareBundle(itemBaseBean, "", false), null);
            }
        });
    }

    // ------------------------------------------------------------------ taps

    /** Tap on the row: opens the item, marks it read and greys its title. */
    public void setListener(ListViewHolder holder) {
        // The item is opened first. It is then stored as read, and its title turns grey only when
        // both setReaded and isReaded return true.
        itemGoto(itemBaseBean);
        if (setReaded() && isReaded() && holder.title_tv != null) {
            changeTextColorOfListener(holder.title_tv, context.getResources().getColor(R.color.list_item_after_click));
        }
    }

    /** Opens the detail of the item through its module (or its outlink). */
    protected void itemGoto(ItemBaseBean itemBaseBean) {
        // The target is built by Go2Util.join from the module id and a map of id, title and
        // content_fromid, and the item's outlink goes along. The module sign is passed as
        // "sign_of_draft" when module data exists.
        Map<String, String> map = new HashMap<>();
        map.put("id", itemBaseBean.getId());
        map.put("title", itemBaseBean.getTitle());
        map.put("content_fromid", itemBaseBean.getContent_fromid());
        Bundle bundle = new Bundle();
        if (module_data != null) {
            bundle.putString("sign_of_draft", module_data.get("sign"));
        }
        Go2Util.goTo(context, Go2Util.join(itemBaseBean.getModule_id(), "", map), itemBaseBean.getOutlink(), "", bundle);
    }

    /** Stores that the item was opened; false when the style keeps no read state. */
    protected boolean setReaded() {
        // Returns false only when no item is bound; otherwise it saves the module id and id and
        // returns true.
        if (itemBaseBean == null) {
            return false;
        }
        ReadedUtil.saveReaded(fdb, itemBaseBean.getModule_id(), itemBaseBean.getId());
        return true;
    }

    /** Whether read items are shown greyed. */
    protected boolean isReaded() {
        // A subclass returning false keeps titles in title_color, both when bound and after a tap.
        return true;
    }

    public void changeTextColorOfListener(TextView textView, int color) {
        textView.setTextColor(color);
    }

    public void changeOtherColorAfterClick(TextView textView, boolean isReaded) {
        // Read rows get the list_item_after_click colour; others get title_color.
        textView.setTextColor(isReaded ? context.getResources().getColor(R.color.list_item_after_click) : title_color);
    }

    // ------------------------------------------------------------------ texts

    protected String getBrief(Object data) {
        // Anything but an ItemBaseBean gives an empty brief, which setData hides.
        return data instanceof ItemBaseBean ? ((ItemBaseBean) data).getBrief() : "";
    }

    protected String getFormatTime(String time) {
        // Empty gives "", which hides the time. A time that formatting rejects with an exception
        // is shown as given.
        if (TextUtils.isEmpty(time)) {
            return "";
        }
        try {
            return DataConvertUtil.formatTime(time, "MM-dd HH:mm");
        } catch (Exception e) {
            return time;
        }
    }

    /** "mm:ss" (or "HH:mm:ss") of a video: the given text, else the duration in seconds. */
    protected String getVideoDuration(ItemBaseBean data) {
        // Applies only to "vod" items while showDuration is "1". A ready-made format_duration
        // wins; otherwise the duration in seconds is used, e.g. "125" gives "02:05". An empty,
        // zero or unparsable duration gives "", which hides the label.
        if (!"1".equals(showDuration) || !"vod".equals(data.getModule_id())) {
            return "";
        }
        if (!TextUtils.isEmpty(data.getFormat_duration())) {
            return data.getFormat_duration();
        }
        long seconds = ConvertUtils.toInt(data.getDuration(), 0);
        return seconds > 0 ? getTimeByLong(seconds * 1000) : "";
    }

    public static String getTimeByLong(long millisecond) {
        // E.g. 3725000 ms → 3725 s → 1 h, 2 min, 5 s → "01:02:05".
        long seconds = millisecond / 1000;
        long hours = seconds / 3600;
        long minutes = seconds % 3600 / 60;
        long secs = seconds % 60;
        if (hours > 0) {
            // Hours appear only from one hour up; each part is padded to two digits.
            return String.format("%02d:%02d:%02d", hours, minutes, secs);
        }
        return String.format("%02d:%02d", minutes, secs);
    }

    protected void setText(TextView textView, String text) {
        // Null text shows as empty.
        if (textView != null) {
            textView.setText(text == null ? "" : text);
        }
    }

    protected void setViewVisibility(View view, int visibility) {
        // Null views are skipped, so optional views need no checks at the call sites.
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    // ------------------------------------------------------------------ share / favourite

    /** Share data of an item; with withOutlink the app link of its detail (outlink?id=) is added. */
    protected Bundle getShareBundle(ItemBaseBean data, String outlink, boolean withOutlink) {
        // All four fields come straight from the item. An outlink is added only when asked for and
        // non-empty; e.g. outlink "x" and id 42 give "x?id=42".
        Bundle bundle = new Bundle();
        bundle.putString("title", data.getTitle());
        bundle.putString("content", data.getBrief());
        bundle.putString("content_url", data.getContent_url());
        bundle.putString("pic_url", data.getImgUrl());
        if (withOutlink && !TextUtils.isEmpty(outlink)) {
            bundle.putString("outlink", outlink + "?id=" + data.getId());
        }
        return bundle;
    }

    /** Reads the favourite state of the item into isFavor, then calls back. */
    protected void checkFavorite(ItemBaseBean data, Handler.Callback callback) {
        // Reads the stored state synchronously, then calls the callback on the same thread with an
        // empty Message. A null callback only updates isFavor.
        isFavor = FavoriteUtil.isFavor(fdb, data.getId(), data.getModule_id());
        if (callback != null) {
            callback.handleMessage(Message.obtain());
        }
    }

    // ------------------------------------------------------------------ what a style shows

    public boolean showActionMoreIcon() {
        return false;
    }

    public boolean showRightMarkIcon() {
        return true;
    }

    public boolean showLeftMarkIcon() {
        return false;
    }

    public boolean showLeftCommentNum() {
        // Returning true moves the comment count to the left text and hides the right one.
        return false;
    }

    public boolean showRightCommentNum() {
        return true;
    }

    public boolean showLeftClickNum() {
        return false;
    }

    public boolean showRightClickNum() {
        return true;
    }

    public boolean showAdMarkTv() {
        // Returning false makes ad rows show their own tag.
        return true;
    }

    public boolean isNewBottomLayout() {
        // Returning true swaps to list_item_new_bottom_layout when the row has one.
        return false;
    }

    public boolean showMixListenerMark() {
        return false;
    }

    public boolean showMixDeleteLikeIcon() {
        return true;
    }

    public boolean showMarkMoreIcon() {
        // Read by setPosition, after setData has bound the row.
        return false;
    }

    public boolean showLocationCityTv() {
        return false;
    }

    public boolean isShowBottomRightLayout() {
        return false;
    }

    public boolean isShowBottomReadLayout() {
        return false;
    }
}
