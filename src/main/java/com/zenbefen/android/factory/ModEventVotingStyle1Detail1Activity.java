/*
 * Loads one vote post and fills the page with it. onCreate sets the layout and requests
 * bbs_post_detail with the "id" from the launch bundle. When the answer passes the validity check,
 * show writes the title and the text, then adds one inflated row per option. A failed request only
 * shows the error, and the page keeps its empty layout.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.constants.ModEventVotingApi;
import com.zenbefen.android.factory.eventvotingstyle1.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.ModEventVotingJsonParse;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.util.HGLNet;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * A vote post's page (stem "ModEventVotingStyle1Detail1"), opened by
 * ModEventVotingStyle1EditActivity once the vote is published, with its "id": the title, text and
 * options of bbs_post_detail.
 */
public class ModEventVotingStyle1Detail1Activity extends BaseSimpleActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.voting_detail1_layout);
        Map<String, String> params = new HashMap<>();
        // bundle comes from the base class and holds the opener's extras; a missing "id" is still
        // sent, with a null value.
        params.put("id", bundle.getString("id"));
        mDataRequestUtil.request(ConfigureUtils.getUrl(api_data, ModEventVotingApi.BBS_POST_DETAIL, params), new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String result) {
                // An answer that fails the check ends here, so the page stays as laid out.
                if (!ValidateHelper.isHogeValidData(mContext, result)) {
                    return;
                }
                // getPostDetail can give null, and then nothing is written.
                JSONObject post = ModEventVotingJsonParse.getPostDetail(result);
                if (post != null) {
                    show(post);
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                ValidateHelper.showFailureError(mActivity, error);
            }
        });
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        actionBar.setTitle("投票详情");
    }

    private void show(JSONObject post) {
        ((TextView) findViewById(R.id.voting_detail_title)).setText(post.optString("title"));
        ((TextView) findViewById(R.id.voting_detail_content)).setText(post.optString("content"));
        LinearLayout optionLayout = (LinearLayout) findViewById(R.id.voting_detail_options);
        // Old rows are removed first, so a second call to show replaces the options instead of
        // adding a second copy.
        optionLayout.removeAllViews();
        JSONArray options = post.optJSONArray("options");
        // A post without an "options" array gets no rows, and entries that are not objects are
        // skipped.
        for (int i = 0; options != null && i < options.length(); i++) {
            JSONObject item = options.optJSONObject(i);
            if (item == null) {
                continue;
            }
            // The row is inflated against the container only for its layout params (attachToRoot
            // false), so the addView below is the one place it is attached.
            TextView option = (TextView) mLayoutInflater.inflate(R.layout.voting_detail_option_item, optionLayout, false);
            option.setText(item.optString("title"));
            optionLayout.addView(option);
        }
    }
}
