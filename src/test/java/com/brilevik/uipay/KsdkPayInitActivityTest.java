/*
 * Runs a whole payment from a logged-in KlwGame: the KLW order screen, the SDK's cashier page, a
 * pay tap, and closing without paying. It then checks that the order the game hears about is the
 * one recorded on the server.
 */
package com.brilevik.uipay;

import android.os.Looper;
import android.webkit.WebView;

import com.brilevik.KlwGame;
import com.brilevik.call.KLWDQSDKManager;
import com.drarefen.sdk.ChargeActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import standin.KlwApi;
import standin.StandInServer;
import testutil.GameRun;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class KsdkPayInitActivityTest {

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
    }

    /**
     * J27 sdkPay: the KLW order is placed and handed to BQiSdk.recharge; the player taps pay on the
     * SDK's cashier and closes it, billing leaves the order unpaid, and the game hears 2002.
     */
    @Test
    public void payPlacesTheOrderAndEndsUnpaid() throws Exception {
        KlwGame game = KlwGame.loggedIn();
        KLWDQSDKManager.getInstance().sdkPay(game, "60元宝", 6.0, "s1", "一区", "cp-1", "r9", "勇者", "12", 0,
                "https://game.example/notify", "ext", game);
        // Resuming the order screen places the order, and that screen then starts the cashier.
        KlwGame.follow(KsdkPayInitActivity.class);
        ActivityController<ChargeActivity> cashier = KlwGame.follow(ChargeActivity.class);
        // Takes the JavaScript interface the cashier registered on its WebView under the name
        // webView.
        Object page = shadowOf((WebView) GameRun.view(cashier.get(), "bqi_id_webview")).getJavascriptInterface("webView");
        // Calls payClick by reflection, as the page's script would when the player taps pay.
        page.getClass().getMethod("payClick").invoke(page);
        GameRun.view(cashier.get(), "bqi_id_img_btn_close").performClick();
        // Taking the cashier through pause, stop and destroy ends the payment the way leaving the
        // screen would.
        cashier.pause().stop().destroy();
        // Lets main-looper tasks posted with delays of up to six seconds run before the result is
        // awaited.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));

        // substring(5) drops "2002:" (five characters) and keeps the JSON body of the result.
        JSONObject result = new JSONObject(game.await("2002:").substring(5));
        // Only one order was placed, so the first key is its id.
        String orderId = KlwApi.orders.keySet().iterator().next();
        // cp_bill carries the game's own order id, cp-1, that was passed to sdkPay.
        assertEquals("cp-1", KlwApi.orders.get(orderId).get("cp_bill"));
        assertEquals(orderId, result.getString("orderId"));
        assertEquals("支付失败", result.getString("ext"));
    }
}
