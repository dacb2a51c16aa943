/*
 * A playback bar that controls audio by sending commands to AudioService through startService
 * intents, and mirrors what the service reports through app-local broadcasts. A button tap is
 * turned into a handler message; the handler sends the command, swaps the button icon and records
 * the string state. Four receivers (progress, telephone, media state, completion) update the seek
 * bar, elapsed-time label, icon and that same state field, and pass progress and completion on to
 * an optional AudioLayoutListener. registerReceiver must run before any updates arrive, and
 * unregisterReceiver undoes it, optionally stopping the service.
 */
package com.zenbefen.android.factory.views;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.core.content.ContextCompat;

import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.service.AudioService;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.CustomToast;

public class AudioViewLayout extends FrameLayout {

	private Context context;

	private RelativeLayout optionAudioLayout;
	private ImageView audioBtn;
	private SeekBar audioSeekbar;
	private TextView audioStartText;
	private TextView audioEndText;

	/**
	 * Last known playback state as a string ("play", "playing", "pause", "stop", or empty/null
	 * when nothing has started); the click handler branches on it.
	 */
	private String state;
	/**
	 * These int codes are only Handler message ids, separate from the string values kept in state.
	 */
	private static final int STATE_PLAY = 0;
	private static final int STATE_PLAYING = 1;
	private static final int STATE_PAUSE = 2;
	/**
	 * Set by showPlayTime; until then the receivers leave the elapsed-time label untouched.
	 */
	private boolean showPlayTime = false;
	private String audioUrl;
	private MyProgressBroadCastReceiver progressReceiver;
	private TelephoneBroadcastReceiver telReceiver;
	private MediaStateBroadcastReceiver stateReceiver;
	private CompleteBroadCastReceiver completeReceiver;
	private AudioLayoutListener listener;

	public AudioViewLayout(Context context) {
		super(context);
		initView(context);
	}

	public AudioViewLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public AudioViewLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	private void initView(Context context) {
		this.context = context;
		// Inflated with a null parent and then added by hand, so the root element's own layout
		// params are not applied.
		View view = LayoutInflater.from(context).inflate(R.layout.audio_layout, null);
		assignViews(view);
		// Default opaque dark grey; setAudioLayoutBg replaces it.
		setBackgroundColor(0xff404141);
		addView(view);
		setListener();
	}

	private void assignViews(View v) {
		optionAudioLayout = (RelativeLayout) v.findViewById(R.id.option_audio_layout);
		audioBtn = (ImageView) v.findViewById(R.id.audio_btn);
		audioSeekbar = (SeekBar) v.findViewById(R.id.audio_seekbar);
		audioStartText = (TextView) v.findViewById(R.id.audio_start_text);
		audioEndText = (TextView) v.findViewById(R.id.audio_end_text);
	}

	public void setAudioUrl(String audioUrl) {
		this.audioUrl = audioUrl;
	}

	private void setListener() {
		audioBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// With no URL nothing is sent to the service; only a toast is shown.
				if (!TextUtils.isEmpty(audioUrl)) {
					// Empty state starts fresh playback with the URL, "play"/"playing" pauses, and
					// "pause"/"stop" resumes without resending the URL.
					if (TextUtils.isEmpty(state)) {
						handler.sendEmptyMessage(STATE_PLAY);
					} else if ("play".equals(state) || "playing".equals(state)) {
						handler.sendEmptyMessage(STATE_PAUSE);
					} else if ("pause".equals(state) || "stop".equals(state)) {
						handler.sendEmptyMessage(STATE_PLAYING);
					} else {
						CustomToast.showToast(context, Util.getString(R.string.select_play_audio), 100);
					}
				} else {
					CustomToast.showToast(context, Util.getString(R.string.no_play_address), 100);
				}
			}
		});

		audioSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// The chosen progress is broadcast to the package named by Variable.PACKAGE_NAME,
				// on the same scale the progress receiver writes into the bar.
				audioSeekbar.setProgress(seekBar.getProgress());
				Intent intent = new Intent(context.getPackageName() + ".seekBar");
				intent.setPackage(Variable.PACKAGE_NAME);
				intent.putExtra("seekBarPosition", seekBar.getProgress());
				context.sendBroadcast(intent);
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean arg2) {
			}
		});
	}

	/**
	 * A no-argument Handler uses the Looper of the thread that builds the view, so the icon and
	 * state updates below run there.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case STATE_PLAY:
					Intent intent = new Intent(context, AudioService.class);
					intent.putExtra("state", "play");
					// Only the fresh-start command carries the URL; resume and pause rely on what
					// the service already holds.
					intent.putExtra("url", audioUrl);
					context.startService(intent);
					ThemeUtil.setImageResource(audioBtn, R.drawable.player_icon_pause_2x);
					state = "play";
					break;
				case STATE_PLAYING:
					intent = new Intent(context, AudioService.class);
					intent.putExtra("state", "playing");
					context.startService(intent);
					ThemeUtil.setImageResource(audioBtn, R.drawable.player_icon_pause_2x);
					state = "playing";
					break;
				case STATE_PAUSE:
					intent = new Intent(context, AudioService.class);
					intent.putExtra("state", "pause");
					context.startService(intent);
					ThemeUtil.setImageResource(audioBtn, R.drawable.player_icon_play_2x);
					state = "pause";
					break;
			}
			super.handleMessage(msg);
		}
	};

	public void showPlayTime(String endTime) {
		showPlayTime = true;
		audioStartText.setVisibility(View.VISIBLE);
		audioEndText.setVisibility(View.VISIBLE);
		if (!TextUtils.isEmpty(endTime)) {
			audioEndText.setText(endTime);
		}
	}

	public void setTimeTextColor(int color) {
		audioStartText.setTextColor(color);
		audioEndText.setTextColor(color);
	}

	/**
	 * The argument goes straight to setBackgroundColor, so it is a colour value, not a resource
	 * id.
	 */
	public void setAudioLayoutBg(int res) {
		setBackgroundColor(res);
	}

	public void onResume() {
	}

	// Formats a millisecond position as m:ss, or h:m:s from one hour on
	private String transPosition(long position) {
		// Example: 75000 ms gives sec 75 and min 1, so the second branch returns "1:15"; 3725000
		// ms gives hour 1, min 2, sec 5 and returns "1:2:5", with no zero padding in this branch.
		long sec = position / 1000;
		long min = sec / 60;
		long hour = min / 60;

		if (sec < 60) {
			return sec < 10 ? "0:0" + sec : "0:" + sec;
		} else if (min >= 1 && min < 60) {
			sec = sec % 60;
			return sec < 10 ? min + ":0" + sec : min + ":" + sec;
		}
		min = min % 60;
		sec = sec % 60;
		return hour + ":" + min + ":" + sec;
	}

	private class MyProgressBroadCastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			long position = intent.getLongExtra("position", 0);
			long total = intent.getLongExtra("total", 0);
			// A zero or missing total skips the bar update, which avoids dividing by zero; the
			// label and listener still get the position.
			if (total > 0) {
				// Multiplying before dividing keeps integer precision in long arithmetic, e.g.
				// 30000 of 120000 ms gives 25.
				int value = (int) (position * 100 / total);
				audioSeekbar.setProgress(value);
				audioSeekbar.invalidate();
			}
			if (showPlayTime) {
				audioStartText.setText(transPosition(position));
			}
			if (listener != null) {
				listener.onProgressChangedListener(position);
			}
		}
	}

	private class TelephoneBroadcastReceiver extends BroadcastReceiver {

		public void onReceive(Context context, Intent intent) {
			// Only the icon and state change here; no command goes to the service, so the next tap
			// sends the resume command.
			ThemeUtil.setImageResource(audioBtn, R.drawable.player_icon_play_2x);
			state = "pause";
		}
	}

	private class MediaStateBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The service's reported state replaces the local one, so the next tap acts on it;
			// states other than the three below leave the icon as it is.
			state = intent.getStringExtra("state");
			if (state.equals("pause")) {
				ThemeUtil.setImageResource(audioBtn, R.drawable.player_icon_play_2x);
			}
			if (state.equals("playing")) {
				ThemeUtil.setImageResource(audioBtn, R.drawable.player_icon_pause_2x);
			}
			if (state.equals("stop")) {
				ThemeUtil.setImageResource(audioBtn, R.drawable.player_icon_play_2x);
			}

		}

	}

	private class CompleteBroadCastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Clearing state makes the next tap start fresh playback with the URL again.
			state = "";
			ThemeUtil.setImageResource(audioBtn, R.drawable.player_icon_play_2x);
			audioSeekbar.setProgress(0);
			if (showPlayTime) {
				audioStartText.setText("0:00");
			}

			if (listener != null) {
				listener.onCompleteListener();
			}

		}
	}

	public void registerReceiver() {
		progressReceiver = new MyProgressBroadCastReceiver();
		IntentFilter intentFilter = new IntentFilter(context.getPackageName() + ".progress");
		// RECEIVER_NOT_EXPORTED limits delivery to broadcasts from this app; each action is
		// prefixed with the package name.
		ContextCompat.registerReceiver(context, progressReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);

		telReceiver = new TelephoneBroadcastReceiver();
		IntentFilter filter2 = new IntentFilter(context.getPackageName() + ".telephone");
		ContextCompat.registerReceiver(context, telReceiver, filter2, ContextCompat.RECEIVER_NOT_EXPORTED);

		stateReceiver = new MediaStateBroadcastReceiver();
		IntentFilter filter3 = new IntentFilter(context.getPackageName() + ".media.state");
		ContextCompat.registerReceiver(context, stateReceiver, filter3, ContextCompat.RECEIVER_NOT_EXPORTED);

		completeReceiver = new CompleteBroadCastReceiver();
		IntentFilter filter4 = new IntentFilter(context.getPackageName() + ".complete");
		ContextCompat.registerReceiver(context, completeReceiver, filter4, ContextCompat.RECEIVER_NOT_EXPORTED);

	}

	public void unregisterReceiver(boolean isPlay) {
		if (progressReceiver != null)
			context.unregisterReceiver(progressReceiver);
		if (telReceiver != null)
			context.unregisterReceiver(telReceiver);
		if (stateReceiver != null)
			context.unregisterReceiver(stateReceiver);
		if (completeReceiver != null) {
			context.unregisterReceiver(completeReceiver);
		}
		// false stops the service along with the view; true keeps audio running and warns when
		// Wi-Fi is not active and the service reports playing.
		if (!isPlay) {
			context.stopService(new Intent(context, AudioService.class));
		}else {
			if (!Util.isWifiActive(context) && AudioService.playing) {
				CustomToast.showToast(context, context.getString(R.string.audio_playing_tip), 100);
			}
		}
	}

	public void setAudioLayoutListener(AudioLayoutListener listener) {
		this.listener = listener;
	}

	public interface AudioLayoutListener {
		public void onProgressChangedListener(long position);

		public void onCompleteListener();
	}
}
