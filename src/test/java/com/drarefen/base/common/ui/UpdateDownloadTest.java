/*
 * Walks an in-app forced update from start to end. PlatformApi announces version 2.0 of type "0",
 * ConfigFiles serves a package of SIZE bytes, and the test drives UpdateUIDialog through download,
 * pause, resume and install. Progress is shown through the main looper, so the test moves that
 * looper's clock while polling. The pause is proven by the file's length staying the same, and the
 * resume by a Range request that starts at that length. At the end, the file's bytes must match
 * the served package and an install intent must have started.
 */
package com.drarefen.base.common.ui;

import android.content.Intent;
import android.os.Looper;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import standin.ConfigFiles;
import standin.PlatformApi;
import standin.StandInServer;
import testutil.GameRun;
import testutil.Wait;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UpdateDownloadTest {
    /**
     * 524288 bytes, large enough to pause part way; the same size builds the expected bytes for
     * the final comparison.
     */
    private static final int SIZE = 512 * 1024;

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
    }

    /** J5: a forced update downloads the package in the app with progress, pauses, resumes from where it stopped and installs. */
    @Test
    public void forcedUpdateDownloadsPausesResumesAndInstalls() throws Exception {
        PlatformApi.forceUpdate("2.0", "https://files.example/yisdk/game/demo_2.0.apk", "0", "新区开放, 请更新");
        // The path is the forceUpdate link without its scheme, so the download is served this
        // package.
        ConfigFiles.servePackage("files.example/yisdk/game/demo_2.0.apk", SIZE);
        GameRun run = GameRun.launch();
        Wait.until("the update dialog", 20, () -> ShadowDialog.getLatestDialog() instanceof UpdateUIDialog);
        UpdateUIDialog dialog = (UpdateUIDialog) ShadowDialog.getLatestDialog();
        // The title joins the fixed prefix with the version, so "2.0" gives the text below.
        assertEquals("发现新版本2.0", text(dialog, "bqibase_id_dialog_download_title_tv"));
        assertEquals("新区开放, 请更新", text(dialog, "bqibase_id_dialog_download_message_tv"));

        dialog.findViewById(id("bqibase_id_dialog_download_btn")).performClick();
        GameRun.allowPermissions(); // storage
        Wait.until("download progress", 10, () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(350)); // progress is shown at most every 300 ms
            return ((ProgressBar) dialog.findViewById(id("bqibase_id_download_progress_bar"))).getProgress() > 0;
        });
        TextView pause = (TextView) dialog.findViewById(id("bqibase_id_dialog_pause_btn"));
        pause.performClick();
        assertEquals("继续下载", pause.getText().toString());
        // The download is written under bqi_download in the app's external files dir, named from
        // the version, for example 2.0 gives 2.0gameupdate.apk.
        File apk = new File(RuntimeEnvironment.getApplication().getExternalFilesDir("bqi_download"), "2.0gameupdate.apk");
        Wait.idle(0.5);
        // The length is read after half a second of idling and again after another half second;
        // equal values show no bytes arrive while paused.
        long paused = apk.length();
        Wait.idle(0.5);
        assertEquals(paused, apk.length());
        // The pause must fall strictly between 0 and SIZE, so a resume has bytes to skip and bytes
        // left to fetch.
        assertTrue("paused at " + paused, paused > 0 && paused < SIZE);

        // The same button resumes, and it reads the install label once the file is complete.
        pause.performClick();
        Wait.until("the download to complete", 20, () -> "安装游戏".equals(pause.getText().toString()));
        assertArrayEquals(ConfigFiles.packageBytes(SIZE), Files.readAllBytes(apk.toPath()));
        assertEquals("100.0%", text(dialog, "bqibase_id_dialog_download_percent_tv"));
        // The resume must ask for bytes from the paused length on, for example bytes=131072- when
        // 131072 bytes were on disk, rather than starting from the beginning.
        assertTrue(StandInServer.requests.stream().anyMatch(r -> ("bytes=" + paused + "-").equals(r.header("Range"))));
        // The install intent is a view of the package type, started by the dialog once the
        // download is done.
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertFalse(run.ret().contains("初始化成功")); // the update is forced
    }

    /**
     * Resolves a view id by name in the app's package; text uses it to read the dialog's labels.
     */
    private static int id(String name) {
        return RuntimeEnvironment.getApplication().getResources().getIdentifier(name, "id", RuntimeEnvironment.getApplication().getPackageName());
    }

    private static String text(UpdateUIDialog dialog, String name) {
        return ((TextView) dialog.findViewById(id(name))).getText().toString();
    }
}

