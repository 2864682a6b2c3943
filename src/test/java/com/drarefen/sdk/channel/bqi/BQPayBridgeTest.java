package com.drarefen.sdk.channel.bqi;

import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.drarefen.sdk.ChargeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;
import testutil.GameRun;

import static com.drarefen.sdk.WebviewPageBridgeTest.dialogFrom;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BQPayBridgeTest {

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
    }

    /**
     * J17: the pay page's script opens the help dialog, and the Alipay install hint when the Alipay
     * link the page kept cannot be opened, although bridge calls come on a thread of their own.
     */
    @Test
    public void bridgeOpensItsDialogs() throws Exception {
        GameRun run = GameRun.launch();
        run.loginWithQuickRegister();
        run.click("btn_pay");
        ChargeActivity charge = run.next(ChargeActivity.class, 20);
        WebView page = (WebView) GameRun.view(charge, "bqi_id_webview");
        ChargeActivity.DaqianCutJS bridge = (ChargeActivity.DaqianCutJS) shadowOf(page).getJavascriptInterface("webView");
        dialogFrom(bridge::Services);
        shadowOf(page).getWebViewClient().onReceivedError(page, WebViewClient.ERROR_UNSUPPORTED_SCHEME, "", "alipays://platformapi/startapp?appId=1");
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true); // no Alipay on the device
        TextView title = dialogFrom(bridge::openOther).findViewById(charge.getResources().getIdentifier("tv_title", "id", charge.getPackageName()));
        assertEquals("提示", title.getText().toString());
    }
}
