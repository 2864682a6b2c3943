package com.drarefen.base.common.utils.misc;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.drarefen.base.common.components.RequestPermissionsHelpActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.StandInServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppPermissionUtilTest {
    private final String[] permissions = {Manifest.permission.READ_PHONE_STATE};
    private final List<String> results = new ArrayList<>();
    private final AppPermissionUtil.OnPermissionListener listener = new AppPermissionUtil.OnPermissionListener() {
        @Override
        public void onPermissionGranted() {
            results.add("granted");
        }

        @Override
        public void onPermissionDenied() {
            results.add("denied");
        }
    };

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
    }

    /** J25: the request goes through RequestPermissionsHelpActivity, whose result reaches the listener. */
    @Test
    public void requestIsAnsweredThroughTheHelpActivity() {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();

        RequestPermissionsHelpActivity helper = request(game);
        helper.onRequestPermissionsResult(100, permissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(Arrays.asList("denied"), results);
        assertTrue(helper.isFinishing());

        helper = request(game);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
        helper.onRequestPermissionsResult(100, permissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(Arrays.asList("denied", "granted"), results);
        assertTrue(helper.isFinishing());
    }

    private RequestPermissionsHelpActivity request(Activity game) {
        AppPermissionUtil.requestPermissions(game, permissions, false, listener);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(RequestPermissionsHelpActivity.class.getName(), intent.getComponent().getClassName());
        RequestPermissionsHelpActivity helper = Robolectric.buildActivity(RequestPermissionsHelpActivity.class, intent).setup().get();
        ShadowActivity.PermissionsRequest asked = shadowOf(helper).getLastRequestedPermission();
        assertArrayEquals(permissions, asked.requestedPermissions);
        return helper;
    }
}
