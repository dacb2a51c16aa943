/*
 * Builds a search screen with an input box, a clear icon and a cancel button that doubles as a
 * search button, and hosts history and result child fragments in one container. getContentView
 * inflates the layout and then calls InitView, setListener and ChangeView(true) in that order,
 * because the listeners and ChangeView rely on the views that InitView looks up. A submitted query
 * goes through goSearchList, which writes it back to the box, saves it through KeepsHistory and
 * switches to result mode with ChangeView(false). Every history change goes through
 * ModSearchHistoryUtil on fdb and then reloads list through RefrashHistory.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.zenbefen.android.factory.bean.SearchHistoryBean;
import com.zenbefen.android.factory.modsearchstylebase.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.utils.ModSearchHistoryUtil;
import com.zenbefen.android.factory.utils.SearchUtil;
import com.zenbefen.android.factory.views.listener.OnSearchContentListener;

import java.util.List;
import java.util.WeakHashMap;

public class SearchStyleBaseFragment<T,K> extends SearchStyleAbstractFragment {

	protected EditText search_edittext;
	protected TextView search_cancle;
	protected ImageView search_clear;

	protected List<SearchHistoryBean> list;
	/**
	 * Keys are held weakly, so an entry can disappear once nothing else references its key string.
	 */
	protected WeakHashMap<String,Fragment> fmap=new WeakHashMap<String,Fragment>();

	protected T mSearchHistoryFragment;
	protected K mSearchResultFragment;
	/**
	 * key=0表示为历史列表,key=1表示为搜索列表
	 */
	protected int keyIndex=0;
	/**
	 * 取消按钮在输入框为空时显示的文字
	 */
	protected String search_default_text;
	/**
	 * The first non-result fragment added by replaceFragment clears this flag, so only that first
	 * one appears without a slide animation.
	 */
	protected boolean isFirst=true;
	protected int olderIndex = -1;
	/**
	 * 当前是否处于历史列表状态
	 */
	protected boolean isHistory;
	protected RelativeLayout search_top;

	@Override
	protected View getContentView(LayoutInflater inflater) {

		// The content is inflated with a null parent, and the barHeight top padding pushes it down
		// below the bar.
		mContentView = (RelativeLayout) inflater.inflate(R.layout.search_main_layout, null);
		// The background comes from the module key attrs/listBackground and falls back to white
		// when the key is unset.
		mContentView.setBackgroundColor(ConfigureUtils.getMultiColor(module_data,"attrs/listBackground","#ffffff"));
		mContentView.setPadding(0, barHeight, 0, 0);
		InitView();
		setListener();
		// This class only records history mode here; a subclass override runs after the views and
		// listeners exist.
		ChangeView(true);
		return mContentView;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	protected void InitView () {
		search_edittext = (EditText) mContentView.findViewById(R.id.search_edittext);
		search_cancle = (TextView) mContentView.findViewById(R.id.search_cancle);
		search_clear = (ImageView) mContentView.findViewById(R.id.search_clear);
		search_top = (RelativeLayout) mContentView.findViewById(R.id.search_top);
		// The hook runs before the cancel label is set, so an override decides the first label,
		// and the text watcher and click handler compare against that same value.
		setSearchDefaultText();
		search_cancle.setText(search_default_text);
	}
	
	/**
	 * The value also acts as a state flag: the cancel click handler checks whether the button text
	 * equals it to choose between going back and searching.
	 */
	protected void setSearchDefaultText () {
		search_default_text = "返回";
	}
	
	@Override
	protected void initActionBar () {
		super.initActionBar();
	}
	
	@Override
	protected void ChangeView (boolean isHistory) {
		this.isHistory = isHistory;
	}
	
	/**
	 * 添加fragment,结果页从右侧滑入,其余页面首次之后从左侧滑入
	 * @param f
	 */
	protected void replaceFragment (Fragment f) {
		// keyIndex 1 marks the result list, so the keyboard is hidden only when results are shown.
		if (keyIndex == 1) {
			Util.hideSoftInput(search_edittext);
		}
		Bundle bundle = new Bundle();
		// Every child receives the host's sign in its arguments, set before the fragment is
		// attached.
		bundle.putString("sign", sign);
		f.setArguments(bundle);

		FragmentTransaction mFragmentTransaction = getChildFragmentManager().beginTransaction();
		// Example: the first history fragment gets no animation and isFirst becomes false; a
		// result fragment slides in from the right; a later history fragment slides in from the
		// left.
		if(f instanceof SearchResultBaseFragment){
			mFragmentTransaction.setCustomAnimations(R.anim.slide_in_right,R.anim.slide_out_left);
		}else {
			if (!isFirst) {
				mFragmentTransaction.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right);
			}
			isFirst = false;
		}
		// add rather than replace, so earlier children stay in the container underneath.
		mFragmentTransaction.add(R.id.search_fragment_layout, f);
		mFragmentTransaction.commit();
	}
	
	@Override
	protected void setListener () {
		search_clear.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				search_edittext.setText("");
			}
		});
		search_cancle.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A label equal to the default means the box is empty, because afterTextChanged
				// resets it, so the click hides the keyboard and leaves; otherwise the label reads
				// 搜索 and the click searches the current text.
				if (search_cancle.getText().toString().equals(search_default_text)) {
					Util.hideSoftInput(search_edittext);
					goBack();
				} else {
					goSearchList(search_edittext.getText().toString());
				}
			}
		});
		search_edittext.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// This runs after every edit, including setText("") from the clear icon, so
				// clearing the box restores the default label and hides the icon.
				if (s.length() == 0) {
					search_cancle.setText(search_default_text);
					Util.setVisibility(search_clear, View.INVISIBLE);
				} else {
					Util.setVisibility(search_clear, View.VISIBLE);
					search_cancle.setText("搜索");
				}
			}
		});
		search_edittext.setOnEditorActionListener(new TextView.OnEditorActionListener(){
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Either the IME search action or an Enter key event triggers a search; event can
				// be null for IME actions, hence the null check, and returning true consumes the
				// action.
				if(actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)){
					String content = v.getText().toString();
					goSearchList(content);
					return true;
				}
				return false;
			}
		});
		search_edittext.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping the box while results are showing returns to history mode; in history
				// mode the tap changes nothing.
				if (!isHistory) {
					ChangeView(true);
				}
			}
		});
	}
	
	@Override
	public void goSearchList(String str) {
		// Null or empty queries are ignored, so nothing is saved and the mode stays as it is.
		if(TextUtils.isEmpty(str)){
			return;
		}
		search_edittext.setText(str);
		// This moves the cursor past the last character of the text written back into the box.
		search_edittext.setSelection(str.length());
		KeepsHistory(str);
		ChangeView(false);
	}

	@Override
	protected void RefrashHistory() {
		// The whole list is reloaded from the database after every save, delete or clear, so it
		// mirrors the stored history.
		list = ModSearchHistoryUtil.GetAllSearchHistory(fdb);
		if (list == null || list.isEmpty()) {
			return;
		}
	}
	
	@Override
	protected void KeepsHistory(String str) {
		ModSearchHistoryUtil.saveSearchHistory(fdb, str);
		RefrashHistory();
	}

	@Override
	public void DeleteKeyWord(String searchKey) {
		ModSearchHistoryUtil.deleteSearchHistory(fdb, searchKey);
		RefrashHistory();
	}
	
	@Override
	protected void DeleteHistory() {
		ModSearchHistoryUtil.ClearSearchHisrtory(fdb);
		RefrashHistory();
	}

	/**
	 * When invoked, returns to history mode and brings up the soft keyboard on the search box.
	 */
	private OnSearchContentListener onSearchContentListener = new OnSearchContentListener() {
		@Override
		public void setOnSearchContentListener() {
			ChangeView(true);
			SearchUtil.showSoftInput(mContext, search_edittext);
		}
	};
}
