package rennonor.hdvideoplayer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test
    public void homeListsVideos() throws Exception {
        TestApp.registerMedia();
        TestApp.addVideo("Camera", "beta", 100, 1000, 10);
        TestApp.addVideo("Camera", "alpha", 200, 2000, 20);
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().findViewById(R.id.start_btn).performClick();
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class, shadowOf(main.get()).getNextStartedActivity()).setup();
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = home.get().findViewById(R.id.grid);
        assertEquals(2, list.getAdapter().getCount());
    }
}
