package com.drarefen.sdk.channel.bqi;

import com.drarefen.sdk.BQiService;
import com.drarefen.sdk.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.AccountApi;
import standin.StandInServer;
import testutil.GameRun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BQInitTest {

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        AccountApi.setInit("reg_ui_cfg", 2);
    }

    /**
     * J2: init runs through BQ, the account server (whose sealed config the SDK reads) and the
     * platform server; the game hears initSuc and opens login.
     */
    @Test
    public void initSucceedsAndOpensLogin() throws Exception {
        GameRun run = GameRun.launch();
        LoginActivity login = run.next(LoginActivity.class, 20);
        assertTrue(run.ret().contains("收到回调初始化成功"));
        GameRun.view(login, "bqi_id_login_account_login");
        assertEquals(2, BQiService.initResult.getRegUiCfg());
        assertEquals("800012345", BQiService.initResult.getHelpUrl().split("_")[0]);
    }
}
