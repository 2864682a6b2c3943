package com.drarefen.sdk.ui.floatview;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.drarefen.sdk.BQiService;
import com.drarefen.sdk.ui.ActivitySide;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.Arrays;
import java.util.Map;

import standin.AccountApi;
import standin.StandInServer;
import testutil.GameRun;
import testutil.Wait;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class FlyingBallTest {

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
    }

    /**
     * J21: back in the game after login the ball shows and hides on pause; its red dot stays on for
     * the news in update.json when the account needs nothing else, and its check ends and gives
     * its thread back; a tap opens the account centre.
     */
    @Test
    public void ballShowsAfterLoginAndATapOpensTheAccountCentre() throws Exception {
        AccountApi.setFocusPackage(1);
        GameRun run = GameRun.launch();
        run.loginWithQuickRegister();
        BQiService.mSession.realNameStatus = 1; // an account with real name and phone
        BQiService.mSession.mobile = "13800001111";
        run.controller.pause().resume(); // the login screen has closed over the game
        FlyingBallView ball = null;
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(run.main.getWindowManager())).getViews()) {
            if (view instanceof FlyingBallView) {
                ball = (FlyingBallView) view;
            }
        }
        assertNotNull("the ball is in the game's window", ball);
        assertEquals(View.VISIBLE, ball.getVisibility());
        Wait.until("user_info", 5, () -> StandInServer.requests.toString().contains("user_info"));
        Wait.idle(1);
        ViewGroup frame = (ViewGroup) ((ViewGroup) ball.getChildAt(0)).getChildAt(0);
        assertEquals(View.VISIBLE, frame.getChildAt(1).getVisibility());
        for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) { // the red-dot check has given its thread back
            String stack = Arrays.toString(thread.getValue());
            assertFalse(thread.getKey().getName() + " stays in ApiClient's Looper.loop", stack.contains("Looper.loop") && stack.contains("com.drarefen.sdk.api.ApiClient"));
        }
        Wait.until("the red-dot check to end its thread", 5, () -> Thread.getAllStackTraces().values().stream()
                .noneMatch(stack -> Arrays.stream(stack).anyMatch(f -> f.getClassName().startsWith(FlyingBallView.class.getName() + "$"))));
        run.controller.pause();
        assertEquals(View.GONE, ball.getVisibility());
        run.controller.resume();

        View icon = frame.getChildAt(0);
        long t = SystemClock.uptimeMillis();
        icon.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        icon.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        run.next(ActivitySide.class, 5); // after the spin
    }
}
