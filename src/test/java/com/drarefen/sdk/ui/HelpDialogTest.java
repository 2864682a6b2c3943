package com.drarefen.sdk.ui;

import android.app.Dialog;

import com.drarefen.sdk.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInServer;
import testutil.GameRun;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class HelpDialogTest {

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
    }

    /** J13: the login screen's help link opens the help dialog; connect opens the account centre. */
    @Test
    public void helpConnectOpensTheAccountCentre() throws Exception {
        GameRun run = GameRun.launch();
        LoginActivity login = run.next(LoginActivity.class, 20);
        GameRun.view(login, "bqi_id_login_account_help").performClick();
        Dialog help = ShadowDialog.getLatestDialog();
        assertTrue(help.isShowing());
        // The connect entry's id is looked up by name in the login activity's package resources,
        // not through a compiled R field.
        help.findViewById(login.getResources().getIdentifier("bqi_id_connectqq", "id", login.getPackageName())).performClick();
        // The dialog must already be closed by the time the account centre is awaited.
        assertFalse(help.isShowing());
        run.next(ActivitySide.class, 5);
    }
}
