/*
 * Drives the user-center settings screen through its account and housekeeping rows: logging out,
 * clearing cached files and read data, opening the about page, checking for an update, and
 * cancelling the account in two dialog steps. Each test first prepares state, with signIn for a
 * member, data for a canned server reply and attr for a module setting. Only then does it open the
 * screen with settings(), so the screen reads that state when it starts. Outcomes are read from
 * the global Variable.SETTING_USER_TOKEN, from whether the screen is finishing, from toasts and
 * from the next started intent.
 */
package com.zenbefen.android.app4x;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;

import com.zenbefen.android.factory.AboutActivity;
import com.zenbefen.android.factory.bean.DBReadedBean;
import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/** Settings (log out, clear cache, update check, cancel account). */
public class UserCenterSettingTest extends UserCenterBaseTest {

    /**
     * Opens the SettingForCZ screen of the usercenter module with no extra arguments; call it only
     * after sign-in, replies and attributes are set up.
     */
    private Activity settings() {
        return open("usercenter", "SettingForCZ", null, null);
    }

    /** Taps the text in the dialog shown last. */
    private void tapInDialog(String text) {
        // Only the most recent dialog is searched, so call this after the tap that shows the
        // dialog and before any other dialog appears.
        Dialog dialog = ShadowDialog.getLatestDialog();
        View v = find(dialog.getWindow().getDecorView(), text);
        assertTrue("no " + text + " in the dialog", v != null);
        // The matched view is usually a text inside a clickable row, so the loop climbs parents
        // until one has a click listener; it stops at the window root, whose parent is not a View,
        // and a click there has no listener to run.
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
        // Lets the work that follows the click run before the test reads the result.
        settle();
    }

    @Test
    public void logOutClearsTheMemberAndCloses() throws Exception {
        signIn();
        // The logout request answers with error_code 0, so the sign-out goes through.
        data("userInfo/m_logout", j("{'error_code':0}"));
        Activity screen = settings();
        // Signed in, the cancel-account row is shown; the lookup itself is the check.
        find(screen, "Cancel account");
        tap(screen, "Log out");
        // A successful logout empties the token and closes the settings screen.
        assertEquals("", Variable.SETTING_USER_TOKEN);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void logOutThatTheServerMissesKeepsTheMemberWhenSoConfigured() throws Exception {
        signIn();
        // No logout reply is queued, so the request fails; with exitWhenFailed set to 0, that
        // failure keeps the member signed in.
        attr("exitWhenFailed", "0");
        Activity screen = settings();
        tap(screen, "Log out");
        // The token is still the one signIn set, the failure toast was shown and the screen stays
        // open.
        assertEquals("tok-7", Variable.SETTING_USER_TOKEN);
        assertTrue(ShadowToast.showedToast(screen.getString(com.zenbefen.android.factory.usercenter.R.string.util_logout_failed)));
        assertFalse(screen.isFinishing());
    }

    @Test
    public void withoutAMemberThereIsNothingToLogOutOrCancel() throws Exception {
        Activity screen = settings();
        find(screen, "Clear cache");
        // Searching the decor view returns null for a missing text instead of failing, which lets
        // the absence of member-only rows be asserted.
        assertNull(find(screen.getWindow().getDecorView(), "Log out"));
        assertNull(find(screen.getWindow().getDecorView(), "Cancel account"));
    }

    @Test
    public void clearCacheShowsTheSizeAndEmptiesIt() throws Exception {
        // Set before start() so the app sees mounted external storage from its first launch.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        start();
        File image = new File(Variable.IMAGE_PATH, "a.jpg");
        image.getParentFile().mkdirs();
        // These 3000 bytes show as 3.00 kB below, so the size is counted in thousands of bytes
        // with two decimals; the saved database rows add nothing to it.
        Files.write(image.toPath(), new byte[3000]);
        // read marks and column tags are read data too
        DBReadedBean read = new DBReadedBean();
        read.setContent_id("11");
        Util.getFinalDb().save(read);
        Util.getFinalDb().save(new TagBean("5", "Sports"));
        Activity screen = settings();
        find(screen, "3.00 kB");
        // Clearing removes the file, the read marks and the tags, and the size line drops to 0 B.
        tap(screen, "Clear cache");
        find(screen, "0 B");
        assertFalse(image.exists());
        assertTrue(Util.getFinalDb().findAll(DBReadedBean.class).isEmpty());
        assertTrue(Util.getFinalDb().findAll(TagBean.class).isEmpty());
    }

    @Test
    public void aboutUsOpensTheModulesAboutLink() throws Exception {
        start();
        // The attributes go in as a JSON string after start() has loaded the configuration and
        // before settings() opens, so the screen reads this about link.
        ConfigureUtils.getModuleData("usercenter").put("attrs", "{\"aboutUsLink\":\"https://www.app4x.example/about\"}");
        Activity screen = settings();
        tap(screen, "About us");
        Intent next = nextStarted(screen);
        // The link reaches AboutActivity inside the extra bundle under url.
        assertEquals(AboutActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("https://www.app4x.example/about", next.getBundleExtra("extra").getString("url"));
    }

    @Test
    public void aNewerVersionOpensItsDownloadLink() throws Exception {
        // Version 9.1 stands as newer than the running app, so the check hands downloadUrl to the
        // system as a view intent.
        attr("versionName", "9.1");
        attr("downloadUrl", "https://downloads.app4x.example/app.apk");
        Activity screen = settings();
        tap(screen, "Check for updates");
        Intent next = nextStarted(screen);
        assertEquals(Intent.ACTION_VIEW, next.getAction());
        assertEquals("https://downloads.app4x.example/app.apk", next.getDataString());
    }

    @Test
    public void cancelAccountAfterBothConfirmationsSignsOut() throws Exception {
        signIn();
        // The account-cancel request is user_logout, not the m_logout used for logging out.
        data("userInfo/user_logout", j("{'error_code':0}"));
        Activity screen = settings();
        tap(screen, "Cancel account");
        // The first dialog asks to continue, and only then does the second confirmation dialog
        // appear; the next line checks it by its question text.
        tapInDialog("Continue");
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "是否注销?");
        // Confirming sends the cancel request, and error_code 0 ends the session the same way a
        // logout does.
        tapInDialog("注销");
        assertEquals("", Variable.SETTING_USER_TOKEN);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aRefusedCancellationKeepsTheAccount() throws Exception {
        signIn();
        // This reply uses the ErrorCode and ErrorText keys with code 1, which counts as a refusal:
        // both the token and the screen stay.
        data("userInfo/user_logout", j("{'ErrorCode':'1','ErrorText':'Pay your open orders first'}"));
        Activity screen = settings();
        tap(screen, "Cancel account");
        tapInDialog("Continue");
        tapInDialog("注销");
        assertEquals("tok-7", Variable.SETTING_USER_TOKEN);
        assertFalse(screen.isFinishing());
    }
}
