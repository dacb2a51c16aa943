/*
 * Sets the layout, then requests the notice from the url built by getDetailUrl and fills the
 * title, author and content views on success. Responses that fail ValidateHelper.isHogeValidData
 * are ignored. Parse errors are only printed, which leaves the views as the layout has them.
 * Network errors go to ValidateHelper.showFailureError.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.modcommunitystyle1.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.util.HGLNet;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A board notice (a notice row of CommunityNoticeListActivity, with the notice's "id" and the
 * board's "forum_id"): its title, author and text from "bbs_announcement_detail" (an object, or an
 * array holding it).
 */
public class CommunityNoticeDetailActivity extends BaseSimpleActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.community_text_detail);
        mDataRequestUtil.request(getDetailUrl(), new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                if (!ValidateHelper.isHogeValidData(mContext, response)) {
                    return;
                }
                try {
                    // After trimming, a leading { means a single object; anything else is read as
                    // an array whose first element is the notice, as in [{"title":...}].
                    JSONObject detail = response.trim().startsWith("{") ? new JSONObject(response) : new JSONArray(response).getJSONObject(0);
                    ((TextView) findViewById(R.id.community_detail_title)).setText(JsonUtil.parseJsonBykey(detail, "title"));
                    ((TextView) findViewById(R.id.community_detail_info)).setText(JsonUtil.parseJsonBykey(detail, "username"));
                    ((TextView) findViewById(R.id.community_detail_content)).setText(JsonUtil.parseJsonBykey(detail, "content"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                ValidateHelper.showFailureError(mActivity, error);
            }
        });
    }

    /**
     * Protected so subclasses can request another url; the id and forum_id strings from the launch
     * bundle are appended as query parameters.
     */
    protected String getDetailUrl() {
        return ConfigureUtils.getUrl(api_data, "bbs_announcement_detail") + "&id=" + bundle.getString("id")
                + "&forum_id=" + bundle.getString("forum_id");
    }
}
