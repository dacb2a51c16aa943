/*
 * Sets the main layout on every creation and adds the slide menu fragment only when the class is
 * plain MainActivity and is not being restored.
 */
package com.zenbefen.android.factory.base;

import android.os.Bundle;

import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.main.menu.slide.SlideLeftMenuFragment;

/**
 * Base of the app's main screen: the module tabs are placed in fragment_container by the
 * subclass. Opened itself (main UI "drawer"), it shows the slide menu of the app's modules.
 */
public class MainActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_fragment_layout);
        // The class check keeps subclasses from getting the menu; the null check avoids adding a
        // second fragment after recreation, because the FragmentManager restores the one already
        // there.
        if (getClass() == MainActivity.class && savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, new SlideLeftMenuFragment()).commit();
        }
    }
}
