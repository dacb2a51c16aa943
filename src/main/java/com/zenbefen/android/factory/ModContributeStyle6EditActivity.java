/*
 * Builds the screen for composing and submitting a contribution post. The post has a category
 * picked from a server-fetched tag list, body text, photos held in the shared list Bimp.drr, at
 * most one video, an optional location, an anonymous toggle and, depending on configuration, a
 * phone number. Setup runs in a fixed order: onCreate reads the anonymous flag before findViews,
 * and initData needs the found views and creates the grid adapter that onResume refreshes. Photos
 * and videos come back through onActivityResult or onNewIntent. The multipart upload reports
 * success, failure and progress from its network callbacks to the UI through the handler field.
 */
package com.zenbefen.android.factory;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.ContributeTagBean;
import com.zenbefen.android.factory.bean.DBAppBean;
import com.zenbefen.android.factory.communityprogress.CircleNumberProgressBar;
import com.zenbefen.android.factory.constants.CameraConfig;
import com.zenbefen.android.factory.constants.ContributeModuleData;
import com.zenbefen.android.factory.images.Bimp;
import com.zenbefen.android.factory.modcontributestyle6.R;
import com.zenbefen.android.factory.parse.ContributeJsonUtil;
import com.zenbefen.android.factory.ui.views.NoScrollGridView;
import com.zenbefen.android.factory.ui.views.NoScrollListview;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.file.UploadActionUtil;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.widget.CustomDialog;
import com.zenbefen.android.factory.widget.MMAlert;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.baidumap.bean.CurrentLocationListener;
import com.zenbefen.android.library.baidumap.util.LocationUtil;
import com.zenbefen.android.util.CheckUtil;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.StorageUtils;
import com.zenbefen.android.util.bitmap.ImageUtils;
import com.zenbefen.android.util.rom.PermissionUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ModContributeStyle6EditActivity extends BaseSimpleActivity {

	private static final String TAG = "ModContributeStyle6";
	/**
	 * Menu id that initActionBar registers for the publish text; onMenuClick matches on it to
	 * start submission.
	 */
	private final int MENU_SUBMIT = 0x20;
	private NoScrollListview contribute6_title_list;
	private RelativeLayout contribute6_outside_layout, progress_layout;
	private CircleNumberProgressBar progress_first;
	private ArrayList<ContributeTagBean> tagList;
	private SelectAdapter selectAdapter;
	// center
	private EditText contribute6_edit_title;
	private EditText contribute6_edit_content;
	private GridView contribute6_grid_images;
	private GridViewAdapter gridViewAdapter;

	/**
	 * Path of the chosen or recorded video. It is set from CameraConfig.video_url in onNewIntent
	 * or from a picker result. When non-empty, upLoadData sends it as the "videofile" part.
	 * Deleting the video tile resets it to "".
	 */
	private String videoUrl = "";//录制视频地址
	/**
	 * Video thumbnails shown after the photo tiles. A non-empty list blocks adding another video.
	 */
	private ArrayList<Bitmap> videoList = new ArrayList<Bitmap>();

	// bottom
	private RelativeLayout contribute6_buttom_layout;
	private ImageView contribute6_select_photo, contribute6_select_video, contribute6_hide_keyboard;// 底部功能
	// detail
	private RelativeLayout contribute6_detail_location_layout;
	private ImageView contribute6_epl_iv_delete;
	private TextView contribute6_detail_location;
	// anonymous
	private ImageView contribute6_epl_iv_noname;
	private TextView contribute6_epl_tv_noname;
	/**
	 * Flipped by the anonymous icon. It is sent as ifAnonymous "1"/"0", and when true it also
	 * skips the phone-number dialog in onSubmitAction.
	 */
	private boolean isNoName = false;
	// coordinate
	private String longitude, latitude;
	// 分类
	private String sortId, word_num;
	private TextView titleView, rightText;
	private ImageView titleImage;
	private String showAnonymous, create_content_hint;
	// upload
	private UploadActionUtil uploadUtil;
	private String fileDir; // 文件夹路径
	/**
	 * Last upload progress value received through handler message 2; upLoadData resets it to 0.
	 */
	private int currentCount;
	/**
	 * Side length of each square grid tile, computed in initData.
	 */
	private int picWidth;
	/**
	 * Photo count refreshed by CheckCurrentCount. It is only written while Bimp.drr is non-empty,
	 * so it keeps its previous value once the list is emptied.
	 */
	private int countnum;

	/**
	 * True from the start of an upload until handler message 0, 1 or 3 arrives. It blocks adding
	 * or deleting photos and resubmitting.
	 */
	public boolean isUploading;
	private boolean keyboardIsShow = false;
	private boolean showAddress;
	//定位相关
	private boolean location_is_add;
	private String telphone;
	/**
	 * Configured value; "1" makes submission ask for a phone number first unless the post is
	 * anonymous.
	 */
	private String isNeedPhoneNum;

	/**
	 * Runs upload outcomes on the UI thread. what 0 is success (toast, broadcast, finish), 1 is a
	 * failure toast, 2 is progress carried in arg1, and 3 is failure with an optional message in
	 * obj. Network callbacks send messages here instead of touching views themselves.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 0:
					showToast(R.string.upload_success, 102);
					actionBar.hideProgress();
					progress_layout.setVisibility(View.GONE);
					isUploading = false;
					// Posts the "refrshList" event under this screen's sign before finishing, so
					// registered listeners hear about the new post.
					EventUtil.getInstance().post(sign, "refrshList", "success");
					finish();

					break;
				case 1:
					showToast(R.string.upload_fail, 101);
					progress_layout.setVisibility(View.GONE);
					actionBar.hideProgress(false);
					isUploading = false;
					break;
				case 2:
					// The same progress value drives both the action bar progress and the circular
					// bar, which becomes visible on the first progress message.
					currentCount = msg.arg1;
					actionBar.setProgress(currentCount);
					progress_layout.setVisibility(View.VISIBLE);
					progress_first.setProgress(currentCount);
					break;
				case 3:
					// A null obj only resets the upload state, with no toast.
					if (msg.obj != null) {
						showToast((String) msg.obj, 100);
					}
					actionBar.hideProgress(false);
					progress_layout.setVisibility(View.GONE);
					isUploading=false;
					break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contribute6_edit_post_layout);
		// Read before findViews, because findViews hides the anonymous controls when this value is
		// "0".
		showAnonymous = ConfigureUtils.getMultiValue(module_data, ContributeModuleData.showAnonymous, "");
		initActionBarProgressBar();
		findViews();
		initData();
		setListener();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// The camera screen leaves the recorded file path in CameraConfig.video_url. After a 200
		// ms delay, a thumbnail is made and scaled to 200x200, and OPTIONS_RECYCLE_INPUT frees the
		// full-size frame. If no thumbnail is produced, nothing is added to videoList, but
		// videoUrl stays set and the file is still uploaded.
		videoUrl = CameraConfig.video_url;
		if (!TextUtils.isEmpty(videoUrl)) {
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					// 创建一个视频缩略图
					Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(videoUrl, MediaStore.Video.Thumbnails.MINI_KIND);
					// 缩放缩略图
					Bitmap bm = ThumbnailUtils.extractThumbnail(bitmap, 200, 200, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
					if (bm != null) {
						videoList.add(bm);
					}
					gridViewAdapter.update();
				}
			}, 200);
		}
	}

	// 布局初始化
	private void findViews() {
		// 分类标签
		contribute6_title_list = (NoScrollListview) findViewById(R.id.contribute6_title_list);
		contribute6_outside_layout = (RelativeLayout) findViewById(R.id.contribute6_outside_layout);
		progress_layout = (RelativeLayout) findViewById(R.id.progress_layout);
		progress_first = (CircleNumberProgressBar) findViewById(R.id.progress_first);

		// 发布信息
		contribute6_edit_title = (EditText) findViewById(R.id.contribute6_edit_title);
		contribute6_edit_content = (EditText) findViewById(R.id.contribute6_edit_content);
		contribute6_grid_images = (NoScrollGridView) findViewById(R.id.contribute6_grid_images);
		contribute6_buttom_layout = (RelativeLayout) findViewById(R.id.contribute6_buttom_layout);
		contribute6_select_photo = (ImageView) findViewById(R.id.contribute6_select_photo);
		contribute6_select_video = (ImageView) findViewById(R.id.contribute6_select_video);
		contribute6_hide_keyboard = (ImageView) findViewById(R.id.contribute6_hide_keyboard);

		// locate
		contribute6_detail_location_layout = (RelativeLayout) findViewById(R.id.contribute6_detail_location_layout);
		contribute6_epl_iv_delete = (ImageView) findViewById(R.id.contribute6_epl_iv_delete);
		contribute6_detail_location = (TextView) findViewById(R.id.contribute6_detail_location);
		// Light grey pill background with a 16dp corner radius on every corner, built by
		// getDrawableBackGround.
		contribute6_detail_location_layout.setBackgroundDrawable(getDrawableBackGround(Color.parseColor("#F1F1F1"), Util.toDip(16)));

		// 匿名、实名
		contribute6_epl_iv_noname = (ImageView) findViewById(R.id.contribute6_epl_iv_noname);
		contribute6_epl_tv_noname = (TextView) findViewById(R.id.contribute6_epl_tv_noname);

		// Only the exact value "0" hides the icon and label; the empty default leaves them
		// visible.
		if (TextUtils.equals("0", showAnonymous)) {
			contribute6_epl_iv_noname.setVisibility(View.GONE);
			contribute6_epl_tv_noname.setVisibility(View.GONE);
		}
	}

	private void initData() {
		create_content_hint = ConfigureUtils.getMultiValue(module_data, ContributeModuleData.create_content_hint, "");
		contribute6_edit_content.setHint(create_content_hint);

		// Three tiles per row after subtracting 40dp of spacing. For example, with a 1080px screen
		// and 40dp = 120px, each tile is (1080 - 120) / 3 = 320px.
		picWidth = (Variable.WIDTH - Util.dip2px(40)) / 3;

		// 地址
		String showLocation = ConfigureUtils.getMultiValue(module_data, ContributeModuleData.showAddress, "1");
		// Defaults to "1", so the location row is shown unless configuration turns it off.
		showAddress = ConvertUtils.toBoolean(showLocation);
		if (showAddress) {
			Util.setVisibility(contribute6_detail_location_layout, View.VISIBLE);
		} else {
			Util.setVisibility(contribute6_detail_location_layout, View.GONE);
		}

		isNeedPhoneNum = ConfigureUtils.getMultiValue(module_data, ContributeModuleData.isNeedPhoneNum, "");

		uploadUtil = new UploadActionUtil(mContext);

		// Storage directory for this app, created on first use if it does not exist yet.
		fileDir = StorageUtils.getPath(mContext);
		File file = new File(fileDir);
		if (!file.exists()) {
			file.mkdirs();
		}

		gridViewAdapter = new GridViewAdapter();
		contribute6_grid_images.setAdapter(gridViewAdapter);

		// Runs last, because its callback fills titleView and the category list, which must
		// already exist.
		getTagFromNet();
	}

	private void setListener() {
		// Any focus change on the title field, gaining or losing, hides the bottom toolbar.
		contribute6_edit_title.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				Util.setVisibility(contribute6_buttom_layout, View.GONE);
			}
		});

		contribute6_edit_content.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping the content field brings the bottom toolbar back if it was hidden.
				if (!contribute6_buttom_layout.isShown()) {
					Util.setVisibility(contribute6_buttom_layout, View.VISIBLE);
				}
			}
		});

		contribute6_edit_content.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Tints the publish text when there is content and turns it grey when empty. This
				// matches onMenuClick, which ignores publish while the content is empty.
				if (contribute6_edit_content.getText().length() > 0) {
					rightText.setTextColor(ConfigureUtils.getMultiColor(module_data, "attrs/navBarTitleColor", "#ee3333"));
				} else {
					rightText.setTextColor(Color.parseColor("#DADADA"));
				}
			}
		});


		// 添加照片
		contribute6_select_photo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Photo picking is refused during an upload and once 9 paths are selected.
				if (isUploading) {
					showToast(getResources().getString(R.string.comment_reply_uploading), 0);
					return;
				}

				if (Bimp.drr != null) {
					if (Bimp.drr.size() >= 9) {
						showToast(getResources().getString(R.string.contribute_upload_tip), 0);
						return;
					}
				}

				// Request code 0 with camera permission. When granted, uploadUtil builds the pick
				// or capture intent and this screen starts it for a result handled in
				// onActivityResult. A denial does nothing.
				requestPermission(0, PermissionUtil.getCameraPermission(), new PermissionUtil.IPermissionCallBack() {
					@Override
					public void permissionsGranted() {
						final UploadActionUtil.OnUploadActionListener mListener = new UploadActionUtil.OnUploadActionListener() {

							@Override
							public void onUploadAction(String type, Intent intent, int resultCode, Boolean isOpanAlbum) {
								startActivityForResult(intent, resultCode);
							}
						};
						uploadUtil.onUploadImageAction(mListener, false);
					}

					@Override
					public void permissionsDenied() {

					}
				});

			}
		});


		// 添加视频
		contribute6_select_video.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only one video is allowed; a second pick is refused while a thumbnail exists.
				if (videoList.size() > 0) {
					showToast(Util.getString(R.string.contribute6_video_not_more_one));
					return;
				}

				// Request code 18 asks for camera and audio permission before loadVideo.
				requestPermission(18, PermissionUtil.getCameraAudioPermission(), new PermissionUtil.IPermissionCallBack() {
					@Override
					public void permissionsGranted() {
						loadVideo();
					}

					@Override
					public void permissionsDenied() {

					}
				});

			}
		});

		contribute6_hide_keyboard.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Util.hideSoftInput(contribute6_edit_content);
			}
		});

		// 定位
		contribute6_detail_location_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The row is reset to the "getting location" text and the delete icon is hidden
				// before the request is made.
				contribute6_epl_iv_delete.setVisibility(View.INVISIBLE);
				contribute6_detail_location.setText(Util.getString(R.string.contribute6_location_get));
				onGetLocation();
			}
		});

		//删除定位
		contribute6_epl_iv_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clearing leaves the coordinates as empty strings, which upLoadData sends
				// unchanged.
				contribute6_detail_location.setText(Util.getString(R.string.contribute6_location));
				location_is_add = false;
				latitude = "";
				longitude = "";
				Util.setVisibility(contribute6_epl_iv_delete, View.INVISIBLE);
			}
		});

		// 匿名
		contribute6_epl_iv_noname.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each tap flips the flag and swaps the icon to match.
				isNoName = !isNoName;
				if (isNoName) {
					ThemeUtil.setImageResource(contribute6_epl_iv_noname, R.drawable.contribute6_icon_no_name_select);
				} else {
					ThemeUtil.setImageResource(contribute6_epl_iv_noname, R.drawable.contribute6_icon_no_name_unselect);
				}
			}
		});


		contribute6_outside_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping outside the category overlay closes it and turns the title arrow back
				// down.
				Util.setVisibility(contribute6_outside_layout, View.GONE);
				ThemeUtil.setImageResource(titleImage, R.drawable.contribute6_icon_pop_down);
			}
		});
	}

	private void getTagFromNet() {
		// Fetches the category list. A non-empty response is cached in fdb under the url, parsed,
		// and builds the popup when at least one tag comes back. A parse exception is only
		// printed, which leaves tagList unusable, so the title tap does nothing. On error, the
		// toast says whether the device is offline or the request failed.
		final String url = ConfigureUtils.getUrl(api_data, "contribute_sort");
		mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
			@Override
			public void successResponse(String response) {
				if (!TextUtils.isEmpty(response)) {
					Util.save(fdb, DBAppBean.class, response, url);
					try {
						tagList = ContributeJsonUtil.getSubmitTag(response);
						if (tagList != null && tagList.size() > 0) {
							initPopWindows();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}, new HGLNet.ErrorResponseListener() {
			@Override
			public void errorResponse(String error) {
				if (Util.isConnected()) {
					showToast(R.string.error_connection, 100);
				} else {
					showToast(R.string.no_connection, 100);
				}
			}
		});
	}

	private View infoContent;

	/**
	 * Builds the action-bar title: the category name in the configured color with a 15dp arrow.
	 * Tapping it toggles the category overlay, but only after tags have loaded.
	 */
	public View initTitleView(int titleColor) {
		infoContent = LayoutInflater.from(mContext).inflate(R.layout.contribute6_title, null);
		titleView = (TextView) infoContent.findViewById(R.id.post_header_center_title);
		titleView.setTextColor(titleColor);

		LinearLayout layout = (LinearLayout) infoContent.findViewById(R.id.post_header_pop_layout);

		titleImage = (ImageView) infoContent.findViewById(R.id.post_header_1_column);
		ThemeUtil.setImageResource(titleImage, R.drawable.contribute6_icon_pop_down);
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) titleImage.getLayoutParams();
		params.height = params.width = Util.toDip(15);
		titleImage.setLayoutParams(params);

		layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (tagList != null && tagList.size() > 0) {
					showPop();
				}
			}
		});

		return infoContent;
	}


	private void initPopWindows() {
		// Binds the tags to the overlay list. Tapping an item highlights it, closes the overlay
		// through showPop, and copies the tag's id, name and word_num into the submission state.
		selectAdapter = new SelectAdapter(tagList);
		contribute6_title_list.setAdapter(selectAdapter);
		contribute6_title_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				if (selectAdapter == null) {
					return;
				}

				selectAdapter.setSelectedItem(position);

				// The overlay is visible while an item is tapped, so this toggle closes it.
				showPop();
				ContributeTagBean selectTag = (ContributeTagBean) selectAdapter.getItem(position);
				if (selectTag != null) {
					sortId = selectTag.getDataId();
					titleView.setText(tagList.get(position).getName());
					word_num = selectTag.getWord_num();
				}
			}
		});

		// Preselects the first tag so that sortId, the title and word_num are set even if the user
		// never opens the list.
		if (tagList.get(0) != null) {
			sortId = tagList.get(0).getDataId();
			titleView.setText(tagList.get(0).getName());
			word_num = tagList.get(0).getWord_num();
			if (selectAdapter == null) {
				return;
			}
			selectAdapter.setSelectedItem(0);
		}
	}

	private void showPop() {
		// Toggles the overlay and flips the arrow: shown becomes hidden with the arrow down, and
		// hidden becomes shown with the arrow up.
		if (contribute6_outside_layout != null && contribute6_outside_layout.isShown()) {
			Util.setVisibility(contribute6_outside_layout, View.GONE);
			ThemeUtil.setImageResource(titleImage, R.drawable.contribute6_icon_pop_down);
		} else {
			Util.setVisibility(contribute6_outside_layout, View.VISIBLE);
			ThemeUtil.setImageResource(titleImage, R.drawable.contribute6_icon_pop_up);
		}
	}

	public void loadVideo() {
		// uploadUtil either hands back an intent to start for a result or calls videoUpload, which
		// opens the camera screen through Go2Util. In the camera case, onNewIntent picks up the
		// recorded path from CameraConfig.video_url.
		uploadUtil.onUploadVideoAction(new UploadActionUtil.OnUploadActionListener() {
			@Override
			public void onUploadAction(String type, Intent intent, int resultCode, Boolean isOpanAlbum) {
				startActivityForResult(intent, resultCode);
			}
		}, new UploadActionUtil.VideoUploadListener() {
			@Override
			public void videoUpload() {
				Go2Util.goCamera(mContext, sign, 0,
						180, 0, false,
						true, false,
						1, false,
						"ModContributeStyle6Edit", true, true, true);
			}
		});
	}


	/**
	 * 获取定位，已添加定位时不再获取
	 */
	private void onGetLocation() {
		// Only requests a location when none is attached, and stops with a toast when there is no
		// connection.
		if (!location_is_add) {
			if (!Util.isConnected()) {
				showToast(getResources().getString(R.string.no_connection), 0);
				return;
			}

			LocationUtil.getLocation(BaseApplication.getInstance(), new CurrentLocationListener() {
				@Override
				public void onReceiveLocationFail() {

					// On failure, the row shows the reload text; tapping the row again retries.
					contribute6_detail_location.setText(Util.getString(R.string.contribute6_location_reload));
					Util.setVisibility(contribute6_epl_iv_delete, View.INVISIBLE);
				}

				@Override
				public void onReceiveLocationSuccess(BDLocation location) {
					// Reads coordinates from the Variable globals rather than from the BDLocation
					// argument. The address is shown and location_is_add is set only when an
					// address string exists. Missing coordinates fall back to "0.0".
					if (!TextUtils.isEmpty(Variable.LAT) && !TextUtils.isEmpty(Variable.LNG)) {
						latitude = Variable.LAT;
						longitude = Variable.LNG;
						if (!TextUtils.isEmpty(Variable.LOCATION_ADDRESS)) {
							contribute6_detail_location.setText(Variable.LOCATION_ADDRESS);
							location_is_add = true;
							Util.setVisibility(contribute6_epl_iv_delete, View.VISIBLE);
						}
					} else {
						latitude = "0.0";
						longitude = "0.0";
					}

				}
			});

		}
	}

	/**
	 * 更新GrideView的信息
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// The grid reads Bimp.drr directly, so it is redrawn on every resume and the photo count
		// is refreshed.
		gridViewAdapter.update();
		CheckCurrentCount();
	}

	@Override
	protected void initActionBar() {
		super.initActionBar();
		// Replaces the back arrow with a cancel label, adds the grey publish text under
		// MENU_SUBMIT, and swaps the title for the category title view.
		RelativeLayout layout = new RelativeLayout(mContext);
		TextView cancelText = Util.getNewTextView(mContext);
		cancelText.setText(Util.getString(R.string.contribute6_cancel));
		cancelText.setTextColor(ConfigureUtils.getMultiColor(module_data, "attrs/navBarTitleColor", "#DADADA"));
		cancelText.setTextSize(17);
		cancelText.setSingleLine();
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-2, -2);
		params.addRule(RelativeLayout.CENTER_VERTICAL);
		layout.addView(cancelText, params);
		params.leftMargin = Util.toDip(10);
		actionBar.setBackView(layout);

		rightText = Util.getNewTextView(mContext);
		rightText.setText(Util.getString(R.string.contribute6_publish));
		rightText.setTextSize(17);
		rightText.setGravity(Gravity.CENTER_VERTICAL);
		rightText.setPadding(0, 0, Util.toDip(10), 0);
		// Starts as the same grey the text watcher uses for empty content.
		rightText.setTextColor(0xffdadada);
		actionBar.addMenu(MENU_SUBMIT, rightText, false);

		actionBar.removeTitleViews();
		actionBar.setTitleView(initTitleView(ConfigureUtils.getMultiColor(module_data, "attrs/navBarTitleColor", "#ffffff")));
	}

	private void onSubmitAction() {
		if (isUploading) {
			showToast(getResources().getString(R.string.comment_reply_uploading), 0);
			return;
		}

		// A missing or non-numeric word_num leaves the minimum at 0, so any length passes. With
		// word_num "10", 7 characters show the toast with 10 and stop here.
		int word = 0;
		try {
			word = Integer.parseInt(word_num);
		} catch (Exception ex) {

		}
		if (contribute6_edit_content.getText().length() < word) {
			showToast(String.format(Util.getString(R.string.contribute6_publish_content_num), word), 0);
			return;
		}

		// Without a phone number the post goes out straight away when the config does not ask for
		// one ("1") or the post is anonymous; otherwise the phone dialog must supply telphone first.
		if (!TextUtils.equals(isNeedPhoneNum, "1") || isNoName) {
			Util.hideSoftInput(contribute6_edit_content);
			// Set before the upload starts, so that further taps on publish, photo or delete are
			// refused until the handler clears it.
			isUploading = true;
			upLoadData();
		} else {
			showDialog();
		}
	}

	private void upLoadData() {
		// Builds the multipart map. Photo keys use the index in Bimp.drr and empty paths are
		// skipped, so the keys can have gaps, such as photos[0] followed by photos[2]. The text
		// fields follow.
		currentCount = 0;
		Map<String, Object> fileList = new HashMap<String, Object>();
		if (!TextUtils.isEmpty(videoUrl)) {
			fileList.put("videofile", new File(videoUrl));
		}
		for (int i = 0, n = Bimp.drr.size(); i < n; i++) {
			String path = Bimp.drr.get(i);
			if (!TextUtils.isEmpty(path)) {
				fileList.put("photos[" + i + "]", new File(path));
			}
		}

		final String url = ConfigureUtils.getUrl(api_data, "contribute");
		fileList.put("content", contribute6_edit_content.getText().toString().trim());
		fileList.put("sort_id", (TextUtils.isEmpty(sortId) ? "0" : sortId));
		fileList.put("tel", (TextUtils.isEmpty(telphone) ? "" : telphone));
		// The coordinates are null if a location was never requested, empty after deletion, or
		// "0.0" after a located result without coordinates.
		fileList.put("baidu_latitude", latitude);
		fileList.put("baidu_longitude", longitude);
		fileList.put("ifAnonymous", isNoName ? "1" : "0");

		// All three callbacks only post messages; view changes happen in the handler.
		mDataRequestUtil.postWithProgress(url, new HGLNet.SuccessResponseListener() {
			@Override
			public void successResponse(String result) {
				try {

					// Four response shapes are handled. An array whose first object counts as
					// success when msg equals the success string or when an id is present. An
					// error object whose ErrorText is preferred, then ErrorCode. An object with
					// msg. Anything else is a generic failure.
					if (!TextUtils.isEmpty(result) && result.contains("[{")) {
						JSONArray jsonArray = new JSONArray(result);
						JSONObject jsonObject = jsonArray.getJSONObject(0);
						String resultId = JsonUtil.parseJsonBykey(jsonObject, "id");
						String msg = JsonUtil.parseJsonBykey(jsonObject, "msg");
						String copywriting = JsonUtil.parseJsonBykey(jsonObject, "copywriting_credit");
						if (msg.equals(Util.getString(R.string.contribute6_commit_success))) {
							Message message = new Message();
							// obj carries the credit text, but handler case 0 does not read obj.
							message.obj = copywriting;
							message.what = 0;
							handler.sendMessage(message);
						} else {
							if (!TextUtils.isEmpty(resultId)) {
								Message message = new Message();
								message.obj = copywriting;
								message.what = 0;
								handler.sendMessage(message);
							} else {
								Message message = new Message();
								message.obj = getString(R.string.upload_fail);
								message.what = 3;
								handler.sendMessage(message);
							}
						}
					} else if (!TextUtils.isEmpty(result) && result.contains("ErrorCode") && result.contains("ErrorText")) {
						JSONObject jsonObject = new JSONObject(result);
						String text = JsonUtil.parseJsonBykey(jsonObject, "ErrorText");
						String code = JsonUtil.parseJsonBykey(jsonObject, "ErrorCode");
						Message message = new Message();
						// Values that are empty, "null" or a literal pair of quotes count as
						// missing. For example, ErrorText "null" with ErrorCode "E1" shows "E1";
						// if both are missing, the generic failure text is shown.
						if (!TextUtils.isEmpty(text) && !text.equalsIgnoreCase("null") && !text.equals("\"\"")) {
							message.obj = text;
						} else {
							if (!TextUtils.isEmpty(code) && !code.equalsIgnoreCase("null") && !code.equals("\"\"")) {
								message.obj = code;
							} else {
								message.obj = getString(R.string.upload_fail);
							}
						}
						message.what = 3;
						handler.sendMessage(message);

					} else if (!TextUtils.isEmpty(result) && result.contains("msg")) {
						JSONObject jsonObject = new JSONObject(result);
						String msg = JsonUtil.parseJsonBykey(jsonObject, "msg");
						if (msg.equals(Util.getString(R.string.contribute6_commit_success))) {
							handler.sendEmptyMessage(0);
						} else {
							Message message = new Message();
							message.obj = getString(R.string.upload_fail);
							message.what = 3;
							handler.sendMessage(message);
						}
					} else {
						Message message = new Message();
						message.obj = getString(R.string.upload_fail);
						message.what = 3;
						handler.sendMessage(message);
					}
				} catch (JSONException e) {
					// Malformed JSON is reported as an ordinary upload failure through message 3.
					e.printStackTrace();
					Message message = new Message();
					message.obj = getString(R.string.upload_fail);
					message.what = 3;
					handler.sendMessage(message);
				}
			}
		}, new HGLNet.ErrorResponseListener() {
			@Override
			public void errorResponse(String error) {
				Message message = new Message();
				message.obj = getString(R.string.upload_fail);
				message.what = 3;
				handler.sendMessage(message);
			}
		}, new HGLNet.ProgressResponseListener() {
			@Override
			public void progressResponse(int current) {
				// Forwards the network layer's progress value unchanged in arg1.
				Message message = new Message();
				message.what = 2;
				message.arg1 = current;
				handler.sendMessage(message);
			}
		}, fileList);

	}

	@Override
	public void onMenuClick(int menuID, View view) {
		switch (menuID) {
			case MENU_SUBMIT:
				// Publish with empty content does nothing. Otherwise submission starts, and the
				// keyboard and category overlay are closed.
				if (!Util.isEmpty(contribute6_edit_content.getText().toString())) {
					onSubmitAction();
					Util.hideSoftInput(contribute6_edit_content);
					Util.setVisibility(contribute6_outside_layout, View.GONE);
					ThemeUtil.setImageResource(titleImage, R.drawable.contribute6_icon_pop_down);
				}
				break;
			case HogeActionBar.ACTIONBAR_ICON:
				// The action bar back icon leaves through goBack.
				goBack();
				break;

			default:
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled picks and captures are ignored.
		if (RESULT_OK == resultCode) {
			// uploadUtil decodes the result. A video stores its path and thumbnail, and an image
			// path is appended to Bimp.drr unless islimt is true.
			uploadUtil.onUploadResult(requestCode, resultCode, data, new UploadActionUtil.OnSaveResultListener() {
				@Override
				public void onSaveVideoResult(String videoPath, Bitmap bitmap, Boolean islimt) {
					videoUrl = videoPath;
					if (bitmap != null) {
						videoList.add(bitmap);
					}
					gridViewAdapter.update();

				}

				@Override
				public void onSaveImageResult(String imgPath, Bitmap bitmap, Boolean islimt) {
					if (!islimt) {
						Bimp.drr.add(imgPath);
						gridViewAdapter.update();
					}
				}

				@Override
				public void onSaveRecordResult(String recordPath, Bitmap myBitmap) {

				}
			});
		}
	}


	/**
	 * 更新已选择图片数量
	 */
	private void CheckCurrentCount() {
		// Copies the current photo count only when there is at least one photo.
		if (Bimp.drr != null) {
			if (Bimp.drr.size() > 0) {
				countnum = Bimp.drr.size();

			}
		}
	}

	/**
	 * 清除图片数据
	 */
	public void clearCurrentPics() {
		// Empties the shared photo and camera containers and hides the keyboard; onDestroy calls
		// this when the screen goes away.
		Bimp.clearContainer();
		CameraConfig.cleanContainer();
		Util.hideSoftInput(contribute6_edit_content);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		clearCurrentPics();
		CameraConfig.cleanContainer();
		// Unregisters this screen from EventUtil when it is destroyed.
		EventUtil.getInstance().unregister(this);
	}

	/**
	 * Lists photo tiles from Bimp.drr first, followed by video tiles. The tile at position
	 * Bimp.drr.size() shows videoList.get(0) with a play logo.
	 */
	private class GridViewAdapter extends BaseAdapter {

		public void update() {
			// Posts notifyDataSetChanged through the handler from Util.getHandler, so it can be
			// called from the delayed runnable and from result callbacks.
			Util.getHandler(mContext).post(new Runnable() {

				@Override
				public void run() {
					notifyDataSetChanged();
				}
			});

		}

		@Override
		public int getCount() {
			// For example, 3 photos and 1 video give 4 tiles, and the video sits at position 3.
			return Bimp.drr.size() + videoList.size();
		}

		@Override
		public Object getItem(int position) {

			return null;
		}

		@Override
		public long getItemId(int position) {

			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			ViewHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.contribute6_image_item, parent, false);
				holder = new ViewHolder();
				holder.image = (ImageView) convertView.findViewById(R.id.contribute6_add_image);
				holder.contribute6_add_video = (ImageView) convertView.findViewById(R.id.contribute6_add_video);
				holder.imgDel = (ImageView) convertView.findViewById(R.id.contribute6_del_image);
				holder.contribute6_video_logo = (ImageView) convertView.findViewById(R.id.contribute6_video_logo);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Forces each photo and video view to a picWidth square.
			if (holder.image.getLayoutParams() != null) {
				holder.image.getLayoutParams().width = picWidth;
				holder.image.getLayoutParams().height = picWidth;
				holder.contribute6_add_video.getLayoutParams().width = picWidth;
				holder.contribute6_add_video.getLayoutParams().height = picWidth;
			}

			// This position only exists when a video thumbnail is present, because getCount adds
			// videoList.size().
			if (position == Bimp.drr.size()) {
				holder.contribute6_add_video.setImageBitmap(videoList.get(0));
				holder.contribute6_video_logo.setVisibility(View.VISIBLE);
				holder.contribute6_add_video.setVisibility(View.VISIBLE);
				holder.image.setVisibility(View.GONE);
			} else {
				holder.contribute6_video_logo.setVisibility(View.GONE);
				holder.contribute6_add_video.setVisibility(View.GONE);
				holder.image.setVisibility(View.VISIBLE);
				ImageLoaderUtil.loadingImg(mContext, new File(Bimp.drr.get(position)), holder.image, ImageLoaderUtil.loading_50);
			}


			// This runs after both branches and makes the photo view visible only outside the
			// video slot.
			if (position != Bimp.drr.size()) {
				holder.image.setVisibility(View.VISIBLE);
			}

			// Deleting is refused during an upload. A position at or past the photo count removes
			// the video thumbnail at the offset, for example position 3 with 3 photos removes
			// videoList index 0, and also clears videoUrl and CameraConfig. Any other position
			// removes that photo path.
			holder.imgDel.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (isUploading) {

						showToast(getResources().getString(R.string.comment_reply_uploading), 0);
						return;
					}

					if (videoList != null && position >= Bimp.drr.size()) {
						videoList.remove(position - Bimp.drr.size());
						videoUrl = "";
						gridViewAdapter.update();
						CameraConfig.cleanContainer();
					} else {
						Bimp.drr.remove(position);
					}

					notifyDataSetChanged();
					CheckCurrentCount();
				}

			});

			return convertView;
		}

		public class ViewHolder {
			private ImageView image;
			private ImageView imgDel, contribute6_add_video, contribute6_video_logo;

		}

	}

	/**
	 * Solid fill with the same radius on all four corners; the eight values are x/y radius pairs.
	 */
	public Drawable getDrawableBackGround(int color, int corner) {
		GradientDrawable gradientDrawable = new GradientDrawable();
		gradientDrawable.setColor(color);//填充色
		gradientDrawable.setCornerRadii(new float[]{corner, corner, corner, corner, corner, corner, corner, corner});

		return gradientDrawable;
	}

	protected void showDialog() {
		// Asks for a phone number. The field is prefilled from Variable.SETTING_USER_MOBILE, or
		// else from the preference stored under the key Variable.SETTING_USER_ID. On OK, a valid
		// number is saved under that key and the upload starts; an invalid one shows a toast.
		MMAlert.showInputDialog(mContext, ImageUtils.getBitMapFromResource(mContext, R.drawable.dialog_mobile_2x), getResources().getString(R.string.input_mobile), 0, new MMAlert.OnDialogClick() {
			@Override
			public void onClickPreListener(EditText editText) {
				if (!TextUtils.isEmpty(Variable.SETTING_USER_MOBILE)) {
					editText.setText(Variable.SETTING_USER_MOBILE);
					editText.setSelection(Variable.SETTING_USER_MOBILE.length());
				} else {
					if (!TextUtils.isEmpty(Variable.SETTING_USER_ID)) {
						String userId = mSharedPreferenceService.get(Variable.SETTING_USER_ID, "");
						if (!TextUtils.isEmpty(userId)) {
							editText.setText(userId);
							editText.setSelection(userId.length());
						}
					}
				}
			}

			@Override
			public void onOkListener(String phoneNum) {
				// Stored before validation; upLoadData only runs for a number that passes
				// isMobileNO.
				telphone = phoneNum;
				if (isMobileNO(phoneNum)) {
					if (!TextUtils.isEmpty(Variable.SETTING_USER_ID)) {
						mSharedPreferenceService.put(Variable.SETTING_USER_ID, phoneNum);
					}
					Util.hideSoftInput(contribute6_edit_content);
					upLoadData();
					isUploading = true;
				} else {
					showToast(getResources().getString(R.string.input_right_mobile), 0);
				}
			}

			@Override
			public void onCancelListener(EditText editText) {
				Util.hideSoftInput(editText);
			}
		});
	}

	/**
	 * 验证手机格式
	 */
	protected boolean isMobileNO(String mobiles) {
		// Empty input is rejected; anything else is checked by CheckUtil.checkPHONE.
		if (TextUtils.isEmpty(mobiles))
			return false;

		return CheckUtil.checkPHONE(mobiles);
	}


	/**
	 * Adapter for the category overlay, with one highlighted row; -1 means none is selected.
	 */
	private class SelectAdapter extends BaseAdapter {

		private List<ContributeTagBean> selectList = new ArrayList<>();
		private int selectedItem = -1;

		public SelectAdapter(List<ContributeTagBean> selectList) {
			this.selectList = selectList;
		}

		@Override
		public int getCount() {
			return selectList != null ? selectList.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return selectList != null ? selectList.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Stores the index and redraws the list so that the highlight moves.
		 */
		public void setSelectedItem(int selectedItem) {
			this.selectedItem = selectedItem;
			notifyDataSetChanged();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;

			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(mContext).inflate(R.layout.contribute6_edit_pop_item, null);
				holder.selectTv = (TextView) convertView.findViewById(R.id.contribute_edit_pop_item_name);

				convertView.setTag(holder);

			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.selectTv.setText(selectList.get(position).getName());

			// The selected row gets a 3dp rounded background and white text; other rows get a
			// transparent background and grey text.
			if (position == selectedItem) {
				holder.selectTv.setBackgroundDrawable(getDrawableBackGround(Color.parseColor("#55707070"), Util.toDip(3)));
				holder.selectTv.setTextColor(Color.parseColor("#FFFFFF"));
			} else {
				holder.selectTv.setBackgroundColor(Color.TRANSPARENT);
				holder.selectTv.setTextColor(Color.parseColor("#999999"));
			}

			return convertView;
		}

		class ViewHolder {

			TextView selectTv;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// When the back key is pressed with content typed, a confirmation dialog is shown and the
		// event is consumed. The exit button finishes the screen, and the continue button has no
		// listener. With no content, the key falls through to the default behavior.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				if(contribute6_edit_content.getText().length() > 0){//退出提示
					CustomDialog customDialog=new CustomDialog(mContext);
					customDialog.setTitle(mContext.getString(R.string.app_tip), 17);
					customDialog.setMessage("退出此次编辑将会清除编辑内容，确定退出？", 15);
					customDialog.addButton(mContext.getString(R.string.hoge_exit), new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							ModContributeStyle6EditActivity.this.finish();
						}
					});
					customDialog.addButton(mContext.getString(R.string.app_continue), null);
					customDialog.show();
					return true;
				}
			}
		}
		return super.onKeyDown(keyCode, event);
	}



}
