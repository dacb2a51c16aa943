/*
 * Drives the voice-recognition shake screen under Robolectric. The @Before step grants microphone
 * permission and installs a microphone source that paces every read in real time, and the @After
 * step removes that source. Each test signs in, registers server answers with data(...), opens the
 * voice screen through openVoice, shakes, and waits with settle. It then checks whether the screen
 * started the interaction screen, showed a toast or simply returned to its idle text. The no-match
 * result page is opened directly by name and checked for its list of other programmes.
 */
package com.zenbefen.android.app4x;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.zenbefen.android.factory.ShakeRadiovisorInteractionActivity;
import com.zenbefen.android.factory.ShakeRadiovisorVPRActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * Recognising the programme on air by its sound, and the screen for no match. The
 * recognition gateway is the test's stand-in server; the microphone is Robolectric's, fed silence
 * at the pace of a real one.
 */
public class ShakeVoiceTest extends ShakeBaseTest {

    /**
     * Text the voice screen shows when it is not recognising; every test checks it is present once
     * an attempt has ended.
     */
    private static final String IDLE = "在看电视时，摇动手机将为您自动识别听到的节目。";

    @Before
    public void microphone() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // The source is static in ShadowAudioRecord, so it applies to every recorder the screen
        // creates until noMicrophone clears it.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] audioData, int offsetInBytes, int sizeInBytes, boolean isBlocking) {
                try {
                    // One millisecond of sleep per 32 bytes requested, so a 3200-byte read blocks
                    // for about 100 ms and recording runs at a steady real-time pace.
                    Thread.sleep(sizeInBytes / 32);
                } catch (InterruptedException e) {
                    // Restores the interrupt flag so the recording thread can still see that it
                    // was interrupted.
                    Thread.currentThread().interrupt();
                }
                // Always reports the whole request as read and never writes audioData, so each
                // read looks like a full buffer.
                return sizeInBytes;
            }
        });
    }

    @After
    public void noMicrophone() {
        // Without this the pacing source would stay installed for later tests in the same process.
        ShadowAudioRecord.clearSource();
    }

    /** The voice screen, from the home's "Shake the TV"; without the gateway when not configured. */
    private Activity openVoice(boolean configured) throws Exception {
        Activity main = startApp();
        if (!configured) {
            // Empties the recognition API entry before the home page opens, so the recogniser runs
            // without any gateway.
            config("api", "recognition", "");
        }
        Activity home = open(main, "", null);
        tap(home, "Shake the TV");
        // The started intent is checked before launching, so a wrong target fails here rather than
        // inside open.
        Intent next = nextStarted(home);
        assertNotNull(next);
        assertEquals(ShakeRadiovisorVPRActivity.class.getName(), next.getComponent().getClassName());
        Activity voice = open(next);
        assertTrue(texts(voice).contains(IDLE));
        return voice;
    }

    @Test
    public void aRecognisedProgrammeOpensTheShakeScreenOfItsActivity() throws Exception {
        signIn();
        // The recognised stream feeds the activity_live lookup; its id, title, password,
        // probability and first feedback brief come back below as extras of the interaction
        // intent.
        data("shake/recognition", j("{'stream_code':'cctv1','stream_name':'CCTV-1'}"));
        data("shake/activity_live", j("{'id':'31','title':'Evening quiz','co_request_probality':'80',"
                + "'sort_detail':{'co_attend_password':'123'},'unaward_feedback':[{'brief':'Not this time'}]}"));
        data("shake/activity", ShakeHomeTest.ACTIVITY);
        Activity voice = openVoice(true);
        shake();
        // One second lets recording start, which is when the recognising text appears.
        settle(1000);
        assertTrue(texts(voice).contains("正在识别听到的节目..."));

        // Recognition and the activity lookup take real time, so this waits for a started intent
        // rather than checking once.
        Intent next = waitForNext(voice);
        assertNotNull("nothing recognised", next);
        assertEquals(ShakeRadiovisorInteractionActivity.class.getName(), next.getComponent().getClassName());
        Bundle extra = next.getBundleExtra("extra");
        assertEquals("shake", extra.getString("sign"));
        assertEquals("31", extra.getString("shake_activity_id"));
        assertEquals("Evening quiz", extra.getString("shake_activity_title"));
        assertEquals("123", extra.getString("co_attend_password"));
        assertEquals("80", extra.getString("co_request_probality"));
        assertEquals("Not this time", extra.getStringArrayList("shake_unaward_feedback").get(0));
        assertTrue(texts(voice).contains(IDLE));
        // The shake screen loads its activity with the password the programme gave.
        Activity screen = open(next);
        assertTrue(texts(screen).toString(), texts(screen).contains("Shake now to win!"));
    }

    @Test
    public void withoutAGatewayTheRecogniserFindsNothing() throws Exception {
        signIn();
        Activity voice = openVoice(false);
        shake();
        settle(1000);
        // The extra 100 ms lets the failure toast be posted after the recogniser gives up.
        settle(100);
        assertEquals("没有识别到节目，调大电视音量试试", ShadowToast.getTextOfLatestToast());
        assertTrue(texts(voice).contains(IDLE));
    }

    @Test
    public void aProgrammeWithoutActivityOpensNothing() throws Exception {
        signIn();
        data("shake/recognition", j("{'stream_code':'cctv9','stream_name':'CCTV-9'}"));
        data("shake/activity_live", "[]");
        Activity voice = openVoice(true);
        shake();
        settle(1000);
        // Polls every 100 ms with a 15-second deadline, because the lookup that ends in this toast
        // finishes at no fixed time.
        long end = System.currentTimeMillis() + 15000;
        while (!"当前没有活动".equals(ShadowToast.getTextOfLatestToast()) && System.currentTimeMillis() < end) {
            settle(100);
        }
        assertEquals("当前没有活动", ShadowToast.getTextOfLatestToast());
        assertTrue(texts(voice).contains(IDLE));
        assertEquals(null, nextStarted(voice));
    }

    @Test
    public void leavingRightAfterAShakeStartsNoRecording() throws Exception {
        signIn();
        Activity voice = openVoice(true);
        shake();
        org.robolectric.android.controller.ActivityController<?> screen =
                org.robolectric.util.ReflectionHelpers.getField(shadowOf(voice), "controller");
        screen.pause().stop();
        settle(1500);
        int flags = voice.getWindow().getAttributes().flags;
        // A cleared keep-screen-on flag is the sign that recording never began after the early
        // leave.
        assertEquals(0, flags & android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Test
    public void noMatchScreenOffersOtherProgrammes() {
        Activity result = open(startApp(), "ShakeRadiovisorVPRResult", null);
        assertTrue(texts(result).contains("未能识别听到的节目"));
        // Gives the page two seconds to load and show its list of other programmes.
        settle(2000);
        List<String> shown = texts(result);
        assertTrue(shown.toString(), shown.contains("Other programmes you can join"));
        assertTrue(shown.toString(), shown.contains("江苏卫视0"));
        assertTrue(shown.toString(), shown.contains("《万家灯火》 09:03"));
        tap(result.findViewById(R.id.vr_interaction_rl), "Join");
        assertEquals("10", ShadowToast.getTextOfLatestToast());
    }
}
