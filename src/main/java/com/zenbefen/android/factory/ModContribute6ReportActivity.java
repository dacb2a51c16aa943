/*
 * Shows a report screen for a piece of contributed content: the reasons are fetched from the
 * server, laid out as radio buttons in two columns, and the chosen reason is posted with an
 * optional free-text note. onCreate reads the content and user details from the launch bundle,
 * then binds the views, starts the reason request and wires the listeners, in that order, because
 * the later steps use the bound views. Picking a reason in either column clears the other one and
 * records the button id, which is the reason's index in column_data. Submitting sends the user to
 * login first when no token is set, and retries the submission once login succeeds.
 */
package com.zenbefen.android.factory;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.ContributeReportBean;
import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.modcontributestyle6.R;
import com.zenbefen.android.factory.parse.ContributeJsonUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 举报
 */
public class ModContribute6ReportActivity extends BaseSimpleActivity {
    private TextView submmit;
    private RadioGroup radioGroup_left;
    private RadioGroup radioGroup_right;
    /**
     * Id of the content being reported, sent as content_id.
     */
    private String id_2;
    private String content_title;
    private String userid, username;
    private String content;
    /**
     * Color applied to the submit button once a reason is picked; it comes from module config,
     * with a fixed default.
     */
    private String buttonColor;
    private EditText reason;
    private LinearLayout radiogroup_ll;
    /**
     * Reasons parsed from the server, indexed by the id given to each radio button.
     */
    private ArrayList<ContributeReportBean> column_data;
    private RadioButton default_radio;
    /**
     * Set while one group clears the other, so the callbacks that clearing fires are ignored.
     */
    private boolean isChangeGroup;
    private TextView contribute_cr_tv_text_num;
    /**
     * Index of the chosen reason in column_data, or -1 while nothing is chosen; submitConfirm
     * refuses to post at -1.
     */
    private int reason_radio_id = -1;
    private String reason_radio;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        actionBar.setTitle(getResources().getString(R.string.contribute_report));
        setContentView(R.layout.contribute6_create_report);
        id_2 = bundle.getString("report_id");
        content_title = bundle.getString("report_content_title");
        content = bundle.getString("report_content");
        userid = bundle.getString("userid");
        username = bundle.getString("username");
        // Read here so radioGroupChecked can recolor the button later without reading the config
        // again.
        buttonColor = ConfigureUtils.getMultiValue(module_data, "attrs/button_backgroundcolor", "#DC3C38");
        initViews();
        getColumn();
        setListener();
        // Registered here and unregistered in onDestroy, so the login helper does not outlive the
        // screen.
        LoginUtil.getInstance(mContext).register(this);
    }

    /**
     * 获取举报的类型
     */
    private void getColumn() {
        String url = ConfigureUtils.getUrl(api_data, "report_reason");
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String result) {
                // Submit stays disabled unless the reason list is valid, so a report cannot be
                // posted without a list to choose from.
                if (ValidateHelper.isValidData(mContext, result, false)) {
                    submmit.setEnabled(true);
                    setColumn2View(result);
                } else {
                    submmit.setEnabled(false);
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String errorMsg) {
                // Network errors are only reported when the device is offline; other failures
                // leave the screen silent.
                if (!Util.isConnected()) {
                    showToast(getResources().getString(R.string.error_connection), 100);
                }
            }
        });
    }

    /**
     * 将列表数据显示在视图上
     *
     * @param result
     */
    protected void setColumn2View(String result) {
        column_data = ContributeJsonUtil.getReportReason(result);
        LinearLayout.LayoutParams params = new LinearLayout
                .LayoutParams(0, Util.dip2px(45));
        params.weight = 1;
        radioGroup_left.setOrientation(RadioGroup.HORIZONTAL);
        // Reasons go to the two groups in turn, even indexes on the left and odd ones on the
        // right. With 5 reasons the loop adds (0,1) and (2,3), leaves i at 4, and puts 4 alone on
        // the left. With 4 reasons it adds (0,1) and (2,3).
        if (column_data != null && column_data.size() > 0) {
            int size = column_data.size();
            // A single reason is checked once it is in the group, so the user can submit without
            // tapping it.
            if (size == 1) {
                radioGroup_left.addView(getCommenRadioButton(0,false), params);
                radioGroup_left.check(0);
                return;
            }
            int i = 0;
            if (size % 2 == 0) {
                for (; i < size; i++) {
                    radioGroup_left.addView(getCommenRadioButton(i,false));
                    // The pre-increment takes the next index for the right column, and the
                    // for-update then moves past it, so each pass uses two reasons.
                    radioGroup_right.addView(getCommenRadioButton(++i,false), params);
                }
            } else {
                for (; i < size - 1; i++) {
                    radioGroup_left.addView(getCommenRadioButton(i,false));
                    radioGroup_right.addView(getCommenRadioButton(++i,false), params);
                }
                // Only reached for an odd count, where the last reason has no partner in the right
                // column.
                if (i < size)
                    radioGroup_left.addView(getCommenRadioButton(i,false), params);
            }
        }
    }

    /**
     * 创建选项
     */
    private RadioButton getCommenRadioButton(int position, boolean checked) {
        RadioButton radioButton = new RadioButton(mContext);
        // The leading space pads the label from the drawable; radioGroupChecked trims it off
        // again.
        radioButton.setText(" " + column_data.get(position).getReason());
        radioButton.setTextColor(0xff666666);
        radioButton.setChecked(checked);
        // The view id is the list position, so a checked id maps straight back to column_data in
        // submitConfirm.
        radioButton.setId(position);
        radioButton.setTextSize(15);
        radioButton.setGravity(Gravity.CENTER);
        radioButton.setButtonDrawable(R.drawable.contribute6_radiobutton_selector);
        return radioButton;
    }

    /**
     * 输入键盘控制
     */
    private void showInput() {
        // Resizes the window instead of covering it, then toggles the soft keyboard.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    private void setListener() {
        // Both columns feed the same handler, which keeps the two groups acting as a single
        // choice.
        radioGroup_left.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                radioGroupChecked(group, checkedId);
            }
        });
        radioGroup_right.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                radioGroupChecked(group, checkedId);
            }
        });
        reason.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                // Shows the current length against the 200-character counter, recomputed on each
                // edit.
                contribute_cr_tv_text_num.setText(reason.getText().length() + "/" + 200);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        submmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty token means no logged-in user. The toast shows first, and the login
                // screen opens after a 500 ms delay.
                if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
                    CustomToast.showToast(mContext, getResources().getString(R.string.login_first), 100);
                    Handler h = new Handler() {
                        public void handleMessage(Message msg) {
                            LoginUtil.getInstance(mContext).goLogin(sign, new ILoginListener() {
                                @Override
                                public void onLoginSuccess(Context context) {
                                    // Once login succeeds, the same submission continues without
                                    // another tap.
                                    submitConfirm();
                                }
                            });

                        }
                    };
                    h.sendEmptyMessageDelayed(0, 500);
                } else {
                    submitConfirm();
                }
            }
        });
    }

    private void radioGroupChecked(RadioGroup group, int checkedId) {
        // clearCheck reports -1, so calls made by clearing a group stop here, as do null groups.
        if (null != group && checkedId > -1) {
            if (!isChangeGroup) {
                if (group.equals(radioGroup_left)) {
                    isChangeGroup = true;
                    // The flag stays true during clearCheck so any nested callback skips the
                    // block. It is reset straight after.
                    radioGroup_right.clearCheck();
                    isChangeGroup = false;
                } else if (group.equals(radioGroup_right)) {
                    isChangeGroup = true;
                    radioGroup_left.clearCheck();
                    isChangeGroup = false;
                }
                RadioButton button = (RadioButton) mActivity.findViewById(checkedId);
                // The label is trimmed to drop the leading space added when the button was built.
                reason_radio = button.getText().toString().trim();
                reason_radio_id = checkedId;
                submmit.setTextColor(Color.WHITE);
                // Assumes the background is a GradientDrawable, as initViews does. The fill
                // changes to the configured color to show that submit is ready.
                GradientDrawable myGrad = (GradientDrawable) submmit.getBackground();
                myGrad.setColor(Color.parseColor(buttonColor));
            }
        }
    }

    private void initViews() {
        radiogroup_ll = (LinearLayout) findViewById(R.id.radiogroup_ll);
        radioGroup_left = (RadioGroup) findViewById(R.id.radiogroup1);
        radioGroup_right = (RadioGroup) findViewById(R.id.radiogroup2);
        reason = (EditText) findViewById(R.id.reason);
        contribute_cr_tv_text_num = (TextView) findViewById(R.id.contribute6_cr_tv_text_num);
        submmit = (TextView) findViewById(R.id.submmit);
        ((GradientDrawable) submmit.getBackground()).setColor(Color.parseColor("#E69694"));
    }

    private void submitConfirm() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("app_uniqueid", "contribute");
        params.put("mod_uniqueid", "contribute");
        params.put("userid", userid);
        params.put("content_id", id_2);
        // When there is no title, the content text is sent in its place. This also overwrites the
        // field for later calls.
        if (TextUtils.isEmpty(content_title))
            content_title = content;
        params.put("content_title", content_title);
        params.put("content", content);
        params.put("username", username);
        // A report is only sent when a reason index within column_data has been chosen; otherwise
        // the user is asked to pick a type.
        if (column_data != null && reason_radio_id < column_data.size() && reason_radio_id != -1) {
            params.put("reason_id", column_data.get(reason_radio_id).getReason_id());
            // The free-text note is optional and is left out of the request when empty.
            if (!TextUtils.isEmpty(reason.getText().toString()))
                params.put("report_content", reason.getText().toString());
            String url = ConfigureUtils.getUrl(api_data, "report_create");
            mDataRequestUtil.post(url, new HGLNet.SuccessResponseListener() {
                @Override
                public void successResponse(String result) {
                    if (ValidateHelper.isHogeValidData(mContext, result, false)) {
                        String msg = "";
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            // A server-supplied result message is preferred; if it is missing or
                            // cannot be parsed, the bundled success text is shown.
                            msg = JsonUtil.parseJsonBykey(jsonObject, "result");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (!TextUtils.isEmpty(msg)) {
                            showToast(msg, 0);
                        } else {
                            showToast(getResources().getString(R.string.contribute_report_success), 102);
                        }
                        // The screen closes after any accepted submission.
                        goBackFI_SR();
                    } else {
                        if (result.contains("ErrorText") || result.contains("ErrorCode")) {
                            String message = "";
                            try {
                                JSONObject object = new JSONObject(result);
                                String tempText = JsonUtil.parseJsonBykey(object, "ErrorText");
                                String tempCode = JsonUtil.parseJsonBykey(object, "ErrorCode");
                                // ErrorText wins over ErrorCode. Empty values or the literal text
                                // "null" count as absent, and nothing is shown when neither field
                                // has a value.
                                if (TextUtils.isEmpty(tempText) || TextUtils.equals(tempText, "null")) {
                                    if (!TextUtils.isEmpty(tempCode) && !TextUtils.equals(tempCode, "null")) {
                                        message = tempCode;
                                    }
                                } else {
                                    message = tempText;
                                }
                            } catch (Exception e) {
                            }
                            if (!TextUtils.isEmpty(message)) {
                                CustomToast.showToast(mContext, message, 100);
                            }
                        }
                    }
                }
            }, new HGLNet.ErrorResponseListener() {
                @Override
                public void errorResponse(String errorMsg) {
                    if (!Util.isConnected()) {
                        showToast(getResources().getString(R.string.error_connection), 100);
                    }
                }
            }, params);
        } else {
            CustomToast.showToast(mContext, getResources().getString(R.string.contribute_report_type), 100);
        }
    }

    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration made in onCreate.
        LoginUtil.getInstance(mContext).unregister(this);
    }

}
