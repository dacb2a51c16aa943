/*
 * Hosts the contribute screen. The action bar shows a configured title and a right-hand menu text,
 * and the body is a child ModContributeStyle6AllFragment. The child is placed into the
 * contribute6_all container and given this fragment's sign and HIDE_ACTIONBAR arguments. Tapping
 * the menu opens a configured link, going through login first when no user token is set.
 */
package com.zenbefen.android.factory;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.constants.ContributeModuleData;
import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.modcontributestyle6.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.statistics.NewsReportDataUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.statistics.HGLNewsReport;

public class ModContributeStyle6Fragment extends BaseSimpleFragment {

    private TextView menuText;
    private int clickColor;
    private String rightTitle;
    private String title;
    private String rightButtonOutLink;
    /**
     * Id under which the menu text is added; onMenuClick matches on it, and any other id goes to
     * the base class.
     */
    private static final int RIGHT_ID = 16;
    private ModContributeStyle6AllFragment allFragment;

    @Override
    protected View getContentView(LayoutInflater inflater) {
        // Unlike the child fragment, this inflates a new view on every call.
        mContentView = inflater.inflate(R.layout.contribute6_layout, null);

        initData();
        assignViews();
        initViews();
        setListeners();
        // Registered with LoginUtil here and unregistered in onDestroy.
        LoginUtil.getInstance(mContext).register(this);
        return mContentView;
    }

    private void assignViews() {

    }


    private void initViews() {
        allFragment = new ModContributeStyle6AllFragment();
        Bundle bundle = new Bundle();
        bundle.putString("sign", sign);
        // Requires this fragment to have arguments; the HIDE_ACTIONBAR value is passed through
        // unchanged to the child.
        bundle.putString("HIDE_ACTIONBAR", getArguments().getString("HIDE_ACTIONBAR"));
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        allFragment.setArguments(bundle);
        // replace swaps out any fragment already in the container, so a repeated call leaves a
        // single child there.
        transaction.replace(R.id.contribute6_all, allFragment);
        transaction.commit();
    }


    private void setListeners() {
    }

    private void initData() {
        clickColor = ConfigureUtils.getMultiColor(module_data, "attrs/navBarTitleColor", "#DC3C38");
        title = ConfigureUtils.getMultiValue(module_data, ContributeModuleData.navBarTitle, "报料");
        rightTitle = ConfigureUtils.getMultiValue(module_data, ContributeModuleData.rightButtonTitle, "我的报料");
        // When no link is configured, the default link is built from sign plus
        // "/ModContributeStyle6Mine".
        rightButtonOutLink = ConfigureUtils.getMultiValue(module_data, ContributeModuleData.rightButtonOutLink, sign + "/ModContributeStyle6Mine");
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        // Fills the title, menu text and colour from the config here as well, so the action bar
        // does not depend on getContentView having run; both calls read the same keys.
        initData();
        actionBar.setBackView(R.drawable.nav_back_selector);
        actionBar.setTitle(title);
        menuText = Util.getNewTextView(mContext);
        menuText.setText(rightTitle);
        menuText.setTextSize(16);
        menuText.setTextColor(clickColor);
        menuText.setGravity(Gravity.CENTER);
        menuText.setPadding(0, 0, Util.toDip(10.0F), 0);
        actionBar.addMenu(RIGHT_ID, menuText, false);
    }

    @Override
    public void onMenuClick(int menuId, View paramView) {
        if (menuId == RIGHT_ID) {
            // Without a token, a toast is shown and login starts; after a successful login the
            // link opens 500 ms later. The menu report is sent only on the already-logged-in path.
            if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
                showToast(Util.getString(mContext, R.string.login_first));
                LoginUtil.getInstance(mContext).goLogin(sign, new ILoginListener() {
                    @Override
                    public void onLoginSuccess(final Context mContext) {
                        Util.getHandler(mContext).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Go2Util.goTo(mContext, "", rightButtonOutLink, "", null);
                            }
                        }, 500);
                    }
                });
            } else {
                HGLNewsReport.sendNewsReportWithDict(NewsReportDataUtil.getMenuActionParams(mContext, title, rightTitle));
                Go2Util.goTo(mContext, "", rightButtonOutLink, "", null);
            }
        } else {
            super.onMenuClick(menuId, paramView);
        }
    }

    @Override
    protected boolean isBelowActionBar() {
        // Places the content below the action bar rather than underneath it.
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LoginUtil.getInstance(mContext).unregister(this);
    }

    @Override
    public void left2Right() {

    }
}
