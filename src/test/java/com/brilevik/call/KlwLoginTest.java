package com.brilevik.call;

import android.content.Context;

import com.brilevik.KlwGame;
import com.brilevik.tools.KSDKMsgUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.KlwApi;
import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class KlwLoginTest {

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
    }

    /**
     * J27 sdkInit, sdkShow, sdkLogout: init succeeds, sdkShow passes the KLW init (sent with the
     * device's OAID), the player logs in on the SDK's login screen, the platform's login verify
     * gives the game 1001 with its user id and token; sdkLogout clears the stored login.
     */
    @Test
    public void showLogsInThroughTheLoginScreenAndLogoutClearsIt() throws Exception {
        KlwGame game = KlwGame.loggedIn();
        String oaid = game.getSharedPreferences("msa_device_ids", Context.MODE_PRIVATE).getString("oaid", null);
        assertEquals(oaid, KlwApi.inits.get(0).get("imei"));
        assertTrue("KLW init over HTTPS", StandInServer.requests.stream()
                .filter(r -> r.path.endsWith("partner/init")).allMatch(r -> r.secure));
        String userId = KSDKMsgUtil.getUserId(game);
        String[] login = game.await("1001:").split(":");
        assertEquals(userId, login[1]);
        assertEquals(userId, KlwApi.userOf(login[2]));

        KLWDQSDKManager.getInstance().sdkLogout(game);
        assertEquals("", KSDKMsgUtil.getUserId(game));
    }
}
