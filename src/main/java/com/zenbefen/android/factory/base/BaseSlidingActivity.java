package com.zenbefen.android.factory.base;

/**
 * Base of screens that open over the main screen from a side menu; the app keeps them apart from
 * module and main screens when it finishes screens in groups (BaseApplication).
 */
public class BaseSlidingActivity extends BaseActivity {
}
