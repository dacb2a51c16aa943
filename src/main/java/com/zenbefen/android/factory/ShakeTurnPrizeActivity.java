/*
 * Runs a lucky-wheel prize draw for one activity. On start it makes sure a user token exists, then
 * inflates the layout and fetches the activity's prize data. It loads each prize image
 * asynchronously and, once every image has arrived, fills the wheel with prizes alternating with
 * blank slots. It also fills a ticker of recent winners. A spin asks the server for a result, maps
 * the returned prize id to a wheel slot (or to a random blank on failure), stops the wheel one
 * second later, and the wheel's prize callback goes through mHandler to show the result popup.
 * selectShakemap ties the two halves together: its index order is the order of the icons handed to
 * the wheel.
 */
package com.zenbefen.android.factory;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.ShakePrizeBean;
import com.zenbefen.android.factory.bean.ShakeRadiovisorBean;
import com.zenbefen.android.factory.bean.ShakeTurnPrizeBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.shakebase.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.ShakeRadiovisorJsonUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.LuckyPanView;
import com.zenbefen.android.factory.views.ScrollAlwaysTextView;
import com.zenbefen.android.inter.LoadingImageListener;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.HGLImageLoader;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.LogUtil;

import java.util.ArrayList;
import java.util.Random;

public class ShakeTurnPrizeActivity extends BaseSimpleActivity {

    /**
     * Created only inside intContentView, so it stays null until the content view is set, for
     * example while login is still pending.
     */
    private LuckyPanView panView;
    private ImageView shake_start, shake_back, shake_share;
    private ScrollView shake_scroll;
    private LinearLayout shake_exercise, shake_layout;
    private ScrollAlwaysTextView shake_state;
    /**
     * Read from the launching bundle and appended to both the rule request and the draw request.
     */
    private String activity_id;
    private TextView shake_rule;

    private LinearLayout shake_rule_layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a token, the layout is not inflated here; it is built only after login reports
        // success.
        if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
            // The handler delays the login screen by 300 ms rather than opening it directly from
            // onCreate.
            Handler handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    LoginUtil.getInstance(ShakeTurnPrizeActivity.this.mContext).goLogin(ShakeTurnPrizeActivity.this.sign, new ILoginListener() {
                        @Override
                        public void onLoginSuccess(Context context) {
                            intContentView();
                        }
                    });
                }
            };
            handler.sendEmptyMessageDelayed(0, 300);
        } else {
            intContentView();
        }
    }

    /**
     * Order matters: views must be found before listeners are attached, and the first request is
     * sent only once the views it fills exist.
     */
    private void intContentView() {
        this.setContentView(R.layout.shake_disc_main_layout);
        actionBar.setHide_actionBar(true);
        actionBar.setVisibility(View.GONE);
        activity_id = bundle.getString("shake_activity_id");
        initBaseViews();
        initViews();
        setLinsents();
        getShakeRule();
    }

    /**
     * Holds one entry, the drawable used for every blank slot on the wheel.
     */
    private int[] mImgs = new int[]{R.drawable.shake_prize_nothing_sign};

    public void initViews() {
        panView = (LuckyPanView) findViewById(R.id.shake_panview);
        shake_start = (ImageView) findViewById(R.id.shake_start);
        shake_back = (ImageView) findViewById(R.id.shake_back);
        shake_share = (ImageView) findViewById(R.id.shake_share);
        shake_scroll = (ScrollView) findViewById(R.id.shake_scroll);
        shake_exercise = (LinearLayout) findViewById(R.id.shake_exercise);
        shake_state = (ScrollAlwaysTextView) findViewById(R.id.shake_state);
        shake_layout = (LinearLayout) findViewById(R.id.shake_layout);
        shake_rule = (TextView) findViewById(R.id.shake_rule);
        shake_rule_layout = (LinearLayout) findViewById(R.id.shake_rule_layout);

        // Gives the rule text a rounded 3dp outline through getDrawableOfStroke.
        shake_rule.setBackgroundDrawable(getDrawableOfStroke(Color.parseColor("#fc80a3"), Util.toDip(3)));

        ThemeUtil.setSolideBg(shake_exercise, Color.parseColor("#fd6c96"), 2);
        ThemeUtil.setSolideBg(shake_state, Color.parseColor("#fd597c"), 2);

        // Makes the wheel a square 30dp narrower than the screen width; with no layout params the
        // XML size is kept.
        if (panView.getLayoutParams() != null) {
            panView.getLayoutParams().width = Variable.WIDTH - Util.toDip(30);
            panView.getLayoutParams().height = Variable.WIDTH - Util.toDip(30);
        }
    }

    /**
     * Builds an unfilled rounded rectangle: the same radius on all four corners (eight values, one
     * x/y pair per corner) and a 2-pixel outline in the given color.
     */
    public Drawable getDrawableOfStroke(int color, int radius) {
        GradientDrawable gd = new GradientDrawable();// 创建drawable
        gd.setCornerRadii(new float[]{radius, radius, radius, radius, radius, radius, radius, radius});
        gd.setStroke(2, color);
        return gd;
    }

    /**
     * Stays null until the first valid rule response. It decides whether a spinner is shown and
     * supplies the attend password for the later requests.
     */
    private ShakeTurnPrizeBean prizebean;
    /**
     * Replaced wholesale by the server's prize list in setDataToView; its order is the order
     * prizes take on the wheel.
     */
    private ArrayList<ShakePrizeBean> prizeList = new ArrayList<ShakePrizeBean>();

    private void getShakeRule() {
        // The spinner is shown only on the first load; a retry after data has already arrived does
        // not cover the content again.
        if (prizebean == null) {
            showProgressView(false, shake_layout);
        }
        // This call adds is_out=1; the draw request in getShakeGetPrize sends the same endpoint
        // without it, plus the password.
        String url = ConfigureUtils.getUrl(api_data, "is_win") + "&is_out=1" + "&activity_id=" + activity_id;

        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {

            @Override
            public void successResponse(String s) {
                if (!ValidateHelper.isHogeValidData(ShakeTurnPrizeActivity.this.mContext, s, false)) {
                    showLoadingFailureContainer(false, shake_layout);
                    return;
                }
                // The winners ticker is requested only after the prize data has parsed, because
                // its URL needs the password from prizebean.
                prizebean = ShakeRadiovisorJsonUtil.getShakeTurnPrizeBean(s);
                setDataToView();
                getWinningList();
            }
        }, new HGLNet.ErrorResponseListener() {

            @Override
            public void errorResponse(String s) {
                showLoadingFailureContainer(false, shake_layout);
            }
        });
    }

    /**
     * Starts the image loads and sets up the rule area. The wheel itself is built later, from the
     * image callbacks.
     */
    private void setDataToView() {
        if (prizebean == null) {
            return;
        }

        prizeList = prizebean.getPrizes();

        saveBitMap();

        // Visibility depends on whether the rule is empty, but the text shown is the brief.
        if (!TextUtils.isEmpty(prizebean.getRule())) {
            Util.setVisibility(shake_rule_layout, View.VISIBLE);
            shake_rule.setText(prizebean.getBrief());
        } else {
            Util.setVisibility(shake_rule_layout, View.GONE);
        }
    }


    /**
     * Beans whose image has finished loading, in the order the loads complete rather than in prize
     * order.
     */
    private ArrayList<ShakePrizeBean> mImgsShakemap = new ArrayList<ShakePrizeBean>();
    /**
     * The wheel's slots in display order; slot i here is icon i on the wheel and the index given
     * to luckyStart.
     */
    private ArrayList<ShakePrizeBean> selectShakemap = new ArrayList<ShakePrizeBean>();

    /**
     * Each prize with a picture gets one async load. Every completion re-checks whether all prizes
     * are ready, so the wheel is built by whichever callback arrives last.
     */
    private void saveBitMap() {
        if (prizeList != null && prizeList.size() > 0) {
            for (int Index = 0; Index < prizeList.size(); Index++) {
                final ShakePrizeBean bean = prizeList.get(Index);
                // A prize with no picture starts no load and is never counted, so the loaded count
                // can never reach the prize count.
                if (bean.getIndexpic() != null) {
                    String image = ImageLoaderUtil.getImageUrlByWidthHeight(ImageLoaderUtil.setImageLoadMap(bean.getIndexpic().getUrl(), ImageLoaderUtil.loading_50, 0, 0, bean.getIndexpic().getWidth(), bean.getIndexpic().getHeight()), 0, 0);
                    HGLImageLoader.loadingImg(mContext, image, new LoadingImageListener() {

                        @Override
                        public <T> void onResourceReady(T t) {

                            // The bitmap is stored on the same bean that sits in prizeList, so
                            // sortListMap can later match it by id.
                            bean.setIndexBm((Bitmap) t);
                            mImgsShakemap.add(bean);
                            LogUtil.d("mImgsBitmap>>>>>>>" + mImgsShakemap.size());

                            addBitmap(prizeList);
                        }

                        @Override
                        public void onLoadFailed() {
                            // A failed load is only logged. The count stays short, so addBitmap
                            // keeps returning early for that load.
                            LogUtil.d("onLoadFailed>>>>>>>" + mImgsShakemap.size());

                        }
                    });
                }
            }
        }
    }

    /**
     * Readiness test: true only when the number of loaded beans equals the number of prizes. With
     * 4 prizes and 3 loaded images it returns false.
     */
    private boolean judege(ArrayList<ShakePrizeBean> prize) {
        boolean isDown = false;
        if (mImgsShakemap.size() == prize.size()) {
            isDown = true;
        } else {
            isDown = false;
        }
        LogUtil.d("isDown>>>>>>>" + isDown);

        return isDown;

    }

    /**
     * Decoded once per wheel build and shared by every blank slot.
     */
    private Bitmap blankBitmap;
    /**
     * Blank beans only, the second half of the wheel list. A losing result lands on a random entry
     * from here.
     */
    private ArrayList<ShakePrizeBean> emtyData;

    /**
     * Restores prize order. For each prize in prizeList order it collects the loaded beans with
     * the same id, so completions B, A, C come back as A, B, C.
     */
    private ArrayList<ShakePrizeBean> sortListMap() {
        ArrayList<ShakePrizeBean> mPrizesBitmap = new ArrayList<ShakePrizeBean>();
        for (int i = 0, len = prizeList.size(); i < len; i++) {
            ShakePrizeBean prize = prizeList.get(i);
            for (int j = 0, len1 = mImgsShakemap.size(); j < len1; j++) {
                ShakePrizeBean prizeBitmap = mImgsShakemap.get(j);

                // Two beans with the same id would each match, and both would be added.
                if (prizeBitmap.getId().equals(prize.getId())) {
                    mPrizesBitmap.add(prizeBitmap);
                }
            }
        }

        return mPrizesBitmap;
    }


    /**
     * The prize argument is used only for the readiness count; the wheel itself is built from
     * mImgsShakemap and prizeList.
     */
    private void addBitmap(ArrayList<ShakePrizeBean> prize) {

        // Every image callback comes here, and all but the last return at this point.
        if (!judege(prize))
            return;

        // The loading spinner is replaced by content as soon as all images are in, even if the
        // list is empty.
        showContentView(false, shake_layout);
        if (mImgsShakemap == null || mImgsShakemap.size() == 0)
            return;

        ArrayList<ShakePrizeBean> mPrizesBitmap = sortListMap();

        blankBitmap = BitmapFactory.decodeResource(this.getResources(), mImgs[0]);//空白奖品

        // Appends one blank per real prize with ids -1, -2, …; negative ids later mark a losing
        // slot. Three prizes give A, B, C, -1, -2, -3.
        if (mPrizesBitmap != null && mPrizesBitmap.size() > 0) {
            int size = mPrizesBitmap.size();
            int count = 0;
            for (int i = 0; i < size; i++) {
                count++;
                ShakePrizeBean blank = new ShakePrizeBean();
                // 空白格使用负数id
                blank.setId(-count + "");
                blank.setIndexBm(blankBitmap);
                mPrizesBitmap.add(blank);
            }
        }

        ArrayList<ShakePrizeBean> realData = new ArrayList<ShakePrizeBean>();
        emtyData = new ArrayList<ShakePrizeBean>();
        // Total is twice the prize count, so kong splits the list exactly: the first half is real
        // prizes, the second half blanks.
        int total = mPrizesBitmap.size();
        int kong = total / 2;
        for (int i = 0; i < total; i++) {
            if (i < kong) {
                realData.add(mPrizesBitmap.get(i));
            } else {
                emtyData.add(mPrizesBitmap.get(i));
            }
        }

        // Interleaves the halves into prize, blank, prize, blank. For A, B, C the slots become A,
        // -1, B, -2, C, -3, so the wheel alternates between winning and empty sectors.
        selectShakemap.clear();
        for (int i = 0; i < kong; i++) {
            if (realData.size() > 0) {
                ShakePrizeBean prize1 = realData.get(i);
                selectShakemap.add(prize1);
            }
            if (i < emtyData.size()) {
                ShakePrizeBean prize2 = emtyData.get(i);
                selectShakemap.add(prize2);
            }
        }
        ArrayList<Bitmap> mPrizesBitmapfinal = new ArrayList<Bitmap>();
        // Takes the bitmaps in slot order, so icon i drawn on the wheel matches
        // selectShakemap.get(i).
        for (int i = 0; i < selectShakemap.size(); i++) {
            ShakePrizeBean bean = selectShakemap.get(i);
            mPrizesBitmapfinal.add(bean.getIndexBm());
        }

        Bitmap[] prizeIcons = mPrizesBitmapfinal.toArray(new Bitmap[mPrizesBitmapfinal.size()]);

        // The bitmaps handed over here are the ones recycleBitMap is called on in onDestroy.
        panView.setIcons(prizeIcons);
    }

    public void setLinsents() {
        shake_start.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Ignores taps while spinning. The wheel starts at once with index 0 as its
                // target, and the real target is set when the draw result returns.
                if (!panView.isStart()) {
                    panView.luckyStart(0);
                    getShakeGetPrize();
                }
            }
        });

        shake_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                goBack();
            }
        });

        // Consumes scroll touches while the wheel spins, so the page cannot be dragged mid-spin;
        // otherwise the ScrollView handles them.
        shake_scroll.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (panView.isStart()) {
                    return true;
                }
                return false;
            }
        });

        // Retrying reloads everything from the rule request, including the image loads and the
        // wheel build.
        mLoadingFailureLayout.setOnClickListener(new OnClickEffectiveListener() {

            @Override
            public void onClickEffective(View v) {
                getShakeRule();
            }
        });


        shake_exercise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Go2Util.goTo(ShakeTurnPrizeActivity.this.mContext, Go2Util.join(sign, "ShakeRadiovisorWinRecord", null), "", "", null);
            }
        });
    }

    /**
     * Gets the draw result. Any invalid response or network error is shown as a loss by landing on
     * a blank slot, so the spinning wheel always gets a target when blanks exist.
     */
    private void getShakeGetPrize() {
        String url = ConfigureUtils.getUrl(api_data, "is_win") + "&co_attend_password=" + (prizebean != null ? Uri.encode(prizebean.getCo_attend_password()) : "") + "&activity_id=" + activity_id;

        mDataRequestUtil.request(url, 3000, new HGLNet.SuccessResponseListener() {

            @Override
            public void successResponse(String s) {
                if (!ValidateHelper.isHogeValidData(ShakeTurnPrizeActivity.this.mContext, s, false)) {
                    // An invalid payload is treated exactly like a network error.
                    showNothing();
                    return;
                }
                ShakePrizeBean pirzeBean = ShakeRadiovisorJsonUtil.getShakePrize(s);
                showShakePrize(pirzeBean);
            }
        }, new HGLNet.ErrorResponseListener() {

            @Override
            public void errorResponse(String s) {
                showNothing();
            }
        });
    }

    /**
     * A prize counts as won only if its id is one of the wheel's slots. For slots 5, -1, 12, -2
     * the joined text is "5 -1 12 -2 ", so id 12 matches and id 1 does not. An unmatched id falls
     * back to a random blank. With no slots at all, nothing is scheduled.
     */
    private void showShakePrize(ShakePrizeBean pirzeBean) {

        if (pirzeBean != null) {
            if (selectShakemap != null && selectShakemap.size() > 0) {
                String id = "";
                int size = selectShakemap.size();
                for (int i = 0; i < size; i++) {
                    // Ids are joined with spaces and matched with contains, with a space on each
                    // side, so only a whole id matches.
                    id += selectShakemap.get(i).getId() + " ";
                }
                if (!Util.isEmpty(pirzeBean.getId()) && (" " + id).contains(" " + pirzeBean.getId() + " ")) {
                    getPanViewStartPos(pirzeBean);
                } else {
                    showNothing();
                }
            }

        } else {
            showNothing();
        }
    }

    /**
     * Needs a built wheel; before addBitmap has run, emtyData is null and no stop is scheduled.
     */
    private void showNothing() {
        if (emtyData != null && emtyData.size() > 0) {
            ShakePrizeBean prize = getRandom(emtyData.size());
            getPanViewStartPos(prize);
        }
    }

    /**
     * Returns a uniformly random blank bean; max must be positive, and showNothing checks this.
     */
    private ShakePrizeBean getRandom(int max) {
        int random = new Random().nextInt(max);
        return emtyData.get(random);
    }

    /**
     * Finds the slot holding the bean's id and retargets the spin to that index. One second later
     * it calls luckyEnd, and the wheel's prize callback then hands the bean to mHandler. Only the
     * first matching slot is used.
     */
    private void getPanViewStartPos(final ShakePrizeBean bean) {
        for (int i = 0, len = selectShakemap.size(); i < len; i++) {
            ShakePrizeBean pruzeInfo = selectShakemap.get(i);
            if (pruzeInfo.getId().equals(bean.getId())) {
                // Calling luckyStart again while the wheel already spins from the start button
                // sets the final slot to i.
                panView.luckyStart(i);
                Util.getHandler(ShakeTurnPrizeActivity.this.mContext).postDelayed(new Runnable() {
                    public void run() {
                        panView.luckyEnd();
                    }
                }, 1000);
                // Each spin installs a fresh listener that clears itself on first call, so one
                // spin produces at most one popup.
                panView.setLuckyPanPrizeListener(new LuckyPanView.ILuckyPanPrizeListener() {
                    @Override
                    public void onCilckPrize() {
                        panView.mListener = null;

                        Message msg = new Message();
                        msg.what = 0;
                        msg.obj = bean;
                        mHandler.sendMessage(msg);
                    }
                });
                Log.i("Stri", ">>>>>>>>>" + i);
                return;
            }
        }
    }

    /**
     * Fills the scrolling winners ticker. A failure leaves space with INVISIBLE; an empty list
     * removes the ticker with GONE.
     */
    private void getWinningList() {
        String url = ConfigureUtils.getUrl(api_data, "win_record_now") + "&co_attend_password=" + (prizebean != null ? Uri.encode(prizebean.getCo_attend_password()) : "");

        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {

            @Override
            public void successResponse(String s) {
                if (!ValidateHelper.isHogeValidData(ShakeTurnPrizeActivity.this.mContext, s, false)) {
                    Util.setVisibility(shake_state, View.INVISIBLE);
                    return;
                }
                ArrayList<ShakeRadiovisorBean> list = ShakeRadiovisorJsonUtil.getWinningList(s);
                if (list != null && list.size() > 0) {
                    setWinningListData2View(list);
                } else {
                    Util.setVisibility(shake_state, View.GONE);
                }
            }
        }, new HGLNet.ErrorResponseListener() {

            @Override
            public void errorResponse(String s) {
                Util.setVisibility(shake_state, View.INVISIBLE);
            }
        });
    }

    private PopupWindow moreOperatePop;
    private View operateView;
    /**
     * Joins all winners into one HTML string, each entry as white text with the winner's name
     * followed by the prize title in gold. Html.fromHtml turns it into styled text for the ticker.
     */
    protected void setWinningListData2View(ArrayList<ShakeRadiovisorBean> list) {
        String result = "";
        int size = list.size();
        for (int i = 0; i < size; i++) {
            String value = "恭喜“" + list.get(i).getUser_name() + "”抽中";
            result += "<font color=\"#ffffff\"> " + value + "</font><font color=\"#fed501\">" + list.get(i).getTitle() + "</font> ";
        }
        shake_state.setText(Html.fromHtml(result));
        Util.setVisibility(shake_state, View.VISIBLE);
    }


    /**
     * Message 0 carries the bean chosen for the finished spin. Handling it here defers the popup
     * out of the wheel's callback.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {

            if (msg.what == 0) {
                ShakePrizeBean bean = (ShakePrizeBean) msg.obj;
                initPopWindows(bean);
            }

        }
    };

    /**
     * Builds and shows the result popup for one bean. A positive numeric id is a win; the negative
     * blank ids (or an empty id) give the loss layout. The confirm button's action depends on the
     * same test.
     */
    private void initPopWindows(final ShakePrizeBean bean) {
        operateView = LayoutInflater.from(mContext).inflate(R.layout.shake_get_prize_layout, null);
        RelativeLayout shake_getprize_layout = (RelativeLayout) operateView.findViewById(R.id.shake_getprize_layout);
        ImageView shake_getprize_del = (ImageView) operateView.findViewById(R.id.shake_getprize_del);
        ImageView shake_getprize_pic = (ImageView) operateView.findViewById(R.id.shake_getprize_pic);
        TextView shake_getprize_title = (TextView) operateView.findViewById(R.id.shake_getprize_title);
        TextView shake_getprize_name = (TextView) operateView.findViewById(R.id.shake_getprize_name);
        TextView shake_getprize_infomation = (TextView) operateView.findViewById(R.id.shake_getprize_infomation);

        final TextView shake_order_commit_but = (TextView) operateView.findViewById(R.id.shake_order_commit_but);

        // The popup covers the full screen and takes focus. Touches on its backdrop close it, as
        // does the close icon.
        moreOperatePop = new PopupWindow(operateView, Variable.WIDTH, Variable.HEIGHT, true);
        moreOperatePop.setContentView(operateView);
        moreOperatePop.setOutsideTouchable(true);
        moreOperatePop.setFocusable(true);

        if (shake_getprize_layout.getLayoutParams() != null) {
            // The visible card is 63% of screen height, for example 1209 px on a 1920 px screen.
            shake_getprize_layout.getLayoutParams().height = (int) (Variable.HEIGHT * 0.63);
        }


        // Blank slots carry ids -1, -2, …, so they always take the else branch below.
        if (!Util.isEmpty(bean.getId()) && ConvertUtils.toInt(bean.getId()) > 0) {
            shake_getprize_title.setText("中奖啦");
            shake_getprize_title.setTextColor(Color.parseColor("#feaf06"));
            shake_order_commit_but.setText("领取");
            // Type "2" prizes are physical and need a mailing address, so their hint and button
            // lead to the order form; other types point the user to the coupon wallet.
            if (bean.getType().equals("2")) {
                shake_getprize_infomation.setText("领取后请填写中奖信息，活动结束后有专人和您联系，给您寄出奖品");
            } else {
                shake_getprize_infomation.setText("请登录客户端,在“我的>卡券包”中查看");
            }


            if (bean.getIndexpic() != null) {
                int winw = bean.getIndexpic().getWidth();
                int winh = bean.getIndexpic().getHeight();
                // The ratio is computed in floating point. An image 100 wide and 200 high gives
                // 2 × 90dp; a width of zero falls back to 90dp.
                int windowh = winw > 0 ? (int) ((float) winh / winw * Util.toDip(90)) : Util.toDip(90);
                ImageLoaderUtil.loadingImg(mContext, shake_getprize_pic, ImageLoaderUtil.setImageLoadMap(
                        bean.getIndexpic().getUrl(), R.drawable.default_logo_50, windowh, Util.toDip(90), winw, winh), null);
            } else {
                ThemeUtil.setImageResource(mContext, shake_getprize_pic, R.drawable.default_logo_50);
            }

            shake_getprize_name.setText(Html.fromHtml("<font color=\"#494840\">获得 </font><font color=\"#fed501\">" + bean.getWin_value() + "</font>"));
        } else {
            shake_getprize_title.setText("没中奖");
            shake_getprize_title.setTextColor(Color.parseColor("#030303"));
            shake_getprize_name.setText(getNotPrizeText());

            shake_order_commit_but.setText("确定");
            shake_getprize_infomation.setText("明天再来试吧!");
            ThemeUtil.setImageResource(mContext, shake_getprize_pic, R.drawable.shakeradiovisor_prize_empty);
        }

        shake_order_commit_but.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same win test as above is repeated here because the listener runs later,
                // against the captured bean.
                if (!Util.isEmpty(bean.getId()) && ConvertUtils.toInt(bean.getId()) > 0) {
                    // Only type "2" wins leave this screen, passing the prize id and win_temp_id
                    // to the edit-order page.
                    if (bean.getType().equals("2")) {
                        moreOperatePop.dismiss();
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("from_shake", true);
                        bundle.putString("id", bean.getId());
                        bundle.putString("win_temp_id", bean.getWin_temp_id());
                        Go2Util.goTo(mContext, Go2Util.join(sign, "ShakeRadiovisorEditOrder", null), "", "", bundle);
                    } else {
                        if (moreOperatePop != null && moreOperatePop.isShowing()) {
                            moreOperatePop.dismiss();
                        }

                    }
                } else {
                    moreOperatePop.dismiss();
                }
            }
        });

        // Anchored to the root layout at the top with zero offset; together with the full-screen
        // size this covers the whole activity.
        moreOperatePop.showAtLocation((View) findViewById(R.id.root_layout), Gravity.TOP, 0, 0);

        shake_getprize_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (moreOperatePop != null && moreOperatePop.isShowing()) {
                    moreOperatePop.dismiss();
                }
            }
        });
        // The backdrop view is the popup's root, so a tap outside the inner card dismisses it.
        operateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (moreOperatePop != null && moreOperatePop.isShowing()) {
                    moreOperatePop.dismiss();
                }
            }
        });

    }

    /**
     * Picks the loss message. It uses the default text or one of the server's feedback lines, each
     * equally likely. Calling it needs prizebean to be non-null.
     */
    private String getNotPrizeText() {
        String result = "很遗憾，没有得奖！";

        ArrayList<String> unaward_feedbacks = prizebean.getUnaward_feedbacks();

        if (prizebean.getUnaward_feedbacks() != null && prizebean.getUnaward_feedbacks().size() > 0) {
            // The range is one wider than the list, so 0 keeps the default. With 3 feedbacks,
            // nextInt(4) gives 0 to 3: 0 keeps the default and 2 picks index 1, so the default
            // shows about a quarter of the time.
            int fandon = getRandomCount(unaward_feedbacks.size() + 1);
            if (fandon >= 1 && fandon - 1 < unaward_feedbacks.size()) {
                result = unaward_feedbacks.get(fandon - 1);
                // An empty feedback entry is replaced by the default sentence instead of showing a
                // blank line.
                if (TextUtils.isEmpty(result)) {
                    result = "很遗憾，没有得奖!";
                }
            }
        }

        return result;
    }

    /**
     * Returns a value from 0 to max − 1; max must be positive, or Random.nextInt throws.
     */
    private int getRandomCount(int max) {
        int random = new Random().nextInt(max);
        return random;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // panView is null if the user left before login finished and no layout was inflated.
        if (panView != null) {
            panView.recycleBitMap();
        }
    }

}
