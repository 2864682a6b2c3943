package standin;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.drarefen.base.common.components.BQiWelcomeActivity;
import com.drarefen.base.common.utils.misc.ManifestUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * Stands in for the device: the README's start command runs the demo app here, under Robolectric.
 * It starts the stand-in server, creates MyApplication, launches the launcher activity, follows every activity it starts
 * (answering permission requests as a user who allows them), lets the SDK work for a while, then prints the top activity and the demo's result text and saves a
 * picture of the screen to target/app-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppHost {

    @Test
    public void run() throws Exception {
        StandInServer.start();
        Device.connectWifi();
        Device.mountStorage();
        Activity top = Robolectric.buildActivity(BQiWelcomeActivity.class).setup().get();
        String main = ManifestUtil.getMetaString(top, "bqi_entryactivity");
        Activity game = null;
        long end = System.currentTimeMillis() + Long.getLong("host.seconds", 15) * 1000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // On an Android device, requestPermissions starts an intent with this action, and the
            // system shows the permission dialog. Here the intent is dropped without building an
            // activity for it. The answer comes from Device.answerPermissions, which is called on
            // each activity the loop starts.
            if (next != null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(next.getAction())) {
                continue;
            } else if (next != null && next.getComponent() == null) {
                System.out.println("[host] handed to another app: " + next);
            } else if (next != null) {
                System.out.println("[host] started " + next.getComponent().getClassName());
                Activity started = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
                if (Device.answerPermissions(started, true)) {
                    System.out.println("[host] the user allowed " + started.getClass().getSimpleName() + "'s permission request");
                }
                if (!started.isFinishing()) {
                    top = started;
                }
                if (started.getClass().getName().equals(main)) {
                    game = started;
                }
            }
            Thread.sleep(50);
        }
        System.out.println("[host] top activity: " + top.getClass().getName());
        if (game != null) {
            TextView ret = (TextView) game.findViewById(game.getResources().getIdentifier("tv_ret", "id", game.getPackageName()));
            System.out.println("[host] tv_ret of " + main + ":\n" + ret.getText());
        }
        View root = top.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        new File("target").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/app-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("[host] screen saved to target/app-screen.png");
    }
}
