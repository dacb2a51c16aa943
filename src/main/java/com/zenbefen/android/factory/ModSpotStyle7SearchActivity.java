/*
 * Starts on the empty state. The go button trims the typed text, stores it in searchText and
 * starts a refresh only when something is left. RecyclerViewLayout then calls onLoadMore, which
 * requests the title search and replaces the results. The searched text is handed to the adapter
 * with each result set, so the marking always matches the rows on screen.
 */
package com.zenbefen.android.factory;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.zenbefen.android.factory.adapter.SpotStyle7SearchListAdapter;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.modspotstyle7.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.SpotJsonUtil;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.views.recyclerview.RecyclerViewLayout;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerDataLoadListener;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerListener;
import com.zenbefen.android.util.HGLNet;

/**
 * Search of the live home's search box: the lives of live_spot_list whose title holds the typed
 * text, the text marked in each title; a live opens as the home's lists open it.
 */
public class ModSpotStyle7SearchActivity extends BaseSimpleActivity implements RecyclerDataLoadListener {
    private EditText searchEdit;
    private RecyclerViewLayout listLayout;
    private SpotStyle7SearchListAdapter adapter;
    /**
     * The last submitted query; onLoadMore reads this, not the edit box, so editing the box
     * without pressing go changes nothing.
     */
    private String searchText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.spot7_search_layout);
        searchEdit = (EditText) findViewById(R.id.spot7_search_et);
        listLayout = (RecyclerViewLayout) findViewById(R.id.spot7_search_list);
        adapter = new SpotStyle7SearchListAdapter(mContext, sign);
        listLayout.setAdapter(adapter);
        listLayout.setListLoadCall(this);
        listLayout.setPullLoadEnable(false);
        listLayout.showEmpty();
        findViewById(R.id.spot7_search_go).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchText = searchEdit.getText().toString().trim();
                // Blank or whitespace-only input starts no request, and the previous results stay
                // on screen.
                if (searchText.length() > 0) {
                    listLayout.startRefresh();
                }
            }
        });
    }

    @Override
    public void onLoadMore(RecyclerListener recyclerListener, boolean isRefresh) {
        // Uri.encode escapes the query, so "a b&c" is sent as a%20b%26c and a space or ampersand
        // can't split the parameter.
        String url = ConfigureUtils.getUrl(api_data, "live_spot_list") + "&title=" + Uri.encode(searchText);
        // A copy is taken when the request starts: if the user searches again before this answer
        // arrives, the marking still uses the text this request searched for.
        final String text = searchText;
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                adapter.clearData();
                adapter.setSearchText(text);
                if (ValidateHelper.isValidData(mContext, response, false)) {
                    adapter.appendData(SpotJsonUtil.getSpotList(response));
                }
                listLayout.showData(true);
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                listLayout.showFailure();
            }
        });
    }
}
