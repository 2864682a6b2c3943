package com.drarefen.sdk.ui;

import android.app.Dialog;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.webkit.WebView;

import com.drarefen.sdk.BQiService;
import com.drarefen.sdk.LoginActivity;
import com.drarefen.sdk.db.UserDataBase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import standin.StandInServer;
import testutil.GameRun;
import testutil.Wait;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ActivitySideTest {

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
    }

    /** J22: the account centre opens its drawer on the configured page; the page's bridge updates the session and logs out. */
    @Test
    public void accountPageBridgeActsOnTheSession() throws Exception {
        GameRun run = GameRun.launch();
        run.loginWithQuickRegister();
        ActivitySide side = Robolectric.buildActivity(ActivitySide.class).setup().get();
        final WebView web = (WebView) GameRun.view(side, "bqi_id_account_webview");
        Wait.until("the account page", 10, () -> shadowOf(web).getLastLoadedUrl() != null);
        assertEquals("https://sdk.example/account/personal.html", shadowOf(web).getLastLoadedUrl());
        final DrawerLayout drawer = (DrawerLayout) GameRun.view(side, "drawer_layout");
        final View menu = GameRun.view(side, "menu_frame");
        Wait.until("the drawer to open", 5, () -> frame(drawer) && drawer.isDrawerOpen(menu));

        ActivitySide.QxsdkJs page = (ActivitySide.QxsdkJs) shadowOf(web).getJavascriptInterface("GAMESDK");
        page.UpdateMobile("13800001111");
        assertEquals("13800001111", BQiService.mSession.mobile);
        assertEquals("13800001111", UserDataBase.getInstance(side).getAllSessions()[0].mobile);

        page.showloginView();
        Wait.idle(0.2);
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(side.getResources().getIdentifier("tv_right", "id", side.getPackageName())).performClick();
        run.waitRet("收到回调登出: true", 5);
        run.next(LoginActivity.class, 10);
    }

    /** One display frame: the clock moves on and the drawer's slide goes on, as a draw pass would do. */
    private static boolean frame(DrawerLayout drawer) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        drawer.computeScroll();
        return true;
    }
}
