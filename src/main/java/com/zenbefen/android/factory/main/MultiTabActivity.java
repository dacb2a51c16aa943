/*
 * Hosts one tab menu fragment in the activity's fragment container and routes navigation requests
 * into it. onCreate builds the fragment and registers for events, and each onResume reads the
 * "extra" bundle of the current intent, hands it to the fragment through gotoChild, then swaps it
 * for an empty bundle. onNewIntent replaces the stored intent so the next resume sees the newest
 * request. Tab-change and index-change events become bundles for the fragment, and activity
 * results are rebroadcast as an event. The back key is handled in order: landscape check, "more"
 * state, then interception or config reset.
 */
package com.zenbefen.android.factory.main;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zenbefen.android.app4x.R;
import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.base.MainActivity;
import com.zenbefen.android.factory.interfaces.HomeEvent;
import com.zenbefen.android.factory.main.menu.tab.TabMenuFragment;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.appdata.MultiAppsInitDateUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;

public class MultiTabActivity extends MainActivity implements HomeEvent {

    /**
     * Static, so it is shared across instances; each onCreate overwrites it with a fresh fragment,
     * and getTabFragment returns the one created last.
     */
    public static TabMenuFragment tabFragment;

    /**
     * When true, back returns to the tab fragment through toHome instead of leaving; the shown
     * code only ever assigns false.
     */
    private boolean isMore = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment is created before registering for events, so gotoChild called from
        // onEventMainThread finds tabFragment set.
        initFragment();
        EventUtil.getInstance().register(this);
    }

    private void initFragment() {
        tabFragment = new TabMenuFragment();
        showFragment();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Without this, getIntent in getModuleDate would keep returning the launch intent and
        // ignore the extras of the new one.
        setIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-registered on every resume so the application holds the activity currently in front.
        BaseApplication.getInstance().setMultiActivity(this);
        getModuleDate();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventUtil.getInstance().unregister(this);
    }

    /**
     * 获取上个页面传过来的数据
     */
    private void getModuleDate() {
        // Uses the inherited bundle field; it is whatever the caller put under "extra", or null if
        // nothing was sent.
        bundle = getIntent().getBundleExtra("extra");
        //加载模块
        gotoChild(bundle);
        // Replacing the extra with an empty Bundle means a later resume, such as returning from
        // another screen, passes an empty bundle instead of re-running the same module switch.
        getIntent().putExtra("extra", new Bundle());
    }

    @Override
    public void toHome() {
        isMore = false;
        showFragment();
    }

    // 展示对应页面
    private void showFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // replace keeps only one fragment in the container even when toHome calls this repeatedly;
        // commit runs the change asynchronously.
        transaction.replace(R.id.fragment_container, tabFragment);
        transaction.commit();
    }

    @Override
    public void left2Right() {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            // In landscape the first back press only rotates to portrait and consumes the key.
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                return true;
            }
            if (isMore) {
                toHome();
            } else {
                // With interception on and a non-empty sign, the exit is handed to that sign's
                // listener as "system_exit_action"; otherwise the app config is reset. Every back
                // press-down returns true, so the system never finishes the activity from here.
                if (Variable.InterceptSystemBackAction && !TextUtils.isEmpty(Variable.InterceptSystemBackSign)) {
                    EventUtil.getInstance().post(Variable.InterceptSystemBackSign, "system_exit_action", null);
                    return true;
                } else {
                    MultiAppsInitDateUtil.resetAppConfig(mContext);
                }
            }
            return true;
        }
        // Other keys, and the back key's up action, are reported as not handled.
        return false;
    }


    @Override
    public void rightClick() {
        // Falls back to the literal "sign" when the sign field is empty.
        Go2Util.goUserCenterActivity(mContext, TextUtils.isEmpty(sign) ? "sign" : sign);
    }

    @Override
    public void gotoChild(Bundle bundle) {
        tabFragment.switchModual(bundle);

    }

    @Override
    public boolean isMenuOpen() {
        return false;
    }

    public TabMenuFragment getTabFragment() {
        return tabFragment;
    }

    @Override
    public void onEventMainThread(EventBean eventBean) {
        super.onEventMainThread(eventBean);
        if (EventUtil.isEvent(eventBean, eventBean.sign, "event_tab_chane")) {
            Bundle bundle = new Bundle();
            // Only an Integer payload becomes "change_position", stored as text, so 2 becomes "2";
            // the event sign is added in every case.
            if (eventBean.object != null && eventBean.object instanceof Integer) {
                bundle.putString("change_position", eventBean.object.toString());
            }
            bundle.putString("sign", eventBean.sign);
            gotoChild(bundle);
        }

        if (EventUtil.isEvent(eventBean, eventBean.sign, "index_change")) {
            if (tabFragment != null) {
                // Only records the index as text in the fragment's own bundle; no module switch
                // happens here.
                tabFragment.getBundle().putString("index", eventBean.object.toString());
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are repackaged as request code, result code and data intent and posted with an
        // empty sign under "WEIBO_LOGIN_ACTION", so listeners of that action receive them.
        Bundle bundle = new Bundle();
        bundle.putInt("requestCode", requestCode);
        bundle.putInt("resultCode", resultCode);
        bundle.putParcelable("intent", data);
        EventUtil.getInstance().post("", "WEIBO_LOGIN_ACTION", bundle);
    }
}
