/*
 * Passes a video player's events to the video statistics in ThirdVideoStatisticsReflectUtil.
 * getInstance stores the context and bean in static fields and creates a new instance on every
 * call. initVideoStatisticsListener then fills the static listener with an adapter whose methods
 * forward to that instance. A failed init, or destory, clears both listener and mInstance, so
 * getVideoStatisticsListener can return null.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;

import com.zenbefen.android.factory.bean.ThirdVideoStatisticsBean;

/**
 * 视频统计工具类
 */
public class ThirdVideoStatisticsUtil {
	/**
	 * Play states passed through onStateChanged; destoty on the listener reports STOPPED.
	 */
	public static final int PLAYING = 11;
	public static final int BUFFERING = 12;
	public static final int PAUSED = 13;
	public static final int STOPPED = 14;
	public static final int SEEKING = 15;

	public static VideoStatisticsListener listener;
	private static Context mContext;
	private static ThirdVideoStatisticsBean bean;

	private static ThirdVideoStatisticsUtil mInstance;

	private ThirdVideoStatisticsUtil() {
	}

	public static ThirdVideoStatisticsUtil getInstance(Context context, ThirdVideoStatisticsBean param) {
		mContext = context;
		bean = param;
		mInstance = new ThirdVideoStatisticsUtil();
		return mInstance;
	}

	/**
	 * 获取视频统计的回调
	 */
	public VideoStatisticsListener getVideoStatisticsListener() {
		return listener;
	}

	/**
	 * 初始化视频统计回调，预备着后续有视频开始播放时调用初始化回调的方法。
	 */
	public ThirdVideoStatisticsUtil initVideoStatisticsListener() {
		listener = new VideoStatisticsListener() {

			@Override
			public void init(ThirdVideoStatisticsBean video, GetVideoInfoListener infoListener) {
				// Uses the static mContext from the latest getInstance call.
				initStatistics(mContext, video, infoListener);
			}

			public void beginPreparing() {
				onBeginPreparingAction();
			}

			public void endPreparing(ThirdVideoStatisticsBean video) {
				onEndPreparingAction(video);
			}

			public void endPlay() {
				onEndPlayAction();
			}

			public void pause() {
				ThirdVideoStatisticsUtil.this.onPause();
			}

			public void resume() {
				ThirdVideoStatisticsUtil.this.onResume();
			}


			@Override
			public void onStateChanged(int playState) {
				onStateChangedAction(playState);
			}

			// Only reports STOPPED; releasing resources and clearing the statics happen in the
			// static destory.
			@Override
			public void destoty() {
				onStateChangedAction(STOPPED);
			}

		};
		return this;
	}

	public void initStatistics(final Context mContext, final ThirdVideoStatisticsBean video, final GetVideoInfoListener infoListener) {

		ThirdVideoStatisticsReflectUtil.initVideoGridSum(mContext, video, infoListener, new IInitFailedCallBack() {
			@Override
			public void failed() {
				// After a failed init, getVideoStatisticsListener returns null until getInstance
				// and initVideoStatisticsListener run again.
				listener = null;
				mInstance = null;
			}
		});

	}

	public interface IInitFailedCallBack {
		void failed();
	}

	/**
	 * 视频统计 开始准备
	 */
	public void onBeginPreparingAction() {
		ThirdVideoStatisticsReflectUtil.beginPreparing();
	}

	/**
	 * 视频统计 开始播放
	 */
	public void onEndPreparingAction(ThirdVideoStatisticsBean video) {
		ThirdVideoStatisticsReflectUtil.endPreparing(video);
	}

	/**
	 * 视频统计 结束播放
	 */
	public void onEndPlayAction() {
		ThirdVideoStatisticsReflectUtil.endPlay();
	}

	/**
	 * 调用到统计分析sdk的onPause方法
	 */
	public void onPause() {
		ThirdVideoStatisticsReflectUtil.onPause();
	}
	/**
	 * 调用到统计分析sdk的onResume方法
	 */
	public void onResume() {
		ThirdVideoStatisticsReflectUtil.onResume();
	}

	/**
	 * 视频播放状态变化时传入当前的播放状态
	 */
	public void onStateChangedAction(int playState) {
		ThirdVideoStatisticsReflectUtil.onStateChanged(playState);
	}

	/**
	 * 销毁统计相关资源
	 */
	public static void destory() {
		ThirdVideoStatisticsReflectUtil.destory();
		listener = null;
		mInstance = null;
	}

}
