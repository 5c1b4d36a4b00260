/*
 * Waits until the splash grid holds apps from the local server. It then measures and lays out the
 * window's decor view at its current size before walking it for texts and drawing it into a
 * bitmap. The server's port is written into AppConfig.apiUrl before the activity is built.
 */
package rennonor.hdvideoplayer;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import standin.PromoServer;
import unnamed.AppConfig;

// The start command (README): starts the launcher activity of the manifest under Robolectric, with the
// promotion server stand-in on a free local port and the media provider stand-in, prints the texts on
// screen and saves a screenshot to target/start-screen.png. Not a test: surefire runs it only by name.
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // The system property promo.json picks the served file; without it, the sample file under
        // stubs/standin is used.
        PromoServer server = new PromoServer(new File(System.getProperty("promo.json", "stubs/standin/promo.json")));
        AppConfig.apiUrl = "http://127.0.0.1:" + server.start(0) + "/";
        TestApp.registerMedia();

        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(launcher, launch).setup();
        Activity activity = controller.get();
        GridView apps = activity.findViewById(R.id.splash_app);
        // waitFor gives up after 250 rounds of 20 ms, about 5 s, without failing, so an empty grid
        // is still captured.
        TestApp.waitFor(() -> apps.getCount() > 0);

        View screen = activity.getWindow().getDecorView();
        // Exact specs at the decor view's own width and height, followed by layout, give every
        // child a position before printing and drawing.
        screen.measure(View.MeasureSpec.makeMeasureSpec(screen.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(screen.getHeight(), View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, screen.getWidth(), screen.getHeight());
        System.out.println("== " + launcher.getSimpleName() + " ==");
        printTexts(screen);
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The target folder has to exist already, or FileOutputStream throws.
        try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        controller.pause().stop().destroy();
        server.stop();
    }

    /**
     * Walks depth first. A view that is not VISIBLE is skipped along with its whole subtree, and
     * only non-empty texts are printed, including buttons as TextView subclasses.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
