/*
 * Drives VerifyUtil's picture captcha against canned userInfo/verifycode answers primed with
 * data(). ask() requests a code and drains pending work, so the dialog and the listener calls have
 * happened before any assertion runs. Every callback is appended to heard as text, which lets one
 * string comparison check both the order and the content of the callbacks.
 */
package com.zenbefen.android.app4x;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.zenbefen.android.factory.comploginbase.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.VerifyUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** The picture captcha dialog (VerifyUtil) on the userInfo/verifycode answer. */
public class LoginVerifyTest extends LoginBaseTest {

    /** A 4 x 2 red PNG as the server sends it, a data URI. */
    static final String PNG = "data:image/png;base64,"
            + "iVBORw0KGgoAAAANSUhEUgAAAAQAAAACCAIAAADwyuo0AAAAEElEQVR4nGP4z8AARwzIHABvqgf5gNwAKAAAAABJRU5ErkJggg==";

    /**
     * Callback log in arrival order. JUnit builds a new instance for each test method, so entries
     * never carry over between tests.
     */
    private final List<String> heard = new ArrayList<>();

    private final VerifyUtil.VerifyListener listener = new VerifyUtil.VerifyListener() {
        @Override
        public void onVerifyListener(String code, String sid) {
            // A submitted code is logged as code/sid. For example, typing ab12 on session s2 logs
            // "ab12/s2".
            heard.add(code + "/" + sid);
        }

        @Override
        public void onVerifyFail() {
            heard.add("fail");
        }

        @Override
        public void onVerifyDlgCallBack() {
            // Logged when the dialog opens, before any submit.
            heard.add("shown");
        }
    };

    private void ask(Activity activity) {
        // The empty string and null are passed as they stand. idle() runs queued work so the
        // answer is handled before ask returns.
        VerifyUtil.getVerifyCode(activity, ConfigureUtils.getUrl(ConfigureUtils.api_map, "userInfo/verifycode"), "", listener, null);
        idle();
    }

    @Test
    public void captchaDialogShowsThePictureAndHandsOnTheTypedCodeWithItsSession() throws Exception {
        data("userInfo/verifycode", j("[{'session_id':'s1','img':'" + PNG + "'}]"));
        Activity main = startApp();
        ask(main);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("[shown]", heard.toString());
        ImageView picture = dialog.findViewById(R.id.verify_img);
        // A width of 4 shows that the data URI was decoded into the dialog's ImageView.
        assertEquals(4, ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth());

        // OK with an empty field only toasts and keeps the dialog open.
        tapText(dialog.getWindow().getDecorView(), "OK");
        assertToast("请输入验证码");
        assertTrue(dialog.isShowing());

        // The refresh button fetches a new code, so the answer is primed with session s2 first.
        // getSessionId then follows the latest answer, not the first one.
        data("userInfo/verifycode", j("[{'session_id':'s2','img':'" + PNG + "'}]"));
        dialog.findViewById(R.id.verify_btn).performClick();
        idle();
        assertEquals(View.VISIBLE, picture.getVisibility());
        assertEquals("s2", VerifyUtil.getSessionId());

        ((EditText) dialog.findViewById(R.id.verify_et)).setText("ab12");
        tapText(dialog.getWindow().getDecorView(), "OK");
        // Submitting passes the typed code with the latest session and closes the dialog.
        assertEquals("[shown, ab12/s2]", heard.toString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void anAnswerWithoutAPictureOpensNothingAndAFailedRequestIsReported() throws Exception {
        data("userInfo/verifycode", j("[{'session_id':'s3','img':''}]"));
        Activity main = startApp();
        ask(main);
        assertNull(ShadowDialog.getLatestDialog());
        // An answer with an empty img opens no dialog and calls no callback, not even
        // onVerifyFail.
        assertTrue(heard.isEmpty());

        // Removing the stored answer makes the next request fail, which must reach onVerifyFail
        // while still opening no dialog.
        new java.io.File(dataDir, "userInfo/verifycode.json").delete();
        ask(main);
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals("[fail]", heard.toString());
    }
}
