package com.drarefen.sdk.ui.realname;

import android.view.View;

import com.drarefen.base.shell.proxy.BQiSdk;
import com.drarefen.sdk.LoginActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.AccountApi;
import standin.Envelope;
import standin.StandInServer;
import testutil.GameRun;
import testutil.Wait;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static testutil.LoginScreens.lastLogin;
import static testutil.LoginScreens.shown;
import static testutil.LoginScreens.accountLogin;
import static testutil.LoginScreens.tap;
import static testutil.LoginScreens.type;
import static testutil.LoginScreens.waitToast;

@RunWith(RobolectricTestRunner.class)
public class RealNameTest {

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        AccountApi.addAccount("player01", "secret1");
        AccountApi.addAccount("player02", "secret2");
        // With this setting at 1 the test expects every login here to go to the real-name screen.
        AccountApi.setLoginRealNameCfg(1);
    }

    /**
     * J11: a login the server wants real-named asks for it before the game hears the login; the SDK
     * then reports it, and checkRealNameInfo answers each check once. A submission that the
     * network fails shows the error and lets the screen go.
     */
    @Test
    public void realNameAfterLogin() throws Exception {
        GameRun run = GameRun.launch();
        LoginActivity login = run.next(LoginActivity.class, 20);
        accountLogin(login, "player01", "secret1");
        Wait.until("the real-name screen", 20, () -> shown(login) instanceof RealNameFragment);
        // The close view is gone, so the player cannot leave this screen without submitting.
        assertEquals(View.GONE, GameRun.view(login, "bqi_id_real_name_close").getVisibility());
        assertFalse(run.ret().contains("收到回调登录成功"));
        type(login, "bqi_id_real_name_add_name", "张三");
        type(login, "bqi_id_real_name_add_id_number", "110101199003071234");
        tap(login, "bqi_id_real_name_add_commit");
        run.waitRet("收到回调登录成功", 20);
        JSONObject json = lastLogin(run);
        assertEquals("1", json.getString("realNameStatus"));
        // The age comes from the SDK's login JSON; the test only checks that it is above 30, not
        // its exact value.
        int age = json.getInt("age");
        assertTrue(age > 30);

        final Object[] info = new Object[2];
        // No wait follows this call, so the asserts below pass only if the callback has run before
        // onGetRealNameInfo returns.
        BQiSdk.getInstance().onGetRealNameInfo(run.main, (isReal, userAge) -> {
            info[0] = isReal;
            info[1] = userAge;
        });
        assertEquals(true, info[0]);
        assertEquals(age, info[1]);

        // The server is still on its default route here, which answers with code 5 and
        // real_name_status 1.
        BQiSdk.getInstance().checkRealNameInfo(run.main, "张三", "110101199003071234", json.getString("userId"));
        run.waitRet("code=5", 20);
        assertTrue(run.ret().contains("\"real_name_status\":\"1\""));

        // a check the server has not verified yet is answered once, with 5; a failed one with 105
        String realName = "platform-api.gamesdk.example/?ct=user&ac=real_name";
        // From here on, every request to the real-name path gets this "pending" reply, with
        // real_name_status 0.
        StandInServer.route(realName, request -> Envelope.reply(Envelope.Scheme.ACCOUNT, 0, "审核中", new JSONObject().put("real_name_status", "0")));
        BQiSdk.getInstance().checkRealNameInfo(run.main, "张三", "110101199003071234", json.getString("userId"));
        run.waitRet("\"real_name_status\":\"0\"", 20);
        // The idle gives a late second answer time to show, so the next assert can prove the
        // pending reply was answered only once.
        Wait.idle(0.5);
        assertFalse(run.ret(), run.ret().contains("code=105"));
        // A 500 fails the check, which the demo should report with code 105.
        StandInServer.route(realName, request -> StandInServer.Response.text(500, "text/plain", "down"));
        BQiSdk.getInstance().checkRealNameInfo(run.main, "张三", "110101199003071234", json.getString("userId"));
        run.waitRet("code=105", 20);

        run.click("switch_user");
        LoginActivity again = run.next(LoginActivity.class, 10);
        tap(again, "bqi_id_login_auto_change_account");
        type(again, "bqi_id_login_account_username", "player02");
        type(again, "bqi_id_login_account_password", "secret2");
        tap(again, "bqi_id_login_account_login"); // the storage permission is granted by now
        Wait.until("the real-name screen", 20, () -> shown(again) instanceof RealNameFragment);
        // This route applies to the second account's submission, which now gets an empty-bodied
        // 500.
        StandInServer.route(realName, request -> StandInServer.Response.text(500, "text/plain", ""));
        type(again, "bqi_id_real_name_add_name", "李四");
        type(again, "bqi_id_real_name_add_id_number", "110101199003071234");
        tap(again, "bqi_id_real_name_add_commit");
        waitToast("HTTP 500", 10);
        // getLatestDialog is null when no dialog was shown, so this line needs a dialog to have
        // appeared and then been dismissed after the failure.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
