/*
 * Shows the details of one prize record and a single action button whose label, colour and target
 * depend on the record's state. onCreate reads the record id, win_temp_id and from_shake from the
 * extras, and onResume fetches the record each time the screen returns. from_shake picks the
 * detail endpoint. setData2View parses the response into bean, fills the views, and sets used and
 * the button state. The click listener then reads bean, used, from_shake, id_2 and win_temp_id at
 * tap time to choose between the edit-order screen and the show-order screen.
 */
package com.zenbefen.android.factory;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.ImageData;
import com.zenbefen.android.factory.bean.ShakeRadiovisorBean;
import com.zenbefen.android.factory.shakebase.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.ShakeRadiovisorJsonUtil;
import com.zenbefen.android.factory.util.ShakeRadiovisorUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.ViewBackGroundUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.util.ui.ToastUtil;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.DataConvertUtil;
import com.zenbefen.android.util.HGLNet;

public class ShakeRadiovisorWinningInformationActivity extends BaseSimpleActivity {
    private ScrollView detail_scroll;
    private TextView detail_brief;
    private Button detail_bt;
    private TextView ticket_name;
    private ImageView ticket_iv;
    private TextView ticket_brief;
    private TextView coupon_code;
    private TextView barCodeTv;
    private View barCodeView;

    private String id_2;
    private String brief;
    private String use_status;
    /**
     * True only when the last parsed bean has both a non-empty phone and a non-empty
     * receive_user_name; it drives the button label and which screen a tap opens.
     */
    private boolean used = false;
    /**
     * Comes from the extras, but when from_shake is false it is replaced by the server's value in
     * setData2View before it is forwarded on click.
     */
    private String win_temp_id;
    // 奖品名称
    private String title;
    private ImageData imageData;
    private ShakeRadiovisorBean bean;
    /**
     * Selects the prize_detail endpoint over my_record_detail, and sends every tap to the
     * edit-order screen whatever used says.
     */
    private boolean from_shake;
    private LinearLayout loading_failure_layout;
    /**
     * Set in onCreate to the most recently created instance.
     */
    public static Activity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        setContentView(R.layout.shake_ticket_detail);
        initViews();
        // Extras are read after initViews and before setListener; the listener only reads these
        // fields when tapped.
        id_2 = bundle.getString("id");
        from_shake = bundle.getBoolean("from_shake", false);
        win_temp_id = bundle.getString("win_temp_id");
        actionBar.setTitle("详情");
        initBaseViews();
        setListener();
    }

    private void initViews() {
        detail_scroll = (ScrollView) findViewById(R.id.detail_scroll);
        detail_brief = (TextView) findViewById(R.id.detail_brief);
        detail_bt = (Button) findViewById(R.id.detail_bt);
        loading_failure_layout = (LinearLayout) findViewById(R.id.loading_failure_layout);
        ticket_name = (TextView) findViewById(R.id.ticket_name);
        ticket_iv = (ImageView) findViewById(R.id.ticket_iv);
        ticket_brief = (TextView) findViewById(R.id.ticket_brief);
        coupon_code = (TextView) findViewById(R.id.coupon_code);
        barCodeTv = (TextView) findViewById(R.id.bar_code_tv);
        barCodeView = findViewById(R.id.bar_code_view);
        // Long-pressing the code text vibrates for 80 ms, copies the shown code to the clipboard
        // and shows a toast.
        barCodeTv.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                vibrator.vibrate(80);

                ClipboardManager copy = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                copy.setText(barCodeTv.getText().toString());

                ToastUtil.showToast(mContext, "复制成功");
                // Returns false, so the long press is not reported as consumed.
                return false;
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching here rather than in onCreate reloads the record whenever the screen resumes, so
        // a change made on the order screens shows up on return.
        getDetail();
    }

    private void setListener() {
        detail_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps before a successful parse do nothing, because the route depends on data
                // from the response.
                if (bean == null) {
                    return;
                }
                Bundle b = new Bundle();
                b.putString("id", id_2);
                b.putString("win_temp_id", win_temp_id);

                // from_shake is checked first, so a record opened from shaking goes to the
                // edit-order screen even when used is true. Otherwise used=true opens the
                // show-order screen and used=false opens edit-order.
                if (from_shake) {
                    b.putBoolean("from_shake", from_shake);
                    Go2Util.goTo(mContext, Go2Util.join(sign, "ShakeRadiovisorEditOrder", null), "", "", b);
                } else if (used) {// 已经领取过了
                    Go2Util.goTo(mContext, Go2Util.join(sign, "ShakeRadiovisorShowOrderInfo", null), "", "", b);
                } else {
                    Go2Util.goTo(mContext, Go2Util.join(sign, "ShakeRadiovisorEditOrder", null), "", "", b);
                }
            }
        });
    }

    private void getDetail() {
        String url;
        if (from_shake) {
            // The id is added as one more query parameter with "&" after the configured endpoint
            // URL.
            url = ConfigureUtils.getUrl(api_data, "prize_detail") + "&id=" + id_2;
        } else {
            url = ConfigureUtils.getUrl(api_data, "my_record_detail") + "&id=" + id_2;
        }
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String responseInfo) {

                // On a response that fails validation, only the loading layout is hidden; bean and
                // the views keep their previous content.
                if (!ValidateHelper.isHogeValidData(mContext, responseInfo)) {
                    mRequestLayout.setVisibility(View.GONE);
                    return;
                }
                setData2View(responseInfo);
            }
        }, new HGLNet.ErrorResponseListener() {

            @Override
            public void errorResponse(String errorInfo) {
                // The connection toast appears only when offline. Any error shows the failure
                // layout, and tapping it shows loading again and repeats the same request.
                if (!Util.isConnected()) {
                    CustomToast.showToast(mContext, R.string.error_connection, 100);
                }
                mRequestLayout.setVisibility(View.GONE);
                mLoadingFailureLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mRequestLayout.setVisibility(View.VISIBLE);
                        mLoadingFailureLayout.setVisibility(View.GONE);
                        getDetail();
                    }
                });
                mLoadingFailureLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    protected void setData2View(String data) {
        // bean is replaced on every response. If parsing yields null, only the loading layout is
        // hidden and the details view is not made visible.
        bean = ShakeRadiovisorJsonUtil.getRecordDetail(data);

        if (bean != null) {
            title = bean.getTitle();
            ticket_name.setText(title);

            // A record reached from shaking keeps the win_temp_id it was started with.
            if (!from_shake) {
                win_temp_id = bean.getWin_temp_id();
            }

            if (bean.getIndexpic() != null) {
                imageData = bean.getIndexpic();
                ShakeRadiovisorUtils.loadImage(mContext, imageData, ticket_iv, Util.toDip(70),
                        Util.toDip(70), 0);
            } else {
                ThemeUtil.setImageResource(mContext, ticket_iv, R.drawable.default_logo_50);
            }

            detail_brief.setText(TextUtils.isEmpty(bean.getBrief()) ? "" : bean.getBrief());

            if (!TextUtils.isEmpty(bean.getPhone
                    ()) && !TextUtils
                    .isEmpty(bean
                            .getReceive_user_name())) {
                used = true;
            } else {
                used = false;
            }

            String type = bean.getType();
            String c_code = bean.getC_code();
            String validity_period = bean.getValidity_period();
            String validity_period_str = "";

            // The code row is shown only for type "1" with a non-empty c_code; any other case
            // hides it.
            if (TextUtils.equals(type, "1") && !TextUtils.isEmpty(c_code)) {
                barCodeView.setVisibility(View.VISIBLE);
                barCodeTv.setText(c_code);

            } else {
                barCodeView.setVisibility(View.GONE);
            }

            // validity_period holds seconds. Empty or "0" means no date. Appending "000" converts
            // it to milliseconds, e.g. "1500000000" becomes 1500000000000 before formatting. A
            // non-numeric value is caught and leaves the string empty, which setBrief treats as no
            // date.
            if (!TextUtils.isEmpty(validity_period) && !TextUtils.equals("0", validity_period)) {
                try {
                    long timestamp = Long.parseLong(validity_period + "000");
                    validity_period_str = DataConvertUtil.timestampToString(timestamp, "yyyy年MM月dd日");
                } catch (Exception e) {
                    validity_period_str = "";
                    e.printStackTrace();
                }
            }

            // Status "2" and status "1" both make the button unclickable and grey, with different
            // labels. Any other status leaves it clickable: pink when used is true and amber when
            // it is false. Every branch calls setBrief with the same arguments.
            use_status = bean.getUser_status();
            if (TextUtils.equals("2", use_status)) {
                detail_bt.setClickable(false);
                detail_bt.setText("已过期");
                detail_bt.setBackgroundDrawable(ViewBackGroundUtil.myCustomShape(5, Color.rgb(188, 188, 188), 0, Color.rgb(188, 188, 188)));
                setBrief(type, validity_period_str);

            } else if (TextUtils.equals("1", use_status)) {
                detail_bt.setClickable(false);
                detail_bt.setText("已领取");
                detail_bt.setBackgroundDrawable(ViewBackGroundUtil.myCustomShape(5, Color.rgb(188, 188, 188), 0, Color.rgb(188, 188, 188)));
                setBrief(type, validity_period_str);

            } else {
                if (used) {// 已经填写过物流信息了
                    detail_bt.setClickable(true);
                    detail_bt.setText("查看详情");
                    setBrief(type, validity_period_str);
                    detail_bt.setBackgroundDrawable(ViewBackGroundUtil.myCustomShape(5, Color.rgb(255, 76, 135), 0, Color.rgb(255, 76, 135)));

                } else {
                    detail_bt.setClickable(true);
                    setBrief(type, validity_period_str);
                    detail_bt.setText("立即领取");
                    detail_bt.setBackgroundDrawable(ViewBackGroundUtil.myCustomShape(5, Color.rgb(239, 178, 35), 0, Color.rgb(239, 178, 35)));
                }
            }

            // The redemption code line appears only when coupon_code is non-empty.
            if (!TextUtils.isEmpty(bean.getCoupon_code())) {
                coupon_code.setVisibility(View.VISIBLE);
                coupon_code.setText("奖品兑换码：" + bean.getCoupon_code());

            } else {
                coupon_code.setVisibility(View.GONE);
            }

            // The details become visible and the loading layout is hidden only after every view
            // above has been filled.
            detail_scroll.setVisibility(View.VISIBLE);
            mRequestLayout.setVisibility(View.GONE);

        } else {
            mRequestLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Type "1" prefixes the date with validity text and type "2" with deadline text. Type "3", any
     * other type, or an empty date string hides ticket_brief. INVISIBLE is used here, so the view
     * still keeps its layout space.
     */
    private void setBrief(String type, String validity_period_str) {
        if (TextUtils.equals("1", type)) {
            if (!TextUtils.isEmpty(validity_period_str)) {
                brief = "使用有效期" + validity_period_str;
                ticket_brief.setText(brief);
            } else {
                ticket_brief.setVisibility(View.INVISIBLE);
            }
        } else if (TextUtils.equals("2", type)) {
            if (!TextUtils.isEmpty(validity_period_str)) {
                brief = "领取截止时间" + validity_period_str;
                ticket_brief.setText(brief);
            } else {
                ticket_brief.setVisibility(View.INVISIBLE);
            }
        } else if (TextUtils.equals("3", type)) {
            ticket_brief.setVisibility(View.INVISIBLE);
        } else {
            ticket_brief.setVisibility(View.INVISIBLE);
        }
    }
}
