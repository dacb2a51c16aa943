/*
 * Tests the screens that follow a win, each opened straight from the main tabs through open with
 * an id bundle: the win record list, the prize detail, the delivery form, the delivery info with
 * its QR code, and the rules text. Each test loads the server answers its screen asks for with
 * data before opening it, then checks the shown texts, toasts and the intent started next. RECORD
 * is left unclosed so tests can append receiver fields or a QR link before the closing brace.
 */
package com.zenbefen.android.app4x;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ImageView;

import com.zenbefen.android.factory.ShakeRadiovisorEditOrderActivity;
import com.zenbefen.android.factory.ShakeRadiovisorShowOrderInfoActivity;
import com.zenbefen.android.factory.ShakeRadiovisorWinningInformationActivity;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * Win records, prize detail, delivery form, delivery info and the rules text, each
 * opened through Go2Util with the sign "shake" and its stem, as the screens before them do.
 */
public class ShakeRecordTest extends ShakeBaseTest {

    /**
     * Not yet passed through j and missing its closing brace; callers add RECEIVER or other
     * fields, then "}", and then convert.
     */
    private static final String RECORD = "{'id':'501','title':'Movie ticket','type':'1','c_code':'C-778',"
            + "'coupon_code':'X1','use_status':'0','award_brief':'Two seats, any day','validity_period':'0'";
    /**
     * Starts with a comma so it can follow RECORD directly.
     */
    private static final String RECEIVER = ",'receive_user_name':'Ann Lee','phone':'13800000000','address':'1 Main St'";

    private static Bundle id(String id) {
        Bundle b = new Bundle();
        b.putString("id", id);
        return b;
    }

    /**
     * Checks both the target screen and that the id travels in the "extra" bundle.
     */
    private static void assertStarted(Class<?> screen, String id, Intent next) {
        assertNotNull(next);
        assertEquals(screen.getName(), next.getComponent().getClassName());
        assertEquals(id, next.getBundleExtra("extra").getString("id"));
    }

    @Test
    public void winRecordsListThePrizesAndOpenTheirDetail() throws Exception {
        signIn();
        // Three records: a normal one, one with an empty id, and one with use_status 2.
        data("shake/my_win_record", j("[{'id':'501','title':'Movie ticket','type':'1','use_status':'0',"
                + "'create_time':'1700000000','validity_period':'0'},"
                + "{'id':'','title':'Pending prize','type':'2','use_status':'0','create_time':'1700000000'},"
                + "{'id':'502','title':'Mug','type':'2','use_status':'2','create_time':'1700000000'}]"));
        Activity records = open(startApp(), "ShakeRadiovisorWinRecord", null);
        List<String> shown = texts(records);
        assertTrue(shown.toString(), shown.contains("Movie ticket"));
        assertTrue(shown.toString(), shown.contains("Mug"));
        // the list's pull-to-refresh picture (HGLImageLoader, through Glide)
        ImageView arrow = records.findViewById(R.id.xlistview_header_arrow);
        // Polls the looper in 50 ms steps for up to 5 s, since the picture loads asynchronously.
        for (int i = 0; i < 100 && arrow.getDrawable() == null; i++) {
            settle(50);
        }
        assertNotNull(arrow.getDrawable());
        // A record without id is still being handed out.
        assertTrue(shown.toString(), shown.contains("等待发放"));
        // A record with an empty id does nothing when tapped.
        tap(records, "Pending prize");
        assertEquals(null, nextStarted(records));
        tap(records, "Movie ticket");
        assertStarted(ShakeRadiovisorWinningInformationActivity.class, "501", nextStarted(records));
    }

    @Test
    public void prizeDetailShowsTheCodesAndLeadsToTheForm() throws Exception {
        signIn();
        // The closing brace is added so the record parses on its own.
        data("shake/my_record_detail", j(RECORD + "}"));
        Activity detail = open(startApp(), "ShakeRadiovisorWinningInformation", id("501"));
        List<String> shown = texts(detail);
        assertTrue(shown.toString(), shown.contains("Movie ticket"));
        // coupon_code is shown with a label prefix, while c_code is shown on its own.
        assertTrue(shown.toString(), shown.contains("奖品兑换码：X1"));
        assertTrue(shown.toString(), shown.contains("C-778"));
        assertTrue(shown.toString(), shown.contains("Two seats, any day"));
        // With no receiver fields in the record, the detail button starts the delivery form.
        tap(detail, "立即领取");
        assertStarted(ShakeRadiovisorEditOrderActivity.class, "501", nextStarted(detail));
    }

    @Test
    public void prizeDetailButtonFollowsTheRecordState() throws Exception {
        signIn();
        // Delivery details already given: the button shows them.
        data("shake/my_record_detail", j(RECORD + RECEIVER + "}"));
        // The same main screen opens each detail in turn, so one app start serves all three cases.
        Activity main = startApp();
        Activity detail = open(main, "ShakeRadiovisorWinningInformation", id("501"));
        // With receiver fields present, the button's text changes and it opens the delivery info
        // instead.
        tap(detail, "查看详情");
        assertStarted(ShakeRadiovisorShowOrderInfoActivity.class, "501", nextStarted(detail));

        // Right after the shake the prize comes from prize_detail and the button always leads to the form.
        data("shake/prize_detail", j(RECORD.replace("Movie ticket", "Movie ticket (new)") + RECEIVER + "}"));
        Bundle fromShake = id("501");
        fromShake.putBoolean("from_shake", true);
        fromShake.putString("win_temp_id", "9001");
        // from_shake together with win_temp_id makes the screen load shake/prize_detail, which the
        // changed title shows.
        detail = open(main, "ShakeRadiovisorWinningInformation", fromShake);
        assertTrue(texts(detail).contains("Movie ticket (new)"));
        tap(detail, "查看详情");
        Intent next = nextStarted(detail);
        assertStarted(ShakeRadiovisorEditOrderActivity.class, "501", next);
        // The win_temp_id is handed on to the form.
        assertEquals("9001", next.getBundleExtra("extra").getString("win_temp_id"));

        // Expired: the button is locked.
        data("shake/my_record_detail", j(RECORD.replace("'use_status':'0'", "'use_status':'2'") + "}"));
        detail = open(main, "ShakeRadiovisorWinningInformation", id("501"));
        assertTrue(texts(detail).contains("已过期"));
        // use_status 2 leaves the button unclickable.
        assertFalse(detail.findViewById(R.id.detail_bt).isClickable());
    }

    /**
     * Sets all three fields at once, so each call replaces every earlier value.
     */
    private void fill(Activity form, String name, String tel, String address) {
        ((EditText) form.findViewById(R.id.input_name)).setText(name);
        ((EditText) form.findViewById(R.id.input_tel)).setText(tel);
        ((EditText) form.findViewById(R.id.input_detail)).setText(address);
    }

    @Test
    public void deliveryFormSendsTheAddressAndShowsIt() throws Exception {
        signIn();
        data("shake/my_record_detail", j(RECORD + "}"));
        data("shake/reg_prize", j("{'code':'0','msg':'Saved'}"));
        Activity form = open(startApp(), "ShakeRadiovisorEditOrder", id("501"));
        assertTrue(texts(form).contains("Movie ticket"));
        fill(form, "Ann Lee", "13800000000", "1 Main St");
        // The record has no receiver fields, so the form sends shake/reg_prize, and its msg
        // becomes the toast.
        tap(form, "确认提交");
        settle(100);
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
        assertStarted(ShakeRadiovisorShowOrderInfoActivity.class, "501", nextStarted(form));
    }

    @Test
    public void deliveryFormChecksItsFieldsAndUpdatesGivenDetails() throws Exception {
        signIn();
        data("shake/my_record_detail", j(RECORD + "}"));
        Activity main = startApp();
        Activity form = open(main, "ShakeRadiovisorEditOrder", id("501"));
        // Each try breaks exactly one field, so each toast shows which check failed.
        fill(form, "", "13800000000", "1 Main St");
        tap(form, "确认提交");
        assertEquals("姓名不能为空", ShadowToast.getTextOfLatestToast());
        // A ten-digit phone number is refused, while the eleven-digit one passes.
        fill(form, "Ann Lee", "1380000000", "1 Main St");
        tap(form, "确认提交");
        assertEquals("请填入正确手机号", ShadowToast.getTextOfLatestToast());
        fill(form, "Ann Lee", "13800000000", "");
        tap(form, "确认提交");
        assertEquals("地址不能为空", ShadowToast.getTextOfLatestToast());

        // Given details are filled in and sent as an update.
        data("shake/my_record_detail", j(RECORD + RECEIVER + "}"));
        data("shake/my_record_update", j("{'code':'0','msg':'Updated'}"));
        // With receiver fields present, the form opens prefilled and its button sends
        // shake/my_record_update instead.
        form = open(main, "ShakeRadiovisorEditOrder", id("501"));
        assertEquals("Ann Lee", ((EditText) form.findViewById(R.id.input_name)).getText().toString());
        tap(form, "确认修改");
        settle(100);
        assertEquals("Updated", ShadowToast.getTextOfLatestToast());

        // A code other than 0 gives a fixed failure toast rather than the server's msg.
        data("shake/my_record_update", j("{'code':'1','msg':'Closed'}"));
        tap(form, "确认修改");
        settle(100);
        assertEquals("提交失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deliveryInfoShowsTheGivenDetailsAndTheQrCodeOfThePrize() throws Exception {
        signIn();
        // The qrcodeurl field is what the info screen draws as a QR code.
        data("shake/my_record_detail", j(RECORD + RECEIVER + ",'qrcodeurl':'https://prize.app4x.example/c/C-778'}"));
        Activity detail = open(startApp(), "ShakeRadiovisorWinningInformation", id("501"));
        tap(detail, "查看详情");
        Activity info = open(nextStarted(detail));
        List<String> shown = texts(info);
        assertTrue(shown.toString(), shown.contains("Ann Lee"));
        assertTrue(shown.toString(), shown.contains("13800000000"));
        assertTrue(shown.toString(), shown.contains("1 Main St"));
        ImageView qr = info.findViewById(R.id.image_iv);
        assertTrue(qr.isShown());
        // Reads the drawn bitmap back and decodes it with ZXing: the ARGB pixels become luminance,
        // are binarized, and the QR reader returns the encoded text.
        Bitmap code = ((BitmapDrawable) qr.getDrawable()).getBitmap();
        int[] pixels = new int[code.getWidth() * code.getHeight()];
        code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
        BinaryBitmap scanned = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels)));
        assertEquals("https://prize.app4x.example/c/C-778", new QRCodeReader().decode(scanned).getText());
    }

    @Test
    public void rulesTextComesFromTheModuleConfig() {
        // No data is loaded, because the rules text is part of the module config that startApp
        // loaded.
        Activity rules = open(startApp(), "ShakeRadiovisorDocument", null);
        List<String> shown = texts(rules);
        assertTrue(shown.toString(), shown.contains("Instructions"));
        assertTrue(shown.toString(), shown.contains("Listen to the programme for the pass code, enter it on the keypad, "
                + "then shake your phone to win prizes."));
    }
}
