/*
 * Robolectric test of app start. It checks the manifest's application class and builds the splash
 * activity. It then takes the intent the splash started from the shadow application and builds
 * MainActivity from that intent. Finally it checks that each of the eight demo buttons exists and
 * has a click listener.
 */
package com.drarefen.sdk.demo;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.drarefen.base.common.components.BQiWelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /** J1: the launcher splash hands over to the game's MainActivity, which shows its buttons. */
    @Test
    public void launcherOpensMainActivityWithItsButtons() {
        assertEquals(MyApplication.class, RuntimeEnvironment.getApplication().getClass());
        Robolectric.buildActivity(BQiWelcomeActivity.class).setup();
        // Returns null if the splash started nothing, so a broken hand-over fails on the next line
        // with a NullPointerException.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // Building MainActivity from the splash's own intent keeps any extras it carried.
        Activity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        for (String name : new String[]{"login", "logout_user", "switch_user", "sub_data", "exit_game", "btn_pay", "btn_get_info", "btn_init_tt"}) {
            View button = main.findViewById(main.getResources().getIdentifier(name, "id", main.getPackageName()));
            assertNotNull(name, button);
            assertEquals(true, button.hasOnClickListeners());
        }
    }
}
