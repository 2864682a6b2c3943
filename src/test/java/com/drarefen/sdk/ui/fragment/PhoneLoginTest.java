package com.drarefen.sdk.ui.fragment;

import com.drarefen.sdk.BQiService;
import com.drarefen.sdk.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInServer;
import testutil.GameRun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static testutil.LoginScreens.enterCode;
import static testutil.LoginScreens.shown;
import static testutil.LoginScreens.tap;
import static testutil.LoginScreens.type;
import static testutil.LoginScreens.waitToast;

@RunWith(RobolectricTestRunner.class)
public class PhoneLoginTest {

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
    }

    /**
     * J7: phone login sends a code to the phone and logs in with the code the server sent; a code
     * request or a login that the network fails shows the error and lets the screen go.
     */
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

        run.click("switch_user");
        LoginActivity again = run.next(LoginActivity.class, 10);
        // After a switch user the auto-login screen comes first, so change account leads back to
        // the form before phone login is chosen.
        tap(again, "bqi_id_login_auto_change_account");
        tap(again, "bqi_id_login_account_phone_login");
        // Both routes are set before any input, so both calls on this screen get failing replies.
        // Their bodies are empty, leaving only the status code for the error text.
        StandInServer.route("platform-api.gamesdk.example/?ct=send_code", request -> StandInServer.Response.text(500, "text/plain", ""));
        StandInServer.route("platform-api.gamesdk.example/?ct=user&ac=login", request -> StandInServer.Response.text(503, "text/plain", ""));
        type(again, "bqi_id_login_phone_number", "13800138000");
        tap(again, "bqi_id_login_phone_get_code");
        waitToast("HTTP 500", 10);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        type(again, "bqi_id_login_phone_code", "123456");
        tap(again, "bqi_id_login_phone_game_login");
        waitToast("HTTP 503", 10);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
