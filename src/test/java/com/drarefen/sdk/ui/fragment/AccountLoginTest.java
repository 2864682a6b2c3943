package com.drarefen.sdk.ui.fragment;

import android.os.Environment;
import android.os.Looper;
import android.text.method.HideReturnsTransformationMethod;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.drarefen.sdk.LoginActivity;
import com.drarefen.sdk.entry.UserInfo;
import com.drarefen.sdk.util.UserFileUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import standin.AccountApi;
import standin.StandInServer;
import testutil.GameRun;
import testutil.LoginScreens;
import testutil.Wait;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testutil.LoginScreens.lastLogin;
import static testutil.LoginScreens.shown;
import static testutil.LoginScreens.tap;
import static testutil.LoginScreens.type;
import static testutil.LoginScreens.waitToast;

@RunWith(RobolectricTestRunner.class)
public class AccountLoginTest {

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        AccountApi.addAccount("player01", "secret1");
    }

    /**
     * Reads the current text of the named view and casts it to EditText, so the name must point at
     * an EditText.
     */
    private static String text(LoginActivity login, String id) {
        return ((EditText) GameRun.view(login, id)).getText().toString();
    }

    /**
     * J6: account login (a wrong password stays on the screen); the account is saved, its password
     * in the app's own store only, and the next login logs in by itself unless its screen is closed first.
     */
    @Test
    public void accountLogin() throws Exception {
        GameRun run = GameRun.launch();
        LoginActivity login = run.next(LoginActivity.class, 20);
        assertTrue(shown(login) instanceof LoginFragment);
        LoginScreens.accountLogin(login, "player01", "wrong11");
        waitToast("密码错误", 10);
        assertFalse(login.isFinishing());

        Wait.idle(1.1); // the login button ignores a second tap within a second
        type(login, "bqi_id_login_account_password", "secret1");
        tap(login, "bqi_id_login_account_login");
        run.waitRet("收到回调登录成功", 20);
        // The userId in the last login callback must equal the main activity's private userId
        // field, which is read by reflection.
        assertEquals(lastLogin(run).getString("userId"), ReflectionHelpers.getField(run.main, "userId"));

        run.click("switch_user");
        LoginActivity again = run.next(LoginActivity.class, 10);
        assertTrue(shown(again) instanceof AutoLoginFragment);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3)); // its timer
        // Splitting on the success message gives one piece more than the number of messages when
        // text follows the last one, so 3 means the second login has arrived.
        Wait.until("the auto login", 20, () -> run.ret().split("收到回调登录成功").length == 3);

        // switch user, change account: the saved session fills the form, the arrow lists the saved accounts
        run.click("switch_user");
        LoginActivity third = run.next(LoginActivity.class, 10);
        tap(third, "bqi_id_login_auto_change_account");
        assertTrue(shown(third) instanceof LoginFragment);
        assertEquals("player01", text(third, "bqi_id_login_account_username"));
        type(third, "bqi_id_login_account_username", "");
        type(third, "bqi_id_login_account_password", "");
        tap(third, "bqi_id_login_account_select");
        // Robolectric keeps the latest popup the application showed, which is the saved-accounts
        // list the arrow just opened.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ListView list = (ListView) popup.getContentView().findViewById(third.getResources().getIdentifier("bqi_id_login_select_list_view", "id", third.getPackageName()));
        assertEquals(1, list.getAdapter().getCount());
        // Position 0 is the only saved account, so picking it must fill in both fields again and
        // close the popup.
        list.performItemClick(null, 0, 0);
        assertEquals("player01", text(third, "bqi_id_login_account_username"));
        assertEquals("secret1", text(third, "bqi_id_login_account_password"));
        assertFalse(popup.isShowing());
        // The user file on external storage holds the name with an empty password, yet the form
        // got secret1 back, so the password comes from another store.
        UserInfo shared = UserFileUtil.getInstance(Environment.getExternalStorageDirectory() + "/Android/data/dqi/USER.DAT").getUsers().get(0);
        assertEquals("player01", shared.getUserName());
        assertEquals("", shared.getUserPassword());
        tap(third, "bqi_id_pass_eye");
        assertTrue(((EditText) GameRun.view(third, "bqi_id_login_account_password")).getTransformationMethod() instanceof HideReturnsTransformationMethod);

        tap(third, "bqi_id_login_account_login");
        Wait.until("the login", 20, () -> run.ret().split("收到回调登录成功").length == 4);

        // the auto-login screen closed within its three seconds logs nobody in
        run.click("switch_user");
        // follow is used so the test holds the ActivityController and can pause, stop and destroy
        // the screen itself before its timer fires.
        ActivityController<LoginActivity> closed = run.follow(LoginActivity.class, 10);
        assertTrue(shown(closed.get()) instanceof AutoLoginFragment);
        closed.pause().stop().destroy();
        // The main looper is run past the three seconds and two more are waited, which gives a
        // timer that was not cancelled time to log in; the count must stay at 4.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Wait.idle(2);
        assertEquals(4, run.ret().split("收到回调登录成功").length);
    }
}
