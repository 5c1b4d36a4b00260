/*
 * Robolectric tests of the home video lists, folder filtering, the folder screen, the
 * outside-player option and a few helpers. setUp registers three videos in the folders Camera and
 * Movies and runs AsyncTasks inline; each test starts one activity through start, which keeps the
 * controller for tearDown. tearDown also resets the static BaseActivity fields themeId and
 * fullScreen, because a test that changes them would otherwise change later tests.
 */
package rennonor.hdvideoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.Loader;
import android.database.MatrixCursor;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.SimpleCursorAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import rennonor.hdvideoplayer.fragment.MainLastView;
import rennonor.hdvideoplayer.model.Track;
import unnamed.CategoriesLoader;
import unnamed.FormatUtils;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    private ActivityController<?> controller;

    @Before
    public void setUp() throws Exception {
        TestApp.registerMedia();
        TestApp.addVideo("Camera", "beta", 300, 1000, 30);
        TestApp.addVideo("Camera", "Alpha", 100, 3000, 10);
        TestApp.addVideo("Movies", "gamma", 200, 2000, 20);
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void tearDown() {
        if (controller != null) controller.close();
        BaseActivity.themeId = 0;
        BaseActivity.fullScreen = true;
        TestApp.closeProviders();
    }

    private <T extends android.app.Activity> T start(Class<T> cls, Intent intent) {
        // Only the latest controller is kept, so each test starts at most one activity through
        // this method.
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        controller = c;
        // Drains the main looper so the started activity's loaders have delivered before the grid
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        return c.get();
    }

    private static String titles(AbsListView list) {
        ListAdapter adapter = list.getAdapter();
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < adapter.getCount(); i++) {
            TextView title = adapter.getView(i, null, list).findViewById(R.id.title);
            // Titles are joined with commas and no trailing comma, so three rows give
            // "Alpha,beta,gamma".
            s.append(i > 0 ? "," : "").append(title.getText());
        }
        return s.toString();
    }

    @Test
    public void videosTabListsVideosInTheChosenOrder() {
        HomeActivity home = start(HomeActivity.class, null);
        assertEquals("Alpha,beta,gamma", titles(home.findViewById(R.id.grid)));

        Spinner sort = home.findViewById(R.id.spinner);
        // Entry pos is the order expected after picking sort position pos; entry 0 is the default
        // order already checked above, so the loop starts at 1, and positions 1 and 3 give the
        // same order.
        String[] expected = {"Alpha,beta,gamma", "beta,gamma,Alpha", "Alpha,gamma,beta", "beta,gamma,Alpha"};
        for (int pos = 1; pos < 4; pos++) {
            sort.setSelection(pos);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(expected[pos], titles(home.findViewById(R.id.grid)));
        }
        // The last sort picked, position 3, is stored under SPINNER_POSITION_SORT.
        assertEquals(3, FormatUtils.getInt(home, "SPINNER_POSITION_SORT", 0));
    }

    @Test
    public void foldersTabFiltersByFolder() {
        HomeActivity home = start(HomeActivity.class, null);
        home.findViewById(R.id.tabFolders).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Spinner folders = home.findViewById(R.id.spinner);
        // Three entries: the "all" string first, then one per folder.
        assertEquals(3, folders.getCount());
        assertEquals(home.getString(R.string.all), folders.getItemAtPosition(0));
        assertEquals(3, ((AbsListView) home.findViewById(R.id.grid)).getCount());

        // The folder order in the spinner is not fixed, so the expected titles are chosen from the
        // selected folder's name.
        for (int pos = 1; pos < 3; pos++) {
            String folder = (String) folders.getItemAtPosition(pos);
            folders.setSelection(pos);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(folder.equals("Movies") ? "gamma" : "beta,Alpha",
                    titles(home.findViewById(R.id.grid)));
        }
    }

    @Test
    public void gridModeShowsTheGridLayout() {
        HomeActivity home = start(HomeActivity.class, null);
        // Menu item id 2 switches the list to the grid layout, expected here with three columns
        // over the three videos.
        home.onOptionsItemSelected(new RoboMenuItem(2));
        shadowOf(Looper.getMainLooper()).idle();
        GridView grid = home.findViewById(R.id.grid);
        assertEquals(3, grid.getNumColumns());
        assertEquals(3, grid.getCount());

    }

    @Test
    public void outsidePlayerGetsTheFile() {
        HomeActivity home = start(HomeActivity.class, null);
        // Menu item id 4 sends the next video tap to an outside player instead of the app's own.
        home.onOptionsItemSelected(new RoboMenuItem(4));
        AbsListView list = home.findViewById(R.id.grid);
        list.performItemClick(null, 0, list.getItemIdAtPosition(0));
        Intent view = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("video/*", view.getType());
        // Alpha is the first row in the default order, so its file path is what the view intent
        // carries.
        assertTrue(view.getData().getPath().endsWith("/Camera/Alpha.mp4"));
    }

    @Test
    public void categoryActivityListsThatFolder() {
        // A folder is passed as a Track whose id and title are both the folder name.
        Track folder = new Track();
        folder.setId("Camera");
        folder.setTitle("Camera");
        CategoryActivity category = start(CategoryActivity.class,
                new Intent().putExtra("EXTRA_TRACK", folder));
        assertEquals("beta,Alpha", titles(category.findViewById(R.id.grid)));
        assertEquals("Camera", category.getTitle());
    }

    @Test
    public void formatsDurations() {
        // 123 s is 2 min 3 s; 3723 s is 1 h 2 min 3 s and switches to the form with hours.
        assertEquals("02:03", FormatUtils.formatDuration(123));
        assertEquals("1:02:03", FormatUtils.formatDuration(3723));
    }

    @Test
    public void foldersLoaderLoadsWhenStarted() {
        Loader<HashSet<String>> loader = CategoriesLoader.create(RuntimeEnvironment.getApplication());
        HashSet<String> folders = new HashSet<>();
        // The listener copies whatever set the loader delivers; nothing arrives until startLoading
        // is called and the looper is drained.
        loader.registerListener(0, (l, data) -> folders.addAll(data));
        loader.startLoading();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(new HashSet<>(Arrays.asList("Camera", "Movies")), folders);
    }

    @Test
    public void menuCursorAdapterTagsEachRowsMenuButton() {
        MatrixCursor rows = new MatrixCursor(new String[]{"_id", "title"});
        rows.addRow(new Object[]{1, "alpha"});
        // MenuCursorAdapter is an inner class, so it is built through a MainLastView instance, and
        // the trailing braces make an anonymous subclass of it.
        SimpleCursorAdapter adapter = new MainLastView().new MenuCursorAdapter(RuntimeEnvironment.getApplication(),
                R.layout.row_video, new String[]{"title"}, new int[]{R.id.title}) {};
        adapter.swapCursor(rows);
        View row = adapter.getView(0, null, null);
        assertEquals("alpha", ((TextView) row.findViewById(R.id.title)).getText().toString());
        // The menu button of the row at position 0 is tagged with 0.
        assertEquals(0, row.findViewById(R.id.menuButton).getTag());
    }
}
