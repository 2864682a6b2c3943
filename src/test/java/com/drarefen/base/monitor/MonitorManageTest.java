/*
 * Runs a whole game session and reads what each collector recorded: launch, quick-register login,
 * a pause of the main page, and a paid order through ChargeActivity. AppLog, GDTAction, TurboAgent
 * and Tracking keep static lists of the calls they receive, and PlatformApi keeps the tf_log
 * posts. The test checks those lists' entries and, where order matters, their positions. The main
 * looper is moved 5 s after the cashier closes, before the pay callback is awaited.
 */
package com.drarefen.base.monitor;

import android.os.Looper;
import android.webkit.WebView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.bytedance.applog.AppLog;
import com.drarefen.sdk.ChargeActivity;
import com.kwai.monitor.log.TurboAgent;
import com.qq.gdt.action.GDTAction;
import com.reyun.tracking.sdk.Tracking;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import standin.Envelope;
import standin.PlatformApi;
import standin.StandInServer;
import testutil.GameRun;
import testutil.Wait;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MonitorManageTest {

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
    }

    /**
     * J24: the manifest's collectors hear the app start, the pages' resume and pause, the login,
     * the register and a paid order, and the TT and KS collectors send tf_log for init, register
     * and pay. Billing never answers paid, so this test puts a paid order check in place.
     */
    @Test
    public void collectorsHearTheGamesEvents() throws Exception {
        GameRun run = GameRun.launch();
        run.loginWithQuickRegister();
        // The main page is paused directly so that the collectors record a pause, which appears as
        // "pause MainActivity" below.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(run.main);

        // The check_h5 answer is replaced with one that echoes the request's cp_order_id and
        // reports it paid with amount 100, so the order reaches the pay-success callback.
        StandInServer.route("api.example/?ct=order&ac=check_h5", request -> Envelope.reply(Envelope.Scheme.PLATFORM, 0, "success",
                new JSONObject().put("cp_order_id", Envelope.open(Envelope.Scheme.PLATFORM, request).optString("cp_order_id"))
                        .put("stauts", true).put("type", "0").put("amount", 100).put("equal_date", "1")));
        run.click("btn_pay");
        ChargeActivity charge = run.next(ChargeActivity.class, 20);
        Object cashier = shadowOf((WebView) GameRun.view(charge, "bqi_id_webview")).getJavascriptInterface("webView");
        cashier.getClass().getMethod("payClick").invoke(cashier); // the page's pay button
        // The cashier is finished and destroyed by hand so that its close schedules the order
        // check.
        charge.finish();
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(charge);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5)); // the order is checked 5 s after the cashier closes
        run.waitRet("收到回调支付成功", 20);
        // Six posts are expected: init, register and pay, once each for toutiao and kuaishou, as
        // the set at the end checks.
        Wait.until("the pay tf_log", 10, () -> PlatformApi.tfLogs.size() == 6);

        // Three AppLog events, in order: init, register and purchase; on a count mismatch the
        // message prints the whole list.
        assertEquals(AppLog.events.toString(), 3, AppLog.events.size());
        assertTrue(AppLog.events.get(0).startsWith("init aid=164001,channel=bqi"));
        assertEquals("register [zhanghao, true]", AppLog.events.get(1));
        assertEquals("purchase [一锭做工完美的金元宝, 元宝, 11100, 1, weixinpay, CNY, true, 1]", AppLog.events.get(2));
        assertTrue(GDTAction.actions.containsAll(Arrays.asList("init 1110001", "START_APP", "REGISTER", "PURCHASE")));
        assertTrue(TurboAgent.events.containsAll(Arrays.asList("init 50001 demo_ks bqi", "resume MainActivity", "pause MainActivity", "register", "pay 1.0")));
        // The platform's order id is taken from the first order that PlatformApi recorded.
        String orderId = PlatformApi.orders.get(0).getString("order_id");
        List<String> tracking = Tracking.events;
        assertEquals("init demo_track_key _default_", tracking.get(0));
        // Entry 1 is "login " followed by the user id; substring(6) drops that prefix, and entry 2
        // must be "register " with the same id.
        assertTrue(tracking.toString(), tracking.get(1).startsWith("login ") && tracking.get(2).equals("register " + tracking.get(1).substring(6)));
        // Entries 3 and 4 are the order under the platform's order id and the payment under the
        // game's order id, both for CNY 1.0.
        assertEquals(Arrays.asList("order " + orderId + " CNY 1.0", "payment 1234567890_ weixinpay CNY 1.0"), tracking.subList(3, 5));
        // A set is compared, so only which collector and type pairs appear matters, not the order
        // of the posts.
        Set<String> tfLogs = new HashSet<>();
        for (JSONObject log : PlatformApi.tfLogs) {
            tfLogs.add(log.getString("pf_name") + " " + log.getString("type"));
        }
        assertEquals(new HashSet<>(Arrays.asList("toutiao 1", "kuaishou 1", "toutiao 2", "kuaishou 2", "toutiao 3", "kuaishou 3")), tfLogs);
    }
}
