package com.drarefen.sdk.ui.fragment;

import com.drarefen.sdk.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.AccountApi;
import standin.StandInServer;
import testutil.GameRun;
import testutil.Wait;

import static org.junit.Assert.assertTrue;
import static testutil.LoginScreens.tap;
import static testutil.LoginScreens.type;
import static testutil.LoginScreens.waitToast;

@RunWith(RobolectricTestRunner.class)
public class LoginInputCheckTest {

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        AccountApi.setInit("reg_ui_cfg", 1); // register shows the real-name form, with its ID check
    }

    /** J6-J10: input the checks refuse shows their message and sends nothing to the account server. */
    @Test
    public void refusedInputSendsNothing() throws Exception {
        GameRun run = GameRun.launch();
        LoginActivity login = run.next(LoginActivity.class, 20);
        // Both fields are still empty here, so this first tap meets the empty-field check.
        tap(login, "bqi_id_login_account_login");
        GameRun.allowPermissions();
        waitToast("用户名密码不能为空", 5);
        Wait.idle(1.1); // taps within a second are ignored
        // abc has three characters, fewer than the five the username rule requires.
        type(login, "bqi_id_login_account_username", "abc");
        type(login, "bqi_id_login_account_password", "secret1");
        tap(login, "bqi_id_login_account_login");
        waitToast("用户名需为5-20位字母或数字", 5);

        tap(login, "bqi_id_login_account_register");
        type(login, "bqi_id_register_real_name", "张三");
        // A 14-digit ID fails the format check; the 18-digit one below passes it and then meets
        // the unticked agreement.
        type(login, "bqi_id_register_real_name_id_number", "11010119900307");
        tap(login, "bqi_id_register_real_name_account_register");
        waitToast("身份证格式错误", 5);
        Wait.idle(1.1);
        type(login, "bqi_id_register_real_name_id_number", "110101199003071234");
        tap(login, "bqi_id_register_real_name_account_register");
        waitToast("请勾选<游戏网络服务协议>", 5);

        tap(login, "bqi_id_register_real_name_account_login");
        tap(login, "bqi_id_login_account_phone_login");
        // The number has eleven digits but begins with 12, which the phone format check is
        // expected to refuse.
        type(login, "bqi_id_login_phone_number", "12345678901");
        tap(login, "bqi_id_login_phone_get_code");
        waitToast("手机号格式错误", 5);

        for (StandInServer.Request request : StandInServer.requests) {
            String ct = request.param("ct");
            assertTrue(request.toString(), !"send_code".equals(ct) && !("user".equals(ct) && request.host.startsWith("platform-api")));
        }
    }
}
