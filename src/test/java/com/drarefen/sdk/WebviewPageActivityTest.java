/*
 * Robolectric test that the register screen's agreement link starts WebviewPageActivity. The page
 * must load the agreement URL that StandInServer serves into the WebView held in its container,
 * and the close view must finish the activity.
 */
package com.drarefen.sdk;

import android.webkit.WebView;
import android.widget.FrameLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;
import testutil.GameRun;
import testutil.Wait;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebviewPageActivityTest {

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
    }

    /** J14: the register screen's agreement link opens the init config's agreement page; close finishes it. */
    @Test
    public void agreementLinkOpensTheAgreementPage() throws Exception {
        GameRun run = GameRun.launch();
        LoginActivity login = run.next(LoginActivity.class, 20);
        GameRun.view(login, "bqi_id_login_account_register").performClick();
        // Lets the main looper run briefly, so the register view opened by the previous click
        // exists before its agreement link is clicked.
        Wait.idle(0.2);
        GameRun.view(login, "bqi_id_register_account_agreement").performClick();
        WebviewPageActivity page = run.next(WebviewPageActivity.class, 5);
        // The WebView is taken as the container's first child; if another view is added before it,
        // this cast breaks.
        WebView web = (WebView) ((FrameLayout) GameRun.view(page, "bqi_id_webview_container")).getChildAt(0);
        assertEquals("https://platform-api.gamesdk.example/agreement", shadowOf(web).getLastLoadedUrl());
        GameRun.view(page, "bqi_id_close").performClick();
        assertTrue(page.isFinishing());
    }
}
