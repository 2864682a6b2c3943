/*
 * Robolectric test of btn_get_info. It reads the result text from GameRun and checks each
 * device-check line and the closing score line. It then adds a light sensor to the shadow
 * SensorManager and checks that the sensor line and the score change.
 */
package com.drarefen.sdk.demo;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSensor;

import standin.StandInServer;
import testutil.GameRun;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DeviceInfoTest {

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
    }

    /** J19: btn_get_info lists the device's checks and scores them; a light sensor lowers the score by one. */
    @Test
    public void getInfoShowsTheDeviceChecksAndScore() throws Exception {
        GameRun run = GameRun.launch();
        run.click("btn_get_info");
        String ret = run.ret();
        // Each entry is matched as a substring, leading space included, so line order and extra
        // lines do not matter.
        for (String line : new String[]{" CPU info:\n", " isEmulator:0", " pingQemu:0", " hasX86:false", " isSu:false", " hasLightSensor:false", " hasBin:false", " abis:armeabi-v7a"}) {
            assertTrue(line + " in " + ret, ret.contains(line));
        }
        assertTrue(ret, ret.endsWith("1项结果判断，模拟器可能性很高\n")); // Robolectric's device has no light sensor

        Sensor light = ShadowSensor.newInstance(Sensor.TYPE_LIGHT);
        // The sensor is added between the two clicks, so only the second result sees it, and the
        // score line goes from 1 to 0.
        shadowOf((SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE)).addSensor(light);
        run.click("btn_get_info");
        assertTrue(run.ret(), run.ret().contains(" hasLightSensor:true"));
        assertTrue(run.ret(), run.ret().endsWith("0项结果判断，模拟器可能性很高\n"));
    }
}
