package com.drarefen.base.common.abs;

import android.app.Application;
import android.os.Looper;

import com.drarefen.sdk.util.SpUtils;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import standin.AccountApi;
import standin.PlatformApi;
import standin.StandInServer;
import testutil.GameRun;
import testutil.Wait;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AccountHeartbeatTest {

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
    }

    /**
     * J23: after login the online time is reported (onResult 6), the statistics left from the last
     * session are sent and cleared, and the 60 s heartbeat keeps the user until the platform answers
     * 1001. The heartbeat runs on the main looper's handler, so the test moves that looper's clock.
     */
    @Test
    public void onlineTimeStatisticsAndHeartbeat() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SpUtils.setIntValue(app, "log2_3", 2);
        GameRun run = GameRun.launch();
        run.loginWithQuickRegister();
        String userId = new JSONObject(run.ret().substring(run.ret().indexOf('{'), run.ret().indexOf('}') + 1)).getString("userId");

        run.waitRet("收到回调其他 code=6 msg=上报成功", 10);
        assertEquals(userId, AccountApi.onlineTimes.get(0).getString("user_id"));
        JSONObject log = AccountApi.logs.stream().filter(l -> "reg_step_log".equals(l.optString("ac"))).findFirst().get();
        assertEquals(2, new JSONObject(log.getJSONObject("p").getString("statistics")).getInt("log2_3"));
        Wait.until("the statistics to be cleared", 5, () -> SpUtils.getIntValue(app, "log2_3") == 0);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        Wait.until("the first heartbeat", 10, () -> heartbeats() == 1);
        Wait.idle(1);
        assertFalse(run.ret().contains("收到回调登出"));

        PlatformApi.forbid(userId);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        run.waitRet("收到回调登出: false", 10);
        assertEquals(2, heartbeats());
    }

    private static long heartbeats() {
        return StandInServer.requests.stream().filter(r -> "forbids".equals(r.param("ac"))).count();
    }
}
