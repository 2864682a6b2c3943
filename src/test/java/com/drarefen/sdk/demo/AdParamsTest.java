/*
 * Robolectric test of the demo's btn_init_tt. It checks that the id field starts with the manifest
 * value and that a click saves the trimmed fields, which a new Distribute reads back. It also
 * checks that a blank name only shows a toast and keeps the earlier saved name.
 */
package com.drarefen.sdk.demo;

import android.widget.EditText;

import com.drarefen.base.monitor.Distribute;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;
import testutil.GameRun;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class AdParamsTest {

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
    }

    /** J20: btn_init_tt saves the Toutiao id and name where Distribute reads them; an empty field only toasts. */
    @Test
    public void initTtSavesTheValuesForTheMonitor() throws Exception {
        GameRun run = GameRun.launch();
        EditText appId = (EditText) GameRun.view(run.main, "et_tt_app_id");
        EditText appName = (EditText) GameRun.view(run.main, "et_tt_app_name");
        assertEquals("164001", appId.getText().toString()); // from the manifest

        // Padded with spaces, so the later "777" assertion proves the value is trimmed before
        // saving.
        appId.setText(" 777 ");
        appName.setText("my_game");
        run.click("btn_init_tt");
        // Each read uses a newly built Distribute rather than an instance the click could have
        // held.
        Distribute read = new Distribute();
        assertEquals("777", read.getTt_app_id());
        assertEquals("my_game", read.getTt_app_name());

        // A whitespace-only name counts as empty: the toast appears and my_game stays saved.
        appName.setText("  ");
        run.click("btn_init_tt");
        assertEquals("头条参数不能为空！", ShadowToast.getTextOfLatestToast());
        assertEquals("my_game", new Distribute().getTt_app_name());
    }
}
