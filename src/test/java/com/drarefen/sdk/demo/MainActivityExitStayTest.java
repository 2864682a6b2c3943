/*
 * Robolectric test that Back after a successful init opens the SDK exit dialog. Its cancel button,
 * found and text-checked through MainActivityExitTest.button, must close the dialog without the
 * exit callback and without finishing MainActivity. No ExitGuard shadow is set, since finish is
 * expected not to run.
 */
package com.drarefen.sdk.demo;

import android.app.Dialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInServer;
import testutil.GameRun;
import testutil.Wait;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MainActivityExitStayTest {

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
    }

    /** J18: Back opens the exit dialog; "暂不" closes it and the game goes on. */
    @Test
    public void notNowKeepsTheGame() throws Exception {
        GameRun run = GameRun.launch();
        run.waitRet("收到回调初始化成功", 20);
        run.main.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        MainActivityExitTest.button(dialog, "bqi_id_dialog_cancel", "暂不").performClick();
        // Half a second of idling lets any posted dismiss or exit work run before the checks.
        Wait.idle(0.5);
        assertFalse(dialog.isShowing());
        assertFalse(run.ret().contains("onExit"));
        assertFalse(run.main.isFinishing());
    }
}
