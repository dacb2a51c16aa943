/*
 * Runs the broadcaster side of a live room. It picks a push address from the room data, starts the
 * pusher behind a loading animation, and reacts to push results. Success hides loading and marks
 * the live as started. Errors hide loading and may show a dialog whose OK retries with startRecord
 * and whose cancel destroys the room. onPause and onResume skip the parent's handling while
 * isAppRedirection is set. onDestroy stops the pusher and drops it before the parent teardown, and
 * closeRoom and the back-press confirm both end there.
 */
package com.zenbefen.android.factory.tencentlive7.helper;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.tencent.rtmp.TXLiveConstants;
import com.zenbefen.android.factory.bean.SpotBean;
import com.zenbefen.android.factory.bean.SpotLiveInfo;
import com.zenbefen.android.factory.comptencentplayer.Interface.TencentLivePusher;
import com.zenbefen.android.factory.comptencentplayer.TencentLiveCallback;
import com.zenbefen.android.factory.modspotstyle7.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.DialogUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.ResourceUtils;

import java.util.ArrayList;
import java.util.Map;

public class LiveHost extends LivePerson {
    private Activity mActivity;
    protected String sign;
    /**
     * Created by initLiveView; until then showLoading and hideLoading do nothing.
     */
    protected LiveLoading mLoading;
    /**
     * Set from the constructor and nulled by onDestroy; every later use checks for null first.
     */
    protected TencentLivePusher spotLivePusher;
    private View view_loading;
    /**
     * Set true only by a successful push callback and false by onError; onStreamError leaves it
     * unchanged. onResume reads it to decide whether to query room status.
     */
    protected boolean isStartLive;

    public LiveHost(Activity mActivity, View view_root, SpotBean pSpotBean,String sign,
                    boolean isHost,
                    TencentLivePusher pSpotLivePusher,
                    Map<String, String> pMParams, boolean isFull) {
        super(mActivity, view_root,sign,isHost, pMParams,isFull);
        this.mActivity = mActivity;
        this.mContentLiveBean = pSpotBean;
        this.sign = sign;
        this.spotLivePusher = pSpotLivePusher;
        // The current user is the host, so hostId takes the id held in Variable.SETTING_USER_ID.
        this.hostId = Variable.SETTING_USER_ID;
    }

    @Override
    public boolean isHost() {
        return true;
    }

    protected void initLiveView() {
        view_preview = (ViewGroup) view_root.findViewById(R.id.view_preview);
        view_loading = view_root.findViewById(R.id.view_loading);
        // Passes the application context, so the loading helper does not keep the activity.
        mLoading = new LiveLoading(mContext.getApplicationContext(), view_loading);

    }

    @Override
    protected void initLiveListener() {

    }

    @Override
    protected void onPause() {

        // While isAppRedirection is true, the parent's pause handling is skipped.
        if (!this.isAppRedirection) {
            super.onPause();
        }

    }

    @Override
    protected void onResume() {
        // A resume after a redirection only clears the flag, so the next pause and resume run
        // normally. A normal resume also checks room status if the push had started.
        if (!this.isAppRedirection) {
            super.onResume();
            if (this.isStartLive) {
                this.getRoomStatus();
            }
        } else {
            this.isAppRedirection = false;
        }
    }

    public void showLoading() {
        if (this.mLoading != null) {
            this.mLoading.show();
        }
    }

    public void hideLoading() {
        if (this.mLoading != null) {
            this.mLoading.dismiss();
        }
    }


    @Override
    protected void onDestroy() {

        if (this.spotLivePusher != null) {

            // Stops pushing before the parent teardown. Nulling the field makes later dialog
            // buttons and startLive calls do nothing.
            spotLivePusher.onStopPush();
            this.spotLivePusher = null;
        }
        super.onDestroy();

    }

    @Override
    protected void start() {
        // 获取推流地址
        if (mContentLiveBean != null) {

            // Needs at least one live info entry; with none, nothing starts.
            if (mContentLiveBean.getSpot_live_infos() != null && mContentLiveBean.getSpot_live_infos().size() > 0) {

                String link = "";
                String live_title = "";
                // 优先使用跟自己id一致的推流地址，否则使用第一个
                for (int i = 0; i < mContentLiveBean.getSpot_live_infos().size(); i++) {
                    String live_id = mContentLiveBean.getSpot_live_infos().get(i).getAnchor_id();
                    // An empty anchor id never matches, even when the user id is also empty.
                    if (!Util.isEmpty(live_id) && TextUtils.equals(live_id, Variable.SETTING_USER_ID)) {
                        link = mContentLiveBean.getSpot_live_infos().get(i).getPush_stream();
                        live_title = mContentLiveBean.getSpot_live_infos().get(i).getName();
                        break;
                    }
                }

                // Falls back to entry 0 also when the matching entry has an empty push address.
                // For example, anchors [A, B] with user B uses B's stream and name, while user C
                // gets A's. If entry 0 is empty too, nothing starts.
                if (Util.isEmpty(link)) {
                    link = mContentLiveBean.getSpot_live_infos().get(0).getPush_stream();
                    live_title = mContentLiveBean.getSpot_live_infos().get(0).getName();
                }

                // The extra argument is always null on this path.
                if (!Util.isEmpty(link)) {
                    this.startLive(live_title, link, null);
                }
            }
        }

    }

    /**
     * 开始直播
     *
     * @param live_title
     * @param link
     * @param extra
     */
    public void startLive(final String live_title,final  String link, String extra) {
        // Without a pusher the call is ignored; an empty link only shows a toast.
        if (spotLivePusher != null) {
            if (Util.isEmpty(link)) {
                CustomToast.showToast(mContext, R.string.live_error_get_pushurl, Toast.LENGTH_SHORT);
            } else {
                // Notifies the pusher dialog held by the parent class before pushing begins, then
                // shows loading until one of the callbacks hides it.
                mXXLivePusherDialog.startLive(mContentLiveBean);
                this.showLoading();
                spotLivePusher.onStartPush(link, extra, new TencentLiveCallback() {
                    @Override
                    public void onSuccess() {
                        hideLoading();
                        isStartLive= true;
                    }

                    @Override
                    public void onError(Exception pE) {
                        hideLoading();
                        isStartLive = false;
                        showDisconnectDialog();
                    }

                    @Override
                    public void onStreamError(int pCode) {
                        // Every stream error hides loading; codes other than these three show no
                        // dialog.
                        hideLoading();
                        // -1307: 网络断开, -1303: 视频编码失败, -1304: 音频编码失败
                        if (pCode == TXLiveConstants.PUSH_ERR_NET_DISCONNECT) {
                            showDisconnectDialog();
                        } else if (pCode == TXLiveConstants.PUSH_ERR_VIDEO_ENCODE_FAIL) {
                            showVideoEncodeDialog();
                        } else if (pCode == TXLiveConstants.PUSH_ERR_AUDIO_ENCODE_FAIL) {
                            showAudioEncodeDialog();
                        }
                    }
                });
            }

        }
    }


    /**
     * Cancel runs onDestroy, which stops the pusher and runs the parent teardown.
     */
    public void showDisconnectDialog() {
        DialogUtil.showCustomDialog(mContext, false, ResourceUtils.getString(R.string.spot_push_disconnect_remind_title), ResourceUtils.getString(R.string.spot_push_disconnect_remind_message), ResourceUtils.getString(R.string.spot_push_disconnect_remind_ok), new DialogUtil.OnDialogClickListener() {
            @Override
            public void onClick() {
                // OK retries with startRecord on the pusher; if onDestroy has already cleared it,
                // nothing is done.
                if (spotLivePusher != null) {
                    spotLivePusher.startRecord();
                }
            }
        }, ResourceUtils.getString(R.string.spot_push_disconnect_remind_cancel), new DialogUtil.OnDialogClickListener() {
            @Override
            public void onClick() {
                onDestroy();
            }
        });
    }

    /**
     * Uses its own title but the disconnect message and button texts; its buttons behave as in
     * showDisconnectDialog.
     */
    public void showVideoEncodeDialog() {
        DialogUtil.showCustomDialog(mContext, false, ResourceUtils.getString(R.string.spot_push_video_encode_remind_title), ResourceUtils.getString(R.string.spot_push_disconnect_remind_message), ResourceUtils.getString(R.string.spot_push_disconnect_remind_ok), new DialogUtil.OnDialogClickListener() {
            @Override
            public void onClick() {
                if (spotLivePusher != null) {
                    spotLivePusher.startRecord();
                }
            }
        }, ResourceUtils.getString(R.string.spot_push_disconnect_remind_cancel), new DialogUtil.OnDialogClickListener() {
            @Override
            public void onClick() {
                onDestroy();
            }
        });
    }

    /**
     * Same as the video dialog apart from the title.
     */
    public void showAudioEncodeDialog() {
        DialogUtil.showCustomDialog(mContext, false, ResourceUtils.getString(R.string.spot_push_audio_encode_remind_title), ResourceUtils.getString(R.string.spot_push_disconnect_remind_message), ResourceUtils.getString(R.string.spot_push_disconnect_remind_ok), new DialogUtil.OnDialogClickListener() {
            @Override
            public void onClick() {
                if (spotLivePusher != null) {
                    spotLivePusher.startRecord();
                }
            }
        }, ResourceUtils.getString(R.string.spot_push_disconnect_remind_cancel), new DialogUtil.OnDialogClickListener() {
            @Override
            public void onClick() {
                onDestroy();
            }
        });
    }


    private void getRoomStatus() {
    }

    /**
     * 关闭房间
     */
    public void closeRoom() {
        // Does the same teardown as the dialogs' cancel buttons and the back-press confirm.
        this.onDestroy();
    }


    /**
     * 后退
     */
    public void backPressed() {
        // Shows no dialog once the activity is finishing. Confirming runs onDestroy, and cancel
        // has no listener, so it only closes the dialog.
        if (mContext.isFinishing()) {
            return;
        }
                DialogUtil.showCustomDialog(mContext, "",
                        ResourceUtils.getString(R.string.xx_live_colse_dialog_msg1),
                        ResourceUtils.getString(R.string.xx_live_dialog_submit), new DialogUtil.OnDialogClickListener() {
                            @Override
                            public void onClick() {
                                onDestroy();
                            }
                        }, true,
                        ResourceUtils.getString(R.string.xx_live_dialog_cancel), null, 0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }


}
