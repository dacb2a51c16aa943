/*
 * Only edit uploads are changed: their uploadUrl gains is_edit_update=1, is_delete_video as 1 or 0
 * and the deleted picture ids joined by commas, before the parent reads the intent. For ids
 * ["3","7"] it appends &delete_pics_ids=3,7.
 */
package com.zenbefen.android.factory.service;

import android.content.Intent;
import android.text.TextUtils;

import java.util.ArrayList;

/**
 * Uploads the attachments of a bbs activity post after its edit screen closed. The upload
 * itself, its notification and the "bbs_sign" events are those of ModEventVotingUploadService;
 * what an edit adds (is_edit_update, is_delete_video, delete_pics_ids) travels as query
 * parameters of the upload address.
 */
public class EventUploadService extends ModEventVotingUploadService {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.getBooleanExtra("is_edit_update", false)) {
            StringBuilder url = new StringBuilder(intent.getStringExtra("uploadUrl") == null ? "" : intent.getStringExtra("uploadUrl"));
            url.append("&is_edit_update=1");
            url.append("&is_delete_video=").append(intent.getBooleanExtra("is_delete_video", false) ? 1 : 0);
            ArrayList<String> deleted = intent.getStringArrayListExtra("delete_pics_ids");
            // A missing or empty list adds no delete_pics_ids parameter at all.
            if (deleted != null && !deleted.isEmpty()) {
                url.append("&delete_pics_ids=").append(TextUtils.join(",", deleted));
            }
            // The rewritten address replaces the extra in the same intent that
            // super.onStartCommand then reads.
            intent.putExtra("uploadUrl", url.toString());
        }
        if (intent != null && intent.getStringArrayListExtra("picUrlList") == null) {
            // The shared upload reads this list without a null check.
            intent.putStringArrayListExtra("picUrlList", new ArrayList<String>());
        }
        return super.onStartCommand(intent, flags, startId);
    }
}
