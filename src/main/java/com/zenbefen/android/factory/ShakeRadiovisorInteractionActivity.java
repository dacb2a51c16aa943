/*
 * Runs an interactive shake game in which a phone shake plays an animation and a looping sound,
 * then produces a win or no-win result that a ShakeResultPopManager popup shows. A shake goes from
 * the ShakeListener callback through a login check, then waits 1 s and either draws a local random
 * result or calls the server's is_win endpoint, and shows the outcome after a further 2 s delay.
 * The flags running, isActive and needReShake are shared by these delayed callbacks and decide
 * whether a result is still shown. Activity data comes from the launching bundle and is optionally
 * replaced by a server detail request. An ad banner, a scrolling notice or winners list, and the
 * popup are set up 500 ms after creation.
 */
package com.zenbefen.android.factory;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.ShakeADBean;
import com.zenbefen.android.factory.bean.ShakeActivityBean;
import com.zenbefen.android.factory.bean.ShakeRadiovisorBean;
import com.zenbefen.android.factory.dialog.ShakeResultPopManager;
import com.zenbefen.android.factory.listeners.ShakeListener;
import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.shakebase.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.ShakeRadiovisorJsonUtil;
import com.zenbefen.android.factory.util.ShakeRadiovisorUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.ViewBackGroundUtil;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.AutoScrollTextView;
import com.zenbefen.android.factory.views.CircleRotateImageView;
import com.zenbefen.android.factory.views.CircleWaveView;
import com.zenbefen.android.library.baidumap.bean.CurrentLocationListener;
import com.zenbefen.android.library.baidumap.util.LocationUtil;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.ResourceUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**互动式摇一摇*/
@SuppressLint("NewApi")
public class ShakeRadiovisorInteractionActivity extends BaseSimpleActivity {

	/**
	 * The pool holds one looping shake sound; playing_sounds_id keeps the stream id returned by
	 * play, which stop needs.
	 */
	private SoundPool soundPool;
	private int soundId_2, playing_sounds_id;
	private int bt_color;

	private ShakeListener mShakeListener = null;

	/**
	 * running is true while a new shake may start; it is cleared when a round starts and set again
	 * on popup dismiss, resume or a network failure. isActive follows pause and resume and makes
	 * pending result callbacks do nothing.
	 */
	private boolean running = true, isActive = true;
	private boolean showSound = true;
	private TextView shake_tip1;
	private ImageView shake_icon,shake_ad_iv,shake_ad_close;
	private ImageView shake_bg;
	private CircleWaveView circleWaveView;
	private CircleRotateImageView shake_voice;
	private Animation anim_2;
	private View shake_state;
	private AutoScrollTextView scroll_text;
	private RelativeLayout shake_main,shake_ad_rl;

	private ShakeResultPopManager resultPopManager;

	/**
	 * Threshold that a random draw is compared against to decide whether the server is asked; it
	 * is 100 by default and can be replaced by the bundle, the detail response or a shake
	 * response.
	 */
	private int request_probality = 100;
	private String latitude = "", longitude = "";
	/**
	 * Set when the instruction menu is opened so that a pending result is not shown; the next
	 * shake clears it.
	 */
	private boolean needReShake = false;
	private ArrayList<String> unaward_feedbacks;
	private TextView tvShakeCount;
	private CircleRotateImageView ivShakeRule;
	private String coAttendPsw;//参加互动密码
	private ShakeActivityBean currentActivity;//当前活动
	/**
	 * Besides local results, this flag also skips the login check on shake and blocks navigation
	 * from the popup's info button; it is recomputed only in showActivityInfo.
	 */
	private boolean isJustTry = false;//非从活动进来，值为true，各请求只会在本地随机产生结果
	private ShakeADBean shakeADBean;
	private int adImgWidth,adImgHeight;
	/**
	 * Overwritten from module config in onCreate; it names the page opened from the popup's info
	 * button, and its "…2" variant adds activity_id to the winners request.
	 */
	private String shakeRadiovisorWinInfoDetail = "ShakeRadiovisorWinningInformation";
	private boolean isSpecial = false;
	/**
	 * -1 means no notice; 1 and 4 fill the scroll bar directly, and 2 and 3 load the winners list.
	 */
	private int noticeType = -1;
	private String noticeContent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shake_radiovisor);
		shakeRadiovisorWinInfoDetail = ConfigureUtils.getMultiValue(module_data, "attrs/ShakeRadiovisorWinInfoDetail", "ShakeRadiovisorWinningInformation");
		LoginUtil.getInstance(mContext).register(this);
		// The listener must exist before setBaseListener attaches the shake callback.
		mShakeListener = new ShakeListener(this);
		anim_2 = AnimationUtils.loadAnimation(mContext, R.anim.shake_anim);
		// Views are bound first because setParameter and initDatas (through showActivityInfo)
		// write into them.
		initViews();
		setParameter();
		setBaseListener();
		initDatas();
		initSound();
		shake_voice.resetRoatate();
		// Coordinates come from global variables; if either one is empty, a location request is
		// started, and it refills both fields when it succeeds.
		longitude = Variable.LNG;
		latitude = Variable.LAT;
		if (TextUtils.isEmpty(latitude) || TextUtils.isEmpty(longitude))
			onGetLocation();

		// Until initPop runs here, resultPopManager is null and onShake ignores shakes.
		getHandler().postDelayed(new Runnable() {
			@Override
			public void run() {
				loadAndShowAD();
				initNotice();
				initPop();
			}
		}, 500);
	}

	private void initDatas() {
		// Without a bundle, currentActivity stays null and all defaults remain.
		if (bundle == null)
			return;
		unaward_feedbacks = bundle.getStringArrayList("shake_unaward_feedback");
		currentActivity = new ShakeActivityBean();
		currentActivity.setId(bundle.getString("shake_id"));
		String activity_id = bundle.getString("shake_activity_id");
		currentActivity.setActivityId(activity_id);

		currentActivity.setTitle(bundle.getString("shake_activity_title"));
		currentActivity.setDetailLink(bundle.getString("shake_detail_link", null));
		coAttendPsw = bundle.getString("co_attend_password");
		currentActivity.setCoAttendPsw(coAttendPsw);
		String co_request_probality = bundle.getString("co_request_probality");
		currentActivity.setCoProbality(co_request_probality);
		currentActivity.setLotteryBg(bundle.getString("shake_lottery_bg", null));
		currentActivity.setBrief(bundle.getString("shake_activity_brief", ""));
		noticeType = bundle.getInt("shake_notice_type", -1);
		noticeContent = bundle.getString("shake_notice_content");

		// The bundle value is converted with 100 as the default, e.g. "30" gives 30.
		if (!TextUtils.isEmpty(co_request_probality))
			request_probality = ConvertUtils.toInt(co_request_probality, 100);
		// With no activity id, the bundle values are shown at once and isJustTry becomes true;
		// otherwise the details are fetched and the response replaces currentActivity.
		if (TextUtils.isEmpty(activity_id))
			showActivityInfo();
		else
			loadDetailInfo();
	}

	@Override
	protected void getModuleData() {
		super.getModuleData();
		bt_color = ShakeRadiovisorUtils.getButtonBg(module_data);
	}

	private void initNotice() {
		if (noticeType != -1) {
			// Type 1 passes null, which only hides the notice bar; values not listed do nothing.
			switch (noticeType) {
			case 1:
				//自定义滚动条
				setScrollNotice(null);
				break;
			case 4:
				//公告
				setScrollNotice(noticeContent);
				break;
			case 2:
			case 3:
				getWinningList();
				break;
			}
		}
	}

	private void showActivityInfo(){
		// Password and probability are re-read from the bean because after loadDetailInfo it is
		// the server's version, not the bundle's.
		coAttendPsw = currentActivity.getCoAttendPsw();
		isJustTry = TextUtils.isEmpty(currentActivity.getActivityId());
		if (isJustTry)
			Util.setText(shake_tip1, ResourceUtils.getString(R.string.shake_tip10));
		else
			Util.setText(shake_tip1, currentActivity.getBrief());
		if (!TextUtils.isEmpty(currentActivity.getCoProbality())) {
			request_probality=ConvertUtils.toInt(currentActivity.getCoProbality(), 100);
		}
		if (!Util.isEmpty(currentActivity.getLotteryBg())) {
            ImageLoaderUtil.loadingImg(mContext, currentActivity.getLotteryBg(), shake_bg,-1);
        }
	}

	private void initViews(){
		shake_bg = (ImageView) findViewById(R.id.shake_bg);
		shake_state = findViewById(R.id.shake_state);
		scroll_text = (AutoScrollTextView) findViewById(R.id.scroll_text);
		shake_main = (RelativeLayout) findViewById(R.id.shake_main);
		circleWaveView = (CircleWaveView) findViewById(R.id.circleWaveView);
		shake_icon = (ImageView) findViewById(R.id.shake_icon);
		shake_tip1 = (TextView) findViewById(R.id.shake_tip1);
		shake_voice = (CircleRotateImageView) findViewById(R.id.shake_voice);
		shake_ad_rl = (RelativeLayout) findViewById(R.id.shake_ad_rl);
		shake_ad_iv = (ImageView) findViewById(R.id.shake_ad_iv);
		shake_ad_close = (ImageView) findViewById(R.id.shake_ad_close);

		adImgWidth = Variable.WIDTH;
		// The banner is full screen width and a quarter as tall, e.g. 1080 px wide gives 270 px;
		// it stays hidden until an ad loads.
		adImgHeight = Variable.WIDTH * 9 / 36;
		ViewGroup.LayoutParams layoutParams = shake_ad_iv.getLayoutParams();
		layoutParams.width = adImgWidth;
		layoutParams.height = adImgHeight;
		shake_ad_iv.setLayoutParams(layoutParams);
		Util.setVisibility(shake_ad_rl, View.INVISIBLE);

		tvShakeCount = (TextView) findViewById(R.id.shake_count);
		ivShakeRule = (CircleRotateImageView) findViewById(R.id.shake_activity_rule);
		// The "0" default keeps the feature off; when on, it shows the count label and rule
		// button, picks the alternate popup layout and enables loadCount.
		isSpecial = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/isShowHaiYanOrder", "0"));
		if (isSpecial) {
			tvShakeCount.setTextColor(Variable.MAIN_COLOR);
			tvShakeCount.setVisibility(View.VISIBLE);
			ivShakeRule.setVisibility(View.VISIBLE);
		} else {
			tvShakeCount.setVisibility(View.GONE);
			ivShakeRule.setVisibility(View.GONE);
		}
		LoginUtil.getInstance(mContext).register(this);
	}

	private void loadDetailInfo() {
		try {
			// Without a password no request is made, so the bundle values are kept and
			// showActivityInfo is not reached on this path.
			if (TextUtils.isEmpty(coAttendPsw))
				return;
			String url = ConfigureUtils.getUrl(api_data, "activity") + "&password=" + Uri.encode(coAttendPsw);
			if(!TextUtils.isEmpty(currentActivity.getActivityId())){
				url = url + "&activity_id=" + currentActivity.getActivityId();
			}
			mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {

				@Override
				public void successResponse(String response) {
					// An invalid response leaves currentActivity and the feedback list as they
					// were.
					if (!ValidateHelper.isValidData(mContext, response))
						return;
					currentActivity = ShakeRadiovisorJsonUtil.getActivityInfo(response);
					unaward_feedbacks = currentActivity.getUnawardFeedbacks();
					showActivityInfo();
				}
			}, null);
		} catch (Exception e) {
		}
	}

	@Override
	protected void initActionBar() {
		super.initActionBar();
		String bar_title = ConfigureUtils.getMultiValue(module_data, "attrs/navBarTitle", "");
		String title = ConfigureUtils.getMultiValue(module_data, "name", "");
		// The title is taken from navBarTitle, then the module name, then the default string
		// resource, in that order.
		actionBar.setTitle(ConvertUtils.outFirstNotEmpty(bar_title, title, getString(R.string.shake_title)));

		ImageView imgView = new ImageView(mContext);
		LinearLayout.LayoutParams imgLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		imgView.setLayoutParams(imgLp);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(Util.dip2px(45), Util.dip2px(45));
		imgLp.setMargins(Util.toDip(10), Util.toDip(10), Util.toDip(10), Util.toDip(10));
		LinearLayout layout = new LinearLayout(mContext);
		layout.setLayoutParams(lp);
		layout.addView(imgView);
		ThemeUtil.setBackground(mContext, imgView, R.drawable.shakeradiovisor_instruction);
		// Menu id 3 is the one handled in onMenuClick.
		actionBar.addMenu(3, layout, false);
	}

	@Override
	public void onMenuClick(int menuId, View v) {
		switch (menuId) {
		case 3:
			//说明按钮
			needReShake = true;
			try {
				String detail_link = currentActivity.getDetailLink();
				// An absolute http(s) link opens as a web page; otherwise the About page gets the
				// generic rule URL, or the per-activity one with the link as id, e.g. "42" appends
				// "&id=42".
				if (!Util.isEmpty(detail_link) && (detail_link.startsWith("http://") || detail_link.startsWith("https://"))) {
					Go2Util.goTo(mContext, Go2Util.join(sign, "", null), detail_link, "",null);
				} else {
					Bundle bundle = new Bundle();
					bundle.putString("ABOUT_TYPE", "3");
					bundle.putString("url", Util.isEmpty(detail_link) ? ConfigureUtils.getUrl(api_data, "lottery_game_rule") : ConfigureUtils.getUrl(api_data, "lottery_game_rule_cj") + "&id=" + detail_link);
					Go2Util.goTo(mContext, Go2Util.join(sign, "About",null), "", "", bundle);
				}
			} catch (Exception e) {
			}
			break;
		default:
			super.onMenuClick(menuId, v);
			break;
		}
	}

	/**
	 * @Title: setParameter
	 * @Description: 设置参数
	 */
	private void setParameter() {
		// Tints the notice bar, tip text and wave with bt_color, which getModuleData reads.
		shake_state.setBackgroundDrawable(ViewBackGroundUtil.myCustomShape(150, bt_color, 0, 0));
		shake_tip1.setTextColor(bt_color);
		circleWaveView.setWaveColor(bt_color);
	}

	private void loadCount() {
		if (currentActivity == null)
			return;
		String url = ConfigureUtils.getUrl(api_data, "user_detai") + "&activity_id=" + currentActivity.getActivityId();
		mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {

			@Override
			public void successResponse(String response) {
				if (!ValidateHelper.isValidData(mContext, response, false))
					return;

				try {
					JSONObject json = new JSONObject(response);
					// The server flag decides visibility; the text is replaced only when
					// lottery_num is present and non-empty, otherwise the previous count stays on
					// screen.
					if (ConvertUtils.toBoolean(JsonUtil.parseJsonBykey(json, "is_show_lottery_num"), false)) {
						if (json.has("lottery_num")) {
							String value = JsonUtil.parseJsonBykey(json, "lottery_num");
							if (!TextUtils.isEmpty(value))
								tvShakeCount.setText(String.format(getResources().getString(R.string.shake_count), value));
						}
						Util.setVisibility(tvShakeCount, View.VISIBLE);
					} else
						Util.setVisibility(tvShakeCount, View.GONE);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, new HGLNet.ErrorResponseListener() {

			@Override
			public void errorResponse(String result) {
			}
		});
	}

	private void loadAndShowAD() {
		String url = ConfigureUtils.getUrl(api_data, "ad");
		mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {

			@Override
			public void successResponse(String response) {
				if (!ValidateHelper.isValidData(mContext, response,false))
					return;
				// The banner is shown only when a bean parses; errors and invalid data leave it
				// hidden.
				shakeADBean = ShakeRadiovisorJsonUtil.getShakeADList(response);
				if(shakeADBean!=null){
					Util.setVisibility(shake_ad_rl,View.VISIBLE);
					ImageLoaderUtil.loadingImg(mContext, shakeADBean.getMaterial(), shake_ad_iv, adImgWidth, adImgHeight);
				}
			}
		}, new HGLNet.ErrorResponseListener() {

			@Override
			public void errorResponse(String result) {
			}
		});
	}

	/**获取公告或中奖滚动*/
	private void getWinningList(){
		// The password is always sent; activity_id is added only for the "…2" config value or
		// notice type 2.
		String url = ConfigureUtils.getUrl(api_data, "win_record_now") + "&password=" + Uri.encode(coAttendPsw);
		if(TextUtils.equals("ShakeRadiovisorWinningInformation2", shakeRadiovisorWinInfoDetail) || noticeType == 2){
			url += "&activity_id=" + currentActivity.getActivityId();
		}
		mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {

			@Override
			public void successResponse(String response) {
				// Invalid data, an empty list or a request error all hide the notice bar.
				if (!ValidateHelper.isHogeValidData(mContext, response, false)) {
					Util.setVisibility(shake_state, View.INVISIBLE);
					return;
				}
				ArrayList<ShakeRadiovisorBean> list = ShakeRadiovisorJsonUtil.getWinningList(response);
				if(list != null && list.size() > 0){
					setWinningListData2View(list);
				}else{
					Util.setVisibility(shake_state, View.INVISIBLE);
				}

			}
		}, new HGLNet.ErrorResponseListener() {

			@Override
			public void errorResponse(String result) {
				Util.setVisibility(shake_state, View.INVISIBLE);
			}
		});
	}

	/**
	 * @Description: 中奖记录数据设置给view
	 */
	protected void setWinningListData2View(ArrayList<ShakeRadiovisorBean> list) {
		// Joins entries as "name title" with three spaces between them, e.g. two winners give "A
		// prize1   B prize2   ". The caller passes only non-empty lists, and visibility then
		// depends on the first entry alone.
		String noticeName = "";
        int size = list.size();
        for(int i=0; i < size ; i++){
        	noticeName += list.get(i).getUser_name() + " " + list.get(i).getTitle() + "   ";
        }
        setScrollNotice(noticeName);
        if(Util.isEmpty(list.get(0).getUser_name()) && Util.isEmpty(list.get(0).getTitle())){
            Util.setVisibility(shake_state, View.INVISIBLE);
        }else{
            Util.setVisibility(shake_state, View.VISIBLE);
        }
	}

	/**
	 * A null or empty text hides the bar; otherwise the text is set, and init with the window
	 * manager runs before scrolling starts.
	 */
	private void setScrollNotice(String system_content) {
		if(TextUtils.isEmpty(system_content)){
			Util.setVisibility(shake_state, View.INVISIBLE);
		}else{
			Util.setVisibility(shake_state, View.VISIBLE);
			scroll_text.setText(system_content);
			scroll_text.init(getWindowManager());
			scroll_text.startScroll();
		}

	}

	private void initPop(){
		// This must run before shakes are handled, since onShake returns early while the manager
		// is null.
		resultPopManager = new ShakeResultPopManager(mContext);
		if(isSpecial)
			resultPopManager.initWindow(bt_color,actionBar,R.layout.shake_result_pop_2);
		else
			resultPopManager.initWindow(bt_color,actionBar);
		setPopListener();
	}

	private void setPopListener(){
		if (resultPopManager == null)
			return;
		resultPopManager.setOnResultPopClick(new ShakeResultPopManager.OnResultPopClick() {
			@Override
			public void onInfoClick(String id, String win_temp_id) {
				// In trial mode the results are local, so there is no detail page to open.
				if (isJustTry)
					return;
				Bundle bundle = new Bundle();
				bundle.putString("id", id);
				bundle.putString("win_temp_id", win_temp_id);
				bundle.putBoolean("from_shake", true);
				Go2Util.goTo(mContext, Go2Util.join(sign, shakeRadiovisorWinInfoDetail, null), "", "", bundle);
			}

			@Override
			public void onPresentClick() {//中奖纪录
				// Waits 300 ms; without a token it shows a toast, then after 2 s opens login, and
				// a successful login opens the win record.
				Util.getHandler(mContext).postDelayed(new Runnable() {
					public void run() {//延迟300ms跳转
						if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
							showToast("请先登录",0);
							Handler handler = new Handler(){
								@Override
								public void handleMessage(Message msg) {
									LoginUtil.getInstance(mContext).goLogin(sign, new ILoginListener() {
										
										@Override
										public void onLoginSuccess(Context context) {
											Go2Util.goTo(context, Go2Util.join(sign, "ShakeRadiovisorWinRecord", null), "", "", null);
										}
									});
								}
							};
							handler.sendEmptyMessageDelayed(0, 2000);
							return;
						}
						Go2Util.goTo(mContext, Go2Util.join(sign, "ShakeRadiovisorWinRecord", null), "", "", null);
					}
				}, 300);
			}

			@Override
			public void onShareClick() {
				String share_shakeradiovisorurl = ConfigureUtils.getMultiValue(module_data, "attrs/ShakeRadiovisor_shareURL", "");
				// An empty config value means there is no share target, so only a toast is shown.
				if (!TextUtils.isEmpty(share_shakeradiovisorurl)) {
					Go2Util.goTo(mContext, "", share_shakeradiovisorurl, "", null);
				} else {
					showToast("暂无分享链接");
				}

			}
		});
		resultPopManager.setOnPopStateChange(new ShakeResultPopManager.OnPopStateChange() {
			@Override
			public void onShowing() {
				// Hiding the main area while the popup shows keeps the two from overlapping.
				shake_main.setVisibility(View.INVISIBLE);
			}

			@Override
			public void onDismiss() {
				// Dismissing the popup is what normally allows the next round after a result.
				running = true;
				shake_main.setVisibility(View.VISIBLE);
			}
		});
	}

	@Override
	protected void left2Right() {}

	private void setBaseListener() {
		mShakeListener.setOnShakeListener(new ShakeListener.OnShakeListener() {

			public void onShake() {
				// Outside trial mode a token is required; the login page opens 2 s after the
				// toast.
				if (!isJustTry&&TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
					showToast("请登录后再进行摇一摇操作",0);
					Handler handler = new Handler(){
						@Override
						public void handleMessage(Message msg) {
							LoginUtil.getInstance(mContext).goLogin(sign, null);
						}
					};
					handler.sendEmptyMessageDelayed(0, 2000);
					return;
				}
				// A shake is ignored until the popup exists and while it is showing.
				if (resultPopManager == null || resultPopManager.isShowing())
					return;
				// running is false during a round, so repeated shakes within it are ignored.
				if (running && isActive) {
					mShakeListener.stop();
					mShakeListener.start();
					shake_icon.startAnimation(anim_2);
					running = false;
					needReShake = false;
					if (showSound)
						playing_sounds_id = soundPool.play(soundId_2, 1.0f, 1.0f, 0, -1, 1f);
					// After 1 s, trial mode draws getRandom(1000) locally; otherwise a probability
					// below 1 always stays local with code 9, and the server is called only when
					// getRandom(101) does not exceed request_probality.
					Util.getHandler(mContext).postDelayed(new Runnable() {
						public void run() {//延迟1000ms
							if (isJustTry)
								getShakeResultLocal(ShakeRadiovisorUtils.getRandom(1000));
							else {
								if (request_probality >= 1) {
									if (ShakeRadiovisorUtils.getRandom(101) <= request_probality) {
										loadShakeResult();//请求服务器获取摇一摇结果
									} else {
										getShakeResultLocal(9);
									}
								} else {
									getShakeResultLocal(9);
								}
							}
						}
					}, 1000);
				}
			}

			public void onShakeOver() {

			}
		});

		shake_voice.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showSound = !showSound;
				if (!showSound) {
					// Muting during a round stops the stream that is playing now.
					if (!running)
						soundPool.stop(playing_sounds_id);
					ThemeUtil.setImageResource(mContext, shake_voice, R.drawable.shakeradiovisor_silent);
				} else
					ThemeUtil.setImageResource(mContext, shake_voice, R.drawable.shakeradiovisor_voice);
			}
		});

		ivShakeRule.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putString("ABOUT_TYPE", "3");
				// The rule text is set only on the bean from the detail response.
				bundle.putString("about_content", currentActivity.getActivityRule());
				Go2Util.goTo(mContext, Go2Util.join(sign, "About",null), "", "", bundle);
			}
		});

		shake_ad_iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The banner is clickable only after it is shown, which requires shakeADBean to be
				// set.
				if(!Util.isEmpty(shakeADBean.getLink())){
					Go2Util.goTo(mContext,Go2Util.join(sign,"",null),shakeADBean.getLink(),"",null);
				}
			}
		});

		shake_ad_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Util.setVisibility(shake_ad_rl,View.INVISIBLE);
			}
		});
	}

	/**
	 * @Title: getShakeResultLocal
	 * @Description: 计算机随机数
	 */
	protected void getShakeResultLocal(final int code) {
		// Waits 2 s so the animation runs, then drops the result if the screen was paused or the
		// rules page was opened; running stays false until the popup is dismissed.
		Util.getHandler(mContext).postDelayed(new Runnable() {
			public void run() {//延迟2000ms
				if (!isActive)
					return;
				if (needReShake)
					return;
				resultPopManager.showLocalResult(code,unaward_feedbacks);
				shake_icon.clearAnimation();
				if (showSound && isActive)
					soundPool.stop(playing_sounds_id);
			}
		}, 2000);
	}

	/** 摇一摇
	 * @Title: loadShakeResult
	 * @Description: 判断是否中奖，并且中几等奖
	 */
	protected void loadShakeResult() {
		// With no activity, the fixed local code 9 is used.
		if (currentActivity == null) {
			getShakeResultLocal(9);
			return;
		}
		// The latitude and longitude parameters may be empty strings when no location has arrived.
		String api_shakereslut = ConfigureUtils.getUrl(api_data, "is_win")
				+ "&access_token=" + Variable.SETTING_USER_TOKEN
				+ "&co_attend_password=" + Uri.encode(coAttendPsw)
				+ "&activity_id=" +  currentActivity.getActivityId()//活动ID
				+ "&baidu_latitude=" + latitude
				+ "&baidu_longitude=" + longitude;
		// A non-empty bean id is sent as an extra activity_id parameter.
		if(!TextUtils.isEmpty( currentActivity.getId())){
			api_shakereslut = api_shakereslut + "&activity_id=" + currentActivity.getId();
		}
		// The timeout is 10 * 1000 = 10000 ms.
		mDataRequestUtil.request(api_shakereslut, 10 * 1000, new HGLNet.SuccessResponseListener() {

			@Override
			public void successResponse(final String data) {
				//动画结束后显示结果
				Util.getHandler(mContext).postDelayed(new Runnable() {
					public void run() {//延迟2000ms
						if (needReShake)
							return;
						showShakeResult(data);
					}
				}, 2000);
			}
		}, new HGLNet.ErrorResponseListener() {

			@Override
			public void errorResponse(String result) {
				// When offline, the round ends without a popup: sound and animation stop and
				// running resets so the user can shake again.
				if (!Util.isConnected()) {
					showToast(R.string.error_connection,100);
					if (showSound)
						soundPool.stop(playing_sounds_id);
					running = true;
					shake_icon.clearAnimation();
					return;
				}
				if (needReShake)
					return;
				getShakeResultLocal(9);
			}
		});
	}

	/** 摇一摇
	 * @Title: showShakeResult
	 * @param data
	 */
	protected void showShakeResult(String data) {
		if (!isActive)
			return;
		// The remaining-count label is refreshed after each server result when the feature is on.
		if (isSpecial && !isJustTry)
			loadCount();
		// Empty-looking bodies ("", "[]", "\"\"", "null") fall back to local code 9, which waits
		// another 2 s and stops the sound itself.
		if (TextUtils.isEmpty(data) || data.equals("[]") || data.equals("\"\"") || data.equalsIgnoreCase("null")) {
			getShakeResultLocal(9);
			return;
		}
		if (showSound)
			soundPool.stop(playing_sounds_id);
		ShakeRadiovisorBean win = ShakeRadiovisorJsonUtil.getShakeWin(data);

		// A missing value converts to -1 and keeps the current threshold; e.g. "0" makes later
		// shakes always resolve locally.
		int newProb = ConvertUtils.toInt(win.getCo_request_probality(), -1);
		if (newProb > -1)
			request_probality = newProb;

		showShakeResultPop(win);
	}

	/**
	 * @Title: showShakeResultPop
	 * @Description: 显示中奖结果
	 * @param shakeWin
	 */
	protected void showShakeResultPop(ShakeRadiovisorBean shakeWin) {
		if(!isActive) return;
		resultPopManager.showShakeResult(shakeWin,unaward_feedbacks);
		shake_icon.clearAnimation();
	}

	/*************************************************** 声效控制 ****************************************************/

	private void initSound() {
		// Up to 10 streams are allowed on the music stream; the third argument is the source
		// quality.
		soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 5);
		soundId_2 = soundPool.load(mContext, R.raw.classical_shake, 1);
		// Set before any play call so that stop always receives an int.
		playing_sounds_id = soundId_2;
		soundPool.setLoop(soundId_2, -1);
	}

	/*************************************************** 生命周期 ****************************************************/

	@Override
	protected void onPause() {
		super.onPause();
		stopShake();
	}

	private void stopShake() {
		// If a round is in progress, its looping sound is stopped.
		if (!running) {
			running = false;
			if (showSound)
				soundPool.stop(playing_sounds_id);
		}
		// Clearing isActive makes the delayed result callbacks return, so no popup appears after
		// leaving the screen.
		isActive = false;
		shake_icon.clearAnimation();
		if (mShakeListener != null)
			mShakeListener.stop();
		if (mShakeListener != null)
			mShakeListener.stop();
	}

	@Override
	protected void onResume() {
		super.onResume();
		isActive = true;
		resumeShake();
		if (isSpecial && !isJustTry)
			loadCount();
	}

	private void resumeShake() {
		// running is forced true, so a round cut off by a pause is abandoned and a fresh shake is
		// allowed.
		running = true;
		mShakeListener.start();
	}

	private void onGetLocation() {
		// When offline, only a toast is shown and no location request is made.
		if (!Util.isConnected()) {
			showToast(getResources().getString(R.string.no_connection), 0);
			return;
		}
		LocationUtil.getLocation(BaseApplication.getInstance(), new CurrentLocationListener() {

			@Override
			public void onReceiveLocationSuccess(BDLocation location) {
				// The fields are refilled from the global variables, not from the BDLocation
				// argument.
				longitude = Variable.LNG;
				latitude = Variable.LAT;
			}

			@Override
			public void onReceiveLocationFail() {
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops a sound left playing mid-round; unregister balances the register in onCreate.
		if (showSound && !running)
			soundPool.stop(playing_sounds_id);
		LoginUtil.getInstance(mContext).unregister(this);
	}
}
