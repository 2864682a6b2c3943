package com.brilevik.ui;

import android.app.Activity;
import android.app.Application;

import com.brilevik.call.KLWDQSDKManager;
import com.brilevik.callback.SdkInitCallbackListener;
import com.brilevik.tools.KSDKMsgUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.KlwApi;
import standin.StandInServer;
import testutil.Wait;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class KsdkInitActivityTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        app = RuntimeEnvironment.getApplication();
        KSDKMsgUtil.saveGameId(app, KlwApi.GAME_ID);
        KSDKMsgUtil.savePkgId(app, "2001");
        KSDKMsgUtil.saveChannelId(app, "7");
    }

    /**
     * J27 sdkShow, init part: the signed init is accepted and the screen moves on to the login of
     * the game's activity (the one sdkInit was given).
     */
    @Test
    public void signedInitIsAccepted() throws Exception {
        KSDKMsgUtil.saveKey(app, KlwApi.GAME_KEY);
        KLWDQSDKManager.getInstance().sdkInit(Robolectric.buildActivity(Activity.class).setup().get(), new SdkInitCallbackListener() {
            @Override
            public void initSuccess(String msg) {
            }

            @Override
            public void initFailed(String msg) {
            }
        });
        final KsdkInitActivity activity = Robolectric.buildActivity(KsdkInitActivity.class).setup().get();
        Wait.until("init answered", 10, activity::isFinishing);
        assertEquals(1, KlwApi.inits.size());
        assertEquals(KlwApi.GAME_ID, KlwApi.inits.get(0).get("gameId"));
    }

    /** A request signed with another key is refused; the game sees the platform's message. */
    @Test
    public void wrongKeyIsRefusedWithTheMessage() throws Exception {
        KSDKMsgUtil.saveKey(app, "not_the_key");
        final KsdkInitActivity activity = Robolectric.buildActivity(KsdkInitActivity.class).setup().get();
        Wait.until("init answered", 10, activity::isFinishing);
        assertEquals(0, KlwApi.inits.size());
        assertEquals("签名错误", ShadowToast.getTextOfLatestToast());
    }
}
