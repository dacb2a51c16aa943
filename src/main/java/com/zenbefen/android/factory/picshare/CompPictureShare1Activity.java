/*
 * Renders a share card with a title, the app logo and name, a cover image, and a QR code of
 * content_url in a view that is never attached to the screen. It then turns that view into a
 * bitmap with GeneratePictureManager, displays the result, and stores its PNG bytes and file path
 * in the bundle for sharing. Generation waits on two flags: isLoaded, set when the cover load
 * succeeds, fails or is skipped, and isEncode, set after the QR step. nextAction checks both, so
 * the later of the two completions triggers it. initParams marks the share as image-only, and
 * getSharePlats removes the platforms that cannot take a picture.
 */
package com.zenbefen.android.factory.picshare;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.zenbefen.android.factory.CompShareBaseActivity;
import com.zenbefen.android.factory.compshare.R;
import com.zenbefen.android.factory.constants.SharePlatform;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.DialogUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.util.ui.ToastUtil;
import com.zenbefen.android.factory.utils.ShareCommonUtil;
import com.zenbefen.android.factory.utils.ShareUtils;
import com.zenbefen.android.factory.utils.share.IShare;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.inter.LoadingImageListener;
import com.zenbefen.android.zxingutil.CodeUtils;
import com.makeramen.roundedimageview.RoundedImageView;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

public class CompPictureShare1Activity extends CompShareBaseActivity {

    private RoundedImageView ivIndexPic;
    private ImageView ivPicCard;
    private View contentLayout;
    /**
     * Both flags start false and are only ever set to true; nextAction generates only when both
     * are true.
     */
    private boolean isEncode = false;
    private boolean isLoaded = false;
    /**
     * The QR code's width and height, passed straight to createImage.
     */
    private static final int QRCODE_IMG_WIDTH = 200;

    @Override
    protected int getResLayoutId() {
        return R.layout.share_picture_layout;
    }

    /**
     * 查找 ui 控件 / 还原数据
     */
    @Override
    protected void initView() {
        super.initView();
        ivPicCard = findViewById(R.id.share_pic_card);
        // Without a bundle there is nothing to render, so the activity shows a toast and closes.
        if (bundle != null) {
            DialogUtil.showProgress(mActivity, getString(R.string.picture_generating), false);
            // The decor view is passed only so the layout params can be resolved; with
            // attachToRoot false, the card stays off-screen for the generator to draw.
            contentLayout = LayoutInflater.from(mActivity).inflate(R.layout.share_pic_content_card,
                    (ViewGroup) getWindow().getDecorView(), false);
            setDataToView(contentLayout, bundle);
        } else {
            ToastUtil.showToast(mActivity, "参数错误！");
            finish();
        }
    }

    @Override
    protected void initIconSize() {
        // Four items per row after 50dp margins on each side. For example, if WIDTH is 1080,
        // toDip(50) is 150 and toDip(15) is 45, then itemWidth is (1080-300)/4 = 195 and iconWidth
        // is 195-90 = 105.
        int itemWidth = (Variable.WIDTH - ShareCommonUtil.toDip(50)*2) / 4;
        int itemPadding = ShareCommonUtil.toDip(15);
        int iconWidth = itemWidth - itemPadding * 2;
        super.itemWidth = itemWidth;
        super.iconWidth = iconWidth;
        super.itemPadding = itemPadding;
        super.itemTopPadding = ShareCommonUtil.toDip(15);
        super.fontSize = 12;
        super.fontTextColor = ContextCompat.getColor(mActivity, R.color.pic_share_menu_text);
    }

    @Override
    protected ArrayList<IShare> getSharePlats() {
        // Removes the message, email, picture and screenshot entries; a null or empty source list
        // yields an empty list.
        ArrayList<IShare> list = ShareUtils.getSharePlats(mActivity);
        ArrayList<IShare> sharePlats = new ArrayList<>();
        if (list != null && list.size() > 0) {
            for (IShare share : list) {
                if (!TextUtils.equals(share.getPlatSign(), SharePlatform.SHARE_MESSAGE) && !TextUtils.equals(share.getPlatSign(), SharePlatform.SHARE_EMAIL) && !TextUtils.equals(share.getPlatSign(), SharePlatform.SHARE_PICTURE) && !TextUtils.equals(share.getPlatSign(), SharePlatform.SHARE_SCREENSHOT)) {
                    sharePlats.add(share);
                }
            }
        }
        return sharePlats;
    }

    @Override
    protected void initParams() {
        super.initParams();
        if (bundle == null) {
            bundle = new Bundle();
        }
        // These flags tell the share code that reads the bundle to send a bitmap only; the bundle
        // is created first if it is null.
        bundle.putString("wx_share_is_bitmap", "1");
        bundle.putBoolean("only_image", true);
    }

    @Override
    protected void initFuncPlats() {
    }

    private void nextAction() {
        // Holding the lock while checking the flags keeps the image callback and the QR step from
        // interleaving here.
        synchronized (this) {
            if (isLoaded && isEncode) {
                // A timestamped file name gives each generated picture its own path.
                String picPath = Util.getPicSavePath() + System.currentTimeMillis() + ".png";
                GeneratePictureManager.getInstance().setSavePath(picPath).generate(contentLayout, new GeneratePictureManager.OnGenerateListener() {
                    @Override
                    public void onGenerateFinished(Throwable throwable, Bitmap bitmap, String picPath) {
                        DialogUtil.dismissProgress();
                        // A failed or null render ends the activity with a toast, since there is
                        // nothing to share.
                        if (throwable != null || bitmap == null) {
                            ToastUtil.showToast(mActivity, getString(R.string.picture_generate_fail));
                            finish();
                        } else {
                            if (bundle != null) {
                                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                                // PNG is lossless, so the quality value has no effect; the bytes
                                // and path in the bundle are what the share platforms receive.
                                bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
                                byte[] bytes = baos.toByteArray();
                                bundle.putByteArray("bitmap", bytes);
                                bundle.putString("pic_path", picPath);
                            }
                            ivPicCard.setImageBitmap(bitmap);
                        }
                    }
                }, false);
            }
        }
    }

    private void setDataToView(View contentLayout, Bundle bundle) {
        ivIndexPic = contentLayout.findViewById(R.id.pic_share_indexpic);
        TextView tvTitle = contentLayout.findViewById(R.id.pic_share_title);
        ImageView ivIcon = contentLayout.findViewById(R.id.pic_share_logo);
        TextView tvFrom = contentLayout.findViewById(R.id.pic_share_from);
        ImageView ivQrcode = contentLayout.findViewById(R.id.pic_share_qrcode);

        ThemeUtil.setImageResource(ivIcon, R.drawable.app_logo);
        tvFrom.setText(Variable.APP_NAME);
        tvTitle.setText(bundle.getString("title"));

        String imgUrl;
        // card_url takes priority, and pic_url is the fallback when it is empty.
        if (!Util.isEmpty(bundle.getString("card_url"))) {
            imgUrl = bundle.getString("card_url");
        } else {
            imgUrl = bundle.getString("pic_url");
        }
        if (!TextUtils.isEmpty(imgUrl)) {
            final String url = imgUrl;
            ImageLoaderUtil.loadingImg(mActivity, imgUrl, new LoadingImageListener() {
                @Override
                public <T> void onResourceReady(T resource) {
                    // The loader hands back a GifDrawable for GIF URLs and a Bitmap for the rest,
                    // and the cast depends on this split.
                    if (url.endsWith("gif")) {
                        GifDrawable drawable = (GifDrawable) resource;
                        ivIndexPic.setImageDrawable(drawable);
                    } else {
                        Bitmap bitmap = (Bitmap) resource;
                        ivIndexPic.setImageBitmap(bitmap);
                    }
                    isLoaded = true;
                    nextAction();
                }

                @Override
                public void onLoadFailed() {
                    // A failed load falls back to the default cover but still counts as loaded, so
                    // generation is not blocked.
                    ThemeUtil.setImageResource(ivIndexPic, R.drawable.share_pic_cover_default);
                    isLoaded = true;
                    nextAction();
                }
            }, Util.toDip(320), Util.toDip(320));
        } else {
            // With no cover URL, the card is generated without a loaded image.
            isLoaded = true;
            nextAction();
        }

        String qrcodeStr = bundle.getString("content_url");
        if (!TextUtils.isEmpty(qrcodeStr)) {
            // A null QR bitmap leaves the slot empty; isEncode is set either way so that
            // generation can go ahead.
            Bitmap qrcodeBitmap = CodeUtils.createImage(qrcodeStr, QRCODE_IMG_WIDTH, QRCODE_IMG_WIDTH, null);
            if (qrcodeBitmap != null) {
                ivQrcode.setImageBitmap(qrcodeBitmap);
            }
            isEncode = true;
            nextAction();
        } else {
            isEncode = true;
            nextAction();
        }
    }

}
