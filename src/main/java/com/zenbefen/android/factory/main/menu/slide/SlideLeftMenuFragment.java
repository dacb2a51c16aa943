/*
 * Builds the left slide menu. The background comes from an asset image or a configured colour, an
 * optional logo is sized and aligned from config, and a grid RecyclerView shows every module in
 * ConfigureUtils.mAppList. All style values are read once, when the fields are initialised.
 * onCreateView inflates the layout, sets the background, runs initView for the list and then
 * initLogo. initView also opens the first module unless isWelcomeClick(true) was called before the
 * view was created.
 */
package com.zenbefen.android.factory.main.menu.slide;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.app4x.R;
import com.zenbefen.android.factory.base.BaseFragment;
import com.zenbefen.android.factory.bean.ModuleBean;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.recyclerview.SpaceItemDecoration;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.file.FileHelper;

import java.util.ArrayList;

public class SlideLeftMenuFragment extends BaseFragment {

    private ImageView slide_leftmenu_logo;
    private RecyclerView slide_leftmenu_list;
    private SlideLeftMenuAdapter adapter;

    /**
     * 1 centres the list and 2 puts it at the bottom; any other value aligns it to the top.
     */
    private int menuGravity = ConvertUtils.toInt(ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/menuGravity", "0"));
    /**
     * Number of grid columns, default 3; it also divides the menu width when sizing icons.
     */
    private int leftSlideStyle = ConvertUtils.toInt(ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/leftSlideStyle", "3"));
    private int menuDividerHeight = ConvertUtils.toInt(ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/menuDividerHeight", "10"));
    /**
     * The top and bottom padding go to setPadding as raw pixels, unlike the logo height, which
     * goes through Util.toDip.
     */
    private int paddingTop = ConvertUtils.toInt(ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/paddingTop", "10"));
    private int paddingBottom = ConvertUtils.toInt(ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/paddingBottom", "0"));
    /**
     * 0 keeps the logo size given by the layout.
     */
    private int menuLogoHeight = ConvertUtils.toInt(ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/menuLogoHeight", "0"));
    /**
     * 0 centres the logo horizontally and 1 aligns it left; other values keep the layout's
     * gravity.
     */
    private int menuLogoGravity = ConfigureUtils.getMultiNum(ConfigureUtils.config_map, "attrs/menuLogoGravity", 0);
    private boolean showMenuLogo = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/showMenuLogo", "1"));
    /**
     * Read inside initView during onCreateView, so it must be set before the view is created to
     * have any effect.
     */
    private boolean iswelcome = false;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflated with no parent, so the root's layout_ attributes from XML are not applied.
        mContentView = mLayoutInflater.inflate(R.layout.slide_leftmenu_layout, null);

        // An asset image takes precedence over the configured background colour.
        if (FileHelper.isAssetsExists("menu_picture.png")) {
            ThemeUtil.setAssetsDrawable(mContext, mContentView,
                    "menu_picture.png", 0);
        } else {
            mContentView.setBackgroundColor(ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/menuBackgroundColor", "#ffffff"));
        }

        // initView must run before initLogo because it is what looks up slide_leftmenu_logo.
        initView(mContentView);
        initLogo();
        return mContentView;
    }

    private void initLogo() {
        Util.setVisibility(slide_leftmenu_logo, showMenuLogo ? View.VISIBLE : View.GONE);
        if (!showMenuLogo) {
            return;
        }
        // If no drawable is found, the logo keeps the image set in the layout.
        Drawable drawable = ThemeUtil.getDrawable("daohanglogo");
        if (drawable != null) {
            slide_leftmenu_logo.setImageDrawable(drawable);
        }
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) slide_leftmenu_logo.getLayoutParams();
        float aspectRatio = ConvertUtils.toFloat(ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/menuLogoAspectRatio", "3"));
        // The width follows the height times the aspect ratio: a height of 40 with ratio 3 gives a
        // width three times toDip(40).
        if (menuLogoHeight > 0) {
            layoutParams.height = Util.toDip(menuLogoHeight);
            layoutParams.width = (int) (Util.toDip(menuLogoHeight) * aspectRatio);
        }

        switch (menuLogoGravity) {
        case 0:
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
            break;
        case 1:
            layoutParams.gravity = Gravity.LEFT;
            break;
        case 2:
        default:
            break;
        }

        slide_leftmenu_logo.setLayoutParams(layoutParams);
    }

    public void isWelcomeClick(boolean iswelcome) {
        this.iswelcome = iswelcome;
    }

    private void initView(View view) {
        slide_leftmenu_logo = (ImageView) view.findViewById(R.id.slide_leftmenu_logo);
        slide_leftmenu_list = (RecyclerView) view.findViewById(R.id.slide_leftmenu_list);

        // The cast requires the list's parent to be a RelativeLayout.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) slide_leftmenu_list.getLayoutParams();

        // Because default is written first, any value other than 1 or 2 falls to it and aligns the
        // list to the top.
        switch (menuGravity) {
        default:
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            break;
        case 1:
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            break;
        case 2:
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            break;
        }
        slide_leftmenu_list.setLayoutParams(layoutParams);
        slide_leftmenu_list.setPadding(0, paddingTop, 0, paddingBottom);
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, leftSlideStyle);
        slide_leftmenu_list.setLayoutManager(layoutManager);
        slide_leftmenu_list.addItemDecoration(new SpaceItemDecoration(menuDividerHeight));

        // Menu width is screen width times the weight: 1080 × 0.4 gives 432, and with 3 columns
        // each icon gets 432 × 0.7 / 3 = 100.8, truncated to 100 before the adapter applies its
        // own scale.
        int leftMenuWidth = (int) (Variable.WIDTH * ConvertUtils.toFloat(ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/leftMenuWeight", "0.4"), 0.4f));
        adapter = new SlideLeftMenuAdapter(mContext, (int) (leftMenuWidth * 0.7 / leftSlideStyle));
        // The raw cast needs mAppList to be an ArrayList at runtime.
        adapter.appendData((ArrayList) ConfigureUtils.mAppList);
        slide_leftmenu_list.setAdapter(adapter);

        // Whenever the view is created with a non-empty list and no welcome click, the first
        // module opens straight away.
        if (ConfigureUtils.mAppList.size() > 0 && !iswelcome) {
            ModuleBean bean = ConfigureUtils.mAppList.get(0);
            Go2Util.goTo(mContext, Go2Util.join(bean.getModule_id(), "", null),
                    bean.getUrl(), "", null);
        }

    }

}
