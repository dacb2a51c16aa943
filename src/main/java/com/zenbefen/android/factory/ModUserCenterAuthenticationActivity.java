/*
 * Shares the picked pictures through the static Bimp.drr list. The album picker fills it, onResume
 * shows its count, submit copies it into the service intent and onDestroy clears it. Upload
 * progress comes back only as broadcasts, so the receiver is registered in onCreate and
 * unregistered in onDestroy, covering the screen's whole life.
 */
package com.zenbefen.android.factory;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.images.Bimp;
import com.zenbefen.android.factory.service.ModUserCenterAuthenticationService;
import com.zenbefen.android.factory.usercenter.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;

import java.util.ArrayList;

/**
 * Identity verification (stem "ModUserCenterAuthentication", sign userInfo), opened by
 * AuthenticationUtil when the server refuses a post with NEED_AUTHENTICATION or a login answer
 * asks for it. The member picks pictures of the ID card with the album picker (they come back in
 * Bimp.drr); Submit hands them and the userInfo/m_authentication url to
 * ModUserCenterAuthenticationService and follows its UserIdentityVerification_Updata broadcasts:
 * the progress shows, success (the service toasts the server's notice) closes the screen, fail
 * says so and stays.
 */
public class ModUserCenterAuthenticationActivity extends BaseSimpleActivity {

    private TextView picsText;
    private TextView stateText;

    /**
     * Reads "upload_state": start and update both show the percentage from "progress" (0 when
     * absent), success closes the screen, and fail shows the message while the picks stay in
     * Bimp.drr so Submit can be pressed again. Any other state is ignored.
     */
    private final BroadcastReceiver uploadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String state = intent.getStringExtra("upload_state");
            if ("start".equals(state) || "update".equals(state)) {
                stateText.setText(getString(R.string.user_auth_uploading, intent.getIntExtra("progress", 0)));
            } else if ("success".equals(state)) {
                finish();
            } else if ("fail".equals(state)) {
                stateText.setText(R.string.user_auth_fail);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.usercenter0_authentication_activity);
        picsText = (TextView) findViewById(R.id.user_auth_pics);
        stateText = (TextView) findViewById(R.id.user_auth_state);
        picsText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Go2Util.go2ImagesSelection(mContext, null);
            }
        });
        findViewById(R.id.user_auth_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        // The broadcasts come from this app's own service, so the receiver is not exported and
        // other apps can't change the screen's state.
        ContextCompat.registerReceiver(this, uploadReceiver, new IntentFilter("UserIdentityVerification_Updata"),
                ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        actionBar.setTitle(getString(R.string.user_auth_title));
    }

    /** Pictures picked in the album come back in Bimp.drr. */
    @Override
    protected void onResume() {
        super.onResume();
        // With no picks the label keeps its layout text, so coming back from the picker
        // empty-handed changes nothing.
        if (!Bimp.drr.isEmpty()) {
            picsText.setText(getString(R.string.user_auth_picked, Bimp.drr.size()));
        }
    }

    private void submit() {
        // Nothing to upload: only a toast is shown and the service is not started.
        if (Bimp.drr.isEmpty()) {
            showToast(getString(R.string.user_auth_no_picture));
            return;
        }
        Intent intent = new Intent(this, ModUserCenterAuthenticationService.class);
        // The picks are copied into a new ArrayList, the type this extra takes.
        intent.putStringArrayListExtra("picUrlList", new ArrayList<>(Bimp.drr));
        intent.putExtra("uploadUrl", ConfigureUtils.getUrl(ConfigureUtils.api_map, "userInfo/m_authentication"));
        startService(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so no upload broadcast reaches a destroyed
        // screen.
        unregisterReceiver(uploadReceiver);
        // Emptying the shared list means the next opening of this screen starts with no pictures
        // picked.
        Bimp.clearContainer();
    }
}
