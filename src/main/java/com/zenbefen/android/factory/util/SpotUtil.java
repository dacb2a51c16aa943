/*
 * Static helpers for a live-broadcast ("spot") screen: they build image, video and audio views
 * into a caller's LinearLayout, add app and device parameters to request URLs, send reminder,
 * like-count and bullet-comment requests, and fill statistics beans. The three image loaders share
 * one flow: pick a placeholder, stop early when there is no item, no URL or the Activity is
 * finishing or destroyed, then pass the image loader a map with the URL, placeholder, original
 * size and target size as "w,h" strings. The view builders call loadImage for thumbnails and open
 * a detail or image-viewer screen on click through Go2Util. Network helpers post through
 * DataRequestUtil and report back through listeners or toasts. The statistics helpers share a
 * CloudStatisticsShareBean that getCloudBean builds from a SpotBean.
 */
package com.zenbefen.android.factory.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.bean.CloudStatisticsShareBean;
import com.zenbefen.android.factory.bean.ImageData;
import com.zenbefen.android.factory.bean.SpotAudioPlayBean;
import com.zenbefen.android.factory.bean.SpotBean;
import com.zenbefen.android.factory.bean.ThirdActionStatisticsBean;
import com.zenbefen.android.factory.listener.SpotNewHeartSyncListener;
import com.zenbefen.android.factory.listener.SpotRemindListener;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modspotbase.R;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.statistics.CloudStatisticsUtil;
import com.zenbefen.android.factory.util.statistics.NewsReportDataUtil;
import com.zenbefen.android.factory.util.ui.DialogUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.statistics.HGLNewsReport;
import com.zenbefen.android.statistics.bean.StatsContentType;
import com.zenbefen.android.statistics.bean.StatsEventType;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.DataConvertUtil;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.ResourceUtils;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ScheduledExecutorService;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SpotUtil {
    /**
     * Request code passed with the recharge dialog launch, so the caller's result handler can tell
     * that result apart from others.
     */
    private static final int REQCODE_BALANCE_RECHARGE = 4133;

    /**
     * Loads item into imageView at the given target size. When the item is null, has no URL, or
     * the context is an Activity that is finishing or destroyed, it shows only the placeholder and
     * sends no request. A placeholder of 0 means "use the default loading_50".
     */
    public static void loadImage(Context mContext, ImageData item, ImageView imageView, int windowWidth, int windowHeigh, int placeHolder) {
        if (placeHolder == 0) {
            placeHolder = ImageLoaderUtil.loading_50;
        }
        // isActivityRun returns true for a dead Activity, so this branch avoids loading into a
        // view whose screen is gone.
        if (item == null || isActivityRun(mContext)) {
            ThemeUtil.setImageResource(mContext, imageView, placeHolder);//设置默认图
            return;
        }
        if (TextUtils.isEmpty(item.getUrl())) {
            ThemeUtil.setImageResource(mContext, imageView, placeHolder);
            return;
        }
        Map<String, Object> options = new HashMap<String, Object>();
        String pic_url = TextUtils.isEmpty(item.getUrl()) ? "" : item.getUrl();
        int width = 0;
        // The original pixel size comes from the item and is sent as "width,height" so the loader
        // can scale against the target size below.
        if (!TextUtils.isEmpty("" + item.getWidth())) {
            width = item.getWidth();
        }
        int height = 0;
        if (!TextUtils.isEmpty("" + item.getHeight())) {
            height = item.getHeight();
        }
        options.put(ImageLoaderUtil.IMAGE_URL, pic_url);
        options.put(ImageLoaderUtil.PLEASE_HOLDER, placeHolder);
        options.put(ImageLoaderUtil.ORIGINAL_WIDTH_HEIGHT, width + "," + height);
        options.put(ImageLoaderUtil.WIDTH_HEIGHT, windowWidth + "," + windowHeigh);
        ImageLoaderUtil.loadingImg(mContext, imageView, options, null);
    }

    /**
     * Same flow as loadImage, but the target size is sent as "windowWidth,0" and the extra true
     * argument goes to the loader, so only the width limits the result.
     */
    public static void loadImageIgnoreHeight(Context mContext, ImageData item, ImageView imageView, int windowWidth, int placeHolder) {
        if (placeHolder == 0) {
            placeHolder = ImageLoaderUtil.loading_50;
        }
        if (item == null || isActivityRun(mContext)) {
            ThemeUtil.setImageResource(mContext, imageView, placeHolder);//设置默认图
            return;
        }
        if (TextUtils.isEmpty(item.getUrl())) {
            ThemeUtil.setImageResource(mContext, imageView, placeHolder);
            return;
        }
        Map<String, Object> options = new HashMap<String, Object>();
        String pic_url = TextUtils.isEmpty(item.getUrl()) ? "" : item.getUrl();
        int width = 0;
        if (!TextUtils.isEmpty("" + item.getWidth())) {
            width = item.getWidth();
        }
        int height = 0;
        if (!TextUtils.isEmpty("" + item.getHeight())) {
            height = item.getHeight();
        }
        options.put(ImageLoaderUtil.IMAGE_URL, pic_url);
        options.put(ImageLoaderUtil.PLEASE_HOLDER, placeHolder);
        options.put(ImageLoaderUtil.ORIGINAL_WIDTH_HEIGHT, width + "," + height);
        options.put(ImageLoaderUtil.WIDTH_HEIGHT, windowWidth + "," + 0);
        ImageLoaderUtil.loadingImg(mContext, imageView, options, true, null);
    }

    /**
     * Sizes imageView from the image's own dimensions before loading. The default height is half
     * the window width. Example with window 600: original 1200x800 is wider, so the view is
     * 600x(600*800/1200)=600x400; original 400x300 fits, so the view is 400x300; 400x0 gives
     * 400x200; no size at all gives 600x300.
     */
    public static void loadImageWithScale(Context mContext, ImageData item, ImageView imageView, int windowWidth, int placeHolder) {
        if (placeHolder == 0) {
            placeHolder = ImageLoaderUtil.loading_50;
        }
        if (item == null || isActivityRun(mContext)) {
            ThemeUtil.setImageResource(mContext, imageView, placeHolder);//设置默认图
            return;
        }
        if (TextUtils.isEmpty(item.getUrl())) {
            ThemeUtil.setImageResource(mContext, imageView, placeHolder);
            return;
        }
        Map<String, Object> options = new HashMap<>();
        String pic_url = TextUtils.isEmpty(item.getUrl()) ? "" : item.getUrl();
        options.put(ImageLoaderUtil.IMAGE_URL, pic_url);
        int imageViewWeigth = windowWidth;
        int imageViewHeigh = imageViewWeigth / 2;
        int originalImageWeigth = 0;
        if (!TextUtils.isEmpty("" + item.getWidth())) {
            originalImageWeigth = item.getWidth();
        }
        int originalImageHeigh = 0;
        if (!TextUtils.isEmpty("" + item.getHeight())) {
            originalImageHeigh = item.getHeight();
        }
        // The height is scaled only when the original height is known; with an unknown height the
        // view keeps the half-width default.
        if (windowWidth < originalImageWeigth) {
            if (originalImageHeigh > 0) {
                imageViewHeigh = imageViewWeigth * originalImageHeigh / originalImageWeigth;
            }
        } else if (originalImageWeigth > 0) {
            imageViewWeigth = originalImageWeigth;
            if (originalImageHeigh > 0) {
                imageViewHeigh = originalImageHeigh;
            } else {
                imageViewHeigh = originalImageWeigth / 2;
            }
        }
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(imageViewWeigth, imageViewHeigh);
        // The view gets a 10dp bottom margin and left gravity. These LayoutParams assume imageView
        // sits in a LinearLayout.
        layoutParams.setMargins(0, 0, 0, Util.toDip(10));
        layoutParams.gravity = Gravity.LEFT;
        imageView.setLayoutParams(layoutParams);
        // FIT_CENTER keeps the aspect ratio inside the computed box, so rounding in the integer
        // division cannot stretch the picture.
        imageView.setScaleType(ScaleType.FIT_CENTER);
        options.put(ImageLoaderUtil.PLEASE_HOLDER, placeHolder);
        options.put(ImageLoaderUtil.ORIGINAL_WIDTH_HEIGHT, originalImageWeigth + "," + originalImageHeigh);
        options.put(ImageLoaderUtil.WIDTH_HEIGHT, imageViewWeigth + "," + imageViewHeigh);
        ImageLoaderUtil.loadingImg(mContext, imageView, options, null);
    }

    /**
     * Returns true when the context is an Activity that can no longer show views. Before API 17
     * isDestroyed does not exist, so isFinishing is used there; any non-Activity context counts as
     * alive.
     */
    @SuppressLint("NewApi")
    private static boolean isActivityRun(Context mContext) {
        if (mContext instanceof Activity) {
            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
                return ((Activity) mContext).isFinishing();
            } else {
                return ((Activity) mContext).isDestroyed();
            }
        }
        return false;
    }

    /**
     * Joins the items with commas and no spaces, e.g. [a, b] gives "a,b". A null list gives null
     * and an empty list gives "". A null element is appended as the text "null".
     */
    public static String listToString(List<String> list) {
        if (list == null) {
            return null;
        }
        StringBuilder result = new StringBuilder();
        boolean first = true;

        for (String item : list) {
            if (first) {
                first = false;
            } else {
                result.append(",");
            }
            result.append(item);
        }

        return result.toString();
    }

    /**
     * 字符串转换成集合
     */
    public static List<String> stringToList(String type) {
        // Null or empty input gives null, not an empty list. So listToString(empty list) gives "",
        // and feeding that back here returns null.
        if (TextUtils.isEmpty(type)) {
            return null;
        }
        List<String> list = new ArrayList<>();
        // String.split drops trailing empty parts but keeps inner ones: "a,,b" gives [a, "", b]
        // and "a,b," gives [a, b].
        String[] str = type.split(",");
        for (String s : str) {
            list.add(s);
        }
        return list;
    }

    /**
     * Formats a Unix time in seconds as "yyyy-MM-dd HH:mm" in the default time zone. Appending
     * "000" turns seconds into milliseconds, e.g. "1500000000" becomes 1500000000000L.
     */
    @SuppressLint("SimpleDateFormat")
    public static String getStrTime(String cc_time) {

        // The parse is outside the try, so a non-numeric or null cc_time throws
        // NumberFormatException to the caller.
        long lcc_time = Long.valueOf(cc_time + "000");
        // "0" becomes "0000", which parses to 0. Zero is treated as "no time" and gives an empty
        // string instead of the 1970 epoch.
        if (lcc_time == 0) {
            return "";
        }
        String re_StrTime = "";
        SimpleDateFormat sdf = null;
        try {
            sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
            re_StrTime = sdf.format(new Date(lcc_time));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return re_StrTime;

    }
    /**
     * Inflates a video thumbnail card of exactly width x height with a play icon, appends it to ll
     * and makes ll visible. Tapping it opens the full-screen player.
     */
    public static void addVideoToView(final Context mContext, final int width, final int height, final ImageData imageData, LinearLayout ll) {

        View videoView = LayoutInflater.from(mContext).inflate(R.layout.spot_video_new_layout, null);
        View v_layout = videoView.findViewById(R.id.spot_list_v_layout);
        v_layout.setVisibility(View.VISIBLE);
        final ImageView mVideoImg = (ImageView) videoView.findViewById(R.id.spot_list_vimg);
        ImageView mPlay = (ImageView) videoView.findViewById(R.id.spot_list_vimg_play);
        mPlay.setVisibility(View.VISIBLE);
        // The thumbnail is requested at the card's own size with the larger loading_400
        // placeholder.
        loadImage(mContext, imageData, mVideoImg, width, height, ImageLoaderUtil.loading_400);
        LinearLayout.LayoutParams video_params = new LinearLayout.LayoutParams(width, height);
        video_params.setMargins(0, 0, 0, Util.toDip(10));
        videoView.setLayoutParams(video_params);

        ll.addView(videoView);

        videoView.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // Only items whose title is "video" react to taps. Here the thumbnail URL is in
                // getUrl and the video URL is in getContent.
                if (TextUtils.equals(imageData.getTitle(), "video")) {
                    String video_pic_url = imageData.getUrl();
                    String video_url = imageData.getContent();
                    try {
                        // The thumbnail's screen position and the card size go to the player as
                        // strings, so it can start its animation from where the card is drawn.
                        int[] location = new int[2];
                        mVideoImg.getLocationOnScreen(location);
                        int x = location[0];
                        int y = location[1];
                        Bundle mBundle = new Bundle();
                        mBundle.putString("left", String.valueOf(x));
                        mBundle.putString("top", String.valueOf(y));
                        mBundle.putString("width", String.valueOf(width));
                        mBundle.putString("height", String.valueOf(height));
                        mBundle.putString("isvideo", "true");
                        mBundle.putString("url", video_url);
                        mBundle.putString("pic_url", video_pic_url);
                        Go2Util.startDetailActivity(mContext, "", "VideoFullPlay", null,
                                mBundle);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        Util.setVisibility(ll, View.VISIBLE);
    }

    /**
     * Builds a small fixed-size video card from the screen width, with the live-video play icon
     * centred on it. It appends the card to ll, makes ll visible and opens the full-screen player
     * on tap.
     */
    public static void addVideoToView2(final Context mContext, final ImageData imageData, LinearLayout ll) {
        View videoView = LayoutInflater.from(mContext).inflate(R.layout.spot_video_new_layout, null);
        View v_layout = videoView.findViewById(R.id.spot_list_v_layout);
        v_layout.setVisibility(View.VISIBLE);
        ImageView mVideoImg = (ImageView) videoView.findViewById(R.id.spot_list_vimg);
        ImageView mPlay = (ImageView) videoView.findViewById(R.id.spot_list_vimg_play);
        mPlay.setImageDrawable(ThemeUtil.getDrawable(R.drawable.spot_live_video_icon));
        mPlay.setVisibility(View.VISIBLE);
        // Example with Variable.WIDTH 1080: width (int)345.6 = 345, height (int)(345*0.74) = 255,
        // and the play icon is (int)(345*0.35) = 120 square.
        final int width = (int) (Variable.WIDTH * 0.32);
        final int height = (int) (width * 0.74);
        LinearLayout.LayoutParams video_params = new LinearLayout.LayoutParams(width, height);
        video_params.setMargins(0, Util.toDip(5), 0, 0);
        videoView.setLayoutParams(video_params);
        int play_width = (int) (width * 0.35);
        RelativeLayout.LayoutParams video_play_params = new RelativeLayout.LayoutParams(play_width, play_width);
        video_play_params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        mPlay.setLayoutParams(video_play_params);

        // The thumbnail is requested at the play-icon size, not at the card size.
        loadImage(mContext, imageData, mVideoImg, play_width, play_width,
                ImageLoaderUtil.loading_400);
        // The URLs are read once now, so later changes to imageData do not reach the click
        // handler.
        final String video_pic_url = imageData.getUrl();
        final String video_url = imageData.getContent();
        videoView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    int[] location = new int[2];
                    // Unlike addVideoToView, this records the position of the whole card. The
                    // player gets no title check and always receives isvideo=true.
                    videoView.getLocationOnScreen(location);
                    int x = location[0];
                    int y = location[1];
                    Bundle mBundle = new Bundle();
                    mBundle.putString("left", String.valueOf(x));
                    mBundle.putString("top", String.valueOf(y));
                    mBundle.putString("width", String.valueOf(width));
                    mBundle.putString("height", String.valueOf(height));
                    mBundle.putString("isvideo", "true");
                    mBundle.putString("url", video_url);
                    mBundle.putString("pic_url", video_pic_url);

                    Go2Util.startDetailActivity(mContext, "", "VideoFullPlay", null,
                            mBundle);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        ll.addView(videoView);

        Util.setVisibility(ll, View.VISIBLE);
    }

    /**
     * Adds one image cell per URL in picsUrlList, each sized to fit inside a _width x _height box
     * with its aspect ratio kept. When enable is true, tapping a cell opens the image viewer for
     * sign at that index.
     */
    public static void addImagesToView(final String sign, final Context mContext, final ArrayList<String> picsUrlList, ArrayList<ImageData> pics_list, LinearLayout ll, float _width, float _height, boolean enable) {

        for (int i = 0; i < picsUrlList.size(); i++) {
            View itemView = LayoutInflater.from(mContext).inflate(R.layout.spot_img_new_layout, null);
            final ImageView _img = (ImageView) itemView.findViewById(R.id.spot_list_img);
            int width;
            int height;
            // pics_list is read with the same index as picsUrlList, so when it is non-empty it
            // must hold at least as many entries as there are URLs. When it is null or empty,
            // cells keep their inflated size and no image is loaded.
            if (pics_list != null && pics_list.size() > 0) {
                if (pics_list.get(i) != null) {
                    float tmp_width = pics_list.get(i).getWidth();
                    float tmp_height = pics_list.get(i).getHeight();
                    // Portrait or square images fill the height and landscape images fill the
                    // width. Example with a 300x200 box: 400x800 gives 100x200, and 800x400 gives
                    // 300x150.
                    if (tmp_height > 0 && tmp_height >= tmp_width) {
                        width = (int) (_height * tmp_width / tmp_height);
                        height = (int) _height;
                    } else if (tmp_width > 0 && tmp_width > tmp_height) {
                        width = (int) _width;
                        height = (int) (_width * tmp_height / tmp_width);
                    } else {//当设置里获取的可视范围高宽比例下发图片无宽高或宽高相等的时候
                        width = (int) _width;
                        height = (int) (_height);
                    }
                } else {
                    width = (int) _width;
                    height = (int) _height;
                }
                LinearLayout.LayoutParams img_params = new LinearLayout.LayoutParams(width, height);
                img_params.setMargins(0, 0, 0, Util.toDip(10));
                // The grey background shows behind the image while it loads or if it never
                // arrives.
                itemView.setBackgroundColor(Color.parseColor("#eeeeee"));
                itemView.setLayoutParams(img_params);
                RelativeLayout.LayoutParams _img_params = new RelativeLayout.LayoutParams(width, height);
                _img_params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                // FIT_XY is used because the cell already matches the image's ratio, so stretching
                // only absorbs rounding.
                _img.setScaleType(ScaleType.FIT_XY);
                _img.setLayoutParams(_img_params);
                loadImage(mContext, pics_list.get(i), _img, width, height, ImageLoaderUtil.loading_400);
            }

            if (enable) {
                final int pos = i;
                _img.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        // The array is built from picsUrlList when the cell is tapped, so the
                        // viewer gets the list as it is at click time, with pos as the starting
                        // index.
                        String[] arr = new String[picsUrlList.size()];
                        picsUrlList.toArray(arr);
                        Bundle b = new Bundle();
                        b.putSerializable("urls", arr);
                        b.putInt("position", pos);
                        Go2Util.goTo(mContext,
                                Go2Util.join(sign, "ImageViewer", null), "", "", b);
                    }
                });
            }

            ll.addView(itemView);
        }

        ll.setVisibility(View.VISIBLE);

    }

    /**
     * Grid variant of addImagesToView: every cell has the same _width x _height frame with a 5dp
     * top margin, and the image is centred inside at its fitted size.
     */
    public static void addImagesToView2(final String sign, final Context mContext, final ArrayList<String> picsUrlList, ArrayList<ImageData> pics_list, LinearLayout ll, float _width, float _height, boolean enable) {

        // A single LayoutParams object is shared by all cells, so changing it later resizes every
        // cell at once.
        LinearLayout.LayoutParams img_params = new LinearLayout.LayoutParams((int) _width, (int) _height);
        img_params.setMargins(0, Util.toDip(5), 0, 0);
        for (int i = 0; i < picsUrlList.size(); i++) {
            int width;
            int height;
            View itemView = LayoutInflater.from(mContext).inflate(R.layout.spot_img_new_layout, null);
            final ImageView _img = (ImageView) itemView.findViewById(R.id.spot_list_img);
            itemView.setBackgroundColor(Color.parseColor("#eeeeee"));
            itemView.setLayoutParams(img_params);
            if (pics_list != null && pics_list.size() > 0) {
                if (pics_list.get(i) != null) {
                    float tmp_width = pics_list.get(i).getWidth();
                    float tmp_height = pics_list.get(i).getHeight();
                    // This uses the same fit rule as addImagesToView, e.g. a 300x200 box and a
                    // 400x800 image give a 100x200 image. Here, though, an image with unknown size
                    // or a null entry gets 0x0 and only the grey frame shows.
                    if (tmp_height > 0 && tmp_height >= tmp_width) {
                        width = (int) (_height * tmp_width / tmp_height);
                        height = (int) _height;
                    } else if (tmp_width > 0 && tmp_width > tmp_height) {
                        height = (int) (_width * tmp_height / tmp_width);
                        width = (int) _width;
                    } else {
                        width = 0;
                        height = 0;
                    }
                } else {
                    width = 0;
                    height = 0;
                }
                RelativeLayout.LayoutParams _img_params = new RelativeLayout.LayoutParams(width, height);
                _img_params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                _img.setScaleType(ScaleType.FIT_XY);
                _img.setLayoutParams(_img_params);
                loadImage(mContext, pics_list.get(i), _img, width, height, ImageLoaderUtil.loading_400);
            }
            if (enable) {
                final int pos = i;
                _img.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping builds the same viewer bundle as addImagesToView: all URLs plus
                        // the tapped index.
                        String[] arr = new String[picsUrlList.size()];
                        picsUrlList.toArray(arr);
                        Bundle b = new Bundle();
                        b.putSerializable("urls", arr);
                        b.putInt("position", pos);
                        Go2Util.goTo(mContext,
                                Go2Util.join(sign, "ImageViewer", null), "", "", b);
                    }
                });
            }
            ll.addView(itemView);
        }
        ll.setVisibility(View.VISIBLE);
    }

    /**
     * Appends a 120x30dp audio chip to ll showing the clip length and returns its button, so the
     * caller can attach the play handling.
     */
    public static ImageView addAudioToView(Context mContext, ImageData audioImageData, SpotAudioPlayBean audioPlayBean, LinearLayout ll){
        ImageView _btn;

        View audioView = LayoutInflater.from(mContext).inflate(R.layout.spot_audio_layout, null);
        RelativeLayout audioLayout = (RelativeLayout) audioView.findViewById(R.id.spot_audio_layout);
        _btn = (ImageView) audioView.findViewById(R.id.spot_audio_btn);
        TextView audioTime = (TextView) audioView.findViewById(R.id.spot_audio_time);
        // The duration is a string of seconds that may have a fraction, e.g. "12.6" rounds to 13
        // before formatting. An empty duration leaves the layout's default text.
        if (!TextUtils.isEmpty(audioImageData.getDuration())){
            try{
                long time = Math.round(Double.parseDouble(audioImageData.getDuration()));
                // A length that rounds to 0 and an unparsable duration both show an empty label
                // instead of a zero time.
                if(time==0){
                    audioTime.setText("");
                }else{
                    audioTime.setText(DataConvertUtil.getAudioTime(time));
                }
            }catch (Exception e) {
                e.printStackTrace();
                audioTime.setText("");
            }
        }
        audioLayout.setLayoutParams(new RelativeLayout.LayoutParams(Util.toDip(120), Util.toDip(30)));
        LinearLayout.LayoutParams audioParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        audioParams.setMargins(0, 0, 0, Util.toDip(10));
        audioView.setLayoutParams(audioParams);
        ll.addView(audioView);
        ll.setVisibility(View.VISIBLE);
        return _btn;
    }

    /**
     * Builds a solid rounded rectangle. The eight values are x and y radii for the top-left,
     * top-right, bottom-right and bottom-left corners, all set to radius.
     */
    public static GradientDrawable getGradientDrawable(int color, int radius){
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(color);
        gradientDrawable.setCornerRadii(new float[]{radius, radius,
                radius, radius, radius, radius, radius, radius,});
        return gradientDrawable;
    }

    /*
     * 不管带的参数是什么，都需要加上app属性
     */
    public static String getUrl(Context context, String url) {
        // Adds app, user and device query parameters to url and removes every space from the
        // result. Only an empty result returns early, as "".
        StringBuilder sb = new StringBuilder();
        sb.append(url);

        if (TextUtils.isEmpty(sb.toString())) {
            return "";
        }

        // App credentials are added only when neither appid nor appkey is present. The separator
        // depends on the URL: "h/a" gets "?appid=", "h/a?" gets "appid=", and "h/a?x=1" gets
        // "&appid=".
        if (!sb.toString().contains("appid=")
                && !sb.toString().contains("appkey=")) {
            if (sb.toString().contains("?")) {
                if (sb.toString().endsWith("?")) {
                    sb.append("appid=" + Variable.ANDROID_ID);
                    sb.append("&appkey=" + Variable.ANDROID_KEY);
                } else {
                    sb.append("&appid=" + Variable.ANDROID_ID);
                    sb.append("&appkey=" + Variable.ANDROID_KEY);
                }
            } else {
                sb.append("?appid=" + Variable.ANDROID_ID);
                sb.append("&appkey=" + Variable.ANDROID_KEY);
            }
        }

        // The remaining parameters always start with "&", so they assume the URL already has a
        // query part by this point.
        if (!TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
            sb.append("&access_token=" + Variable.SETTING_USER_TOKEN);
        }

        if (!TextUtils.isEmpty(Variable.GETUI_INSTALLATIONID)) {
            sb.append("&client_id_android=" + Variable.GETUI_INSTALLATIONID);
        }
        sb.append("&device_token=" + Util.getDeviceToken(context));
        sb.append("&_member_id=" + Variable.SETTING_USER_ID);
        sb.append("&version=" + Variable.APP_VERSION_NAME);
        sb.append("&app_version=" + Variable.APP_VERSION_NAME);
        sb.append("&app_version=" + Util.getVersionName(BaseApplication.getInstance()));
        sb.append("&package_name=" + BaseApplication.getInstance().getPackageName());
        sb.append("&system_version=" + Build.VERSION.RELEASE);
        sb.append("&phone_models=" + Build.MODEL);

        // Spaces are removed from the whole string, including values such as a device model name
        // with spaces in it.
        return sb.toString().replace(" ", "");
    }

    /**
     * Shows a non-cancelable dialog saying the balance is too low for a gift. The first button has
     * an empty handler, and the recharge button opens the recharge dialog with no sign URL.
     */
    public static void showSpotSendGiftNoMoneyDialog(final Context mContext) {
        DialogUtil.showCustomDialog(mContext, false, ResourceUtils.getString(R.string.xx_live_sendift_nomoeny_title),
                ResourceUtils.getString(R.string.xx_live_sendift_nomoeny_message), ResourceUtils.getString(R.string.xx_live_sendift_nomoeny_yes),
                new DialogUtil.OnDialogClickListener() {

                    @Override
                    public void onClick() {

                    }
                }, true, ResourceUtils.getString(R.string.xx_live_sendift_nomoeny_go_recharge), new DialogUtil.OnDialogClickListener() {

                    @Override
                    public void onClick() {
                        showRechargeDialogForResult(mContext, "");
                    }
                }, 0);
    }

    /**
     * Starts the recharge dialog for a result with REQCODE_BALANCE_RECHARGE. The calling Activity
     * gets the outcome in its own result callback.
     */
    public static void showRechargeDialogForResult(Context mContext,String signUrl){
        Go2Util.startDetailActivityForResult(mContext, signUrl, "ModUserCenterRechargeDialog", null,
                null, REQCODE_BALANCE_RECHARGE);
    }

    //设置提醒
    public static void setSpotNoticeRemind(final Context mContext, String remind_url, String spot_id, final boolean rem_status, String remind_start_time, final SpotRemindListener spotRemindListener) {
        // rem_status is the current state, so the request asks for the opposite: op=open when no
        // reminder is set, op=close when one is.
        Map<String, Object> paramsMap = new HashMap<String, Object>();
        paramsMap.put("id", spot_id);
        if (!rem_status) {//true表示设置提醒了，false表示还没有设置提醒
            paramsMap.put("op", "open");
        } else {
            paramsMap.put("op", "close");
        }
        paramsMap.put("run_time", remind_start_time);

        DataRequestUtil.getInstance(mContext).post(remind_url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    final String status = JsonUtil.parseJsonBykey(jsonObject, "ErrorCode");
                    String error = JsonUtil.parseJsonBykey(jsonObject, "ErrorText");

                    // ErrorCode "0" is success. The listener gets the flipped state, and the
                    // server's ErrorText is shown if there is one, else a default message. Toast
                    // code 102 is used on success paths in this class and 101 on failure paths.
                    if (TextUtils.equals(status, "0")) {
                        spotRemindListener.setRemindStatue(!rem_status);
                        if (!Util.isEmpty(error)) {
                            CustomToast.showToast(mContext, error, 102);
                        }else {
                            CustomToast.showToast(mContext, ResourceUtils
                                    .getString(R.string.spot_notice_remind_suc), 102);
                        }
                    } else {
                        if (!Util.isEmpty(error)) {
                            CustomToast.showToast(mContext, error, 101);
                        }else {
                            CustomToast.showToast(mContext, ResourceUtils
                                    .getString(R.string.spot_notice_remind_fail), 101);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    CustomToast.showToast(mContext, ResourceUtils
                            .getString(R.string.spot_notice_remind_fail), 101);
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String errorStr) {
                CustomToast.showToast(mContext, ResourceUtils
                        .getString(R.string.spot_notice_remind_fail), 101);
            }
        }, paramsMap);
    }

    //直播间点赞后心跳数据获取接口
    public static void getNewHeartSync(final Context mContext, String new_heart_sync_url, String spot_id, final int start_request_num, final SpotNewHeartSyncListener spotNewHeartSyncListener) {
        // Posts the like count the caller has and passes the server's heart_number from
        // result.data to the listener. There is no error listener, so network failures send no
        // callback and show nothing.
        Map<String, Object> paramsMap = new HashMap<String, Object>();
        paramsMap.put("topic_id", spot_id);
        paramsMap.put("heart_num", start_request_num);

        DataRequestUtil.getInstance(mContext).post(new_heart_sync_url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String result) {
                // ValidateHelper screens the raw response first; an invalid response ends here
                // without a callback.
                if (!ValidateHelper.isValidData(mContext, result, false)) {
                    return;
                }
                try {
                    JSONObject result_json = new JSONObject(result);
                    String status = JsonUtil.parseJsonBykey(result_json, "ErrorCode");
                    if (TextUtils.equals(status, "0")) {
                        String resultObj = JsonUtil.parseJsonBykey(result_json, "result");
                        if (Util.isEmpty(resultObj)) {
                            return;
                        }
                        // getJSONObject throws when result is not an object, and the catch below
                        // swallows that, so a malformed body is silently ignored.
                        JSONObject result_object =result_json.getJSONObject("result");
                        if (result_object != null && !Util.isEmpty(JsonUtil.parseJsonBykey(result_object, "data"))) {
                            JSONObject data_jsonObject = result_object.optJSONObject("data");
                            if (data_jsonObject!=null) {
                                int heart_num = JsonUtil.parseIntJsonBykey(data_jsonObject, "heart_number");
                                // Only a positive count reaches the listener; zero or a missing
                                // key (parsed as 0 or less) is dropped.
                                if (heart_num>0) {
                                    spotNewHeartSyncListener.spotNewHeartSync(heart_num);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, null, paramsMap);
    }


    //直播进入、退出统计
    public static void onSpotDetailPageFinish(Context context, CloudStatisticsShareBean cloudBean){
        // Sends one live-content report with the click event type. A null cloudBean is passed on
        // to NewsReportDataUtil unchecked.
        HGLNewsReport.sendNewsReportWithDict(NewsReportDataUtil.getLiveContentParams(context, cloudBean, String.valueOf(StatsEventType.click)));
    }
    //进入直播间、录播回放间统计在线人数接口
    public static ScheduledExecutorService onSpotLiveStatistic(Context context, CloudStatisticsShareBean cloudBean){
        // With a bean, it sends the click report and then returns whatever executor
        // CloudStatisticsUtil.sendLiveOnlineContent returns for online reporting. A null bean
        // sends nothing and returns null.
        if (cloudBean != null) {
            HGLNewsReport.sendNewsReportWithDict(NewsReportDataUtil.getLiveContentParams(context, cloudBean, String.valueOf(StatsEventType.click)));
            return CloudStatisticsUtil.sendLiveOnlineContent(context, cloudBean);
        }
        return null;

    }
    /**
     * perSecond is in milliseconds and is stored as whole seconds, e.g. 65432 becomes "65". The
     * duration report is sent before the disconnect report.
     */
    public static void onSpotLiveStatisticsDisconnet(Context context, CloudStatisticsShareBean cloudBean, long perSecond){
        if (cloudBean == null) {
            return;
        }
        cloudBean.setData_num(ConvertUtils.toString(perSecond/1000));
        CloudStatisticsUtil.sendLiveContent(context, cloudBean, String.valueOf(StatsEventType.duration));
        CloudStatisticsUtil.sendLiveOnDisContent(context, cloudBean);

    }

    /**
     * Maps a SpotBean to a statistics bean with fixed "spot" bundle, "live" sign and live content
     * type. The spot id is used as both id and content_id. A null spot gives null.
     */
    public static CloudStatisticsShareBean getCloudBean(SpotBean spotBean){
        if (spotBean != null) {
            CloudStatisticsShareBean cloudBean = new CloudStatisticsShareBean();
            cloudBean.setBundle_id("spot");
            cloudBean.setSite_id(spotBean.getSite_id());
            cloudBean.setId(spotBean.getId());
            cloudBean.setContent_id(spotBean.getId());
            cloudBean.setTitle(spotBean.getTitle());
            cloudBean.setStsatis_sign("live");
            cloudBean.setContent_type(String.valueOf(StatsContentType.live));
            return cloudBean;
        }
        return null;

    }


    public static void sendDanMuNews(final Context mContext,final  Activity activity, String topic_id, Map<String, String> uiConfig, final Button send_but,final String danmu_string){//大弹幕发送
        // Posts the text as a comment of type comment. The endpoint comes from the
        // tuwenol_comment_create entry of uiConfig.
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("content", danmu_string);
        paramsMap.put("topic_id", topic_id);
        paramsMap.put("type", "comment");
        String danmu_reply_url = ConfigureUtils.getUrl(uiConfig, "tuwenol_comment_create");
        DataRequestUtil.getInstance(mContext).post(danmu_reply_url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String result) {
                // The send button is made clickable again on both success and error, before any
                // validation, so a rejected reply still lets the user retry.
                send_but.setClickable(true);
                if (!ValidateHelper.isHogeValidData(mContext, result)) {
                    return;
                }
                String message = "";
                String credit = "";
                try {
                    // The reply is a JSON array whose first object may carry copywriting (the
                    // message) and copywriting_credit (the points text). A parse failure leaves
                    // both empty and falls back to the default success text.
                    JSONObject json = (JSONObject) new JSONArray(result).get(0);
                    if (json != null) {
                        if (json.has("copywriting")){
                            message = JsonUtil.parseJsonBykey(json, "copywriting");
                        }
                        if (json.has("copywriting_credit")){
                            credit = JsonUtil.parseJsonBykey(json, "copywriting_credit");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (Util.isEmpty(message)) {
                    message = ResourceUtils.getString(R.string.spot_live_send_success);
                }
                if (!Util.isEmpty(credit)) {
                    // The two parts are joined with a full-width comma, e.g. "sent" and "+2" give
                    // "sent，+2".
                    message = message + "，" + credit;//xxx，+获得积分：2
                }
                CustomToast.showToast(mContext, message, 102);
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String result) {
                send_but.setClickable(true);
                // ValidateHelper reports the failure against the Activity rather than mContext.
                ValidateHelper.showFailureError(activity, result);

            }
        }, paramsMap);
    }

    /**
     * 第三方带客平台统计
     */
    public static  ThirdActionStatisticsBean getThirdStaticBean(SpotBean spotBean, String videoUrl){
        // Builds the bean for the third-party statistics platform from a spot and its video URL,
        // or returns null for a null spot.
        if (null==spotBean) {
            return null;
        }
        ThirdActionStatisticsBean actionStatisticsBean = new ThirdActionStatisticsBean();
        actionStatisticsBean.setArticle_id(spotBean.getId());
        actionStatisticsBean.setTitle(spotBean.getTitle());
        actionStatisticsBean.setAuthor(spotBean.getCreate_user());
        actionStatisticsBean.setVideo_url(videoUrl);
        // time_status 1 uses the start time as the issue date and any other status uses the update
        // time. Both are formatted as "yyyy-MM-dd HH:mm:ss".
        if (spotBean.getTime_status() == 1) {
            actionStatisticsBean.setIssue_date(DataConvertUtil.setFormatData(spotBean.getStart_time(), "yyyy-MM-dd HH:mm:ss"));//直播中使用开始时间
        } else {
            actionStatisticsBean.setIssue_date(DataConvertUtil.setFormatData(spotBean.getUpdate_time(), "yyyy-MM-dd HH:mm:ss"));//直播未开始和已经结束使用更新时间
        }
        return actionStatisticsBean;
    }
}
