/*
 * Builds a user settings screen with font size, night mode, notification switch, cache clearing,
 * version check, about, rating, recommend, quit and account cancellation. onCreate reads the
 * intent flag, loads the module's solidify list into a static field and inflates the layout.
 * assignViews then shows or hides rows based on that list and on the config flags read in
 * getModuleData. initView hands the widgets to a UserSettingUtil that fills and manages them, then
 * attaches click listeners that delegate to it and report each tap. onResume hides the quit button
 * whenever no user token is set.
 */
package com.zenbefen.android.factory;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.callback.LoginOutListener;
import com.zenbefen.android.factory.constants.ModuleData;
import com.zenbefen.android.factory.constants.SolidifyData;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.usercenter.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.LoginBaseUtil;
import com.zenbefen.android.factory.util.UserCenterReportUtil;
import com.zenbefen.android.factory.util.UserLoginCancleUtil;
import com.zenbefen.android.factory.util.UserSettingUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ViewBackGroundUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.ReflectUtil;

import java.util.List;

public class SettingForCZActivity extends BaseSimpleActivity {
	private LinearLayout setting_font_ll, setting_night_ll, setting_clear_cache_ll,setting_update_ll,
			  setting_about_ll, info_recommend_btn, setting_logout_ll;
	private CheckBox setting_neight, setting_notify;
	private View setting_night_ll_line,setting_font_ll_line_top,setting_font_ll_line_down;
	private RadioGroup font_radiogroup;
	private RadioButton font_small_rb, font_normal_rb, font_big_rb;
	private RadioButton font_bigest_rb;
	private TextView setting_clear_cache_size, setting_current_version, setting_quit;
	private LinearLayout setting_introduce;
	private String isShowIntroduce;
	private String aboutUsLink;
	private LinearLayout setting_support;
	private View support_view;
	private UserSettingUtil settingUtil;
	protected boolean show_invitationCode;
	/**
	 * This is the intent extra key; onCreate reads it into isFromWx and defaults to false when it
	 * is absent.
	 */
	public static final String IS_FROM_MINEFORWX = "IS_FROM_MINEFORWX";
	private boolean isFromWx=false;
	private int buttonColor;
	private View info_recommend_btn_line;
	private View info_logout_line;
	private boolean hideNight;
	private boolean hideFontSize;
	private boolean exitWhenFailed;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Clears the window background so only the layout's own background is drawn.
		getWindow().setBackgroundDrawable(null);
		if(getIntent()!=null){
			isFromWx=getIntent().getBooleanExtra(IS_FROM_MINEFORWX, false);
		}
		// solidify must be loaded before assignViews, because isHasSolidify reads it; the field is
		// static, so every instance shares it and each onCreate overwrites it.
		solidify = ConfigureUtils.readModuleSolidify(module_data);
		show_invitationCode = Variable.HAS_INVITATIONCODE;
		// initView uses this colour for the quit button's shape.
		buttonColor=ModuleData.getButtonBgColor(module_data);
		setContentView(R.layout.usercenter0_set_cz_activity);
        assignViews();
		initView();
	}

	@Override
	protected void getModuleData() {
		super.getModuleData();
		// Both switches default to "1", and any other value hides the row; for example "0" or
		// "true" hides night mode.
		hideNight = !ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/openNightMode", "1").equals("1");
		hideFontSize = !ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/openTextFont", "1").equals("1");
		aboutUsLink = ConfigureUtils.getMultiValue(module_data, "attrs/aboutUsLink", "");
		// Defaults to "1" before conversion; the result is passed to goLoginOut when quitting.
		exitWhenFailed = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/exitWhenFailed", "1"));
	}

	private void assignViews() {
		setting_font_ll = (LinearLayout) findViewById(R.id.setting_font_ll);
		font_radiogroup = (RadioGroup) findViewById(R.id.font_radiogroup);
		font_small_rb = (RadioButton) findViewById(R.id.font_small_rb);
		font_normal_rb = (RadioButton) findViewById(R.id.font_normal_rb);
		font_big_rb = (RadioButton) findViewById(R.id.font_big_rb);
		font_bigest_rb = (RadioButton) findViewById(R.id.font_big_rb);

		setting_night_ll = (LinearLayout) findViewById(R.id.setting_night_ll);
		setting_night_ll_line = findViewById(R.id.setting_night_ll_line);

		setting_font_ll_line_top=findViewById(R.id.setting_font_ll_line_top);
		setting_font_ll_line_down=findViewById(R.id.setting_font_ll_line_down);

		setting_neight = (CheckBox) findViewById(R.id.setting_neight);
		setting_notify = (CheckBox) findViewById(R.id.setting_notify);
		setting_clear_cache_ll = (LinearLayout) findViewById(R.id.setting_clear_cache_ll);
		setting_clear_cache_size = (TextView) findViewById(R.id.setting_clear_cache_size);
		setting_introduce = (LinearLayout) findViewById(R.id.setting_introduce);

		setting_support = (LinearLayout) findViewById(R.id.setting_support);
		support_view = findViewById(R.id.support_view);
		setting_current_version = (TextView) findViewById(R.id.setting_current_version);
		setting_about_ll = (LinearLayout) findViewById(R.id.setting_about_ll);
		setting_quit = (TextView) findViewById(R.id.setting_quit);
		info_recommend_btn = (LinearLayout) findViewById(R.id.info_recommend_btn);
		info_recommend_btn_line=findViewById(R.id.info_recommend_btn_line);

		setting_update_ll= (LinearLayout) findViewById(R.id.setting_update_ll);

		info_logout_line=findViewById(R.id.info_logout_line);
		setting_logout_ll=(LinearLayout)findViewById(R.id.setting_logout_ll);

		/** 去评分--方案配置控制+是否有该项功能控制*/
		if (isHasSolidify(SolidifyData.pingfen)) {
			// The rating row and its divider appear only when the pingfen entry is in solidify.
			setting_support.setVisibility(View.VISIBLE);
			support_view.setVisibility(View.VISIBLE);
		} else {
			setting_support.setVisibility(View.GONE);
			support_view.setVisibility(View.GONE);
		}
		/** 注销--方案配置+是否登录 控制*/
		if(TextUtils.isEmpty(Variable.SETTING_USER_TOKEN) || !isHasSolidify(SolidifyData.Cancellation)){
			// The cancellation row needs both a stored user token and the Cancellation entry; if
			// either is missing, the row and its divider are hidden.
			info_logout_line.setVisibility(View.GONE);
			setting_logout_ll.setVisibility(View.GONE);
		}else{
			info_logout_line.setVisibility(View.VISIBLE);
			setting_logout_ll.setVisibility(View.VISIBLE);
		}
		/**推荐给好友--是否有该项功能设置*/
		if (isHasSolidify(SolidifyData.tuijian)) {
			info_recommend_btn.setVisibility(View.VISIBLE);
			info_recommend_btn_line.setVisibility(View.VISIBLE);
		}else {
			info_recommend_btn.setVisibility(View.GONE);
			info_recommend_btn_line.setVisibility(View.GONE);
		}
		/**是否显示日夜间模式开关*/
		if(hideNight){
			Util.setVisibility(setting_night_ll,View.GONE);
			Util.setVisibility(setting_night_ll_line,View.GONE);
		}else{
			Util.setVisibility(setting_night_ll,View.VISIBLE);
			Util.setVisibility(setting_night_ll_line,View.VISIBLE);
		}
		if(hideFontSize){
			Util.setVisibility(setting_font_ll,View.GONE);
			Util.setVisibility(setting_font_ll_line_top,View.GONE);
			Util.setVisibility(setting_font_ll_line_down,View.GONE);
		}else {
			Util.setVisibility(setting_font_ll,View.VISIBLE);
			Util.setVisibility(setting_font_ll_line_top,View.VISIBLE);
			Util.setVisibility(setting_font_ll_line_down,View.VISIBLE);
		}
		// For package_platform app-master, the font and night rows are hidden regardless of the
		// flags above, while their divider lines keep the visibility already set.
		if("app-master".equals(ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "package_platform", ""))){
			setting_font_ll.setVisibility(View.GONE);
			setting_night_ll.setVisibility(View.GONE);
		}

		//软件更新,方案配置
		if(isHasSolidify(SolidifyData.versionUpdate)){
			// The update row depends only on the versionUpdate entry in solidify.
			setting_update_ll.setVisibility(View.VISIBLE);
		}else{
			setting_update_ll.setVisibility(View.GONE);
		}

	}

	/**
	 * This is an exact membership test on the static list loaded in onCreate, so it must not be
	 * called before that.
	 */
	protected boolean isHasSolidify(String configType) {
		return solidify.contains(configType);
	}

	protected void initActionBar() {
		super.initActionBar();
		actionBar.setTitle("设置");
	}

	/**
	 * loginOutExtraAction also calls this directly, to refresh the quit button's visibility before
	 * the screen finishes.
	 */
	protected void onResume() {
		super.onResume();
		if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
			Util.setVisibility(setting_quit, View.GONE);
		} else {
			Util.setVisibility(setting_quit, View.VISIBLE);
		}
	}

	private void initView() {

		isShowIntroduce = ConfigureUtils.getMultiValue(module_data, "attrs/introduce", "0");
		// Only the exact value "1" shows the introduce row; the default "0" hides it.
		if (!TextUtils.equals("1", isShowIntroduce)) {
			setting_introduce.setVisibility(View.GONE);
		}
		// The quit button's shape receives buttonColor as both of its colour arguments.
		setting_quit.setBackgroundDrawable(ViewBackGroundUtil.myCustomShape(8, buttonColor, 0, buttonColor));
		// settingUtil must exist before setListener, since every click handler delegates to it.
		settingUtil = new UserSettingUtil(mContext, fdb, mSharedPreferenceService, sign);
		settingUtil.getCacheSize(setting_clear_cache_size);
		settingUtil.setNewsDetailFont(font_radiogroup, null);
		settingUtil.setNewsDetailNeight(setting_neight);
		// The switch is first set from Variable.IS_RECEIVE_NOTIFY, then setPushSwitcher2 takes
		// over the widget.
		setting_notify.setChecked(Variable.IS_RECEIVE_NOTIFY);
		settingUtil.setPushSwitcher2(setting_notify);
		// Example: a version name of 3.2.0 is shown as " V 3.2.0".
		setting_current_version.setText(" V " + Util.getVersionName(mContext));
		setListener();
	}

	private void setListener() {

		/**
		 * 功能介绍
		 */
		setting_introduce.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens the About target built from sign with type "4" and the URL under the
				// api_map key userInfo/about_kan.
				Bundle bundle = new Bundle();
				bundle.putString("ABOUT_TYPE", "4");
				bundle.putString("url", ConfigureUtils.getUrl(ConfigureUtils.api_map, "userInfo/about_kan"));
				Go2Util.goTo(mContext, Go2Util.join(sign, "About", null), "", "",bundle);

				UserCenterReportUtil.reportSettingMenu(mContext, getString(R.string.user_new_function));
			}
		});

		setting_quit.setOnClickListener(new OnClickEffectiveListener(){
			@Override
			public void onClickEffective(View arg0) {
				// The extra action passed in runs in this order: stop the P2P service by
				// reflection, refresh the quit button through onResume, then close the screen.
				settingUtil.goLoginOut(new UserSettingUtil.LoginOutExtraActionListener() {

					@Override
					public void loginOutExtraAction() {
						stopIBGP2P();
						onResume();
						finish();
					}
				},	api_data,exitWhenFailed);

				UserCenterReportUtil.reportSettingMenu(mContext, getString(R.string.exit_login));
			}
		});
		setting_clear_cache_ll.setOnClickListener(new OnClickEffectiveListener(){
			@Override
			public void onClickEffective(View arg0) {
				// The same size view is passed in so settingUtil can update the shown cache size
				// after clearing.
				settingUtil.clearCacheSize(setting_clear_cache_size);
				UserCenterReportUtil.reportSettingMenu(mContext, getString(R.string.setting_clear));
			}
		});
		setting_about_ll.setOnClickListener(new OnClickEffectiveListener(){
			@Override
			public void onClickEffective(View arg0) {
				settingUtil.goAboutUs();
				UserCenterReportUtil.reportSettingMenu(mContext, getString(R.string.setting_about));
			}
		});

		setting_support.setOnClickListener(new OnClickEffectiveListener(){
			@Override
			public void onClickEffective(View arg0) {
				settingUtil.goScoreAction();
				UserCenterReportUtil.reportSettingMenu(mContext, getString(R.string.user_go_score));
			}
		});
		info_recommend_btn.setOnClickListener(new OnClickEffectiveListener(){
			@Override
			public void onClickEffective(View arg0) {
				settingUtil.goRecommendbyShare();
				UserCenterReportUtil.reportSettingMenu(mContext, getString(R.string.setting_recommend));
			}
		});
		setting_update_ll.setOnClickListener(new OnClickEffectiveListener(){
			@Override
			public void onClickEffective(View arg0) {
				settingUtil.goCheckUpdate();
				UserCenterReportUtil.reportSettingMenu(mContext, getString(R.string.setting_update));
			}
		});
		/**以上是方案配置项目**/

		/** 注销逻辑*/
		setting_logout_ll.setOnClickListener(new OnClickEffectiveListener(){
			@Override
			public void onClickEffective(View arg0) {
				// Cancellation has two steps: the cancel request through UserLoginCancleUtil, and
				// only in its success callback a local logout, which finishes the screen once
				// logout succeeds.
				UserLoginCancleUtil.loginCancle(mContext, api_data,new UserLoginCancleUtil.LoginCancleListense() {
					@Override
					public void succsee() {
						LoginBaseUtil.loginOut(mContext, false, new LoginOutListener() {
							@Override
							public void loginOutSuccess() {
								finish();
							}
						});
					}
				});
				// The report is sent on every tap, whether or not the cancellation later succeeds.
				UserCenterReportUtil.reportSettingMenu(mContext, getString(R.string.setting_loginout));
			}
		});
		/**以上是非方案配置的项目**/
	}

	/**
	 * Static, so all instances share it; onCreate assigns it.
	 */
	private static List<String> solidify;

	private void stopIBGP2P(){
		// The static stopP2PService(Context) on SDKUtils is found by name through reflection, so
		// this class has no compile-time reference to it.
		ReflectUtil.invokeByStaticMethod("com.zenbefen.android.factory.SDKUtils",
				"stopP2PService", new Class[]{Context.class}, new Object[]{mContext});
	}
}
