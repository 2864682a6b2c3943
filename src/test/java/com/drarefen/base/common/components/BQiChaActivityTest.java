/*
 * Drives an H5 cashier payment from the game's pay button to the failure callback. BQiChaActivity
 * opens with the pay page URL, and its webView bridge is called by reflection in the order the
 * page would call it. After the activity is destroyed and the main looper is moved on, the game's
 * result view must show the pay-failure text. A text watcher records what the view shows, so the
 * result is read from the view itself.
 */
package com.drarefen.base.common.components;

import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import standin.PlatformApi;
import standin.StandInServer;
import testutil.GameRun;
import testutil.Wait;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BQiChaActivityTest {

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        // H5 cashier mode is set before the game launches, so the order made by the pay button
        // opens BQiChaActivity.
        PlatformApi.h5Cashier(true);
    }

    /**
     * J17, H5 cashier: an order with chmethod opens BQiChaActivity; after payClick and PayConfirm
     * (called as the page would, Robolectric renders no WebView) check_h5 finds it unpaid, and the
     * game's result text shows onPayFail, changed on the main thread as a game's views must be.
     */
    @Test
    public void unpaidCashierOrderReachesTheGameAsPayFail() throws Exception {
        GameRun run = GameRun.launch();
        run.loginWithQuickRegister();
        // A one-element array lets the anonymous watcher store the latest text, since it can only
        // capture effectively final locals.
        final String[] shown = {""};
        ((TextView) GameRun.view(run.main, "tv_ret")).addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                // Keeps only the newest text, so the final wait sees what the view shows last.
                shown[0] = s.toString();
            }
        });
        run.click("btn_pay");
        ActivityController<BQiChaActivity> cashier = run.follow(BQiChaActivity.class, 20);
        WebView page = (WebView) GameRun.view(cashier.get(), "daqian_webview");
        // The cashier page must be loaded from the pay host with ct=wap and a p parameter.
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith("https://pay.example/?ct=wap&p="));
        Object bridge = shadowOf(page).getJavascriptInterface("webView");
        // The bridge's type is not named here, so payClick and then PayConfirm are found and
        // called by name, payClick first.
        bridge.getClass().getMethod("payClick").invoke(bridge);
        bridge.getClass().getMethod("PayConfirm").invoke(bridge);
        // The cashier is taken through pause, stop and destroy, and the main looper is then moved
        // 5 s, so that any work it posts in that time runs before the wait.
        cashier.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Wait.until("onPayFail on the main thread", 20,
                () -> shown[0].contains("收到回调支付失败: {\"orderId\":\"1234567890_\",\"ext\":\"支付失败\"}"));
    }
}
