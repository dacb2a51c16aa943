/*
 * Sends a reply in two stages. requestFirst posts the text to ghl_post_create; on success it
 * stores the returned id, notice and credit text and then calls doSth. requestUpdate passes the
 * update URL, which is keyed by the stored id, to HotLineUploadService together with the video,
 * voice and picture data. Every failure in requestFirst clears isUploading and closes the upload
 * dialog.
 */
package com.zenbefen.android.factory;

import android.content.Intent;
import android.text.TextUtils;

import com.zenbefen.android.factory.constants.HotLineApi;
import com.zenbefen.android.factory.constants.HotLineConstants;
import com.zenbefen.android.factory.images.Bimp;
import com.zenbefen.android.factory.service.HotLineUploadService;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reply editor of a hotline post (stem "HotLineReplyEdit", opened from ModHotLineStyle1Detail1
 * with extras id and forumId). A reply is a post whose post_fid is the replied post: the text is
 * created through ghl_post_create, and any pictures, video or voice follow through
 * HotLineUploadService to ghl_post_update, as the appeal editor does.
 */
public class HotLineReplyEditActivity extends CreateReplyEditActivity {

    @Override
    protected int getButtonColor() {
        return HotLineConstants.getButtonBg(module_data);
    }

    /**
     * complete_status=0 tells the server that attachments follow, 1 that the reply is complete.
     * The ids travel in the query, the text in the POST body.
     */
    @Override
    protected void requestFirst() {
        HashMap<String, String> query = new HashMap<>();
        // post_fid is the id of the replied post, which makes this created post a reply.
        query.put("post_fid", post_id);
        if (!TextUtils.isEmpty(forum_id)) {
            query.put("forum_id", forum_id);
        }
        if (!TextUtils.isEmpty(type_id)) {
            query.put("type_id", type_id);
        }
        query.put("complete_status", hasAttachment ? "0" : "1");
        // The ids go into the query map, which ConfigureUtils.getUrl joins onto the API URL.
        String url = ConfigureUtils.getUrl(api_data, HotLineApi.GHL_POST_CREATE, query);

        HashMap<String, Object> params = new HashMap<>();
        // Empty text is left out of the body altogether rather than sent as an empty value.
        if (!TextUtils.isEmpty(content)) {
            params.put("content", content);
        }
        DataRequestUtil.getInstance(mContext).post(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                // The dialog is closed before validation, so it goes away on every outcome.
                dismissUpLoadDialog();
                // isUploading is cleared on each failure path. It stays set only when the response
                // validated and parsed.
                if (!ValidateHelper.isHogeValidData(mContext, response)) {
                    isUploading = false;
                    return;
                }
                try {
                    JSONObject json = new JSONObject(response);
                    // The created reply's id is read from "order_id". requestUpdate puts it into
                    // the update URL as post_id, so the update has an id only after this response.
                    id_2 = JsonUtil.parseJsonBykey(json, "order_id");
                    notice = JsonUtil.parseJsonBykey(json, "notice");
                    copywriting_credit = JsonUtil.parseJsonBykey(json, "copywriting_credit");
                } catch (JSONException e) {
                    isUploading = false;
                    CustomToast.showToast(mContext, "提交失败", 101);
                    return;
                }
                // Runs only after id_2, notice and copywriting_credit have been read.
                doSth();
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                dismissUpLoadDialog();
                isUploading = false;
                ValidateHelper.showFailureError(mActivity, error);
            }
        }, params);
    }

    /**
     * Hands the attachments to HotLineUploadService, which sends them after this screen has
     * closed. The picture list is copied because goBack clears Bimp right after.
     */
    @Override
    protected void requestUpdate() {
        HashMap<String, String> query = new HashMap<>();
        query.put("post_id", id_2);
        Intent intent = new Intent(this, HotLineUploadService.class);
        intent.putExtra("uploadUrl", ConfigureUtils.getUrl(api_data, HotLineApi.GHL_POST_UPDATE, query));
        intent.putExtra("post_fid", post_id);
        intent.putExtra("videoUrl", videoUrl);
        intent.putExtra("videoFile", video_filepath);
        intent.putExtra("audioUrl", audioUrl);
        intent.putExtra("duration", duration);
        intent.putStringArrayListExtra("picUrlList", new ArrayList<>(Bimp.drr));
        intent.putExtra("buttonColor", buttonColor);
        startService(intent);
    }

    /**
     * Safe to call more than once: the field is nulled after dismissing, so a second call does
     * nothing.
     */
    private void dismissUpLoadDialog() {
        if (upLoadDialog != null) {
            upLoadDialog.dismiss();
            upLoadDialog = null;
        }
    }
}
