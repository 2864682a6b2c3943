/*
 * Robolectric test of the paid branch of the pay flow. setUp routes check_h5 to a handler that
 * answers paid for any order PlatformApi recorded. The test then logs in, taps btn_pay, drives the
 * pay page through BQPayTest.payAndClose and waits for the success callback text carrying the
 * order id.
 */
package com.drarefen.sdk.channel.bqi;

import com.drarefen.sdk.ChargeActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Envelope;
import standin.PlatformApi;
import standin.StandInServer;
import testutil.GameRun;

@RunWith(RobolectricTestRunner.class)
public class BQPayPaidTest {

    /**
     * Test code alone sets billing to paid: check_h5 answers paid for an order the stand-in made.
     */
    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        // Registered after start(). The request is opened with the PLATFORM scheme, and the reply
        // is sealed with the same scheme.
        StandInServer.route("api.example/?ct=order&ac=check_h5", request -> {
            JSONObject p = Envelope.open(Envelope.Scheme.PLATFORM, request);
            for (JSONObject order : PlatformApi.orders) {
                if (order.getString("order_id").equals(p.optString("order_id"))) {
                    // The amount is multiplied by 100, so an order recorded with amount 6 is
                    // reported as 600. The field named stauts is sent as true.
                    return Envelope.reply(Envelope.Scheme.PLATFORM, 0, "success", new JSONObject()
                            .put("cp_order_id", p.optString("cp_order_id")).put("stauts", true).put("type", "12")
                            .put("amount", order.getInt("amount") * 100).put("equal_date", "0"));
                }
            }
            // An order id that PlatformApi never recorded gets code 1006 and no data.
            return Envelope.reply(Envelope.Scheme.PLATFORM, 1006, "订单不存在", null);
        });
    }

    /** J17: when the order is paid, the game hears onPaySuc with its order id. */
    @Test
    public void paidOrderReachesTheGameAsPaySuc() throws Exception {
        GameRun run = GameRun.launch();
        run.loginWithQuickRegister();
        run.click("btn_pay");
        BQPayTest.payAndClose(run.follow(ChargeActivity.class, 20));
        run.waitRet("收到回调支付成功: {\"orderId\":\"1234567890_\",\"ext\":\"支付成功\"}", 20);
    }
}
