/*
 * Checks two forced-update answers from PlatformApi. With type "1", UpdateUIDialog appears, and
 * its download button, once permissions are granted, starts an ACTION_VIEW intent for the package
 * link. With no link, the answer counts as no update and init completes.
 */
package com.drarefen.base.common.ui;

import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.PlatformApi;
import standin.StandInServer;
import testutil.GameRun;
import testutil.Wait;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UpdateBrowserTest {

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
    }

    /** J5: a forced update of type "1" is downloaded in the browser. */
    @Test
    public void typeOneUpdateOpensTheBrowser() throws Exception {
        // Arguments are version, package link, update type and message; type "1" sends the
        // download to the browser.
        PlatformApi.forceUpdate("2.0", "https://files.example/yisdk/game/demo_2.0.apk", "1", "请到浏览器下载新版本");
        GameRun.launch();
        // The dialog appears some time after launch, so the test polls for it for up to 20 s.
        Wait.until("the update dialog", 20, () -> ShadowDialog.getLatestDialog() instanceof UpdateUIDialog);
        UpdateUIDialog dialog = (UpdateUIDialog) ShadowDialog.getLatestDialog();
        dialog.findViewById(RuntimeEnvironment.getApplication().getResources().getIdentifier("bqibase_id_dialog_download_btn", "id",
                RuntimeEnvironment.getApplication().getPackageName())).performClick();
        // The download click asks for permissions; they are granted here before the started intent
        // is read.
        GameRun.allowPermissions();

        // The next started activity must be the browser view of exactly the link passed to
        // forceUpdate.
        Intent browser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://files.example/yisdk/game/demo_2.0.apk", browser.getDataString());
    }

    /** J5: an update answer whose data cannot be read is no update: init still succeeds. */
    @Test
    public void unreadableUpdateStillCompletesInit() throws Exception {
        PlatformApi.forceUpdate("2.0", null, "1", "请到浏览器下载新版本"); // the answer lacks its link
        // Only success is awaited, since a null link must leave init neither failed nor blocked.
        GameRun.launch().waitRet("收到回调初始化成功", 20);
    }
}
