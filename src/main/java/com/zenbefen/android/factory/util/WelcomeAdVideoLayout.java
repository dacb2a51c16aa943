/*
 * Full-screen view that plays a video advert from a URL, with a mute toggle and a skip button.
 * init inflates the layout and wires the listeners, and setAdUrl sizes the view and player to
 * Variable.WIDTH by HEIGHT and starts playback. Once prepared, the player starts, is kept in
 * mMediaPlayer for muting, and its duration goes to the prepared listener. Natural completion and
 * the skip button both call completeListener's doNext. destory stops playback and drops the
 * player, after which resume and pause do nothing.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.compwidget.R;
import com.zenbefen.android.factory.interfaces.DoNextListener;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.player.NormalPlayer;
import com.zenbefen.android.factory.variable.Variable;

public class WelcomeAdVideoLayout extends RelativeLayout {

    private Context mContext;
    private ImageView mVoiceMute;
    /**
     * Starts false, and is toggled only by the mute button once the player is prepared.
     */
    private boolean isMute;
    private NormalPlayer mVideoView;
    private TextView adJumpTv;
    private MediaPlayer mMediaPlayer;
    private DoNextListener completeListener, videoPreparedListener;

    public WelcomeAdVideoLayout(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public WelcomeAdVideoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        init();
    }

    private void init() {
        // Inflated without a parent and then added as this layout's single child.
        View view = LayoutInflater.from(mContext).inflate(R.layout.welcome_ad_video_layout, null);
        mVoiceMute = (ImageView) view.findViewById(R.id.ad_mute);
        mVideoView = (NormalPlayer) view.findViewById(R.id.video_view);
        adJumpTv = (TextView) view.findViewById(R.id.ad_jump);
        mVideoView.setShowCenterCrop(true);
        addView(view);
        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer player) {
                // Cropping scales the video to fill the view while keeping its aspect ratio,
                // matching setShowCenterCrop above.
                player.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING);
                // mMediaPlayer is only set once prepared; a mute tap before that is ignored.
                mMediaPlayer = player;
                mMediaPlayer.start();
                // Duration in milliseconds as a String, e.g. "15000" for a 15 s clip; MediaPlayer
                // reports -1 when the duration is unknown.
                if (videoPreparedListener != null)
                    videoPreparedListener.doNext(String.valueOf(player.getDuration()));
            }
        });
        mVoiceMute.setOnClickListener(new OnClickEffectiveListener() {

            @Override
            public void onClickEffective(View v) {
                if (mMediaPlayer == null)
                    return;
                // Volume 1 restores full output and 0 silences both channels; the flag flips only
                // after the volume is set.
                if (isMute) {
                    mMediaPlayer.setVolume(1f, 1f);
                } else {
                    mMediaPlayer.setVolume(0f, 0f);
                }
                isMute = !isMute;
            }
        });

        adJumpTv.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // Skip does nothing without a completeListener; with one, doNext runs before
                // playback stops.
                if (completeListener != null) {
                    completeListener.doNext();
                    destory();
                }
            }
        });
    }

    public void setVideoPreparedListener(DoNextListener videoPreparedListener) {
        this.videoPreparedListener = videoPreparedListener;
    }

    public void setCompleteListener(DoNextListener listener) {
        completeListener = listener;
    }

    public void setAdUrl(String url) {

        // Sets this layout and the player to WIDTH by HEIGHT pixels; the player's params are
        // changed in place, and the layout request raised here covers them.
        LayoutParams params = new LayoutParams(Variable.WIDTH, Variable.HEIGHT);
        setLayoutParams(params);
        mVideoView.getLayoutParams().width = Variable.WIDTH;
        mVideoView.getLayoutParams().height = Variable.HEIGHT;

        mVideoView.setUrl(url);
        mVideoView.start();
        // Registered after start, so it fires for this URL's playback unless destory stops it
        // first.
        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (completeListener != null)
                    completeListener.doNext();
            }
        });
    }

    public void resume() {
        if (mVideoView != null)
            mVideoView.resume();
    }

    /**
     * pause keeps the player reference, so later resume and destory still reach the player.
     */
    public void pause() {
        if (mVideoView != null) {
            mVideoView.pause();
        }
    }

    public void destory() {
        if (mVideoView != null) {
            // Afterwards resume, pause and another destory are no-ops; isMute and mMediaPlayer are
            // not reset.
            mVideoView.stopPlayback();
            mVideoView = null;
        }
    }
}
