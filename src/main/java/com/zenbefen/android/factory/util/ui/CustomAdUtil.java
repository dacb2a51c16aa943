/*
 * Fetches ad settings from a URL, keeps the raw JSON in the local database, and turns the part for
 * one ad slot type into a CustomAdBean. It also shows a popup ad in a dialog that fills the
 * window. getAdBean reads the saved record only after a network fetch has succeeded in this
 * process, which the static getAdSuccess flag tracks. Until then it requests the URL, checks the
 * response, saves it, sets the flag and passes the parsed bean on. The showPopupAd overloads
 * either inflate a fixed layout or wrap an AdPopupViewBase. Clicking the ad closes the dialog,
 * opens the outlink and then tells the optional listener.
 */
package com.zenbefen.android.factory.util.ui;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.bean.CustomAdBean;
import com.zenbefen.android.factory.bean.DBDetailBean;
import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.interfaces.DoNextListener;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.popupview.AdPopupViewBase;
import com.zenbefen.android.factory.views.popupview.AdPopupViewClasscis;
import com.zenbefen.android.factory.views.popupview.AdPopupViewCountDown;
import com.zenbefen.android.factory.views.popupview.listener.OnAdPopupClickListener;
import com.zenbefen.android.inter.LoadingImageListener;
import com.zenbefen.android.util.HGLNet;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomAdUtil {
    public final static int TYPE_LAUNCH = 1;//开屏页
    public final static int TYPE_POPUP = 2;//弹屏
    public final static int TYPE_FLOAT = 3;//浮层
    public final static int TYPE_PLUS = 4;//最新内容

    /**
     * Static, so it is shared by every caller in the process and starts false. Until one validated
     * response arrives, getAdBean skips database rows, so the first call in each process goes to
     * the network.
     */
    public static boolean getAdSuccess;//广告是否获取成功

    /**
     * Answers through doNextListener with a bean parsed for the given type. The callback may come
     * at once from the database or later from the network request.
     */
    public static void getAdBean(String murl, int type, final DoNextListener doNextListener) {
        DBDetailBean detailBean = Util.find(Util.getFinalDb(), DBDetailBean.class, murl);
        // A saved row is used only after a fetch has succeeded in this run, so a row saved by an
        // earlier run is refreshed first.
        if (detailBean != null && getAdSuccess) {
            if (doNextListener != null) {
                doNextListener.doNext(praiseAdBean(detailBean.getData(), type));
            }
        } else {
            DataRequestUtil.getInstance(BaseApplication.getInstance()).request(murl, new HGLNet.SuccessResponseListener() {
                @Override
                public void successResponse(String url) {
                    // A response that fails validation returns here, so doNextListener is not
                    // called and nothing is saved or flagged. No error listener is passed, so a
                    // failed request also produces no callback.
                    if (!ValidateHelper.isValidData(BaseApplication.getInstance(), url)) {
                        return;
                    }
                    // Stores the raw response under murl, which is the key the Util.find lookup at
                    // the top reads on later calls.
                    Util.save(Util.getFinalDb(), DBDetailBean.class, url, murl);

                    getAdSuccess = true;
                    if (doNextListener != null) {
                        doNextListener.doNext(praiseAdBean(url, type));
                    }
                }
            }, null);
        }
    }

    /**
     * 解析对象
     */
    private static CustomAdBean praiseAdBean(String s, int type) {
        // Returns a bean that is never null. If the type is unknown, the section is missing or the
        // JSON is malformed, its fields keep their defaults.
        CustomAdBean adBean = new CustomAdBean();
        try {
            JSONObject json = new JSONObject(s);
            JSONObject adJson = null;
            // Picks the JSON section by slot type. For example, TYPE_POPUP (2) reads the "popup"
            // object, and a type outside 1 to 4 leaves adJson null.
            switch (type) {
                case TYPE_LAUNCH:
                    adJson = json.optJSONObject("launch");
                    break;
                case TYPE_POPUP:
                    adJson = json.optJSONObject("popup");
                    break;
                case TYPE_FLOAT:
                    adJson = json.optJSONObject("float");
                    break;
                case TYPE_PLUS:
                    adJson = json.optJSONObject("plus");
                    break;
            }
            if (adJson != null) {
                adBean.setAd_title(JsonUtil.parseJsonBykey(adJson, "title"));
                adBean.setAd_outlink(JsonUtil.parseJsonBykey(adJson, "link"));
                adBean.setMtype(JsonUtil.parseJsonBykey(adJson, "mtype"));
                // The material object is passed to JsonUtil.getIndexPic, which reduces it to the
                // value stored as the bean's material.
                adBean.setAd_material(JsonUtil.getIndexPic(adJson.optJSONObject("material")));
            }
        } catch (JSONException e) {
            // Parse errors are printed and swallowed, so the caller gets whatever fields were set
            // before the failure.
            e.printStackTrace();
        }
        return adBean;
    }


    /**
     * "2" selects the countdown view, while "1" and any other value select the classic view.
     * showClose must not be null, because a switch on a null String throws NullPointerException.
     */
    public static void showPopupAd(final Activity mContext, String showClose, String AdImgUrl, final String AdOutLink, final OnClickEffectiveListener clickEffectiveListener) {
        AdPopupViewBase base;
        switch (showClose) {
            case "1":
                base = new AdPopupViewClasscis(mContext);
                break;
            case "2":
                base = new AdPopupViewCountDown(mContext);
                break;
            default:
                base = new AdPopupViewClasscis(mContext);
                break;
        }
        showPopupAd(mContext, base, AdImgUrl, AdOutLink, clickEffectiveListener);
    }

    /**
     * Same as the four-argument overload with no click listener.
     */
    public static void showPopupAd(Activity mContext, String AdImgUrl, String AdOutLink) {
        showPopupAd(mContext, AdImgUrl, AdOutLink, null);
    }


    public static void showPopupAd(final Activity mContext, String AdImgUrl, final String AdOutLink, final OnClickEffectiveListener clickEffectiveListener) {
        // A missing or finishing activity cannot host a dialog, so the call quietly does nothing.
        if (mContext == null || mContext.isFinishing()) {
            return;
        }
        View parentView = LayoutInflater.from(mContext).inflate(R.layout.ad_popup_layout, null);
        final ImageView mAdImg = parentView.findViewById(R.id.ad_img);
        ImageView close = parentView.findViewById(R.id.ad_close);

        final Dialog mCusDialog = new Dialog(mContext);
        mCusDialog.setContentView(parentView);
        // Touching outside and pressing back are both disabled, so only the ad image or the close
        // button ends the dialog.
        mCusDialog.setCanceledOnTouchOutside(false);
        mCusDialog.setCancelable(false);

        Window window = mCusDialog.getWindow();
        window.setWindowAnimations(R.style.DialogSignInCenterAnim);
        window.setBackgroundDrawableResource(R.color.transparent);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        // The window is sized to the full screen dimensions from Variable, and its transparent
        // background lets the ad float in the middle.
        lp.width = Variable.WIDTH;
        lp.height = Variable.HEIGHT;
        window.setAttributes(lp);
        window.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);

        // The image is requested at the screen width minus 20 dp. The dialog is shown only in
        // onResourceReady, so if loading fails nothing appears.
        ImageLoaderUtil.loadingImg(mContext, Util.getImageUrlByWidthHeight(AdImgUrl, Variable.WIDTH - Util.toDip(20f)), new LoadingImageListener() {
            @Override
            public <T> void onResourceReady(T resource) {
                // Assumes the loader hands back a Bitmap; any other resource type would fail this
                // cast.
                Bitmap bitmap = (Bitmap) resource;
                int width;
                int height;
                // A taller-than-wide image is fitted to the screen height minus 152 dp with its
                // width scaled to match. For example, with 1500 px available, a 600x1000 bitmap
                // gives a scale of 1.5 and a 900x1500 view.
                if (bitmap.getHeight() > bitmap.getWidth()) {
                    float wh = (Variable.HEIGHT - Util.toDip(152f)) * 1f / bitmap.getHeight();
                    width = bitmap.getWidth();
                    mAdImg.getLayoutParams().width = (int) (width * wh);
                    mAdImg.getLayoutParams().height = Variable.HEIGHT - Util.toDip(152f);
                } else {
                    // A wide or square image is fitted to the screen width minus 70 dp with its
                    // height scaled to match. For example, with 1000 px available, an 800x400
                    // bitmap gives a scale of 1.25 and a 1000x500 view.
                    float wh = (Variable.WIDTH - Util.toDip(70f)) * 1f / bitmap.getWidth();
                    height = bitmap.getHeight();
                    mAdImg.getLayoutParams().width = Variable.WIDTH - Util.toDip(70f);
                    mAdImg.getLayoutParams().height = (int) (height * wh);
                }
                mAdImg.setImageBitmap(bitmap);
                mCusDialog.show();
            }

            @Override
            public void onLoadFailed() {
            }
        });


        mAdImg.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // Dismisses before navigating, so the dialog does not stay on top of the opened
                // page; the caller is told last, with the image view.
                mCusDialog.dismiss();
                Go2Util.goTo(mContext, null, AdOutLink, "", null);
                if (clickEffectiveListener != null) {
                    clickEffectiveListener.onClickEffective(mAdImg);
                }

            }
        });

        close.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // cancel, unlike the dismiss used for a click, also fires any cancel listener on
                // the dialog.
                mCusDialog.cancel();
            }
        });

    }

    /**
     * Returns without showing anything when the activity is missing or finishing, base is null, or
     * the image URL is empty.
     */
    public static void showPopupAd(final Activity mContext, AdPopupViewBase base, String AdImgUrl, final String AdOutLink, final OnClickEffectiveListener clickEffectiveListener) {
        if (mContext == null || mContext.isFinishing()) {
            return;
        }
        if (base == null) {
            return;
        }
        if (TextUtils.isEmpty(AdImgUrl)) {
            return;
        }
        final Dialog mCusDialog = new Dialog(mContext);
        // The view gets its URL, outlink and click callbacks before renderImage, so any click
        // after rendering reaches this dialog.
        base.setImgUrl(AdImgUrl);
        base.setOutlink(AdOutLink);
        base.setOnAdPopupClickListener(new OnAdPopupClickListener() {
            @Override
            public void open(String link, View target) {
                mCusDialog.dismiss();
                // Same order as the plain layout: close, navigate, then pass the tapped view to
                // the caller's listener.
                Go2Util.goTo(mContext, null, AdOutLink, "", null);
                if (clickEffectiveListener != null) {
                    clickEffectiveListener.onClickEffective(target);
                }
            }

            @Override
            public void close() {
                mCusDialog.cancel();
            }
        });
        // Unlike the inflated-layout overload, this path shows the dialog straight away and does
        // not wait for the image to load.
        base.renderImage(AdImgUrl);
        mCusDialog.setContentView(base);
        mCusDialog.setCanceledOnTouchOutside(false);
        mCusDialog.setCancelable(false);

        Window window = mCusDialog.getWindow();
        window.setWindowAnimations(R.style.DialogSignInCenterAnim);
        window.setBackgroundDrawableResource(R.color.transparent);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = Variable.WIDTH;
        lp.height = Variable.HEIGHT;
        window.setAttributes(lp);
        window.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        mCusDialog.show();
    }


}
