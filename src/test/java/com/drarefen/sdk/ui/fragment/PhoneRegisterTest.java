/*
 * With the default register config, the register link on the phone login screen opens the plain
 * phone register form. A code is requested and entered for a number, then the agreement is ticked
 * and the form submitted. The session must then hold that number.
 */
package com.drarefen.sdk.ui.fragment;

import android.widget.CheckBox;

import com.drarefen.sdk.BQiService;
import com.drarefen.sdk.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;
import testutil.GameRun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static testutil.LoginScreens.enterCode;
import static testutil.LoginScreens.shown;
import static testutil.LoginScreens.tap;

@RunWith(RobolectricTestRunner.class)
public class PhoneRegisterTest {

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
    }

    /** J9: phone register, reached from phone login, registers the phone with the code the server sent and logs in. */
    @Test
    public void phoneRegister() throws Exception {
        GameRun run = GameRun.launch();
        LoginActivity login = run.next(LoginActivity.class, 20);
        tap(login, "bqi_id_login_account_phone_login");
        tap(login, "bqi_id_login_account_register");
        assertTrue(shown(login) instanceof PhoneRegisterFragment);
        // enterCode gets the number field, the get-code button, the code field and the phone
        // number, in that order.
        enterCode(login, "bqi_id_register_phone_number", "bqi_id_register_phone_get_code", "bqi_id_register_phone_code", "13900139000");
        ((CheckBox) GameRun.view(login, "bqi_id_register_acceptAgreement")).setChecked(true);
        tap(login, "bqi_id_register_phone_register");
        run.waitRet("收到回调登录成功", 20);
        assertEquals("13900139000", BQiService.mSession.mobile);
    }
}
