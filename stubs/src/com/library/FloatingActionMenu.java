package com.library;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the app's customised circular floating action menu (the project-local com.library
 * module). Opening puts the mask view and then the item views into the activity's content frame,
 * the items spread over openAngle degrees on a circle of the given radius around the main button,
 * going counter-clockwise from startAngle (0 = right, 90 = down, 270 = up); closing takes them
 * out again. Both tell the state listener. The rotating-arc setting is held but not applied, and
 * nothing is animated.
 */
public class FloatingActionMenu {

    private final View mainActionView;
    private final int openAngle;
    private final int startAngle;
    private final int radius;
    private final List<Item> subActionItems;
    private final DefaultAnimationHandler2 animationHandler;
    private final boolean animated;
    /**
     * systemOverlay is stored but never read, so open always puts the items into the activity's
     * content frame, unlike the circular floating action menu library, which draws the menu in a
     * system overlay window when this flag is true.
     */
    private final boolean systemOverlay;
    private MenuStateChangeListener stateChangeListener;
    private View maskBgView;
    private int rotateEndAngle;
    private int rotateAngle;
    private boolean rotateEnable;
    private boolean open;

    public FloatingActionMenu(View mainActionView, int openAngle, int startAngle, int radius,
                              List<Item> subActionItems, DefaultAnimationHandler2 animationHandler,
                              boolean animated, MenuStateChangeListener stateChangeListener,
                              boolean systemOverlay) {
        this.mainActionView = mainActionView;
        this.openAngle = openAngle;
        this.startAngle = startAngle;
        this.radius = radius;
        this.subActionItems = subActionItems != null ? subActionItems : new ArrayList<Item>();
        this.animationHandler = animationHandler;
        this.animated = animated;
        this.stateChangeListener = stateChangeListener;
        this.systemOverlay = systemOverlay;
    }

    public void setRotateEnable(int endAngle, int rotateAngle) {
        this.rotateEnable = true;
        this.rotateEndAngle = endAngle;
        this.rotateAngle = rotateAngle;
    }

    public void setMaskBgView(View maskBgView) {
        this.maskBgView = maskBgView;
    }

    public void setStateChangeListener(MenuStateChangeListener listener) {
        this.stateChangeListener = listener;
    }

    public boolean isOpen() {
        return open;
    }

    public void open(boolean animated) {
        ViewGroup container = (ViewGroup) mainActionView.getRootView().findViewById(android.R.id.content);
        if (container == null || open) {
            return;
        }
        int[] mainLocation = new int[2];
        int[] containerLocation = new int[2];
        mainActionView.getLocationInWindow(mainLocation);
        container.getLocationInWindow(containerLocation);
        int centerX = mainLocation[0] - containerLocation[0] + mainActionView.getWidth() / 2;
        int centerY = mainLocation[1] - containerLocation[1] + mainActionView.getHeight() / 2;

        if (maskBgView != null) {
            detach(maskBgView);
            container.addView(maskBgView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        int count = subActionItems.size();
        double step = count > 1 ? (double) openAngle / (count - 1) : 0;
        for (int i = 0; i < count; i++) {
            Item item = subActionItems.get(i);
            double angle = Math.toRadians(startAngle - step * i);
            int x = centerX + (int) Math.round(radius * Math.cos(angle));
            int y = centerY + (int) Math.round(radius * Math.sin(angle));
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(item.width, item.height, Gravity.TOP | Gravity.LEFT);
            params.leftMargin = x - item.width / 2;
            params.topMargin = y - item.height / 2;
            detach(item.view);
            container.addView(item.view, params);
        }
        open = true;
        if (stateChangeListener != null) {
            stateChangeListener.onMenuOpened(this);
        }
    }

    public void close(boolean animated) {
        if (!open) {
            return;
        }
        for (Item item : subActionItems) {
            detach(item.view);
        }
        if (maskBgView != null) {
            detach(maskBgView);
        }
        open = false;
        if (stateChangeListener != null) {
            stateChangeListener.onMenuClosed(this);
        }
    }

    private static void detach(View view) {
        ViewParent parent = view.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(view);
        }
    }

    public static class Item {
        final View view;
        final int width;
        final int height;

        public Item(View view, int width, int height) {
            this.view = view;
            this.width = width;
            this.height = height;
        }
    }

    public interface MenuStateChangeListener {
        void onMenuOpened(FloatingActionMenu menu);

        void onMenuClosed(FloatingActionMenu menu);
    }
}
