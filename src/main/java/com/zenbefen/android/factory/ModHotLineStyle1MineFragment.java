/*
 * Shows the hot line module's "mine" screen. With no user token it shows a login panel; otherwise
 * it shows a scroll view with the user's avatar, name and favourites count. Three entries open the
 * appeal, comment and favourites screens. getContentView inflates the layout once, binds views and
 * listeners, and registers the fragment with LoginUtil, which onDestroy undoes. onResume runs
 * onSubmitAction every time, so the panel choice and the count follow the global Variable state
 * whenever the screen returns.
 */
package com.zenbefen.android.factory;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.FavorBean;
import com.zenbefen.android.factory.constants.HotLineConstants;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.modhotlinestyle1.R;
import com.zenbefen.android.factory.ui.views.imageview.CircleImageView;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.FavoriteUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;

import java.util.ArrayList;

@SuppressLint("ValidFragment")
public class ModHotLineStyle1MineFragment extends BaseSimpleFragment {

    private View loginLayout;
    private RelativeLayout mine_foucs_layout;
    private String title;
    private ArrayList<FavorBean> collectList;
    private RelativeLayout mine_list_layout_rl2;
    private CircleImageView mine_header_imgIV;
    private TextView mine_header_username;
    private TextView mine_list_item_collectNumTV;
    private RelativeLayout mine_collect_layout;

    /**
     * The title comes from the "moduleTitle" key; a null bundle leaves title null, and
     * initActionBar passes it to setTitle unchanged.
     */
    public ModHotLineStyle1MineFragment(Bundle bundle) {
        if (bundle != null) {
            title = bundle.getString("moduleTitle");
        }
    }

    @Override
    protected View getContentView(LayoutInflater mInflater) {
        // The inflated view is cached in mContentView and reused when the view is rebuilt, so
        // views and listeners are bound to that same instance again.
        if (mContentView == null) {
            mContentView = mInflater.inflate(R.layout.hotline_mine_layout, null);
        }
        mContentView.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/listBackground", "#ffffff"));
        loginLayout = mContentView.findViewById(R.id.mine_login);
        // A cached view may still be attached to its previous container; it must be detached
        // before being returned, because Android refuses to add a view that already has a parent.
        ViewGroup viewGroup = (ViewGroup) mContentView.getParent();
        if (viewGroup != null) {
            viewGroup.removeView(mContentView);
        }
        initViews(mContentView);
        setListens();
        // This registration happens on every getContentView call and is paired with the unregister
        // in onDestroy.
        LoginUtil.getInstance(mContext).register(this); //注册登录
        return mContentView;
    }

    /**
     * RelativeLayout mine_list_layout_rl2  我的评论
     * RelativeLayout mine_foucs_layout     我的诉求
     * RelativeLayout mine_collect_layout   我的收藏
     */
    private void initViews(View contentView) {
        mine_foucs_layout = (RelativeLayout) contentView.findViewById(R.id.mine_foucs_layout);
        mine_list_layout_rl2 = (RelativeLayout) contentView.findViewById(R.id.mine_list_layout_rl2);
        mine_collect_layout = (RelativeLayout) contentView.findViewById(R.id.mine_collect_layout);
        mine_list_item_collectNumTV = (TextView) contentView.findViewById(R.id.mine_list_item_collectNumTV);
        mine_header_imgIV = (CircleImageView) contentView.findViewById(R.id.mine_header_imgIV);
        mine_header_username = (TextView) contentView.findViewById(R.id.mine_header_username);
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        // The left-side action bar views are cleared before the module title is set.
        actionBar.removeAllLeftView();
        actionBar.setTitle(title);
    }

    private void setListens() {
        mContentView.findViewById(R.id.submit_login_btn).setBackgroundColor(
                HotLineConstants.getButtonBg(module_data));
        mContentView.findViewById(R.id.submit_login_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The login flow starts only while the login panel is visible; once logged in, the
                // button does nothing.
                if (loginLayout != null && loginLayout.getVisibility() == View.VISIBLE) {
                    LoginUtil.getInstance(mContext).goLogin(sign, new ILoginListener() {

                        @Override
                        public void onLoginSuccess(Context mContext) {
                            // On success this mirrors the logged-in branch of onSubmitAction. It
                            // fills in the user data first and then swaps the login panel for the
                            // scroll view.
                            setDataToView();
                            Util.setVisibility(loginLayout, View.GONE);
                            Util.setVisibility(mContentView.findViewById(R.id.hotline_mine_scrollview), View.VISIBLE);
                        }
                    });
                }
            }
        });

        //1.我的诉求
        mine_foucs_layout.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                Go2Util.startDetailActivity(mContext, sign, "HotLineMyAppeal", null, null);
            }
        });

        //2.我的评论
        mine_list_layout_rl2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Go2Util.startDetailActivity(mContext, sign, "HotLineMyComment", null, null);

            }
        });

        //3.我的收藏
        mine_collect_layout.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // Unlike the other two entries, favourites navigates through Go2Util.goTo with a
                // path joined from sign and "HotLineCollect".
                Go2Util.goTo(mContext, Go2Util.join(sign,
                        "HotLineCollect", null), "", "", null);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        onSubmitAction();
    }

    private void getCollectList() {
        // The favourites for the "hotline" module are read from fdb into a fresh list on each
        // call, so the count reflects the current contents.
        collectList = new ArrayList<>(FavoriteUtil.getFavorListByModule(fdb, "hotline"));
        if (!Util.isEmpty(collectList.size() + "") && collectList.size() > 0) {
            // The count is shown in parentheses; for example, 3 favourites give "(3)". With zero
            // favourites the text is cleared.
            mine_list_item_collectNumTV.setText("(" + collectList.size() + ")");
        } else {
            mine_list_item_collectNumTV.setText("");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LoginUtil.getInstance(mContext).unregister(this);
    }

    private void onSubmitAction() {
        // An empty global token means logged out. The count is still refreshed in that branch,
        // even though the scroll view holding it is hidden.
        if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
            Util.setVisibility(loginLayout, View.VISIBLE);
            Util.setVisibility(mContentView.findViewById(R.id.hotline_mine_scrollview), View.GONE);
            getCollectList();
        } else {
            Util.setVisibility(loginLayout, View.GONE);
            Util.setVisibility(mContentView.findViewById(R.id.hotline_mine_scrollview), View.VISIBLE);
            setDataToView();
        }

    }

    private void setDataToView() {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mine_header_imgIV.getLayoutParams();
        // The avatar is a square 17% of Variable.WIDTH; for example, a width of 1080 gives (int)
        // 183.6 = 183 px. The same size is passed to the image loader below.
        lp.width = (int) (Variable.WIDTH * 0.17);
        lp.height = (int) (Variable.WIDTH * 0.17);

        mine_header_username.setText(Variable.SETTING_USER_NAME);
        mine_header_imgIV.setLayoutParams(lp);
        // Without an avatar URL the default drawable is shown. With a URL, that drawable also
        // serves as the loader's placeholder.
        if (TextUtils.isEmpty(Variable.SETTING_USER_AVATAR)) {
            ThemeUtil.setImageResource(mContext, mine_header_imgIV, R.drawable.hotline_default_user_2x);
        } else {
            ImageLoaderUtil.loadingImgWithOutAnim(mContext, Variable.SETTING_USER_AVATAR, mine_header_imgIV,
                    R.drawable.hotline_default_user_2x, (int) (Variable.WIDTH * 0.17), (int) (Variable.WIDTH * 0.17));
        }

        // Called last so the favourites count is updated after the user's header data is filled
        // in.
        getCollectList();
    }
}
