package com.zenbefen.android.factory.base;

import android.os.Bundle;

import com.zenbefen.android.factory.compbase.R;

/**
 * Base of the app's main screen: the module tabs are placed in fragment_container by the
 * subclass.
 */
public class MainActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_fragment_layout);
    }
}
