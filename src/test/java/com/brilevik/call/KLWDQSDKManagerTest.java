/*
 * Tests single calls of the KLWDQSDKManager facade against StandInServer, using a bare Activity as
 * the game: role sync, init with a wrong key, a login the platform cannot verify, an order without
 * a login, and OAID storing. Each test makes one call, uses Wait.until to wait for the result in
 * KlwApi, the results list or the stored preferences, and then checks both the message reported
 * and what was or was not recorded.
 */
package com.brilevik.call;

import android.app.Activity;
import android.content.Context;

import com.brilevik.KlwGame;
import com.brilevik.callback.SdkLoginCallbackListener;
import com.brilevik.callback.SdkPayCallbackListener;
import com.brilevik.tools.KLWIntCheckUtils;
import com.brilevik.tools.KSDKMsgUtil;
import com.brilevik.ui.KsdkInitActivity;
import com.brilevik.uipay.KsdkPayInitActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import standin.KlwApi;
import standin.StandInServer;
import testutil.Wait;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class KLWDQSDKManagerTest {
    private Activity game;
    /**
     * Filled by the listeners of the login and pay tests, one line per reported result.
     */
    private final List<String> results = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Started before each test, so every test sees its own KlwApi records.
        StandInServer.start();
        // setup() creates and resumes the activity, so it can serve as the game's context.
        game = Robolectric.buildActivity(Activity.class).setup().get();
        // Before init, sdkShow only stores the game's ids and key.
        KLWDQSDKManager.getInstance().sdkShow(game, KlwApi.GAME_ID, "2001", "7", KlwApi.GAME_KEY, null);
    }

    /** J27 sdkGameRoleInfo: the role reaches the platform's role sync. */
    @Test
    public void roleInfoIsSynced() throws Exception {
        // Only the ids and names are passed here; the channel comes from the sdkShow in setUp.
        KLWDQSDKManager.getInstance().sdkGameRoleInfo(game, "s1", "一区", "r9", "勇者", "12", 0, 0);
        // The sync is asynchronous, so the test waits until exactly one role has been recorded.
        Wait.until("role sync", 10, () -> KlwApi.roles.size() == 1);
        Map<String, String> role = KlwApi.roles.get(0);
        assertEquals("r9", role.get("roleId"));
        assertEquals("勇者", role.get("roleName"));
        assertEquals("一区", role.get("serverName"));
        // "7" is the channel stored by setUp's sdkShow, which shows it is sent along with the
        // role.
        assertEquals("7", role.get("channelId"));
    }

    /** A KLW init signed with another key is refused; the player sees the platform's message. */
    @Test
    public void wrongKeyInitIsRefusedWithTheMessage() throws Exception {
        // Stores a different key over the one from setUp, so the init screen signs its request
        // with not_the_key.
        KLWDQSDKManager.getInstance().sdkShow(game, KlwApi.GAME_ID, "2001", "7", "not_the_key", null);
        // Built directly instead of followed, because nothing here starts the init screen.
        KsdkInitActivity init = Robolectric.buildActivity(KsdkInitActivity.class).setup().get();
        // The screen finishes once the platform has answered.
        Wait.until("init answered", 10, init::isFinishing);
        // No init is recorded, which shows the server refused the request.
        assertEquals(0, KlwApi.inits.size());
        // The toast text is the platform's refusal message, shown unchanged.
        assertEquals("签名错误", ShadowToast.getTextOfLatestToast());
    }

    /** A channel login the platform cannot verify gives the game 1002 with the platform's message. */
    @Test
    public void unverifiedLoginIsRefusedWithTheMessage() throws Exception {
        // The listener is set directly because the login below goes through KLWIntCheckUtils and
        // not through sdkShow.
        Delegate.listener = new SdkLoginCallbackListener() {
            @Override
            public void callback(int code, String msg, String userid, String username) {
                // In a failed verify, the username argument carries the platform's message, so
                // "1002:渠道登录验证失败" holds both the code and the message.
                results.add(code + ":" + username);
            }
        };
        // A channel login payload whose new_sign cannot match, so the verify must fail.
        String content = new JSONObject().put("cp_ext", "").put("guid", "g1").put("new_sign", "forged")
                .put("timestamp", "1700000000").put("userId", "200001").toString();
        KLWIntCheckUtils.sdkLogin(game, content);
        Wait.until("login verify", 10, () -> !results.isEmpty());
        assertEquals("1002:渠道登录验证失败", results.get(0));
        // A refused login leaves no user id stored.
        assertEquals("", KSDKMsgUtil.getUserId(game));
    }

    /** An order the platform refuses (nobody logged in) gives the game 2002 with its message. */
    @Test
    public void payWithoutLoginIsRefusedWithTheMessage() throws Exception {
        // setUp's sdkShow logged nobody in, so the order request carries no user.
        KLWDQSDKManager.getInstance().sdkPay(game, "60元宝", 6.0, "s1", "一区", "cp-1", "r9", "勇者", "12", 0,
                "https://game.example/notify", "ext", new SdkPayCallbackListener() {
                    @Override
                    public void callback(int code, String msg) {
                        results.add(code + ":" + msg);
                    }
                });
        // follow checks that the order screen is the next one started and resumes it, which sends
        // the order.
        KlwGame.follow(KsdkPayInitActivity.class);
        Wait.until("order answered", 10, () -> !results.isEmpty());
        assertEquals("2002:用户未登录", results.get(0));
        // No order is recorded when the platform refuses.
        assertEquals(0, KlwApi.orders.size());
    }

    /** J27 oaidInit: the OAID the MSA service gives is stored for later requests. */
    @Test
    public void oaidInitStoresTheDeviceOaid() throws Exception {
        KLWDQSDKManager.getInstance().oaidInit(game);
        // Storing is asynchronous, so the test waits for a non-empty OAID.
        Wait.until("OAID stored", 10, () -> !KSDKMsgUtil.getOAID(game).isEmpty());
        // The device's OAID, read from the msa_device_ids preferences, is the expected value.
        String deviceOaid = game.getSharedPreferences("msa_device_ids", Context.MODE_PRIVATE).getString("oaid", null);
        assertEquals(deviceOaid, KSDKMsgUtil.getOAID(game));
    }
}
