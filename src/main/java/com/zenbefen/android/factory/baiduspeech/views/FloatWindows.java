/*
 * Shows a draggable overlay window through WindowManager whose content is either a small float
 * view or a larger spread view, and swaps between them while keeping the window centred on one
 * stored point. The constructors fetch the window manager and screen metrics and build the overlay
 * layout params. setFloatView and setSpreadView then supply the views, and show must be called
 * afterwards to attach whichever content view is current. Touches on the content view drive the
 * position: a drag recentres the window on the finger and records that point in mSpreadx/mSpready.
 * A short tap that stays within 15 pixels either opens the spread view or, when it stays closed,
 * animates the window toward the nearer screen edge. closeSpreadView swaps the float view back in
 * and moves it to the stored point.
 */
package com.zenbefen.android.factory.baiduspeech.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Build;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.zenbefen.android.factory.baiduspeech.R;
import com.zenbefen.android.util.rom.FloatPermissionUtil;

public class FloatWindows implements View.OnTouchListener {
    /**
     * True while mContentView is attached to the window manager; setContentView, show and dismiss
     * read it to choose between re-adding the window and only replacing the reference.
     */
    private boolean mIsShowing = false;
    /**
     * True while the spread view is the content; it gates openSpreadView and closeSpreadView so
     * each runs only on a real state change.
     */
    private boolean mIsOpen = false;
    /**
     * Set on ACTION_DOWN and cleared on ACTION_UP, so MOVE events reposition the window only
     * during a press that began on this view.
     */
    private boolean mIsMove = false;
    private Dialog mDialog;
    private Context mContext;
    /**
     * mFloatView is the collapsed view, mSpreadView is the wrapper layout that holds the spread
     * view, and mContentView is whichever of the two is currently in the window.
     */
    private View mFloatView;
    private View mSpreadView;
    private View mContentView;
    private WindowManager.LayoutParams mLayoutParams;
    private WindowManager mWindowManager;
    private DisplayMetrics mDisplayMetrics;

    /**
     * Last known centre of the window. It is first set to the screen centre, and later updated
     * to the touch point of drags.
     */
    private int mSpreadx;
    private int mSpready;
    /**
     * Half the content width, and for y the status bar height plus half the content height; set in
     * createContentView.
     */
    private int mOfferx;
    private int mOffery;
    /**
     * Measured content width; alignAnimator uses it to place the right-edge target.
     */
    private int mContentViewWidth;
    private int mContentViewHight;
    /**
     * Set on both down and up so that up minus down gives the press duration in milliseconds.
     */
    private long mTouchUpTimeMills;
    private float mDownx, mDowny;
    private long mDownTimeMillis; //按下事件时间
    private long mLastDownTimeMillis; //最后按下事件时间
    private ValueAnimator mValueAnimator;
    private FloatBackGroungLayout mFloatBackGroungLayout;

    public FloatWindows(Context context) {
        mContext = context;
        mFloatBackGroungLayout = new FloatBackGroungLayout(mContext);
        initWindowsManager();
        initLayoutParams();
    }


    public FloatWindows(Context context, View mfloatView, View mSpreadView) {
        mContext = context;
        mFloatBackGroungLayout = new FloatBackGroungLayout(mContext);
        initWindowsManager();
        initLayoutParams();
        setFloatView(mfloatView);
        setSpreadView(mSpreadView);
    }

    private void initWindowsManager() {
        mWindowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        mDisplayMetrics = new DisplayMetrics();
        mWindowManager.getDefaultDisplay().getMetrics(mDisplayMetrics);
        mSpreadx = mDisplayMetrics.widthPixels / 2;
        mSpready = mDisplayMetrics.heightPixels / 2;
        mLayoutParams = new WindowManager.LayoutParams();
    }

    /**
     * Overlay window type chosen in initLayoutParams by API level.
     */
    int type;

    private void initLayoutParams() {
        // Not focusable keeps key input with the app underneath, not touch modal passes touches
        // outside the window to the windows behind, and watch outside touch delivers
        // ACTION_OUTSIDE to this window.
        mLayoutParams.flags = mLayoutParams.flags | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;

        // From Android O, app overlays must use TYPE_APPLICATION_OVERLAY; older releases use
        // TYPE_SYSTEM_ALERT.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {//8.0新特性
            type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }

        mLayoutParams.type = type;
        mLayoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        mLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // TOP|LEFT gravity makes x and y offsets from the top-left corner, which is the frame that
        // upLocation writes into.
        mLayoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        mLayoutParams.format = PixelFormat.RGBA_8888;
        mLayoutParams.alpha = 1.0f;
        mLayoutParams.windowAnimations = R.style.anim_view;
        mOfferx = 0;
        mOffery = getStatusBarHeight();
    }

    /**
     * A null view is ignored. The view becomes the window content at once, whether or not the
     * spread view is open.
     */
    public void setFloatView(View mFloatView) {
        if (mFloatView != null) {
            this.mFloatView = mFloatView;
            setContentView(mFloatView);
        }
    }

    /**
     * The spread view is added to the shared wrapper at full width and wrap height, and
     * mSpreadView stores the wrapper, not the view passed in. A second call adds a second child to
     * the same wrapper.
     */
    public void setSpreadView(View mSpreadView) {
        if (mSpreadView != null) {
            mSpreadView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
            mFloatBackGroungLayout.addView(mSpreadView);
            this.mSpreadView = mFloatBackGroungLayout;
        }
    }

    /**
     * When showing, the old view is removed before the new one is measured and added, and the
     * window is then moved to the stored centre. When hidden, only the reference changes and show
     * adds it later. Exceptions are printed and swallowed, so mIsShowing is left unchanged.
     */
    private void setContentView(final View mcontentView) {
        if (mcontentView != null) {
            try {
                if (mIsShowing) {
                    mWindowManager.removeView(mContentView);
                    createContentView(mcontentView);
                    mWindowManager.addView(mContentView, mLayoutParams);
                    upLocation(mSpreadx, mSpready);
                } else {
                    createContentView(mcontentView);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void createContentView(View mcontentView) {
        mContentView = mcontentView;
        // Measuring with UNSPECIFIED gives the view its natural size before it is attached, which
        // the WRAP_CONTENT window and the offsets below depend on.
        mContentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        mOfferx = mContentView.getMeasuredWidth() / 2;
        mOffery = getStatusBarHeight() + mContentView.getMeasuredHeight() / 2;
        // Start position example: with a 1080x1920 screen, a 200x200 view and a 60 px status bar,
        // x = 1080 - 100 = 980 and y = 480 - (60 + 100) = 320.
        mLayoutParams.x = mDisplayMetrics.widthPixels - mOfferx;
        mLayoutParams.y = 1 * mDisplayMetrics.heightPixels / 4 - mOffery;
        mContentViewWidth = mContentView.getMeasuredWidth();
        mContentViewHight = mContentView.getMeasuredHeight();
        mContentView.setOnTouchListener(this);
    }

    /**
     * Converts a centre point into the window's top-left offset by subtracting half the measured
     * size and the status bar height. Example: a centre of (540, 960), a 200x200 view and a 60 px
     * bar give x = 440 and y = 800.
     */
    public void upLocation(int x, int y) {
        if (mContentView != null) {
            mLayoutParams.x = x - mContentView.getMeasuredWidth() / 2;
            mLayoutParams.y = y - getStatusBarHeight() - mContentView.getMeasuredHeight() / 2;
            mWindowManager.updateViewLayout(mContentView, mLayoutParams);
        }
    }

    public void openSpreadView() {
        if (!mIsOpen) {
            mLayoutParams.flags |= WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
            mLayoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
            mLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            // The stored centre starts at the screen centre, so this fallback to the current
            // layout offset applies only after a drag has set it to (0, 0).
            if (mSpreadx == 0 && mSpready == 0) {
                mSpreadx = mLayoutParams.x;
                mSpready = mLayoutParams.y;
            }
            setContentView(mSpreadView);
            mIsOpen = true;
        }

    }

    /**
     * Puts the float view back and, if the window is shown, recentres it on the point stored by
     * the last drag.
     */
    public void closeSpreadView() {
        if (mIsOpen) {
            mIsOpen = false;
            mLayoutParams.flags &= ~WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            mLayoutParams.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            mLayoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
            setContentView(mFloatView);
            if (mIsShowing) {
                upLocation(mSpreadx, mSpready);
            }
        }
    }

    // 按下
    private void touchDown(MotionEvent event) {
        // Raw screen coordinates keep the comparisons stable while the window itself moves under
        // the finger.
        mDownx = event.getRawX();
        mDowny = event.getRawY();
        mLastDownTimeMillis = System.currentTimeMillis();
        mTouchUpTimeMills = System.currentTimeMillis();
    }

    // 移动
    private void touchMove(MotionEvent event) {
        // Recentres the window under the finger. The stored spread point is then taken from the
        // touch point, which upLocation treats as the centre.
        upLocation((int) event.getRawX(), (int) event.getRawY());
        mSpreadx = (int) event.getRawX();
        mSpready = (int) event.getRawY();
    }

    // 抬起
    private void touchUpAnimator(MotionEvent event) {
        mTouchUpTimeMills = System.currentTimeMillis();
        // A tap must end strictly within 15 px of the press on both axes. For example, a press at
        // (500, 800) and release at (510, 790) qualifies, but a release at (515, 800) does not.
        if (event.getRawX() > mDownx - 15 && event.getRawX() < mDownx + 15 &&
                event.getRawY() > mDowny - 15 && event.getRawY() < mDowny + 15) {
            /**
             * 根据点击时间进行不同的操作
             */
            if (0 < mTouchUpTimeMills - mLastDownTimeMillis && mTouchUpTimeMills - mLastDownTimeMillis < 500) {
                // Opens only for presses lasting 1 to 499 ms; a 0 ms or a 500 ms or longer press
                // does not open the spread view.
                openSpreadView();

            }
            // Skipped once the spread view is open, so only a closed float view snaps toward an
            // edge.
            if (!mIsOpen) {
                mValueAnimator = alignAnimator(event.getRawX(), event.getRawY());
                mValueAnimator.start();
            }
        }
        // Cleared so that stray MOVE events after the release are ignored.
        mIsMove = false;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mIsMove = true;
                touchDown(event);
                break;
            case MotionEvent.ACTION_MOVE:
                if (mIsMove) {
                    touchMove(event);
                }
                break;
            case MotionEvent.ACTION_UP:
                touchUpAnimator(event);
                break;
        }
        // Returning false lets the view's own touch handling run; later events of a gesture reach
        // this listener only if something consumes the down event.
        return false;
    }

    /**
     * Picks the left edge (x 0) when the release is at or left of mid-screen, and otherwise width
     * minus content width, keeping y. Example: with width 1080, content 200 and a release at x
     * 600, the target is 880. Each frame goes through upLocation. The animator is returned
     * unstarted, with a 100 ms duration.
     */
    public ValueAnimator alignAnimator(float x, float y) {
        ValueAnimator mValueAnimator = null;
        if (x <= mDisplayMetrics.widthPixels / 2) {
            mValueAnimator = ValueAnimator.ofObject(
                    new PointEvaluator(),
                    new Point((int) x, (int) y),
                    new Point(0, (int) y)
            );
        } else {
            mValueAnimator = ValueAnimator.ofObject(
                    new PointEvaluator(),
                    new Point((int) x, (int) y),
                    new Point(mDisplayMetrics.widthPixels - mContentViewWidth, (int) y)
            );
        }

        mValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Point pointF = (Point) animation.getAnimatedValue();
                upLocation(pointF.x, pointF.y);
            }
        });
        mValueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
            }
        });
        mValueAnimator.setDuration(100);
        return mValueAnimator;
    }

    public class PointEvaluator implements TypeEvaluator<Point> {

        @Override
        public Point evaluate(float fraction, Point startValue, Point endValue) {
            float x = startValue.x + fraction * (endValue.x - startValue.x);
            float y = startValue.y + fraction * (endValue.y - startValue.y);
            return new Point((int) x, (int) y);
        }
    }

    /**
     * Looks up the platform status_bar_height dimension by name and returns 0 when it is not
     * found.
     */
    private int getStatusBarHeight() {

        int result = 0;
        int resourceId = mContext.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = mContext.getResources().getDimensionPixelOffset(resourceId);
        }
        return result;
    }

    public boolean isShowing() {
        return mIsShowing;
    }

    /**
     * Without overlay permission this only requests it and returns, so show must be called again
     * after the grant. A content view must already be set.
     */
    public void show() {
        if(FloatPermissionUtil.checkPermission(mContext)){
            if (mContentView != null && !mIsShowing) {
                mWindowManager.addView(mContentView, mLayoutParams);
                mIsShowing = true;
            }
        }else{
            FloatPermissionUtil.applyPermission(mContext);
        }
    }
    /**
     * Removes the window only if it is attached; the views are kept, so show can attach them
     * again.
     */
    public void dismiss() {
        if (mContentView != null && mIsShowing) {
            mWindowManager.removeView(mContentView);
            mIsShowing = false;
        }
    }

    /**
     * Plain FrameLayout that wraps the spread view; as an inner class it holds a reference to its
     * FloatWindows.
     */
    class FloatBackGroungLayout extends FrameLayout {

        public FloatBackGroungLayout(@NonNull Context context) {
            super(context);
        }

        public FloatBackGroungLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
            super(context, attrs);
        }

        public FloatBackGroungLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
        }

        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        public FloatBackGroungLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
            super(context, attrs, defStyleAttr, defStyleRes);
        }
    }
}
