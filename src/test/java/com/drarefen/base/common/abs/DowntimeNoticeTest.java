/*
 * Checks that when PlatformApi is set to report downtime, the game's launch ends in the
 * init-failed callback while the notice dialog shows the configured content and title. It also
 * checks that no platform init request reaches StandInServer. The server is started before the
 * test, and the downtime is set before launch.
 */
package com.drarefen.base.common.abs;

import android.app.Dialog;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.PlatformApi;
import standin.StandInServer;
import testutil.GameRun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DowntimeNoticeTest {

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
    }

    /** J3: inside notice.json's window init stops with the downtime notice (NoticeDialog type 1) and initFailed. */
    @Test
    public void downtimeShowsTheNoticeAndFailsInit() throws Exception {
        // Set before launch so that the init started by launching sees the downtime; the same text
        // is compared with the dialog's content below.
        PlatformApi.downtime("停机维护中, 十点开服");
        GameRun run = GameRun.launch();
        run.waitRet("收到回调初始化失败: 发行渠道宕机中...", 20);

        // The most recently shown dialog is taken as the downtime notice; it must still be showing
        // when init has already failed.
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(notice.isShowing());
        assertEquals("停机维护中, 十点开服", text(notice, "bqibase_id_commonsdk_tv_content"));
        assertEquals("公告", text(notice, "bqibase_id_commonsdk_tv_title"));
        for (StandInServer.Request request : StandInServer.requests) {
            // Only a request to api.example with ct=init counts as platform init; requests to
            // other hosts or with other ct values are allowed.
            assertFalse("platform init while down", request.host.equals("api.example") && "init".equals(request.param("ct")));
        }
    }

    /**
     * Looks the view up by resource name in the dialog's own package, so no R class is needed; an
     * unknown name gives id 0, which finds no view, and getText then throws.
     */
    private static String text(Dialog dialog, String id) {
        return ((TextView) dialog.findViewById(dialog.getContext().getResources().getIdentifier(id, "id", dialog.getContext().getPackageName()))).getText().toString();
    }
}
