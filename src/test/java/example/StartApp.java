/*
 * start() brings up the server through Host, builds the manifest's launcher activity with
 * start(Intent), then runs 40 rounds of Host.run(200). Each round builds at most one newly
 * requested activity, so the last one built is the one reported. printTexts then lists that
 * activity's visible texts, and its decor view is drawn to a PNG.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import com.melvalia.comedy.video.Host;

import server.ApiServer;

/**
 * The host's part of starting the app (README: Start): the stand-in API server on loopback, then
 * the launcher activity from the manifest, run under Robolectric. It only lets the app run
 * (idles the main looper, follows each activity the app starts) and then prints the screen that
 * shows, with its visible texts, and writes a PNG of it to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Integer.getInteger reads the system property api.port and falls back to 8080 when it is
        // missing or not a valid integer.
        ApiServer server = Host.server(Integer.getInteger("api.port", 8080));
        Host.online(true);
        android.app.Application app = RuntimeEnvironment.getApplication();
        // This is null when the manifest declares no launcher activity, and then start(launch)
        // fails with a NullPointerException.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = start(launch);
        for (int i = 0; i < 40; i++) {
            Host.run(200);
            // getNextStartedActivity removes the intent it returns, so each start is handled once.
            // Two starts in one round are taken one per round.
            Intent next = shadowOf(app).getNextStartedActivity();
            // Intents without a component, such as implicit ones, are skipped because
            // start(Intent) needs a class name.
            if (next != null && next.getComponent() != null) {
                activity = start(next);
            }
        }
        View root = activity.getWindow().getDecorView();
        System.out.println("Showing: " + activity.getClass().getName());
        printTexts(root);
        // This relies on setup() having laid out the decor view; a width or height of 0 makes
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: " + png.getAbsolutePath());
        server.stop();
    }

    /**
     * Loads the target class by name and runs it through Robolectric's full setup (create, start,
     * resume, visible). A class that is not an Activity makes asSubclass throw ClassCastException.
     */
    static Activity start(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        System.out.println("Started: " + type.getName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Walks the views depth-first in child order. isShown is false when this view or any ancestor
     * is not VISIBLE, so a hidden subtree is skipped whole, and empty texts are left out.
     */
    static void printTexts(View view) {
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
