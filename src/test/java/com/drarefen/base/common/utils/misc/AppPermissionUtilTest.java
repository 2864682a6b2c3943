/*
 * Checks AppPermissionUtil.requestPermissions through RequestPermissionsHelpActivity. Each request
 * starts the helper activity, which asks for READ_PHONE_STATE and passes the outcome to a listener
 * that appends "granted" or "denied" to results. One test feeds denied, empty and granted answers
 * in turn. The other two deny with goSetting on, follow the dialog to the app details settings
 * page, grant there and come back, with the settings result arriving either before or after
 * onRestart. In each case the listener must hear one answer per request, and the helper must
 * finish.
 */
package com.drarefen.base.common.utils.misc;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.Settings;
import android.widget.Button;

import com.drarefen.base.common.components.RequestPermissionsHelpActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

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
    /**
     * One permission, so every request and result array below has length one.
     */
    private final String[] permissions = {Manifest.permission.READ_PHONE_STATE};
    /**
     * JUnit makes a new instance for each test method, so each test starts with an empty list.
     */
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
        // A plain set-up Activity acts as the calling game.
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();

        RequestPermissionsHelpActivity helper = request(game, false).get();
        // A denial reaches the listener as denied and finishes the helper.
        helper.onRequestPermissionsResult(100, permissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(Arrays.asList("denied"), results);
        assertTrue(helper.isFinishing());

        helper = request(game, false).get();
        // Empty arrays also end in denied, so the listener still gets an answer.
        helper.onRequestPermissionsResult(100, new String[0], new int[0]); // the request was interrupted
        assertEquals(Arrays.asList("denied", "denied"), results);
        assertTrue(helper.isFinishing());

        helper = request(game, false).get();
        // The permission is granted on the application before the result is delivered, so the real
        // permission state agrees with the granted result.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
        helper.onRequestPermissionsResult(100, permissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(Arrays.asList("denied", "denied", "granted"), results);
        assertTrue(helper.isFinishing());
    }

    /**
     * J25: denied with goSetting, the permission dialog leads to the app's settings page; granted
     * there, the listener hears it once when the user comes back.
     */
    @Test
    public void deniedWithGoSettingLeadsToTheSettingsPage() {
        settingsRoundTrip(false);
    }

    /** J25: where the system hands the settings result over before onRestart, it is heard once too. */
    @Test
    public void settingsResultBeforeRestartIsHeardOnce() {
        settingsRoundTrip(true);
    }

    /**
     * resultFirst picks whether the settings result or the restart reaches the helper first;
     * either order must end in exactly one granted.
     */
    private void settingsRoundTrip(boolean resultFirst) {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        Intent details = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + game.getPackageName()));
        ResolveInfo settingsApp = new ResolveInfo();
        settingsApp.activityInfo = new ActivityInfo();
        settingsApp.activityInfo.packageName = "com.android.settings";
        settingsApp.activityInfo.name = "com.android.settings.AppDetails";
        // A settings app is registered for the details intent, so that intent resolves under
        // Robolectric.
        shadowOf(game.getPackageManager()).addResolveInfoForIntent(details, settingsApp);

        ActivityController<RequestPermissionsHelpActivity> controller = request(game, true);
        RequestPermissionsHelpActivity helper = controller.get();
        // With goSetting on, a denial shows the dialog instead of answering the listener, as the
        // empty results below confirm.
        helper.onRequestPermissionsResult(100, permissions, new int[]{PackageManager.PERMISSION_DENIED});
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        Button goSettings = dialog.findViewById(game.getResources().getIdentifier("goto_settings", "id", game.getPackageName()));
        assertEquals("去设置", goSettings.getText().toString());
        assertTrue(results.isEmpty());

        goSettings.performClick();
        // The click starts the details settings page for a result with request code 110.
        ShadowActivity.IntentForResult opened = shadowOf(helper).getNextStartedActivityForResult();
        assertEquals(110, opened.requestCode);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, opened.intent.getAction());
        // Pausing and stopping the helper matches leaving it for the settings page.
        controller.pause().stop();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions); // on the settings page
        if (resultFirst) { // back on older releases: the result, then onRestart, onStart, onResume
            shadowOf(helper).receiveResult(opened.intent, Activity.RESULT_CANCELED, null);
            controller.restart();
        } else {
            controller.restart(); // back: onRestart, onStart, then the result, then onResume
            shadowOf(helper).receiveResult(opened.intent, Activity.RESULT_CANCELED, null);
        }
        // Resume ends the return in both orders; by then results must hold granted exactly once.
        controller.resume();
        // A one-element list is expected, so a second granted, heard from both the result and the
        // restart, fails here.
        assertEquals(Arrays.asList("granted"), results);
        assertTrue(helper.isFinishing());
    }

    /**
     * Starts a request and checks that it launched the helper activity, then builds that activity
     * from the same intent and checks it asked for exactly the test's permissions. The caller
     * delivers the result.
     */
    private ActivityController<RequestPermissionsHelpActivity> request(Activity game, boolean goSetting) {
        AppPermissionUtil.requestPermissions(game, permissions, goSetting, listener);
        // Started activities are recorded but not run, so the helper is built here from the
        // recorded intent.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(RequestPermissionsHelpActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<RequestPermissionsHelpActivity> controller = Robolectric.buildActivity(RequestPermissionsHelpActivity.class, intent).setup();
        ShadowActivity.PermissionsRequest asked = shadowOf(controller.get()).getLastRequestedPermission();
        assertArrayEquals(permissions, asked.requestedPermissions);
        return controller;
    }
}
