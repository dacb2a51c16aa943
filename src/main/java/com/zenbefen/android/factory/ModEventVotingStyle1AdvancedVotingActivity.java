/*
 * Edits the title of one linked vote option and creates it on the server when the action bar's 完成
 * item is tapped. The editor's existing option, if any, only pre-fills the title field; the server
 * reply supplies the new id, and the option with the trimmed title and that id goes back to the
 * editor through the event bus before the page closes. A rejected or unreadable reply keeps the
 * page open.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.ModOptionPropertiesBean;
import com.zenbefen.android.factory.constants.ModEventVotingApi;
import com.zenbefen.android.factory.eventvotingstyle1.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.util.HGLNet;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * A linked option of the vote editor (stem "ModEventVotingStyle1AdvancedVoting", opened from a
 * "Linked options" row of ModEventVotingStyle1EditActivity with optionText and the row's
 * advanceVotingData). "完成" creates the option through bbs_vote_addAdvancedOptions and hands it,
 * with the id the server gave it, back to the editor as EVENTBUS_ACTION_ADVANCEVOTING (type "1",
 * advanceVotingData).
 */
public class ModEventVotingStyle1AdvancedVotingActivity extends BaseSimpleActivity {

    /**
     * Menu id of the 完成 item, checked in onMenuClick; every other id goes to the base class.
     */
    private static final int CONFIRM = 9;

    private EditText titleEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.voting_advanced_layout);
        titleEdit = (EditText) findViewById(R.id.voting_advanced_title);
        // Without an option the field starts empty for a new title.
        ModOptionPropertiesBean option = bundle.getParcelable("advanceVotingData");
        if (option != null) {
            titleEdit.setText(option.getTitle());
        }
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        actionBar.setTitle(bundle.getString("optionText"));
        TextView tv = Util.getNewTextView(mContext);
        tv.setText("完成");
        tv.setGravity(Gravity.CENTER_VERTICAL);
        tv.setPadding(0, 0, Util.toDip(15), 0);
        actionBar.addMenu(CONFIRM, tv, false);
    }

    @Override
    public void onMenuClick(int menuId, View view) {
        if (menuId != CONFIRM) {
            super.onMenuClick(menuId, view);
            return;
        }
        // Captured before the request, so the option handed back holds the text as sent even if
        // the field changes meanwhile; an empty title is sent as it is.
        final String title = titleEdit.getText().toString().trim();
        HashMap<String, Object> params = new HashMap<>();
        params.put("title", title);
        mDataRequestUtil.post(ConfigureUtils.getUrl(api_data, ModEventVotingApi.BBS_VOTE_ADDADVANCEDOPTIONS), new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String result) {
                if (!ValidateHelper.isHogeValidData(mContext, result)) {
                    return;
                }
                // A new option is built with only title and id, so nothing else from the
                // pre-filled option carries over.
                ModOptionPropertiesBean option = new ModOptionPropertiesBean();
                option.setTitle(title);
                try {
                    // A reply that is not a JSON object shows 提交失败 and keeps the page open, with
                    // nothing sent to the editor.
                    option.setId(JsonUtil.parseJsonBykey(new JSONObject(result), "id"));
                } catch (JSONException e) {
                    showToast("提交失败");
                    return;
                }
                Bundle data = new Bundle();
                data.putString("type", "1");
                data.putParcelable("advanceVotingData", option);
                // Posted before goBack, so the editor already has the new option when this page
                // closes; "type" "1" travels with it.
                EventUtil.getInstance().post(sign, "EVENTBUS_ACTION_ADVANCEVOTING", data);
                goBack();
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                ValidateHelper.showFailureError(mActivity, error);
            }
        }, params);
    }
}
