/*
 * Robolectric test of Back on MainActivity when StandInServer refuses init. After the failure
 * callback, the test presses Back, checks the AlertDialog's message and positive button, then
 * clicks the neutral button. With ExitGuard as shadow, MainActivity's finish throws GameExit. The
 * test catches it and then checks the exit callback and that the activity is finishing.
 */
package com.drarefen.sdk.demo;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.AccountApi;
import standin.StandInServer;
import testutil.GameRun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ExitGuard.class)
public class MainActivityExitBeforeInitTest {

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        AccountApi.refuseInit("游戏已下架");
    }

    /** J18: before init has succeeded, Back asks with the base exit dialog (NoticeDialog type 3); "退出游戏" gives onExit. */
    @Test
    public void exitBeforeInitUsesTheBaseDialog() throws Exception {
        GameRun run = GameRun.launch();
        run.waitRet("收到回调初始化失败", 20);
        run.main.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确认退出", shadowOf(dialog).getMessage().toString());
        assertEquals("继续游戏", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        try {
            dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
            // Work the neutral click posts to the main looper runs here, so GameExit may come from
            // either the click or this idle.
            shadowOf(Looper.getMainLooper()).idle();
            fail("the game did not end");
        } catch (ExitGuard.GameExit expected) {
            // MainActivity.onExit reached finish(), right before System.exit(0)
        }
        assertTrue(run.ret().contains("收到回调退出 onExit"));
        assertTrue(run.main.isFinishing());
    }
}
