/*
 * Builds a custom action bar as a RelativeLayout: a container holds a centred title area with left
 * and right LinearLayouts of icon or menu views on either side, and a one-pixel divider runs along
 * the bottom. The constructor reads height, colours, title size and paddings from the theme's
 * actionbar style and from a config map, then builds the views. Views are added and looked up by
 * an integer tag, and clicks are reported to a single OnMenuClickListener with that tag. After
 * every global layout, and after each new side view is added, margins on the side layouts are
 * rebalanced so the title stays centred on the bar.
 */
package com.zenbefen.android.factory.actionbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ThemeUtil;

public class HogeActionBar extends BaseActionBar {
    /**
     * Own copy of the context; the base class keeps its own private one.
     */
    private Context mContext;

    /**
     * 当前view的进度条值设置
     */
    private ProgressBar progressBar;

    /**
     * 背景色设置
     */
    private int background = -1;
    /**
     * These defaults are replaced in the constructor by theme values, whose own fallbacks differ
     * (the divider falls back to cyan, not dark grey).
     */
    private int titleColor = Color.BLACK;
    private int dividerColor = Color.DKGRAY;
    private float titleTextSize = 19;
    boolean dividerShow;

    /**
     * Fixed view ids for the two side layouts, needed so the centre layout can be placed RIGHT_OF
     * the left one and LEFT_OF the right one.
     */
    private static final int LEFT_LAYOUT_ID = 256;
    private static final int RIGHT_LAYOUT_ID = LEFT_LAYOUT_ID + 1;
    private RelativeLayout container_layout;
    private static final int ACTIONBAR_PROGRESS = -1;
    /**
     * Ids reported to OnMenuClickListener when the back icon (ACTIONBAR_ICON) or a title built by
     * setTitle (ACTIONBAR_TITLE) is clicked.
     */
    public static final int ACTIONBAR_ICON = -2;
    public static final int ACTIONBAR_TITLE = -3;

    /**
     * Raw dimensions from the theme; initBaseView passes them through Util.toDip before using them
     * as padding on both side layouts.
     */
    int leftPadding;
    int rightPadding;

    public HogeActionBar(Context context, AttributeSet attrs) {
        super(context, attrs, R.style.HogeActionBar);
        this.mContext = context;
        setGravity(Gravity.CENTER_VERTICAL);
        container_layout = new RelativeLayout(mContext);

        // The theme's actionbarStyle attribute names the style to read; without it,
        // R.style.HogeActionBar is used.
        TypedArray common = mContext.getTheme().obtainStyledAttributes(
                new int[]{
                        R.attr.actionbarStyle,
                });
        int actionbarStyle = common.getResourceId(0, R.style.HogeActionBar);
        common.recycle();

        // 从主题的HogeActionBar样式中获取设置好的属性
        TypedArray a = mContext.getTheme().obtainStyledAttributes(actionbarStyle, R.styleable.HogeActionBar);
        // Height priority: the theme height first, then the layout_height value read from the XML
        // attributes if they are present, then Util.toDip(45) whenever the result is 0 or less.
        barHeight = a.getDimensionPixelSize(R.styleable.HogeActionBar_height, barHeight);

        if (attrs != null) {
            barHeight = attrs.getAttributeIntValue("android", "layout_height", barHeight);
        }
        if (barHeight <= 0) {
            barHeight = Util.toDip(45);
        }
        background = a.getColor(R.styleable.HogeActionBar_backgroundColor,Color.WHITE);
        titleColor = a.getColor(R.styleable.HogeActionBar_titleColor,Color.BLACK);
        dividerColor = a.getColor(R.styleable.HogeActionBar_dividerColor,Color.CYAN);
        titleTextSize = a.getFloat(R.styleable.HogeActionBar_titleTextSize,
                19);
        dividerShow = a.getBoolean(R.styleable.HogeActionBar_dividerVisible,
                false);
        leftPadding = a.getDimensionPixelSize(
                R.styleable.HogeActionBar_leftPadding, 0);// 自定义左边距
        rightPadding = a.getDimensionPixelSize(
                R.styleable.HogeActionBar_rightPadding, 0);// 自定义右边距
        a.recycle();

        // A nonzero attrs/naviTitleSize from the global config overrides the theme's title size; 0
        // means unset.
        float naviTitleSize = ConfigureUtils.getMultiFloatNum(
                ConfigureUtils.config_map, "attrs/naviTitleSize", 0);
        if (naviTitleSize != 0) {
            titleTextSize = naviTitleSize;
        }

        // Must run last, because the views it builds use the colours, paddings and height read
        // above.
        initBaseView();
    }

    /**
     * This bar holds container_layout and the divider. The container holds the centre layout first
     * and then the left and right layouts, so side views are drawn over the centre where they
     * overlap.
     */
    private void initBaseView() {
        layout_left = new LinearLayout(mContext);
        layout_left.setId(LEFT_LAYOUT_ID);
        RelativeLayout.LayoutParams leftLp = new RelativeLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        leftLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        leftLp.addRule(RelativeLayout.CENTER_VERTICAL);
        layout_left.setLayoutParams(leftLp);
        // Both side layouts get the same padding: leftPadding on their left edge and rightPadding
        // on their right edge.
        layout_left.setPadding(Util.toDip(leftPadding), 0,
                Util.toDip(rightPadding), 0);
        layout_left.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);

        layout_right = new LinearLayout(mContext);
        layout_right.setId(RIGHT_LAYOUT_ID);
        RelativeLayout.LayoutParams rightLp = new RelativeLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        rightLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        rightLp.addRule(RelativeLayout.CENTER_VERTICAL);
        layout_right.setLayoutParams(rightLp);
        layout_right.setPadding(Util.toDip(leftPadding), 0,
                Util.toDip(rightPadding), 0);
        layout_right.setOrientation(LinearLayout.HORIZONTAL);
        layout_right.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);

        layout_center = new RelativeLayout(mContext);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        // The centre spans the space between the two side layouts, Util.dip2px(5) in from each;
        // invalateTitleLayout widens the narrower side's inner margin so that this space is
        // centred on the bar.
        lp.addRule(CENTER_IN_PARENT);
        lp.addRule(RelativeLayout.RIGHT_OF, LEFT_LAYOUT_ID);
        lp.addRule(RelativeLayout.LEFT_OF, RIGHT_LAYOUT_ID);
        lp.setMargins(Util.dip2px(5), 0, Util.dip2px(5), 0);
        layout_center.setGravity(Gravity.CENTER_VERTICAL);
        layout_center.setLayoutParams(lp);

        this.removeAllViews();
        container_layout.removeAllViews();
        container_layout.addView(layout_center);
        container_layout.addView(layout_left);
        container_layout.addView(layout_right);
        this.addView(container_layout);

        divider = new View(mContext);
        divider.setBackgroundColor(dividerColor);
        LayoutParams dividerLayoutParams = new LayoutParams(
                LayoutParams.MATCH_PARENT, 1);
        // One-pixel line pinned to the bottom of the bar, outside the container, so showing or
        // hiding it does not move the side or centre layouts.
        dividerLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        divider.setLayoutParams(dividerLayoutParams);
        this.addView(divider);
        setDividerVisible(dividerShow);
        this.setBackgroundColor(background);
        // Sets this view's layout params to full width by barHeight, replacing whatever params it
        // had.
        setActionBarHeight(barHeight);
        // Re-centres the title after each layout pass, once the side layouts have their real
        // measured widths.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                invalateTitleLayout();
            }
        });
    }

    private View divider;
    private RelativeLayout layout_center;
    private LinearLayout layout_left;
    private LinearLayout layout_right;

    /**
     * One listener shared by menu, back and title clicks; each handler reads this field at click
     * time, so it may be set after views are added.
     */
    public void setMenuClickListener(OnMenuClickListener menuClickListener) {
        this.menuClickListener = menuClickListener;
    }

    public void setOnBackLongClickListener(
            OnBackLongClickListener onBackLongClickListener) {
        this.onBackLongClickListener = onBackLongClickListener;
    }

    /**
     * Any View may be stored, but title clicks scroll it only when it is a ListView.
     */
    private View listView;

    /**
     * Order relative to setTitle or setTitleView does not matter: both paths call
     * setTitleListener, which wires scroll-to-top once a list and a text title both exist.
     */
    public void setListView(View listView) {
        this.listView = listView;
        setTitleListener();
    }

    /**
     * Also makes the divider visible, even if the theme hid it.
     */
    public void setDividerColor(int color) {
        divider.setVisibility(View.VISIBLE);
        divider.setBackgroundColor(color);
    }

    public void hideDivider() {
        divider.setVisibility(View.GONE);
    }

    public void setDividerVisible(boolean showDivider) {
        divider.setVisibility(showDivider ? View.VISIBLE : View.GONE);
    }

    /**
     * 初始化操作栏的进度条
     *
     * @return
     */
    public ProgressBar initActionBarProgressBar() {
        // Creates the bar once and returns the same one until hideProgress(true) drops it. It is
        // not attached to any layout here, so the caller must place the returned view. Progress
        // runs from 0 to 100, and the colour comes from attrs/actionProgressColor in the config.
        if (progressBar == null) {
            progressBar = new ProgressBar(mContext, null,
                    android.R.attr.progressBarStyleHorizontal);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, Util.toDip(3));
            progressBar.setLayoutParams(lp);
            progressBar.setMax(100);
            setProgressColor(ConfigureUtils.getMultiColor(
                    ConfigureUtils.config_map, "attrs/actionProgressColor", ""));
        }
        return progressBar;
    }

    /**
     * Ignored until initActionBarProgressBar has made a bar; each call also makes the bar visible
     * again, for example after hideProgress(false).
     */
    public void setProgress(int progress) {
        if (progressBar == null) {
            return;
        }
        Util.setVisibility(progressBar, View.VISIBLE);
        progressBar.setProgress(progress);
    }

    public void hideProgress() {
        hideProgress(true);
    }

    /**
     * With isClear the reference is dropped, so later setProgress calls do nothing and the next
     * initActionBarProgressBar builds a new bar; the old one stays GONE wherever the caller put
     * it.
     */
    public void hideProgress(boolean isClear) {
        if (progressBar == null) {
            return;
        }
        Util.setVisibility(progressBar, View.GONE);
        if (isClear) {
            progressBar = null;
        }
    }

    public void setProgressColor(int color) {
        if (progressBar == null) {
            return;
        }
        // The ColorDrawable is clipped from the left by the progress level, so at progress 40 of
        // 100 the left 40% of the bar shows the colour.
        ClipDrawable d = new ClipDrawable(new ColorDrawable(color),
                android.view.Gravity.LEFT, ClipDrawable.HORIZONTAL);
        progressBar.setProgressDrawable(d);
    }

    public void setTitleColor(int titleColor) {
        // The colour is stored even when there is no title yet, so a TextView built later by
        // setTitle picks it up.
        this.titleColor = titleColor;
        if (titleView != null && titleView instanceof TextView) {
            ((TextView) titleView).setTextColor(titleColor);
        }
    }

    public void setTitleTextSize(float titleTextSize) {
        // Stored for later titles; sizes are in sp both here and in setTitle, whose
        // setTextSize(float) also uses sp.
        this.titleTextSize = titleTextSize;
        if (titleView != null && titleView instanceof TextView) {
            ((TextView) titleView).setTextSize(TypedValue.COMPLEX_UNIT_SP,
                    titleTextSize);
        }
    }

    /**
     * 无论长短均设置标题
     *
     * @param title
     */
    public void setTitleWithLength(String title) {
        // Same as setTitle; a long title is ellipsized at the end either way.
        setTitle(title);
    }

    public void setTitle(String title) {
        // Only a TextView is ever stored in titleView, so this branch updates the existing title's
        // text, and the else branch runs when no title exists yet.
        if (titleView != null && (titleView == null || titleView instanceof TextView)) {
            if (titleView instanceof TextView) {
                ((TextView) titleView).setText(title);
            }
        } else {
            TextView title_iv = Util.getNewTextView(mContext);
            ThemeUtil.setTextFont(mContext, title_iv);
            title_iv.setEllipsize(TextUtils.TruncateAt.END);

            RelativeLayout.LayoutParams pp = new RelativeLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT,LayoutParams.MATCH_PARENT);
            pp.addRule(RelativeLayout.CENTER_IN_PARENT);
            title_iv.setSingleLine();
            title_iv.setGravity(Gravity.CENTER_VERTICAL);
            // Reports ACTIONBAR_TITLE to the menu listener, but setTitleListener replaces this
            // handler with scroll-to-top when a list view has been set.
            title_iv.setOnClickListener(new OnClickEffectiveListener() {

                @Override
                public void onClickEffective(View v) {
                    if (menuClickListener != null) {
                        menuClickListener.onMenuClick(ACTIONBAR_TITLE, v);
                    }
                }
            });
            title_iv.setTextSize(titleTextSize);
            title_iv.setTextColor(titleColor);
            title_iv.setText(title);
            setTitleView(title_iv);
        }
    }

    private View logoView;
    private View titleView;

    public View getTitleView() {
        return titleView;
    }

    /**
     * A TextView becomes the title. Any other view becomes the logo, and the centre layout then
     * gets new full-width params without the RIGHT_OF/LEFT_OF rules, so it spans the whole bar
     * behind the side layouts. Each call adds another child to the centre layout; removeTitleViews
     * clears them.
     */
    public void setTitleView(View title) {
        // Existing RelativeLayout params are kept and gain CENTER_IN_PARENT only when getRules()
        // returns null; other or missing params are replaced by wrap-width, full-height centred
        // params.
        if (title.getLayoutParams() != null
                && title.getLayoutParams() instanceof LayoutParams) {
            LayoutParams lp = (LayoutParams) title.getLayoutParams();
            if (lp.getRules() == null) {
                lp.addRule(RelativeLayout.CENTER_IN_PARENT);
                title.setLayoutParams(lp);
            }
        } else {
            LayoutParams lp = new RelativeLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT,
                    LayoutParams.MATCH_PARENT);
            lp.addRule(RelativeLayout.CENTER_IN_PARENT);
            title.setLayoutParams(lp);
        }

        if (title instanceof TextView) {
            this.titleView = title;
        } else {
            this.logoView = title;
            logoView.setClickable(true);
            LayoutParams lp = new RelativeLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT);
            lp.addRule(RelativeLayout.CENTER_IN_PARENT);
            lp.setMargins(Util.dip2px(5), 0, Util.dip2px(5), 0);
            layout_center.setLayoutParams(lp);
        }
        layout_center.addView(title);
        setTitleListener();
    }

    /**
     * Wires the logo to the LogoViewOnClickListener, which is read at click time. Once a list and
     * a text title both exist, clicks on the title or the centre area scroll a ListView back to
     * position 0; any other view type is left alone.
     */
    private void setTitleListener() {
        if (logoView != null) {
            logoView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (mLogoViewOnClickListener != null) {
                        mLogoViewOnClickListener.onLogoViewClick(v);
                    }
                }
            });
        }

        if (listView != null && titleView != null) {
            OnClickEffectiveListener oc = new OnClickEffectiveListener() {

                @Override
                public void onClickEffective(View v) {
                    if (listView != null && listView instanceof ListView) {
                        ((ListView) listView).setSelection(0);
                    }
                }
            };
            layout_center.setOnClickListener(oc);
            titleView.setOnClickListener(oc);
        }
    }

    private LogoViewOnClickListener mLogoViewOnClickListener;

    public void setOnLogoViewClickLisener(LogoViewOnClickListener listener) {
        this.mLogoViewOnClickListener = listener;
    }

    /**
     * Only detaches the views; titleView and logoView keep their references.
     */
    public void removeTitleViews() {
        layout_center.removeAllViews();
    }

    /**
     * 设置返回键
     *
     * @param resource
     */
    public void setBackView(int resource) {
        setBackView(resource, true);
    }

    /**
     * 设置返回键
     *
     * @param resource
     * @param showPadding
     */
    public void setBackView(int resource, boolean showPadding) {
        // The two known back selectors are rebuilt from their active and normal drawables through
        // ThemeUtil.getButtonSelector; any other resource is set through
        // ThemeUtil.setImageResource.
        ImageView backImage = new ImageView(mContext);

        if (resource == R.drawable.nav_back_selector) {
            backImage.setImageDrawable(ThemeUtil.getButtonSelector(
                    R.drawable.nav_back_active_2x, R.drawable.nav_back_2x,
                    false));
        } else if (resource == R.drawable.nav_back_reversed_selector) {
            backImage.setImageDrawable(ThemeUtil.getButtonSelector(
                    R.drawable.nav_back_reversed_active_2x,
                    R.drawable.nav_back_reversed_2x, false));
        } else {
            ThemeUtil.setImageResource(mContext, backImage, resource);
        }

        // The back icon is Util.toDip(40) square, with Util.toDip(9) padding on each side when
        // showPadding is true. Because it already has params, addLeftView's 45 default is not
        // applied.
        backImage.setLayoutParams(new LayoutParams(Util.toDip(40), Util
                .toDip(40)));
        int padding = showPadding ? Util.toDip(9) : 0;
        backImage.setPadding(padding, padding, padding, padding);
        setBackView(backImage);
    }

    private View backView;

    public View getBackView() {
        return backView;
    }

    /**
     * Clears every left view first, so the back view replaces anything added with addLeftView. It
     * is tagged ACTIONBAR_ICON and reports clicks to the menu listener with that id.
     */
    public void setBackView(View back) {
        removeAllLeftView();
        backView = back;
        addLeftView(ACTIONBAR_ICON, back, true, new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (menuClickListener != null) {
                    menuClickListener.onMenuClick(ACTIONBAR_ICON, v);
                }
            }
        }, new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (onBackLongClickListener != null) {
                    onBackLongClickListener.OnBackLongClickListener(
                            ACTIONBAR_ICON, v);
                }
                // Returning false leaves the long press unconsumed, so the normal click can still
                // be delivered after it.
                return false;
            }
        });
    }

    private OnMenuClickListener menuClickListener;
    private OnBackLongClickListener onBackLongClickListener;

    /**
     * 添加左侧图片按钮
     *
     * @param mid
     * @param resource
     */
    public View addLeftView(final int mid, int resource) {
        // findViewWithTag compares with equals, so the boxed int id is matched by value. An id
        // that is already present returns the existing view, and no new ImageView is made.
        View tempView = layout_left.findViewWithTag(mid);
        if (tempView != null) {
            return tempView;
        } else {
            ImageView iView = new ImageView(mContext);
            ThemeUtil.setImageResource(mContext, iView, resource);
            return addLeftView(mid, iView);
        }
    }

    /**
     * 添加左侧视图
     *
     * @param mid
     * @param view
     */
    public View addLeftView(final int mid, View view) {
        return addLeftView(mid, view, true);
    }

    /**
     * 添加左侧视图，点击时回调菜单监听
     *
     * @param mid
     * @param view
     * @param isImage
     */
    public View addLeftView(final int mid, View view, boolean isImage) {
        // The overloads chain resource to view to isImage true to this one, which attaches a
        // handler that reports mid to the menu listener.
        return addLeftView(mid, view, isImage, new OnClickEffectiveListener() {

            @Override
            public void onClickEffective(View v) {
                if (menuClickListener != null) {
                    menuClickListener.onMenuClick(mid, v);
                }
            }
        });

    }

    /**
     * A duplicate id returns the view already added and leaves the new view untouched. A view
     * without params gets Util.toDip(45) square when isImage, else wrap width and Util.dip2px(45)
     * height; existing params are kept.
     */
    public View addLeftView(int id, View view, boolean isImage,
                            OnClickEffectiveListener menuClickListener) {
        View mView = layout_left.findViewWithTag(id);
        if (mView != null) {
            return mView;
        }
        if (menuClickListener != null) {
            view.setOnClickListener(menuClickListener);
        }

        view.setTag(id);
        if (view.getLayoutParams() == null) {
            if (isImage) {
                view.setLayoutParams(new LayoutParams(Util
                        .toDip(45), Util.toDip(45)));
            } else {
                view.setLayoutParams(new ViewGroup.LayoutParams(
                        LayoutParams.WRAP_CONTENT, Util.dip2px(45)));
            }
        }
        layout_left.addView(view);
        // This recentring uses widths from the last measure, which do not yet include the new
        // view; the global layout listener corrects it after the next pass.
        invalateTitleLayout();
        return view;
    }

    /**
     * Same rules as the OnClickEffectiveListener variant, but takes plain click and long-click
     * listeners; setBackView uses it.
     */
    public View addLeftView(final int mid, View view, boolean isImage,
                            OnClickListener menuClickListener,
                            OnLongClickListener longMenuClickListener) {
        View mView = layout_left.findViewWithTag(mid);
        if (mView != null) {
            return mView;
        }
        if (menuClickListener != null) {
            view.setOnClickListener(menuClickListener);
        }

        if (longMenuClickListener != null) {
            view.setOnLongClickListener(longMenuClickListener);
        }

        view.setTag(mid);
        if (view.getLayoutParams() == null) {
            if (isImage) {
                view.setLayoutParams(new LayoutParams(Util
                        .toDip(45), Util.toDip(45)));
            } else {
                view.setLayoutParams(new ViewGroup.LayoutParams(
                        LayoutParams.WRAP_CONTENT, Util.dip2px(45)));
            }
        }
        layout_left.addView(view);
        invalateTitleLayout();
        return view;
    }

    /**
     * 删除左侧视图
     *
     * @param mid
     */
    public void removeLeftView(int mid) {
        // A missing id is ignored. No recentring is called here; the global layout listener
        // handles it after the removal triggers a new layout.
        View view = layout_left.findViewWithTag(mid);
        if (view == null) {
            return;
        }

        layout_left.removeView(view);
    }

    public void removeAllLeftView() {
        layout_left.removeAllViews();
    }

    public void removeAllRightView() {
        layout_right.removeAllViews();
    }

    /**
     * Right-side counterpart of addLeftView: views go into layout_right, are found by the same
     * boxed-int tag and report mid to the menu listener.
     */
    public View addMenu(final int mid, int resource) {
        View view = layout_right.findViewWithTag(mid);
        if (view != null) {
            return view;
        } else {
            ImageView iView = new ImageView(mContext);
            ThemeUtil.setImageResource(mContext, iView, resource);
            return addMenu(mid, iView);
        }

    }

    public View addMenu(final int mid, View view) {
        return addMenu(mid, view, true);
    }

    public View addMenu(final int mid, View view, boolean isImage) {
        return addMenu(mid, view, isImage, new OnClickEffectiveListener() {

            @Override
            public void onClickEffective(View v) {
                if (menuClickListener != null) {
                    menuClickListener.onMenuClick(mid, v);
                }
            }
        });
    }

    /**
     * Same duplicate, default-size and recentring rules as the left-side addLeftView with
     * OnClickEffectiveListener.
     */
    public View addMenu(int mid, View view, boolean isImage, OnClickEffectiveListener menuClickListener) {
        View mView = layout_right.findViewWithTag(mid);
        if (mView != null) {
            return mView;
        }

        if (menuClickListener != null) {
            view.setOnClickListener(menuClickListener);
        }

        view.setTag(mid);
        if (view.getLayoutParams() == null) {
            if (isImage) {
                view.setLayoutParams(new ViewGroup.LayoutParams(Util.toDip(45),
                        Util.toDip(45)));
            } else {
                view.setLayoutParams(new ViewGroup.LayoutParams(
                        LayoutParams.WRAP_CONTENT, Util.dip2px(45)));
            }
        }
        layout_right.addView(view);
        invalateTitleLayout();
        return view;
    }

    /**
     * Returns null when no right-side view has that tag.
     */
    public View getMenu(int mid) {
        return layout_right.findViewWithTag(mid);
    }

    public View getRightLayout() {
        return layout_right;
    }

    public View getCenterLayout() {
        return layout_center;
    }

    public void removeMenu(int mid) {
        View view = layout_right.findViewWithTag(mid);
        if (view == null) {
            return;
        }
        layout_right.removeView(view);
    }

    public void removeAllMenu() {
        layout_left.removeAllViews();
    }

    /**
     * The difference between the measured widths goes into the narrower side's inner margin, which
     * RelativeLayout adds when it places the centre next to that side. With left 120 px and right
     * 45 px, the difference is 75, so the right layout gets leftMargin 75 and the centre starts
     * 120 px (plus its own margin) from both edges.
     */
    public void invalateTitleLayout() {
        // These casts hold because initBaseView gave both side layouts RelativeLayout params;
        // replacing those params with another type would break this method.
        int oldLeftMargin = ((LayoutParams) layout_left.getLayoutParams()).rightMargin;
        int oldRightMargin = ((LayoutParams) layout_right.getLayoutParams()).leftMargin;
        int invalateWidth = layout_left.getMeasuredWidth() - layout_right.getMeasuredWidth();
        if (invalateWidth <= 0) { // 用外边距补齐左右两侧的宽度差，使中间标题居中
            ((LayoutParams) layout_left.getLayoutParams()).rightMargin = Math
                    .abs(invalateWidth);
            ((LayoutParams) layout_right.getLayoutParams()).leftMargin = 0;
        } else {
            ((LayoutParams) layout_right.getLayoutParams()).leftMargin = Math
                    .abs(invalateWidth);
            ((LayoutParams) layout_left.getLayoutParams()).rightMargin = 0;
        }
        // Every layout pass calls this: laying out again when no margin changed never settles.
        if (oldLeftMargin != ((LayoutParams) layout_left.getLayoutParams()).rightMargin
                || oldRightMargin != ((LayoutParams) layout_right.getLayoutParams()).leftMargin) {
            layout_center.requestLayout();
            layout_center.invalidate();
        }
    }

    /**
     * menuid is the tag of the clicked view, ACTIONBAR_ICON for the back view, or ACTIONBAR_TITLE
     * for a title built by setTitle.
     */
    public interface OnMenuClickListener {
        public void onMenuClick(int menuid, View v);
    }

    /**
     * Called on a long press of the back view, with ACTIONBAR_ICON.
     */
    public interface OnBackLongClickListener {
        public void OnBackLongClickListener(int menuid, View v);
    }

    public interface LogoViewOnClickListener {
        public void onLogoViewClick(View view);
    }

    public LinearLayout getLayout_left() {
        return layout_left;
    }

    public LinearLayout getLayout_right() {
        return layout_right;
    }

    /**
     * 隐藏左边的button
     */
    public void hideLeftMenu() {
        // INVISIBLE keeps the left layout's measured width, so the title stays where it was.
        Util.setVisibility(layout_left, View.INVISIBLE);
    }

    /**
     * 显示左边被隐藏的button
     */
    public void showLeftMenu() {
        Util.setVisibility(layout_left, View.VISIBLE);
    }
}
