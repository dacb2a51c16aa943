/*
 * Shows an order's name and price, lists the ways to pay, and starts the chosen payment through a
 * payment helper loaded by reflection. onCreate reads the order extras, binds the views and fills
 * the header. It then builds the payment rows from a list passed in the extras, or from a list
 * fetched from ORDER_PAY_URL when none is passed. Tapping a row stores its uniqueid in pay_way and
 * its IS_BC flag in is_bc, and the pay button reads pay_way to choose the helper method. A
 * reported success returns the order number to the caller with result code 1, closes the screen
 * and posts an event keyed by sign.
 */
package com.zenbefen.android.factory;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.OrderPayBean;
import com.zenbefen.android.factory.compwidget.R;
import com.zenbefen.android.factory.constants.Constants;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.listeners.OrderPayCallBack;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.util.HGLNet;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class GoPayActivity extends BaseSimpleActivity {

    private String info;
    private String orderPrice;
    private String orderNumber;

    private String title;
    /**
     * Starts empty, so the pay button starts nothing until setPayLL preselects the first row or
     * the user taps one.
     */
    private String pay_way = "";
    private String is_bc;
    private String pay_url;

    private ArrayList<OrderPayBean> payList;
    private TextView gopayTitle;
    private TextView gopayPrice;
    private LinearLayout gopayPaytypeLayout;
    private TextView gopayPaybut;
    private Map<String, String> mapOptional;
    /**
     * Holds the checkmark image of every row built by setPayLL, so a tap can reset all of them
     * before checking its own.
     */
    private ArrayList<ImageView> paytypemap = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView because it only reads bundle and sets the action bar title;
        // assignViews must run before initView and getPayList, since both write into the bound
        // views.
        getParams_2();
        setContentView(R.layout.gopay_pay_layout);
        assignViews();
        initView();
        getPayList();
    }

    private void getParams_2() {
        title = bundle.getString("ORDER_PAY_TITLE");
        actionBar.setTitle(title);
        info = bundle.getString("ORDER_INFO");
        orderPrice = bundle.getString("ORDER_PRICE");
        orderNumber = bundle.getString("ORDER_NUMBER");
        pay_url = bundle.getString("ORDER_PAY_URL");

        // When this extra is present and non-empty, the network request for payment ways is
        // skipped.
        payList = (ArrayList<OrderPayBean>) bundle.getSerializable("ORDER_PAY_TYPE_LIST");
        // The optional parameter map is built only when the Constants.Type extra is non-empty;
        // every missing key becomes an empty string, and the token comes from the global user
        // setting.
        if (!Util.isEmpty(bundle.getString(Constants.Type, ""))) {
            mapOptional = new HashMap<>();
            mapOptional.put("access_token", Variable.SETTING_USER_TOKEN);
            mapOptional.put("bundle_id", bundle.getString("bundle_id", ""));
            mapOptional.put("module_id", bundle.getString("module_id", ""));
            mapOptional.put("id", bundle.getString("id", ""));
            mapOptional.put("mark", bundle.getString("mark", ""));
            mapOptional.put(Constants.Type, bundle.getString(Constants.Type, ""));
            mapOptional.put("validity_period", bundle.getString("validity_period", ""));
        }
    }

    private void getPayList() {
        // A list from the extras takes precedence; only a null or empty list leads to a fetch from
        // pay_url.
        if (payList != null && payList.size() != 0) {
            setPayLL();
        } else {
            if (TextUtils.isEmpty(pay_url)) {
                showToast("缺少支付方式接口");
                finish();
            }
            getPayWay();
        }
    }

    private void assignViews() {
        gopayTitle = (TextView) findViewById(R.id.gopay_title);
        gopayPrice = (TextView) findViewById(R.id.gopay_price);
        gopayPaytypeLayout = (LinearLayout) findViewById(R.id.gopay_paytype_layout);
        gopayPaybut = (TextView) findViewById(R.id.gopay_paybut);
    }

    private void initView() {
        setDateToView();
        setListener();
    }

    private void setDateToView() {
        gopayTitle.setText("订单名称： " + info);
        String orderPriceText = "订单价格： ¥" + orderPrice;
        SpannableString orderPriceStr = new SpannableString(orderPriceText);
        // The span starts at index 6, the yen sign, so the sign and the price are coloured while
        // the label stays plain; for a price "9.90" the text has 11 characters and the span covers
        // indexes 6 to 11, which is "¥9.90".
        orderPriceStr.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.gopay_orange)), 6, orderPriceText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        gopayPrice.setText(orderPriceStr);
    }

    private void setListener() {
        gopayPaybut.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View view) {
                // Dispatches on the uniqueid of the selected row: "alipay" maps to payType 1 and
                // "weixin" to 2; any other value, including the initial empty string, starts
                // nothing.
                if ("unionpay".equals(pay_way)) {
                    //什么也不做
                } else if ("alipay".equals(pay_way)) {
                    bcAliPayorWinXinInvoke(1);
                } else if ("weixin".equals(pay_way)) {
                    bcAliPayorWinXinInvoke(2);
                }
            }
        });
    }

    private void getPayWay() {
        mDataRequestUtil.request(pay_url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                // A response rejected by the validator only shows a toast and keeps the current
                // list.
                if (!ValidateHelper.isHogeValidData(mActivity, response)) {
                    showToast("获取支付平台失败");
                    return;
                }
                try {
                    // A parse failure is swallowed and leaves payList unchanged, so the empty-list
                    // check below then shows the same failure toast.
                    payList = JSON.parseObject(response, new TypeReference<ArrayList<OrderPayBean>>() {
                    });
                } catch (Exception e) {
                }
                if (payList != null && payList.size() != 0) {
                    setPayLL();
                } else {
                    showToast("获取支付平台失败");
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String response) {
            }
        });
    }

    protected void setPayLL() {
        // Clearing both the layout and paytypemap lets the rows be rebuilt without stale
        // checkmarks remaining in the reset loop.
        gopayPaytypeLayout.removeAllViews();
        paytypemap.clear();
        int count = payList.size();
        for (int i = 0; i < count; i++) {
            final OrderPayBean bean = payList.get(i);
            View gopayPayLayout = LayoutInflater.from(mContext).inflate(R.layout.gopay_pay_layout_item, null);
            ImageView gopayPaytypeImage = (ImageView) gopayPayLayout.findViewById(R.id.gopay_paytype_image);
            TextView gopayPaytypeName = (TextView) gopayPayLayout.findViewById(R.id.gopay_paytype_name);
            TextView gopayPaytypeBrief = (TextView) gopayPayLayout.findViewById(R.id.gopay_paytype_brief);
            final ImageView gopay_paytype_checkmark = (ImageView) gopayPayLayout.findViewById(R.id.gopay_paytype_checkmark);
            // Only the three known uniqueid values get an icon; any other id keeps whatever the
            // item layout supplies.
            if ("unionpay".equals(bean.getUniqueid())) {
                ThemeUtil.setImageResource(gopayPaytypeImage, R.drawable.gopay_paytype_unionpay_icon);
            } else if ("alipay".equals(bean.getUniqueid())) {
                ThemeUtil.setImageResource(gopayPaytypeImage, R.drawable.gopay_paytype_alipay_icon);
            } else if ("weixin".equals(bean.getUniqueid())) {
                ThemeUtil.setImageResource(gopayPaytypeImage, R.drawable.gopay_paytype_wxpay_icon);
            }
            gopayPaytypeName.setText(bean.getTitle());
            gopayPaytypeBrief.setText(bean.getBrief());
            // The bean is stored as the row's tag so the click handler reads that row's own
            // uniqueid and IS_BC from the clicked view.
            gopayPayLayout.setTag(bean);
            gopayPayLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pay_way = ((OrderPayBean) v.getTag()).getUniqueid();
                    is_bc = ((OrderPayBean) v.getTag()).getIS_BC();
                    // Every checkmark is set to unchecked first, and then only the tapped row's
                    // checkmark is checked, so exactly one row shows as selected.
                    for (ImageView iv : paytypemap) {
                        ThemeUtil.setImageResource(iv, R.drawable.gopay_pay_uncheck);
                    }
                    ThemeUtil.setImageResource(gopay_paytype_checkmark, R.drawable.gopay_pay_check);
                }
            });
            paytypemap.add(gopay_paytype_checkmark);
            // Each row spans Variable.WIDTH and is 40 dip tall.
            gopayPaytypeLayout.addView(gopayPayLayout, new LinearLayout.LayoutParams(Variable.WIDTH, Util.toDip(40.0F)));
            // The first row is selected by default, so pay_way and is_bc are set even if the user
            // never taps a row.
            if (i == 0) {
                pay_way = bean.getUniqueid();
                is_bc = bean.getIS_BC();
                ThemeUtil.setImageResource(gopay_paytype_checkmark, R.drawable.gopay_pay_check);
            }
        }
    }

    /**
     * 支付宝，微信支付
     *
     * @param payType 支付宝 1 微信 2
     */
    protected void bcAliPayorWinXinInvoke(int payType) {
        try {
            // The helper class and its methods are looked up by name at run time. If the class,
            // its Activity constructor or the method cannot be found, or if the call throws, the
            // exception is only printed and the screen stays open.
            Class<?> clz = Class.forName("com.zenbefen.android.factory.util.pay.CommonPayUtil");
            Object object = clz.getConstructor(Activity.class).newInstance(this);
            Method method = null;
            // payType 1 selects goAlipay and any other value selects goWeiXinPay; both receive the
            // order number, the selected uniqueid and the callback.
            if (payType == 1)
                method = clz.getMethod("goAlipay", String.class, String.class, OrderPayCallBack.class);
            else
                method = clz.getMethod("goWeiXinPay", String.class, String.class, OrderPayCallBack.class);
            method.invoke(object, orderNumber, pay_way, new OrderPayCallBack() {
                @Override
                public void paySuccessListener() {
                    // Only a success reports back to the caller, with result code 1.
                    paySuccess(1);
                }

                @Override
                public void payFailListener() {

                }

                @Override
                public void payCancleListener() {

                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 支付成功
     */
    protected void paySuccess(int resultCode) {
        Intent intent = new Intent();
        // The result intent carries ORDER_NUMBER so the caller can tell which order was paid.
        intent.setPackage(Variable.PACKAGE_NAME);
        intent.putExtra("ORDER_NUMBER", orderNumber);
        setResult(resultCode, intent);
        finish();
        // The event is posted after finish(), keyed by sign and carrying the value "1".
        EventUtil.getInstance().post(sign, "1", null);
    }
}
