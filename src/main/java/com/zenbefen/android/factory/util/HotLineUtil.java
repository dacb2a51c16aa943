/*
 * Static helpers for the hotline screens: login gating before navigation, laying out image lists
 * in a vertical LinearLayout, image loading with placeholders, reading a sound file's duration,
 * and formatting times. setImgView and setImgViewWithFile share one sizing rule. That rule turns
 * an image's own width and height into view dimensions. Clicking an image in either method opens
 * the "ImageViewer" route with every URL or path and the tapped index. loadImage is used both here
 * and by other classes; it falls back to a placeholder resource whenever there is no URL or the
 * Activity has been torn down.
 */
package com.zenbefen.android.factory.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenbefen.android.factory.bean.HotLineDepartmentBean;
import com.zenbefen.android.factory.bean.ImageData;
import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.modhotlinebase.R;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.DataConvertUtil;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.HashMap;

public class HotLineUtil {

    /**
     * Navigates to the page named by sign and classname, or first asks the user to log in when no
     * token is set. The Handler is created without a Looper argument, so this must run on a thread
     * that has one, normally the main thread. The login screen opens 500ms after the toast. On
     * success, the callback casts its Context to Activity for the slide animation and then
     * performs the same navigation with the original bundle.
     */
    public static void onSubmitAction(final Context mContext, final String sign, final String classname, final Bundle bundle) {
        if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
            CustomToast.showToast(mContext, "请先登录", 100);
            new Handler() {
                public void handleMessage(Message msg) {
                    LoginUtil.getInstance(mContext).goLogin(sign, new ILoginListener() {
                        @Override
                        public void onLoginSuccess(Context mContext) {
                            ((Activity) mContext).overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                            Go2Util.goTo(mContext, Go2Util.join(sign, classname, null), "", "", bundle);
                        }
                    });
                }
            }.sendEmptyMessageDelayed(0, 500);
        } else {
            Go2Util.goTo(mContext, Go2Util.join(sign, classname, null), "", "", bundle);
        }
    }

    /**
     * Adds one ImageView per picture to img_ll, each with a 10dp bottom margin. With no size known
     * (both 0) the view is a square of imgWidth. A picture wider than half of imgWidth is scaled
     * to exactly imgWidth: imgWidth 600 and 800x400 gives scale 0.75 and a 600x300 view. A smaller
     * one is shown at double size: 200x100 with imgWidth 600 becomes 400x200.
     */
    public static void setImgView(final ArrayList<ImageData> pics, int imgWidth, final Context mContext, final String sign, LinearLayout img_ll) {
        for (int i = 0; i < pics.size(); i++) {
            final int position = i;
            ImageView imageView = new ImageView(mContext);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            if (pics.get(position).width == 0 && pics.get(position).height == 0) {
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(imgWidth, imgWidth);
                layoutParams.setMargins(0, 0, 0, Util.toDip(10));
                imageView.setLayoutParams(layoutParams);
                loadImage(mContext, pics.get(position), imageView, imgWidth, imgWidth, 0);
            } else {
                int width = pics.get(position).width;
                int height = pics.get(position).height;
                if (width > imgWidth / 2) {
                    float imgScale = (float) imgWidth / width;
                    int imgHeight = (int) (height * imgScale);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(imgWidth, imgHeight);
                    layoutParams.setMargins(0, 0, 0, Util.toDip(10));
                    imageView.setLayoutParams(layoutParams);
                    loadImage(mContext, pics.get(position), imageView, imgWidth, imgHeight, 0);

                } else {
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(2 * width, 2 * height);
                    layoutParams.setMargins(0, 0, 0, Util.toDip(10));
                    imageView.setLayoutParams(layoutParams);
                    loadImage(mContext, pics.get(position), imageView, 2 * width, 2 * height, 0);
                }
            }
            img_ll.addView(imageView);

            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The URL array is rebuilt on each click from the current pics list, and
                    // position tells the viewer which image to open first.
                    ArrayList<String> urls = new ArrayList<>();
                    for (int j = 0; j < pics.size(); j++) {
                        urls.add(pics.get(j).url);
                    }
                    String[] imgs = new String[urls.size()];
                    urls.toArray(imgs);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("urls", imgs);
                    bundle.putInt("position", position);
                    Go2Util.goTo(mContext, Go2Util.join(sign, "ImageViewer", null), "", "", bundle);

                }
            });
        }
    }

    /**
     * Same layout and click behaviour as setImgView, but the items are local file paths and the
     * size is read from each file's header with getImgWidth and getImgHeight. Each of these
     * decodes the file bounds separately, so a file is probed up to four times.
     */
    public static void setImgViewWithFile(final ArrayList<String> pics, int imgWidth, final Context mContext, final String sign, LinearLayout img_ll) {
        for (int i = 0; i < pics.size(); i++) {
            final int position = i;
            ImageView imageView = new ImageView(mContext);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            if (getImgWidth(pics.get(position)) == 0 && getImgHeight(pics.get(position)) == 0) {
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(imgWidth, imgWidth);
                layoutParams.setMargins(0, 0, 0, Util.toDip(10));
                imageView.setLayoutParams(layoutParams);
                ImageLoaderUtil.loadingImg(mContext, new File(pics.get(position)), imageView, ImageLoaderUtil.loading_50);
            } else {
                int width = getImgWidth(pics.get(position));
                int height = getImgHeight(pics.get(position));
                if (width > imgWidth / 2) {
                    float imgScale = (float) imgWidth / width;
                    int imgHeight = (int) (height * imgScale);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(imgWidth, imgHeight);
                    layoutParams.setMargins(0, 0, 0, Util.toDip(10));
                    imageView.setLayoutParams(layoutParams);
                    ImageLoaderUtil.loadingImg(mContext,new File(pics.get(position)), imageView,ImageLoaderUtil.loading_50);

                } else {
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(2 * width, 2 * height);
                    layoutParams.setMargins(0, 0, 0, Util.toDip(10));
                    imageView.setLayoutParams(layoutParams);
                    ImageLoaderUtil.loadingImg(mContext, new File(pics.get(position)), imageView,ImageLoaderUtil.loading_50);
                }
            }
            img_ll.addView(imageView);

            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArrayList<String> urls = new ArrayList<>();
                    for (int j = 0; j < pics.size(); j++) {
                        urls.add(pics.get(j));
                    }
                    String[] imgs = new String[urls.size()];
                    urls.toArray(imgs);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("urls", imgs);
                    bundle.putInt("position", position);
                    Go2Util.goTo(mContext, Go2Util.join(sign, "ImageViewer", null), "", "", bundle);

                }
            });
        }
    }

    /**
     * Unlike onSubmitAction, this opens login immediately and passes no listener, so nothing
     * happens after a successful login.
     */
    public static void goLogin(final Context mContext, final String sign) {
        CustomToast.showToast(mContext, "请先登录", 100);
        LoginUtil.getInstance(mContext).goLogin(sign, null);

    }


    /**
     * Walks the file frame by frame from byte offset 6. For each frame it reads one header byte
     * and takes bits 3 to 6 as an index into packedSize. It then skips that many bytes plus the
     * header byte. Example: header byte 0x3C gives (0x3C >> 3) & 0x0F = 7, packedSize[7] = 31, so
     * pos advances by 32. Each counted frame adds 20 to the result, which starts from -1.
     */
    public static long getAmrDuration(File file) throws IOException {
        long duration = -1;
        int[] packedSize = {12, 13, 15, 17, 19, 20, 26, 31, 5, 0, 0, 0, 0, 0, 0, 0};
        RandomAccessFile randomAccessFile = null;
        try {
            randomAccessFile = new RandomAccessFile(file, "rw");
            long length = file.length();//文件的长度
            int pos = 6;//设置初始位置
            int frameCount = 0;//初始帧数
            int packedPos = -1;
            byte[] datas = new byte[1];//初始数据
            // Because the loop also runs when pos equals length, reaching the exact end makes the
            // read fail. The fallback then sets duration to (length - 6) / 650 before the frame
            // time is added.
            while (pos <= length) {
                randomAccessFile.seek(pos);
                if (randomAccessFile.read(datas, 0, 1) != 1) {
                    duration = length > 0 ? ((length - 6) / 650) : 0;
                    break;
                }
                // The mask keeps the index in 0..15, so it always falls within the 16-entry table;
                // indexes 9 to 15 map to 0 and advance only past the header byte.
                packedPos = (datas[0] >> 3) & 0x0F;
                pos += packedSize[packedPos] + 1;
                frameCount++;
            }
            duration += frameCount * 20;
        } finally {
            if (randomAccessFile != null) {
                randomAccessFile.close();
            }
        }
        return duration;
    }

    /**
     * Passing 0 as defaultPic selects the standard loading placeholder. The placeholder is shown
     * directly when imageData is null or its URL is empty. It is also shown when isActivityRun
     * reports the Activity as finishing or destroyed. Otherwise the loader receives the URL, the
     * placeholder, the source size and the target size as "w,h" strings, e.g. "600,300".
     */
    public static void loadImage(Context context, ImageData imageData, ImageView imageView, int width, int height, int defaultPic) {
        if (defaultPic == 0) {
            defaultPic = ImageLoaderUtil.loading_50;
        }

        if (imageData == null || isActivityRun(context)) {
            ThemeUtil.setImageResource(context, imageView, defaultPic);
            return;
        }
        if (TextUtils.isEmpty(imageData.getUrl())) {
            ThemeUtil.setImageResource(context, imageView, defaultPic);
            return;
        }


        HashMap<String, Object> maps = new HashMap<>();
        maps.put(ImageLoaderUtil.IMAGE_URL, TextUtils.isEmpty(imageData.getUrl()) ? "" : imageData.getUrl());
        int original_width = 0;
        int original_height = 0;
        if (!TextUtils.isEmpty(imageData.getWidth() + "")) {
            original_width = imageData.getWidth();
        }
        if (!TextUtils.isEmpty(imageData.getHeight() + "")) {
            original_height = imageData.getHeight();
        }
        maps.put(ImageLoaderUtil.PLEASE_HOLDER, defaultPic);
        maps.put(ImageLoaderUtil.ORIGINAL_WIDTH_HEIGHT, original_width + "," + original_height);
        maps.put(ImageLoaderUtil.WIDTH_HEIGHT, width + "," + height);

        ImageLoaderUtil.loadingImg(context, imageView, maps, null);
    }

    @SuppressLint("NewApi")
    private static boolean isActivityRun(Context context) {
        if (context instanceof Activity) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                return ((Activity) context).isFinishing();
            } else {
                return ((Activity) context).isDestroyed();
            }
        }
        return false;
    }

    /**
     * 获取图片宽度
     */
    public static int getImgWidth(String filePath) {
        // inJustDecodeBounds makes BitmapFactory read only the image header and fill outWidth
        // without allocating pixels; an exception yields 0.
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(filePath, options);
            return options.outWidth;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 获取图片高度
     */
    public static int getImgHeight(String filePath) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(filePath, options);
            return options.outHeight;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Formats a count of seconds with ' after minutes and " after seconds. For example, 45 gives
     * 45" and 125 gives 2'5", with seconds not zero-padded.
     */
    public static String getAudioTime(long time) {
        if (time == 0) {
            return "0" + "\"";
        }

        String timeLenght = "";

        if (time < 60) {//小于60秒
            timeLenght = time + "\"";
        } else {//不小于60秒
            long second = time % 60;
            long minite = time / 60;
            if (minite > 0) {
                timeLenght = minite + "'";
            }
            if (second >= 0) {
                timeLenght += second + "\"";
            }
        }
        return timeLenght;
    }

    /**
     * Builds a checkable background. The checked state is filled with normalColor and outlined
     * with checkColor; any other state is transparent with a normalColor outline. Both outlines
     * are 1dp.
     */
    public static Drawable getDrawable(int checkColor, int normalColor, int topLeft, int bottomLeft, int topRight, int bottomRight) {
        StateListDrawable stateListDrawable = new StateListDrawable();
        GradientDrawable normalGradientDrawable = new GradientDrawable();
        normalGradientDrawable.setColor(Color.TRANSPARENT);
        // GradientDrawable expects x and y radius pairs clockwise from top-left: top-left,
        // top-right, bottom-right, bottom-left.
        normalGradientDrawable.setCornerRadii(new float[]{topLeft, topLeft, topRight, topRight, bottomRight, bottomRight, bottomLeft, bottomLeft});
        normalGradientDrawable.setStroke(Util.toDip(1), normalColor);

        GradientDrawable checkGradientDrawable = new GradientDrawable();
        checkGradientDrawable.setColor(normalColor);
        checkGradientDrawable.setCornerRadii(new float[]{topLeft, topLeft, topRight, topRight, bottomRight, bottomRight, bottomLeft, bottomLeft});
        checkGradientDrawable.setStroke(Util.toDip(1), checkColor);
        // The checked state must be added before the empty state set, because StateListDrawable
        // uses the first match and an empty set matches every state.
        stateListDrawable.addState(new int[]{android.R.attr.state_checked}, checkGradientDrawable);
        stateListDrawable.addState(new int[]{}, normalGradientDrawable);
        return stateListDrawable;
    }

    /**
     * Treats the input as seconds and appends "000" to make milliseconds, e.g. "12" parses as
     * 12000. Non-numeric or overflowing input makes parseLong throw NumberFormatException, and the
     * original string is returned unchanged.
     */
    public static String getFormmateTime(String packageTime) {
        if(TextUtils.isEmpty(packageTime)){
            return "";
        }

        try {
            long s = Long.parseLong(packageTime + "000");
            return DataConvertUtil.timestampToString(s,"yyyy-MM-dd HH:mm");
        }catch (NumberFormatException e){
            return packageTime;
        }
    }

    /**
     * Same seconds-to-milliseconds parsing as getFormmateTime, but formatted through getRefrshTime
     * with a month-day pattern.
     */
    public static String getFormmateTime2(String packageTime) {

        if(TextUtils.isEmpty(packageTime)){
            return "";
        }

        try {
            long s = Long.parseLong(packageTime + "000");
            return DataConvertUtil.getRefrshTime(s,"MM-dd HH:mm");
        }catch (NumberFormatException e){
            return packageTime;
        }
    }

    /**
     * Returns true when any bean's title equals departmentId; an empty departmentId or a null or
     * empty list gives false.
     */
    public static boolean isManager(ArrayList<HotLineDepartmentBean> data, String departmentId){
        if(TextUtils.isEmpty(departmentId)){
            return false;
        }
        if(data != null && data.size() > 0){
            int size = data.size();
            for (int i = 0; i < size; i++) {
                if (departmentId.equals(data.get(i).getTitle())) {
                    return true;
                }
            }
        }
        return false;
    }

}
