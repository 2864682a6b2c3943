/*
 * Robolectric test that exit_game after a successful init opens the SDK exit dialog, and that its
 * action button gives onExit and finishes MainActivity. ExitGuard turns MainActivity's finish into
 * a thrown GameExit, so reaching the catch block shows the exit path ran. The button helper is
 * shared with MainActivityExitStayTest.
 */
package com.drarefen.sdk.demo;

import android.app.Dialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInServer;
import testutil.GameRun;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ExitGuard.class)
public class MainActivityExitTest {

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
    }

    /** J18: exit_game opens the SDK's exit dialog; "立即退出" gives the game onExit and MainActivity finishes. */
    @Test
    public void exitNowEndsTheGame() throws Exception {
        GameRun run = GameRun.launch();
        run.waitRet("收到回调初始化成功", 20);
        run.click("exit_game");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        try {
            button(dialog, "bqi_id_dialog_action", "立即退出").performClick();
            fail("the game did not end");
        } catch (ExitGuard.GameExit expected) {
            // MainActivity.onExit reached finish(), right before System.exit(0)
        }
        assertFalse(dialog.isShowing());
        assertTrue(run.ret().contains("收到回调退出 onExit"));
        assertTrue(run.main.isFinishing());
    }

    /**
     * Finds a dialog view by resource name and asserts its text before returning it, so a test
     * fails on the wrong button before clicking it. An unknown id yields null, and the text check
     * then throws a NullPointerException.
     */
    static android.widget.TextView button(Dialog dialog, String id, String text) {
        android.widget.TextView button = dialog.findViewById(dialog.getContext().getResources().getIdentifier(id, "id", dialog.getContext().getPackageName()));
        org.junit.Assert.assertEquals(text, button.getText().toString());
        return button;
    }
}
