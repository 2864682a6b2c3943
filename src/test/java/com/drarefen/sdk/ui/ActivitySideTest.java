/*
 * Robolectric tests of ActivitySide, driven through its WebView's GAMESDK bridge. The first test
 * logs in, waits for the page URL and the open drawer, then uses the bridge to update the mobile,
 * read user info, open help from another thread and log out through a confirm dialog. The second
 * test checks the call button's dial intent. It also checks that closing an account centre while
 * StandInServer holds back its config answer leaves no crash files.
 */
package com.drarefen.sdk.ui;

import android.app.Dialog;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.webkit.WebView;

import com.drarefen.sdk.BQiService;
import com.drarefen.sdk.LoginActivity;
import com.drarefen.sdk.db.UserDataBase;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;

import standin.StandInServer;
import testutil.GameRun;
import testutil.Wait;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ActivitySideTest {

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
    }

    /** J22: the account centre opens its drawer on the configured page; the page's bridge updates the session, keeps the password to itself, opens the help dialog and logs out. */
    @Test
    public void accountPageBridgeActsOnTheSession() throws Exception {
        GameRun run = GameRun.launch();
        run.loginWithQuickRegister();
        ActivitySide side = Robolectric.buildActivity(ActivitySide.class).setup().get();
        final WebView web = (WebView) GameRun.view(side, "bqi_id_account_webview");
        // The URL is set some time after setup, so the test polls for it before comparing.
        Wait.until("the account page", 10, () -> shadowOf(web).getLastLoadedUrl() != null);
        assertEquals("https://sdk.example/account/personal.html", shadowOf(web).getLastLoadedUrl());
        final DrawerLayout drawer = (DrawerLayout) GameRun.view(side, "drawer_layout");
        final View menu = GameRun.view(side, "menu_frame");
        // Each poll runs frame, which advances the clock by 16 ms and steps the drawer's scroll,
        // so the slide can finish without a real draw pass.
        Wait.until("the drawer to open", 5, () -> frame(drawer) && drawer.isDrawerOpen(menu));

        ActivitySide.QxsdkJs page = (ActivitySide.QxsdkJs) shadowOf(web).getJavascriptInterface("GAMESDK");
        page.UpdateMobile("13800001111");
        assertEquals("13800001111", BQiService.mSession.mobile);
        // The new mobile must reach both the in-memory session and the first stored session.
        assertEquals("13800001111", UserDataBase.getInstance(side).getAllSessions()[0].mobile);
        assertEquals("", new JSONObject(page.getUserInfo()).getJSONObject("user_info").getString("password"));
        // join only waits for the call to return. The dialog may be shown later on the main
        // looper, hence the wait below.
        Thread bridge = new Thread(page::Services); // the page's calls come on the WebView's bridge thread
        bridge.start();
        bridge.join();
        Wait.until("the help dialog", 5, () -> ShadowDialog.getLatestDialog() instanceof HelpUIDialog && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();

        page.showloginView();
        Wait.idle(0.2);
        Dialog confirm = ShadowDialog.getLatestDialog();
        // Clicking tv_right in the dialog that showloginView opened leads to the logout callback
        // with true and a new LoginActivity.
        confirm.findViewById(side.getResources().getIdentifier("tv_right", "id", side.getPackageName())).performClick();
        run.waitRet("收到回调登出: true", 5);
        run.next(LoginActivity.class, 10);
    }

    /** J22: the page's call button dials the number it gives; an account centre closed before its page config arrives ends quietly. */
    @Test
    public void callButtonAndEarlyClose() throws Exception {
        ActivitySide side = Robolectric.buildActivity(ActivitySide.class).setup().get();
        final WebView web = (WebView) GameRun.view(side, "bqi_id_account_webview");
        Wait.until("the account page", 10, () -> shadowOf(web).getLastLoadedUrl() != null);
        ((ActivitySide.QxsdkJs) shadowOf(web).getJavascriptInterface("GAMESDK")).PhoneCallTask("4001234567");
        Wait.idle(0.2);
        // PhoneCallTask first shows a dialog. Clicking its tv_right starts an intent whose data is
        // the tel: URI of the given number.
        ShadowDialog.getLatestDialog().findViewById(side.getResources().getIdentifier("tv_right", "id", side.getPackageName())).performClick();
        assertEquals("tel:4001234567", shadowOf(side).getNextStartedActivity().getDataString());

        CountDownLatch closed = new CountDownLatch(1);
        // The handler blocks on the latch, so the config answer is released only after the early
        // activity is destroyed.
        StandInServer.route("yxfile.sdk-vendor.example/yisdk/mjsdk_conf.json", request -> {
            closed.await();
            return StandInServer.Response.json("{}");
        });
        // Counting requests before building lets the wait below tell when this activity's config
        // request has arrived.
        int before = StandInServer.requests.size();
        ActivityController<ActivitySide> early = Robolectric.buildActivity(ActivitySide.class).setup();
        early.pause().stop().destroy();
        closed.countDown();
        Wait.until("the config request", 5, () -> StandInServer.requests.size() > before);
        Wait.idle(1);
        // Any file under bqi_crash counts as a crash. A missing directory gives null and also
        // passes.
        String[] crashes = new File(RuntimeEnvironment.getApplication().getFilesDir(), "bqi_crash").list();
        assertTrue(crashes == null || crashes.length == 0);
    }

    /** One display frame: the clock moves on and the drawer's slide goes on, as a draw pass would do. */
    private static boolean frame(DrawerLayout drawer) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        drawer.computeScroll();
        return true;
    }
}
