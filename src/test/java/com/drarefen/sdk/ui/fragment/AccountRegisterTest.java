/*
 * Drives the default account register form, which arrives with the name and password already
 * filled in. After the same agreement-link check with a null init result, the test copies both
 * values, ticks the agreement and registers. The login callback must arrive, and exactly one
 * non-empty file must be in the public pictures directory. The session must hold the copied name
 * and password.
 */
package com.drarefen.sdk.ui.fragment;

import android.content.Intent;
import android.os.Environment;
import android.widget.CheckBox;
import android.widget.TextView;

import com.drarefen.sdk.BQiService;
import com.drarefen.sdk.LoginActivity;
import com.drarefen.sdk.WebviewPageActivity;
import com.drarefen.sdk.entry.InitResult;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import standin.StandInServer;
import testutil.GameRun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testutil.LoginScreens.shown;
import static testutil.LoginScreens.tap;

@RunWith(RobolectricTestRunner.class)
public class AccountRegisterTest {

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
    }

    /** J8: account register with the generated name and password logs in and saves a screenshot of them; the agreement link works without the init result. */
    @Test
    public void accountRegister() throws Exception {
        GameRun run = GameRun.launch();
        LoginActivity login = run.next(LoginActivity.class, 20);
        tap(login, "bqi_id_login_account_register");
        assertTrue(shown(login) instanceof AccountRegisterFragment);
        InitResult init = BQiService.initResult;
        // The init result is cleared only for the agreement tap, because the register itself needs
        // it.
        BQiService.initResult = null; // as when the app was restarted under the open screen
        tap(login, "bqi_id_register_account_agreement");
        BQiService.initResult = init;
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebviewPageActivity.class.getName(), page.getComponent().getClassName());
        assertNull(page.getStringExtra("webview_url"));
        // Both generated values are read before registering, because the session has to match what
        // the form showed and not values the test chose.
        String name = ((TextView) GameRun.view(login, "bqi_id_register_account_username")).getText().toString();
        String password = ((TextView) GameRun.view(login, "bqi_id_register_account_password")).getText().toString();
        ((CheckBox) GameRun.view(login, "bqi_id_register_acceptAgreement")).setChecked(true);
        tap(login, "bqi_id_register_account_register");
        GameRun.allowPermissions();
        run.waitRet("收到回调登录成功", 20);
        // A single file of non-zero length in the public pictures directory shows that the
        // register saved exactly one picture.
        File[] shots = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles();
        assertEquals(1, shots.length);
        assertTrue(shots[0].length() > 0);
        assertEquals(name, BQiService.mSession.userName);
        assertEquals(password, BQiService.mSession.password);
    }
}
