/*
 * Robolectric test that sub_data sends the demo's fixed role to the platform. After login, the
 * test takes the userId from the login callback text and clicks the button. It then waits until
 * PlatformApi has recorded one role and checks each field of that request.
 */
package com.drarefen.sdk.demo;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.PlatformApi;
import standin.StandInServer;
import testutil.GameRun;
import testutil.Wait;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class SubmitRoleDataTest {

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
    }

    /** J16: sub_data submits the demo's role (type 2) as ct=role&ac=add for the logged-in user. */
    @Test
    public void subDataSendsTheRoleToThePlatform() throws Exception {
        GameRun run = GameRun.launch();
        run.loginWithQuickRegister();
        // Parses the span from the first '{' to the first '}' of the result text as the login
        // callback's JSON. A nested object or an earlier brace would break this parse.
        String userId = new JSONObject(run.ret().substring(run.ret().indexOf('{'), run.ret().indexOf('}') + 1)).getString("userId");

        run.click("sub_data");
        // Waits for exactly one role, so a second submission arriving first would leave this wait
        // to time out.
        Wait.until("the role at the stand-in", 10, () -> PlatformApi.roles.size() == 1);
        JSONObject role = PlatformApi.roles.get(0);
        assertEquals("add", role.getString("ac"));
        assertEquals(userId, role.getString("user_id"));
        assertEquals("123456789111", role.getString("role_id"));
        assertEquals("班ellor", role.getString("role_name"));
        assertEquals("100", role.getString("role_level"));
        assertEquals("1", role.getString("server_id"));
        assertEquals("华中区", role.getString("server_name"));
        assertEquals("5", role.getString("vip_level"));
        assertEquals("武当派", role.getString("guild_name"));
        assertEquals("10000", role.getString("fighting"));
    }
}
