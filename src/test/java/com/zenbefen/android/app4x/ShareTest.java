/*
 * Opens the share sheets, the font page, the picture cards, the share platforms and the outlink
 * menu the way the app's pages do, starting from WelcomeActivity. Each sheet is then driven by the
 * texts on screen: find walks the view tree for an exact text, and tap climbs from that text to
 * the view that takes the click. Tests change the process-wide ConfigureUtils attrs through
 * configAttr or the static Variable user id, and restore them afterwards, so later tests see the
 * app's default config and a signed-out member. Server answers are registered with data(...), and
 * the requests the app posts are read back from server.getPosted.
 */
package com.zenbefen.android.app4x;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.CompShareStyle4Activity;
import com.zenbefen.android.factory.CompShareStyle5ChooseFontActivity;
import com.zenbefen.android.factory.CompShareStyle6Activity;
import com.zenbefen.android.factory.OutLinkMenuActivity;
import com.zenbefen.android.factory.WebActivity;
import com.zenbefen.android.factory.bean.DBDetailBean;
import com.zenbefen.android.factory.member.MemberManager;
import com.zenbefen.android.factory.picshare.CompPictureShare1Activity;
import com.zenbefen.android.factory.picshare.CompPictureShare4Activity;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.FavoriteUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.BaseItemView;
import com.zenbefen.android.factory.welcome.WelcomeActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Share sheet (styles 2, 4, 6), font page, picture card, share platforms and the outlink menu,
 * opened as the app's pages open them.
 */
public class ShareTest extends AppTestBase {

    /**
     * Used as content_url throughout and checked verbatim in the clipboard, the SMS body and the
     * browser intent.
     */
    private static final String LINK = "http://m.example/c/7";

    /** The app from its launcher: the main tabs, where the tests navigate from. */
    private Activity start() {
        // setup() runs the welcome screen through create, start and resume; the intent it starts
        // next is launched, which gives the main tabs.
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        return launch(nextStarted(welcome));
    }

    /** What the contribute detail page hands to the share sheet (its clickOnShare). */
    private static Bundle contributeShare() {
        // showReport adds a Report entry to the sheet; pic_url is left empty, so no picture URL is
        // handed over.
        Bundle b = new Bundle();
        b.putBoolean("showReport", true);
        b.putString("report_id", "7");
        b.putString("report_content_title", "Bridge repaired");
        b.putString("content", "The old bridge is open again");
        b.putString("module", "contribute");
        b.putString("content_id", "7");
        b.putString("title", "Bridge repaired");
        b.putString("content_url", LINK);
        b.putString("pic_url", "");
        return b;
    }

    private Activity openSheet(Activity from, Bundle bundle) {
        // The sheet class follows the configured share style, so callers check the returned
        // activity's type instead of assuming it.
        Go2Util.goShareActivity(from, "contribute", bundle, null);
        return launch(nextStarted(from));
    }

    /**
     * Holds the attrs JSON as it was before configAttr changed it; it stays null when a test
     * changed nothing, and restoreConfig then leaves the config alone.
     */
    private String shippedAttrs;

    /** The app config with one more top-level attr, as another build of the app would ship it. */
    private void configAttr(String name, String value) throws Exception {
        // config_map is static, so the added key would outlive this test unless restoreConfig puts
        // the saved string back.
        shippedAttrs = ConfigureUtils.config_map.get("attrs");
        JSONObject attrs = new JSONObject(shippedAttrs);
        attrs.put(name, value);
        ConfigureUtils.config_map.put("attrs", attrs.toString());
    }

    /** The loaded config and the member are the process's: later tests get the shipped config back, signed out. */
    @After
    public void restoreConfig() {
        // Signs out first, so a member loaded by one test never carries over into the next.
        MemberManager.onUserInfoClear();
        if (shippedAttrs != null) {
            ConfigureUtils.config_map.put("attrs", shippedAttrs);
        }
    }

    /** Taps the item showing text (the text or the nearest parent that takes taps). */
    private void tap(Activity activity, String text) {
        View view = find(activity.getWindow().getDecorView(), text);
        assertNotNull(text + " in " + texts(activity), view);
        // Climbs from the matched label to the first ancestor with a click listener or a compound
        // button, stopping at the root; for example, a label inside a clickable row makes the row
        // receive the click.
        while (!view.hasOnClickListeners() && !(view instanceof CompoundButton) && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        // Runs the queued main-looper work, so what the click starts or shows is visible to the
        // next assertion.
        idle();
    }

    private static View find(View view, String text) {
        // Matches only the whole text exactly; with duplicate labels, the first one found in
        // depth-first order wins.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String clip(Activity activity) {
        ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // Returns null when nothing has been copied yet, otherwise the text of the clip's first
        // item.
        return cm.getPrimaryClip() == null ? null : cm.getPrimaryClip().getItemAt(0).getText().toString();
    }

    // ---- share sheet

    /** The sheet's row of platforms, which scrolls sideways, brought to its last item. */
    private void scrollPlatforms(Activity sheet) {
        // The platform RecyclerView is taken to be the first child of share_view.
        RecyclerView row = (RecyclerView) ((ViewGroup) sheet.findViewById(R.id.share_view)).getChildAt(0);
        // Only items scrolled into view are bound, so Email and Picture appear in texts only after
        // this scroll.
        row.scrollToPosition(row.getAdapter().getItemCount() - 1);
        idle();
    }

    @Test
    public void shippedSheetIsStyle6AndListsTheConfiguredPlatforms() {
        Activity sheet = openSheet(start(), contributeShare());
        assertTrue(sheet instanceof CompShareStyle6Activity);
        List<String> shown = texts(sheet);
        System.out.println("sheet: " + shown);
        // The list is compared in order, and the items off screen to the right are not in it yet.
        assertEquals("[Weibo, QQ, QZone, Message, Report, Cancel]", shown.toString());
        scrollPlatforms(sheet);
        assertTrue(texts(sheet).toString(), texts(sheet).containsAll(List.of("Email", "Picture")));
        tap(sheet, "Cancel");
        assertTrue(sheet.isFinishing());
    }

    @Test
    public void style4FunctionsCopyTheLinkAndOpenTheFontPanelAndTheReportPage() throws Exception {
        Activity from = start();
        // Called after start(), so the changed style applies to the sheet opened next.
        configAttr("shareStyle", "4");
        Bundle b = contributeShare();
        // A show_other_menu of 2 brings in the function row; the test that follows shows that
        // leaving it out hides the whole row.
        b.putString("show_other_menu", "2");
        b.putString("show_copylink", "1");
        b.putString("newReportLink", "http://m.example/report?id=7");
        Activity sheet = openSheet(from, b);
        assertTrue(sheet instanceof CompShareStyle4Activity);
        // the function row scrolls sideways: its last item comes into view
        RecyclerView row = (RecyclerView) ((ViewGroup) sheet.findViewById(R.id.func_view)).getChildAt(0);
        // Five functions exist, but only the four checked below are in view at first; the fifth,
        // Report, is reached by scrolling to position 4 further down.
        assertEquals(5, row.getAdapter().getItemCount());
        List<String> shown = texts(sheet);
        System.out.println("style 4: " + shown);
        assertTrue(shown.toString(), shown.containsAll(List.of("Collect", "Night mode", "Font size", "Copy link")));

        tap(sheet, "Font size");
        View font = sheet.findViewById(R.id.font_view);
        assertEquals(View.VISIBLE, font.getVisibility());
        tap(sheet, "Large");
        assertTrue(((RadioButton) sheet.findViewById(R.id.font_label_2)).isChecked());
        // Large is the third label, and it moves the seek bar to 66.
        assertEquals(66, ((android.widget.SeekBar) sheet.findViewById(R.id.seek_bar)).getProgress());

        tap(sheet, "Copy link");
        assertEquals(LINK, clip(sheet));
        // Copy link closes the sheet, so the Report check needs a second sheet opened with the
        // same bundle.
        assertTrue(sheet.isFinishing());

        sheet = openSheet(from, b);
        row = (RecyclerView) ((ViewGroup) sheet.findViewById(R.id.func_view)).getChildAt(0);
        row.scrollToPosition(4);
        idle();
        tap(sheet, "Report");
        Intent report = nextStarted(sheet);
        assertEquals(WebActivity.class.getName(), report.getComponent().getClassName());
        // The report page is opened on the newReportLink passed in the bundle.
        assertEquals("http://m.example/report?id=7", report.getBundleExtra("extra").getString("url"));
    }

    @Test
    public void style4WithoutOtherMenuShowsNoFunctions() throws Exception {
        Activity from = start();
        configAttr("shareStyle", "4");
        Bundle b = contributeShare();
        b.putString("show_copylink", "1");
        Activity sheet = openSheet(from, b);
        assertFalse(texts(sheet).contains("Copy link"));
        assertEquals(View.GONE, sheet.findViewById(R.id.func_view).getVisibility());
    }

    @Test
    public void fullScreenVideoSheetOffersThePlatformsOnly() throws Exception {
        Activity from = start();
        Bundle b = contributeShare();
        b.putString("from_full_video", "1");
        b.putString("show_other_menu", "1");
        Activity sheet = openSheet(from, b);
        // From full-screen video, only the platforms and Cancel show, even though showReport is
        // set and show_other_menu is 1.
        assertEquals("[Weibo, QQ, QZone, Message, Email, Picture, Cancel]", texts(sheet).toString());
        // 0xFFFFFFFF is opaque white, the label colour this sheet uses.
        assertEquals(0xFFFFFFFF, ((TextView) find(sheet.getWindow().getDecorView(), "QQ")).getCurrentTextColor());
    }

    /** The News tab's row showing title, its more icon tapped: the row, with its panel open. */
    private View openRowPanel(Activity main, String title) {
        tap(main, "News");
        View row = find(main.getWindow().getDecorView(), title);
        // Climbs from the title label to the enclosing list row; the title must be on screen, or
        // the loop fails on a null parent.
        while (!(row instanceof BaseItemView)) {
            row = (View) row.getParent();
        }
        // Not followed by idle(); callers click a panel item and then idle themselves.
        row.findViewById(R.id.mark_more_icon).performClick();
        return row;
    }

    @Test
    public void collectOnANewsRowPanelPutsTheRowInTheCloudFavourites() throws Exception {
        data("news/column_url", "[{\"id\":\"11\",\"name\":\"Local\"}]");
        data("news/content_url", "[{\"id\":\"101\",\"title\":\"First story\",\"cssid\":\"9\",\"column_id\":\"11\",\"module_id\":\"news\"}]");
        Activity main = start();
        openRowPanel(main, "First story").findViewById(R.id.collect_ll).performClick();
        idle();
        assertTrue(ShadowToast.showedToast("Collected"));
        // every news list of the process hears the event (earlier tests' lists too): each posts the row
        List<JSONObject> created = server.getPosted("cloudCollection/favorite_create");
        // Because other tests' lists may post as well, this checks for at least one post, and the
        // first one carries this row.
        assertFalse(created.isEmpty());
        assertEquals("101", created.get(0).getString("content_id"));
        assertEquals("First story", created.get(0).getString("title"));
    }

    @Test
    public void collectOnANewsShareSheetPutsTheStoryInTheCloudFavourites() throws Exception {
        data("news/column_url", "[{\"id\":\"11\",\"name\":\"Local\"}]");
        data("news/content_url", "[{\"id\":\"101\",\"title\":\"First story\",\"cssid\":\"9\",\"column_id\":\"11\",\"module_id\":\"news\"}]");
        data("publish/detail_url", "{\"id\":\"101\",\"title\":\"Bridge reopens\",\"content_url\":\"" + LINK + "\"}");
        data("userInfo/m_member", "[{\"member_id\":\"7\",\"access_token\":\"tok-7\",\"nick_name\":\"Ann\"}]");
        Activity main = start();
        // Loads the member from the registered m_member answer, so the sheet runs signed in, which
        // the cloud collection post needs.
        MemberManager.getUserInfo(main, null);
        openRowPanel(main, "First story").findViewById(R.id.share_ll).performClick();
        idle();
        Activity sheet = launch(nextStarted(main));
        tap(sheet, "Collect");
        assertTrue(ShadowToast.showedToast("Collected"));
        List<JSONObject> created = server.getPosted("cloudCollection/favorite_create");
        // Only this sheet posts here, so exactly one create request is expected.
        assertEquals(1, created.size());
        assertEquals("101", created.get(0).getString("content_id"));
        // With cloud collection, the story is not written to the local favourites database.
        assertFalse(FavoriteUtil.isFavor(Util.getFinalDb(), "101", "news"));

        // the server lists what was created; Favourites shows it under the News column
        data("cloudCollection/favorite_show&app_uniqueid=news", "[" + created.get(0) + "]");
        data("userInfo/get_collect_columns", "[{\"name\":\"News\",\"bundle_id\":\"news\"}]");
        data("apps/app_list", "{\"list\":[{\"name\":\"Me\",\"modules\":[{\"module_id\":\"usercenter\",\"name\":\"Favourites\"}]}]}");
        tap(main, "Services");
        tap(main, "Favourites");
        Activity favourites = launch(nextStarted(main));
        assertTrue(texts(favourites).toString(), texts(favourites).contains("Bridge reopens"));

        // Reuses the first sheet's own bundle and marks it as collected, so the new sheet offers
        // Uncollect.
        Bundle b = sheet.getIntent().getBundleExtra("extra");
        b.putString("share_collect_state", "1");
        tap(openSheet(main, b), "Uncollect");
        assertEquals("101", server.getPosted("cloudCollection/favorite_delete").get(0).getString("content_id"));
    }

    @Test
    public void style6CollectsAndUncollectsTheContent() throws Exception {
        Activity from = start();
        // A cloudCollection of 0 keeps favourites local, which is why this test reads FavoriteUtil
        // instead of the server.
        configAttr("cloudCollection", "0");
        Bundle b = contributeShare();
        b.putString("show_other_menu", "1");
        Activity sheet = openSheet(from, b);
        assertTrue(sheet instanceof CompShareStyle6Activity);
        tap(sheet, "Collect");
        assertTrue(ShadowToast.showedToast("Collected"));
        assertTrue(FavoriteUtil.isFavor(Util.getFinalDb(), "7", "contribute"));
        assertTrue(sheet.isFinishing());

        // Mutating the same bundle and reopening the sheet turns Collect into Uncollect.
        b.putString("share_collect_state", "1");
        sheet = openSheet(from, b);
        tap(sheet, "Uncollect");
        assertTrue(ShadowToast.showedToast("Removed from collection"));
        assertFalse(FavoriteUtil.isFavor(Util.getFinalDb(), "7", "contribute"));
    }

    @Test
    public void style6ReportAndDeleteActOnTheContributeDetail() throws Exception {
        data("contribute/contribute_detail", "[{\"id\":\"7\",\"title\":\"Bridge repaired\",\"brief\":\"The old bridge\","
                + "\"text\":\"The old bridge is open again.\",\"content_url\":\"" + LINK + "\",\"user_name\":\"ann\",\"user_id\":\"3\"}]");
        data("comment/comment_url", "[]");
        data("contribute/contribute_delete", "{\"result\":\"success\"}");
        Activity from = start();
        // SETTING_USER_ID is static; it is set to the detail's user_id of 3 for the Delete check
        // and put back in finally.
        String user = Variable.SETTING_USER_ID;
        Variable.SETTING_USER_ID = "3";
        try {
            Map<String, String> p = new HashMap<>();
            p.put("id", "7");
            Go2Util.goTo(from, Go2Util.join("contribute", "ModContributeStyle6Detail", p), "", "", null);
            Activity detail = launch(nextStarted(from));
            detail.findViewById(R.id.contribute6_dbl_iv_more).performClick();
            Activity sheet = launch(nextStarted(detail));
            System.out.println("style 6: " + texts(sheet));
            tap(sheet, "Report");
            // The report page is started from the detail page, not from the sheet.
            Intent report = nextStarted(detail);
            assertTrue(report.getComponent().getClassName(), report.getComponent().getClassName().endsWith("ReportActivity"));
            assertEquals("7", report.getBundleExtra("extra").getString("report_id"));

            detail.findViewById(R.id.contribute6_dbl_iv_more).performClick();
            sheet = launch(nextStarted(detail));
            tap(sheet, "Delete");
            // The contribute_delete answer is a success, after which the detail page finishes.
            assertTrue(detail.isFinishing());
        } finally {
            Variable.SETTING_USER_ID = user;
        }
    }

    // ---- font page

    @Test
    public void fontPageStoresTheChosenSize() {
        Activity from = start();
        Go2Util.goTo(from, Go2Util.join("contribute", "CompShareStyle5ChooseFont", null), "", "", null);
        Activity page = launch(nextStarted(from));
        assertTrue(page instanceof CompShareStyle5ChooseFontActivity);
        System.out.println("font page: " + texts(page));
        assertTrue(texts(page).containsAll(List.of("Font size", "Small", "Standard", "Large", "Largest")));
        tap(page, "Large");
        // The choice is stored under the key myFontUrl, and Large is saved as 2.
        DBDetailBean saved = Util.find(Util.getFinalDb(), DBDetailBean.class, "myFontUrl");
        assertEquals("2", saved.getData());

        Go2Util.goTo(from, Go2Util.join("contribute", "CompShareStyle5ChooseFont", null), "", "", null);
        page = launch(nextStarted(from));
        // Reopening reads the stored 2, so the third button in the list (rb_font_03, Large) comes
        // up checked.
        assertTrue(((RadioButton) page.findViewById(R.id.rb_font_03)).isChecked());
    }

    // ---- picture card

    private static boolean hasPicture(ImageView view) {
        // True only for a drawable that is a BitmapDrawable and holds a bitmap.
        return view.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) view.getDrawable()).getBitmap() != null;
    }

    @Test
    public void pictureShareDrawsTheCardAndSharesItToImagePlatformsOnly() {
        Activity sheet = openSheet(start(), contributeShare());
        scrollPlatforms(sheet);
        tap(sheet, "Picture");
        Intent next = nextStarted(sheet);
        assertEquals(CompPictureShare1Activity.class.getName(), next.getComponent().getClassName());
        Activity card = launch(next);
        // The card is drawn asynchronously, so this allows up to 50 idle passes before asserting.
        for (int i = 0; i < 50 && !hasPicture((ImageView) card.findViewById(R.id.share_pic_card)); i++) {
            idle();
        }
        assertTrue(hasPicture((ImageView) card.findViewById(R.id.share_pic_card)));
        Bundle extra = card.getIntent().getBundleExtra("extra");
        // The card writes its picture both to the file at pic_path and to the bitmap bytes in its
        // own intent extra.
        assertTrue(new File(extra.getString("pic_path")).length() > 0);
        assertTrue(extra.getByteArray("bitmap").length > 0);
        // Only image platforms are offered for a card: Message, Email and Report are gone.
        assertEquals("[Weibo, QQ, QZone, Cancel]", texts(card).toString());
    }

    @Test
    public void screenshotCardIsMadeFromTheScreenshot() {
        Activity from = start();
        // The 40×60 bitmap is PNG-compressed, and its bytes go in under SHARE_SCREENSHOT_BITMAP.
        Bitmap shot = Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        Bundle b = contributeShare();
        b.putByteArray("SHARE_SCREENSHOT_BITMAP", out.toByteArray());
        Go2Util.startDetailActivity(from, "contribute", "CompPictureShare4", null, b);
        Activity card = launch(nextStarted(from));
        assertTrue(card instanceof CompPictureShare4Activity);
        assertTrue(hasPicture((ImageView) card.findViewById(R.id.share_pic_card)));
        assertTrue(card.getIntent().getBundleExtra("extra").getByteArray("bitmap").length > 0);
    }

    @Test
    public void screenshotCardIsMadeWithoutAScreenshotToo() {
        Activity from = start();
        Go2Util.startDetailActivity(from, "contribute", "CompPictureShare4", null, contributeShare());
        Activity card = launch(nextStarted(from));
        assertTrue(hasPicture((ImageView) card.findViewById(R.id.share_pic_card)));
    }

    // ---- platforms

    @Test
    public void platformsWithoutTheirAppReportFailureAndKeepTheSheet() {
        Activity sheet = openSheet(start(), contributeShare());
        for (String plat : new String[]{"QQ", "QZone"}) {
            // Resetting before each tap makes showedToast refer only to that tap.
            ShadowToast.reset();
            tap(sheet, plat);
            assertTrue(plat, ShadowToast.showedToast("Share failed"));
            // A failed platform leaves the sheet open.
            assertFalse(sheet.isFinishing());
        }
        ShadowToast.reset();
        tap(sheet, "Weibo");
        assertFalse(ShadowToast.showedToast("Share failed"));
        // Weibo answers through the activity result of its share screen
        shadowOf(sheet).callOnActivityResult(1, Activity.RESULT_CANCELED, null);
        assertTrue(ShadowToast.showedToast("Share failed"));
        // A failed share posts no credit update.
        assertTrue(server.getPosted("userInfo/m_member_credit_rules_update").isEmpty());
    }

    @Test
    public void messageHandsTheTextToTheMessagingApp() {
        Activity sheet = openSheet(start(), contributeShare());
        tap(sheet, "Message");
        Intent sms = nextStarted(sheet);
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        // The smsto: URI carries no number, so the user picks the recipient.
        assertEquals("smsto:", sms.getData().toString());
        String body = sms.getStringExtra("sms_body");
        // The body starts with the title and a newline and ends with LINK.
        assertTrue(body, body.startsWith("Bridge repaired\n") && body.endsWith(LINK));
        assertTrue(sheet.isFinishing());
    }

    // ---- outlink menu

    private Activity outlinkMenu(boolean hideShare) {
        Activity from = start();
        Intent intent = new Intent(from, OutLinkMenuActivity.class);
        Bundle extra = new Bundle();
        extra.putString("sign", "contribute");
        intent.putExtra("extra", extra);
        intent.putExtra("title", "Bridge repaired");
        intent.putExtra("content", "The old bridge");
        intent.putExtra("content_url", LINK);
        intent.putExtra("pic_url", "");
        intent.putExtra("content_id", "7");
        // hide_share is put only when sharing is wanted; when the extra is missing, the menu shows
        // no platforms.
        if (!hideShare) {
            intent.putExtra("hide_share", false);
        }
        return launch(intent);
    }

    /** Menu items take taps on their icon. */
    private void tapIcon(Activity activity, String text) {
        View label = find(activity.getWindow().getDecorView(), text);
        assertNotNull(text + " in " + texts(activity), label);
        // the menu renumbers the icons' ids: the icon is the item's first view
        ((ViewGroup) label.getParent()).getChildAt(0).performClick();
        idle();
    }

    @Test
    public void outlinkMenuCopiesRefreshesAndOpensTheBrowser() {
        Activity menu = outlinkMenu(true);
        assertEquals("[Copy link, Refresh, Open in browser, Cancel]", texts(menu).toString());
        tapIcon(menu, "Copy link");
        assertEquals(LINK, clip(menu));
        assertTrue(menu.isFinishing());

        menu = outlinkMenu(true);
        tapIcon(menu, "Refresh");
        // Refresh finishes with result code 2 for the caller.
        assertEquals(2, shadowOf(menu).getResultCode());
        assertTrue(menu.isFinishing());

        menu = outlinkMenu(true);
        tapIcon(menu, "Open in browser");
        Intent view = nextStarted(menu);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(LINK, view.getDataString());
    }

    @Test
    public void outlinkMenuSharesWhenAsked() {
        Activity menu = outlinkMenu(false);
        List<String> shown = texts(menu);
        assertTrue(shown.toString(), shown.containsAll(List.of("Weibo", "QQ", "Message", "Copy link")));
        tapIcon(menu, "QQ");
        // QQ here also ends in the failure toast, as on the share sheet.
        assertTrue(ShadowToast.showedToast("Share failed"));
    }
}
