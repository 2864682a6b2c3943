package com.drarefen.sdk.api;

import com.drarefen.sdk.BQiService;
import com.drarefen.sdk.db.UserDataBase;
import com.drarefen.sdk.http.HttpRequestManager;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;
import testutil.Wait;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {
    private ApiClient api;

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        api = ApiClient.getInstance(RuntimeEnvironment.getApplication());
        BQiService.mSession = null;
    }

    /** The reply to one of ApiClient's URLs, sent as LoginPresenter sends it. */
    private JSONObject post(String url) throws Exception {
        final String[] reply = {null};
        HttpRequestManager.getInstance().submitStringHttpRequest(HttpRequestManager.EMETHOD.POST, url, null,
                response -> reply[0] = response, error -> reply[0] = "error: " + error);
        Wait.until("the reply", 10, () -> reply[0] != null);
        return new JSONObject(reply[0]);
    }

    /** J6/J8: a registered account logs in; saveData makes the session and keeps it for the next auto login. */
    @Test
    public void registerThenLoginGivesASession() throws Exception {
        JSONObject registered = post(api.register("player01", "secret1"));
        assertEquals(0, registered.getInt("code"));
        String userId = new JSONObject(api.decryptResponseResult(registered.toString())).getString("user_id");

        JSONObject login = post(api.login("player01", "secret1"));
        assertEquals(0, login.getInt("code"));
        api.saveData(0, api.decryptResponseResult(login.toString()));
        assertEquals(userId, BQiService.mSession.sessionId);
        assertEquals("player01", BQiService.mSession.userName);
        assertEquals(0, BQiService.mSession.riskTipsCfg.getInt("mode"));
        Wait.until("the saved account", 10, () -> UserDataBase.getInstance(RuntimeEnvironment.getApplication()).getAllSessions().length == 1);
        assertEquals("secret1", UserDataBase.getInstance(RuntimeEnvironment.getApplication()).getAllSessions()[0].password);
    }

    /** J6: a wrong password is refused with the server's message. */
    @Test
    public void wrongPasswordGivesTheServersMessage() throws Exception {
        post(api.register("player02", "secret2"));
        JSONObject login = post(api.login("player02", "wrong22"));
        assertEquals(1, login.getInt("code"));
        assertEquals("密码错误", login.getString("msg"));
    }
}
