package com.zenbefen.android.factory;

/**
 * Share sheet in the plain default style: the base sheet unchanged. IShare.finishActivity closes
 * it like the other share sheets.
 */
public class CompShareXXActivity extends CompShareBaseActivity {
}
