package com.drarefen.sdk.channel.bqi;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.AccountApi;
import standin.StandInServer;
import testutil.GameRun;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class BQInitRefusedTest {

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        AccountApi.refuseInit("游戏已下架");
    }

    /** J2: when the account server refuses init, the game hears initFailed and the user sees the server's message. */
    @Test
    public void refusedInitReachesTheGame() throws Exception {
        GameRun run = GameRun.launch();
        run.waitRet("收到回调初始化失败: 渠道初始化失败:初始化失败", 20);
        assertEquals("初始化失败, 游戏已下架", ShadowToast.getTextOfLatestToast());
    }
}
