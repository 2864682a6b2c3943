package testutil;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.drarefen.base.common.components.BQiWelcomeActivity;
import com.drarefen.base.common.components.RequestPermissionsHelpActivity;
import com.drarefen.sdk.LoginActivity;
import com.drarefen.sdk.demo.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import standin.Device;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the demo game as a user would: the stand-in server and the device first, then the launcher,
 * MainActivity and the screens the SDK opens. Permission requests are answered "allow".
 */
public final class GameRun {
    public final MainActivity main;
    /** Drives the game activity's lifecycle, e.g. pause() and resume() around an SDK screen. */
    public final ActivityController<MainActivity> controller;

    private GameRun(ActivityController<MainActivity> controller) {
        this.controller = controller;
        this.main = controller.get();
    }

    /**
     * Starts the app from its launcher; the SDK's init then runs against the stand-in, which the
     * test has started (StandInServer.start()) and set to the case it needs.
     */
    public static GameRun launch() throws Exception {
        Device.connectWifi();
        Device.mountStorage();
        Robolectric.buildActivity(BQiWelcomeActivity.class).setup();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        GameRun run = new GameRun(Robolectric.buildActivity(MainActivity.class, intent).setup());
        allowPermissions(); // init asks for READ_PHONE_STATE first
        return run;
    }

    /** The demo's result text. */
    public String ret() {
        return ((TextView) view(main, "tv_ret")).getText().toString();
    }

    /** Waits until the demo's result text contains the given text. */
    public void waitRet(final String text, double seconds) throws Exception {
        Wait.until("\"" + text + "\" in tv_ret: " + ret(), seconds, () -> ret().contains(text));
    }

    /** Taps one of the demo's buttons. */
    public void click(String id) {
        view(main, id).performClick();
    }

    /**
     * Waits for the next screen the app starts, answering permission requests on the way, and
     * returns it built and resumed; fails if another screen comes first.
     */
    public <T extends Activity> T next(Class<T> type, double seconds) throws Exception {
        return follow(type, seconds).get();
    }

    /** As next, but returns the screen's controller, so that a test can end it as the system would once it finishes. */
    public <T extends Activity> ActivityController<T> follow(Class<T> type, double seconds) throws Exception {
        final Intent[] found = new Intent[1];
        Wait.until(type.getSimpleName() + " to start", seconds, () -> {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            while (next != null) {
                if (next.getComponent() != null && next.getComponent().getClassName().equals(RequestPermissionsHelpActivity.class.getName())) {
                    Device.answerPermissions(Robolectric.buildActivity(RequestPermissionsHelpActivity.class, next).setup().get(), true);
                } else if (next.getComponent() != null) {
                    found[0] = next;
                    return true;
                }
                next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
            return false;
        });
        if (!found[0].getComponent().getClassName().equals(type.getName())) {
            throw new AssertionError("expected " + type.getName() + " but " + found[0].getComponent().getClassName() + " started");
        }
        return Robolectric.buildActivity(type, found[0]).setup();
    }

    /** Answers "allow" to the permission request the SDK has just started. */
    public static void allowPermissions() {
        Intent request = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (request == null || !RequestPermissionsHelpActivity.class.getName().equals(request.getComponent().getClassName())) {
            throw new AssertionError("no permission request, but " + request);
        }
        Device.answerPermissions(Robolectric.buildActivity(RequestPermissionsHelpActivity.class, request).setup().get(), true);
    }

    /**
     * Logs in a new account as a user would: quick register on the login screen, which registers
     * and logs in; waits until the game hears onLoginSuc.
     */
    public LoginActivity loginWithQuickRegister() throws Exception {
        LoginActivity login = next(LoginActivity.class, 20);
        view(login, "bqi_id_login_account_fast_register").performClick();
        Wait.idle(0.2);
        view(login, "bqi_id_register_account_register").performClick();
        allowPermissions();
        waitRet("收到回调登录成功", 20);
        return login;
    }

    /** A view of an activity, looked up by its id name as the SDK does. */
    public static View view(Activity activity, String id) {
        View view = activity.findViewById(activity.getResources().getIdentifier(id, "id", activity.getPackageName()));
        if (view == null) {
            throw new AssertionError("no view " + id + " on " + activity.getClass().getSimpleName());
        }
        return view;
    }
}
