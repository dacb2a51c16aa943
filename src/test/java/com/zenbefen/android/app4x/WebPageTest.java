/*
 * Checks that a link opened through Go2Util lands on WebActivity, and that the fragment placed in
 * its content view depends on the link's host, a query flag and the device build fingerprint.
 * web() starts the app, hands the link to Go2Util.goTo and opens the started intent. page() then
 * takes the fragment in android.R.id.content, and webView() finds the WebView inside it so its
 * last loaded URL can be read. Bundle values passed with the link reach the fragment's arguments
 * together with the URL.
 */
package com.zenbefen.android.app4x;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.zenbefen.android.factory.OutLinkFragment;
import com.zenbefen.android.factory.WebActivity;
import com.zenbefen.android.factory.X5OutLinkFragment;
import com.zenbefen.android.factory.YouZanWebFragment;
import com.zenbefen.android.factory.util.Go2Util;

import org.junit.Test;
import org.robolectric.shadows.ShadowBuild;

/** Web page (WebActivity, what Go2Util opens for an http link), its fragment chosen by host and device. */
public class WebPageTest extends DetailBaseTest {

    private Activity web(String url, String title, Bundle bundle) {
        Activity from = start();
        // Go2Util only starts an intent; open runs it so that the web screen exists.
        Go2Util.goTo(from, "", url, title, bundle);
        return open(nextStarted(from));
    }

    private static Fragment page(Activity a) {
        // The page is the fragment in the content view, or null when none was added.
        return ((FragmentActivity) a).getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    /**
     * Searches the view tree depth first and returns the first WebView found, or null when the
     * tree has none.
     */
    private static WebView webView(View v) {
        if (v instanceof WebView) {
            return (WebView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                WebView w = webView(((ViewGroup) v).getChildAt(i));
                if (w != null) {
                    return w;
                }
            }
        }
        return null;
    }

    @Test
    public void aLinkOpensInTheWebPageWithItsTitle() {
        Activity a = web("http://news.example/city/page?id=3", "City page", null);
        assertTrue(a instanceof WebActivity);
        Fragment page = page(a);
        // This host runs as an emulator, which gets the system web view fragment.
        assertTrue(page instanceof OutLinkFragment);
        assertEquals("http://news.example/city/page?id=3", shadowOf(webView(page.getView())).getLastLoadedUrl());
        find(a, "City page");
        // Without a bundle, the sign-up flag defaults to false.
        assertFalse(page.getArguments().getBoolean("is_sign_up"));

        // No page history: back closes the screen.
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(a.isFinishing());
    }

    @Test
    public void theHostAndTheDeviceChooseTheFragment() {
        // A link to this shop host gets YouZanWebFragment.
        assertTrue(page(web("https://shop.youzan.com/v2/goods/1", "", null)) instanceof YouZanWebFragment);
        // The phone fingerprint stays in effect for the rest of the test and makes ordinary links
        // use X5OutLinkFragment.
        ShadowBuild.setFingerprint("acme/phone/phone:13/TQ1A/1:user/release-keys");
        Activity phone = web("http://news.example/city/page", "", null);
        assertTrue(page(phone) instanceof X5OutLinkFragment);
        assertEquals("http://news.example/city/page", shadowOf(webView(page(phone).getView())).getLastLoadedUrl());
        // TBS_ISX5=1 in the query sends the link to OutLinkFragment even on the phone.
        assertTrue(page(web("http://news.example/live?TBS_ISX5=1", "", null)) instanceof OutLinkFragment);
        // An address that is no URL leaves the screen without a page.
        Activity from = start();
        Bundle extra = new Bundle();
        extra.putString("url", "news.example/no-scheme");
        // Opened straight as the detail Web screen, which takes its url from the extra bundle.
        Go2Util.startDetailActivity(from, "detail", "Web", null, extra);
        assertNull(page(open(nextStarted(from))));
    }

    @Test
    public void aSignUpPageCarriesTheContentAndModule() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_sign_up", true);
        bundle.putString("id", "88");
        bundle.putString("mod_sign", "event");
        Activity a = web("http://news.example/signup", "Sign up", bundle);
        Bundle args = page(a).getArguments();
        // The bundle's sign-up flag, id and mod_sign are passed on unchanged as the fragment's
        // arguments.
        assertTrue(args.getBoolean("is_sign_up"));
        assertEquals("88", args.getString("id"));
        assertEquals("event", args.getString("mod_sign"));
        // The link itself is passed under outLink.
        assertEquals("http://news.example/signup", args.getString("outLink"));
    }
}
