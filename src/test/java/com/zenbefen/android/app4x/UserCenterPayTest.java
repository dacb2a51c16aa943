/*
 * Tests for paying with coins and money: the recharge dialog, rewarding an article with a gift,
 * and the order pay screen. Each flow signs in, supplies currency, package, gift or pay-method
 * replies, opens the screen through Go2Util and checks the posted orders, the static
 * Variable.MEMBER_GOLD balance, toasts and whether the screen finished. CommonPayUtil's static
 * paid flag decides whether a payment succeeds, and unpaid resets it after every test.
 */
package com.zenbefen.android.app4x;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.zenbefen.android.factory.ModUserCenterRechargeOfPlusDialogActivity;
import com.zenbefen.android.factory.util.pay.CommonPayUtil;
import com.zenbefen.android.factory.variable.Variable;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Recharge, reward an article, order pay. The billing stand-in (util.pay.CommonPayUtil)
 * answers unpaid unless a test sets it paid.
 */
public class UserCenterPayTest extends UserCenterBaseTest {

    @After
    public void unpaid() {
        // The flag is static, so a test that sets it paid would otherwise leave the next test
        // paid.
        CommonPayUtil.setPaid(false);
    }

    /** One answer for both readers of the key: the recharge reads it flat, the reward from "result". */
    private static final String CURRENCY = j("{'error_code':0,'currency_type':'gold','name':' coins','result':{'currency_type':'gold','name':' coins'}}");

    /**
     * Two pay methods; WeChat's brief is empty, so tests find it by its title.
     */
    private static final String PAY_TYPES = j("[{'uniqueid':'alipay','title':'Alipay','brief':'Pay with Alipay'},{'uniqueid':'weixin','title':'WeChat','brief':''}]");

    /**
     * Climbs to the direct child of the AdapterView holding the text, then item-clicks it at its
     * position; the assert fails when no item-click listener handled it.
     */
    private static void tapItem(Activity activity, String text) {
        View v = find(activity, text);
        while (!(v.getParent() instanceof AdapterView)) {
            v = (View) v.getParent();
        }
        AdapterView<?> list = (AdapterView<?>) v.getParent();
        int position = list.getPositionForView(v);
        assertTrue(list.performItemClick(v, position, list.getItemIdAtPosition(position)));
    }

    private Activity recharge() throws Exception {
        signIn();
        data("userInfo/currency_type", CURRENCY);
        // Package id 2 is the "300" coins for cost 25 that the recharge tests choose.
        data("userInfo/package", j("[{'id':'1','value':'100','cost':'10'},{'id':'2','value':'300','cost':'25'}]"));
        data("userInfo/chargeStyleAPI", PAY_TYPES);
        return open("usercenter", "ModUserCenterRechargeOfPlusDialog", null, null);
    }

    @Test
    public void rechargePostsTheOrderButNoPaymentGoesThrough() throws Exception {
        data("userInfo/order_update", j("{'error_code':0,'data':{'name':'300 coins','money':'25','order_number':'R-1'}}"));
        Activity screen = recharge();
        find(screen, "Ann");
        find(screen, "50 coins");
        find(screen, "¥25");
        View pay = screen.findViewById(com.zenbefen.android.factory.usercenter.R.id.rl_recharge);
        // The pay button stays disabled until both a package and a pay method are chosen.
        assertFalse(pay.isEnabled());
        tapItem(screen, "300");
        assertFalse(pay.isEnabled());
        tapItem(screen, "Alipay");
        assertTrue(pay.isEnabled());
        // The button label includes the chosen package's cost of 25.
        find(screen, "立即支付25元");
        pay.performClick();
        settle();

        List<JSONObject> orders = server.getPosted("userInfo/order_update");
        assertEquals(1, orders.size());
        // Tapping "300" sends package id 2; the order also carries the chosen platform and the
        // member's token.
        assertEquals("2", orders.get(0).optString("recharge_package_id"));
        assertEquals("alipay", orders.get(0).optString("pay_platform"));
        assertEquals("tok-7", orders.get(0).optString("access_token"));
        // unpaid: the balance stays, the dialog stays open for another try
        assertEquals("50", Variable.MEMBER_GOLD);
        find(screen, "50 coins");
        assertFalse(screen.isFinishing());
        assertTrue(pay.isEnabled());
    }

    @Test
    public void aPaidRechargeAddsThePackageToTheBalanceAndAPaidOrderRepliesWithItsNumber() throws Exception {
        // With payment set to succeed, the chosen package is added: 50 + 300 gives 350.
        CommonPayUtil.setPaid(true);
        data("userInfo/order_update", j("{'error_code':0,'data':{'name':'300 coins','money':'25','order_number':'R-1'}}"));
        Activity screen = recharge();
        tapItem(screen, "300");
        tapItem(screen, "Alipay");
        screen.findViewById(com.zenbefen.android.factory.usercenter.R.id.rl_recharge).performClick();
        settle();
        assertEquals("350", Variable.MEMBER_GOLD);
        assertTrue(screen.isFinishing());

        data("usercenter/pay_types", PAY_TYPES);
        // order(true) passes the pay-methods address, so the screen lists methods from the
        // pay_types key.
        screen = open("usercenter", "GoPay", null, order(true));
        tap(screen, "WeChat");
        tap(screen, "Pay");
        assertTrue(screen.isFinishing());
        // A paid order finishes with result code 1 and returns its ORDER_NUMBER, N-1 from order().
        assertEquals(1, shadowOf(screen).getResultCode());
        assertEquals("N-1", shadowOf(screen).getResultIntent().getStringExtra("ORDER_NUMBER"));
    }

    @Test
    public void aRefusedOrderStartsNoPayment() throws Exception {
        // error_code 1 refuses the order, so no payment starts after the post.
        data("userInfo/order_update", j("{'error_code':1,'message':'Package sold out'}"));
        Activity screen = recharge();
        tapItem(screen, "100");
        tapItem(screen, "WeChat");
        screen.findViewById(com.zenbefen.android.factory.usercenter.R.id.rl_recharge).performClick();
        settle();
        assertEquals(1, server.getPosted("userInfo/order_update").size());
        assertEquals("50", Variable.MEMBER_GOLD);
        assertFalse(screen.isFinishing());
    }

    private Activity reward() throws Exception {
        signIn();
        data("userInfo/currency_type", CURRENCY);
        // the gift list (GET) and the reward's answer (POST) share the key
        data("publish/news_goods", j("{'errorCode':0,'error_code':0,'result':[{'goods_id':'1','goods_title':'5'},"
                + "{'goods_id':'2','goods_title':'100','goods_img':{'medium_image':''}}]}"));
        Map<String, String> params = new HashMap<>();
        params.put("content_id", "301");
        params.put("content_title", "Bridge reopens");
        params.put("type", "news");
        params.put("sort", "news");
        return open("news", "NewsReward", params, null);
    }

    @Test
    public void aGiftWithinTheBalanceIsRewardedAndPaidFromIt() throws Exception {
        Activity screen = reward();
        // The balance label combines a prefix with the currency name and the balance.
        find(screen, "我的 coins：50");
        tap(screen, "5");
        tap(screen, "Reward");
        List<JSONObject> posted = server.getPosted("publish/news_goods");
        assertEquals(1, posted.size());
        assertEquals("1", posted.get(0).optString("goods_id"));
        assertEquals("301", posted.get(0).optString("content_id"));
        assertTrue(ShadowToast.showedToast("Thank you for the reward"));
        // The gift of 5 is paid from the balance: 50 - 5 gives 45.
        assertEquals("45", Variable.MEMBER_GOLD);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aRefusedRewardLeavesTheBalance() throws Exception {
        Activity screen = reward();
        // Replaced after the screen loaded its gifts, so only the reward post gets this refusal.
        data("publish/news_goods", j("{'error_code':'1','error_message':'Rewards are closed'}"));
        tap(screen, "5");
        tap(screen, "Reward");
        assertEquals(1, server.getPosted("publish/news_goods").size());
        assertTrue(ShadowToast.showedToast("Rewards are closed"));
        assertEquals("50", Variable.MEMBER_GOLD);
        assertFalse(screen.isFinishing());
    }

    @Test
    public void aGiftOverTheBalanceOffersTheRecharge() throws Exception {
        Activity screen = reward();
        // 100 is over the balance of 50, so no reward is posted and a dialog offers the recharge.
        tap(screen, "100");
        tap(screen, "Reward");
        assertTrue(server.getPosted("publish/news_goods").isEmpty());
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Not enough coins. Recharge now?");
        View recharge = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Recharge");
        recharge.performClick();
        // The recharge is started for a result, which is why the result-started intent is read.
        Intent next = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(ModUserCenterRechargeOfPlusDialogActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("50", Variable.MEMBER_GOLD);
    }

    @Test
    public void aTypedAmountMustBeAtLeastOne() throws Exception {
        Activity screen = reward();
        tap(screen, "Other amount");
        ((EditText) screen.findViewById(com.zenbefen.android.factory.compnewsdetail.R.id.input_et)).setText("0");
        tap(screen, "Reward");
        assertTrue(ShadowToast.showedToast("请输入1-50整数 coins"));
        assertTrue(server.getPosted("publish/news_goods").isEmpty());
    }

    /**
     * Without the pay URL, the order has no address to load pay methods from.
     */
    private Bundle order(boolean withPayUrl) {
        Bundle b = new Bundle();
        b.putString("ORDER_PAY_TITLE", "Checkout");
        b.putString("ORDER_INFO", "Concert ticket");
        b.putString("ORDER_PRICE", "9.9");
        b.putString("ORDER_NUMBER", "N-1");
        if (withPayUrl) {
            b.putString("ORDER_PAY_URL", server.getBaseUrl() + "/usercenter/pay_types");
        }
        return b;
    }

    @Test
    public void orderPayListsThePayMethodsAndPayingLeavesTheOrderUnpaid() throws Exception {
        signIn();
        data("usercenter/pay_types", PAY_TYPES);
        Activity screen = open("usercenter", "GoPay", null, order(true));
        find(screen, "Checkout");
        find(screen, "订单名称： Concert ticket");
        find(screen, "订单价格： ¥9.9");
        find(screen, "Pay with Alipay");
        tap(screen, "WeChat");
        tap(screen, "Pay");
        // The default unpaid result leaves the screen open with RESULT_CANCELED.
        assertFalse(screen.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
    }

    @Test
    public void orderPayWithoutPayMethodsClosesOrSaysSo() throws Exception {
        signIn();
        // With no pay-methods address the screen shows its message and finishes at once.
        Activity screen = open("usercenter", "GoPay", null, order(false));
        assertTrue(ShadowToast.showedToast("缺少支付方式接口"));
        assertTrue(screen.isFinishing());

        // An error reply keeps the screen open but lists no methods.
        data("usercenter/pay_types", j("{'ErrorCode':'1','ErrorText':'No pay methods'}"));
        screen = open("usercenter", "GoPay", null, order(true));
        assertTrue(ShadowToast.showedToast("获取支付平台失败"));
        assertNull(find(screen.getWindow().getDecorView(), "Alipay"));
    }
}
