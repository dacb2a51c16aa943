/*
 * Lets a user apply to join one or more chambers of commerce. The user either picks chambers or
 * arrives with one preset through the "id" and "name" arguments, then enters a name, an ID card
 * number, a mobile number and an SMS verification code, which are posted to the join API. Four
 * text watchers and the selection event each update one boolean flag, then decide from all five
 * flags together whether the join button is enabled. Chosen chambers come back from the selection
 * screen as a "SubscribeSelectData" event, so the fragment registers on the event bus when its
 * view is built and unregisters in onDestroy. joinSubscribes repeats the emptiness checks, with
 * toasts, before building the request.
 */
package com.zenbefen.android.factory;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.SubscribeBean;
import com.zenbefen.android.factory.constants.ModHarvestApi;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modharveststyle5.R;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Harvest5MobileLoginUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.ui.ShapeUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.util.ui.ToastUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.HGLNet;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * @Description 商会加入 Fragment
 */

public class ModHarvestStyle5JoinFragment extends BaseSimpleFragment {

    private View mContentView;
    private RelativeLayout rl_harvest_select_more;
    private ImageView img_harvest_select_more;  
    private TextView txt_harvest_select;  
    
    private TextView txt_get_verify_code, txt_join;   
    private EditText edit_name, edit_sfz, edit_phone, edit_verify_code;
    /**
     * Obtained through getInstance. It sends the SMS code, toggles the send-code button and shows
     * the validation toasts, and it is released in onDestroy.
     */
    private Harvest5MobileLoginUtil mLoginUtil;
    private ArrayList<SubscribeBean> mSubscribeBeans; //选择的商会列表
    /**
     * Preset chamber id and display name from the arguments. A non-empty site_id locks the form to
     * that one chamber and blocks the selection screen.
     */
    private String site_id, name;
    /**
     * Each isInput flag is true when its trimmed field is non-empty. isSelectHarvests is true when
     * a chamber is preset or at least one was chosen. The join button is enabled only when all
     * five are true.
     */
    private boolean isFromListContainer, isSelectHarvests, isInputName, isInputSFZ, isInputPhone, isInputVerifyCode;

    @Override
    protected View getContentView(LayoutInflater inflater) {
        mContentView = inflater.inflate(R.layout.harvest5_join_layout, null);
        mLoginUtil = Harvest5MobileLoginUtil.getInstance(mActivity);
        initViews();
        setListener();
        // This registration pairs with the unregister in onDestroy. Without it, the
        // SubscribeSelectData result would never reach onEventMainThread.
        EventUtil.getInstance().register(this);
        return mContentView;
    }

    private void initViews() {

        rl_harvest_select_more = (RelativeLayout) mContentView.findViewById(R.id.rl_harvest_select_more);
        img_harvest_select_more = (ImageView) mContentView.findViewById(R.id.img_harvest_select_more);
        txt_harvest_select = (TextView) mContentView.findViewById(R.id.txt_harvest_select);
        txt_get_verify_code = (TextView) mContentView.findViewById(R.id.txt_get_verify_code);
        edit_name = (EditText) mContentView.findViewById(R.id.edit_name);
        edit_sfz = (EditText) mContentView.findViewById(R.id.edit_sfz);
        edit_phone = (EditText) mContentView.findViewById(R.id.edit_phone);
        edit_verify_code = (EditText) mContentView.findViewById(R.id.edit_verify_code);
        txt_join = (TextView) mContentView.findViewById(R.id.txt_join);

        // With no preset id, the arrow stays visible so the user can select. With one, the label
        // shows the passed name, or a one-chamber count when the name is empty; the arrow is
        // hidden and the selection requirement counts as met.
        if (TextUtils.isEmpty(site_id)) {
            Util.setVisibility(img_harvest_select_more, View.VISIBLE);
        } else {
            Util.setTextView(txt_harvest_select, TextUtils.isEmpty(name) ? "已选择商会1个" : name);
            Util.setVisibility(img_harvest_select_more, View.GONE);
            isSelectHarvests = true;
        }
        mLoginUtil.checkBtnState(txt_get_verify_code, edit_phone);
    }

    private void setListener() {
        rl_harvest_select_more.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) { //只有选择加入商会的情况下，才能进行跳转
                // The row opens the selection screen only when no chamber is preset. The
                // navigation target and the result-event check in onEventMainThread are both keyed
                // by sign.
                if (TextUtils.isEmpty(site_id)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("title", "商会选择");
                    Go2Util.goTo(mContext, Go2Util.join(sign, "ModHarvestStyle5SubscribeSelect", null), "", "", bundle);
                }
            }
        });

        edit_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimmed content is used, so a field holding only spaces keeps the flag false: "
                // " becomes "", and isInputName stays false.
                isInputName = !TextUtils.isEmpty(getEditTextContent(edit_name));
                enableSendBtn(txt_join, isSelectHarvests && isInputName && isInputSFZ && isInputPhone && isInputVerifyCode);
            }
        });
        edit_sfz.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                isInputSFZ = !TextUtils.isEmpty(getEditTextContent(edit_sfz));
                enableSendBtn(txt_join, isSelectHarvests && isInputName && isInputSFZ && isInputPhone && isInputVerifyCode);
            }
        });
        edit_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The phone field also drives the send-code button, which becomes usable as soon
                // as the trimmed number is non-empty.
                isInputPhone = !TextUtils.isEmpty(getEditTextContent(edit_phone));
                mLoginUtil.enableSendCode(txt_get_verify_code, isInputPhone);
                enableSendBtn(txt_join, isSelectHarvests && isInputName && isInputSFZ && isInputPhone && isInputVerifyCode);

            }
        });
        edit_verify_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Like the other watchers, this one changes only its own flag and then
                // re-evaluates all five flags together.
                isInputVerifyCode = !TextUtils.isEmpty(getEditTextContent(edit_verify_code));
                enableSendBtn(txt_join, isSelectHarvests && isInputName && isInputSFZ && isInputPhone && isInputVerifyCode);
            }
        });
        // Sends the code to the trimmed phone number. The callback is empty; the helper receives
        // the button so it can update it itself.
        txt_get_verify_code.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View view) {
                //获取验证码
                mLoginUtil.sendMobileCode(getEditTextContent(edit_phone), new Harvest5MobileLoginUtil.IMobileLogin() {
                    @Override
                    public void callBack(Object obj) {
                    }
                }, txt_get_verify_code);
            }
        });
        txt_join.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View view) {
                //加入商会
                joinSubscribes();
            }
        });
    }

    /**
     * Copies the preset chamber id and name from the arguments. Both stay null when there are no
     * arguments, which initViews treats as selection mode.
     */
    @Override
    protected void getModuleData() {
        super.getModuleData();
        if (getArguments() != null) {
            site_id = getArguments().getString("id");
            name = getArguments().getString("name");
        }
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        // The flag comes from an int argument that is turned into text and then converted; a
        // missing key reads as 0.
        isFromListContainer = ConvertUtils.toBoolean(String.valueOf(getArguments().getInt("isFromListContainer")));
        if (!isFromListContainer) {
            actionBar.setBackView(R.drawable.nav_back_selector);
        }
        actionBar.setBackView(R.drawable.harvest5_nav_back);
        actionBar.setDividerColor(Color.TRANSPARENT);
        actionBar.setBackground(ShapeUtil.getDrawable(0, Color.WHITE));
        // The title comes from the "title" argument and is empty when absent.
        actionBar.setTitle(getArguments().getString("title", ""));
    }

    /**
     * First compares with the button's current state. Repeated calls with the same value, such as
     * every keystroke while the form is still incomplete, leave the background alone; otherwise
     * the drawable is swapped and then the enabled flag is set.
     */
    public void enableSendBtn(TextView textView, boolean enable) {
        if (enable == textView.isEnabled()) {
            return;
        }
        if (enable) {
            ThemeUtil.setBackground(textView, R.drawable.harvest5_join_sure_enable_bg);
        } else {
            ThemeUtil.setBackground(textView, R.drawable.harvest5_join_sure_unenable_bg);
        }
        textView.setEnabled(enable);
    }
    
    @Override
    public void onEventMainThread(EventBean event) {
        super.onEventMainThread(event);
        if (EventUtil.isEvent(event, sign, "SubscribeSelectData")) {
            // The payload is cast unchecked to a list of SubscribeBean, and a null or empty list
            // means nothing is selected.
            mSubscribeBeans = (ArrayList<SubscribeBean>) event.object;
            if (mSubscribeBeans != null && mSubscribeBeans.size() > 0) {
                isSelectHarvests = true;
                // For example, three selected beans give the label "已选择商会3个".
                Util.setTextView(txt_harvest_select, "已选择商会" + mSubscribeBeans.size() + "个");
            } else {
                if (txt_harvest_select != null) {
                    // Clearing the label also makes the first check in joinSubscribes fail,
                    // showing the empty-chamber toast.
                    txt_harvest_select.setText(null);
                }
                isSelectHarvests = false;
            }
            enableSendBtn(txt_join, isSelectHarvests && isInputName && isInputSFZ && isInputPhone && isInputVerifyCode);
        }
    }

    /**
     * Checks run in form order and stop at the first empty value with its toast, so at most one
     * message shows per tap. The chamber check reads the label text, not isSelectHarvests.
     */
    public void joinSubscribes() {
        if (TextUtils.isEmpty(txt_harvest_select.getText())) {
            mLoginUtil.showToast(R.string.harvest5_user_harvest_empty, Toast.LENGTH_SHORT);
            return;
        }
        if (TextUtils.isEmpty(getEditTextContent(edit_name))) {
            mLoginUtil.showToast(R.string.harvest5_user_name_empty, Toast.LENGTH_SHORT);
            return;
        }
        if (TextUtils.isEmpty(getEditTextContent(edit_sfz))) {
            mLoginUtil.showToast(R.string.harvest5_user_sfz_empty, Toast.LENGTH_SHORT);
            return;
        }
        if (TextUtils.isEmpty(getEditTextContent(edit_phone))) {
            mLoginUtil.showToast(R.string.harvest5_user_mobile_error, Toast.LENGTH_SHORT);
            return;
        }
        if (TextUtils.isEmpty(getEditTextContent(edit_verify_code))) {
            mLoginUtil.showToast(R.string.harvest5_user_code_empty, Toast.LENGTH_SHORT);
            return;
        }
       
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("name", getEditTextContent(edit_name));
        // A preset id is sent as is; otherwise the chosen ids are joined, so beans with ids 12 and
        // 15 give "12,15,".
        if (!TextUtils.isEmpty(site_id)) {
            params.put("site_id", site_id);
        } else {
            params.put("site_id", getJoinSiteIds());
        }
        params.put("member_id", Variable.SETTING_USER_ID);
        params.put("IDCARD", getEditTextContent(edit_sfz));
        params.put("mobile", getEditTextContent(edit_phone));
        params.put("verifycode", getEditTextContent(edit_verify_code));

        // The URL is built from api_data, and params go out as a POST through mDataRequestUtil.
        String localUrl = ModHarvestApi.getJoinSubscribeMember(api_data);
        mDataRequestUtil.post(localUrl, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                // The helper parses the response into a message. Only a non-empty message counts
                // as success, which shows the success toast and closes the screen through goBack.
                String msg = ValidateHelper.getValidDataStyle3(mContext, response, null, true);
                if (!TextUtils.isEmpty(msg)) {
                    String success = getResources().getString(R.string.harvest5_user_join_success);
                    ToastUtil.showToast(mContext, success);
                    goBack();
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String code) {

            }
        }, params);
    }

    //拼接要加入的商会 id，每个 id 后跟一个逗号
    private String getJoinSiteIds() {
        String site_ids = "";
        // With no selection, the result is "", and that is what is sent as site_id.
        if (mSubscribeBeans != null && mSubscribeBeans.size() > 0) {
            for (SubscribeBean bean : mSubscribeBeans) {
                site_ids = site_ids + bean.getSite_id() + ",";
            }
        }
        return site_ids;
    }

    /**
     * 获取EditText中的值
     */
    public String getEditTextContent(EditText edit){
        // Returns "" for a null EditText and trims surrounding whitespace otherwise, so every
        // emptiness check in this fragment treats blank input as empty.
        String content = "";
        if (edit != null) {
            content = edit.getText().toString().trim();
        }
        return content;
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the login helper and leaves the event bus, matching the registration done when
        // the view was built.
        mLoginUtil.destory();
        EventUtil.getInstance().unregister(this);
    }


}
