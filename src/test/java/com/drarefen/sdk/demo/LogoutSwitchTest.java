/*
 * Robolectric test of switching and logging out after a quick-register login. switch_user must
 * give the logout callback with true, reopen LoginActivity and log the saved account in again.
 * logout_user must give the callback with false and hide the floating ball, whose view is read by
 * reflection.
 */
package com.drarefen.sdk.demo;

import android.os.Looper;

import androidx.test.platform.app.InstrumentationRegistry;

import com.drarefen.sdk.LoginActivity;
import com.drarefen.sdk.ui.floatview.FlyingBall;
import com.drarefen.sdk.ui.floatview.FlyingBallView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.time.Duration;

import standin.StandInServer;
import testutil.GameRun;
import testutil.Wait;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LogoutSwitchTest {

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
    }

    /** J15: switch_user gives onLogout(true) and the login screen again; logout_user gives onLogout(false) and hides the ball. */
    @Test
    public void switchUserLogsInAgainAndLogoutHidesTheBall() throws Exception {
        GameRun run = GameRun.launch();
        run.loginWithQuickRegister();

        run.click("switch_user");
        run.waitRet("收到回调登出: true", 5);
        run.next(LoginActivity.class, 10);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3)); // the saved account logs in after 3 s
        // Splitting on the login-success marker gives three parts only once the marker appears
        // twice: the first login and the automatic one.
        Wait.until("the second login", 20, () -> run.ret().split("收到回调登录成功").length == 3);

        // MainActivity is paused and resumed by hand, as returning from the login screen would do,
        // before the ball's visibility is checked.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(run.main); // back from the login screen
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(run.main);
        assertFalse(ball().isDisappear());

        run.click("logout_user");
        run.waitRet("收到回调登出: false", 5);
        assertTrue(ball().isDisappear());
    }

    /**
     * Reads FlyingBall's private ballView by name, so renaming that field breaks this test at run
     * time rather than at compile time.
     */
    private static FlyingBallView ball() throws Exception {
        Field field = FlyingBall.class.getDeclaredField("ballView");
        field.setAccessible(true);
        return (FlyingBallView) field.get(FlyingBall.getInstance());
    }
}
