/*
 * Tests the crash handler and the OAID path. The first test crashes a thread so that the handler
 * the app installed writes a crash file, then launches the game. It waits for PlatformApi to
 * receive the report and for the file to be deleted, and checks the OAID and the SDK trace file.
 * The second test builds the OAID helper by reflection and checks that unsupported and failing id
 * lookups still reach the updater as null ids. Methods run in name order, and the default
 * uncaught-exception handler is cleared after each test.
 */
package com.drarefen.base.common.utils;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;

import com.bun.miitmdid.core.IIdentifierListener;
import com.bun.supplier.IdSupplier;

import com.drarefen.base.common.utils.misc.MiitHelperManager;
import com.drarefen.base.common.utils.misc.PhoneInfo;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.PlatformApi;
import standin.StandInServer;
import testutil.GameRun;
import testutil.Wait;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Name order runs crashIsReportedOnTheNextInit before
 * oaidListenerHearsUnsupportedAndFailingDevices, since c sorts before o.
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING) // OaidUtils keeps the first test's context: the crash test runs first
public class CrashHandlerTest {

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
    }

    @After
    public void tearDown() {
        // Cleared so a handler installed during one test does not catch crashes in the next.
        Thread.setDefaultUncaughtExceptionHandler(null);
    }

    /**
     * J26: a crash is written by the handler the app installed and reported (then deleted) on the
     * next init; the SDK's calls are traced to a file; the OAID comes from the MSA SDK's device.
     */
    @Test
    public void crashIsReportedOnTheNextInit() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The exception escapes the thread, so the default uncaught-exception handler runs on it;
        // join returns only after the handler has run.
        Thread crashing = new Thread(() -> {
            throw new IllegalStateException("boom in render thread");
        });
        crashing.start();
        crashing.join();
        File dir = new File(app.getFilesDir(), "bqi_crash");
        // The one crash must leave exactly one file in bqi_crash.
        assertEquals(1, dir.listFiles().length);

        GameRun.launch();
        // Both conditions must hold together: the report reached the platform, and the file was
        // removed after sending.
        Wait.until("the crash report", 20, () -> PlatformApi.crashReports.size() == 1 && dir.listFiles().length == 0);
        JSONObject report = PlatformApi.crashReports.get(0);
        assertTrue(report.getString("error_log").contains("boom in render thread"));

        // The oaid stored in msa_device_ids must be what PhoneInfo returns and what the report
        // carries.
        String oaid = app.getSharedPreferences("msa_device_ids", Context.MODE_PRIVATE).getString("oaid", null);
        assertEquals(oaid, PhoneInfo.getOAID());
        assertEquals(oaid, report.getString("oaid"));
        String trace = new String(Files.readAllBytes(new File(app.getExternalFilesDir(null), "bqi_sdk_trace.txt").toPath()), "UTF-8");
        // The search for the init entry starts at the create entry, so the check fails if init is
        // traced before onApplicationCreate.
        int created = trace.indexOf("19.onApplicationCreate");
        assertTrue(trace, created >= 0 && trace.indexOf("1.init    初始化动作", created) > created);
    }

    /**
     * J26: the OAID listener hears the id SDK's answer, also from a device without the id service
     * and when the SDK fails; the SDK may hash, compare and print the listener it is handed.
     */
    @Test
    public void oaidListenerHearsUnsupportedAndFailingDevices() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        final List<String> heard = new ArrayList<>();
        // Each answer is stored as one string of the support flag and three ids, so "false null
        // null null" means unsupported with no ids.
        MiitHelperManager.AppIdsUpdater updater = (support, oaid, vaid, aaid) -> heard.add(support + " " + oaid + " " + vaid + " " + aaid);
        // The helper class is loaded by name and its constructor and createIdentifierListener are
        // opened with setAccessible.
        Constructor<?> helperType = Class.forName("com.drarefen.base.common.utils.misc.MiitHelperProxy1")
                .getDeclaredConstructor(MiitHelperManager.AppIdsUpdater.class, ClassLoader.class);
        helperType.setAccessible(true);
        Object helper = helperType.newInstance(updater, getClass().getClassLoader());
        Method create = helper.getClass().getDeclaredMethod("createIdentifierListener", ClassLoader.class, Context.class);
        create.setAccessible(true);
        IIdentifierListener listener = (IIdentifierListener) create.invoke(helper, getClass().getClassLoader(), app);
        // equals, hashCode and toString are called on the listener, and each must return without
        // throwing.
        assertTrue(listener.equals(listener));
        assertEquals(listener.hashCode(), listener.hashCode());
        assertNotNull(listener.toString());

        // NoIds reports unsupported with null ids; the updater must be called once with exactly
        // that.
        listener.OnSupport(false, new NoIds());
        assertEquals(Arrays.asList("false null null null"), heard);

        // A context whose getSharedPreferences throws makes the id lookup fail inside
        // getDeviceIds.
        Context failing = new ContextWrapper(app) {
            @Override
            public SharedPreferences getSharedPreferences(String name, int mode) {
                throw new IllegalStateException("id service down");
            }
        };
        new MiitHelperManager(updater, getClass().getClassLoader()).getDeviceIds(failing);
        // The failure must not propagate; it reaches the updater as a second unsupported answer
        // with null ids.
        assertEquals(Arrays.asList("false null null null", "false null null null"), heard);
    }

    /** The supplier of a device without the id service. */
    public static class NoIds implements IdSupplier {
        public boolean isSupported() {
            return false;
        }

        public String getOAID() {
            return null;
        }

        public String getVAID() {
            return null;
        }

        public String getAAID() {
            return null;
        }

        public void shutDown() {
        }
    }
}
