/*
 * Builds a service-directory screen: a recycler list whose header holds a weather summary, a slide
 * carousel or a static background image, two quick-entry shortcuts and a recently-used grid, and
 * whose rows are groups of service modules. On creation it inflates the layout and header, wires
 * touch and scroll listeners, shows cached carousel data and then requests fresh data, and
 * registers for events. Each load, driven by the recycler layout calling onLoadMore on this
 * fragment, fetches the weather and the service module JSON, saving good responses to the local
 * database and falling back to the cached copy on error. Scrolling fades the action bar in, and
 * pulling down at the top stretches the header background, which animates back on release. Tapping
 * a quick entry records it as recent and posts an event that this fragment handles by refreshing
 * the recent grid.
 */
package com.zenbefen.android.factory;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.adapter.Apps13ServiceAdapter;
import com.zenbefen.android.factory.adapter.Apps13ServiceGridAdapter;
import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.Apps13LifeModuleBean;
import com.zenbefen.android.factory.bean.Apps13WeatherBean;
import com.zenbefen.android.factory.bean.DBDetailBean;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.ImageData;
import com.zenbefen.android.factory.bean.LifeModuleBean;
import com.zenbefen.android.factory.bean.MXUDataBean;
import com.zenbefen.android.factory.bean.ModuleBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modappsstyle13.R;
import com.zenbefen.android.factory.ui.views.NoScrollGridView;
import com.zenbefen.android.factory.util.AppsModuleJsonUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.MXUAppUtils;
import com.zenbefen.android.factory.util.ScreenUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.utils.Apps13JsonParse;
import com.zenbefen.android.factory.utils.Apps13ModuleUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.comp.CompUtil;
import com.zenbefen.android.factory.views.comp.slider.LoadImageCallback;
import com.zenbefen.android.factory.views.comp.slider.SliderImageViewBase;
import com.zenbefen.android.factory.views.comp.slider.SliderImageViewItem;
import com.zenbefen.android.factory.views.smartrefresh.SmartRecyclerViewLayout;
import com.zenbefen.android.factory.views.smartrefresh.listener.SmartRecyclerDataLoadListener;
import com.zenbefen.android.factory.views.smartrefresh.listener.SmartRecyclerListener;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.ResourceUtils;
import com.zenbefen.android.util.SizeUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own SmartRecyclerDataLoadListener, so the list layout calls onLoadMore here to fetch
 * both the weather and the service list.
 */
public class ModAppsStyle13Fragment extends BaseSimpleFragment implements SmartRecyclerDataLoadListener {

    private RelativeLayout apps13_actionbar;
    private View apps13_actionbar_bg;
    private TextView apps13_title;
    private SmartRecyclerViewLayout smartRecyclerViewLayout;
    private Apps13ServiceAdapter adapter;
    private Apps13ServiceGridAdapter serverGridAdapter;
    /**
     * Rows shown by the list adapter: every module group after the first that has at least one
     * module, rebuilt on each successful parse.
     */
    public ArrayList<LifeModuleBean> lifelist = new ArrayList<>();
    private View mHeaderView;
    private ImageView apps13_header_bg;
    private LinearLayout apps13_header_view0;
    private RelativeLayout apps13_header_weather_view;
    private ImageView apps13_header_weather_img_def;
    private TextView apps13_header_weather_num;
    private TextView apps13_header_weather_status;
    private TextView apps13_header_weather_tmp;
    private TextView apps13_header_weather_area;
    private TextView apps13_header_weather_hum;
    private LinearLayout apps13_header_left_view;
    private ImageView apps13_header_left_img;
    private TextView apps13_header_left_name;
    private LinearLayout apps13_header_right_view;
    private ImageView apps13_header_right_img;
    private TextView apps13_header_right_name;
    private LinearLayout apps13_header_recently_view;
    private TextView apps13_header_recently_tv;
    private NoScrollGridView apps13_header_recently_gv;
    private LinearLayoutManager mLinearLayoutManager;

    /**
     * Running sum of vertical scroll deltas in pixels, used to derive the action bar alpha; reset
     * to 0 when a scroll-to-top event jumps the list back.
     */
    private int totalDy = 0;
    /**
     * True once the bars have been set fully opaque, so repeated scrolls past the threshold do not
     * keep resetting alpha to 1; cleared whenever alpha drops below 1.
     */
    private boolean flag = false;
    private String serviceUrl;
    /**
     * Touch Y at which the current pull-to-stretch gesture began, captured on the first move while
     * the list is at its top.
     */
    private float mFirstPosition = 0;
    /**
     * True while a stretch gesture is in progress, so later move events keep using the same
     * starting Y instead of re-checking the list position.
     */
    private Boolean mScaling = false;
    private Boolean isOpenRecently = false;

    /**
     * Resting size of the header background: full screen width and 0.496 of it in height, the size
     * replyImage animates back to.
     */
    private int imgWidth, imgHeight;
    /**
     * Carousel entries parsed from the cached or fetched slide JSON; null until a non-empty
     * response has been parsed.
     */
    private List<MXUDataBean> header_items = null;
    private ArrayList<ImageView> mImageViews = new ArrayList<>();
    private LinearLayout mux_life_pager_layout;

    /**
     * Created once by CompUtil and reused on later refreshes; setSlideData detaches it from the
     * container and adds it back each time.
     */
    private SliderImageViewBase slideImageView;

    /**
     * Order matters: the views must exist before listeners are attached and before cached slide
     * data is applied to the header container. Registering with EventUtil here is undone in
     * onDestroy.
     */
    @Override
    protected View getContentView(LayoutInflater mInflater) {
        mContentView = LayoutInflater.from(mContext).inflate(R.layout.apps13_layout, null);
        initViews();
        initListener();
        getSlideDataFromDB();
        EventUtil.getInstance().register(this);
        return mContentView;
    }

    @Override
    public void initActionBar() {
        super.initActionBar();
    }

    /**
     * Looks up the action bar and list views, builds the header view and attaches it to the list,
     * then starts the first load.
     */
    private void initViews() {
        apps13_actionbar = (RelativeLayout) mContentView.findViewById(R.id.apps13_actionbar);
        apps13_actionbar_bg = mContentView.findViewById(R.id.apps3_actionbar_bg);
        apps13_title = (TextView) mContentView.findViewById(R.id.apps13_title);
        smartRecyclerViewLayout = (SmartRecyclerViewLayout) mContentView.findViewById(R.id.wx_service_rv);
        mLinearLayoutManager = new LinearLayoutManager(mContext);
        smartRecyclerViewLayout.setLayoutManager(mLinearLayoutManager);

        // The action bar, its background and the title start fully transparent; the scroll
        // listener fades them in as the list moves.
        apps13_actionbar_bg.setAlpha(0);
        apps13_title.setAlpha(0);
        actionBar.setAlpha(0);

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) apps13_actionbar.getLayoutParams();
        // The custom action bar covers the status bar plus a 45dp bar, since the content is laid
        // out from the top of the screen.
        params.height = ScreenUtil.getStatusBarHeight((Activity) mContext) + Util.dip2px(45);
        apps13_actionbar.setLayoutParams(params);

        smartRecyclerViewLayout.setViewBackGround(0);
        adapter = new Apps13ServiceAdapter(mContext, fdb);
        smartRecyclerViewLayout.setAdapter(adapter);
        // Level-2 modules get no bottom padding; otherwise 45dp is reserved at the bottom of the
        // list. The flag is read as a boolean from a string attribute that defaults to empty.
        if (ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/moduleIsLevel2", ""))) {
            smartRecyclerViewLayout.setPadding(0, 0, 0, 0);
        } else {
            smartRecyclerViewLayout.setPadding(0, 0, 0, SizeUtils.dp2px(45));
        }

        mHeaderView = LayoutInflater.from(mContext).inflate(R.layout.apps13_header_layout, null);
        apps13_header_bg = (ImageView) mHeaderView.findViewById(R.id.apps13_header_bg);
        mux_life_pager_layout = (LinearLayout) mHeaderView.findViewById(R.id.mux_life_pager_layout);
        apps13_header_view0 = (LinearLayout) mHeaderView.findViewById(R.id.apps13_header_view0);
        apps13_header_weather_view = (RelativeLayout) mHeaderView.findViewById(R.id.apps13_header_weather_view);
        apps13_header_weather_img_def = (ImageView) mHeaderView.findViewById(R.id.apps13_header_weather_img_def);
        apps13_header_weather_num = (TextView) mHeaderView.findViewById(R.id.apps13_header_weather_num);
        apps13_header_weather_num.setTextColor(Variable.MAIN_COLOR);
        apps13_header_weather_status = (TextView) mHeaderView.findViewById(R.id.apps13_header_weather_status);
        apps13_header_weather_tmp = (TextView) mHeaderView.findViewById(R.id.apps13_header_weather_tmp);
        apps13_header_weather_area = (TextView) mHeaderView.findViewById(R.id.apps13_header_weather_area);
        apps13_header_weather_hum = (TextView) mHeaderView.findViewById(R.id.apps13_header_weather_hum);
        apps13_header_left_view = (LinearLayout) mHeaderView.findViewById(R.id.apps13_header_left_view);
        apps13_header_left_img = (ImageView) mHeaderView.findViewById(R.id.apps13_header_left_img);
        apps13_header_left_name = (TextView) mHeaderView.findViewById(R.id.apps13_header_left_name);
        apps13_header_right_view = (LinearLayout) mHeaderView.findViewById(R.id.apps13_header_right_view);
        apps13_header_right_img = (ImageView) mHeaderView.findViewById(R.id.apps13_header_right_img);
        apps13_header_right_name = (TextView) mHeaderView.findViewById(R.id.apps13_header_right_name);
        apps13_header_recently_view = (LinearLayout) mHeaderView.findViewById(R.id.apps13_header_recently_view);
        apps13_header_recently_tv = (TextView) mHeaderView.findViewById(R.id.sppa13_header_recently_tv);
        apps13_header_recently_gv = (NoScrollGridView) mHeaderView.findViewById(R.id.apps13_header_recently_gv);

        apps13_header_weather_img_def.setColorFilter(Color.parseColor("#FF222222"));
        imgWidth = Variable.WIDTH;
        // For example, a 1080px wide screen gives a 1080 x 535 background (1080 * 0.496 = 535.68,
        // truncated).
        imgHeight = (int) (Variable.WIDTH * 0.496);
        RelativeLayout.LayoutParams apps13_top_bg_view1_lp = (RelativeLayout.LayoutParams) apps13_header_bg.getLayoutParams();
        apps13_top_bg_view1_lp.width = imgWidth;
        apps13_top_bg_view1_lp.height = imgHeight;
        apps13_header_bg.setLayoutParams(apps13_top_bg_view1_lp);

        Util.setCompoundDrawables(apps13_header_recently_tv, Util.toDip(4), Util.toDip(13), 0);

        serverGridAdapter = new Apps13ServiceGridAdapter(mContext, fdb);
        // Runs after serverGridAdapter exists, because setRecentlyData may attach that adapter to
        // the recent grid.
        setRecentlyData();
        smartRecyclerViewLayout.setHeaderView(mHeaderView);
        // Pull-to-refresh and load-more are both off, so startRefresh below is the only trigger
        // for onLoadMore from this setup.
        smartRecyclerViewLayout.setPullRefreshEnable(false);
        smartRecyclerViewLayout.setPullLoadEnable(false);
        smartRecyclerViewLayout.setSmartRecycleDataLoadListener(this);
        smartRecyclerViewLayout.startRefresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mContext == null)
            return;
    }

    /**
     * Attaches the weather tap, the header stretch gesture and the scroll-driven action bar fade.
     */
    private void initListener() {
        apps13_header_weather_view.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // Tapping the weather block opens the weather module with no extra parameters.
                Go2Util.goTo(mContext, Go2Util.join("weather", "", null), "", null, null);
            }
        });
        // Pulling down at the top of the list enlarges the header background; releasing shrinks it back
        smartRecyclerViewLayout.getRecyclerView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) apps13_header_bg.getLayoutParams();
                switch (event.getAction()) {
                    // A move starts a stretch only when the first visible row, which is the
                    // header, sits exactly at the top; otherwise the event is passed on to normal
                    // scrolling.
                    case MotionEvent.ACTION_MOVE:
                        if (!mScaling) {
                            if (mLinearLayoutManager.findViewByPosition(mLinearLayoutManager.findFirstVisibleItemPosition()).getTop() == 0) {
                                mFirstPosition = event.getY();
                            } else {
                                break;
                            }
                        }
                        // The pull distance is damped to 40 percent; an upward drag gives a
                        // negative value and is left to the list to scroll.
                        int dis = (int) ((event.getY() - mFirstPosition) * 0.4);
                        if (dis < 0) {
                            break;
                        } else {
                            mScaling = true;
                            // For example, a 100px pull on a 1080px screen gives dis 40, width
                            // 1120, height 555 and a left margin of -20, so the enlarged image
                            // stays centered horizontally.
                            params.width = imgWidth + (int) ((event.getY() - mFirstPosition) * 0.4);
                            params.height = (int) ((imgWidth + (int) ((event.getY() - mFirstPosition) * 0.4)) * 0.496);
                            params.setMargins(-(params.width - Variable.WIDTH) / 2, 0, 0, 0);
                            apps13_header_bg.setLayoutParams(params);
                            // Consuming the event keeps the list from scrolling while the image is
                            // stretched.
                            return true;
                        }
                    case MotionEvent.ACTION_UP:
                        // On release the stretch state is cleared and the image is animated back
                        // to its resting size; this also runs for releases that never stretched.
                        mScaling = false;
                        replyImage();
                        break;
                }
                return false;
            }
        });
        smartRecyclerViewLayout.getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Alpha is totalDy over 45dp, clamped to 0..1; at density 3 the threshold is
                // 135px, so a 67px scroll gives about 0.5.
                totalDy += dy;
                float alpha = 1.0f * totalDy / Util.dip2px(45);
                if (alpha > 1) {
                    alpha = 1;
                }
                if (alpha < 0) {
                    alpha = 0;
                }
                if (alpha != 1) {
                    flag = false;
                    apps13_actionbar_bg.setAlpha(alpha);
                    apps13_title.setAlpha(alpha);
                    actionBar.setAlpha(alpha);
                } else {//只有alpha==1的时候，才回去赋值
                    if (!flag) {
                        flag = true;
                        apps13_actionbar_bg.setAlpha(1f);
                        apps13_title.setAlpha(1f);
                        actionBar.setAlpha(1f);
                    }
                }
            }
        });
    }

    /**
     * Animates the header background from its current stretched size back to imgWidth x imgHeight
     * over 200ms.
     */
    private void replyImage() {
        final RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) apps13_header_bg.getLayoutParams();
        // The starting size is captured once, so each frame interpolates linearly from it: halfway
        // through, a 1120px width becomes 1100px with a left margin of -10.
        final float wPresent = apps13_header_bg.getLayoutParams().width;
        final float hPresent = apps13_header_bg.getLayoutParams().height;
        ValueAnimator anim = ObjectAnimator.ofFloat(0, 1).setDuration(200);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float mPercent = (float) animation.getAnimatedValue();
                lp.width = (int) (wPresent - (wPresent - imgWidth) * mPercent);
                lp.height = (int) (hPresent - (hPresent - imgHeight) * mPercent);
                lp.setMargins(-(lp.width - Variable.WIDTH) / 2, 0, 0, 0);
                apps13_header_bg.setLayoutParams(lp);
            }
        });
        anim.start();
    }

    /**
     * Skips the request when offline, leaving the weather fields as they were.
     */
    private void getWeatherInfo() {
        if (!Util.isConnected()) {
            return;
        }
        // Prefers the located city name and falls back to the configured city when no location
        // name is set.
        String url = ConfigureUtils.getWeatherCloudUrl(!TextUtils.isEmpty(Variable.LOCATION_CITY_NAME) ? Variable.LOCATION_CITY_NAME : Variable.CITY_NAME);
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                try {
                    Apps13WeatherBean weather_info = Apps13JsonParse.getWeatherInfo(response);
                    if (weather_info == null) {
                        return;
                    }
                    if (Util.isEmpty(weather_info.getTmpCurrent())) {
                        // Each missing field shows the placeholder "==" instead of being left
                        // blank.
                        apps13_header_weather_num.setText("==");
                    } else {
                        apps13_header_weather_num.setText(weather_info.getTmpCurrent() + "°");
                    }
                    if (Util.isEmpty(weather_info.getWeatherStatus())) {
                        apps13_header_weather_status.setText("==");
                    } else {
                        apps13_header_weather_status.setText(weather_info.getWeatherStatus());
                    }
                    if (Util.isEmpty(weather_info.getAreaCurrent())) {
                        apps13_header_weather_area.setText("==");
                    } else {
                        apps13_header_weather_area.setText(weather_info.getAreaCurrent());
                    }
                    // Min and max are reformatted in place so they join into one string; for
                    // example 12 and 20 become "12°/" and "20°", shown as "12°/20°". A missing min
                    // yields "==" with no slash.
                    if (Util.isEmpty(weather_info.getTmpMin())) {
                        weather_info.setTmpMin("==");
                    } else {
                        String tmp_min = weather_info.getTmpMin() + "°/";
                        weather_info.setTmpMin(tmp_min);
                    }
                    if (Util.isEmpty(weather_info.getTmpMax())) {
                        weather_info.setTmpMax("==");
                    } else {
                        String tmp_max = weather_info.getTmpMax() + "°";
                        weather_info.setTmpMax(tmp_max);
                    }
                    Util.setText(apps13_header_weather_tmp, weather_info.getTmpMin() + weather_info.getTmpMax());

                    if (Util.isEmpty(weather_info.getHumidity())) {
                        weather_info.setHumidity("==");
                    } else {
                        weather_info.setHumidity(weather_info.getHumidity() + "%");
                    }
                    if (Util.isEmpty(weather_info.getUltraviolet())) {
                        weather_info.setUltraviolet("==");
                    }
                    // Humidity gets a percent sign and both it and the ultraviolet value fill the
                    // two slots of the format string; any exception thrown while filling the views
                    // is caught and ignored.
                    Util.setText(apps13_header_weather_hum, String.format(ResourceUtils.getString(R.string.wx_service_header_weather_hum_tv), weather_info.getHumidity(), weather_info.getUltraviolet()));
                    ImageLoaderUtil.loadingImg(mContext, weather_info.getWeatherIcon().getUrl(), apps13_header_weather_img_def, R.drawable.apps13_header_weather_icon);
                } catch (Exception e) {
                }
            }
        }, null);
    }

    @Override
    public void onLoadMore(final SmartRecyclerListener smartRecyclerListener, boolean loadMore) {
        getWeatherInfo();
        String url = ConfigureUtils.getUrl(api_data, "app_list");
        serviceUrl = url + "&version=" + Util.getVersionName(mContext);
        // The cached copy is read before the request so the error path can still show the last
        // saved list.
        final DBListBean dbListBean = Util.find(fdb, DBListBean.class, serviceUrl);
        mDataRequestUtil.request(serviceUrl, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                try {
                    // Only responses that pass validation are saved and shown; the save under
                    // serviceUrl overwrites the cached copy read above.
                    if (ValidateHelper.isHogeValidData(mContext, response, false)) {
                        Util.save(fdb, DBListBean.class, response, serviceUrl);
                        adapterModuleData(response);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // In the finally block, so the list leaves its loading state even when parsing
                    // throws.
                    smartRecyclerViewLayout.showData(true);
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String errorString) {
                // On failure the cached list is shown if one exists, and the toast tells apart
                // being offline from other connection errors.
                if (dbListBean != null) {
                    adapterModuleData(dbListBean.getData());
                }
                smartRecyclerViewLayout.showData(true);
                if (!Util.isConnected()) {
                    showToast(getResources().getString(R.string.no_connection));
                } else {
                    showToast(getResources().getString(R.string.error_connection));
                }
            }
        });
    }

    /**
     * Shows the cached carousel right away, then always requests fresh data, which replaces it on
     * success.
     */
    private void getSlideDataFromDB() {
        String url = ConfigureUtils.getUrl(api_data, "news_top_pic_find");
        final DBDetailBean dbDetailBean = Util.find(fdb, DBDetailBean.class, url);
        if (dbDetailBean != null && !TextUtils.isEmpty(dbDetailBean.getData())) {
            header_items = AppsModuleJsonUtil.getIndexList(dbDetailBean.getData());
            setSlideData();
        }
        getSlideData();
    }

    /**
     * Shows the carousel in place of the static header image when there is at least one entry;
     * with none, the background image stays as it is.
     */
    private void setSlideData() {
        if (header_items != null && header_items.size() > 0) {
            Util.setVisibility(mux_life_pager_layout, View.VISIBLE);
            Util.setVisibility(apps13_header_bg, View.GONE);
            // The container is emptied first so the reused slider is not added twice on a refresh.
            mux_life_pager_layout.removeAllViews();
            int imageViewCount = header_items.size();
            List<String> titles = new ArrayList<>();
            for (int i = 0; i < imageViewCount; i++) {
                titles.add(header_items.get(i).getTitle());
            }
            if (slideImageView == null) {
                slideImageView = CompUtil.getSliderImage(mContext, module_data);
            }
            if (slideImageView != null) {
                int horizontalPadding = 0;
                int width = Variable.WIDTH - (int) (horizontalPadding * Variable.DESITY);
                int slideHeight = Util.parseSize320(ConfigureUtils.getMultiNum(module_data, "attrs/slideHeight", 200));
                String slide_aspect_ratio = ConfigureUtils.getMultiValue(module_data, "attrs/CompSlider/slider_aspect_ratio", "0.563");
                int height = width;
                // A non-empty, non-zero aspect ratio sets the height from the width; the default
                // 0.563 on a 1080px screen gives 608px. Otherwise the configured slideHeight,
                // scaled by parseSize320, is used. The ratio string must parse as a float.
                if (!TextUtils.isEmpty(slide_aspect_ratio) && !"0".equals(slide_aspect_ratio)) {
                    height = (int) (width * Float.parseFloat(slide_aspect_ratio));
                } else {
                    height = slideHeight;
                }
                slideImageView.setAttr(mContext, module_data, Variable.WIDTH, height);
                slideImageView.setPageIndicator(0);
                slideImageView.setTitles(titles);
                slideImageView.setHeadItems(header_items);
                // The slider asks for each page through this callback, which loads that entry's
                // image and click action.
                slideImageView.setImages(imageViewCount, new LoadImageCallback() {
                    @Override
                    public void loadImage(int position, SliderImageViewItem item) {
                        initImageView(header_items, position, item);
                    }
                });
                slideImageView.show(mContext);
                mux_life_pager_layout.addView(slideImageView);
            }
            Util.setVisibility(mux_life_pager_layout, View.VISIBLE);
        }
    }

    /**
     * Loads the image for one carousel page and sets its tap to open the entry's module with its
     * id, source id and title.
     */
    private void initImageView(final List<MXUDataBean> childs_data, final int pos, SliderImageViewItem item) {
        ImageView mIV = item.getImageView();
        // The list is cleared on every call, so it holds only the most recently loaded page's
        // view.
        mImageViews.clear();
        mImageViews.add(mIV);
        ImageData indexpic = childs_data.get(pos).getIndexpic();
        float image_height = 0;
        int slideHeight = Util.parseSize320(ConfigureUtils.getMultiNum(module_data, "attrs/slideHeight", 200));
        String slide_aspect_ratio = ConfigureUtils.getMultiValue(module_data, "attrs/CompSlider/slider_aspect_ratio", "0.563");
        // Recomputes the same slide height as setSlideData; for example 1080px at 0.563 gives 608.
        if (!TextUtils.isEmpty(slide_aspect_ratio) && !"0".equals(slide_aspect_ratio)) {
            image_height = (int) ((Variable.WIDTH - 0 * Variable.DESITY) * Float.parseFloat(slide_aspect_ratio));
        } else {
            image_height = slideHeight;
        }
        // A direct image URL is preferred; otherwise the indexpic is loaded at half the slide
        // size, 540 x 304 in the example above.
        if (!TextUtils.isEmpty(childs_data.get(pos).getImageUrl())) {
            ImageLoaderUtil.loadingImg(mContext, childs_data.get(pos).getImageUrl(), mIV, ImageLoaderUtil.loading_400);
        } else {
            MXUAppUtils.loadImage(mContext, indexpic, mIV, Variable.WIDTH / 2, (int) (image_height / 2), ImageLoaderUtil.loading_400);
        }
        mIV.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                MXUDataBean tdb = childs_data.get(pos);
                if (tdb != null) {
                    // The module route gets the content source id, id and title as parameters, and
                    // the entry's outlink is passed alongside.
                    Map<String, String> maps = new HashMap<>();
                    maps.put("content_fromid", tdb.getContent_fromid());
                    maps.put("id", tdb.getId());
                    maps.put("title", tdb.getTitle());
                    Go2Util.goTo(mContext, Go2Util.join(tdb.getModule_id(), "", maps), tdb.getOutlink(), "", null);
                }
            }
        });
    }

    /**
     * Fetches the carousel data and caches it under the same URL key that getSlideDataFromDB
     * reads.
     */
    private void getSlideData() {
        final String url = ConfigureUtils.getUrl(api_data, "news_top_pic_find");
        DataRequestUtil.getInstance(BaseApplication.getInstance()).request(url, new HGLNet.SuccessResponseListener() {

            @Override
            public void successResponse(String response) {
                // Empty-looking bodies ("[]", a quoted empty string or "null") are ignored, so a
                // cached carousel is not replaced by nothing.
                if (TextUtils.isEmpty(response) || response.equals("[]") || response.equals("\"\"") || response.equalsIgnoreCase("null")) {
                    return;
                }
                if (!TextUtils.isEmpty(response)) {
                    Util.save(fdb, DBDetailBean.class, response, url);
                    header_items = AppsModuleJsonUtil.getIndexList(response);
                    setSlideData();
                }
            }
        }, new HGLNet.ErrorResponseListener() {

            @Override
            public void errorResponse(String errorString) {
                Util.getHandler(mContext).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                    }
                }, 500);

            }
        });
    }

    /**
     * Parses the service module JSON; the first group feeds the two header shortcuts and the
     * remaining groups become list rows.
     */
    private void adapterModuleData(String response) {
        if (Util.isEmpty(response)) {
            return;
        }
        Apps13LifeModuleBean moduleData = Apps13JsonParse.getWXLifeModuleBean(response);
        if (moduleData == null) {
            return;
        }
        // A configured background image replaces the default header drawable at the resting size.
        if (!Util.isEmpty(moduleData.getBack_img())) {
            ImageLoaderUtil.loadingImg(mContext, moduleData.getBack_img(), apps13_header_bg, R.drawable.apps13_header_top_bg, imgWidth, imgHeight);
        }

        List<LifeModuleBean> list = moduleData.getLifeModuleBeans();
        if (list != null && list.size() > 0) {
            setQuickModules(list.get(0).getModules());
            // The first group is removed after use, so it never appears as a row.
            list.remove(0);
            if (list != null && list.size() > 0) {
                // Groups with no modules are skipped. For example, groups A, B (empty) and C give
                // header shortcuts from A and rows for C only. If only the first group exists, the
                // rows shown before are kept.
                lifelist.clear();
                for (LifeModuleBean mlbeans : list) {
                    if (mlbeans.getModules() == null || mlbeans.getModules().size() <= 0) {
                        continue;
                    }
                    lifelist.add(mlbeans);
                }
                adapter.clearData();
                adapter.appendData(lifelist);
            }
        }
    }

    /**
     * The first module fills the left shortcut and the second the right one; any more are ignored,
     * and with only one module the right shortcut keeps what it showed before.
     */
    private void setQuickModules(final List<ModuleBean> list) {
        if (list == null || list.size() <= 0) {
            return;
        }
        setQuickModuleData(list.get(0), apps13_header_left_view, apps13_header_left_name, apps13_header_left_img);

        if (list.size() > 1) {
            setQuickModuleData(list.get(1), apps13_header_right_view, apps13_header_right_name, apps13_header_right_img);
        }
    }

    /**
     * Sets the name and a 33dp icon for one shortcut and wires its tap.
     */
    private void setQuickModuleData(final ModuleBean moduleBean, LinearLayout iteam_view, TextView mTV, ImageView imgView) {
        if (moduleBean == null) {
            return;
        }
        Util.setText(mTV, moduleBean.getName());
        ImageLoaderUtil.loadingImg(mContext, moduleBean.getIcon(), imgView, Util.dip2px(33), Util.dip2px(33));
        iteam_view.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                try {
                    // The tap records the module as recently used, then posts the event that makes
                    // onEventMainThread refresh the recent grid, logs an analytics event keyed by
                    // module id and opens the module. Any error is shown in a short toast rather
                    // than rethrown.
                    Apps13ModuleUtil.addRecentlyService(fdb, moduleBean);
                    EventUtil.getInstance().post("ModAppsStyle13", "service_add_recently", true);
                    String md = moduleBean.getModule_id();
                    MobclickAgent.onEvent(mContext, md);
                    Go2Util.goTo(mContext, Go2Util.join(moduleBean.getModule_id(), "", null), moduleBean.getOutlink(), "", null);
                } catch (Exception e) {
                    e.printStackTrace();
                    CustomToast.showToast(mContext, "goWhich Error : " + e, 100);
                }
            }
        });
    }

    @Override
    public void onEventMainThread(EventBean event) {
        super.onEventMainThread(event);
        // Events carrying this fragment's own sign and action come from a shortcut tap and refresh
        // the recent grid.
        if (TextUtils.equals(event.sign, "ModAppsStyle13") && TextUtils.equals(event.action, "service_add_recently")) {
            setRecentlyData();
        } else if (EventUtil.isEvent(event, "scroll_to_top_sign", "scroll_to_top_action")) {
            // A scroll-to-top request acts only when its object is 4; it jumps to the first row
            // and resets totalDy and all three alphas, so the fade starts again from transparent.
            int position = (Integer) event.object;
            if (position == 4) {
                mLinearLayoutManager.scrollToPositionWithOffset(0, 0);
                totalDy = 0;
                apps13_actionbar_bg.setAlpha(0);
                apps13_title.setAlpha(0);
                actionBar.setAlpha(0);
            }
        }
    }

    /**
     * Acts only when isOpenRecently is true: an empty recent list hides the section; otherwise the
     * list is appended to the grid adapter and the section is shown.
     */
    private void setRecentlyData() {
        if (isOpenRecently) {
            List<ModuleBean> list = Apps13ModuleUtil.getRecentlyList(fdb);
            if (list == null || list.size() <= 0) {
                Util.setVisibility(apps13_header_recently_view, View.GONE);
                return;
            }
            apps13_header_recently_gv.setAdapter(serverGridAdapter);
            serverGridAdapter.appendData(list);
            adapter.notifyDataSetChanged();
            Util.setVisibility(apps13_header_recently_view, View.VISIBLE);
        }
    }

    /**
     * Unregisters from EventUtil, pairing the registration made in getContentView.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventUtil.getInstance().unregister(this);
    }

    /**
     * Returns false, which the base fragment reads as whether the content is placed below the
     * action bar; here the transparent bar overlays the header, matching the status bar offset
     * given to apps13_actionbar.
     */
    @Override
    protected boolean isBelowActionBar() {
        return false;
    }

}
