package standin;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.drarefen.base.common.components.BQiWelcomeActivity;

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
 * It starts the stand-in server, creates MyApplication, launches the launcher activity, follows every activity it starts, lets
 * the SDK work for a while, then prints the top activity and the demo's result text and saves a
 * picture of the screen to target/app-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppHost {

    @Test
    public void run() throws Exception {
        StandInServer.start();
        Activity top = Robolectric.buildActivity(BQiWelcomeActivity.class).setup().get();
        long end = System.currentTimeMillis() + Long.getLong("host.seconds", 15) * 1000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) {
                System.out.println("[host] started " + next.getComponent().getClassName());
                top = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            }
            Thread.sleep(50);
        }
        System.out.println("[host] top activity: " + top.getClass().getName());
        int id = top.getResources().getIdentifier("tv_ret", "id", top.getPackageName());
        Activity main = top;
        TextView ret = (TextView) top.findViewById(id);
        System.out.println("[host] tv_ret:\n" + (ret != null ? ret.getText() : "(not on the top screen)"));
        View root = main.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        new File("target").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/app-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("[host] screen saved to target/app-screen.png");
    }
}
