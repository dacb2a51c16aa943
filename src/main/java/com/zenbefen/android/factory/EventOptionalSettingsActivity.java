/*
 * Builds the option-settings screen for an event form. The caller's bundle supplies custom items
 * of six kinds (single-line text, multi-line text, attachment, radio, multi-select, video) and the
 * ids and titles already selected. Each kind is drawn into its own section by an update method.
 * The bottom button opens a popup menu, and its entries launch editor screens with a request code.
 * onActivityResult writes each edited or new item back into the matching list, either at the index
 * remembered when a row was tapped or at the end. A grid of default options is fetched from the
 * server and tracked as a tri-state map per option id. complete() packs every list into the result
 * intent.
 */
package com.zenbefen.android.factory;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.EventOptionBean;
import com.zenbefen.android.factory.bean.EventTextBean;
import com.zenbefen.android.factory.constants.EventConstants;
import com.zenbefen.android.factory.modeventstyle1.R;
import com.zenbefen.android.factory.ui.views.NoScrollGridView;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.EventJsonParse;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.ViewBackGroundUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.EventAutoNextLineLinearlayout;
import com.zenbefen.android.util.HGLNet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("NewApi")
public class EventOptionalSettingsActivity extends BaseSimpleActivity {
	/**
	 * Inner containers that hold one inflated row per item; each update method empties and refills
	 * one of them.
	 */
	private LinearLayout event_multitext_ll,event_radio_ll,event_multiselect_ll,event_attachment_ll;
	/**
	 * Outer sections, shown when their list has items and set to GONE when it is empty.
	 */
	private LinearLayout event_settings_multitext,event_settings_single,event_settings_radio,event_settings_multiselect,event_settings_attachment;
	private View pop_view;
	private LinearLayout pop_ll_1,pop_ll_2,pop_ll_3,pop_ll_4,pop_ll_5,pop_ll_6;
	private TextView pop_cancel,event_settings_custom;
	private  PopupWindow pop;
	private View mContentView;
	/**
	 * Index of the row last tapped in each section; onActivityResult uses it to replace that item
	 * in place when the editor reports an update.
	 */
	private int click_single_id,click_muil_id,click_radio_id,click_multiSelect_id,click_attenchment_id;
	/**
	 * Request codes sent to the editor screens and matched in onActivityResult; VIDEO (31) is
	 * declared separately below.
	 */
	private static final int SINGLE_LINE = 26,MULTITEXT=27,RADIO=28,MULTISELECT=30,ATTACHMENT=29;
	/**
	 * Menu id of the action-bar confirm button, checked in onMenuClick.
	 */
	private final int CONFIRM = 8;
	private GridViewAdapter gridViewAdapter;
	/**
	 * Default options from the server, in grid order; grid positions index straight into this
	 * list.
	 */
	private List<EventTextBean> default_bean;
	/**
	 * Tapping a grid cell cannot change a -1 entry, and complete() counts any non-zero entry as
	 * selected.
	 */
	private Map<String,Integer> default_state_map = new HashMap<>(); // 0 表示 不选中，1 表示选中，-1 表示默认选中
	private int bt_color;
	/**
	 * Both lists are replaced in getBundleData, so they are null when the caller did not pass
	 * them.
	 */
	private ArrayList<String> selected_list = new ArrayList<>(), selected_text_list = new ArrayList<>();
	private ArrayList<String> list_single = new ArrayList<>(), list_muilText = new ArrayList<>(), list_attenchment = new ArrayList<>();
	private ArrayList<EventOptionBean> list_radio = new ArrayList<>(), list_multiSelect = new ArrayList<>();
	private TextView event_settings_btv;
	private NoScrollGridView noScrollgridview;
	private EventAutoNextLineLinearlayout event_single_autoll;
	private static final int VIDEO = 31;
	/**
	 * An empty string means there is no video item; the popup allows at most one.
	 */
	private String select_video = "";
	/**
	 * Picks which matching rules setDefaultState applies to the caller's selections.
	 */
	private boolean from_edit = false;
	private LinearLayout event_settings_video,event_video_ll;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContentView = mLayoutInflater.inflate(R.layout.event_settings_layout, null);
		setContentView(mContentView);
		// The order matters: views must be bound before setParams and the update methods touch
		// them, bt_color must be set before the grid is drawn, and the popup must exist before
		// setListener can show it.
		assignViews();
		initMyActionBar();
		setParams();
		getBundleData();
		initPop();
		setListener();
	}
	private RelativeLayout event_settings_layout;
	private void assignViews() {
		event_settings_layout = (RelativeLayout) mContentView.findViewById(R.id.event_settings_layout);
		noScrollgridview = (NoScrollGridView) mContentView.findViewById(R.id.noScrollgridview);
		event_settings_custom = (TextView) mContentView.findViewById(R.id.event_settings_custom);
		event_settings_single = (LinearLayout) mContentView.findViewById(R.id.event_settings_single);
		event_single_autoll = (EventAutoNextLineLinearlayout) mContentView.findViewById(R.id.event_single_autoll);
		
		event_settings_multitext = (LinearLayout) mContentView.findViewById(R.id.event_settings_multitext);
		event_multitext_ll = (LinearLayout) mContentView.findViewById(R.id.event_multitext_ll);
		
		event_settings_radio = (LinearLayout) mContentView.findViewById(R.id.event_settings_radio);
		event_radio_ll = (LinearLayout) mContentView.findViewById(R.id.event_radio_ll);
		
		event_settings_multiselect = (LinearLayout) mContentView.findViewById(R.id.event_settings_multiselect);
		event_multiselect_ll = (LinearLayout) mContentView.findViewById(R.id.event_multiselect_ll);
		
		event_settings_attachment = (LinearLayout) mContentView.findViewById(R.id.event_settings_attachment);
		event_attachment_ll = (LinearLayout) mContentView.findViewById(R.id.event_attachment_ll);
		
		event_settings_btv = (TextView) mContentView.findViewById(R.id.event_settings_btv);
		
		// Looked up on the activity rather than mContentView, which gives the same tree because
		// mContentView is the content view.
		event_settings_video = (LinearLayout) findViewById(R.id.event_settings_video);
		event_video_ll = (LinearLayout) findViewById(R.id.event_video_ll);
	}

	/**
	 * Reads the caller's lists, draws every section from them, and then starts the request for
	 * default options, whose grid fills in later.
	 */
	private void getBundleData() {
		from_edit = bundle.getBoolean("from_edit",false);
		selected_list = bundle.getStringArrayList(EventConstants.LIST_SELECTED_IDS);
		selected_text_list = bundle.getStringArrayList(EventConstants.LIST_SELECTED_TEXT);
		list_single = bundle.getStringArrayList(EventConstants.LIST_SINGLE);
		list_muilText = bundle.getStringArrayList(EventConstants.LIST_MULTITEXT);
		list_attenchment = bundle.getStringArrayList(EventConstants.LIST_ATTENCHMENT);
		list_radio = bundle.getParcelableArrayList(EventConstants.LIST_RADIO);
		list_multiSelect = bundle.getParcelableArrayList(EventConstants.LIST_MULTISELECT);
		select_video = bundle.getString(EventConstants.VIDEO_BRIEF);
		
		// Each update call hides its section when the list is null or empty and refreshes the
		// custom heading through checkTipState.
		updateSingle();
		updateMultiText();
		updateAttachment();
		updateRadio();
		updateMultiSelect();
		updateVideo();

		getDefaultOptionData();
		
	}
	/**
	 * Shows the custom-items heading if at least one of the six kinds has content, and hides it
	 * otherwise; it is called only from the empty branches of the update methods, while
	 * onActivityResult sets it visible directly after adding an item.
	 */
	private void checkTipState(){
		if(list_single != null && list_single.size() > 0){
			Util.setVisibility(event_settings_custom, View.VISIBLE);
		}else if(list_muilText != null && list_muilText.size() > 0){
			Util.setVisibility(event_settings_custom, View.VISIBLE);
		}else if(list_attenchment != null && list_attenchment.size() > 0){
			Util.setVisibility(event_settings_custom, View.VISIBLE);
		}else if(list_radio != null && list_radio.size() > 0){
			Util.setVisibility(event_settings_custom, View.VISIBLE);
		}else if(list_multiSelect != null && list_multiSelect.size() > 0){
			Util.setVisibility(event_settings_custom, View.VISIBLE);
		}else if (!TextUtils.isEmpty(select_video)){
			Util.setVisibility(event_settings_custom, View.VISIBLE);
		}else{
			Util.setVisibility(event_settings_custom, View.GONE);
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled editor or a missing result intent leaves all lists unchanged.
		if(RESULT_OK== resultCode && data != null){
			Bundle mBundle = data.getExtras();
			if(mBundle == null) {
				return;
			}
			String brief = mBundle.getString(EventConstants.BRIEF);
			// true means the editor changed an existing item; false means it created a new one.
			boolean update = mBundle.getBoolean(EventConstants.UPDATE);
			switch (requestCode) {
			case SINGLE_LINE:
				// The list can be null if the caller passed no single-line items.
				if(list_single == null) list_single = new ArrayList<>();
				// Replaces the item in place: remove at the remembered index, then insert at the
				// same index, or append if the index is past the end. For example, with [a,b,c],
				// index 1 and brief x, the remove gives [a,c] and the insert gives [a,x,c].
				if(update){
					if(list_single != null && list_single.size() > click_single_id){
						list_single.remove(click_single_id);
					}
					if(click_single_id < list_single.size()){
						list_single.add(click_single_id, brief);
					}else{
						list_single.add(brief);
					}
				}else{
					// New text items are skipped when an equal string already exists; radio and
					// multi-select beans are appended without such a check.
					if(!list_single.contains(brief)){
						list_single.add(brief);
					}
				}
				Util.setVisibility(event_settings_custom, View.VISIBLE);
				updateSingle();
				break;
			case MULTITEXT:
				if(list_muilText == null) list_muilText = new ArrayList<>();
				if(update){
					if(list_muilText != null && list_muilText.size() > click_muil_id){
						list_muilText.remove(click_muil_id);
					}
					if(click_muil_id < list_muilText.size()){
						list_muilText.add(click_muil_id, brief);
					}else{
						list_muilText.add(brief);
					}
				}else{
					if(!list_muilText.contains(brief)){
						list_muilText.add(brief);
					}
				}
				Util.setVisibility(event_settings_custom, View.VISIBLE);
				updateMultiText();
				break;
			case RADIO:
				if(list_radio == null) list_radio = new ArrayList<>();
				// Choice editors return a parcelable bean under CHOICE_BEAN instead of a brief
				// string.
				EventOptionBean choiceBean = mBundle.getParcelable(EventConstants.CHOICE_BEAN);
				if(update){
					if(list_radio != null && list_radio.size() > click_radio_id){
						list_radio.remove(click_radio_id);
					}
					if(click_radio_id < list_radio.size()){
						list_radio.add(click_radio_id, choiceBean);
					}else{
						list_radio.add(choiceBean);
					}
				}else{
					list_radio.add(choiceBean);
				}
				Util.setVisibility(event_settings_custom, View.VISIBLE);
				updateRadio();
				break;
			case ATTACHMENT:
				if(list_attenchment == null) list_attenchment = new ArrayList<>();
				if(update){
					if(list_attenchment != null && list_attenchment.size() > click_attenchment_id){
						list_attenchment.remove(click_attenchment_id);
					}
					if(click_attenchment_id < list_attenchment.size()){
						list_attenchment.add(click_attenchment_id, brief);
					}else{
						list_attenchment.add(brief);
					}
				}else{
					if(!list_attenchment.contains(brief)){
						list_attenchment.add(brief);
					}
				}
				Util.setVisibility(event_settings_custom, View.VISIBLE);
				updateAttachment();
				break;
			case MULTISELECT:
				if(list_multiSelect == null) list_multiSelect = new ArrayList<>();
				EventOptionBean multiBean = mBundle.getParcelable(EventConstants.CHOICE_BEAN);
				if(update){
					if(list_multiSelect != null && list_multiSelect.size() > click_multiSelect_id){
						list_multiSelect.remove(click_multiSelect_id);
					}
					if(click_multiSelect_id < list_multiSelect.size()){
						list_multiSelect.add(click_multiSelect_id, multiBean);
					}else{
						list_multiSelect.add(multiBean);
					}
				}else{
					list_multiSelect.add(multiBean);
				}
				Util.setVisibility(event_settings_custom, View.VISIBLE);
				updateMultiSelect();
				break;
			case VIDEO:
				// Only one video item exists, so the returned brief simply replaces it.
				select_video = brief;
				Util.setVisibility(event_settings_custom, View.VISIBLE);
				updateVideo();
				break;
			}
		}
	}
	/**
	 * Rebuilds the single-line chips from list_single. Each chip captures its own index for its
	 * delete and edit handlers.
	 */
	private void updateSingle(){
		if(list_single == null || list_single.size() == 0){
			checkTipState();
			Util.setVisibility(event_settings_single , View.GONE);
			return;
		}
		// Clearing first keeps a rebuild from adding a second copy of every chip.
		if(event_single_autoll.getChildCount() > 0){
			event_single_autoll.removeAllViews();
		}
		int size = list_single.size();
		View view ;
		TextView briefTv;
		ImageView deleteIv;
		for (int i = 0; i < size; i++) {
			final  int click_i = i;
			view = mLayoutInflater.inflate(R.layout.event_settings_single_layout, null);
			deleteIv = (ImageView) view.findViewById(R.id.single_iv);
			briefTv = (TextView) view.findViewById(R.id.single_tv);
			deleteIv.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Removing by the captured index stays correct because the whole row is
					// rebuilt after every removal, which gives the remaining chips fresh indices.
					list_single.remove(click_i);
					updateSingle();
				}
			});
			view.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					click_single_id = click_i;
					goDescribeInfo(1, list_single.get(click_i), SINGLE_LINE);
				}
			});
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) briefTv.getLayoutParams();
			// Fits four chips across: the screen width minus 90dp, divided by four. For example, a
			// 1080px screen where 90dp is 270px gives (1080-270)/4 = 202px.
			params.width = (Variable.WIDTH - Util.dip2px(90)) / 4;
			briefTv.setText(list_single.get(i));
			briefTv.setBackgroundDrawable(ViewBackGroundUtil.myCustomShape(5, -1, 1, -2894893));
			event_single_autoll.addView(view);
		}
		Util.setVisibility(event_single_autoll, View.VISIBLE);
		Util.setVisibility(event_settings_single , View.VISIBLE);
	}
	/**
	 * Same rebuild pattern as updateSingle, but with one full row per multi-line item, edited
	 * through the describe screen with type 2.
	 */
	private void updateMultiText(){
		if(list_muilText == null || list_muilText.size() == 0){
			checkTipState();
			Util.setVisibility(event_settings_multitext , View.GONE);
			return;
		}
		if(event_multitext_ll.getChildCount()>0){
			event_multitext_ll.removeAllViews();
		}
		int size = list_muilText.size();
		View view ;
		TextView briefTv;
		ImageView deleteIv;
		for (int i = 0; i < size; i++) {
			final  int click_i = i;
			view = mLayoutInflater.inflate(R.layout.event_settings_text_layout, null);
			deleteIv = (ImageView) view.findViewById(R.id.text_delete);
			briefTv = (TextView) view.findViewById(R.id.text_brief);
			briefTv.setText(list_muilText.get(i));
			deleteIv.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					list_muilText.remove(click_i);
					updateMultiText();
				}
			});
			view.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					click_muil_id = click_i;
					goDescribeInfo(2, list_muilText.get(click_i), MULTITEXT);
				}
			});
			event_multitext_ll.addView(view);
		}
		Util.setVisibility(event_settings_multitext , View.VISIBLE);
	}
	/**
	 * Same rebuild pattern, for attachment items, which open the describe screen with type 3.
	 */
	private void updateAttachment(){
		if(list_attenchment == null || list_attenchment.size() == 0){
			checkTipState();
			Util.setVisibility(event_settings_attachment , View.GONE);
			return;
		}
		if(event_attachment_ll.getChildCount()>0){
			event_attachment_ll.removeAllViews();
		}
		int size = list_attenchment.size();
		View view ;
		TextView briefTv;
		ImageView deleteIv;
		for (int i = 0; i < size; i++) {
			final  int click_i = i;
			view = mLayoutInflater.inflate(R.layout.event_settings_text_layout, null);
			deleteIv = (ImageView) view.findViewById(R.id.text_delete);
			briefTv = (TextView) view.findViewById(R.id.text_brief);
			briefTv.setText(list_attenchment.get(i));
			deleteIv.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					list_attenchment.remove(click_i);
					updateAttachment();
				}
			});
			view.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					click_attenchment_id = click_i;
					goDescribeInfo(3, list_attenchment.get(click_i), ATTACHMENT);
				}
			});
			event_attachment_ll.addView(view);
		}
		Util.setVisibility(event_settings_attachment , View.VISIBLE);
	}
	/**
	 * Draws the single video row. Delete clears select_video and redraws, which hides the section.
	 * A tap reopens the describe screen with type 4; no index is stored because there is only one
	 * item.
	 */
	private void updateVideo(){
		if (TextUtils.isEmpty(select_video)){
			checkTipState();
			Util.setVisibility(event_settings_video, View.GONE);
			return;
		}
		if (event_video_ll.getChildCount()>0){
			event_video_ll.removeAllViews();
		}
		View view = mLayoutInflater.inflate(R.layout.event_settings_text_layout, null);
		ImageView deleteIv = (ImageView) view.findViewById(R.id.text_delete);
		TextView briefTv = (TextView) view.findViewById(R.id.text_brief);
		briefTv.setText(select_video);
		deleteIv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				select_video = "";
				updateVideo();
			}
		});
		view.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				goDescribeInfo(4, select_video, VIDEO);
			}
		});
		event_video_ll.addView(view);
		Util.setVisibility(event_settings_video, View.VISIBLE);
	}
	/**
	 * Rows show each bean's title. A tap opens the choice screen with type 0 and passes the bean
	 * so it can be edited.
	 */
	private void updateRadio(){
		if(list_radio == null || list_radio.size() == 0){
			checkTipState();
			Util.setVisibility(event_settings_radio , View.GONE);
			return;
		}
		if(event_radio_ll.getChildCount()>0){
			event_radio_ll.removeAllViews();
		}
		int size = list_radio.size();
		View view ;
		TextView briefTv;
		ImageView deleteIv;
		for (int i = 0; i < size; i++) {
			final  int click_i = i;
			view = mLayoutInflater.inflate(R.layout.event_settings_text_layout, null);
			deleteIv = (ImageView) view.findViewById(R.id.text_delete);
			briefTv = (TextView) view.findViewById(R.id.text_brief);
			briefTv.setText(list_radio.get(i).getTitle());
			deleteIv.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					list_radio.remove(click_i);
					updateRadio();
				}
			});
			view.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					click_radio_id = click_i;
					goChoice(0, list_radio.get(click_i), RADIO);
				}
			});
			event_radio_ll.addView(view);
		}
		Util.setVisibility(event_settings_radio , View.VISIBLE);
	}
	/**
	 * Same as updateRadio, but the choice screen is opened with type 1.
	 */
	private void updateMultiSelect(){
		if(list_multiSelect == null || list_multiSelect.size() == 0){
			checkTipState();
			Util.setVisibility(event_settings_multiselect , View.GONE);
			return;
		}
		if(event_multiselect_ll.getChildCount()>0){
			event_multiselect_ll.removeAllViews();
		}
		int size = list_multiSelect.size();
		View view ;
		TextView briefTv;
		ImageView deleteIv;
		for (int i = 0; i < size; i++) {
			final  int click_i = i;
			view = mLayoutInflater.inflate(R.layout.event_settings_text_layout, null);
			deleteIv = (ImageView) view.findViewById(R.id.text_delete);
			briefTv = (TextView) view.findViewById(R.id.text_brief);
			briefTv.setText(list_multiSelect.get(i).getTitle());
			deleteIv.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					list_multiSelect.remove(click_i);
					updateMultiSelect();
				}
			});
			view.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					click_multiSelect_id = click_i;
					goChoice(1, list_multiSelect.get(click_i), MULTISELECT);
				}
			});
			event_multiselect_ll.addView(view);
		}
		Util.setVisibility(event_settings_multiselect , View.VISIBLE);
	}
	
	/**
	 * Builds the full-screen popup menu once. It is focusable and dismissed by outside touches,
	 * and the entry listeners are attached at the end.
	 */
	private void initPop() {
		pop_view = mLayoutInflater.inflate(R.layout.event_settings_pop,null);
		pop_ll_1 = (LinearLayout) pop_view.findViewById(R.id.pop_ll_1);
		pop_ll_2 = (LinearLayout) pop_view.findViewById(R.id.pop_ll_2);
		pop_ll_3 = (LinearLayout) pop_view.findViewById(R.id.pop_ll_3);
		pop_ll_4 = (LinearLayout) pop_view.findViewById(R.id.pop_ll_4);
		pop_ll_5 = (LinearLayout) pop_view.findViewById(R.id.pop_ll_5);
		pop_ll_6 = (LinearLayout) pop_view.findViewById(R.id.pop_ll_6);
		pop_cancel = (TextView) pop_view.findViewById(R.id.pop_cancel);
		pop = new PopupWindow(mContext);
		pop.setContentView(pop_view);
		pop.setWidth (LinearLayout.LayoutParams.FILL_PARENT);
		pop.setHeight(LinearLayout.LayoutParams.FILL_PARENT);
		pop.setFocusable(true);
		pop.setTouchable(true);
		pop.setOutsideTouchable(true);
		pop.setAnimationStyle(R.style.AnimBottom);
		// The literal is zero, which gives a fully transparent background; the backdrop colour is
		// applied to pop_view instead.
		ColorDrawable cd = new ColorDrawable(00000000);
		pop.	setBackgroundDrawable(cd);
		setPopViewListener();
	}
	
	
	/**
	 * Clears the backdrop colour at once and posts the real dismiss 100 ms later on the handler.
	 */
	private void dismissPop() {
		pop_view.setBackgroundColor(0x00000000);
		Util.getHandler(mContext).postDelayed(new Runnable() {
			
			@Override
			public void run() {
				pop.dismiss();
			}
		}, 100);
		
	}
	/**
	 * The bottom button toggles the popup. When opening, the popup is anchored below the action
	 * bar and the backdrop colour is set 300 ms later.
	 */
	private void setListener() {
		event_settings_btv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(pop != null && pop.isShowing()){
					dismissPop();
					return;
				}else {
					pop.showAsDropDown(actionBar);
					Util.getHandler(mContext).postDelayed(new Runnable() {
						
						@Override
						public void run() {
							pop_view.setBackgroundColor(0xb0000000);
						}
					}, 300);
				}
			}
		});
	}
	private void setPopViewListener() {
		// Any touch reaching the popup view starts a dismiss. Returning false leaves the event
		// unconsumed.
		pop_view.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				dismissPop();
				return false;
			}
		});
		pop_cancel.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismissPop();
			}
		});
		// Menu entries open their editor with an empty brief or a null bean, so the editor starts
		// blank and onActivityResult treats the result as new.
		pop_ll_1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				goDescribeInfo(1, "", SINGLE_LINE);
			}
		});
		pop_ll_2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				goDescribeInfo(2, "", MULTITEXT);
			}
		});
		pop_ll_3.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				goChoice(0, null, RADIO);
			}
		});
		pop_ll_4.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				goChoice(1, null, MULTISELECT);
			}
		});
		pop_ll_5.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Attachments are limited to one item, so a toast is shown instead of opening the
				// editor when one already exists.
				if (list_attenchment != null && list_attenchment.size() > 0){
					showToast("图片报名填写项只可以设置一次", 0);
				}else {
					goDescribeInfo(3, "", ATTACHMENT);
				}
			}
		});
		pop_ll_6.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Video is limited to one item in the same way.
				if(!TextUtils.isEmpty(select_video)){
					showToast("视频报名填写项只可以设置一次", 0);
				}else {
					goDescribeInfo(4, "", VIDEO);
				}
			}
		});
		
	}
	/**
	 * Launches the text editor screen for a result. An empty brief is not put in the bundle, so
	 * the editor gets no BRIEF key. The popup is dismissed only if showing, because row taps also
	 * call this method.
	 */
	private void goDescribeInfo(int type,String brief,int request_code) {
		Bundle bundle = new Bundle();
		bundle.putInt(EventConstants.TYPE, type);
		if(!TextUtils.isEmpty(brief)){
			bundle.putString(EventConstants.BRIEF, brief);
		}
		Go2Util.startDetailActivityForResult(mContext, sign, "EventDescribeInfo", null, bundle, request_code);
		if(pop != null && pop.isShowing()){
			dismissPop();
		}
	}
	/**
	 * Launches the choice editor for a result, passing the bean only when editing. dismissPop is
	 * called unconditionally and posts a dismiss even when the popup is closed.
	 */
	private void goChoice(int type,EventOptionBean bean,int request_code) {
		Bundle bundle = new Bundle();
		bundle.putInt(EventConstants.TYPE, type);
		if(bean != null){
			bundle.putParcelable(EventConstants.CHOICE_BEAN, bean);
		}
		Go2Util.startDetailActivityForResult(mContext, sign, "EventChoice", null, bundle, request_code);
		dismissPop();
	}

	@Override
	protected void left2Right() {
		
	}
	/**
	 * Puts a confirm text button under the CONFIRM id on the right and replaces the left views
	 * with a cancel text used as the back view. Both take the configured title colour, with white
	 * as the fallback.
	 */
	private void initMyActionBar() {
		TextView barBt = Util.getNewTextView(mContext);
		barBt.setText("完成");
		barBt.setGravity(Gravity.CENTER_VERTICAL);
		barBt.setPadding(0, 0, Util.toDip(15), 0);
		barBt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		barBt.setTextColor(ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/navBarTitleColor",
				"#ffffff"));
		actionBar.addMenu(CONFIRM, barBt, false);
		TextView mainBack = Util.getNewTextView(mContext);
		LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lParams.setMargins(Util.toDip(15), 0, 0, 0);
		mainBack.setText("取消");
		mainBack.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		mainBack.setLayoutParams(lParams);
		mainBack.setTextColor(ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/navBarTitleColor",
				"#ffffff"));
		actionBar.removeAllLeftView();
		actionBar.setBackView(mainBack);
		actionBar.setTitle("选项设置");
	}
	
	@Override
	public void onMenuClick(int id, View view) {
		super.onMenuClick(id, view);
		if (id == CONFIRM) {
			complete();
		}
	}
	/**
	 * Rebuilds the selected ids and titles from the default options whose state is 1 or -1, so
	 * default-selected options are always returned. Every custom list is then returned as is,
	 * including null ones.
	 */
	private void complete() {
		selected_list = new ArrayList<>();
		selected_text_list = new ArrayList<>();
		// If the default-options request has not returned yet, the map is empty and both selected
		// lists come back empty.
		if(default_state_map != null && default_state_map.size()>0){
			for (EventTextBean bean : default_bean){
				// The null check skips options that have no entry in the map.
				if(default_state_map.get(bean.getId()) != null && default_state_map.get(bean.getId()) != 0){
					selected_list.add(bean.getId());
					selected_text_list.add(bean.getTitle());
				}
			}
		}
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putStringArrayList(EventConstants.LIST_SELECTED_IDS, selected_list);
		bundle.putStringArrayList(EventConstants.LIST_SELECTED_TEXT, selected_text_list);
		bundle.putStringArrayList(EventConstants.LIST_SINGLE, list_single);
		bundle.putStringArrayList(EventConstants.LIST_MULTITEXT, list_muilText);
		bundle.putStringArrayList(EventConstants.LIST_ATTENCHMENT, list_attenchment);
		bundle.putParcelableArrayList(EventConstants.LIST_RADIO, list_radio);
		bundle.putParcelableArrayList(EventConstants.LIST_MULTISELECT, list_multiSelect);
		bundle.putString(EventConstants.VIDEO_BRIEF, select_video);
		intent.putExtras(bundle);
		setResult(RESULT_OK, intent);
		goBackFI_SR();
	}
	/**
	 * 获取默认选项的数据
	 */
	private void getDefaultOptionData() {
		// Reset to an empty list before the request, so complete() and the grid never see null
		// while the response is pending.
		default_bean = new ArrayList<>();
		// The URL is the configured bbs_type_list address with category=3 appended.
		String url = ConfigureUtils.getUrl(api_data, "bbs_type_list") + "&category=3";
		mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
			
			@Override
			public void successResponse(String response) {
				if(ValidateHelper.isValidData(mContext, response, false)){
					default_bean = EventJsonParse.getSingleTextType(response);
					setDefaultState();
				}
			}
		}, new HGLNet.ErrorResponseListener() {
			
			@Override
			public void errorResponse(String response) {
				// On failure a toast is shown only when there is no connection; otherwise the grid
				// simply stays empty.
				if(!Util.isConnected()){
					showToast(R.string.error_connection, 100);
				}
			}
		});
	}
	/**
	 * 设置默认哪些模式选中
	 */
	private void setDefaultState() {
		// When editing, matching is by id if the id and title lists are the same size; otherwise
		// it falls back to matching titles.
		if(from_edit){
			// Matching by id: a selected option whose server state is "1" becomes -1, any other
			// selected option becomes 1, and unselected ones become 0. For example, a selected
			// option with state "1" maps to -1.
			if(selected_list != null && selected_list.size() > 0 && (selected_list.size() == selected_text_list.size())){
				for(EventTextBean bean : default_bean){
					if(selected_list.contains(bean.getId())){
						default_state_map.put(bean.getId(), TextUtils.equals("1", bean.getState()) ? -1 : 1);
					}else{
						default_state_map.put(bean.getId(), 0);
					}
				}
			}else{
				// Matching by title: options with state "1" are always -1; others start at 0 and
				// become 1 if any selected title equals theirs.
				for(EventTextBean bean : default_bean){
					if(TextUtils.equals("1", bean.getState())){
						default_state_map.put(bean.getId(), -1);
					}else{
						default_state_map.put(bean.getId(), 0);
						if(selected_text_list != null && selected_text_list.size() > 0){
							for(int i = 0; i < selected_text_list.size(); i++){
								if(TextUtils.equals(selected_text_list.get(i), bean.getTitle())){
									default_state_map.put(bean.getId(), 1);
								}
							}
						}
					}
				}
			}
		}else{
			if(selected_list != null && selected_list.size() > 0){
				for(EventTextBean bean : default_bean){
					if(selected_list.contains(bean.getId())){
						default_state_map.put(bean.getId(), TextUtils.equals("1", bean.getState()) ? -1 : 1);
					}else{
						default_state_map.put(bean.getId(), 0);
					}
				}
			}else{
				// With no prior selection, only options with server state "1" start selected, as
				// -1.
				for(EventTextBean bean : default_bean){
					default_state_map.put(bean.getId(), TextUtils.equals("1", bean.getState()) ? -1 : 0);
				}
			}
		}
		// The grid is built only after the map holds an entry for every option.
		setDefaultOptionData();
	}
	private void setDefaultOptionData() {

		// A ColorDrawable of 0 removes the visible press highlight on grid cells.
		noScrollgridview.setSelector(new ColorDrawable(0));
		gridViewAdapter = new GridViewAdapter();
		noScrollgridview.setAdapter(gridViewAdapter);
		noScrollgridview.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String id_item = default_bean.get(position).getId();
				// Default-selected options cannot be toggled. Other options flip between 0 and 1;
				// for example, a state of 1 becomes 0.
				if(-1 == default_state_map.get(id_item)){
					return;
				}else{
					default_state_map.put(id_item, 1 == default_state_map.get(id_item) ? 0 : 1);
				}
				gridViewAdapter.update();
			}
		});
	}
	/**
	 * Reads the outer default_bean and default_state_map directly. getItem returns null and
	 * getItemId returns 0, so rows are found by position in default_bean.
	 */
	private class GridViewAdapter extends BaseAdapter {

		public void update() {
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			// The count comes from the map size, which setDefaultState fills with one entry per
			// option.
			return default_state_map.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}
		private class ViewHolder {
			public TextView name;

		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;
			// Cell size is set only when a view is inflated; recycled views keep it. The width is
			// 20% of the screen and the height is that width divided by 1.9, so 1080px gives 216
			// by 113.
			if (convertView == null) {
				convertView = mLayoutInflater.inflate(R.layout.event_edit_select_plate_item, null);
				viewHolder = new ViewHolder();
				viewHolder.name = (TextView) convertView.findViewById(R.id.choose_plate_item_name);
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) viewHolder.name
						.getLayoutParams();
				params.width = (int) (Variable.WIDTH * 0.20);
				params.height = (int) (Variable.WIDTH * 0.20 / 1.9);
				convertView.setTag(viewHolder);

			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			EventTextBean bean = default_bean.get(position);
			viewHolder.name.setText(bean.getTitle());
			// Selected and default-selected options use the module button colour, and the rest use
			// a fixed grey.
			if (1 == default_state_map.get(bean.getId()) ||
			-1 == default_state_map.get(bean.getId())) {
				viewHolder.name.setTextColor(bt_color);
			} else {
				viewHolder.name.setTextColor(0xFFaaaaaa);
			}
			// Titles of four or more characters use 12sp instead of 14sp.
			if (bean.getTitle().length() >= 4) {
				viewHolder.name.setTextSize(12);
			} else {
				viewHolder.name.setTextSize(14);
			}
			viewHolder.name.setBackgroundDrawable(ViewBackGroundUtil.myCustomShape(5, -1, 1, -2894893));
			return convertView;
		}

	}
	private void setParams() {
		// bt_color is read from module data here, before the grid adapter first uses it.
		bt_color = EventConstants.getButtonBg(module_data);
		
		ViewGroup.LayoutParams layoutParams = event_settings_btv.getLayoutParams();
		// The button is 92.5% of the screen width and that width divided by 6.7 in height, so
		// 1080px gives 999 by 149.
		layoutParams.width = (int) (Variable.WIDTH * 0.925);
		layoutParams.height = (int) ((Variable.WIDTH * 0.925) / 6.7);
		event_settings_btv.setBackgroundDrawable(ViewBackGroundUtil.myCustomShape(5, 0xff20b4f1, 1.0, 0, 0xff20b4f1));
	}
}
