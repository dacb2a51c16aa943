/*
 * Builds the child fragment from the intent's "extra" bundle with ConfigureUtils.getFragment and
 * hands it to BaseModuleActivity, which hosts it.
 */
package com.zenbefen.android.factory.base;

import androidx.fragment.app.Fragment;

import com.zenbefen.android.factory.util.ConfigureUtils;

/**
 * Shows a module's first screen (its configured home fragment) on its own, when the module is
 * opened from somewhere else than the main tabs. The "extra" bundle carries the module's sign.
 */
public class ModuleActivity extends BaseModuleActivity {

    @Override
    protected BaseSimpleFragment getChildFragment() {
        Fragment fragment = ConfigureUtils.getFragment(getIntent().getBundleExtra("extra"));
        // A result that is not a BaseSimpleFragment, null included, is replaced by an empty
        // BaseSimpleFragment, which shows only the action bar.
        return fragment instanceof BaseSimpleFragment ? (BaseSimpleFragment) fragment : new BaseSimpleFragment();
    }
}
