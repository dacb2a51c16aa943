/*
 * Shows a bottom-sheet menu for a web page with a row of share platforms, a row of page actions
 * (copy link, refresh, open in browser) and a font size panel that starts hidden. onCreate reads
 * the page's title, text, url, image url and id from intent extras, fills the item lists, builds
 * both rows and then wires the listeners. Each icon's view id encodes its row and position, and
 * one shared click listener decodes it. The chosen platform is kept in a field so that results
 * arriving through onActivityResult, onNewIntent or WeChat events reach its listener. Font size
 * and refresh report back to the caller with result code 2.
 */
package com.zenbefen.android.factory;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseActivity;
import com.zenbefen.android.factory.compweb.R;
import com.zenbefen.android.factory.constants.SharePlatform;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.utils.ShareUtils;
import com.zenbefen.android.factory.utils.share.IShare;
import com.zenbefen.android.factory.utils.share.QQ;
import com.zenbefen.android.factory.utils.share.SinaWeibo;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.bitmap.ImageUtils;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.share.WbShareHandler;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("InflateParams")
public class OutLinkMenuActivity extends BaseActivity {

    private Context mContext;
    private LinearLayout share_layout;
    private LinearLayout mPopLayout, mChangeSizeLayout;// 弹出宫格布局,修改字体大小布局
    private LinearLayout mOutlinkMenuHorizontalItemLayout;// pop窗体布局
    private LinearLayout mOutlinkshareHorizontalItemLayout;// 分享平台按钮布局
    private Button mMenuButtonCancel;// 取消
    private ImageView mChangeSizeSmall, mChangeSizeNormal, mChangeSizeLarge;// 修改字体大小布局
    private RelativeLayout web_share_layout;// 分享框窗体背景
    /**
     * Parallel to menu_bit: entry i's label and icon go into the same menu cell, and i also fixes
     * that cell's view id.
     */
    private List<String> menu_list = new ArrayList<>();// 文字内容
    private List<Bitmap> menu_bit = new ArrayList<>();// 图片内容
    /**
     * Each cell is a fifth of Variable.WIDTH wide, so five cells fill a row.
     */
    LinearLayout.LayoutParams params;
    protected String content_id;

    private WbShareHandler shareHandler;// 新浪微博
    private SsoHandler mSsoHandler;// 新浪微博网页授权
    /**
     * Platform chosen last. It is kept after the share starts so returning results can be routed
     * to it, and cleared once a WeChat result has been reported.
     */
    private IShare share;

    private Bitmap bitmap;
    private ArrayList<IShare> sharePlatsList = null;

    protected String content = "";// 分享的描述
    protected String content_url = "";// 分享资讯的url
    protected String img_url = "";// 分享资讯的图片
    protected String title = "";

    /**
     * Defaults to true, so the share row is shown only when the caller passes hide_share=false.
     */
    private boolean hide_share = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = OutLinkMenuActivity.this;
        setContentView(R.layout.outlink_menu_layout);
        Intent intent = getIntent();
        content = intent.getStringExtra("content");
        content_url = intent.getStringExtra("content_url");
        img_url = intent.getStringExtra("pic_url");
        title = intent.getStringExtra("title");
        content_id = intent.getStringExtra("content_id");

        // Must be set before initViews, which applies it to every cell.
        params = new LinearLayout.LayoutParams(Variable.WIDTH / 5, ViewGroup.LayoutParams.WRAP_CONTENT);
        hide_share = intent.getBooleanExtra("hide_share", true);
        // getDatas has to run before initViews, which reads menu_list, menu_bit and
        // sharePlatsList. initViews has to run before setListener, which uses the views it looks
        // up.
        getDatas();
        initViews();
        ShareUtils.displayImg(this, img_url, null);
        setListener();
        // Registration is needed for onEventMainThread to receive the WeChat results. onDestroy
        // removes it.
        EventUtil.getInstance().register(this);
    }

    @Override
    protected void onDestroy() {
        EventUtil.getInstance().unregister(this);
        super.onDestroy();
    }

    private void setListener() {
        // 取消
        mMenuButtonCancel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Each size choice stores result code 2 with a bundle under "extra" holding textsize 1, 2
        // or 3. The activity stays open, so the caller only receives the last choice made, once
        // the activity finishes.
        mChangeSizeSmall.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent();
                i.setPackage(Variable.PACKAGE_NAME);
                Bundle bundle = new Bundle();
                bundle.putInt("textsize", 1);
                i.putExtra("extra", bundle);
                // setResult overwrites any earlier result, so clicking small and then large leaves
                // textsize 3.
                setResult(2, i);
            }
        });
        mChangeSizeNormal.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent();
                i.setPackage(Variable.PACKAGE_NAME);
                Bundle bundle = new Bundle();
                bundle.putInt("textsize", 2);
                i.putExtra("extra", bundle);
                setResult(2, i);
            }
        });
        mChangeSizeLarge.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent();
                i.setPackage(Variable.PACKAGE_NAME);
                Bundle bundle = new Bundle();
                bundle.putInt("textsize", 3);
                i.putExtra("extra", bundle);
                setResult(2, i);
            }
        });
        // 点击分享框背景关闭
        web_share_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OutLinkMenuActivity.this.finish();
            }
        });
    }

    private void getDatas() {
        // Order matters: the switch in ImageViewListener maps offset 0, 1 and 2 to copy, refresh
        // and browser.
        menu_list.add(Util.getString(R.string.web_copy_link));
        menu_list.add(Util.getString(R.string.web_refresh));
        menu_list.add(Util.getString(R.string.web_open_by_brower));

        menu_bit.add(ImageUtils.getBitMapFromResource(mContext, R.drawable.outlink_menu_function_copyurl));
        menu_bit.add(ImageUtils.getBitMapFromResource(mContext, R.drawable.outlink_menu_function_refresh));
        menu_bit.add(ImageUtils.getBitMapFromResource(mContext, R.drawable.outlink_menu_function_openurl));

        // Its size is the id offset that separates share icons from menu icons.
        sharePlatsList = ShareUtils.getSharePlats(OutLinkMenuActivity.this);
    }

    private void initViews() {
        // Done before the rows are built, so the window already spans the full display width.
        setFullScreen();
        mPopLayout = (LinearLayout) findViewById(R.id.pop_layout);
        mChangeSizeLayout = (LinearLayout) findViewById(R.id.pop_changesize_layout);

        mPopLayout.setVisibility(View.VISIBLE);
        mChangeSizeLayout.setVisibility(View.GONE);
        mOutlinkMenuHorizontalItemLayout = (LinearLayout) findViewById(R.id.outlink_menu_horizontal_item_layout);
        mOutlinkshareHorizontalItemLayout = (LinearLayout) findViewById(R.id.outlink_share_horizontal_item_layout);
        mMenuButtonCancel = (Button) findViewById(R.id.menu_button_cancel);
        mChangeSizeSmall = (ImageView) findViewById(R.id.changesize_small);
        mChangeSizeNormal = (ImageView) findViewById(R.id.changesize_normal);
        mChangeSizeLarge = (ImageView) findViewById(R.id.changesize_large);
        share_layout = findViewById(R.id.share_layout);
        web_share_layout = findViewById(R.id.web_share_layout);
        Util.setVisibility(share_layout, !hide_share ? View.VISIBLE : View.GONE);

        // Clears any children already in the layout, so cells are never added twice.
        if (mOutlinkMenuHorizontalItemLayout.getChildCount() > 0) {
            mOutlinkMenuHorizontalItemLayout.removeAllViews();
        }
        for (int i = 0; i < menu_list.size(); i++) {
            LinearLayout layout = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.outlink_menu_layout_shareitem, null);
            layout.setLayoutParams(params);
            TextView title_tv = (TextView) layout.findViewById(R.id.shareitem_text);
            ImageView share_icon = (ImageView) layout.findViewById(R.id.shareitem_image);

            share_icon.setImageBitmap(menu_bit.get(i));
            title_tv.setText(menu_list.get(i));
            mOutlinkMenuHorizontalItemLayout.addView(layout);

            // Menu icon ids start after the share ids. With 5 platforms, copy gets id 5, refresh 6
            // and browser 7.
            share_icon.setId(sharePlatsList.size() + i);
            share_icon.setOnClickListener(new ImageViewListener(share_icon));
        }

        if (mOutlinkshareHorizontalItemLayout.getChildCount() > 0) {
            mOutlinkshareHorizontalItemLayout.removeAllViews();
        }
        for (int i = 0; i < sharePlatsList.size(); i++) {
            LinearLayout layout = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.outlink_menu_layout_shareitem, null);
            layout.setLayoutParams(params);
            TextView title_tv = (TextView) layout.findViewById(R.id.shareitem_text);
            ImageView share_icon = (ImageView) layout.findViewById(R.id.shareitem_image);

            try {
                // getIcon receives the map below to look up its drawable. If that throws, the
                // trace is printed and the cell keeps the layout's default image.
                share_icon.setImageBitmap(ImageUtils.getBitMapFromResource(mContext, sharePlatsList.get(i).getIcon(map)));
            } catch (Exception e) {
                e.printStackTrace();
            }

            title_tv.setText(sharePlatsList.get(i).getName());
            mOutlinkshareHorizontalItemLayout.addView(layout);

            // Share icons get ids 0 to size-1, which the listener uses directly as the index into
            // sharePlatsList.
            share_icon.setId(i);
            share_icon.setOnClickListener(new ImageViewListener(share_icon));
        }
    }

    @Override
    public void left2Right() {

    }

    @Override
    public void right2Left() {

    }

    @Override
    public void goBack() {
        // onDestroy unregisters as well, so this just stops events from arriving sooner.
        this.finish();
        EventUtil.getInstance().unregister(this);
    }


    /**
     * Maps each platform key to its drawable for this menu's style. getIcon receives it while the
     * share row is built.
     */
    Map<String, Integer> map = new HashMap<String, Integer>() {
        {
            put(SharePlatform.SHARE_SINA, R.drawable.outlink_share_icon_sina);
            put(SharePlatform.SHARE_MESSAGE, R.drawable.outlink_share_icon_message);
            put(SharePlatform.SHARE_EMAIL, R.drawable.outlink_share_icon_email);
            put(SharePlatform.SHARE_QQ, R.drawable.outlink_share_icon_qq);
            put(SharePlatform.SHARE_QQZONE, R.drawable.outlink_share_icon_qzone);
            put(SharePlatform.SHARE_WEIXINFRIEND, R.drawable.outlink_share_icon_wechat);
            put(SharePlatform.SHARE_WEIXINTIMELINE, R.drawable.outlink_share_icon_wechatmoments);
            put(SharePlatform.SHARE_DINGTALK, R.drawable.share_common_dingtalk);
            put(SharePlatform.SHARE_POSTER, R.drawable.share_style9_pic);
        }
    };

    /**
     * One instance per icon. It decides what to do from the icon's id rather than from the clicked
     * view.
     */
    class ImageViewListener implements OnClickListener {
        private ImageView imgaview;

        private ImageViewListener(ImageView imageview) {
            imgaview = imageview;
        }

        @SuppressLint("NewApi")
        @Override
        public void onClick(View v) {
            //判断点击分享按钮
            if (imgaview.getId() < sharePlatsList.size()) {
                Bundle bundle = new Bundle();
                bundle.putString("title", title);
                bundle.putString("content", content);
                bundle.putString("content_url", content_url);
                bundle.putString("pic_url", img_url);
                bundle.putString("content_id", content_id);

                // A bitmap, if ShareUtils has one, is sent as PNG bytes. PNG is lossless, so the
                // quality value 100 has no effect.
                bitmap = ShareUtils.getShareUtilBmp();
                if (bitmap != null) {
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
                    byte[] bytes = baos.toByteArray();
                    bundle.putByteArray("bitmap", bytes);
                }

                // Stored in the field before the share starts, so later callbacks can find the
                // active platform.
                share = sharePlatsList.get(imgaview.getId());
                ShareUtils.startShare(OutLinkMenuActivity.this, sign, share, bundle, null);
            } else {
                // Removes the platform offset. With 5 platforms, id 6 gives case 1, refresh.
                switch (imgaview.getId() - sharePlatsList.size()) {
                    case 0:// 复制链接
                        ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                        // Copies content_url, the url passed in the intent, and then closes the
                        // menu.
                        cmb.setPrimaryClip(ClipData.newPlainText("simple text", content_url));
                        CustomToast.showToast(mContext, R.string.web_copylink_success, 0);
                        finish();
                        break;
                    case 1:// 刷新
                        // Result code 2 with no intent tells the caller to refresh. The font size
                        // results differ by carrying the "extra" bundle.
                        setResult(2);
                        finish();
                        break;
                    case 2:// 用浏览器打开
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        // The local variable hides the field, so the field must be read through
                        // OutLinkMenuActivity.this.
                        Uri content_url = Uri.parse(OutLinkMenuActivity.this.content_url);
                        intent.setData(content_url);
                        startActivity(intent);
                        finish();
                        break;
                    case 3:// 字体大小
                        mPopLayout.setVisibility(View.GONE);
                        mChangeSizeLayout.setVisibility(View.VISIBLE);
                        break;
                }
            }
        }
    }

    private void setFullScreen() {
        WindowManager wm = this.getWindowManager();
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams p = getWindow().getAttributes();
        // Only the width changes: the window spans the display's full pixel width and keeps its
        // height.
        p.width = dm.widthPixels;
        getWindow().setAttributes(p);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // QQ shares return through the activity result, so it is passed on to the active QQ
        // instance.
        if (share != null && share instanceof QQ) {
            ((QQ) share).onActivityResultAction(requestCode, resultCode, data);
        }

        if (share != null && share instanceof SinaWeibo) {
            // The handler is read from SinaWeibo on each result and may be null, in which case
            // nothing is delivered.
            shareHandler = SinaWeibo.getShareHandler();
            if (shareHandler != null && share != null && share instanceof SinaWeibo) {
                shareHandler.doResultIntent(data, (SinaWeibo) share);
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Weibo can also return its share result as a new intent to this activity, which is
        // handled the same way as an activity result.
        shareHandler = SinaWeibo.getShareHandler();
        if (shareHandler != null && share != null && share instanceof SinaWeibo) {
            shareHandler.doResultIntent(intent, (SinaWeibo) share);
        }
    }

    @Override
    public void onEventMainThread(EventBean obj) {
        super.onEventMainThread(obj);
        // WeChat results come as events, not activity results. Clearing share after reporting
        // stops a second event from reporting again.
        if (EventUtil.isEvent(obj, "weixin", "weixin_share_action")) {
            if (share != null) {
                share.getShareListener().shareSuccess();
                share = null;
            }
        } else if (EventUtil.isEvent(obj, "weixin", "weixin_share_fail_action")) {
            if (share != null) {
                share.getShareListener().shareFail();
                share = null;
            }
        } else if (EventUtil.isEvent(obj, "sign", "share_action_page_finished")) {
            // A "sign" page-finished event closes the menu.
            finish();
        }
    }
}
