package com.drarefen.base.common.utils;

import android.app.Application;
import android.content.Context;

import com.drarefen.base.common.utils.misc.PhoneInfo;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

import standin.PlatformApi;
import standin.StandInServer;
import testutil.GameRun;
import testutil.Wait;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest {

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
    }

    @After
    public void tearDown() {
        Thread.setDefaultUncaughtExceptionHandler(null);
    }

    /**
     * J26: a crash is written by the handler the app installed and reported (then deleted) on the
     * next init; the SDK's calls are traced to a file; the OAID comes from the MSA SDK's device.
     */
    @Test
    public void crashIsReportedOnTheNextInit() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Thread crashing = new Thread(() -> {
            throw new IllegalStateException("boom in render thread");
        });
        crashing.start();
        crashing.join();
        File dir = new File(app.getFilesDir(), "bqi_crash");
        assertEquals(1, dir.listFiles().length);

        GameRun.launch();
        Wait.until("the crash report", 20, () -> PlatformApi.crashReports.size() == 1 && dir.listFiles().length == 0);
        JSONObject report = PlatformApi.crashReports.get(0);
        assertTrue(report.getString("error_log").contains("boom in render thread"));

        String oaid = app.getSharedPreferences("msa_device_ids", Context.MODE_PRIVATE).getString("oaid", null);
        assertEquals(oaid, PhoneInfo.getOAID());
        assertEquals(oaid, report.getString("oaid"));
        String trace = new String(Files.readAllBytes(new File(app.getExternalFilesDir(null), "bqi_sdk_trace.txt").toPath()), "UTF-8");
        int created = trace.indexOf("19.onApplicationCreate");
        assertTrue(trace, created >= 0 && trace.indexOf("1.init    初始化动作", created) > created);
    }
}
