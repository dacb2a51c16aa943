/*
 * Shows a dialog-sized activity where the user picks a recharge package and a payment method, then
 * places an order and hands it to a payment helper. Three server resources (currency type,
 * packages, payment methods) are first read from the fdb cache so the dialog fills at once, then
 * requested again; each fresh answer is written to the cache and reparsed only when it differs
 * from the cached text. The two grid click handlers set planBean and payMethodBean, and the pay
 * button is enabled only once both are set. Paying posts an order, builds a RechargeBean from the
 * reply and, for alipay or weixin, calls a payment method found by reflection; on success the
 * member balance in Variable grows by the package value and the dialog closes.
 */
package com.zenbefen.android.factory;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.adapter.PayMethodItemAdapter;
import com.zenbefen.android.factory.adapter.RechargePlusPackageItemAdapter;
import com.zenbefen.android.factory.base.BaseActivity;
import com.zenbefen.android.factory.bean.DBDetailBean;
import com.zenbefen.android.factory.bean.OrderPayBean;
import com.zenbefen.android.factory.bean.PlusRechargeBean;
import com.zenbefen.android.factory.bean.RechargeBean;
import com.zenbefen.android.factory.constants.CompLoginConstant;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.listeners.OrderPayCallBack;
import com.zenbefen.android.factory.usercenter.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.RechargeJsonUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ModUserCenterRechargeOfPlusDialogActivity extends BaseActivity {
    private RelativeLayout mRl_recharge;
    private ImageView mTv_coin_icon;
    private ImageView mIv_recharge_close;
    private TextView mTv_recharge_account,mTv_account_name,mTv_account_balance,mTv_recharge;
    private GridView mGv_recharge, mGv_paymethod;
    private RechargePlusPackageItemAdapter planAdapter;
    private PayMethodItemAdapter payMethodAdapter;
    /**
     * Replaced as a whole by parsePackageJson; the package grid click handler indexes it by grid
     * position, so it has to match what the adapter shows.
     */
    private ArrayList<PlusRechargeBean> packageList = new ArrayList<>();
    /**
     * Replaced as a whole by parsePayMethodJson; the payment grid click handler indexes it by grid
     * position.
     */
    private ArrayList<OrderPayBean> mPayMothodList = new ArrayList<>();

    /**
     * Current package choice, null until the user taps a package; together with payMethodBean it
     * decides whether the pay button is enabled.
     */
    private PlusRechargeBean planBean;
    /**
     * Current payment method choice, null until the user taps one.
     */
    private OrderPayBean payMethodBean;
    private RechargeBean mRechargeBean;
    /**
     * pay_way holds the chosen method's uniqueid; the order reply handler compares it with
     * "alipay" and "weixin" to pick the payment path.
     */
    private String pay_way, is_bc;

    /**
     * Each Url field is used both as the request address and as the cache key; each matching Json
     * field holds the text read from the cache at startup and is used to skip reparsing when the
     * network answer is identical.
     */
    private String mCurrentTypeUrl;
    private String mCurrentTypeJson;
    private String mPayMethodUrl;
    private String mPayMethodJson;
    private String mPackageUrl;
    private String mPackageJson;

    /**
     * Starts empty, so the balance text shows only the number until the currency type has been
     * parsed.
     */
    private String coinName = "";
    private String coinIcon;
    /**
     * Compared with the name of CURRENCY_TYPE.gold to choose which Variable balance field is shown
     * and credited.
     */
    private String currencyType = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Turning off the enter animation here pairs with the same call in finish, so the dialog
        // neither slides in nor out.
        overridePendingTransition(0, 0);
        setContentView(R.layout.usercenter0_dialog_recharge_plus_layout);

        // Views must be looked up first because the listener and data setup below use the grid and
        // button fields.
        assignViews();
        setWindowSize();
        initListener();
        initData();
    }

    private void assignViews() {
        mTv_recharge_account = findViewById(R.id.tv_recharge_account);
        mTv_account_name = findViewById(R.id.tv_account_name);

        mTv_coin_icon = findViewById(R.id.tv_coin_icon);

        mTv_account_balance = findViewById(R.id.tv_account_balance);
        mGv_recharge = findViewById(R.id.gv_recharge);
        mGv_paymethod = findViewById(R.id.gv_paytypes);
        mRl_recharge=findViewById(R.id.rl_recharge);
        mTv_recharge=findViewById(R.id.tv_recharge);
        mIv_recharge_close=findViewById(R.id.iv_recharge_close);

        // The pay button stays disabled until both a package and a payment method have been
        // chosen.
        mRl_recharge.setEnabled(false);
    }

    private void setWindowSize() {
        WindowManager.LayoutParams layout = getWindow().getAttributes();
        // Only the width is fixed, at 314 dp converted to pixels; the height keeps whatever the
        // layout and theme give.
        layout.width=Util.dip2px(314);
        getWindow().setAttributes(layout);
    }

    private void initData() {
        // Adapters are bound to the still empty lists before any parsing, so later updateDatas and
        // updateData calls always have an adapter to push into.
        planAdapter = new RechargePlusPackageItemAdapter(mContext, packageList,coinName);
        mGv_recharge.setAdapter(planAdapter);
        payMethodAdapter = new PayMethodItemAdapter(mContext, mPayMothodList);
        mGv_paymethod.setAdapter(payMethodAdapter);
        initChargeParams();
    }

    private void initChargeParams() {
        mCurrentTypeUrl = ConfigureUtils.getUrl(ConfigureUtils.api_map, "userInfo/currency_type");
        mPackageUrl = ConfigureUtils.getUrl(ConfigureUtils.api_map, "userInfo/package");
        mPayMethodUrl = ConfigureUtils.getUrl(ConfigureUtils.api_map, "userInfo/chargeStyleAPI");

        // Util.find looks up the cached entry stored under the URL; a miss yields an empty string,
        // which skips the matching parse below.
        DBDetailBean urlBean = Util.find(fdb, DBDetailBean.class, mCurrentTypeUrl);
        mCurrentTypeJson = urlBean != null ? urlBean.getData() : "";
        DBDetailBean packageBean = Util.find(fdb, DBDetailBean.class, mPackageUrl);
        mPackageJson = packageBean != null ? packageBean.getData() : "";
        DBDetailBean payMethodBeans = Util.find(fdb, DBDetailBean.class, mPayMethodUrl);
        mPayMethodJson = payMethodBeans != null ? payMethodBeans.getData() : "";

        if (!Util.isEmpty(mCurrentTypeJson)) {
            parseCurrenyTypeJson(mCurrentTypeJson);
            setUserInfo();
        }
        if (!Util.isEmpty(mPackageJson)) {
            parsePackageJson(mPackageJson);
        }
        if (!Util.isEmpty(mPayMethodJson)) {
            parsePayMethodJson(mPayMethodJson);
            payMethodAdapter.updateData(mPayMothodList);
        }

        // Requests go out whether or not the cache had data; their callbacks decide whether a
        // refresh is needed.
        initCurrenyType();
        getPackageList();
        initPayMethod();
    }

    private void initCurrenyType(){
        mDataRequestUtil.request(mCurrentTypeUrl, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                // getValidateData pulls the payload out of the reply; an empty result means there
                // is nothing usable, so nothing is cached or shown.
                String mData = RechargeJsonUtil.getValidateData(mContext, response);
                if (TextUtils.isEmpty(mData)) {
                    return;
                }
                // The cache is written before the comparison, so it holds the latest payload even
                // when nothing on screen changes.
                Util.save(fdb, DBDetailBean.class, mData, mCurrentTypeUrl);
                // Compared with the text read from the cache at startup; only a differing answer
                // leads to reparsing and refreshing the account line.
                if (!TextUtils.equals(mCurrentTypeJson, mData)) {
                    parseCurrenyTypeJson(response);
                    setUserInfo();
                }
            }

        }, null);
    }

    /**
     * optString returns an empty string for a missing key, so a reply without "currency_type"
     * leaves currencyType empty and setUserInfo then takes the non-gold branch; unparsable JSON is
     * logged and both fields keep their earlier values.
     */
    private void parseCurrenyTypeJson(String json){
        try {
            JSONObject jsonObject = new JSONObject(json);
            currencyType = jsonObject.optString("currency_type");
            coinName = jsonObject.optString("name");
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    private void getPackageList() {
        mDataRequestUtil.request(mPackageUrl, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                String mData = RechargeJsonUtil.getValidateData(mContext, response);
                if (TextUtils.isEmpty(mData)) {
                    return;
                }
                Util.save(fdb, DBDetailBean.class, mData, mPackageUrl);
                if (!TextUtils.equals(mPackageJson, mData)) {
                    parsePackageJson(mData);
                }
            }
        }, null);
    }

    private void parsePackageJson(String json) {
        // The adapter is only given a non-empty list, so an empty reply leaves the grid showing
        // its previous packages.
        packageList = RechargeJsonUtil.getPackageList(json);
        if (packageList != null && packageList.size() > 0) {
            planAdapter.updateDatas(packageList);
        }
    }

    /**
     * Unlike the other two requests this is a POST carrying the access token, and the raw response
     * is cached and compared without a getValidateData step.
     */
    private void initPayMethod() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("access_token", Variable.SETTING_USER_TOKEN);
        mDataRequestUtil.post(mPayMethodUrl, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                if (TextUtils.isEmpty(response)) {
                    return;
                }
                Util.save(fdb, DBDetailBean.class, response, mPayMethodUrl);
                if (!TextUtils.equals(mPayMethodJson, response)) {
                    parsePayMethodJson(response);
                    if (mPayMothodList != null) {
                        payMethodAdapter.updateData(mPayMothodList);
                    }
                }
            }
        }, null, params);

    }

    private void parsePayMethodJson(String json) {
        // JsonUtil.getJsonList maps the JSON text onto a list of OrderPayBean.
        mPayMothodList = JsonUtil.getJsonList(json, OrderPayBean.class);
    }

    /**
     * Balance text is the balance followed by the coin name, for example "120" plus coinName; gold
     * currency reads MEMBER_GOLD and every other type reads GOLD_OR_JIFEN. The coin icon is only
     * loaded when coinIcon is non-empty, at 16 by 17 dp with a placeholder drawable.
     */
    private void setUserInfo() {
        mTv_account_name.setText(Variable.SETTING_USER_NAME);
        if(!Util.isEmpty(coinIcon)){
            ImageLoaderUtil.loadingImgWithOutAnim(mContext,coinIcon,mTv_coin_icon, R.drawable.news_reward_golden,
                    Util.dip2px(16f),Util.dip2px(17f));
        }
        if(TextUtils.equals(CompLoginConstant.CURRENCY_TYPE.gold.name(),currencyType)){
            mTv_account_balance.setText(Variable.MEMBER_GOLD+coinName);
        }else{
            mTv_account_balance.setText(Variable.GOLD_OR_JIFEN+ coinName);
        }
    }

    private void initListener() {
        // One listener instance serves both the close icon and the pay button; it tells them apart
        // by view identity.
        XXObjectLazyClickListener listener = new XXObjectLazyClickListener();
        mIv_recharge_close.setOnClickListener(listener);
        mRl_recharge.setOnClickListener(listener);
        mGv_recharge.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                planBean =packageList.get(position);
                // The button label embeds the package cost, so a cost of 6 gives "立即支付6元".
                mTv_recharge.setText("立即支付"+planBean.getCost()+"元");

                // Each child of the grid is restyled: the tapped one gets the selected background
                // and visible check icon, every other one the unselected background with the icon
                // gone.
                for(int i = 0;i < parent.getCount();i++){
                    View gvChild = mGv_recharge.getChildAt(i);
                    View rlCoin = gvChild.findViewById(R.id.rl_coin);
                    ImageView ivChoose = mGv_recharge.getChildAt(i).findViewById(R.id.iv_choose_icon);
                    if(position == i){
                        rlCoin.setBackgroundResource(R.drawable.user_recharge_selected_bg);
                        ivChoose.setVisibility(View.VISIBLE);
                    }else{
                        rlCoin.setBackgroundResource(R.drawable.user_recharge_unselect_bg);
                        ivChoose.setVisibility(View.GONE);
                    }
                }

                // planBean was just set, so in practice the button turns on once a payment method
                // has also been chosen.
                if(payMethodBean!=null&&planBean!=null) {
                    mRl_recharge.setEnabled(true);
                } else{
                    mRl_recharge.setEnabled(false);
                }

            }
        });
        mGv_paymethod.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Same selection pattern as the package grid, keyed to the rl_type container of
                // each child.
                payMethodBean=mPayMothodList.get(position);

                for(int i = 0;i < parent.getCount();i++){
                    View gvChild = mGv_paymethod.getChildAt(i);
                    View rlType = gvChild.findViewById(R.id.rl_type);
                    ImageView ivChoose = mGv_paymethod.getChildAt(i).findViewById(R.id.iv_choose_icon);
                    if(position == i){
                        rlType.setBackgroundResource(R.drawable.user_recharge_selected_bg);
                        ivChoose.setVisibility(View.VISIBLE);
                    }else{
                        rlType.setBackgroundResource(R.drawable.user_recharge_unselect_bg);
                        ivChoose.setVisibility(View.GONE);
                    }
                }
                if(payMethodBean!=null&&planBean!=null) {
                    mRl_recharge.setEnabled(true);
                } else{
                    mRl_recharge.setEnabled(false);
                }
                // The chosen method's uniqueid and IS_BC flag are copied after highlighting, for
                // use when the order comes back.
                pay_way = payMethodBean.getUniqueid();
                is_bc=payMethodBean.getIS_BC();
            }
        });
    }

    private class XXObjectLazyClickListener extends OnClickEffectiveListener {

        @Override
        public void onClickEffective(View v) {
            if (v == mIv_recharge_close) {
                finish();
            } else if (v == mRl_recharge) {
                // If the selections are missing the button is disabled rather than sending an
                // order.
                if(planBean!=null&&payMethodBean!=null) {
                    onRecharge();
                } else{
                    mRl_recharge.setEnabled(false);
                }
            }
        }
    }

    private void onRecharge() {
        // The order request carries the token, the chosen package id and the payment method's
        // uniqueid as pay_platform.
        String orderUrl = ConfigureUtils.getUrl(ConfigureUtils.api_map, "userInfo/order_update");
        HashMap<String, Object> params = new HashMap<>();
        params.put("access_token", Variable.SETTING_USER_TOKEN);
        params.put("recharge_package_id", planBean.getId());
        params.put("pay_platform", payMethodBean.getUniqueid());
        mDataRequestUtil.post(orderUrl, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                // The payload is read from the "data" key, with "error_code" and "message" passed
                // as the status and message keys; an empty result ends handling with the button
                // state unchanged.
                String mDate = ValidateHelper.getSpecialValidData(mContext, response, null, true, "error_code", "message", "data");
                if (TextUtils.isEmpty(mDate)) {
                    return;
                }

                try {
                    // Each field is only copied when present and non-empty, so a missing "money"
                    // leaves the price at the RechargeBean default.
                    mRechargeBean = new RechargeBean();
                    JSONObject jsonObject = new JSONObject(mDate);

                    if (!Util.isEmpty(jsonObject.optString("name"))) {
                        mRechargeBean.setName(jsonObject.optString("name"));
                    }

                    if (!Util.isEmpty(jsonObject.optString("money"))) {
                        mRechargeBean.setPrice(Double.parseDouble(jsonObject.optString("money")));
                    }
                    if (!Util.isEmpty(jsonObject.optString("order_number"))) {
                        mRechargeBean.setOrderNumber(jsonObject.optString("order_number"));
                    }

                    // Payment only starts for a positive price and a pay_way of alipay (type 1) or
                    // weixin (type 2); any other method or a zero price does nothing further.
                    if (mRechargeBean.getPrice() > 0) {
                        String pay_way_tmp = pay_way;
                        if ("alipay".equals(pay_way_tmp)) {
                            bcAliPayorWinXinInvoke(1);
                        } else if ("weixin".equals(pay_way_tmp)) {
                            bcAliPayorWinXinInvoke(2);
                        }
                    }

                } catch (JSONException e) {
                    // On a JSON failure the button is re-enabled so the user can retry, and a
                    // failure toast is shown.
                    mRl_recharge.setEnabled(true);
                    CustomToast.showToast(mContext, "提交订单失败", 0, 0);
                }

            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                // A network error is handled the same way as a JSON failure.
                mRl_recharge.setEnabled(true);
                CustomToast.showToast(mContext, "提交订单失败", 0, 0);
            }
        }, params);
    }

    /**
     * pay_type 1 calls goAlipay and every other value calls goWeiXinPay; both receive the order
     * number, pay_way and a callback.
     */
    protected void bcAliPayorWinXinInvoke(int pay_type) {
        String mOrderName = "";
        String mOrderNumber = "";
        double mOrderToatlPrice = 0;
        // If reading the order fields throws, the button is re-enabled and the call goes on with
        // the defaults above.
        try {
            mOrderName = mRechargeBean.getName();
            mOrderToatlPrice = mRechargeBean.getPrice();
            mOrderNumber = mRechargeBean.getOrderNumber();
        } catch (Exception e) {
            mRl_recharge.setEnabled(true);
        }
        try {
            //以反射实现
            Class payClass = Class.forName("com.zenbefen.android.factory.util.pay.CommonPayUtil");
            Constructor res = payClass.getConstructor(Activity.class);
            Object obj = res.newInstance(mContext);
            Method method = null;
            if (pay_type == 1) {
                method = payClass.getMethod("goAlipay", new Class[]{String.class, String.class, OrderPayCallBack.class});
            } else {
                method = payClass.getMethod("goWeiXinPay", new Class[]{String.class, String.class, OrderPayCallBack.class});
            }
            method.invoke(obj, mOrderNumber, pay_way, new OrderPayCallBack() {

                @Override
                public void paySuccessListener() {
                    // The package value is added to the matching balance, for example a
                    // MEMBER_GOLD of "100" plus a value of "50" gives "150", which is then shown
                    // with the coin name.
                    if(currencyType.equals(CompLoginConstant.CURRENCY_TYPE.gold.name())){
                        Variable.MEMBER_GOLD =String.valueOf((ConvertUtils.toInt(Variable.MEMBER_GOLD) + ConvertUtils.toInt(planBean.getValue())));
                        mTv_account_balance.setText(Variable.MEMBER_GOLD + coinName);
                    }else{
                        Variable.GOLD_OR_JIFEN = String.valueOf((ConvertUtils.toInt(Variable.GOLD_OR_JIFEN) + ConvertUtils.toInt(planBean.getValue())));
                        mTv_account_balance.setText(Variable.GOLD_OR_JIFEN + coinName);
                    }
                    CustomToast.showToast(mContext, "充值成功");
                    mRl_recharge.setEnabled(true);
                    // After a successful payment the dialog clears its selectors and closes.
                    resetStatue();
                }

                // Failure and cancel only re-enable the button, leaving both selections in place
                // for another attempt.
                @Override
                public void payFailListener() {
                    mRl_recharge.setEnabled(true);
                }

                @Override
                public void payCancleListener() {
                    mRl_recharge.setEnabled(true);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            mRl_recharge.setEnabled(true);
        }
    }

    private void resetStatue() {
        // A transparent ColorDrawable removes the grids' pressed highlight before the dialog
        // finishes.
        mGv_recharge.setSelector(new ColorDrawable(0));
        mGv_paymethod.setSelector(new ColorDrawable(0));
        finish();
    }

    @Override
    public void finish() {
        // The close animation is suppressed on every exit path, including the close icon and a
        // completed payment.
        super.finish();
        overridePendingTransition(0, 0);
    }
}
