/*
 * Checks that an init notice from PlatformApi opens AnnouncementActivity. The activity loads the
 * portrait notice page into its WebView and exposes the notice config through the ANNOSDK
 * JavaScript bridge. Init succeeds, and the login page opens, only after the notice is closed.
 */
package com.drarefen.base.common.components;

import android.webkit.WebView;

import com.drarefen.sdk.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import standin.PlatformApi;
import standin.StandInServer;
import testutil.GameRun;
import testutil.Wait;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AnnouncementActivityTest {

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
    }

    /** J4: init_notice opens the notice page with its ANNOSDK bridge; closing it completes init. */
    @Test
    public void initNoticeIsShownAndClosingItCompletesInit() throws Exception {
        PlatformApi.initNotice("开服公告", "欢迎来到新区", "{\"id\":7,\"remind\":1}", "0");
        GameRun run = GameRun.launch();
        AnnouncementActivity notice = run.next(AnnouncementActivity.class, 20);
        final WebView page = (WebView) GameRun.view(notice, "bqi_id_anno_webView");
        Wait.until("the notice page", 10, () -> shadowOf(page).getLastLoadedUrl() != null);
        assertEquals("https://files.example/yisdk/notice/portrait.html", shadowOf(page).getLastLoadedUrl());
        // Waits until no live thread is running code of an inner class of AnnouncementActivity, so
        // the bridge is read only after the notice fetch has finished.
        Wait.until("the notice fetch's thread to end", 5, () -> Thread.getAllStackTraces().values().stream()
                .noneMatch(stack -> Arrays.stream(stack).anyMatch(frame -> frame.getClassName().startsWith(AnnouncementActivity.class.getName() + "$"))));
        AnnouncementActivity.JavaScriptImp bridge = (AnnouncementActivity.JavaScriptImp) shadowOf(page).getJavascriptInterface("ANNOSDK");
        // The bridge hands the page the exact config string given to initNotice.
        assertEquals("{\"id\":7,\"remind\":1}", bridge.getAnnoData());
        // Init must still be pending while the notice is open; it completes only on close.
        assertFalse(run.ret().contains("初始化成功"));

        GameRun.view(notice, "bqi_anno_close").performClick();
        run.waitRet("收到回调初始化成功", 20);
        run.next(LoginActivity.class, 10);
    }
}
