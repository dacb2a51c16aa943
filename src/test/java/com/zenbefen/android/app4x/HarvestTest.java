/*
 * Robolectric tests of the harvest module: the chamber list, the join form with its SMS code and
 * countdown, picking several chambers, my subscriptions with their members, the cached list, the
 * content view holders and the two subscribe utilities. Each test stages a server answer with
 * data(...) before the screen or call that asks for it, drives the views with tapRow, type or
 * performClick, and lets pending work run with idle(). It then checks the intent started next, the
 * JSON forms the server received, the latest toast, or the texts shown. Some tests write static
 * state that the code under test reads: Variable.SETTING_USER_ID, Variable.SETTING_USER_TOKEN and
 * SubscribeActionUtil.subscribeMap.
 */
package com.zenbefen.android.app4x;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.ModHarvestStyle5JoinActivity;
import com.zenbefen.android.factory.ModHarvestStyle5MemberListActivity;
import com.zenbefen.android.factory.ModHarvestStyle5SubscribeSelectActivity;
import com.zenbefen.android.factory.bean.Harvest5ItemBean;
import com.zenbefen.android.factory.modharveststyle5.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.ModHarvestSubscribeUtil;
import com.zenbefen.android.factory.util.fusion.ISubscribeCallback;
import com.zenbefen.android.factory.util.fusion.SubscribeActionUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.Harvest5ContentViewHolder1;
import com.zenbefen.android.factory.views.Harvest5ContentViewHolder3;
import com.zenbefen.android.factory.views.Harvest5ContentViewHolder5;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Harvest5 (sign "harvest", opened from the apps grid): chambers, join with SMS code, subscriptions, members. */
public class HarvestTest extends EventBaseTest {

    /**
     * Two chambers, site_id 31 and 32, the second with an empty brief; these ids come back later
     * in the join intent, the posted site_id and the subscribe paths.
     */
    private static final String CHAMBERS = j("{'error_code':0,'data':[{'site_id':'31','name':'Chamber of Trade','brief':'Local traders'},"
            + "{'site_id':'32','name':'Chamber of Crafts','brief':''}]}");

    /**
     * The list answer is staged before the grid entry is opened, so the list's first load finds
     * it.
     */
    private Activity chambers() throws Exception {
        data("harvest/har_subscribe_list", CHAMBERS);
        return fromApps("Chambers");
    }

    /**
     * A plain performClick on a row would not reach an AdapterView's OnItemClickListener, so this
     * climbs from the text view to the child directly under the AdapterView and sends an item
     * click for that row. The loop only stops at an AdapterView, so a text outside any list ends
     * in an exception rather than an assertion.
     */
    private static void tapRow(Activity activity, String text) {
        View v = find(activity, text);
        while (!(v.getParent() instanceof AdapterView)) {
            v = (View) v.getParent();
        }
        AdapterView<?> list = (AdapterView<?>) v.getParent();
        // performItemClick returns false when the list has no item click listener, so the
        // assertion also proves that the row is tappable.
        int position = list.getPositionForView(v);
        assertTrue(list.performItemClick(v, position, list.getItemIdAtPosition(position)));
    }

    /**
     * setText fires the field's text watchers, and the join button's enabled state is recomputed
     * from them.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void listShowsTheChambersAndATapOpensTheJoinForm() throws Exception {
        // The tapped row decides the extras: Crafts gives id 32 with its name and the module sign.
        Activity list = chambers();
        find(list, "Chamber of Trade");
        find(list, "Local traders");
        find(list, "Chamber of Crafts");
        tapRow(list, "Chamber of Crafts");
        Intent join = nextStarted(list);
        assertEquals(ModHarvestStyle5JoinActivity.class.getName(), join.getComponent().getClassName());
        Bundle extra = join.getBundleExtra("extra");
        assertEquals("32", extra.getString("id"));
        assertEquals("Chamber of Crafts", extra.getString("name"));
        assertEquals("harvest", extra.getString("sign"));
    }

    @Test
    public void joinSendsTheCodeAndPostsTheForm() throws Exception {
        Activity list = chambers();
        tapRow(list, "Chamber of Trade");
        Activity join = open(nextStarted(list));
        find(join, "Chamber of Trade");
        View send = find(join, "获取验证码");
        // The send button stays disabled until a phone number is typed.
        assertFalse("no phone yet", send.isEnabled());
        // Set before the form is sent, because member_id in the posted form is read from this
        // static field.
        Variable.SETTING_USER_ID = "m7";
        type(join, R.id.edit_name, "Ann Lee");
        type(join, R.id.edit_sfz, "330102199001011234");
        type(join, R.id.edit_phone, "13800001111");
        View sure = join.findViewById(R.id.txt_join);
        // With name, ID card and phone filled but no code typed, join stays disabled.
        assertFalse("no code yet", sure.isEnabled());

        // The send-code answer must be staged before the tap, because the request runs during
        // idle().
        data("userInfo/m_mobile_sendcode", j("{'success':'1'}"));
        send.performClick();
        idle();
        // A successful send disables the button and shows the 60s countdown label.
        assertFalse("counting down", send.isEnabled());
        assertTrue(texts(join).toString(), texts(join).contains("60s后重新获取"));

        data("harvest/har_join_member", j("{'error_code':0,'data':'ok'}"));
        type(join, R.id.edit_verify_code, "4321");
        // Typing the code is the last missing field, so join becomes enabled without any further
        // call.
        assertTrue(sure.isEnabled());
        sure.performClick();
        idle();
        // Exactly one post is expected; its fields come from edit_name, edit_sfz (sent as IDCARD),
        // edit_phone, edit_verify_code (sent as verifycode), the tapped chamber (31) and the
        // signed-in member (m7).
        List<JSONObject> posted = server.getPosted("harvest/har_join_member");
        assertEquals(1, posted.size());
        JSONObject form = posted.get(0);
        assertEquals("Ann Lee", form.getString("name"));
        assertEquals("31", form.getString("site_id"));
        assertEquals("m7", form.getString("member_id"));
        assertEquals("330102199001011234", form.getString("IDCARD"));
        assertEquals("13800001111", form.getString("mobile"));
        assertEquals("4321", form.getString("verifycode"));
        // On error_code 0 the form toasts and finishes itself.
        assertEquals("Application sent", ShadowToast.getTextOfLatestToast());
        assertTrue(join.isFinishing());
    }

    @Test
    public void aRefusedCodeOrJoinLeavesTheFormOpen() throws Exception {
        // The join screen is opened directly, with the chamber id passed as a parameter map built
        // by id().
        Activity join = open("harvest", "ModHarvestStyle5Join", id("31"), null);
        View send = join.findViewById(R.id.txt_get_verify_code);
        // A five-digit number fails the local phone check, so no request is made; the send button
        // keeps its enabled state and no countdown starts.
        type(join, R.id.edit_phone, "12345");
        send.performClick();
        idle();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        assertTrue("no countdown for a bad number", send.isEnabled());

        // The send-code API reports a failure with ErrorCode and ErrorText keys instead of
        // error_code; the ErrorText value is what gets toasted.
        data("userInfo/m_mobile_sendcode", j("{'ErrorCode':'MOBILE_LIMIT','ErrorText':'Too many codes today'}"));
        type(join, R.id.edit_phone, "13800001111");
        afterATap();
        send.performClick();
        idle();
        assertEquals("Too many codes today", ShadowToast.getTextOfLatestToast());
        // A refused send stops the countdown, enables the button again and restores its original
        // label.
        assertTrue("countdown stopped", send.isEnabled());
        assertTrue(texts(join).contains("获取验证码"));

        // A nonzero error_code on join toasts error_message and leaves the form open, so the user
        // can retry.
        data("harvest/har_join_member", j("{'error_code':40001,'error_message':'This ID card has joined already'}"));
        type(join, R.id.edit_name, "Ann Lee");
        type(join, R.id.edit_sfz, "330102199001011234");
        type(join, R.id.edit_verify_code, "4321");
        join.findViewById(R.id.txt_join).performClick();
        idle();
        assertEquals("This ID card has joined already", ShadowToast.getTextOfLatestToast());
        assertFalse(join.isFinishing());
    }

    @Test
    public void pickedChambersReachTheJoinForm() throws Exception {
        data("harvest/har_subscribe_list", CHAMBERS);
        Bundle title = new Bundle();
        title.putString("title", "Join a chamber");
        // Opened with no parameters but with a title in the bundle, which the form shows as its
        // heading.
        Activity join = open("harvest", "ModHarvestStyle5Join", null, title);
        find(join, "Join a chamber");
        join.findViewById(R.id.rl_harvest_select_more).performClick();
        Intent pick = nextStarted(join);
        assertEquals(ModHarvestStyle5SubscribeSelectActivity.class.getName(), pick.getComponent().getClassName());
        Activity select = open(pick);
        // Trade is tapped once and Crafts three times; each tap toggles a row, so both rows end up
        // checked.
        tapRow(select, "Chamber of Trade");
        tapRow(select, "Chamber of Crafts");
        tapRow(select, "Chamber of Crafts");
        tapRow(select, "Chamber of Crafts");
        idle();
        // The check box is a sibling in the row, two parents above the name's text view.
        CheckBox box = (CheckBox) ((View) find(select, "Chamber of Trade").getParent().getParent()).findViewById(R.id.harvest5_subscribe_item_check);
        assertTrue(box.isChecked());
        tap(select, "确定");
        idle();
        assertTrue(select.isFinishing());
        // After confirming, the picker finishes and the form shows how many chambers were picked
        // (2).
        find(join, "已选择商会2个");

        data("harvest/har_join_member", j("{'error_code':0,'data':'ok'}"));
        type(join, R.id.edit_name, "Ann Lee");
        type(join, R.id.edit_sfz, "330102199001011234");
        type(join, R.id.edit_phone, "13800001111");
        type(join, R.id.edit_verify_code, "4321");
        join.findViewById(R.id.txt_join).performClick();
        idle();
        // Picked ids are posted as one string with a comma after each id, the last one included:
        // "31,32,".
        assertEquals("31,32,", server.getPosted("harvest/har_join_member").get(0).getString("site_id"));
    }

    @Test
    public void chambersPickedAfterTheFormIsFilledEnableJoin() throws Exception {
        data("harvest/har_subscribe_list", CHAMBERS);
        // With no id passed and no chamber picked, join stays disabled even when every field is
        // filled.
        Activity join = open("harvest", "ModHarvestStyle5Join", null, null);
        type(join, R.id.edit_name, "Ann Lee");
        type(join, R.id.edit_sfz, "330102199001011234");
        type(join, R.id.edit_phone, "13800001111");
        type(join, R.id.edit_verify_code, "4321");
        assertFalse(join.findViewById(R.id.txt_join).isEnabled());
        join.findViewById(R.id.rl_harvest_select_more).performClick();
        Activity select = open(nextStarted(join));
        tapRow(select, "Chamber of Trade");
        tap(select, "确定");
        idle();
        // Returning from the picker updates the enabled state too, not only typing does.
        assertTrue(join.findViewById(R.id.txt_join).isEnabled());
    }

    @Test
    public void mySubscriptionsOpenTheMembersOfAChamber() throws Exception {
        // The second entry has title instead of name; the list shows either key.
        data("harvest/har_mySubscribe", j("{'error_code':0,'data':[{'site_id':'31','name':'Chamber of Trade','is_subscribe':'1'},"
                + "{'site_id':'33','title':'Farmers Union','is_subscribe':'1'}]}"));
        Activity mine = open("harvest", "ModHarvestStyle5MySubscribe", null, null);
        find(mine, "Chamber of Trade");
        tapRow(mine, "Farmers Union");
        Intent members = nextStarted(mine);
        assertEquals(ModHarvestStyle5MemberListActivity.class.getName(), members.getComponent().getClassName());
        // The row passes its site_id (33) as the member list's id.
        assertEquals("33", members.getBundleExtra("extra").getString("id"));

        // Members may carry member_name or user_name; the mobile is shown only when it is present.
        data("harvest/har_member_list", j("{'error_code':0,'data':[{'member_name':'Bo Chen','mobile':'13800002222'},"
                + "{'user_name':'Cy Wu'}]}"));
        Activity list = open(members);
        // The member list shows the chamber name as well as the members.
        find(list, "Farmers Union");
        find(list, "Bo Chen");
        find(list, "13800002222");
        find(list, "Cy Wu");
    }

    @Test
    public void aFailedAnswerKeepsTheCachedList() throws Exception {
        Activity list = chambers();
        find(list, "Chamber of Trade");
        // The second load fails with error_code 500.
        data("harvest/har_subscribe_list", j("{'error_code':500,'error_message':'Server busy'}"));
        // An empty screen name opens the module's first screen, which here is the chamber list
        // again.
        Activity again = open("harvest", "", null, null);
        // The failure is toasted, yet both chambers from the first load are still listed.
        assertEquals("Server busy", ShadowToast.getTextOfLatestToast());
        find(again, "Chamber of Trade");
        find(again, "Chamber of Crafts");
    }

    @Test
    public void contentHoldersShowTheirPicturesAndTags() throws Exception {
        Activity list = chambers();
        FrameLayout parent = new FrameLayout(list);
        // Each holder is built on a throwaway FrameLayout parent and reset before data is set.
        Harvest5ContentViewHolder3 three = new Harvest5ContentViewHolder3(list, parent);
        three.resetView();
        Harvest5ItemBean item = new Harvest5ItemBean();
        item.setChild_datas(Arrays.asList("http://img.app4x.example/1.jpg", "http://img.app4x.example/2.jpg"));
        three.setData(item);
        // Two pictures: the second image view shows, and the third is INVISIBLE, so it keeps its
        // space.
        assertEquals(View.VISIBLE, three.retrieveView(R.id.harvest5_index_iv2).getVisibility());
        assertEquals(View.INVISIBLE, three.retrieveView(R.id.harvest5_index_iv3).getVisibility());
        three.setData(new Harvest5ItemBean());
        // A bean without child_datas hides the whole picture layout (GONE).
        assertEquals(View.GONE, three.retrieveView(R.id.harvest5_index_layout).getVisibility());

        Harvest5ContentViewHolder5 five = new Harvest5ContentViewHolder5(list, parent);
        five.resetView();
        item = new Harvest5ItemBean();
        item.setExtend_tag_lt("Live");
        // A click count of "0" hides the click layout, the same as no count at all.
        item.setClick_num("0");
        five.setData(item);
        assertEquals("Live", ((TextView) five.retrieveView(R.id.harvest5_extend_tag_lt_tv)).getText().toString());
        assertEquals(View.GONE, five.retrieveView(R.id.harvest5_click_layout).getVisibility());
        item.setExtend_tag_lt("");
        item.setClick_num("12");
        five.setData(item);
        // An empty tag hides the tag layout, and a count of 12 shows the click layout.
        assertEquals(View.GONE, five.retrieveView(R.id.harvest5_extend_tag_lt_layout).getVisibility());
        assertEquals(View.VISIBLE, five.retrieveView(R.id.harvest5_click_layout).getVisibility());
        assertTrue(new Harvest5ContentViewHolder1(list, parent).needChangeTextColorWhenClick());
    }

    /**
     * Builds the one-entry parameter map the join screen reads its chamber id from.
     */
    private static Map<String, String> id(String id) {
        Map<String, String> map = new HashMap<>();
        map.put("id", id);
        return map;
    }

    /** Records what a subscribe listener was told. */
    private static class Heard implements ModHarvestSubscribeUtil.ISubscribeLustener, ISubscribeCallback {
        final List<String> said = new ArrayList<>();

        /**
         * ModHarvestSubscribeUtil reports false here and SubscribeActionUtil reports true, which
         * is how the two logs below tell them apart.
         */
        public void startSubscribe(boolean action) {
            said.add("start " + action);
        }

        public void next() {
            said.add("next");
        }

        /**
         * Logs the failure text as given: "repeat" for code 10007, and null when no failure text
         * is passed.
         */
        public void error(String failure) {
            said.add("error " + failure);
        }

        /**
         * msg is not logged, only the subscribe flag.
         */
        public void subscribeSuccess(boolean isSubscribe, String msg) {
            said.add("success " + isSubscribe);
        }

        public void subscribeError(boolean isSubscribe, String msg) {
            said.add("error " + isSubscribe);
        }
    }

    @Test
    public void subscribeActionsPostTheOperationAndReportTheAnswer() throws Exception {
        Activity list = chambers();
        // The api map comes from the harvest module's configuration, which is loaded once the list
        // screen is open.
        Map<String, String> api = ConfigureUtils.toMap(ConfigureUtils.getModuleData("harvest").get("api"));
        // A token means the user counts as signed in, so the calls below reach the server instead
        // of asking for a login.
        Variable.SETTING_USER_TOKEN = "t1";
        Heard heard = new Heard();
        // The chamber id is part of the path, so all three calls post to har_to_subscribe/31.
        data("harvest/har_to_subscribe/31", j("{'error_code':0,'data':{'is_subscribe':'1'}}"));
        ModHarvestSubscribeUtil.goSetSubscribe(list, api, "31", "", heard);
        idle();
        data("harvest/har_to_subscribe/31", j("{'error_code':10007,'error_message':'Subscribed already'}"));
        ModHarvestSubscribeUtil.goSetSubscribe(list, api, "31", "", heard);
        idle();
        data("harvest/har_to_subscribe/31", j("{'error_code':1,'error_message':'No such chamber'}"));
        ModHarvestSubscribeUtil.goRemoveSubscribe(list, api, "31", "", heard);
        idle();
        // Success gives next; code 10007 gives error "repeat"; any other error code gives error
        // null plus a toast of error_message.
        assertEquals("[start false, next, start false, error repeat, start false, error null]", heard.said.toString());
        List<JSONObject> posted = server.getPosted("harvest/har_to_subscribe/31");
        assertEquals("sub", posted.get(0).getString("operation"));
        // Index 2 is the third post, the remove call, which sends unsub where the set calls sent
        // sub.
        assertEquals("unsub", posted.get(2).getString("operation"));
        assertEquals("No such chamber", ShadowToast.getTextOfLatestToast());

        Heard fused = new Heard();
        Bundle b = new Bundle();
        b.putString("sign", "harvest");
        b.putString("id", "32");
        data("publish/har_to_subscribe", j("{'error_code':0,'data':{'is_subscribe':'1'}}"));
        // Without isSubsbried in the bundle, goSubscribe sends sub with the bundle's id as
        // site_id, and it records the answer's is_subscribe in subscribeMap under that id.
        SubscribeActionUtil.goSubscribe(list, b, fused);
        idle();
        assertEquals(Boolean.TRUE, SubscribeActionUtil.subscribeMap.get("32"));
        // With isSubsbried true, the call sends unsub; the answer's is_subscribe 0 turns the map
        // entry and the success flag to false.
        b.putBoolean("isSubsbried", true);
        data("publish/har_to_subscribe", j("{'error_code':0,'data':{'is_subscribe':'0'}}"));
        SubscribeActionUtil.goSubscribe(list, b, fused);
        idle();
        assertEquals(Boolean.FALSE, SubscribeActionUtil.subscribeMap.get("32"));
        assertEquals("[start true, success true, start true, success false]", fused.said.toString());
        posted = server.getPosted("publish/har_to_subscribe");
        assertEquals("sub", posted.get(0).getString("operation"));
        assertEquals("32", posted.get(0).getString("site_id"));
        assertEquals("unsub", posted.get(1).getString("operation"));
    }

    @Test
    public void subscribingSignedOutAsksForALoginFirst() throws Exception {
        // No token is set here, so both utilities treat the user as signed out.
        Activity list = chambers();
        Map<String, String> api = ConfigureUtils.toMap(ConfigureUtils.getModuleData("harvest").get("api"));
        Heard heard = new Heard();
        ModHarvestSubscribeUtil.goSetSubscribe(list, api, "31", "", heard);
        Bundle b = new Bundle();
        b.putString("sign", "harvest");
        b.putString("id", "32");
        SubscribeActionUtil.goSubscribe(list, b, heard);
        idle();
        // Signed out, neither listener is called and neither path receives a post.
        assertTrue(heard.said.toString(), heard.said.isEmpty());
        assertTrue(server.getPosted("harvest/har_to_subscribe/31").isEmpty());
        assertTrue(server.getPosted("publish/har_to_subscribe").isEmpty());
        // A login screen is started instead, and subscribeMap gets no entry for 32.
        assertNotNull("login opened", nextStarted(list));
        assertNull(SubscribeActionUtil.subscribeMap.get("32"));
    }
}
