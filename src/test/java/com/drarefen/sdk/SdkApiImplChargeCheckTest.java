/*
 * Robolectric test that a quick-registered user whose charge check reports the minor limit is
 * stopped at a dialog and never reaches the pay page. Before each test, setUp starts StandInServer
 * and sets the charge config. The test then launches the game, taps btn_pay and waits for the
 * dialog. It reads the dialog's title by resource name through the two helpers, closes the dialog
 * and drains every started-activity intent to show that none targets ChargeActivity.
 */
package com.drarefen.sdk;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.AccountApi;
import standin.StandInServer;
import testutil.GameRun;
import testutil.Wait;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SdkApiImplChargeCheckTest {

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        // Must run before GameRun.launch, so the first pay request already sees this charge
        // setting.
        AccountApi.setChargeNonageCfg(1);
    }

    /** J17: when charge_check says a minor's limit is reached, the minor-limit dialog stops the pay; no pay page opens. */
    @Test
    public void minorLimitStopsThePay() throws Exception {
        GameRun run = GameRun.launch();
        run.loginWithQuickRegister();
        run.click("btn_pay");
        Wait.until("the minor-limit dialog", 20, () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("未成年限额", text(dialog, "tv_title"));
        dialog.findViewById(id(dialog, "tv_action")).performClick();
        assertFalse(dialog.isShowing());
        Wait.idle(0.5);
        // Each getNextStartedActivity call removes one intent from the queue, so the loop ends at
        // null after checking every start. An intent with no component compares as the string
        // "null", which can never equal the ChargeActivity name.
        for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            assertNotEquals(ChargeActivity.class.getName(), String.valueOf(next.getComponent() == null ? null : next.getComponent().getClassName()));
        }
    }

    /**
     * Ids are looked up by name at run time from the dialog's own resources. getIdentifier returns
     * 0 for an unknown name.
     */
    private static int id(Dialog dialog, String name) {
        return dialog.getContext().getResources().getIdentifier(name, "id", dialog.getContext().getPackageName());
    }

    private static String text(Dialog dialog, String name) {
        return ((TextView) dialog.findViewById(id(dialog, name))).getText().toString();
    }
}
