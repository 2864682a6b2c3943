package com.drarefen.sdk;

import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.drarefen.sdk.db.UserDataBase;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInServer;
import testutil.GameRun;
import testutil.Wait;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebviewPageBridgeTest {

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
    }

    /**
     * J14: with a user logged in, the page's script gets the user's info without the password, and a
     * new password it passes is stored for the account; the switch and help dialogs it asks for
     * open although bridge calls come on a thread of their own.
     */
    @Test
    public void bridgeGivesNoPasswordAndOpensItsDialogs() throws Exception {
        GameRun run = GameRun.launch();
        run.loginWithQuickRegister();
        WebviewPageActivity page = Robolectric.buildActivity(WebviewPageActivity.class,
                new Intent().putExtra("webview_url", "https://platform-api.gamesdk.example/agreement")).setup().get();
        WebView web = (WebView) ((FrameLayout) GameRun.view(page, "bqi_id_webview_container")).getChildAt(0);
        WebviewPageActivity.QxsdkJs bridge = (WebviewPageActivity.QxsdkJs) shadowOf(web).getJavascriptInterface("GAMESDK");
        JSONObject user = new JSONObject(bridge.getUserInfo()).getJSONObject("user_info");
        assertEquals(BQiService.mSession.userName, user.getString("name"));
        assertEquals("", user.getString("password"));
        bridge.UpdatePassword("newpass1");
        assertEquals("newpass1", UserDataBase.getInstance(page).getAllSessions()[0].password);
        dialogFrom(bridge::showloginView);
        dialogFrom(bridge::Services);
    }

    /** Calls the bridge as the WebView does, off the main thread, and returns the dialog the call opens. */
    public static Dialog dialogFrom(Runnable call) throws Exception {
        Dialog before = ShadowDialog.getLatestDialog();
        Throwable[] thrown = new Throwable[1];
        Thread bridge = new Thread(() -> {
            try {
                call.run();
            } catch (Throwable e) {
                thrown[0] = e;
            }
        });
        bridge.start();
        bridge.join();
        if (thrown[0] != null) {
            throw new AssertionError("the bridge call threw", thrown[0]);
        }
        Wait.until("the dialog", 5, () -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }
}
