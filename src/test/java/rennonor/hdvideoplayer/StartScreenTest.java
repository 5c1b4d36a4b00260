/*
 * Robolectric tests of the start screen: the promoted-app grid fed from a local PromoServer, what
 * a second start shows, the start button and the leave dialog. Each test begins with
 * AppConfig.apiUrl on a port nobody listens on, so only serve() makes a server answer. stopServer
 * then stops that server, if there is one, and closes the providers.
 */
package rennonor.hdvideoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;
import android.widget.TextView;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import standin.PromoServer;
import unnamed.AppConfig;

@RunWith(RobolectricTestRunner.class)
public class StartScreenTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    private PromoServer server;

    @Before
    public void freshStart() throws Exception {
        // Binding port 0 and closing the socket at once yields a port that was just free, with
        // nothing listening on it.
        ServerSocket socket = new ServerSocket(0);
        socket.close();
        AppConfig.apiUrl = "http://127.0.0.1:" + socket.getLocalPort() + "/";
    }

    @After
    public void stopServer() {
        if (server != null) server.stop();
        TestApp.closeProviders();
    }

    private void serve(String... names) throws Exception {
        StringBuilder apps = new StringBuilder();
        for (String name : names) {
            apps.append(apps.length() > 0 ? "," : "").append("{\"app_name\":\"").append(name)
                    .append("\",\"url\":\"market://details?id=").append(name).append("\",\"app_img\":\"\"}");
        }
        File json = tmp.newFile();
        Files.write(json.toPath(), ("{\"splash\":[" + apps + "]}").getBytes("UTF-8"));
        server = new PromoServer(json);
        AppConfig.apiUrl = "http://127.0.0.1:" + server.start(0) + "/";
    }

    private static String shown(ActivityController<MainActivity> c) {
        GridView grid = (GridView) c.get().findViewById(R.id.splash_app);
        StringBuilder names = new StringBuilder();
        // A grid with no adapter yet reads as an empty string.
        for (int i = 0; grid.getAdapter() != null && i < grid.getCount(); i++) {
            names.append(((TextView) grid.getAdapter().getView(i, null, grid).findViewById(R.id.title)).getText()).append(';');
        }
        return names.toString();
    }

    @Test
    public void showsServedAppsThenFromPrefsWithinSixHours() throws Exception {
        serve("Alpha", "Beta");
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
        TestApp.waitFor(() -> !shown(first).isEmpty());
        assertEquals("Alpha;Beta;", shown(first));
        // With the server stopped, the second start still shows both apps at once, without
        // waiting, so they come from what the first start stored.
        server.stop();
        ActivityController<MainActivity> second = Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals("Alpha;Beta;", shown(second));
        first.close();
        second.close();
    }

    @Test
    public void withoutServerGridStaysEmptyAndNextStartAsksAgain() throws Exception {
        // Threads that appear during setup with the default Thread- name are joined for up to 15 s
        // each, so the failed request to the dead port has finished before the grid is checked.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (!before.contains(t) && t.getName().startsWith("Thread-")) t.join(15000);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", shown(first));
        // A failed first start must not keep the second start from fetching: it reaches the server
        // and shows Alpha.
        serve("Alpha");
        ActivityController<MainActivity> second = Robolectric.buildActivity(MainActivity.class).setup();
        TestApp.waitFor(() -> !shown(second).isEmpty());
        assertEquals("Alpha;", shown(second));
        first.close();
        second.close();
    }

    @Test
    public void startButtonOpensHome() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().findViewById(R.id.start_btn).performClick();
        assertEquals(HomeActivity.class.getName(), shadowOf(main.get()).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.get().isFinishing());
        main.close();
    }

    @Test
    public void backAsksToLeave() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().onBackPressed();
        Intent ask = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(Back_Activity.class.getName(), ask.getComponent().getClassName());
        ActivityController<Back_Activity> leave = Robolectric.buildActivity(Back_Activity.class, ask).setup();
        // Clears whatever setup may have started, so the null check below covers only the ok tap.
        shadowOf(leave.get()).clearNextStartedActivities();
        // ok finishes without starting anything; cancel finishes and starts the start screen
        // again.
        leave.get().findViewById(R.id.ok).performClick();
        assertTrue(leave.get().isFinishing());
        assertNull(shadowOf(leave.get()).getNextStartedActivity());
        ActivityController<Back_Activity> stay = Robolectric.buildActivity(Back_Activity.class, ask).setup();
        stay.get().findViewById(R.id.cancel).performClick();
        assertTrue(stay.get().isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(stay.get()).getNextStartedActivity().getComponent().getClassName());
        main.close();
        leave.close();
        stay.close();
    }
}
