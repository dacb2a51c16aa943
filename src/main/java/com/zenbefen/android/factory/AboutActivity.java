/*
 * Overrides WebActivity.gotoChild so that plain text is shown when no url is given.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zenbefen.android.factory.util.Util;

/**
 * A rules or about page: the "url" its caller hands over opens as a web page (WebActivity);
 * without one, the "about_content" text it hands over is shown.
 */
public class AboutActivity extends WebActivity {

    @Override
    public void gotoChild(Bundle bundle) {
        // Any non-empty "url" keeps WebActivity's web page path.
        if (!TextUtils.isEmpty(bundle.getString("url"))) {
            super.gotoChild(bundle);
            return;
        }
        TextView text = new TextView(this);
        // Text padded by 15dp inside a ScrollView, so long text scrolls; the ScrollView replaces
        // the whole content view.
        int pad = Util.toDip(15);
        text.setPadding(pad, pad, pad, pad);
        text.setText(bundle.getString("about_content"));
        ScrollView scroll = new ScrollView(this);
        scroll.addView(text);
        setContentView(scroll);
    }
}
