/*
 * Shows a bottom-anchored window where the user rewards one content item, either by picking a
 * preset gift from a three-column grid or by typing an amount of the site's currency. onCreate
 * reads the extras, binds the views, then loads the currency scheme and the gift list, each shown
 * first from the local cache keyed by its URL and then refreshed from the network. isChooseMode
 * switches between grid and text input and decides which parameters the reward post carries.
 * currentCoin holds the balance: it is checked before posting, refreshed from the server reply or
 * reduced locally, and mirrored into the global Variable balance fields. A balance too small for
 * the amount opens a recharge dialog, and the balance is read again from those globals when the
 * recharge screen returns.
 */
package com.zenbefen.android.factory;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.adapter.NewsDetailRewardAdapter;
import com.zenbefen.android.factory.animation.transfer.ActivityTransferUtil;
import com.zenbefen.android.factory.base.BaseActivity;
import com.zenbefen.android.factory.bean.DBDetailBean;
import com.zenbefen.android.factory.bean.NewsRewardBean;
import com.zenbefen.android.factory.compnewsdetail.R;
import com.zenbefen.android.factory.interfaces.OnItemClickListener;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.DetailJsonUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.ui.ShapeUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.recyclerview.SpaceItemDecoration;
import com.zenbefen.android.factory.widget.CustomDialog;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.ResourceUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class NewsRewardActivity extends BaseActivity {

    /**
     * Request code for the recharge screen; onActivityResult reacts only to this value.
     */
    private static final int GORECHARGE_REQUSTCODE = 111;

    /**
     * Content identity read from the launch extras and sent unchanged with every reward post; sort
     * is only appended to the gift list URL.
     */
    private String content_id, type, sort, content_title, content_site_id, outlink, sub_type;
    /**
     * 是否选择礼物的方式
     */
    private boolean isChooseMode = true;
    /**
     * mMyGolden shows the balance label, mReward submits, and mOther_golden switches from the gift
     * grid to the typed amount.
     */
    private TextView mMyGolden, mReward, mOther_golden;
    private EditText mInputEt;
    private RelativeLayout mInputLayout;
    private RecyclerView mRewardRecycler;
    private NewsDetailRewardAdapter mAdapter;
    /**
     * Gift last reported by the adapter's item click; it stays null until the user taps one.
     */
    private NewsRewardBean currentCheckedBean;
    private int currentCoin;//当前用户所拥有的通币或积分
    private String currencyType;//当前的积分货币方案
    private String coinName;//当前的积分货币名称

    /**
     * mMainLayout is the full-window background that closes on tap and takes bottom padding when
     * the keyboard opens; mRewardLayout is the panel inside it.
     */
    private View mMainLayout, mRewardLayout;
    private ImageView mClose;

    private Context mContext;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        mContext = this;
        setContentView(R.layout.news_reward_layout);
        // Order matters: the currency parse writes to mMyGolden and mInputEt, and the cached gift
        // list is appended to mAdapter, so the views and adapter must exist before either load
        // starts.
        getBundleData();
        bindViews();
        initCurrenyType();
        loadGoodsList();
    }

    private void getBundleData() {
        content_id = bundle.getString("content_id");
        type = bundle.getString("type");
        sort = bundle.getString("sort");
        content_title = bundle.getString("content_title");
        content_site_id = bundle.getString("content_site_id");
        outlink = bundle.getString("outlink");
        sub_type = bundle.getString("sub_type");
        // Starting balance is always taken from MEMBER_GOLD; it is replaced by the balance
        // matching the scheme once parseCurrenyTypeJson runs.
        if (!TextUtils.isEmpty(Variable.MEMBER_GOLD)) {
            currentCoin = ConvertUtils.toInt(Variable.MEMBER_GOLD);
        }
    }


    /**
     * Looks up the views, sets up the gift grid, then applies the window settings and all
     * listeners.
     */
    private void bindViews() {

        mMainLayout = findViewById(R.id.main_layout);
        mRewardLayout = findViewById(R.id.reward_layout);

        mClose = (ImageView) findViewById(R.id.reward_close);

        mMyGolden = (TextView) findViewById(R.id.my_golden);
        mRewardRecycler = (RecyclerView) findViewById(R.id.reward_recycler);
        mOther_golden = (TextView) findViewById(R.id.other_golden);
        mReward = (TextView) findViewById(R.id.reward);
        mInputLayout = (RelativeLayout) findViewById(R.id.input_golden_layout);
        mInputEt = (EditText) findViewById(R.id.input_et);

        mOther_golden.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        GridLayoutManager manager = new GridLayoutManager(mContext, 3);
        mRewardRecycler.setLayoutManager(manager);
        // The adapter only reports the tapped item; the activity keeps it so the submit handler
        // can read it later.
        mAdapter = new NewsDetailRewardAdapter(mContext, new OnItemClickListener() {
            @Override
            public void setOnItemClickListener(Object obj) {
                currentCheckedBean = (NewsRewardBean) obj;
            }
        });
        mRewardRecycler.setAdapter(mAdapter);
        mRewardRecycler.addItemDecoration(new SpaceItemDecoration(9));

        // Rounded submit button in the app's main color, with a 20dp radius.
        mReward.setBackground(ShapeUtil.getDrawable(Util.toDip(20), Variable.MAIN_COLOR));

        initWindow();
        setListener();
    }

    /**
     * Uses the bottom animation style and the width held in Variable.WIDTH for this window.
     */
    protected void initWindow() {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.windowAnimations = R.style.AnimBottom;
        params.width = Variable.WIDTH;
        getWindow().setAttributes(params);
    }

    /**
     * 获取用户积分货币方案
     */
    private void initCurrenyType() {
        String mCurrentTypeUrl = ConfigureUtils.getUrl(ConfigureUtils.api_map, "userInfo/currency_type");
        final String mCurrentTypeJson;
        // A cached body for the same URL is parsed at once so the label and hint appear before the
        // network answers; the final copy lets the callback skip a second parse when the reply is
        // unchanged.
        DBDetailBean bean = Util.find(fdb, DBDetailBean.class, mCurrentTypeUrl);
        if (bean != null) {
            mCurrentTypeJson = bean.getData();
            if (!TextUtils.isEmpty(mCurrentTypeJson)) {
                parseCurrenyTypeJson(mCurrentTypeJson);
            }
        } else {
            mCurrentTypeJson = "";
        }

        mDataRequestUtil.request(mCurrentTypeUrl, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                // The reply is unwrapped using the error_code, error_message and result keys; an
                // empty result ends the callback without touching the cache or the views.
                final String responseJson = ValidateHelper.getSpecialValidData(mContext, response,
                        null, true, "error_code", "error_message", "result");
                if (TextUtils.isEmpty(responseJson)) {
                    return;
                }
                Util.save(fdb, DBDetailBean.class, responseJson, mCurrentTypeUrl);
                if (!TextUtils.equals(mCurrentTypeJson, responseJson)) {
                    parseCurrenyTypeJson(responseJson);
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                // On failure the label falls back to MEMBER_GOLD; currentCoin and the hint are
                // left unchanged.
                mMyGolden.setText(getString(R.string.news_reward_mygolden, Variable.MEMBER_GOLD));
            }
        });
    }

    /**
     * Reads the scheme id and display name, picks the matching global balance, and updates the
     * label and input hint; parse errors are only logged.
     */
    private void parseCurrenyTypeJson(String responseJson) {
        try {
            JSONObject object = new JSONObject(responseJson);
            currencyType = object.optString("currency_type");
            coinName = object.optString("name");

            // Only the scheme "gold" uses MEMBER_GOLD; any other value, including an empty one,
            // uses GOLD_OR_JIFEN.
            if (TextUtils.equals("gold", currencyType)) {
                currentCoin = ConvertUtils.toInt(Variable.MEMBER_GOLD);
            } else {
                currentCoin = ConvertUtils.toInt(Variable.GOLD_OR_JIFEN);
            }
            mMyGolden.setText("我的" + coinName + "：" + currentCoin);
            // With a balance of 50 the hint reads as accepting a whole number from 1 to 50
            // followed by the currency name; zero or less shows the no-money text instead.
            if (currentCoin <= 0) {
                mInputEt.setHint(ResourceUtils.getString(R.string.news_reward_nomoney));
            } else {
                mInputEt.setHint("可输入1-" + currentCoin + "整数" + coinName);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Wires the mode switch, submit, close, outside tap and the keyboard watcher; called once from
     * bindViews.
     */
    private void setListener() {
        mOther_golden.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View view) {
                isChooseMode = false;
                Util.setVisibility(mInputLayout, View.VISIBLE);
                Util.setVisibility(mRewardRecycler, View.GONE);
                Util.setVisibility(mOther_golden, View.GONE);
                // The field is made focusable before the keyboard is requested so it can take the
                // typed amount.
                mInputEt.setFocusable(true);
                Util.showSoftInput(mInputEt);
                ThemeUtil.setImageResource(mClose, R.drawable.news_detail_reward_back);
            }
        });

        mReward.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View view) {
                // Input mode submits the typed text; grid mode submits the checked gift's title,
                // or an empty string when nothing is checked.
                if (!isChooseMode) {
                    judgeReward(mInputEt.getText().toString());
                } else {
                    judgeReward(currentCheckedBean != null ? currentCheckedBean.getGoods_title() : "");
                }
            }
        });

        // In input mode the close icon acts as back: it restores the grid, the close image and
        // choose mode, and hides the keyboard; only in grid mode does it close the screen.
        mClose.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View view) {
                if (isChooseMode) {
                    finish();
                } else {
                    Util.setVisibility(mInputLayout, View.GONE);
                    Util.setVisibility(mRewardRecycler, View.VISIBLE);
                    Util.setVisibility(mOther_golden, View.VISIBLE);
                    ThemeUtil.setImageResource(mClose, R.drawable.news_reward_close);
                    Util.hideSoftInput(mInputEt);
                    isChooseMode = true;
                }
            }
        });

        // A tap on the background outside the panel closes the screen.
        mMainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The empty listener makes the panel clickable, so taps inside it are handled there
        // instead of reaching the background's close handler.
        mRewardLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // Global layout callbacks fire on every layout pass, so the keyboard state is derived from
        // the visible frame each time and acted on only when it changes.
        final View decorView = mActivity.getWindow().getDecorView();
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                Rect rect = new Rect();
                decorView.getWindowVisibleDisplayFrame(rect);
                int screenHeight = rect.bottom - rect.top;
                int height = decorView.getHeight();
                // The keyboard counts as shown when less than 80% of the window is visible, e.g. a
                // visible frame of 1200 against a height of 2000 gives 0.6.
                boolean keybordShow = screenHeight / (double) height < 0.8;
                if (keybordisShow == keybordShow) {
                    return;
                }
                keybordisShow = keybordShow;

                int statusHeight = 0;

                //通过反射获取状态栏高度
                try {
                    // The status bar height is read through reflection from the platform's
                    // internal dimension table; on any exception it stays 0 and the computed
                    // keyboard height then includes the status bar.
                    Class<?> forName = Class.forName("com.android.internal.R$dimen");
                    Object object = forName.newInstance();
                    int localt = Integer.parseInt(forName.getField("status_bar_height").get(object).toString());
                    statusHeight = mActivity.getResources().getDimensionPixelSize(localt);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                //虚拟键盘高度
                int keyboardHeight = height - screenHeight - statusHeight;
                // Continuing the example, with a status bar of 60 the keyboard height is 2000 -
                // 1200 - 60 = 740.
                onSoftKeyBoardVisible(keybordShow, keyboardHeight);
            }
        });
    }

    /**
     * Lifts the panel above the keyboard by its height plus a 23dp gap, and resets the padding to
     * zero once the keyboard is hidden.
     */
    private void onSoftKeyBoardVisible(boolean visible, int anim_height) {
        if (visible) {
            mMainLayout.setPadding(0, 0, 0, anim_height + Util.toDip(23));
        } else {
            mMainLayout.setPadding(0, 0, 0, 0);
        }
    }

    /**
     * Last keyboard state seen by the layout listener; it starts false, so the first call with the
     * keyboard closed does nothing.
     */
    boolean keybordisShow;

    /**
     * Validates an amount and then either asks for a recharge or posts the reward. With a balance
     * of 20, an input of "30" opens the recharge dialog, while "15" posts the original string
     * "15".
     */
    private void judgeReward(String goldenStr) {
        int golden = ConvertUtils.toInt(goldenStr);

        // The range check applies only to typed amounts; grid mode goes straight to the balance
        // comparison.
        if (!isChooseMode && golden <= 0) {
            if (currentCoin <= 0) {
                CustomToast.showToast(mContext, ResourceUtils.getString(R.string.news_reward_nomoney));
            } else {
                CustomToast.showToast(mContext, "请输入1-" + currentCoin + "整数" + coinName, 0);
            }
            return;
        }

        if (golden > currentCoin) {
            showRechargeDialog();
            return;
        }

        goReward(goldenStr);
    }

    /**
     * Offers a recharge button that opens the recharge screen, next to a cancel button.
     */
    private void showRechargeDialog() {
        CustomDialog dialog = new CustomDialog(mContext);
        dialog.setTitle(ResourceUtils.getString(R.string.news_reward_gorerecharge));
        dialog.addButton(ResourceUtils.getString(R.string.gorecharge), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goRecharge();
            }
        });
        dialog.addButton(mContext.getString(com.zenbefen.android.factory.compbase.R.string.cancle), null);
        dialog.show();
    }

    /**
     * Posts the reward to the same endpoint that serves the gift list; the submitted value is also
     * passed to the reply handler so it can deduct the balance locally.
     */
    private void goReward(final String value) {
        String mRewardUrl = ConfigureUtils.getUrl(ConfigureUtils.api_map, "publish/news_goods");
        HashMap<String, Object> paramMap = new HashMap<String, Object>();
        paramMap.put("type", type);
        paramMap.put("content_id", content_id);
        paramMap.put("content_title", content_title);
        paramMap.put("content_site_id", content_site_id);
        paramMap.put("outlink", outlink);
        paramMap.put("sub_type", sub_type);
        //快速选择礼物
        if (isChooseMode && currentCheckedBean != null) {
            // A checked gift in grid mode is identified by its id only.
            paramMap.put("goods_id", currentCheckedBean.getGoods_id());
        } else {
            // Typed amounts, or grid mode with no gift checked, send the raw value with the
            // currency scheme as the slug.
            paramMap.put("goods_value", value);
            paramMap.put("goods_slug", currencyType);
        }

        DataRequestUtil.getInstance(mContext).post(mRewardUrl, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                praseRewardResponse(response, value);
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                CustomToast.showToast(mContext, ResourceUtils.getString(R.string.news_reward_failure));
            }
        }, paramMap);
    }

    /**
     * An error_code of "0" means success; the toast shows the server's message on failure, or a
     * default text when that message is empty.
     */
    private void praseRewardResponse(String response, String valueGolden) {
        try {
            JSONObject object = new JSONObject(response);
            String error_code = object.optString("error_code");
            String error_message = object.optString("error_message");
            String data = object.optString("data");

            if (TextUtils.equals("0", error_code)) {//打赏成功
                CustomToast.showToast(mContext, ResourceUtils.getString(R.string.news_reward_success));
            } else {
                CustomToast.showToast(mContext, TextUtils.isEmpty(error_message) ? ResourceUtils.getString(R.string.news_reward_failure) : error_message);
            }

            // The balance update needs "data" to be a JSON object, not a plain string or number.
            if (!TextUtils.isEmpty(data) && object.optJSONObject("data") != null) {
                JSONObject memberinfoJsonObj = object.optJSONObject("data").optJSONObject("memberinfo");
                if (memberinfoJsonObj != null) {// 使用返回的用户货币余额
                    String sign = memberinfoJsonObj.optString("sign");
                    String rewardValue = memberinfoJsonObj.optString("value");

                    // The reply's sign decides which global balance takes the new value, in the
                    // same way currencyType does in parseCurrenyTypeJson.
                    if (TextUtils.equals("gold", sign)) {
                        Variable.MEMBER_GOLD = rewardValue;
                    } else {
                        Variable.GOLD_OR_JIFEN = rewardValue;
                    }
                    currentCoin = ConvertUtils.toInt(rewardValue);
                    mMyGolden.setText("我的" + coinName + "：" + currentCoin);

                    if (TextUtils.equals("0", error_code)) {//打赏成功
                        finish();
                    }

                    // Returning here skips the local deduction below, whether the reward succeeded
                    // or not.
                    return;
                }
            }

            // Without memberinfo, a failed reward leaves the balance untouched.
            if (!TextUtils.equals("0", error_code)) {
                return;
            }

            //没有返回memberinfo时本地扣减
            if (TextUtils.equals("gold", currencyType)) {
                // Local deduction, e.g. a balance of 100 and a value of "30" stores "70" and sets
                // currentCoin to 70.
                Variable.MEMBER_GOLD = String.valueOf(currentCoin - ConvertUtils.toInt(valueGolden));
                currentCoin = ConvertUtils.toInt(Variable.MEMBER_GOLD);
            } else {
                Variable.GOLD_OR_JIFEN = String.valueOf(currentCoin - ConvertUtils.toInt(valueGolden));
                currentCoin = ConvertUtils.toInt(Variable.GOLD_OR_JIFEN);
            }
            mMyGolden.setText("我的" + coinName + "：" + currentCoin);

            if (TextUtils.equals("0", error_code)) {//打赏成功
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //去充值（去充值中心）
    private void goRecharge() {
        // Opens the recharge screen for a result with GORECHARGE_REQUSTCODE, so its return reaches
        // onActivityResult.
        Go2Util.startDetailActivityForResult(mContext, sign,
                "ModUserCenterRechargeOfPlusDialog",
                null, null, GORECHARGE_REQUSTCODE);
    }

    private void loadGoodsList() {
        // The list URL appends sort as a query parameter, and the full URL is the cache key, so
        // each sort order is cached separately.
        String mRewardGoodsUrl = ConfigureUtils.getUrl(ConfigureUtils.api_map, "publish/news_goods") + "&sort=" + sort;
        final String dbData;
        DBDetailBean bean = Util.find(fdb, DBDetailBean.class, mRewardGoodsUrl);
        if (bean != null) {
            dbData = bean.getData();
            if (!TextUtils.isEmpty(dbData)) {
                ArrayList<NewsRewardBean> mlist = DetailJsonUtil.getGoodsList(dbData);
                if (mlist != null && mlist.size() > 0) {
                    mAdapter.appendData(mlist);
                }
            }
        } else {
            dbData = "";
        }

        DataRequestUtil.getInstance(mContext).request(
                mRewardGoodsUrl,
                new HGLNet.SuccessResponseListener() {
                    @Override
                    public void successResponse(String response) {
                        // An empty unwrapped reply leaves the cached list on screen.
                        final String responseJson = ValidateHelper.getValidDataStyle4(mContext, response,
                                null, true);
                        if (TextUtils.isEmpty(responseJson)) {
                            return;
                        }
                        // The list is replaced only when the reply differs from the cache and
                        // parses to a non-empty list; the cache is overwritten in that same case.
                        if (!TextUtils.equals(dbData, responseJson)) {
                            ArrayList<NewsRewardBean> mlist = DetailJsonUtil.getGoodsList(responseJson);
                            if (mlist != null && mlist.size() > 0) {
                                // Clearing first stops the fresh list from being appended after
                                // the cached items already shown.
                                mAdapter.clearData();
                                Util.save(fdb, DBDetailBean.class, responseJson, mRewardGoodsUrl);
                                mAdapter.appendData(mlist);
                            }
                        }
                    }
                }, null
        );

    }

    /**
     * Every closing path (close icon, outside tap, back, successful reward) goes through here, so
     * ActivityTransferUtil.finishActivity runs each time.
     */
    @Override
    public void finish() {
        super.finish();
        ActivityTransferUtil.finishActivity(this, 102);
    }

    /**
     * Back behaves like the close icon: it first leaves input mode and closes the screen only from
     * grid mode.
     */
    @Override
    public void onBackPressed() {
        if (isChooseMode) {
            finish();
        } else {
            Util.setVisibility(mInputLayout, View.GONE);
            Util.setVisibility(mRewardRecycler, View.VISIBLE);
            Util.setVisibility(mOther_golden, View.VISIBLE);
            ThemeUtil.setImageResource(mClose, R.drawable.news_reward_close);
            Util.hideSoftInput(mInputEt);
            isChooseMode = true;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is not checked; the balance is re-read from the global field that
        // matches currencyType and the label is redrawn.
        if (requestCode == GORECHARGE_REQUSTCODE) {//去充值回来
            //更新用户当前的积分
            if (TextUtils.equals("gold", currencyType)) {
                currentCoin = ConvertUtils.toInt(Variable.MEMBER_GOLD);
            } else {
                currentCoin = ConvertUtils.toInt(Variable.GOLD_OR_JIFEN);
            }
            mMyGolden.setText("我的" + coinName + "：" + currentCoin);
        }
    }
}
