package com.drarefen.base.common.utils;

import android.app.Application;

import com.drarefen.base.shell.module.ICommonInterface;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Proxy;

import standin.PlatformApi;
import standin.StandInServer;
import testutil.Wait;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest {

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        Thread.setDefaultUncaughtExceptionHandler(null);
    }

    @After
    public void tearDown() {
        Thread.setDefaultUncaughtExceptionHandler(null);
    }

    /** J26: a crash is saved to a file, reported to ?ct=monitor&ac=error on the next start, then deleted. */
    @Test
    public void savedCrashLogIsReportedThenDeleted() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        CrashHandler.getInstance().init(app);
        Thread crashing = new Thread(new Runnable() {
            @Override
            public void run() {
                throw new IllegalStateException("boom in render thread");
            }
        });
        crashing.start();
        crashing.join();
        final File dir = new File(app.getFilesDir(), "bqi_crash");
        assertEquals(1, dir.listFiles().length);

        ICommonInterface module = (ICommonInterface) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{ICommonInterface.class}, (proxy, method, args) ->
                        method.getName().equals("getChannelName") ? "daqian" : method.getName().equals("getChannelVersion") ? "2.1" : null);
        CrashHandler.getInstance().tryReportLog(module);

        Wait.until("the crash report", 10, () -> PlatformApi.crashReports.size() == 1 && dir.listFiles().length == 0);
        assertTrue(PlatformApi.crashReports.get(0).getString("error_log").contains("boom in render thread"));
    }
}
