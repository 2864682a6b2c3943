package com.drarefen.sdk.demo;

import android.app.Activity;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;

/**
 * Test-side shadow of Activity: when MainActivity finishes, it throws {@link GameExit} right after
 * the real finish, so the test thread leaves MainActivity.onExit before its System.exit(0) (the next
 * statement) and the test JVM lives on. Everything onExit does before finish has happened.
 */
@Implements(Activity.class)
public class ExitGuard extends ShadowActivity {
    @RealObject
    private Activity activity;

    /** Thrown where the game would end its process. */
    public static final class GameExit extends Error {
    }

    @Implementation
    @Override
    protected void finish() {
        super.finish();
        if (activity instanceof MainActivity) {
            throw new GameExit();
        }
    }
}
