/*
 * Builds a share card off-screen, renders it to a bitmap and offers that image for sharing.
 * setDataToView fills the inflated card with a thumbnail decoded from the bundle's screenshot
 * bytes, the app logo, a "read the full text" line, the caption and a QR code for content_url. The
 * isLoaded and isEncode flags gate nextAction, which renders contentLayout through
 * GeneratePictureManager, shows the result in ivPicCard and writes PNG bytes and the file path
 * back into the bundle. Sending a new caption from the edit box updates the card and renders it
 * again.
 */
package com.zenbefen.android.factory.picshare;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zenbefen.android.factory.CompShareBaseActivity;
import com.zenbefen.android.factory.compshare.R;
import com.zenbefen.android.factory.constants.SharePlatform;
import com.zenbefen.android.factory.util.ui.DialogUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.util.ui.ToastUtil;
import com.zenbefen.android.factory.utils.ShareCommonUtil;
import com.zenbefen.android.factory.utils.ShareUtils;
import com.zenbefen.android.factory.utils.share.IShare;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.bitmap.ImageUtils;
import com.zenbefen.android.zxingutil.CodeUtils;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

/**
 * 分享组件-图片分享
 */
public class CompPictureShare4Activity extends CompShareBaseActivity {

    private ImageView ivPicCard;

    private EditText share_edit;

    /**
     * Card inflated against the decor view but not attached to it; this is the view handed to the
     * generator, so every field on the card must be filled before generation runs.
     */
    private View contentLayout;

    private static final int QRCODE_IMG_WIDTH = 200;
    /**
     * Gates for nextAction: isLoaded is set when the thumbnail step ends, even if decoding fails,
     * and isEncode when the QR step ends, even with no URL.
     */
    private boolean isLoaded = false;
    private boolean isEncode = false;

    /**
     * Caption drawn on the card; it starts as the placeholder text and is replaced by whatever the
     * user sends from share_edit.
     */
    private String useInputStr = "说点什么...";
    /**
     * Caption view inside contentLayout, assigned only in setDataToView; the editor listener
     * writes to it, so it exists only when the bundle was present.
     */
    TextView tvEdit;

    @Override
    protected void initView() {
        super.initView();

        ivPicCard = (ImageView) findViewById(R.id.share_pic_card);
        share_edit = (EditText) findViewById(R.id.share_edit);

        if (bundle != null) {
            initDataAndView(bundle);
        } else {
            ToastUtil.showToast(mActivity, "参数错误！");
            finish();
        }

        share_edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent event) {
                // Accepts the keyboard's send action or a hardware Enter; event is null for plain
                // IME actions, hence the null check, and returning true consumes the action.
                if (i == EditorInfo.IME_ACTION_SEND || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    useInputStr = textView.getText().toString();
                    tvEdit.setText(useInputStr);
                    hideKeyboard();
                    // Both flags are already set by now, so this renders a fresh card with the new
                    // caption and overwrites the bundle's bitmap bytes and path.
                    nextAction();
                    return true;
                }
                return false;
            }
        });
    }

    //隐藏虚拟键盘
    public void hideKeyboard() {

        InputMethodManager inputMethodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);

        View v = getCurrentFocus();

        // With nothing focused there is no view to take a window token from, so a throwaway view
        // keeps the next call from failing on null.
        if (v == null)
            v = new View(this);

        inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    private void initDataAndView(Bundle bundle) {
        // The progress dialog stays up until the generate callback in nextAction dismisses it.
        DialogUtil.showProgress(mActivity, getString(R.string.picture_generating), false);
        contentLayout = LayoutInflater.from(mActivity).inflate(R.layout.share_pic_content_card_4, (ViewGroup) getWindow().getDecorView(), false);
        setDataToView(contentLayout, bundle);
    }

    @Override
    protected int getResLayoutId() {
        return R.layout.share_picture_layout_4;
    }

    @Override
    protected ArrayList<IShare> getSharePlats() {
        ArrayList<IShare> shares = ShareUtils.getSharePlats(mActivity);
        ArrayList<IShare> newShares = new ArrayList<IShare>();
        // A null or empty source list yields an empty list rather than null.
        if (shares == null || shares.size() <= 0) {
            return newShares;
        }
        for (IShare share : shares) {
            // Drops message, email, picture and screenshot platforms and keeps every other one.
            if (!TextUtils.equals(share.getPlatSign(), SharePlatform.SHARE_MESSAGE)
                    && !TextUtils.equals(share.getPlatSign(), SharePlatform.SHARE_EMAIL)
                    && !TextUtils.equals(share.getPlatSign(), SharePlatform.SHARE_PICTURE)
                    && !TextUtils.equals(share.getPlatSign(), SharePlatform.SHARE_SCREENSHOT)) {
                newShares.add(share);
            }
        }
        return newShares;
    }

    @Override
    protected void initParams() {
        super.initParams();
        // A bundle is created if the base class left none, so the image-only flags can always be
        // stored.
        if (bundle == null) {
            bundle = new Bundle();
        }
        bundle.putString("wx_share_is_bitmap", "1");
        bundle.putBoolean("only_image", true);
    }

    @Override
    protected void initFuncPlats() {

    }


    @Override
    protected void initIconSize() {
        // Screen width minus a 50 margin on each side is split into four columns; for example, a
        // 400 content width with a 30 padding gives itemWidth 100 and iconWidth 100 - 60 = 40.
        int contentWidth = Variable.WIDTH - ShareCommonUtil.toDip(50) * 2;
        itemPadding = ShareCommonUtil.toDip(15);
        itemWidth = contentWidth / 4;
        iconWidth = itemWidth - itemPadding * 2;
        itemTopPadding = ShareCommonUtil.toDip(15);
        fontSize = 12;
        fontTextColor = ContextCompat.getColor(mActivity, R.color.pic_share_menu_text);
    }

    private void nextAction() {
        // Called once by each loader and again after every caption edit. Generation happens only
        // after both the thumbnail and QR steps have set their flags. If the bundle has no
        // screenshot bytes, the card is generated without the thumbnail.
        synchronized (this) {
            if (!isLoaded || !isEncode) {
                return;
            }
            GeneratePictureManager.getInstance().setSavePath("").generate(contentLayout, new GeneratePictureManager.OnGenerateListener() {
                @Override
                public void onGenerateFinished(Throwable throwable, Bitmap bitmap, String picPath) {
                    DialogUtil.dismissProgress();
                    // Any error or a missing bitmap closes the activity after the failure toast.
                    if (throwable != null || bitmap == null) {
                        ToastUtil.showToast(mActivity, getString(R.string.picture_generate_fail));
                        finish();
                    } else {
                        if (bundle != null) {
                            ByteArrayOutputStream baos = new ByteArrayOutputStream();
                            // PNG is lossless, so the quality argument has no effect; the bytes
                            // and path go into the bundle for the share platforms to use.
                            bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
                            byte[] bytes = baos.toByteArray();
                            bundle.putByteArray("bitmap", bytes);
                            bundle.putString("pic_path", picPath);
                        }
                        ivPicCard.setImageBitmap(bitmap);
                    }
                }
            }, true);
        }
    }


    private void setDataToView(View rootView, Bundle mBundle) {

        ImageView shareIcon = rootView.findViewById(R.id.pic_share_indexpic); //缩略图
        ImageView logoIcon = rootView.findViewById(R.id.pic_share_logo);//logo
        TextView from = rootView.findViewById(R.id.pic_share_from);//来源
        tvEdit = rootView.findViewById(R.id.pic_share_edit);//description
        ImageView qrcodeIcon = rootView.findViewById(R.id.pic_share_qrcode);//二维码

        ThemeUtil.setImageResource(logoIcon, R.drawable.app_logo);
        from.setText("打开" + Variable.APP_NAME + "阅读全文");
        tvEdit.setText(useInputStr);

        // this.bundle and mBundle are the same object when called from initDataAndView. A decode
        // exception is swallowed and the flag is still set, so a bad image only leaves the
        // thumbnail blank.
        byte[] bytes = this.bundle.getByteArray("SHARE_SCREENSHOT_BITMAP");
        if (bytes != null && bytes.length >0) {
            try {
                shareIcon.setImageBitmap(ImageUtils.bytes2Bitmap(bytes == null || bytes.length <= 0 ? null : bytes));
                isLoaded = true;
                // isEncode is still false here, so this call returns early; generation actually
                // starts from the QR step's call below.
                nextAction();
            } catch (Exception e) {
                isLoaded = true;
                nextAction();
            }
        } else {
            isLoaded = true;
            nextAction();
        }

        String shareUrl = mBundle.getString("content_url");
        if (!TextUtils.isEmpty(shareUrl)) {
            // The QR image is 200 by 200; with no URL or a null result the QR view stays empty,
            // yet isEncode is still set so generation proceeds.
            Bitmap qrCodeBitmap = CodeUtils.createImage(shareUrl, QRCODE_IMG_WIDTH,  QRCODE_IMG_WIDTH, null);
            if (qrCodeBitmap != null) {
                qrcodeIcon.setImageBitmap(qrCodeBitmap);
            }
            isEncode = true;
            nextAction();
        } else {
            isEncode = true;
            nextAction();
        }
    }
}
