package com.drarefen.sdk.ui.fragment;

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
public class PhoneLoginTest {

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
    }

    /** J7: phone login sends a code to the phone and logs in with the code the server sent. */
    @Test
    public void phoneLogin() throws Exception {
        GameRun run = GameRun.launch();
        LoginActivity login = run.next(LoginActivity.class, 20);
        tap(login, "bqi_id_login_account_phone_login");
        assertTrue(shown(login) instanceof PhoneLoginFragment);
        enterCode(login, "bqi_id_login_phone_number", "bqi_id_login_phone_get_code", "bqi_id_login_phone_code", "13800138000");
        tap(login, "bqi_id_login_phone_game_login");
        run.waitRet("收到回调登录成功", 20);
        assertEquals("13800138000", BQiService.mSession.mobile);
    }
}
