/*
 * Screen for reporting a piece of content. onCreate reads the content id, title, body, user id and
 * user name from the bundle, fetches report reasons from "report_reason" and lays them out as
 * radio buttons in two RadioGroups. It also registers with LoginUtil and undoes that in onDestroy.
 * The two groups act as one choice: checking a button in one clears the other and stores the
 * button id, which is its index in column_data. Submitting requires a login token and otherwise
 * opens login first; submitConfirm then posts the chosen reason and optional text to
 * "report_create".
 */
package com.zenbefen.android.factory;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.ContributeReportBean;
import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.modcontributebase.R;
import com.zenbefen.android.factory.parse.ContributeJsonUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.ShapeUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

// 爆料举报
public class ModContributeBaseReportActivity extends BaseSimpleActivity {
    /**
     * Parsed report reasons; each radio button's id equals its index here, and submitConfirm uses
     * that index to look up reason_id.
     */
    private ArrayList<ContributeReportBean> column_data;
    private RadioGroup radioGroup_left, radioGroup_right;
    private LinearLayout radiogroup_ll;
    private EditText reason;
    private TextView submmit;
    private String reason_radio;
    /**
     * Stays -1 until a reason is checked; after that it is an index into column_data.
     */
    private int reason_radio_id = -1;
    private String id_2, content_title, content, userid, username;
    /**
     * True while one group clears the other, so the change callback fired by clearCheck returns
     * early instead of clearing back.
     */
    private boolean isChangeGroup;
    private RadioButton default_radio;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        actionBar.setTitle(getResources().getString(R.string.contribute_report));
        setContentView(R.layout.contribute_create_report);

        id_2 = bundle.getString("id");
        content_title = bundle.getString("content_title");
        content = bundle.getString("content");
        userid = bundle.getString("userid");
        username = bundle.getString("username");


        initViews();
        getColumn();
        setListener();
        LoginUtil.getInstance(mContext).register(this);
    }

    private void getColumn() {
        final String url = ConfigureUtils.getUrl(api_data,"report_reason");
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String result) {
                if(!ValidateHelper.isValidData(mContext,result,false)){
                    // The submit button is disabled when the reasons response is invalid, since no
                    // reason could be chosen.
                    submmit.setEnabled(false);
                    return;
                }
                submmit.setEnabled(true);
                setColumn2View(result);
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String ex) {
                //请求出错
                if (!Util.isConnected()) {
                    showToast(getResources().getString(R.string.error_connection), 100);
                }
            }
        });
    }

    protected void setColumn2View(String result) {
        column_data = ContributeJsonUtil.getReportReason(result);

        if (column_data == null || column_data.size() <= 0) {
            return;
        } else {
            int col_data_size  = column_data.size();

            // A single reason goes into the left group and is checked by id 0; this fires the
            // listener, which records it as the chosen reason.
            if (col_data_size == 1) {
                radioGroup_left.addView(getCommenRadioButton(0, false));
                radioGroup_left.check(0);
            } else {
                /** 数据是偶数 */
                if ((col_data_size % 2) == 0) {
                    // With an even count, i advances twice per pass and fills both groups; for
                    // size 4 the left group gets 0 and 2 and the right group gets 1 and 3.
                    for (int i = 0; i < col_data_size; i++) {
                        radioGroup_left.addView(getCommenRadioButton(i, false));
                        radioGroup_right.addView(getCommenRadioButton((i+1), false));
                        i++;
                    }
                    /** 数据是奇数 */
                } else {
                    int i = 0;
                    // With an odd count the pairs stop before the last index; for size 5 the pairs
                    // are (0,1) and (2,3), i ends at 4, and index 4 goes to the left group.
                    for (; i < (col_data_size - 1); i++) {
                        radioGroup_left.addView(getCommenRadioButton(i, false));
                        radioGroup_right.addView(getCommenRadioButton((i+1), false));
                        i++;
                    }
                    if(i<col_data_size){
                        radioGroup_left.addView(getCommenRadioButton(i, false));
                    }
                }
            }
        }
    }

    private RadioButton getCommenRadioButton(int radioButtonID, boolean isChecked) {
        RadioButton rb = new RadioButton(mContext);
        rb.setText(" " + column_data.get(radioButtonID).getReason());
        rb.setTextColor(0xFF333333);
        rb.setChecked(isChecked);
        // Ids start at 0, so radioGroupChecked can use the id directly as the column_data index.
        rb.setId(radioButtonID);
        rb.setTextSize(14);
        rb.setGravity(Gravity.CENTER_VERTICAL);
        rb.setLayoutParams(new RelativeLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, Util.dip2px(45)));
        rb.setButtonDrawable(R.drawable.contribute_radiobutton_selector);
        return rb;
    }

    private void showInput() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

    }

    private void setListener() {
        radioGroup_left.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                radioGroupChecked(group,checkedId);
            }
        });
        radioGroup_right.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                radioGroupChecked(group,checkedId);
            }
        });

        submmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty token counts as not logged in; login opens 500 ms after the toast, and
                // a successful login runs submitConfirm.
                if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
                    CustomToast.showToast(mContext, getResources().getString(R.string.login_first), 100);
                    new Handler() {
                        public void handleMessage(Message msg) {
                            LoginUtil.getInstance(mContext).goLogin(sign, new ILoginListener() {

                                @Override
                                public void onLoginSuccess(Context mContext) {
                                    submitConfirm();
                                }
                            });
                        }
                    }.sendEmptyMessageDelayed(0, 500);
                } else {
                    submitConfirm();
                }
            }
        });
    }

    private void radioGroupChecked(RadioGroup group, int checkId) {
        if (group == null) return;
        // clearCheck reports -1 and, during a cross-group clear, isChangeGroup is true; both cases
        // return before touching the recorded choice.
        if(checkId>-1&&!isChangeGroup){
            if(group.equals(radioGroup_left)){
                isChangeGroup = true;
                radioGroup_right.clearCheck();
                isChangeGroup = false;
            } else if (group.equals(radioGroup_right)) {
                isChangeGroup = true;
                radioGroup_left.clearCheck();
                isChangeGroup = false;
            }

        }else{
            return;
        }
        // Looks up the checked button by its index id. The recorded choice also restyles the
        // submit button with white text on the main colour.
        RadioButton checkButton = (RadioButton) mActivity.findViewById(checkId);
        reason_radio = checkButton.getText().toString().trim();
        reason_radio_id = checkId;
        submmit.setTextColor(Color.WHITE);
//        底部提交按钮颜色
        submmit.setBackground(ShapeUtil.getDrawable(Util.toDip(5), Variable.MAIN_COLOR));


    }

    private void initViews() {
        radiogroup_ll = (LinearLayout) findViewById(R.id.radiogroup_ll);
        radioGroup_left = (RadioGroup) findViewById(R.id.radiogroup1);
        radioGroup_right = (RadioGroup) findViewById(R.id.radiogroup2);
        reason = (EditText) findViewById(R.id.reason);
        submmit = (TextView) findViewById(R.id.submmit);
        // 提交按钮背景
        submmit.setBackground(ShapeUtil.getDrawable(Util.toDip(5), Variable.MAIN_COLOR));

    }

    private void submitConfirm() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("app_uniqueid", "contribute");
        params.put("mod_uniqueid", "contribute");
        params.put("userid", userid);
        params.put("content_id", id_2);

        // An empty title is replaced by the content body before it is sent.
        if(TextUtils.isEmpty(content_title)){
            content_title = content;
        }

        params.put("content_title", content_title);
        params.put("content", content);

        params.put("username", username);
        // The reason check runs after the other params are filled; a missing or out-of-range index
        // shows a toast and sends nothing. For example, with 3 reasons an index of 3 is rejected.
        if (column_data == null || reason_radio_id >= column_data.size() || reason_radio_id == -1) {
            CustomToast.showToast(mContext, getResources().getString(R.string.contribute_report_type), 100);
            return;
        }
        params.put("reason_id", column_data.get(reason_radio_id).getReason_id());
        // report_content is sent only when the user typed something.
        if (!TextUtils.isEmpty(reason.getText().toString())) {
            params.put("report_content", reason.getText().toString());
        }

        String url = ConfigureUtils.getUrl(api_data,"report_create");
        mDataRequestUtil.post(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String result) {
                if (!ValidateHelper.isHogeValidData(mContext, result, false)) {
                    // ErrorText is preferred over ErrorCode, and empty values or the literal
                    // "null" are ignored; a JSON parse failure leaves text_tmp empty, so no toast
                    // is shown.
                    if (result.contains("ErrorText")||result.contains("ErrorCode")) {
                        String text_tmp = "";
                        try {
                            JSONObject obj = new JSONObject(result);
                            String ErrorText = JsonUtil.parseJsonBykey(obj, "ErrorText");
                            String ErrorCode = JsonUtil.parseJsonBykey(obj, "ErrorCode");
                            if(!TextUtils.isEmpty(ErrorText) && !TextUtils.equals(ErrorText, "null")){
                                text_tmp = ErrorText;
                            }else if(!TextUtils.isEmpty(ErrorCode) && !TextUtils.equals(ErrorCode, "null")) {
                                text_tmp = ErrorCode;
                            }
                        }catch (Exception e){
                        }
                        if(!TextUtils.isEmpty(text_tmp)){
                            CustomToast.showToast(mContext, text_tmp, 100);
                        }
                    }
                    return;
                }
                // A non-empty "result" field from the server is shown as the toast; otherwise the
                // default success string is shown, and goBackFI_SR runs in both cases.
                String text = "";
                try {
                    JSONObject obj = new JSONObject(result);
                    text = JsonUtil.parseJsonBykey(obj,"result");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (!TextUtils.isEmpty(text)) {
                    showToast(text,0);
                }else {
                    showToast(getResources().getString(R.string.contribute_report_success), 102);
                }
                goBackFI_SR();
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String ex) {
                //请求出错
                if (!Util.isConnected()) {
                    showToast(getResources().getString(R.string.error_connection), 100);
                }
            }
        },params);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LoginUtil.getInstance(mContext).unregister(this);
    }
}
