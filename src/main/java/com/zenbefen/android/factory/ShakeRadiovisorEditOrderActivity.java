/*
 * Shows one prize record and a form for the recipient's name, phone and address, then sends that
 * form to the server. onCreate registers the activity in ShakeRadiovisorUtils.activity_map under
 * "EditOrderActivity" and reads id, win_temp_id and from_shake from the bundle. onResume first
 * finishes any registered info page, then fetches the detail. setData2view fills the views and
 * sets update, which decides which endpoint submmit calls. On a "0" result, submmit either opens
 * the info page or closes the winning-information page and goes back, depending on from_shake.
 */
package com.zenbefen.android.factory;

import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbefen.android.factory.actionbar.HogeActionBar;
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
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.DataConvertUtil;
import com.zenbefen.android.util.HGLNet;

import org.json.JSONException;
import org.json.JSONObject;

public class ShakeRadiovisorEditOrderActivity extends BaseSimpleActivity {
    private EditText   input_name;//收件人
    private EditText   input_tel;//手机号码
    private EditText   input_detail;//详细地址
    private TextView  input_city,input_type;
    private EditText  input_postcode;//邮政编码
    private Button     input_btn;//提交/修改按钮
    private ImageView ticket_iv;
    private TextView ticket_brief,ticket_name;
    private View mContentView;
    /**
     * url is rebuilt on every submit. orderId comes from the bundle's "id" and is used both in the
     * detail query and in the bundle passed to the info page.
     */
    private String url,orderId;
    /**
     * Picks prize_detail over my_record_detail for the fetch. After a successful submit it also
     * decides between going back and opening the info page.
     */
    private boolean from_shake;
    /**
     * Starts as the bundle value. When from_shake is false, setData2view replaces it with the
     * record's own value, so a submit made before the detail arrives still uses the bundle value.
     */
    private String win_temp_id;
    /**
     * Stays false until setData2view finds both a name and a phone on the record. true selects
     * my_record_update, false selects reg_prize.
     */
    private boolean update=false;
    /**
     * The same string is also the fallback passed to getMultiValue. submmit compares against it to
     * choose which winning-information activity to finish.
     */
    private String shakeRadiovisorWinInfoDetail="ShakeRadiovisorWinningInformation";//中奖信息详情页的样式

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflates only while no content view exists yet, so an existing view is reused.
        if (mContentView == null) {
            mContentView = mLayoutInflater.inflate(R.layout.shake_edit_order, null);
        }
        // Under this key, the info page can finish this activity when its back icon is pressed.
        // The entry is removed again in onMenuClick and onDestroy.
        ShakeRadiovisorUtils.activity_map.put("EditOrderActivity",this);
        mContentView.setBackgroundColor(Color.WHITE);
        shakeRadiovisorWinInfoDetail = ConfigureUtils.getMultiValue(module_data,"attrs/ShakeRadiovisorWinInfoDetail","ShakeRadiovisorWinningInformation");
		setContentView(mContentView);
        initViews(mContentView);
        // These fields are set before onResume runs getDetail, which depends on orderId and
        // from_shake.
        orderId=bundle.getString("id");
        win_temp_id=bundle.getString("win_temp_id");
        from_shake=bundle.getBoolean("from_shake",false);
        setListener();
    }

    private void initViews(View view) {
        ticket_name= (TextView) view.findViewById(R.id.ticket_name);
        ticket_iv= (ImageView) view.findViewById(R.id.ticket_iv);
        ticket_brief= (TextView) view.findViewById(R.id.ticket_brief);
        input_name= (EditText) view.findViewById(R.id.input_name);
        input_tel= (EditText) view.findViewById(R.id.input_tel);
        input_type= (TextView) view.findViewById(R.id.input_type);
        input_postcode= (EditText) view.findViewById(R.id.input_postcode);
        input_city= (TextView) view.findViewById(R.id.input_city);
        input_detail= (EditText) view.findViewById(R.id.input_detail);
        input_btn= (Button) view.findViewById(R.id.input_btn);
    }

    /***获取详情*/
    private void getDetail(){
        // With from_shake true and orderId "12", this gives the prize_detail URL followed by
        // "&id=12". The id is appended without encoding.
        String detailUrl=from_shake==true?ConfigureUtils.getUrl(api_data, "prize_detail")+"&id="+orderId:ConfigureUtils.getUrl(api_data, "my_record_detail")+"&id="+orderId;

        mDataRequestUtil.request(detailUrl, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String result) {
                // On invalid data the views are left as they are, so the button keeps its layout
                // text and update stays as before.
                if (!ValidateHelper.isHogeValidData(mContext, result)){
                    return;
                }
                setData2view(result);
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String arg0) {
                // A toast appears only when the device is offline; other request errors show
                // nothing.
                if (!Util.isConnected()){
                    CustomToast.showToast(mContext, R.string.error_connection, 100);
                }
            }
        });
    }
    @Override
    public void onMenuClick(int viewId, View view) {
        switch (viewId) {
            case HogeActionBar.ACTIONBAR_ICON:
                // The map entry is dropped before leaving, so no other page finishes this activity
                // afterwards.
                ShakeRadiovisorUtils.activity_map.remove("EditOrderActivity");
                goBack();
                break;
            default:
                super.onMenuClick(viewId, view);
                break;
        }
    }

    private void setListener() {
        input_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            submmit();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ShakeRadiovisorUtils.activity_map.remove("EditOrderActivity");
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The info page registers itself before opening this form, so returning here finishes it.
        // After a successful submit, a fresh info page is opened instead.
        if(ShakeRadiovisorUtils.activity_map.get("ShowOrderInfoActivity")!=null){
            ShakeRadiovisorUtils.activity_map.get("ShowOrderInfoActivity").finish();
        }
        // The detail is fetched on every resume. When the record already has a name and phone, the
        // fields are refilled from the server, replacing any unsaved input.
        getDetail();
    }

    /**提交*/
    protected void submmit() {
        String name=input_name.getText().toString();
        // Checks run in the order name, phone, address. The first empty or invalid field shows a
        // toast and stops the submit.
        if(TextUtils.isEmpty(name)){
            showToast("姓名不能为空", 100);
            return;
        }
        String tel=input_tel.getText().toString();
        if(TextUtils.isEmpty(tel)){
            showToast("手机号不能为空", 100);
            return;
        }else if(tel.length()!=11) {
            showToast("请填入正确手机号", 100);
            return;
        }
        String address=input_detail.getText().toString();
        if(TextUtils.isEmpty(address)){
            showToast("地址不能为空", 100);
            return;
        }
        //未提交过用reg_prize，已提交过用my_record_update；这两个接口需要的参数一样
        if (update) {
            url = ConfigureUtils.getUrl(api_data, "my_record_update");//确认修改
        } else {
            url = ConfigureUtils.getUrl(api_data, "reg_prize");//信息提交
        }
        // The entered values are URL-encoded before they are appended to the query.
        // receive_type is always 0.
        url = url + "&win_temp_id=" + win_temp_id + "&receive_type=0&receive_user_name=" + Uri.encode(name) + "&phone=" + Uri.encode(tel) + "&address=" + Uri.encode(address);

        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String result) {
                // Invalid data makes the helper report with the given failure text, and nothing
                // else happens.
                if (!ValidateHelper.isHogeValidData(mContext, result,"提交失败")){
                    return;
                }
                // Only a body containing the text "code" is parsed. Any other body, a code other
                // than "0", or a JSONException falls through to the failure toast at the end.
                if(result.contains("code")){
                    try {
                        JSONObject jsonObject=new JSONObject(result);
                        String code= JsonUtil.parseJsonBykey(jsonObject, "code");
                        String msg=JsonUtil.parseJsonBykey(jsonObject, "msg");
                        if(TextUtils.equals("0", code)){
                            // An empty msg falls back to the default success text.
                            showToast(TextUtils.isEmpty(msg)?"提交成功":msg, 102);
                            // When opened from the record list, the info page is opened with the
                            // same orderId and this activity stays open. Otherwise the
                            // winning-information page is closed and this one goes back.
                            if(from_shake==false){
                                Bundle myBundle = new Bundle();
                                myBundle.putString("id", orderId);
                                Go2Util.goTo(mContext, Go2Util.join(sign, "ShakeRadiovisorShowOrderInfo", null), "", "", myBundle);
                            }else {
                                // The configured style decides which of the two
                                // winning-information activities' static reference is finished.
                                if (TextUtils.equals("ShakeRadiovisorWinningInformation", shakeRadiovisorWinInfoDetail)) {
                                    /**1-ShakeRadiovisorWinningInformationActivity，2-ShakeRadiovisorWinningInformation2Activity*/
                                    if (ShakeRadiovisorWinningInformationActivity.activity != null) {
                                        ShakeRadiovisorWinningInformationActivity.activity.finish();
                                    }
                                } else {
                                    if (ShakeRadiovisorWinningInformation2Activity.activity != null) {
                                        ShakeRadiovisorWinningInformation2Activity.activity.finish();
                                    }
                                }
                                goBack();
                            }
                            // Returning here skips the failure toast below.
                            return;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                showToast("提交失败", 101);
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String arg0) {
                // Offline gives the connection toast; any other error gives the submit-failure
                // toast.
                if (!Util.isConnected()){
                    CustomToast.showToast(mContext, R.string.error_connection, 100);
                }else{
                    showToast("提交失败", 101);
                }
            }
        });
    }
    private void setData2view(String result) {
        // If parsing yields null, nothing on the screen changes.
        ShakeRadiovisorBean shakeRadiovisorBean = ShakeRadiovisorJsonUtil.getRecordDetail(result);
        if (shakeRadiovisorBean != null) {
            // A missing name or a missing phone is enough to treat the record as never submitted;
            // the address is not considered. For example, name "A" with phone "" leaves update
            // false and the fields empty.
            if (TextUtils.isEmpty(shakeRadiovisorBean.getReceive_user_name())||TextUtils.isEmpty(shakeRadiovisorBean.getPhone())) {
                update = false;//没有收件人和手机号信息，表示未提交过
                input_btn.setText("确认提交");
            }else{
                update = true;
                input_btn.setText("确认修改");
                //已有提交过的信息，回填
                input_name.setText(shakeRadiovisorBean.getReceive_user_name());
                input_tel.setText(shakeRadiovisorBean.getPhone());
                input_detail.setText(TextUtils.isEmpty(shakeRadiovisorBean.getAddress()) ? "" : shakeRadiovisorBean.getAddress());
            }
            ticket_name.setText(shakeRadiovisorBean.getTitle());

            // Only record-list entries take win_temp_id from the detail; shake entries keep the
            // bundle value.
            if(from_shake==false){
                win_temp_id=shakeRadiovisorBean.getWin_temp_id();
            }

            if (shakeRadiovisorBean.getIndexpic() != null) {
                ImageData indexpic = shakeRadiovisorBean.getIndexpic();
                // The image is loaded at a 70dp square.
                ShakeRadiovisorUtils.loadImage(mContext, indexpic, ticket_iv, Util.toDip(70.0f), Util.toDip(70.0f), 0);
            } else {
                ThemeUtil.setImageResource(mContext, ticket_iv, R.drawable.default_logo_50);
            }
            String type = shakeRadiovisorBean.getType();
            String validity_period = shakeRadiovisorBean.getValidity_period();
            String dateText="";
            final String YEAR_MONTH_DAY_FORMAT = "yyyy年MM月dd日";
            // Empty or "0" means no date. Appending "000" turns seconds into milliseconds as text,
            // so "86400" becomes 86400000. A parse failure leaves dateText empty.
            if (!TextUtils.isEmpty(validity_period)&&!TextUtils.equals("0",validity_period)) {
                try {
                    dateText = DataConvertUtil.timestampToString(Long.parseLong(validity_period+"000"), YEAR_MONTH_DAY_FORMAT);
                }catch (Exception e){
                    dateText="";
                    e.printStackTrace();
                }
            }
            // Type "1" shows a validity label and "2" shows a deadline label. Any other type, or a
            // missing date, makes the brief INVISIBLE, which still keeps its space.
            if(TextUtils.equals("1", type)){
                if (!TextUtils.isEmpty(dateText)) {
                    String s = "使用有效期" + dateText;
                    ticket_brief.setText(s);
                } else {
                    ticket_brief.setVisibility(View.INVISIBLE);
                }
            } else if (TextUtils.equals("2", type)) {
                if (!TextUtils.isEmpty(dateText)) {
                    String s ="领取截止时间" + dateText;
                    ticket_brief.setText(s);
                } else {
                    ticket_brief.setVisibility(View.INVISIBLE);
                }
            } else if (TextUtils.equals("3", type)) {
                ticket_brief.setVisibility(View.INVISIBLE);
            }else{
                ticket_brief.setVisibility(View.INVISIBLE);
            }
        }
    }
}
