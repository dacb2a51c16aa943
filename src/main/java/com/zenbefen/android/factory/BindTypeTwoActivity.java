/*
 * Account-binding settings screen: it shows mobile and email rows in a list header and a list of
 * third-party platforms below, and lets the user bind or unbind each one. getPlat loads the
 * platform list into PlatAdapter, while getUserInfo (called on resume and after a bind) fills
 * userBean, whose flags and bind entries decide whether each row is drawn as bound or unbound. A
 * tap on an unbound platform row starts authorization through ThirdPlatUtil, whose callback binds
 * on the server, fetches the user again and posts an "updatePlat" event. A tap on a bound row
 * opens a confirm dialog, unbinds on the server, grays the row and removes the entry from
 * bindBeans. main_color and the header views are set in initHeaderView, so onCreate calls it
 * before any data arrives; the loading layout is swapped for the list one second after data is
 * received.
 */
package com.zenbefen.android.factory;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.adapter.DataListAdapter;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.BindPlatBean;
import com.zenbefen.android.factory.bean.ThirdBean;
import com.zenbefen.android.factory.bean.UserBean;
import com.zenbefen.android.factory.comploginbase.R;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.MobileLoginUtil;
import com.zenbefen.android.factory.util.ThirdPlatUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.widget.CustomDialog;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 账号设置页面
 */
public class BindTypeTwoActivity extends BaseSimpleActivity {
	/**
	 * Header row views, filled by assignViews from the inflated header layout rather than the
	 * activity layout, so they exist even when the header is not added to the list.
	 */
	private RelativeLayout bind_mobile_layout,bind_email_layout;
	private ImageView bind_mobile_img,bind_email_img;
	private TextView bind_mobile_text,bind_email_text;
	private TextView bind_other_header_tv;
	private View bind_other_header_line;
	private ListView mListView;
	private PlatAdapter adapter;
	/**
	 * onResume fetches user info again only while this is true; onBindAction clears it, and the
	 * unbound mobile/email clicks set it again.
	 */
	private boolean isGetUserInfo = true;
	// 为 true 时不添加`账号设置` header
	private boolean isShowHeader = false;
	/**
	 * Starts as an empty bean so the click listeners can read its flags before the first fetch; a
	 * missing flag fails the "1" check and takes the add-bind path.
	 */
	private UserBean userBean = new UserBean();
	/**
	 * Bound platform entries, reloaded from userBean on every row bind and after a bind callback;
	 * removeBindPlats edits this list and posts it.
	 */
	private List<BindPlatBean> bindBeans;
	private ThirdPlatUtil bindUtil;
	/**
	 * Theme color read in initHeaderView, used for the text and stroke of unbound rows.
	 */
	private int main_color;
	private MobileLoginUtil loginUtil;
	/**
	 * Looks the views up in the header view passed in, not in the activity's own layout.
	 */
	private void assignViews(View view){
		bind_mobile_layout = (RelativeLayout) view.findViewById(R.id.bind_mobile_layout);
		bind_mobile_img = (ImageView) view.findViewById(R.id.bind_mobile_img);
		bind_mobile_text = (TextView) view.findViewById(R.id.bind_mobile_text);
		bind_email_layout = (RelativeLayout) view.findViewById(R.id.bind_email_layout);
		bind_email_img = (ImageView) view.findViewById(R.id.bind_email_img);
		bind_email_text = (TextView) view.findViewById(R.id.bind_email_text);
		bind_other_header_tv = (TextView) view.findViewById(R.id.bind_other_header_tv);
		bind_other_header_line = view.findViewById(R.id.bind_other_header_line);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setBackgroundDrawable(null);
		setContentView(R.layout.login0_bind_2_layout);
		initBaseViews();
		EventUtil.getInstance().register(this);
		// Created before initHeaderView because setStrokeBg is called there.
		loginUtil = MobileLoginUtil.getInstance(mActivity, 2);
		isShowHeader = bundle.getBoolean("isShowHeader");
		if(isShowHeader){
			actionBar.setTitle(mContext.getString(R.string.user_bind_third_plat));
		}else{
			actionBar.setTitle(mContext.getString(R.string.user_bind_account));
		}
		mListView = (ListView) findViewById(R.id.list_view);
		// The loading layout stays visible and the list hidden until a callback swaps them.
		Util.setVisibility(mRequestLayout, View.VISIBLE);
		Util.setVisibility(mListView, View.GONE);

		// The variant with unique_id sends the bind to the server, then fetches the user, redraws
		// the header rows, refreshes the list and posts the new bindBeans under this activity's
		// sign; the variant taking a UserBean does nothing.
		bindUtil = ThirdPlatUtil.getInstance(mActivity, new ThirdPlatUtil.IThirdPlat() {
			@Override
			public void callBack(String plat_name, String plat_nick,
								 String unique_id, String type, final ThirdBean thirdBean) {
				loginUtil.onBindAction(type, unique_id, plat_nick, plat_name, new MobileLoginUtil.IMobileLogin() {
					@Override
					public void callBack(Object msg) {
						loginUtil.getUserInfo(new MobileLoginUtil.IMobileLogin() {
							@Override
							public void callBack(Object msg) {
								if(msg == null){
									return;
								}
								userBean = (UserBean) msg;
								initHeaderItem(userBean);
								if(adapter != null){
									adapter.notifyDataSetChanged();
									// Swaps the loading layout for the list only once, on the
									// first data, after a 1000 ms delay.
									if(mListView.getVisibility() == View.GONE){
										mHandler.postDelayed(new Runnable() {
											@Override
											public void run() {
												Util.setVisibility(mRequestLayout, View.GONE);
												Util.setVisibility(mListView, View.VISIBLE);
											}
										}, 1000);
									}
								}
								if (userBean != null) {
									bindBeans = userBean.getBindPlats();
									EventUtil.getInstance().post(new EventBean(sign,"updatePlat", bindBeans));
								}
							}
						});
					}
				},thirdBean);

			}

			@Override
			public void callBack(String plat_name, String plat_nick,
								 UserBean userBean, final String type, ThirdBean thirdBean) {

			}
		});

		// Order matters: initHeaderView sets the views, main_color and the adapter that
		// setListener and the getPlat callback use.
		initHeaderView();

		setListener();

		getPlat();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Paired with the unregister in onDestroy.
		LoginUtil.getInstance(mContext).register(this);
	}

	private void setListener() {
		bind_mobile_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The "1" flag picks the operation type sent to the bind screen: 9 when the mobile
				// is bound, 4 otherwise; only the unbound path sets isGetUserInfo so onResume
				// refreshes on return.
				if("1".equals(userBean.getIs_bind_mobile())){
					Bundle bundle = new Bundle();
					bundle.putInt("opration_type", 9);
					Go2Util.goBindActivity(mContext,sign, bundle);
				}else {
					isGetUserInfo = true;
					Bundle bundle = new Bundle();
					bundle.putInt("opration_type", 4);
					Go2Util.goBindActivity(mContext, sign, bundle);
				}
			}
		});
		bind_email_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Same scheme for email: 10 when bound, 5 otherwise.
				if("1".equals(userBean.getIs_bind_email())){
					Bundle bundle = new Bundle();
					bundle.putInt("opration_type", 10);
					Go2Util.goBindActivity(mContext, sign, bundle);
				}else {
					isGetUserInfo = true;
					Bundle bundle = new Bundle();
					bundle.putInt("opration_type", 5);
					Go2Util.goBindActivity(mContext, sign, bundle);
				}
			}
		});
	}

	private void initHeaderView() {
		// Inflated without a parent and added as a list header only when isShowHeader is false; it
		// is added before setAdapter, which older platform versions require.
		View view = LayoutInflater.from(mContext).inflate(R.layout.login0_bind_2_header_layout, null);
		assignViews(view);
		if (!isShowHeader){
			mListView.addHeaderView(view);
		}
		adapter = new PlatAdapter();
		mListView.setAdapter(adapter);
		// 设置主题色
		main_color = ConfigureUtils.getMultiColor(ConfigureUtils.config_map,"attrs/colorScheme","#ffffff");
		bind_mobile_text.setTextColor(main_color);
		bind_email_text.setTextColor(main_color);
		loginUtil.setStrokeBg(bind_mobile_text,main_color);
		loginUtil.setStrokeBg(bind_email_text,main_color);
	}

	/**
	 * A bound row shows the update string in gray; an unbound row shows the add-bind text in
	 * main_color.
	 */
	private void initHeaderItem(UserBean userBean){
		resetItem(userBean.getIs_bind_email(),mContext.getString(R.string.user_update_email),bind_email_img,bind_email_text,R.drawable.bind_email_gray,R.drawable.bind_email);
		resetItem(userBean.getIs_bind_mobile(),mContext.getString(R.string.user_update_mobile),bind_mobile_img,bind_mobile_text,R.drawable.bind_mobile_gray,R.drawable.bind_mobile);
	}

	// 获取第三方平台列表
	private void getPlat(){
		loginUtil.getLoginPlat(new MobileLoginUtil.IMobileLogin() {
			@Override
			public void callBack(Object msg) {
				if(msg == null){
					return;
				}
				// Keeps only beans marked "qq", "sina" or "weixin"; for example, marks qq, mobile,
				// weixin give a list of two. The section title and line are shown whenever the
				// result is non-empty, even if nothing passes the filter.
				ArrayList<UserBean> result  = (ArrayList<UserBean>) msg;
				if(result != null && result.size()>0){
					ArrayList<UserBean> list = new ArrayList<>();
					for(UserBean bean : result){
						if(bean != null && ("qq".equals(bean.getMark()) || "sina".equals(bean.getMark()) || "weixin".equals(bean.getMark()))){
							list.add(bean);
						}
					}
					Util.setVisibility(bind_other_header_line, View.VISIBLE);
					Util.setVisibility(bind_other_header_tv, View.VISIBLE);
					adapter.appendData(list);
					mHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							Util.setVisibility(mRequestLayout, View.GONE);
							Util.setVisibility(mListView, View.VISIBLE);
						}
					},1000);
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Hands the authorization result to bindUtil so the third-party login flow can finish.
		bindUtil.onActivityResultAction(requestCode, resultCode, data);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if(isGetUserInfo){
			// Same refresh as the bind callback, but without posting "updatePlat".
			loginUtil.getUserInfo(new MobileLoginUtil.IMobileLogin() {
				@Override
				public void callBack(Object msg) {
					if(msg == null){
						return;
					}
					userBean = (UserBean) msg;
					initHeaderItem(userBean);
					if(adapter != null){
						adapter.notifyDataSetChanged();
						if(mListView.getVisibility() == View.GONE){
							mHandler.postDelayed(new Runnable() {
								@Override
								public void run() {
									Util.setVisibility(mRequestLayout, View.GONE);
									Util.setVisibility(mListView, View.VISIBLE);
								}
							},1000);
						}
					}
				}
			});
		}
	}


	/**
	 * List-row variant: sets the platform name, then grays the icon and resets the button.
	 */
	private void resetItemOfUnBind(ViewHolder holder, String title, int resId) {
		holder.bind_mobile_name.setText(title);
		resetItemOfUnBind(holder.bind_mobile_img, holder.bind_mobile_text, resId);
	}
	/**
	 * Only the string "1" counts as bound; null or any other value draws the row as unbound.
	 */
	private void resetItem(String is_bind, String plat_name, ImageView img, TextView tv, int unbindResId, int bindResId){
		if (!"1".equals(is_bind)) {
			resetItemOfUnBind(img, tv, unbindResId);
		} else {
			resetItemOfBind(plat_name, img, tv, bindResId);
		}
	}
	private void resetItemOfUnBind(ImageView img, TextView tv, int resId) {
		ThemeUtil.setImageResource(mContext, img, resId);
		tv.setTextColor(main_color);
		tv.setText(mContext.getString(R.string.user_add_bind));
		loginUtil.setStrokeBg(tv, main_color);
		// A null tag marks the row as unbound; the row click handler reads this tag to choose bind
		// or unbind.
		tv.setTag(null);
	}

	private void resetItemOfBind(String nikeName, ImageView img, TextView tv, int resId) {
		ThemeUtil.setImageResource(mContext, img, resId);
		tv.setTextColor(0xFFBABABA);
		tv.setText(TextUtils.isEmpty(nikeName) ? (mContext.getString(R.string.user_unbind)) : nikeName);
		loginUtil.setStrokeBg(tv, 0xFFBABABA);
		// The "binded" tag marks the row as bound for the click handler.
		tv.setTag("binded");
	}

	private void onBindAction(String mark) {
		// Cleared so that onResume after the authorization screen does not fetch on its own; the
		// ThirdPlatUtil callback in onCreate does the refresh. Any mark other than "qq" or "sina"
		// goes to the weixin path.
		isGetUserInfo = false;
		if (TextUtils.equals("qq", mark)) {
			bindUtil.setUserBean(null);
			bindUtil.getQQData();
		} else if (TextUtils.equals("sina", mark)) {
			bindUtil.getSinaData();
		} else {
			bindUtil.bindOfWeixin();
		}
	}

	/**
	 * Confirm runs the server unbind, then the local cleanup and gray icon for that mark; for
	 * "tencent" only the util call runs. The cancel button has no listener.
	 */
	private void onUnBindAction(final  String mark, final String platform_id,
								final String plat_name, final ViewHolder holder){
		new CustomDialog(mContext).setTitle(mContext.getString(R.string.user_confirm_unbind)).addButton(mContext.getString(R.string.user_confirm), new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				loginUtil.onUnbindAction(mark, platform_id, new MobileLoginUtil.IMobileLogin() {
					@Override
					public void callBack(Object msg) {
						if (TextUtils.equals("sina", mark)) {// 微博
							bindUtil.unBindSina();
							resetItemOfUnBind(holder, plat_name, R.drawable.bind_sina_gray);
						} else if (TextUtils.equals("tencent", mark)) {
							bindUtil.unBindTencent();
						} else if (TextUtils.equals("qq", mark)) {// QQ
							bindUtil.unBindQQ();
							resetItemOfUnBind(holder, plat_name, R.drawable.bind_qq_gray);
						} else if (TextUtils.equals("weixin", mark)) {//微信
							resetItemOfUnBind(holder, plat_name, R.drawable.bind_weixin_gray);
						}
						// Runs after each server unbind callback so listeners receive the
						// shortened list.
						removeBindPlats(mark);
					}
				});
			}
		}).addButton(mContext.getString(R.string.user_cancel), null).show();
	}

	/**
	 * Removes the first entry whose type equals the mark and posts the list; type must not be
	 * null. The event is posted even when no entry matched.
	 */
	private void removeBindPlats(String type) {
		if (bindBeans != null && bindBeans.size() > 0) {
			BindPlatBean removeBean = null;
			for (BindPlatBean bean : bindBeans) {
				if (type.equals(bean.getType())) {
					removeBean = bean;
					break;
				}
			}
			bindBeans.remove(removeBean);
			EventUtil.getInstance().post(new EventBean(sign,"updatePlat", bindBeans));
		}

	}

	@Override
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(EventBean event) {
		// The weixin entry event carries a string code that bindUtil needs to finish a weixin
		// bind.
		if (EventUtil.isEvent(event, "weixin", "weixin_entry_action")) {
			bindUtil.getCode((String) event.object);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		LoginUtil.getInstance(mContext).unregister(this);
		EventUtil.getInstance().unregister(this);
	}

	/**
	 * Draws one row per filtered platform bean; bound state comes from userBean's bind entries,
	 * not from the bean itself.
	 */
	class PlatAdapter extends DataListAdapter {

		@Override
		public View getView(final int position, View convertView, ViewGroup arg2) {
			final ViewHolder holder;
			View view = convertView;
			if(view == null){
				holder = new ViewHolder();
				view = LayoutInflater.from(mContext).inflate(R.layout.login0_bind_2_layout_item, null);
				holder.bind_mobile_layout = (RelativeLayout) view.findViewById(R.id.bind_mobile_layout);
				holder.bind_mobile_img = (ImageView) view.findViewById(R.id.bind_mobile_img);
				holder.bind_mobile_name = (TextView) view.findViewById(R.id.bind_mobile_name);
				holder.bind_mobile_text = (TextView) view.findViewById(R.id.bind_mobile_text);
				holder.bind_line = view.findViewById(R.id.bind_line);
				view.setTag(holder);
			}else{
				holder = (ViewHolder) view.getTag();
			}
			// items holds the beans appended by getPlat.
			final UserBean bean = (UserBean) items.get(position);
			String title = bean.getName();
			// Reloaded on each row so the latest fetched user is reflected.
			bindBeans = userBean.getBindPlats();
			if(bindBeans != null && bindBeans.size()>0){
				int size = bindBeans.size();
				// Every non-matching entry before a match resets the row to unbound, and the first
				// matching one sets it bound and stops. For example, types [sina, qq] with mark
				// qq: i=0 grays it, i=1 binds it, stores its platform_id on the image tag and
				// appends "(third_name)", or nick_name when third_name is empty.
				if("qq".equals(bean.getMark())){
					for(int i=0;i<size;i++){
						BindPlatBean qqBean = bindBeans.get(i);
						if(!"qq".equals(qqBean.getType())){
							resetItemOfUnBind(holder.bind_mobile_img, holder.bind_mobile_text, R.drawable.bind_qq_gray);
						}else{
							title = title + "(" +(TextUtils.isEmpty(qqBean.getThird_name()) ?qqBean.getNick_name() :qqBean.getThird_name()) +")";
							holder.bind_mobile_img.setTag(qqBean.getPlatform_id());
							resetItemOfBind(null, holder.bind_mobile_img, holder.bind_mobile_text, R.drawable.bind_qq);
							break;
						}
					}
				}else if("sina".equals(bean.getMark())){
					for(int i=0;i<size;i++){
						BindPlatBean sinaBean = bindBeans.get(i);
						if(!"sina".equals(sinaBean.getType())){
							resetItemOfUnBind(holder.bind_mobile_img, holder.bind_mobile_text, R.drawable.bind_sina_gray);
						}else{
							title = title + "(" +(TextUtils.isEmpty(sinaBean.getThird_name()) ?sinaBean.getNick_name() :sinaBean.getThird_name()) +")";
							holder.bind_mobile_img.setTag(sinaBean.getPlatform_id());
							resetItemOfBind(null, holder.bind_mobile_img, holder.bind_mobile_text, R.drawable.bind_sina);
							break;
						}
					}
				}else if("weixin".equals(bean.getMark())){
					for(int i=0;i<size;i++){
						BindPlatBean weixinBean = bindBeans.get(i);
						if(!"weixin".equals(weixinBean.getType())){
							resetItemOfUnBind(holder.bind_mobile_img, holder.bind_mobile_text, R.drawable.bind_weixin_gray);
						}else{
							title = title + "(" +(TextUtils.isEmpty(weixinBean.getThird_name()) ?weixinBean.getNick_name() :weixinBean.getThird_name()) +")";
							holder.bind_mobile_img.setTag(weixinBean.getPlatform_id());
							resetItemOfBind(null, holder.bind_mobile_img, holder.bind_mobile_text, R.drawable.bind_weixin);
							break;
						}
					}
				}else{
					// qq、sina、weixin 以外的其他平台
					for(int i=0;i<size;i++){
						BindPlatBean weixinBean = bindBeans.get(i);
						if(!bean.getMark().equals(weixinBean.getType())){
							resetItemOfUnBind(holder.bind_mobile_img, holder.bind_mobile_text, R.drawable.bind_mobile_gray);
						}else{
							title = title + "(" +(TextUtils.isEmpty(weixinBean.getThird_name()) ?weixinBean.getNick_name() :weixinBean.getThird_name()) +")";
							holder.bind_mobile_img.setTag(weixinBean.getPlatform_id());
							resetItemOfBind(null, holder.bind_mobile_img, holder.bind_mobile_text, R.drawable.bind_mobile);
							break;
						}
					}
				}
				holder.bind_mobile_name.setText(title);
			}else{
				// With no bind entries, every row is unbound with the gray icon for its mark.
				int grayResId = "qq".equals(bean.getMark()) ? R.drawable.bind_qq_gray
						: "sina".equals(bean.getMark()) ? R.drawable.bind_sina_gray
						: "weixin".equals(bean.getMark()) ? R.drawable.bind_weixin_gray
						: R.drawable.bind_mobile_gray;
				resetItemOfUnBind(holder, title, grayResId);
			}
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) holder.bind_line.getLayoutParams();
			// The last row's divider spans Variable.WIDTH; the others are 60 dp shorter.
			if(position == items.size()-1){
				lp.width = Variable.WIDTH;
			}else{
				lp.width = Variable.WIDTH - Util.toDip(60);
			}
			holder.bind_line.setLayoutParams(lp);
			view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// A bound row (tag set) unbinds only when the image tag holds a platform_id;
					// an unbound row starts binding for its mark.
					if (holder.bind_mobile_text.getTag() != null) {
						if(holder.bind_mobile_img.getTag() != null){
							String platform_id = (String) holder.bind_mobile_img.getTag();
							onUnBindAction(bean.getMark(), platform_id, bean.getName(), holder);
						}
					} else {
						onBindAction(bean.getMark());
					}
				}
			});
			return view;
		}

	}

	/**
	 * Caches a row's views in the row's tag so recycled rows skip findViewById.
	 */
	class ViewHolder {
		RelativeLayout bind_mobile_layout;
		ImageView bind_mobile_img;
		TextView bind_mobile_text;
		TextView bind_mobile_name;
		View bind_line;
	}
}
