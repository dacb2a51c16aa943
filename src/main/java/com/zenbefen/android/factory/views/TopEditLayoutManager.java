/*
 * Adds a floating edit button to the parent of a given content view and reacts to taps on it from
 * the module list in ConfigureUtils.mAppFloatList. With the default listener, a single entry is
 * opened directly, while several entries open a radial FloatingActionMenu around the button over a
 * dark mask. showTopEditView must run first, because it sets mContext, parentLayout and
 * imageButton, which every other method uses. The menu is built on the first toggle and kept until
 * removeTopEditView clears it, so the next toggle builds it again.
 */
package com.zenbefen.android.factory.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zenbefen.android.factory.bean.ModuleBean;
import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.library.DefaultAnimationHandler2;
import com.library.FloatingActionMenu;

import java.util.ArrayList;
import java.util.List;

public class TopEditLayoutManager {
    private Context mContext;
    private View topEditMaskView;
    private ViewGroup parentLayout;
    private View topEditView;
    private View contentView;
    private View menuOpenFrame;
    private ImageButton imageButton;
    private FloatingActionMenu centerBottomMenu;
    /**
     * The one-argument constructor replaces mDefaultListener, and since toggleMenu is private, a
     * custom listener cannot open the radial menu.
     */
    private TopEditFunctionListenenr mListener;

    public TopEditLayoutManager() {
        this.mListener = mDefaultListener;
    }

    public TopEditLayoutManager(TopEditFunctionListenenr listenenr) {
        this.mListener = listenenr;
    }

    /**
     * Uses the view's direct parent if it has one; otherwise it looks up the android.R.id.content
     * frame, first from the root view and then from the hosting Activity.
     */
    private void getContentLayoutParams() {
        mContext = contentView.getContext();
        if (contentView.getParent() != null) {
            parentLayout = (ViewGroup) contentView.getParent();
        } else {
            parentLayout = (ViewGroup) contentView.getRootView().findViewById(android.R.id.content);
            if (parentLayout == null && mContext instanceof Activity) {
                parentLayout = (ViewGroup) ((Activity) mContext).findViewById(android.R.id.content);
            }
        }
    }

    public void showTopEditView(View contentView, boolean hasTabs) {
        // An empty or missing module list removes a button already shown, so a later call after
        // the list empties hides it.
        if (ConfigureUtils.mAppFloatList == null || ConfigureUtils.mAppFloatList.size() == 0) {
            if (topEditView != null)
                removeTopEditView();
            return;
        }
        // Returns early once the button exists, so a different contentView is ignored until
        // removeTopEditView runs.
        if (topEditView != null)
            return;
        this.contentView = contentView;
        this.getContentLayoutParams();
        topEditView = LayoutInflater.from(mContext).inflate(R.layout.top_edit_layout, null);
        imageButton = (ImageButton) topEditView.findViewById(R.id.top_edit_btn);
        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mListener.onEditMainClick();
            }
        });
        RelativeLayout.LayoutParams para = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        para.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        para.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        if (hasTabs) {
            // Lifts the button above the tab bar: with no configured menuHeight, the margin is
            // toDip(50) plus toDip(22).
            int mMenuHeight = Util.toDip(ConfigureUtils.getMultiNum(ConfigureUtils.config_map, "attrs/menuHeight", 50));
            int translucent = Util.toDip(22);
            para.bottomMargin = mMenuHeight + translucent;
        } else {
            int translucent = Util.toDip(22);
            para.bottomMargin = translucent;
        }
        para.rightMargin = Util.toDip(12);
        parentLayout.addView(topEditView, para);
    }

    /**
     * Inflated once and cached, so every menu rebuilt after removeTopEditView gets the same mask
     * view, and tapping it closes the open menu with animation.
     */
    private View getDarkMaskView() {
        if (topEditMaskView == null) {
            topEditMaskView = LayoutInflater.from(mContext).inflate(R.layout.top_edit_mask_layout, null);
            menuOpenFrame = topEditMaskView.findViewById(R.id.top_edit_bg_frame);
            menuOpenFrame.setBackgroundColor(Color.parseColor("#70000000"));
            topEditMaskView.setOnClickListener(new OnClickEffectiveListener() {
                @Override
                public void onClickEffective(View view) {
                    closeWindow(true);
                }
            });
        }
        return topEditMaskView;
    }

    private void toggleMenu() {
        if (centerBottomMenu == null) {
            DefaultAnimationHandler2 animationHandler = new DefaultAnimationHandler2();
            List<FloatingActionMenu.Item> list = new ArrayList<FloatingActionMenu.Item>();
            boolean isRotateEnable = false;
            int startAngle = 270;
            int openAngle = 180;
            int endAngle = 180;
            int count = ConfigureUtils.mAppFloatList.size();
            for (int i = 0; i < count; i++) {
                final ModuleBean bean = ConfigureUtils.mAppFloatList.get(i);
                ImageView item = new ImageView(mContext);
                // Uses the primary icon unless it is empty, and falls back to the second icon in
                // that case.
                ImageLoaderUtil.loadingImg(mContext, TextUtils.isEmpty(bean.getIcon()) ? bean.getIcon1() : bean.getIcon(), item, Util.toDip(35), Util.toDip(35));
                list.add(new FloatingActionMenu.Item(item, Util.toDip(35), Util.toDip(35)));
                item.setOnClickListener(new OnClickEffectiveListener() {
                    @Override
                    public void onClickEffective(View view) {
                        Go2Util.goTo(mContext, bean.getModule_id(), bean.getOutlink(), "", null);
                        // Closes without animation after starting navigation, so the menu does not
                        // stay open behind the new screen.
                        closeWindow(false);
                    }
                });
            }
            // More than three items: widen the arc by 45 degrees per extra item and rotate it
            if (list.size() >= 4) {
                isRotateEnable = true;
                // With 5 items, startAngle becomes 270 + 90 = 360 and endAngle becomes 180 - 90 =
                // 90; with 4 items they are 315 and 135.
                startAngle = 270 + 45 * (list.size() - 3);
                endAngle = 180 - 45 * (list.size() - 3);
            }
            centerBottomMenu = new FloatingActionMenu(imageButton, openAngle,
                    startAngle, Util.toDip(80), list,
                    animationHandler, true, null, false);
            if (isRotateEnable) {
                centerBottomMenu.setRotateEnable(endAngle, 180);
            }
            centerBottomMenu.setMaskBgView(getDarkMaskView());
            centerBottomMenu.setStateChangeListener(new FloatingActionMenu.MenuStateChangeListener() {
                @Override
                public void onMenuOpened(FloatingActionMenu menu) {
                    // The button turns 45 degrees while the menu is open and turns back to 0 when
                    // it closes.
                    imageButton.startAnimation(getRotateAnim(0f, 45f));
                }

                @Override
                public void onMenuClosed(FloatingActionMenu menu) {
                    imageButton.startAnimation(getRotateAnim(45f, 0f));
                }
            });
        }
        // Flips the menu's state, so the same tap that built the menu also opens it.
        if (centerBottomMenu != null && centerBottomMenu.isOpen()) {
            centerBottomMenu.close(true);
        } else {
            if (centerBottomMenu != null)
                centerBottomMenu.open(true);
        }
    }

    public void removeTopEditView() {
        // Closes the menu first, so its mask and items are not left on screen once the button is
        // gone.
        closeWindow(false);
        int index = -1;
        int count = parentLayout.getChildCount();
        for (int i = 0; i < count; i++) {
            if (topEditView == parentLayout.getChildAt(i)) {
                index = i;
                break;
            }
        }
        // The fields are reset only when the button is actually found in the parent; only then
        // does the next showTopEditView inflate it and build its menu again.
        if (index != -1) {
            parentLayout.removeViewAt(index);
            topEditView = null;
            centerBottomMenu = null;
        }
    }

    private void closeWindow(boolean animation) {
        if (centerBottomMenu != null && centerBottomMenu.isOpen())
            centerBottomMenu.close(animation);
    }

    protected RotateAnimation getRotateAnim(Float start, Float end) {
        RotateAnimation rotateAnimation = new RotateAnimation(start, end, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(300);
        // Keeps the final angle after the 300 ms rotation about the button's centre, so the button
        // stays turned while the menu is open.
        rotateAnimation.setFillAfter(true);
        rotateAnimation.setStartOffset(0);
        return rotateAnimation;
    }

    TopEditFunctionListenenr mDefaultListener = new TopEditFunctionListenenr() {
        @Override
        public void onEditMainClick() {
            // One entry navigates directly, more than one toggles the menu, and an empty list does
            // nothing.
            if (ConfigureUtils.mAppFloatList.size() == 1) {
                ModuleBean bean = ConfigureUtils.mAppFloatList.get(0);
                Go2Util.goTo(mContext, bean.getModule_id(), bean.getOutlink(), "", null);
            } else if (ConfigureUtils.mAppFloatList.size() > 1) {
                toggleMenu();
            }
        }
    };

    /**
     * Called when the main edit button is tapped; what that tap does depends entirely on the
     * implementation passed to the constructor.
     */
    public interface TopEditFunctionListenenr {
        public void onEditMainClick();
    }
}
