/*
 * Shows a submitted prize record read-only: recipient name, phone, address and a QR code built
 * from the record's code URL. onCreate sets up views and an extra action-bar icon and reads
 * orderId from the bundle "id". onResume fetches my_record_detail each time and setData2View fills
 * the screen. On a request error, a tap-to-retry layout runs the fetch again. The extra icon
 * registers this page in ShakeRadiovisorUtils.activity_map and opens the edit form with the same
 * id. The back icon finishes a registered edit form before leaving.
 */
package com.zenbefen.android.factory;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.ShakeRadiovisorBean;
import com.zenbefen.android.factory.shakebase.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.EncodingHandler;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.ShakeRadiovisorJsonUtil;
import com.zenbefen.android.factory.util.ShakeRadiovisorUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;

//提交信息详情页
public class ShakeRadiovisorShowOrderInfoActivity extends BaseSimpleActivity {
    private ScrollView detail_scroll;
    private TextView name_tv,tel_tv,provinces_tv,code_tv,city_tv,address_tv;
    private LinearLayout loading_failure_layout;
    private ImageView image_iv;//二维码
    /**
     * Kept in a field so onDestroy can recycle it.
     */
    private Bitmap qrcodeBitmap;
    private String orderId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shake_edit_order_result);
        initViews();
        initMyActionBar();
        initBaseViews();
		// Read after the base views are built and before onResume calls getData.
		orderId=bundle.getString("id");
    }

    private void initViews() {
        detail_scroll= (ScrollView) findViewById(R.id.detail_scroll);
        name_tv= (TextView) findViewById(R.id.name_tv);
        tel_tv= (TextView) findViewById(R.id.tel_tv);
        provinces_tv= (TextView) findViewById(R.id.provinces_tv);
        code_tv= (TextView) findViewById(R.id.code_tv);
        city_tv= (TextView) findViewById(R.id.city_tv);
        address_tv= (TextView) findViewById(R.id.address_tv);
        image_iv= (ImageView) findViewById(R.id.image_iv);
        loading_failure_layout= (LinearLayout) findViewById(R.id.loading_failure_layout);
    }



    @Override
    protected void onResume() {
        super.onResume();
        getData();
    }

    /**获取详情*/
    private void getData(){
        // The id is appended without encoding.
        String myRecordDetailUrl=ConfigureUtils.getUrl(api_data, "my_record_detail")+ "&id=" + orderId;
        mDataRequestUtil.request(myRecordDetailUrl, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String result) {
                if (!ValidateHelper.isHogeValidData(mContext, result)){
                    // Invalid data hides only the loading layout. Neither the details nor the
                    // failure layout are shown.
                    mRequestLayout.setVisibility(View.GONE);
                    return;
                }
                setData2View(result);
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String arg0) {
                // The toast appears only when offline, but the failure layout is shown for every
                // error.
                if (!Util.isConnected()){
                    CustomToast.showToast(mContext, R.string.error_connection, 100);
                }
                mRequestLayout.setVisibility(View.GONE);
                // Tapping the failure layout shows the loading layout again, hides itself and
                // reruns getData.
                mLoadingFailureLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        mRequestLayout.setVisibility(View.VISIBLE);
                        mLoadingFailureLayout.setVisibility(View.GONE);
                        getData();
                    }
                });
                mLoadingFailureLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    protected void setData2View(String result) {
        ShakeRadiovisorBean shakeRadiovisorBean=ShakeRadiovisorJsonUtil.getRecordDetail(result);

        if(shakeRadiovisorBean!=null){
            // Missing values are shown as an empty string.
            name_tv.setText(TextUtils.isEmpty(shakeRadiovisorBean.getReceive_user_name()) ? "" : shakeRadiovisorBean.getReceive_user_name());
            tel_tv.setText(TextUtils.isEmpty(shakeRadiovisorBean.getPhone()) ? "" : shakeRadiovisorBean.getPhone());
            address_tv.setText(TextUtils.isEmpty(shakeRadiovisorBean.getAddress()) ? "" : shakeRadiovisorBean.getAddress());
            // Both sides are a third of Variable.WIDTH, and the bitmap is generated at the same
            // size. For example, a WIDTH of 1080 gives 360.
            image_iv.getLayoutParams().width = Variable.WIDTH / 3;
            image_iv.getLayoutParams().height = Variable.WIDTH / 3;

            String qucodeurl=shakeRadiovisorBean.getQucodeurl();
            if (!(TextUtils.isEmpty(qucodeurl))) {
                try {
                    // Any exception while generating the code hides the image instead of failing
                    // the page.
                    qrcodeBitmap = EncodingHandler.createQRCode(qucodeurl, Variable.WIDTH / 3);
                    image_iv.setImageBitmap(qrcodeBitmap);
                    image_iv.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                    image_iv.setVisibility(View.GONE);
                }
            } else {
                image_iv.setVisibility(View.GONE);
            }

            // The scroll view becomes visible only after a record has been parsed. A null record
            // just hides the loading layout.
            detail_scroll.setVisibility(View.VISIBLE);
            mRequestLayout.setVisibility(View.GONE);
        }else{
            mRequestLayout.setVisibility(View.GONE);
        }
    }

    private void initMyActionBar() {
        // Builds the edit icon, vertically centred with 5dp top and bottom margins and 15dp on the
        // right.
        ImageView iv = new ImageView(mContext);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_VERTICAL;
        params.setMargins(0, Util.dip2px(5.0f), Util.dip2px(15.0f), Util.dip2px(5.0f));
        iv.setLayoutParams(params);
        ThemeUtil.setImageResource(mContext, iv, R.drawable.shakeradiovisor_edit);
        // Menu id 3 is handled by case 3 in onMenuClick.
        actionBar.addMenu(3, iv, false);
    }

    @Override
    public void onMenuClick(int viewId, View view) {
        switch (viewId) {
            case HogeActionBar.ACTIONBAR_ICON:
                // Finishes an edit form that registered itself in the map, so leaving here does
                // not land back on it.
                if(ShakeRadiovisorUtils.activity_map.get("EditOrderActivity")!=null){
                    ShakeRadiovisorUtils.activity_map.get("EditOrderActivity").finish();
                }
                goBack();
                break;
            case 3:
                // Registering here lets the edit form finish this page in its onResume. A
                // successful edit then opens a fresh info page rather than returning to this one.
                ShakeRadiovisorUtils.activity_map.put("ShowOrderInfoActivity",this);
                Bundle myBundle = new Bundle();
                myBundle.putString("id", orderId);
                Go2Util.goTo(mContext, Go2Util.join(sign, "ShakeRadiovisorEditOrder", null), "", "", myBundle);
                break;
            default:
                super.onMenuClick(viewId, view);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (qrcodeBitmap != null) {
            // Frees the QR bitmap's pixels when the page is destroyed and clears the reference.
            qrcodeBitmap.recycle();
            qrcodeBitmap = null;
        }
    }
}
