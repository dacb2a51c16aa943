/*
 * Builds a numeric keypad screen where the user types a pass code and submits it for checking. It
 * also offers optional entries to a trial screen and a voice-recognition screen. getContentView
 * inflates the layout, reads colours, texts and feature flags from module_data, and sizes the
 * keypad from the screen width. If a code arrives in the arguments, it is checked at once. The
 * in_request flag is set by startLoading and cleared by stopLoadingState; while it is set, most
 * keypad input and the submit button are ignored. The fragment registers with LoginUtil when its
 * view is built and unregisters in onDestroy.
 */
package com.zenbefen.android.factory;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.baidu.location.BDLocation;
import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.shakestyle2.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.PermissionUtil;
import com.zenbefen.android.factory.util.ShakeRadiovisorUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.CircleRotateImageView;
import com.zenbefen.android.factory.views.ShakeRadiovisorCheckPasswordView;
import com.zenbefen.android.library.baidumap.bean.CurrentLocationListener;
import com.zenbefen.android.library.baidumap.util.LocationUtil;
import com.zenbefen.android.util.ConvertUtils;

public class ModShakeRadiovisorStyle2Fragment extends BaseSimpleFragment implements View.OnClickListener {


	private String hasTry;//是否有试玩入口
	private String hasVoiceprintRecognition;//是否有声纹识别入口
	private String shake_brief;//操作指导
	private String shake_title;//广告语
	/**
	 * Parsed from the "attrs/isShakeTurnPrize" value, which defaults to "0", and passed to every
	 * password check this fragment makes.
	 */
	private boolean isShakeTurnPrize = false;//当前码是否是摇一摇转盘抽奖码
	/**界面控件**/
	private LinearLayout main_top_ll;
	private TextView main_top_tip1;
	private TextView main_top_tip2;
	private RelativeLayout main_edit_rl;
	private View view_edit_top;
	private EditText main_edit;//密码框
	private CircleRotateImageView main_loading;
	private View view_edit_buttom;
	private LinearLayout main_buttons_ll;
	private TextView main_try;
	private TextView main_vpr;
	private TextView tv1;
	private TextView tv2;
	private TextView tv3;
	private TextView tv4;
	private TextView tv5;
	private TextView tv6;
	private TextView tv7;
	private TextView tv8;
	private TextView tv9;
	private TextView tv0;
	private TextView tvGo;
	private TextView tvX;
	private View main_buttom_line;//按钮区域分割线
	/**
	 * Read from module_data by ShakeRadiovisorUtils.getButtonBg, then used by setRealSize as the
	 * text colour and background colour of most of the keypad.
	 */
	private int bt_color;/**按钮颜色**/
	/**是否正在请求**/
	private boolean in_request = false;
	/**
	 * Taken from the "code" argument. Unlike keys, it is checked as soon as the view is built,
	 * without any key press.
	 */
	private String code;//传进来的密码
	private String keys;//输入的密码
	/**权限相关**/
	private boolean hasAudioPermission = false;

	/**
	 * Step order matters here. initViews must run before anything touches the view fields.
	 * isShakeTurnPrize must be read before initParams uses it. bt_color must be set before
	 * setRealSize applies it. Calling initLoadingState and then stopLoadingState leaves the
	 * spinner hidden and in_request false.
	 */
	@Override
	protected View getContentView(LayoutInflater inflater) {
		mContentView = inflater.inflate(R.layout.shake_radiovisor_main, null);
		initMenuShare();
		initViews(mContentView);
		// TYPE_NULL stops the soft keyboard from opening, so the on-screen digit buttons are the
		// only way to enter text.
		main_edit.setInputType(InputType.TYPE_NULL);
		main_edit.setFocusable(true);
		isShakeTurnPrize = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/isShakeTurnPrize", "0"));
		initParams();
		mContentView.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/listBackground", "#f7f8f4"));
		bt_color = ShakeRadiovisorUtils.getButtonBg(module_data);
		hasVoiceprintRecognition = ConfigureUtils.getMultiValue(module_data, "attrs/hasVoiceprintRecognition", "");
		hasTry = ConfigureUtils.getMultiValue(module_data, "attrs/hasTry", "");
		shake_title = ConfigureUtils.getMultiValue(module_data, "attrs/shake_title", "");
		shake_brief = ConfigureUtils.getMultiValue(module_data, "attrs/shake_brief", "");

		// The button bar starts hidden and is shown when either flag equals "1". Each flag that is
		// not "1" hides the divider, so the divider stays visible only when both flags are "1".
		Util.setVisibility(main_buttons_ll,View.GONE);
		if(TextUtils.equals("1",hasVoiceprintRecognition)){
			Util.setVisibility(main_vpr,View.VISIBLE);
			Util.setVisibility(main_buttons_ll,View.VISIBLE);
		} else {
			Util.setVisibility(main_buttom_line,View.GONE);
			Util.setVisibility(main_vpr,View.GONE);
		}
		if(TextUtils.equals("1",hasTry)){
			Util.setVisibility(main_try,View.VISIBLE);
			Util.setVisibility(main_buttons_ll,View.VISIBLE);
		} else {
			Util.setVisibility(main_buttom_line,View.GONE);
			Util.setVisibility(main_try,View.GONE);
		}
		if(!TextUtils.isEmpty(shake_title)){
			main_top_tip1.setText(shake_title);
		}
		if(!TextUtils.isEmpty(shake_brief)){
			main_top_tip2.setText(shake_brief);
		}

		boolean isMoreModule = ConfigureUtils.isMoreModule(sign);
		// The bottom padding uses "menuActualHeight", falls back to "menuHeight", then to 0. It is
		// dropped entirely when isMoreModule is true.
		int _h = ConfigureUtils.getMultiNum(ConfigureUtils.config_map, "attrs/menuActualHeight", ConfigureUtils.getMultiNum(ConfigureUtils.config_map, "attrs/menuHeight", 0));
		mContentView.setPadding(0, 0, 0, isMoreModule ? 0 : Util.toDip(_h));

		setRealSize();
		setListener();
		initLoadingState();
		stopLoadingState();

		LoginUtil.getInstance(mContext).register(this);


		//获取经纬度
		onGetLocation();

		return mContentView;
	}

	private void initParams() {
		// Assumes the arguments Bundle is present; only the "code" string may be missing or empty.
		code = getArguments().getString("code");
		if(!TextUtils.isEmpty(code)){
			// The code is masked while it is checked. afterFinish restores plain display 200 ms
			// later and clears the field.
			main_edit.setTransformationMethod(PasswordTransformationMethod.getInstance());
			main_edit.setText(code);
			ShakeRadiovisorCheckPasswordView.checkKeys(mContext, sign, code,"", isShakeTurnPrize, new ShakeRadiovisorCheckPasswordView.OnCheckListener() {
				@Override
				public void goFinish() {

				}

				@Override
				public void afterFinish() {
					Util.getHandler(mContext).postDelayed(new Runnable() {
						@Override
						public void run() {
							main_edit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
							main_edit.setText("");
						}
					},200);
				}

				@Override
				public void stopLoading(boolean isClear) {

				}
			});
		}
	}

	/**
	 * Adds a 45dp square container holding the instruction image, with 10dp margins, as action-bar
	 * menu id 3. onMenuClick then handles that id.
	 */
	private void initMenuShare() {
		ImageView img = new ImageView(mContext);
		final LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		img.setLayoutParams(params);
		final LinearLayout layout = new LinearLayout(mContext);
		final LayoutParams params2 = new LayoutParams(Util.dip2px(45.0f), Util.dip2px(45.0f));
		params.setMargins(Util.toDip(10.0f), Util.toDip(10.0f), Util.toDip(10.0f), Util.toDip(10.0f));
		layout.setLayoutParams(params2);
		layout.addView(img);
		ThemeUtil.setBackground(mContext,img, R.drawable.shakeradiovisor_instruction);
		actionBar.addMenu(3, layout, false);
	}

	@Override
	public void onMenuClick(int menuId, View view) {
		switch (menuId) {
			case 3:
				Bundle data = new Bundle();
				data.putString("ABOUT_TYPE", "3");
				// Opens the About screen with type "3" and the URL found under the
				// "lottery_game_rule" key in api_data.
				data.putString("url", ConfigureUtils.getUrl(api_data, "lottery_game_rule"));
				Go2Util.goTo(mContext, Go2Util.join(sign, "About", null), "", "", data);
				break;

			default:
				super.onMenuClick(menuId, view);
				break;
		}
	}

	/**初始化加载状态属性**/
	private void initLoadingState() {
		main_loading.setBorderColor(Color.GRAY);
		main_loading.setBorderWidth(0);
		main_loading.setRoatateReversal(false);
		main_loading.setmSpeed(5);
	}

	/**
	 * Clears in_request, which re-enables keypad input, delete, clear, submit and the trial
	 * button.
	 */
	private void stopLoadingState() {
		in_request = false;
		main_loading.roatatePause();
		Util.setVisibility(main_loading, View.GONE);
	}

	private void startLoading() {
		in_request = true;
		main_loading.roatateStart();
		Util.setVisibility(main_loading, View.VISIBLE);
	}

	private void setRealSize() {
		/**动态设置大小**/
		//文字颜色
		main_edit.setTextColor(bt_color);
		main_top_tip1.setTextColor(bt_color);
		main_try.setTextColor(bt_color);
		/**设置按钮区域分割线**/
		main_buttom_line.setBackgroundColor(bt_color);
		main_vpr.setTextColor(bt_color);
		//背景颜色
		view_edit_top.setBackgroundColor(bt_color);
		view_edit_top.setAlpha(204.0f);
		view_edit_buttom.setBackgroundColor(bt_color);
		view_edit_buttom.setAlpha(204.0f);
		tv0.setTextColor(bt_color);
		tv1.setTextColor(bt_color);
		tv2.setTextColor(bt_color);
		tv3.setTextColor(bt_color);
		tv4.setTextColor(bt_color);
		tv5.setTextColor(bt_color);
		tv6.setTextColor(bt_color);
		tv7.setTextColor(bt_color);
		tv8.setTextColor(bt_color);
		tv9.setTextColor(bt_color);
		tvX.setTextColor(bt_color);
		ViewGroup.LayoutParams params = main_edit_rl.getLayoutParams();
		// The input row height is a fixed fraction of the screen width. For example, a width of
		// 1080 gives (int)(1080/6.8) = 158.
		params.height = (int) (Variable.WIDTH / 6.8);

		// Two bottom buttons share the width left after 60dp. For example, with a width of 1080
		// and a 60dp value of 180px, each is (1080-180)/2 = 450.
		int ll_width=(Variable.WIDTH-Util.dip2px(60.0f))/2;
		((LinearLayout.LayoutParams) main_try.getLayoutParams()).width=ll_width;
		((LinearLayout.LayoutParams) main_vpr.getLayoutParams()).width=ll_width;
		//数字按钮
		int margin = Variable.WIDTH * 3 / 25;
		((LinearLayout.LayoutParams) tv2.getLayoutParams()).setMargins(margin, 0, margin, 0);
		((LinearLayout.LayoutParams) tv5.getLayoutParams()).setMargins(margin, 0, margin, 0);
		((LinearLayout.LayoutParams) tv8.getLayoutParams()).setMargins(margin, 0, margin, 0);
		((LinearLayout.LayoutParams) tvGo.getLayoutParams()).setMargins(margin, 0, margin, 0);
		// Buttons are square, with height equal to width, so every key scales with the screen
		// width alone.
		int btWidth = Variable.WIDTH * 13 / 75;
		tv0.getLayoutParams().width = btWidth;
		tv0.getLayoutParams().height = btWidth;
		tv1.getLayoutParams().width = btWidth;
		tv1.getLayoutParams().height = btWidth;
		tv2.getLayoutParams().width = btWidth;
		tv2.getLayoutParams().height = btWidth;
		tv3.getLayoutParams().width = btWidth;
		tv3.getLayoutParams().height = btWidth;
		tv4.getLayoutParams().width = btWidth;
		tv4.getLayoutParams().height = btWidth;
		tv5.getLayoutParams().width = btWidth;
		tv5.getLayoutParams().height = btWidth;
		tv6.getLayoutParams().width = btWidth;
		tv6.getLayoutParams().height = btWidth;
		tv7.getLayoutParams().width = btWidth;
		tv7.getLayoutParams().height = btWidth;
		tv8.getLayoutParams().width = btWidth;
		tv8.getLayoutParams().height = btWidth;
		tv9.getLayoutParams().width = btWidth;
		tv9.getLayoutParams().height = btWidth;
		tvX.getLayoutParams().width = btWidth;
		tvX.getLayoutParams().height = btWidth;
		tvGo.getLayoutParams().width = btWidth;
		tvGo.getLayoutParams().height = btWidth;
	}

	/**
	 * Digit keys share this fragment's onClick. Delete, clear, submit, trial and voice each get
	 * their own listener, and all but voice check in_request first.
	 */
	private void setListener() {
		tv0.setOnClickListener(this);
		tv1.setOnClickListener(this);
		tv2.setOnClickListener(this);
		tv3.setOnClickListener(this);
		tv4.setOnClickListener(this);
		tv5.setOnClickListener(this);
		tv6.setOnClickListener(this);
		tv7.setOnClickListener(this);
		tv8.setOnClickListener(this);
		tv9.setOnClickListener(this);
		tvX.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!in_request) {
					delete();
				}
			}
		});
		tvX.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				if (!in_request) {
					main_edit.setText("");
				}
				// Returning false leaves the long press unconsumed, so the view's normal
				// long-click handling still runs after the field is cleared.
				return false;
			}
		});
		tvGo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!in_request) {
					checkKeys();
				}
			}
		});
		main_try.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!in_request) {
					Go2Util.goTo(mContext, Go2Util.join(sign, "ShakeRadiovisorInteraction", null), "", "", null);
					main_edit.setText("");
				}
			}
		});
		//限制光标
		main_edit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			// After each change the cursor is forced to the end, so digits always append and
			// delete always removes the last character.
			@Override
			public void afterTextChanged(Editable s) {
				CharSequence content = main_edit.getText();
				if (content instanceof Spannable) {
					Selection.setSelection((Spannable) content, content.length());
				}
			}
		});
		main_vpr.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Once permission has been seen as granted, later taps skip the check. Otherwise
				// the first refusal requests the permission with code 1 and returns;
				// onRequestPermissionsResult then finishes the flow.
				if (!hasAudioPermission) {
					if (!PermissionUtil.Audio(mActivity)) {
						hasAudioPermission = false;
						PermissionUtil.AudioPermission(mActivity, 1);
						return;
					} else {
						hasAudioPermission = true;
					}
				}
				Go2Util.goTo(mContext, Go2Util.join(sign, "ShakeRadiovisorVPR", null), "", "", null);
			}
		});
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// The flag becomes false only if some result is not PERMISSION_GRANTED, so an empty
		// results array counts as granted. A refusal opens a dialog whose continue button requests
		// the permission again.
		if (requestCode == 1) {
			hasAudioPermission = true;
			for (Integer integer : grantResults) {
				if (integer != PackageManager.PERMISSION_GRANTED) {
					hasAudioPermission = false;
					break;
				}
			}
			if (!hasAudioPermission) {
				AlertDialog.Builder b = new AlertDialog.Builder(mContext);
				b.setTitle(Util.getString(R.string.app_tip));
				b.setMessage(Util.getString(R.string.permission_audio));
				b.setPositiveButton(Util.getString(R.string.app_continue), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						PermissionUtil.AudioPermission(((Activity)mContext), 1);
					}
				});
				b.setNegativeButton(Util.getString(R.string.exit), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				b.create().show();
			} else {
				Go2Util.goTo(mContext, Go2Util.join(sign, "ShakeRadiovisorVPR", null), "", "", null);
			}
		}
	}

	/**兑换密码 检查**/
	protected void checkKeys() {
		// Whitespace at either end is trimmed before the empty check, so a blank entry prompts for
		// input instead of being sent.
		keys = main_edit.getText().toString().trim();

		if (TextUtils.isEmpty(keys)) {
			showToast("请输入通关密码", 0);
			return;
		}
		if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
			showToast("请先登录", 0);
			// The Handler is bound to the looper of the calling thread. The login screen opens
			// 1000 ms after the toast, and the submit is dropped rather than retried after login.
			new Handler(){
				@Override
				public void handleMessage(Message msg) {
					LoginUtil.getInstance(mContext).goLogin(sign, new ILoginListener() {
						@Override
						public void onLoginSuccess(Context context) {

						}
					});
				}
			}.sendEmptyMessageDelayed(0,1000);
			return;
		}
		if (!Util.isConnected()) {
			showToast(R.string.error_connection, 100);
			return;
		}
		// The order of checks sets which message the user sees: empty input first, then missing
		// token, then no network. Loading starts only when all three pass.
		startLoading();
		ShakeRadiovisorCheckPasswordView.checkKeys(mContext, sign, keys,"", isShakeTurnPrize, new ShakeRadiovisorCheckPasswordView.OnCheckListener() {
			@Override
			public void goFinish() {

			}

			@Override
			public void stopLoading(boolean isClear) {
				// The checker decides whether the typed code is wiped. Either way the spinner
				// stops and input is re-enabled.
				if (isClear) {
					main_edit.setText("");
				}
				stopLoadingState();
			}
		});
	}

	/**
	 * Maps each digit view to its character. Views not listed here, such as tvX and tvGo, fall
	 * through with no effect.
	 */
	@Override
	public void onClick(View v) {
		if (v == tv0) {
			change("0");
		} else if (v == tv1) {
			change("1");
		} else if (v == tv2) {
			change("2");
		} else if (v == tv3) {
			change("3");
		} else if (v == tv4) {
			change("4");
		} else if (v == tv5) {
			change("5");
		} else if (v == tv6) {
			change("6");
		} else if (v == tv7) {
			change("7");
		} else if (v == tv8) {
			change("8");
		} else if (v == tv9) {
			change("9");
		}
	}

	private void change(String c) {

		// The in_request guard sits here rather than in onClick, so every digit key is blocked
		// while a check is running.
		if (in_request) {
			return;
		}
		// Appends to the current text. For example, "12" plus "3" becomes "123".
		StringBuffer sb = new StringBuffer(main_edit.getText());
		main_edit.setText(sb.append(c));
	}

	/**
	 * Text of two or more characters loses its last one, so "123" becomes "12". Shorter text is
	 * set to empty.
	 */
	private void delete() {
		if (main_edit.getText() != null && main_edit.getText().length() > 1) {
			StringBuffer sb = new StringBuffer(main_edit.getText());
			main_edit.setText(sb.substring(0, sb.length() - 1));
		} else if (main_edit.getText() != null && !"".equals(main_edit.getText())) {
			main_edit.setText("");
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the register call in getContentView, so LoginUtil releases this fragment when
		// it is destroyed.
		LoginUtil.getInstance(mContext).unregister(this);
	}

    /**
     * 获取经纬度
     */
    private void onGetLocation() {
        // Without a network connection, a toast is shown and no location request is made.
        if (!Util.isConnected()) {
            showToast(getResources().getString(R.string.no_connection), 0);
            return;
        }
        LocationUtil.getLocation(BaseApplication.getInstance(), new CurrentLocationListener() {
            @Override
            public void onReceiveLocationSuccess(BDLocation location) {

            }

            @Override
            public void onReceiveLocationFail() {

            }
        });
    }

	/**
	 * Looks up every view field from the inflated layout. All later setup assumes these lookups
	 * found their views.
	 */
	private void initViews(View mContentView) {
		main_top_ll=mContentView.findViewById(R.id.main_top_ll);
		main_top_tip1=mContentView.findViewById(R.id.main_top_tip1);
		main_edit_rl=mContentView.findViewById(R.id.main_edit_rl);
		view_edit_top=mContentView.findViewById(R.id.view_edit_top);
		main_edit=mContentView.findViewById(R.id.main_edit);
		main_loading=mContentView.findViewById(R.id.main_loading);
		view_edit_buttom=mContentView.findViewById(R.id.view_edit_buttom);
		main_top_tip2=mContentView.findViewById(R.id.main_top_tip2);
		main_buttons_ll=mContentView.findViewById(R.id.main_buttons_ll);
		main_try=mContentView.findViewById(R.id.main_try);
		main_vpr=mContentView.findViewById(R.id.main_vpr);
		tv1=mContentView.findViewById(R.id.tv1);
		tv2=mContentView.findViewById(R.id.tv2);
		tv3=mContentView.findViewById(R.id.tv3);
		tv4=mContentView.findViewById(R.id.tv4);
		tv5=mContentView.findViewById(R.id.tv5);
		tv6=mContentView.findViewById(R.id.tv6);
		tv7=mContentView.findViewById(R.id.tv7);
		tv8=mContentView.findViewById(R.id.tv8);
		tv9=mContentView.findViewById(R.id.tv9);
		tv0=mContentView.findViewById(R.id.tv0);
		tvGo=mContentView.findViewById(R.id.tvGo);
		tvX=mContentView.findViewById(R.id.tvX);
		main_buttom_line=mContentView.findViewById(R.id.main_buttom_line);
	}

}
