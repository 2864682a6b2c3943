package com.drarefen.sdk.channel.bqi;

import android.os.Looper;
import android.webkit.WebView;

import com.drarefen.sdk.ChargeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import standin.StandInServer;
import testutil.GameRun;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BQPayTest {

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
    }

    /**
     * J17: btn_pay makes an order, passes charge_check and opens the pay page; the user pays and the
     * page closes; check_h5 finds the order unpaid and the game hears onPayFail with its order id.
     * Robolectric renders no WebView, so the test calls the page's JS bridge as the page would.
     */
    @Test
    public void unpaidOrderReachesTheGameAsPayFail() throws Exception {
        GameRun run = GameRun.launch();
        run.loginWithQuickRegister();
        run.click("btn_pay");
        payAndClose(run.follow(ChargeActivity.class, 20));
        run.waitRet("收到回调支付失败: {\"orderId\":\"1234567890_\",\"ext\":\"支付失败\"}", 20);
    }

    /** The pay page's part: payClick when the user pays, PayConfirm when it is done; the system then ends the screen. */
    static void payAndClose(ActivityController<ChargeActivity> charge) throws Exception {
        WebView page = (WebView) GameRun.view(charge.get(), "bqi_id_webview");
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith("https://pay.gameportal.example/v1/pay?&p="));
        Object bridge = shadowOf(page).getJavascriptInterface("webView");
        bridge.getClass().getMethod("payClick").invoke(bridge);
        bridge.getClass().getMethod("PayConfirm").invoke(bridge);
        assertTrue(charge.get().isFinishing());
        charge.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5)); // the order is checked 5 s later
    }
}
