package com.drarefen.sdk;

import android.app.Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.AccountApi;
import standin.StandInServer;
import testutil.Wait;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BQiServiceTest {

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
    }

    /** J2: ct=init on the account server gives the SDK its config (BQiService.initResult). */
    @Test
    public void getInitDataReadsTheAccountServersConfig() throws Exception {
        AccountApi.setInit("reg_ui_cfg", 2);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final int[] code = {-1};
        BQiService.getInitData(false, activity, "2001", "3001", (c, msg) -> code[0] = c);
        Wait.until("the init reply", 10, () -> code[0] != -1);
        assertEquals(0, code[0]);
        assertTrue(BQiService.isInit);
        assertEquals(2, BQiService.initResult.getRegUiCfg());
        assertEquals(1, BQiService.initResult.getPhoneLoginCfg());
        assertEquals("800012345", BQiService.initResult.getHelpUrl().split("_")[0]);
    }
}
