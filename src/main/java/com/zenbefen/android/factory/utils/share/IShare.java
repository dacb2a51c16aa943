/*
 * Defines the common base for every share platform. Subclasses supply a display name, an icon
 * lookup, send and auth, while this class holds the host Activity, an optional ShareListener for
 * progress callbacks and an optional platform name override. Callers build a platform with an
 * Activity, may set a listener and a name, then call send with a Bundle, and subclasses report
 * outcomes through the listener. The toast helpers and finishActivity all act on the stored
 * Activity.
 */
package com.zenbefen.android.factory.utils.share;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.zenbefen.android.factory.CompShareBaseActivity;
import com.zenbefen.android.factory.CompShareXXActivity;
import com.zenbefen.android.util.CustomToast;

import java.util.Map;

public abstract class IShare {

    /**
     * Optional label override for getFuncName; when null or empty, the subclass name is used
     * instead.
     */
    protected String platName;

    protected Activity mActivity;

    /**
     * Set only through setShareListener, so it stays null until then.
     */
    protected ShareListener shareListener;

    public interface ShareListener {
        void startShare();

        void shareSuccess();

        void shareFail();
    }

    public interface AuthListener {
        void onComplete();

        void onCancel();

        void onFail();
    }


    public IShare(Activity mContext) {
        this.mActivity = mContext;
    }

    public void setShareListener(ShareListener shareListener) {
        this.shareListener = shareListener;
    }

    public ShareListener getShareListener() {
        return shareListener;
    }

    public void setPlatName(String platName) {
        this.platName = platName;
    }

    /**
     * Returns platName when it has text, so "Share" beats getName(); an empty string counts as
     * unset and falls back to getName().
     */
    public String getFuncName() {
        if (TextUtils.isEmpty(platName)) {
            return getName();
        } else {
            return platName;
        }
    }

    /**
     * Subclasses override this with their platform key; any that do not return "default".
     */
    public String getPlatSign() {
        return "default";
    }

    public abstract String getName();

    public abstract int getIcon(Map<String, Integer> map);

    public abstract void send(Bundle data);

    public abstract void auth(AuthListener listener, boolean onlyCache);

    protected String getString(int resID) {

        return mActivity.getString(resID);
    }

    /**
     * 显示toast
     *
     * @param msg      需要显示的信息
     * @param duration toast显示的时长
     */
    public void showToast(String msg, int duration) {
        CustomToast.showToast(mActivity, msg, 0, duration);
    }

    /**
     * 显示toast
     *
     * @param msg      需要显示的信息
     * @param gravity  toast显示的位置
     * @param duration toast显示的时长
     */
    public void showToast(String msg, int gravity, int duration) {
        CustomToast.showToast(mActivity, msg, gravity, duration);
    }

    /**
     * 显示toast
     *
     * @param res      需要显示的信息
     * @param duration toast显示的时长
     */
    public void showToast(int res, int duration) {
        CustomToast.showToast(mActivity, res, 0, duration);
    }

    /**
     * 显示toast
     *
     * @param res      需要显示的信息
     * @param gravity  toast显示的位置
     * @param duration toast显示的时长
     */
    public void showToast(int res, int gravity, int duration) {
        CustomToast.showToast(mActivity, res, gravity, duration);
    }

    /**
     * Closes the Activity only when it is one of the two share screens, so calling this from any
     * other host Activity does nothing.
     */
    public void finishActivity() {
        if (mActivity instanceof CompShareBaseActivity || mActivity instanceof CompShareXXActivity) {
            mActivity.finish();
        }
    }

}
