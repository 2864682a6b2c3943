/*
 * Checks that a package which PlatformApi marks restricted is logged out two seconds after login,
 * with the platform's message shown as a toast, and that a later login click is refused with a
 * toast. The check is timed on the main looper, so the test moves that looper's clock instead of
 * sleeping.
 */
package com.drarefen.base.common.abs;

import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import standin.PlatformApi;
import standin.StandInServer;
import testutil.GameRun;
import testutil.Wait;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SubPackageRestrictionTest {

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
    }

    /** J23: 2 s after login the package is checked; res_status 1 shows the message, logs out and refuses further logins. */
    @Test
    public void restrictedPackageLogsOutAndRefusesLogin() throws Exception {
        PlatformApi.restrictPackage(1, "本包已停止运营");
        GameRun run = GameRun.launch();
        run.loginWithQuickRegister();
        // Right after login the check has not run yet, because the main looper's clock has not
        // moved the 2 s.
        assertFalse(run.ret().contains("收到回调登出"));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        run.waitRet("收到回调登出: false", 10);
        assertEquals("本包已停止运营", ShadowToast.getTextOfLatestToast());

        // After the logout, the game's login button must give the refusal toast rather than start
        // a login.
        run.click("login");
        Wait.until("the refusal", 5, () -> "无法执行登录操作".equals(ShadowToast.getTextOfLatestToast()));
    }
}
