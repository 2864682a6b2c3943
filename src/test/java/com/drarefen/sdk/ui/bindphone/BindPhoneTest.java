package com.drarefen.sdk.ui.bindphone;

import android.os.Looper;
import android.view.View;

import com.drarefen.sdk.BQiService;
import com.drarefen.sdk.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.TimeZone;

import standin.AccountApi;
import standin.StandInServer;
import testutil.GameRun;
import testutil.Wait;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static testutil.LoginScreens.enterCode;
import static testutil.LoginScreens.shown;
import static testutil.LoginScreens.accountLogin;
import static org.robolectric.Shadows.shadowOf;
import static testutil.LoginScreens.tap;

@RunWith(RobolectricTestRunner.class)
public class BindPhoneTest {

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        AccountApi.addAccount("player01", "secret1");
        // This call and the later setRiskTipsCfg(1, 0) differ only in the second value, which
        // moves the test from the first case to the once-a-day case.
        AccountApi.setRiskTipsCfg(1, 1);
    }

    /**
     * J12: when the server's risk config asks, login asks to bind a phone before the game hears it;
     * set to once a day, it asks at the first login of each day.
     */
    @Test
    public void bindPhoneAfterLogin() throws Exception {
        GameRun run = GameRun.launch();
        LoginActivity login = run.next(LoginActivity.class, 20);
        accountLogin(login, "player01", "secret1");
        Wait.until("the bind-phone screen", 20, () -> shown(login) instanceof BindPhoneFragment);
        assertEquals(View.VISIBLE, GameRun.view(login, "bqi_id_bind_phone_close").getVisibility());
        assertFalse(run.ret().contains("收到回调登录成功"));
        enterCode(login, "bqi_id_bind_phone_add_name", "bqi_id_bind_phone_get_code", "bqi_id_bind_phone_add_code", "13600136000");
        tap(login, "bqi_id_bind_phone_add_commit");
        run.waitRet("收到回调登录成功", 20);
        assertEquals("13600136000", BQiService.mSession.mobile);

        AccountApi.setRiskTipsCfg(1, 0);
        TimeZone zone = TimeZone.getDefault();
        try {
            // GMT-12:00 and GMT+14:00 are 26 hours apart, so the same instant gives two different
            // local dates and the second auto login counts as a new day.
            TimeZone.setDefault(TimeZone.getTimeZone("GMT-12:00"));
            autoLoginAsksToBind(run);
            TimeZone.setDefault(TimeZone.getTimeZone("GMT+14:00")); // the next day
            autoLoginAsksToBind(run);
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    private static void autoLoginAsksToBind(GameRun run) throws Exception {
        // The number of pieces in the split only grows with each success message, so comparing
        // against it later spots the next login without knowing the earlier total.
        int logins = run.ret().split("收到回调登录成功").length;
        run.click("switch_user");
        LoginActivity again = run.next(LoginActivity.class, 10);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3)); // the auto login's timer
        Wait.until("the bind-phone screen", 20, () -> shown(again) instanceof BindPhoneFragment);
        // Closing the bind-phone screen must still let the login reach the game.
        tap(again, "bqi_id_bind_phone_close");
        Wait.until("the login", 20, () -> run.ret().split("收到回调登录成功").length > logins);
    }
}
