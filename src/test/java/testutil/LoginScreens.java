package testutil;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.drarefen.sdk.LoginActivity;

import org.json.JSONObject;
import org.robolectric.shadows.ShadowToast;

import standin.AccountApi;

import static org.robolectric.Shadows.shadowOf;

/** A user on the SDK's login and register screens (LoginActivity and its fragments). */
public final class LoginScreens {
    private LoginScreens() {
    }

    /** The fragment the login screen shows now. */
    public static Fragment shown(LoginActivity login) {
        return login.getSupportFragmentManager().findFragmentById(login.getResources().getIdentifier("bqi_id_fl_container", "id", login.getPackageName()));
    }

    public static void type(Activity screen, String id, String text) {
        ((TextView) GameRun.view(screen, id)).setText(text);
    }

    /** Taps a view and lets the screen change it asks for happen. */
    public static void tap(Activity screen, String id) {
        GameRun.view(screen, id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until a toast with this text has been shown. */
    /** Logs in on the account form (the login asks for the storage permission, which is allowed). */
    public static void accountLogin(Activity login, String name, String password) {
        type(login, "bqi_id_login_account_username", name);
        type(login, "bqi_id_login_account_password", password);
        tap(login, "bqi_id_login_account_login");
        GameRun.allowPermissions();
    }

    public static void waitToast(String text, double seconds) throws Exception {
        Wait.until("toast \"" + text + "\", last " + ShadowToast.getTextOfLatestToast(), seconds, () -> ShadowToast.showedToast(text));
    }

    /** Types the phone, taps get-code, and types the code the stand-in sent to it once the countdown runs. */
    public static void enterCode(Activity screen, String phoneId, String getCodeId, String codeId, String phone) throws Exception {
        type(screen, phoneId, phone);
        tap(screen, getCodeId);
        TextView getCode = (TextView) GameRun.view(screen, getCodeId);
        Wait.until("the code countdown", 10, () -> getCode.getText().toString().startsWith("等待"));
        type(screen, codeId, AccountApi.codeFor(phone));
    }

    /** The JSON of the game's last onLoginSuc. */
    public static JSONObject lastLogin(GameRun run) throws Exception {
        String ret = run.ret();
        String last = ret.substring(ret.lastIndexOf("收到回调登录成功"));
        return new JSONObject(last.substring(last.indexOf('{'), last.indexOf('}') + 1));
    }
}
