package com.zenbefen.android.factory;

import android.os.Bundle;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.constants.CommunityApi;
import com.zenbefen.android.factory.modcommunitystyle1.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.util.HGLNet;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A community post's page (CommunityUtil.go2Detail1 with the post's "id"): its title, author and
 * text from "bbs_post_detail".
 */
public class ModCommunityStyle1Detail1Activity extends BaseSimpleActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.community_text_detail);
        String url = ConfigureUtils.getUrl(api_data, CommunityApi.BBS_POST_DETAIL) + "&id=" + bundle.getString("id");
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                if (!ValidateHelper.isHogeValidData(mContext, response)) {
                    return;
                }
                try {
                    JSONObject post = new JSONArray(response).getJSONObject(0);
                    ((TextView) findViewById(R.id.community_detail_title)).setText(JsonUtil.parseJsonBykey(post, "title"));
                    ((TextView) findViewById(R.id.community_detail_info)).setText(JsonUtil.parseJsonBykey(post, "username"));
                    ((TextView) findViewById(R.id.community_detail_content)).setText(JsonUtil.parseJsonBykey(post, "content"));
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
}
