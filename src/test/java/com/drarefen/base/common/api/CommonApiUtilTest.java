/*
 * Sends the SDK's init request through CommonApiUtil and checks both directions against
 * PlatformApi. The request recorded by StandInServer is opened with the platform scheme and must
 * hold the channel passed in. The sealed reply must be read back into an InitResult that carries
 * the notice set up before the call.
 */
package com.drarefen.base.common.api;

import com.drarefen.base.common.bean.InitResult;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Envelope;
import standin.PlatformApi;
import standin.StandInServer;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class CommonApiUtilTest {

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
    }

    /** J2/J4: the init call goes out sealed, and the platform's sealed answer comes back as its InitResult. */
    @Test
    public void initRoundTripsEncryptedThroughThePlatform() throws Exception {
        // The arguments are title, content, notice config and a flag; the config string must come
        // back unchanged in the result.
        PlatformApi.initNotice("维护公告", "今晚维护", "{\"id\":7}", "0");
        InitResult result = CommonApiUtil.postNafCommonApi("daqian", "2.1", CommonApis.BASIC_URL_INIT_SDK, null, InitResult.class);

        // The call above returns its parsed result, so its request is already recorded and is the
        // last one in the list.
        JSONObject sent = Envelope.open(Envelope.Scheme.PLATFORM, StandInServer.requests.get(StandInServer.requests.size() - 1));
        assertEquals("daqian", sent.getString("channel"));
        assertEquals(0, result.getCode());
        assertEquals("维护公告", result.getInit_notice().getTitle());
        assertEquals("{\"id\":7}", result.getInit_notice().getNotice_cfg());
        // The package_id inside the reply's d string must equal the one sent, which shows the
        // reply was built from this request.
        assertEquals(sent.getString("package_id"), new JSONObject(result.getData().getD()).getString("package_id"));
    }
}
