/*
 * Runs a keyword search over contribute items and shows the results in a paged list. Typing in the
 * search field switches the cancel button between going back and starting a search. The search
 * button, the keyboard's search or Enter key, and the list's load-more callback all end up in
 * onLoadMore. onLoadMore requests the "contribute_show" URL with the trimmed key in
 * currentSearchKey and an offset. It then fills the ContributeAdapter and turns paging on or off
 * depending on how many items came back.
 */
package com.zenbefen.android.factory;

import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbefen.android.factory.adapter.ContributeAdapter;
import com.zenbefen.android.factory.base.BaseActivity;
import com.zenbefen.android.factory.bean.ContributeBean;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.modcontributestyle1.R;
import com.zenbefen.android.factory.parse.ContributeJsonUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.ListViewLayout;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.KeyboardUtils;

import java.util.ArrayList;

public class ModContributeStyle1SearchActivity extends BaseActivity implements DataLoadListener {
    private ListViewLayout searchList;
    private EditText searchEdit;
    private TextView searchCancel;
    private ImageView searchClear;
    /**
     * Label read from resources at startup; the cancel button's click handler compares its current
     * text against this value to decide between going back and searching.
     */
    private String searchDefaultText;
    /**
     * Trimmed key from the last search, kept in a field so that later load-more pages query with
     * the same key even if the text field has changed since.
     */
    private String currentSearchKey;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contribute2_search_layout);
        searchList = (ListViewLayout) findViewById(R.id.contribute2_search_list);
        searchEdit = (EditText) findViewById(R.id.contribute2_search_et);
        searchCancel = (TextView) findViewById(R.id.contribute2_search_cancel);
        searchClear = (ImageView) findViewById(R.id.contribute2_search_clear);
        // initView must run before setListener has any effect, because the click handler relies on
        // searchDefaultText being set.
        initView();
        setListener();
    }

    private void initView() {
        searchDefaultText = getResources().getString(R.string.search_cancel);
        searchCancel.setTextColor(Variable.MAIN_COLOR);

        // Registers this activity as the list's load callback, so load-more requests from the list
        // arrive in onLoadMore.
        searchList.setListLoadCall(this);
        ContributeAdapter searchAdapter = new ContributeAdapter(mContext, module_data.get("uniqueid"));
        searchList.setAdapter(searchAdapter);
        searchList.setEmptyTextColor("#999999");
        // Paging stays off until a page of 10 or more items turns it on in onLoadMore.
        searchList.getListView().setPullLoadEnable(false);
        searchList.setLocal(false);
        searchList.showEmpty();
    }

    private void setListener() {
        searchCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The text watcher sets this label back to the default whenever the field is
                // empty, so a matching label means there is nothing to search and the button acts
                // as back.
                if (searchCancel.getText().toString().equals(searchDefaultText)) {
                    Util.hideSoftInput(searchEdit);
                    goBack();
                } else {
                    // Whitespace-only input passes this check but trims to an empty key, which
                    // doSearch then ignores.
                    if (!TextUtils.isEmpty(searchEdit.getText().toString())) {
                        currentSearchKey = searchEdit.getText().toString().trim();
                        doSearch();
                    }
                }
            }
        });
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Accepts either the keyboard's search action or a hardware Enter key; event is
                // null for plain keyboard actions, hence the null check.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    currentSearchKey = searchEdit.getText().toString().trim();
                    if (!TextUtils.isEmpty(currentSearchKey)) {
                        KeyboardUtils.hideSoftInput(searchEdit);
                        doSearch();
                    }
                    // The action is consumed even when the key is empty, so an empty field never
                    // falls through to the default handling.
                    return true;
                }
                return false;
            }
        });
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Keeps the button label and the clear icon in step with the field: when empty,
                // the label is the default and the icon is hidden; otherwise the label becomes the
                // search label and the icon is shown.
                if (editable.length() == 0) {
                    searchCancel.setText(searchDefaultText);
                    Util.setVisibility(searchClear, View.INVISIBLE);
                } else {
                    Util.setVisibility(searchClear, View.VISIBLE);
                    searchCancel.setText(R.string.search_go);
                }
            }
        });
        searchClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the field fires afterTextChanged with length 0, which restores the
                // default label and hides this icon.
                searchEdit.setText("");
            }
        });
    }

    private void doSearch() {
        if (!TextUtils.isEmpty(currentSearchKey)) {
            // Puts the list into its loading state before the first-page request is made.
            searchList.showLoginLayout();
            onLoadMore(searchList, true);
        }
    }

    @Override
    public void onLoadMore(final DataListView xListLayout, final boolean isFirst) {
        final ContributeAdapter adapter = (ContributeAdapter) xListLayout.getAdapter();
        if (null == adapter) {
            return;
        }
        // A first page starts at offset 0; a later page starts after the rows already loaded, for
        // example offset=20 when the adapter holds 20 items.
        int offset = isFirst ? 0 : adapter.getCount();
        String url = ConfigureUtils.getUrl(api_data, "contribute_show");
        // The key is percent-encoded before it is appended to the URL.
        url = url + "&title=" + Uri.encode(currentSearchKey) + "&offset=" + offset;
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String json) {
                try {
                    if (ValidateHelper.isValidData(mActivity, json)) {
                        ArrayList<ContributeBean> items = ContributeJsonUtil.getSubmitList(json);
                        // An empty result on the first page clears any old results; on a later
                        // page it only shows a no-more-data toast.
                        if (items.size() == 0) {
                            if (isFirst) {
                                adapter.clearData();
                            } else {
                                CustomToast.showToast(mContext, getResources().getString(com.zenbefen.android.factory.modcontributebase.R.string.no_more_data), 0);
                            }
                        } else {
                            if (isFirst) {
                                adapter.clearData();
                                xListLayout.updateRefreshTime();
                            }
                            adapter.appendData(items);
                        }
                        // A page of 10 or more items is treated as full and turns paging on; for
                        // example 7 items turn it off, so no further load-more is offered.
                        if (items.size() >= 10) {
                            xListLayout.setPullLoadEnable(true);
                        } else {
                            xListLayout.setPullLoadEnable(false);
                        }
                    } else {
                        // When the response fails validation, the first page clears the list,
                        // while a later page shows the toast and stops paging.
                        if (isFirst) {
                            adapter.clearData();
                        }
                        if (!isFirst) {
                            CustomToast.showToast(mContext, getResources().getString(com.zenbefen.android.factory.modcontributebase.R.string.no_more_data), 0);
                            xListLayout.setPullLoadEnable(false);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Switches the list to its data view after every success response, including a
                    // parse exception, so the loading state never remains after a reply.
                    xListLayout.showData(true);
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String errorInfo) {
                // On a network error the failure view is shown and the adapter's existing rows are
                // left as they were.
                xListLayout.showFailure();
                ValidateHelper.showFailureError(mActivity, errorInfo);
            }
        });
    }
}
