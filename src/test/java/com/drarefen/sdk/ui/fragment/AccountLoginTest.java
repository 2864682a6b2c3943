package com.drarefen.sdk.ui.fragment;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.text.method.HideReturnsTransformationMethod;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.drarefen.sdk.LoginActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import standin.AccountApi;
import standin.StandInServer;
import testutil.GameRun;
import testutil.Wait;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AccountLoginTest {

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
    }

    private static Fragment shown(LoginActivity login) {
        return login.getSupportFragmentManager().findFragmentById(login.getResources().getIdentifier("bqi_id_fl_container", "id", login.getPackageName()));
    }

    /** J6: account login through the login screen; a wrong password stays; the next login logs in by itself. */
    @Test
    public void accountLogin() throws Exception {
        AccountApi.addAccount("player01", "secret1");
        GameRun run = GameRun.launch();
        LoginActivity login = run.next(LoginActivity.class, 20);
        assertTrue(shown(login) instanceof LoginFragment);
        ((EditText) GameRun.view(login, "bqi_id_login_account_username")).setText("player01");
        ((EditText) GameRun.view(login, "bqi_id_login_account_password")).setText("wrong11");
        GameRun.view(login, "bqi_id_login_account_login").performClick();
        GameRun.allowPermissions();
        Wait.until("the server's message", 10, () -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());

        Wait.idle(1.1); // the login button ignores a second tap within a second
        ((EditText) GameRun.view(login, "bqi_id_login_account_password")).setText("secret1");
        GameRun.view(login, "bqi_id_login_account_login").performClick();
        run.waitRet("收到回调登录成功", 20);
        JSONObject json = new JSONObject(run.ret().substring(run.ret().indexOf('{'), run.ret().lastIndexOf('}') + 1));
        assertEquals(json.getString("userId"), ReflectionHelpers.getField(run.main, "userId"));

        run.click("switch_user");
        LoginActivity again = run.next(LoginActivity.class, 10);
        assertTrue(shown(again) instanceof AutoLoginFragment);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3)); // its timer
        Wait.until("the auto login", 20, () -> run.ret().split("收到回调登录成功").length == 3);

        // switch user, change account: the saved accounts fill the form and the arrow's list
        run.click("switch_user");
        LoginActivity third = run.next(LoginActivity.class, 10);
        GameRun.view(third, "bqi_id_login_auto_change_account").performClick();
        Wait.idle(0.2);
        assertTrue(shown(third) instanceof LoginFragment);
        // filled from the saved session (UserDataBase)
        assertEquals("player01", ((EditText) GameRun.view(third, "bqi_id_login_account_username")).getText().toString());
        ((EditText) GameRun.view(third, "bqi_id_login_account_username")).setText("");
        GameRun.view(third, "bqi_id_login_account_select").performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ListView list = (ListView) popup.getContentView().findViewById(third.getResources().getIdentifier("bqi_id_login_select_list_view", "id", third.getPackageName()));
        assertEquals(1, list.getAdapter().getCount());
        list.performItemClick(null, 0, 0);
        assertEquals("player01", ((EditText) GameRun.view(third, "bqi_id_login_account_username")).getText().toString());
        assertFalse(popup.isShowing());
        GameRun.view(third, "bqi_id_pass_eye").performClick();
        assertTrue(((EditText) GameRun.view(third, "bqi_id_login_account_password")).getTransformationMethod() instanceof HideReturnsTransformationMethod);
    }
}
