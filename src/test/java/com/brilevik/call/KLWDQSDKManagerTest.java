package com.brilevik.call;

import android.app.Application;
import android.content.Context;

import com.brilevik.callback.SdkLoginCallbackListener;
import com.brilevik.tools.KLWIntCheckUtils;
import com.brilevik.tools.KSDKMsgUtil;
import com.brilevik.utils.MD5Util;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import standin.KlwApi;
import standin.PlatformApi;
import standin.StandInServer;
import testutil.Wait;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class KLWDQSDKManagerTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        app = RuntimeEnvironment.getApplication();
        KSDKMsgUtil.saveGameId(app, KlwApi.GAME_ID);
        KSDKMsgUtil.savePkgId(app, "2001");
        KSDKMsgUtil.saveChannelId(app, "7");
        KSDKMsgUtil.saveKey(app, KlwApi.GAME_KEY);
    }

    /** J27 sdkGameRoleInfo: the role reaches the platform's role sync. */
    @Test
    public void roleInfoIsSynced() throws Exception {
        KLWDQSDKManager.getInstance().sdkGameRoleInfo(app, "s1", "一区", "r9", "勇者", "12", 0, 0);
        Wait.until("role sync", 10, () -> KlwApi.roles.size() == 1);
        Map<String, String> role = KlwApi.roles.get(0);
        assertEquals("r9", role.get("roleId"));
        assertEquals("勇者", role.get("roleName"));
        assertEquals("一区", role.get("serverName"));
        assertEquals("7", role.get("channelId"));
    }

    /** The platform's login verify gives the game its user id (1001, stored), and sdkLogout clears it. */
    @Test
    public void loginIsStoredAndLogoutClearsIt() throws Exception {
        final List<String> results = new ArrayList<>();
        Delegate.listener = new SdkLoginCallbackListener() {
            @Override
            public void callback(int code, String msg, String userid, String username) {
                results.add(code + ":" + msg);
            }
        };
        // The channel's login result, signed by the platform as PlatformApi signs it.
        String content = new JSONObject().put("cp_ext", "").put("guid", "g1")
                .put("new_sign", MD5Util.encrypt("200001" + "1700000000" + PlatformApi.SIGN_KEY))
                .put("timestamp", "1700000000").put("userId", "200001").toString();
        KLWIntCheckUtils.sdkLogin(app, content);
        Wait.until("login verify", 10, () -> !results.isEmpty());
        String userId = KSDKMsgUtil.getUserId(app);
        assertFalse(userId.isEmpty());
        assertEquals("1001:" + userId, results.get(0));

        KLWDQSDKManager.getInstance().sdkLogout(app);
        assertEquals("", KSDKMsgUtil.getUserId(app));
    }

    /** J27 oaidInit: the OAID the MSA service gives is stored for later requests. */
    @Test
    public void oaidInitStoresTheDeviceOaid() throws Exception {
        KLWDQSDKManager.getInstance().oaidInit(app);
        Wait.until("OAID stored", 10, () -> !KSDKMsgUtil.getOAID(app).isEmpty());
        String deviceOaid = app.getSharedPreferences("msa_device_ids", Context.MODE_PRIVATE).getString("oaid", null);
        assertEquals(deviceOaid, KSDKMsgUtil.getOAID(app));
    }
}
