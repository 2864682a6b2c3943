package com.drarefen.sdk.channel.bqi;

import com.drarefen.sdk.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;
import testutil.GameRun;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BQInitTest {

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
    }

    /** J2: init runs through BQ, the account server and the platform server; the game hears initSuc and opens login. */
    @Test
    public void initSucceedsAndOpensLogin() throws Exception {
        GameRun run = GameRun.launch();
        LoginActivity login = run.next(LoginActivity.class, 20);
        assertTrue(run.ret().contains("收到回调初始化成功"));
        GameRun.view(login, "bqi_id_login_account_login");
    }
}
