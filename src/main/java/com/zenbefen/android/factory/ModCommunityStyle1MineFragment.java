/*
 * Shows the signed-in user's own posts under a header with the user's name and avatar, or a login
 * panel when no token is stored. onResume decides between the two every time the page comes back,
 * so a login or logout made elsewhere shows up, and on the logged-in path it starts the first-page
 * refresh itself; nothing else triggers a first load. Paging works as in the other post lists:
 * offset 0 on refresh, otherwise the number of posts shown, with user_id selecting this user's
 * posts.
 */
package com.zenbefen.android.factory;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.CommunityDataBean;
import com.zenbefen.android.factory.constants.CommunityApi;
import com.zenbefen.android.factory.helpmodule.CommunityHelpItemViewAdapter;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.modcommunitystyle1.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.ListViewLayout;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;

import java.util.ArrayList;

/**
 * Community "mine" page: without a login a login panel, after login the user (avatar, name)
 * above the user's own posts ("bbs_post_index" with user_id, paged by offset).
 */
@SuppressLint("ValidFragment")
public class ModCommunityStyle1MineFragment extends BaseSimpleFragment implements DataLoadListener {

    private String title;
    private ListViewLayout mListViewLayout;
    private CommunityHelpItemViewAdapter mAdapter;
    private View mUserHeader;

    public ModCommunityStyle1MineFragment() {
    }

    /**
     * Only this constructor sets title; a fragment recreated through the empty constructor keeps
     * the default action bar title.
     */
    public ModCommunityStyle1MineFragment(Bundle bundle) {
        if (bundle != null) {
            title = bundle.getString("title");
        }
    }

    @Override
    protected View getContentView(LayoutInflater inflater) {
        mListViewLayout = new ListViewLayout(mContext, null, 0, 0, true, module_data);
        mListViewLayout.setBackgroundColor(Color.WHITE);
        mListViewLayout.setEmptyText(Util.getString(R.string.no_data));
        // A forum list row layout serves as the user header; showUserOrLogin fills its title,
        // brief and icon views.
        mUserHeader = inflater.inflate(R.layout.community_forum_list_item, null);
        mListViewLayout.setHeaderView(mUserHeader);
        mAdapter = new CommunityHelpItemViewAdapter(mContext, module_data);
        mListViewLayout.setAdapter(mAdapter);
        mListViewLayout.setListLoadCall(this);
        // Pull-load starts on; each response then sets it from the size of the page it got.
        mListViewLayout.getListView().setPullLoadEnable(true);
        return mListViewLayout;
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        if (title != null) {
            actionBar.setTitle(title);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // follows logins and logouts made elsewhere
        showUserOrLogin();
    }

    private void showUserOrLogin() {
        // Guards against a call before getContentView has built the list and the header.
        if (mListViewLayout == null) {
            return;
        }
        if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
            // Clearing first means a logged-out page holds none of the previous user's posts
            // behind the login panel.
            mAdapter.clearData();
            mListViewLayout.showLoginLayout(new ListViewLayout.ILogin() {
                @Override
                public void goLogin() {
                    // On success this method runs again, now finds the token and shows the user's
                    // posts.
                    LoginUtil.getInstance(mContext).goLogin(sign, new ILoginListener() {
                        @Override
                        public void onLoginSuccess(Context context) {
                            showUserOrLogin();
                        }
                    });
                }
            });
            return;
        }
        mListViewLayout.showContentLayout();
        ((TextView) mUserHeader.findViewById(R.id.community_forum_item_title)).setText(Variable.SETTING_USER_NAME);
        ((TextView) mUserHeader.findViewById(R.id.community_forum_item_brief)).setText("我的帖子");
        ImageView avatar = mUserHeader.findViewById(R.id.community_forum_item_icon);
        // Without an avatar URL the icon keeps whatever image it already shows.
        if (!TextUtils.isEmpty(Variable.SETTING_USER_AVATAR)) {
            ImageLoaderUtil.loadingImg(mContext, Variable.SETTING_USER_AVATAR, avatar, ImageLoaderUtil.default_avatar);
        }
        // Every resume while logged in refreshes from offset 0 and replaces the list.
        onLoadMore(mListViewLayout, true);
    }

    @Override
    public void onLoadMore(final DataListView listView, final boolean isRefresh) {
        // A pull or load-more without a token only stops the refresh indicator and sends no
        // request.
        if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
            mListViewLayout.stopRefresh();
            return;
        }
        // Example: with 20 of the user's posts shown, the next request asks from offset 20.
        int offset = isRefresh ? 0 : mAdapter.getCount();
        String url = ConfigureUtils.getUrl(api_data, CommunityApi.BBS_POST_INDEX) + "&user_id=" + Variable.SETTING_USER_ID
                + "&offset=" + offset + "&count=" + Variable.DEFAULT_COUNT;
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String result) {
                try {
                    if (!ValidateHelper.isValidData(mActivity, result)) {
                        return;
                    }
                    ArrayList<CommunityDataBean> posts = JsonUtil.getJsonList(result, CommunityDataBean.class);
                    if (posts == null) {
                        posts = new ArrayList<>();
                    }
                    // Clearing right before appending keeps the old rows visible until the new
                    // page has arrived.
                    if (isRefresh) {
                        mAdapter.clearData();
                    } else if (posts.isEmpty()) {
                        CustomToast.showToast(mContext, Util.getString(R.string.no_more_data), 0);
                    }
                    mAdapter.appendData(posts);
                    // A short page ends paging; a full page leaves it on, and an empty next page
                    // then gives the no-more toast.
                    mListViewLayout.setPullLoadEnable(posts.size() >= Variable.DEFAULT_COUNT);
                } finally {
                    // In finally, so the list leaves its loading state even when the data is
                    // invalid.
                    mListViewLayout.showData(isRefresh);
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String result) {
                listView.showFailure();
                ValidateHelper.showFailureError(mActivity, result);
            }
        });
    }
}
