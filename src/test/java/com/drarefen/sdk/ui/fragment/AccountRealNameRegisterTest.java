package com.drarefen.sdk.ui.fragment;

import android.content.Intent;
import android.widget.CheckBox;

import com.drarefen.sdk.BQiService;
import com.drarefen.sdk.LoginActivity;
import com.drarefen.sdk.WebviewPageActivity;
import com.drarefen.sdk.entry.InitResult;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.AccountApi;
import standin.StandInServer;
import testutil.GameRun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testutil.LoginScreens.lastLogin;
import static testutil.LoginScreens.shown;
import static testutil.LoginScreens.tap;
import static testutil.LoginScreens.type;

@RunWith(RobolectricTestRunner.class)
public class AccountRealNameRegisterTest {

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        AccountApi.setInit("reg_ui_cfg", 1);
    }

    /** J10: with reg_ui_cfg 1, register asks for the real name with the account; the game hears a real-named login; the agreement link works without the init result. */
    @Test
    public void accountRealNameRegister() throws Exception {
        GameRun run = GameRun.launch();
        LoginActivity login = run.next(LoginActivity.class, 20);
        tap(login, "bqi_id_login_account_register");
        assertTrue(shown(login) instanceof AccountRealNameRegisterFragment);
        InitResult init = BQiService.initResult;
        BQiService.initResult = null; // as when the app was restarted under the open screen
        tap(login, "bqi_id_register_real_name_agreement");
        // The init result is put back straight after the tap, so the register request below runs
        // with the normal init result.
        BQiService.initResult = init;
        // The next started activity recorded by Robolectric is expected to be the agreement page
        // opened by the tap.
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebviewPageActivity.class.getName(), page.getComponent().getClassName());
        assertNull(page.getStringExtra("webview_url"));
        type(login, "bqi_id_register_real_name", "张三");
        type(login, "bqi_id_register_real_name_id_number", "110101199003071234");
        ((CheckBox) GameRun.view(login, "bqi_id_register_acceptAgreement")).setChecked(true);
        tap(login, "bqi_id_register_real_name_account_register");
        GameRun.allowPermissions();
        run.waitRet("收到回调登录成功", 20);
        // The callback's realNameStatus is read as a string, so "1" is compared and not the number
        // 1.
        assertEquals("1", lastLogin(run).getString("realNameStatus"));
    }
}
