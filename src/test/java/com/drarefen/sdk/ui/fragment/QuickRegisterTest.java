/*
 * Takes the fast-register link and registers with the name and password the form generates. The
 * name field must not be focusable, and the login callback must arrive. The session must hold both
 * generated values, and exactly one file must be in the public pictures directory.
 */
package com.drarefen.sdk.ui.fragment;

import android.os.Environment;
import android.widget.TextView;

import com.drarefen.sdk.BQiService;
import com.drarefen.sdk.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;
import testutil.GameRun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static testutil.LoginScreens.shown;
import static testutil.LoginScreens.tap;

@RunWith(RobolectricTestRunner.class)
public class QuickRegisterTest {

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
    }

    /** J8: quick register offers a generated name and password the user cannot edit, registers them and logs in. */
    @Test
    public void quickRegister() throws Exception {
        GameRun run = GameRun.launch();
        LoginActivity login = run.next(LoginActivity.class, 20);
        tap(login, "bqi_id_login_account_fast_register");
        assertTrue(shown(login) instanceof QuickRegisterFragment);
        TextView name = (TextView) GameRun.view(login, "bqi_id_register_account_username");
        assertFalse(name.isFocusable());
        // The password is copied before registering. The name is read from the view afterwards,
        // which works because it cannot be edited.
        String password = ((TextView) GameRun.view(login, "bqi_id_register_account_password")).getText().toString();
        tap(login, "bqi_id_register_account_register");
        GameRun.allowPermissions();
        run.waitRet("收到回调登录成功", 20);
        assertEquals(name.getText().toString(), BQiService.mSession.userName);
        assertEquals(password, BQiService.mSession.password);
        // As with account register, exactly one picture file is expected after the register.
        assertEquals(1, Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles().length);
    }
}
