/*
 * Gives the app one static entry point for its analytics SDKs. Most calls go to
 * ThirdStatisticsReflectUtil, and only Umeng is called directly through MobclickAgent. The MAgent
 * shutdown and the BaiduMTJ event are looked up by class name, so a missing module just makes them
 * do nothing. Setup is split across three entry points (general, welcome screen and Application).
 * onResume and onPause pass the lifecycle on to Umeng, BaiduMTJ and MAgent together.
 */
package com.zenbefen.android.factory.util;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.zenbefen.android.factory.bean.ThirdActionStatisticsBean;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Method;

/**
 * 第三方统计工具类
 */
public class ThirdStatisticsUtil {

	/**
	 * 模块启动
	 */
	public static final String EVENT_START_MODULE = "start_module";


	/**
	 * 初始化第三方统计
	 */
	public static void initThirdStatistics(Context mContext){
		ThirdStatisticsReflectUtil.initUmeng(mContext);
		ThirdStatisticsReflectUtil.initBaiduMTJ(mContext);
		ThirdStatisticsReflectUtil.initMAgent(mContext);
		ThirdStatisticsReflectUtil.initShareinstall(mContext);
	}

	/**
	 * Only GridSum is set up here, and the context argument is not used.
	 */
	public static void initThirdStatisticsInWel(Context mContext){

		ThirdStatisticsReflectUtil.initGridSum();
	}


	public static void initThirdStatisticsOfApplication(Context mContext){
		ThirdStatisticsReflectUtil.initIrsStat(mContext);
		ThirdStatisticsReflectUtil.initSHW();
	}



	/**
	 * 调用到统计分析sdk的onResume方法
	 */
	public static void onResume(Context mContext){
		ThirdStatisticsReflectUtil.onResumeUmeng(mContext);
		ThirdStatisticsReflectUtil.onResumeBaiduMTJ(mContext);
		ThirdStatisticsReflectUtil.onResumeMAgent(mContext);
	}

	/**
	 * 调用到统计分析sdk的onPause方法
	 */
	public static void onPause(Context mContext){
		ThirdStatisticsReflectUtil.onPauseUmeng(mContext);
		ThirdStatisticsReflectUtil.onPauseBaiduMTJ(mContext);
		ThirdStatisticsReflectUtil.onPauseMAgent(mContext);
	}

	/**
	 * 点击文章
	 */
	public static void onArticalClickAction(Context mContext, ThirdActionStatisticsBean bean) {
		// A null bean or Bundle is ignored here and in the other reporters below, so callers need
		// not check.
		if (bean == null) {
			return;
		}
		ThirdStatisticsReflectUtil.onEventIrsArticle(mContext,bean);

	}

	/**
	 * 阅读完成一篇文章
	 */
	public static void onArticalFinishAction(Context mContext, ThirdActionStatisticsBean bean) {
		if (bean == null) {
			return;
		}

		ThirdStatisticsReflectUtil.onEventIrsArticleFinish(mContext,bean);
	}

	/**
	 * 点击文章
	 */
	public static void onArticalClickAction(Bundle datas) {
		// The Bundle overloads report to SHW and differ only in content type: "comeIn" on click,
		// "leave" on finish, "playVideo" for list playback.
		if (datas == null) {
			return;
		}
		ThirdStatisticsReflectUtil.onEventSHW(datas,"comeIn");
	}

	/**
	 * 阅读完成一篇文章
	 */
	public static void onArticalFinishAction(Bundle datas) {
		if (datas == null) {
			return;
		}

		ThirdStatisticsReflectUtil.onEventSHW(datas,"leave");
	}

	/**
	 * 点击视频
	 */
	public static void onVideoClickAction(Context mContext, ThirdActionStatisticsBean bean) {
		if (bean == null) {
			return;
		}

		ThirdStatisticsReflectUtil.onEventIrsVideo(mContext,bean);
	}

	/**
	 * 播放列表视频，调用上报接口
	 */
	public static void onListVideoPlayAction(Context mContext, Bundle datas) {
		if (datas == null) {
			return;
		}

		ThirdStatisticsReflectUtil.onEventSHW(datas,"playVideo");
	}

	/**
	 * 点击收藏
	 */
	public static void onArticalCollectAction(Context mContext, ThirdActionStatisticsBean bean) {
		if (bean == null) {
			return;
		}

		ThirdStatisticsReflectUtil.onEventIrsArticleCollect(mContext,bean);
	}

	/**
	 * Grid_Sum统计：底部和个人中心点击事件
	 */
	public static void onTabMenuAction(Context mContext, ThirdActionStatisticsBean bean) {
		// GridSum events need an Activity; any other context drops the event silently. This
		// overload passes the bean on without a null check.
		if (mContext instanceof Activity) {
			ThirdStatisticsReflectUtil.onEventGridSum((Activity)mContext, bean);
		}
	}

	/**
	 * Grid_Sum统计：底部和个人中心点击事件
	 */
	public static void onTabMenuAction(Context mContext, String actionName, String value1, String value2, String value3, String value4) {
		// onColumnTabAction and onNormalAction below build the same bean the same way and differ
		// only in name.
		if (mContext instanceof Activity) {
			ThirdActionStatisticsBean bean = new ThirdActionStatisticsBean();
			bean.setValue1(value1);
			bean.setValue2(value2);
			bean.setValue3(value3);
			bean.setValue4(value4);
			bean.setActionName(actionName);
			ThirdStatisticsReflectUtil.onEventGridSum((Activity)mContext, bean);
		}
	}

	/**
	 * Grid_Sum统计：栏目和标签滑动后显示事件
	 */
	public static void onColumnTabAction(Context mContext, String actionName, String value1, String value2, String value3, String value4) {
		if (mContext instanceof Activity) {
			ThirdActionStatisticsBean bean = new ThirdActionStatisticsBean();
			bean.setValue1(value1);
			bean.setValue2(value2);
			bean.setValue3(value3);
			bean.setValue4(value4);
			bean.setActionName(actionName);
			ThirdStatisticsReflectUtil.onEventGridSum((Activity)mContext, bean);
		}
	}

	/**
	 * Grid_Sum统计：普通事件
	 */
	public static void onNormalAction(Context mContext, String actionName, String value1, String value2, String value3, String value4) {
		if (mContext instanceof Activity) {
			ThirdActionStatisticsBean bean = new ThirdActionStatisticsBean();
			bean.setValue1(value1);
			bean.setValue2(value2);
			bean.setValue3(value3);
			bean.setValue4(value4);
			bean.setActionName(actionName);
			ThirdStatisticsReflectUtil.onEventGridSum((Activity)mContext, bean);
		}
	}

	/**
	 * 第三方自定义事件上报:umeng
	 */
	public static void onEventUmeng(Context mContext,String eventId){
		MobclickAgent.onEvent(mContext, eventId);
	}

	/**
	 * 第三方自定义事件上报:MAgent
	 */
	public static void onEventMAgent(Context mContext, String eName, String label){
		ThirdStatisticsReflectUtil.onEventMAgent(mContext,eName, label);
	}


	/**
	 * 退出进程
	 */
	public static void onKillProcessEvent(Context mContext){
		MobclickAgent.onKillProcess(mContext);
		// MAgentUtils.destroyMAgent is looked up by name and invoked statically. If the class or
		// method is absent, the exception is swallowed after Umeng has already been told.
		try {
			Class<?> clz = Class.forName("com.zenbefen.android.factory.MAgentUtils");
			Method method = clz.getMethod("destroyMAgent", Context.class);
			method.invoke(null,mContext);
		} catch (Exception e) {
		}
	}

	public static void onEventBaiduMTJ(final Context mContext, final String eventId,final String sign){
		try {
			// The method is resolved on the calling thread, so if BaiduMTJUtils is absent nothing
			// is posted. The posted task looks up the display name for sign in the module config
			// and passes it as the third argument; failures there are ignored as well.
			final Method method = Class.forName("com.zenbefen.android.factory.BaiduMTJUtils").getMethod("onEventBaiduMTJ", Context.class,String.class,String.class);
			Util.getHandler(mContext).post(new Runnable(){
				@Override
				public void run() {
					try{
						String name = ConfigureUtils.getMultiValue(ConfigureUtils.getModuleData(sign), "name", sign);
						method.invoke(null, mContext, eventId,name);
					}catch(Exception e){ }
				}
			});
		} catch (Exception e) {
		}
	}

	public static void onEventSHW(Bundle event, String contentType){
		ThirdStatisticsReflectUtil.onEventSHW(event,contentType);
	}

}
