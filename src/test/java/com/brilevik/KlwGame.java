package com.brilevik;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.brilevik.call.KLWDQSDKManager;
import com.brilevik.callback.SdkInitCallbackListener;
import com.brilevik.callback.SdkLoginCallbackListener;
import com.brilevik.callback.SdkPayCallbackListener;
import com.brilevik.ui.KsdkInitActivity;
import com.drarefen.sdk.LoginActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import standin.Device;
import standin.KlwApi;
import testutil.GameRun;
import testutil.Wait;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * A game that calls the KLW facade instead of BQiSdk, as README shows (the application is the
 * demo's, which forwards to BQiSdk). It keeps each result the facade reports, one line each.
 */
public class KlwGame extends Activity implements SdkInitCallbackListener, SdkLoginCallbackListener, SdkPayCallbackListener {
    public final List<String> results = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        KLWDQSDKManager.getInstance().oaidInit(this);
        KLWDQSDKManager.getInstance().sdkInit(this, this);
    }

    @Override
    public void initSuccess(String msg) {
        results.add("init:" + msg);
    }

    @Override
    public void initFailed(String msg) {
        results.add("init failed:" + msg);
    }

    @Override
    public void callback(int code, String msg, String userid, String username) {
        results.add(code + ":" + msg + ":" + userid + ":" + username);
    }

    @Override
    public void callback(int code, String msg) {
        results.add(code + ":" + msg);
    }

    /** Waits for a result that starts with the given text and returns the first such. */
    public String await(final String start) throws Exception {
        Wait.until(start + " in " + results, 30, () -> first(start) != null);
        return first(start);
    }

    private String first(String start) {
        for (String result : new ArrayList<>(results)) {
            if (result.startsWith(start)) {
                return result;
            }
        }
        return null;
    }

    /**
     * Starts the game, which inits the SDK, then logs a new account in as a player would: sdkShow,
     * then quick register on the SDK's login screen. Returns once the game has heard 1001.
     */
    public static KlwGame loggedIn() throws Exception {
        Device.connectWifi();
        KlwGame game = Robolectric.buildActivity(KlwGame.class).setup().get();
        GameRun.allowPermissions();
        game.await("init:initSuccess");
        KLWDQSDKManager.getInstance().sdkShow(game, KlwApi.GAME_ID, "2001", "7", KlwApi.GAME_KEY, game);
        follow(KsdkInitActivity.class);
        LoginActivity login = follow(LoginActivity.class).get();
        GameRun.view(login, "bqi_id_login_account_fast_register").performClick();
        Wait.idle(0.2);
        GameRun.view(login, "bqi_id_register_account_register").performClick();
        GameRun.allowPermissions();
        game.await("1001:");
        return game;
    }

    /** The next screen the app starts (system permission dialogs aside), built and resumed; fails if another comes first. */
    public static <T extends Activity> ActivityController<T> follow(Class<T> type) throws Exception {
        final Intent[] next = new Intent[1];
        Wait.until(type.getSimpleName() + " to start", 20, () -> {
            do {
                next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            } while (next[0] != null && next[0].getComponent() == null);
            return next[0] != null;
        });
        assertEquals(type.getName(), next[0].getComponent().getClassName());
        return Robolectric.buildActivity(type, next[0]).setup();
    }
}
