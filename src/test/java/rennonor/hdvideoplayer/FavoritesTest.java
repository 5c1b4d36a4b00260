/*
 * Robolectric tests of favourites and playlists, driving HomeActivity, the row menu and the
 * playlist pickers and dialogs much as a user would, then checking toasts, the favourite rows
 * behind MyProvider.favoriteUri and the titles shown on the home list. open runs AsyncTasks inline
 * and drains the main looper, so each activity has loaded before it is returned; fav seeds data
 * straight through PlaylistHelper. The controllers opened in a test are kept in a list and closed
 * in close().
 */
package rennonor.hdvideoplayer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.database.Cursor;
import android.view.*;
import android.widget.*;
import java.time.Duration;
import java.util.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;
import rennonor.hdvideoplayer.database.MyProvider;
import rennonor.hdvideoplayer.dragsortlist.DragSortListView;
import rennonor.hdvideoplayer.model.Track;
import unnamed.*;

@RunWith(RobolectricTestRunner.class)
public class FavoritesTest {
    /**
     * Every controller built by open lands here so close() can tear it down, even when a test
     * fails partway.
     */
    final List<ActivityController<?>> opened = new ArrayList<>();
    final Context ctx = RuntimeEnvironment.getApplication();

    @After
    public void close() {
        for (ActivityController<?> c : opened) c.close();
        // Runs after every activity is closed, so no activity still holds the providers when they
        // are closed.
        TestApp.closeProviders();
    }

    <T extends Activity> T open(Class<T> cls, Intent intent) {
        // Tasks run on the calling thread, so a load has finished by the time setup returns
        // instead of waiting on a background pool.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        opened.add(c);
        // Drains work the activity posted during setup, such as loader callbacks, before the
        // caller reads its views.
        idle();
        return c.get();
    }

    HomeActivity favorites() {
        HomeActivity home = open(HomeActivity.class, null);
        // The favourites tab is shown by clicking its tab, followed by an idle so the tab's list
        // has loaded.
        home.findViewById(R.id.tabFavorites).performClick();
        idle();
        return home;
    }

    static void idle() {
        shadowOf(getMainLooper()).idle();
    }

    static Track track(String id) {
        Track t = new Track();
        t.setId(id);
        // Titles are "v" plus the id, so id "1" shows as "v1", which is what the titles assertions
        // compare against.
        t.setTitle("v" + id);
        return t;
    }

    void fav(String id, String playlist) {
        // The playlist is created before the track is added to it.
        PlaylistHelper.createPlaylist(ctx, playlist);
        PlaylistHelper.addTrackToPlaylist(ctx, track(id), playlist);
    }

    static String titles(Activity a) {
        ListView list = a.findViewById(R.id.grid);
        // Each title is followed by a comma, so two rows give "v1,v2," and an empty list gives "".
        String s = "";
        for (int i = 0; i < list.getCount(); i++)
            s += ((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.title)).getText() + ",";
        return s;
    }

    static Intent rowMenu(Activity a) {
        ListView list = a.findViewById(R.id.grid);
        // Taps the first row's menu button and returns the intent it started, so tests can open
        // the menu activity with that exact intent.
        list.getAdapter().getView(0, null, list).findViewById(R.id.menuButton).performClick();
        return shadowOf(a).getNextStartedActivity();
    }

    int rows(String selection) {
        // A null selection counts all favourite rows; try-with-resources closes the cursor even
        // when an assertion throws.
        try (Cursor c = ctx.getContentResolver().query(MyProvider.favoriteUri, null, selection, null, null)) {
            return c.getCount();
        }
    }

    static Spinner select(Activity a, int pos) {
        Spinner s = a.findViewById(R.id.spinnerPlaylist);
        s.setSelection(pos);
        idle();
        return s;
    }

    static AlertDialog dialog(Activity a, int button) {
        a.findViewById(button).performClick();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    static void ok(AlertDialog d) {
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    void reloadAfter(int broadcasts) throws Exception {
        // Waits until the app has sent exactly this many broadcasts in total, then advances the
        // looper two seconds so work posted with a delay in that window runs before the list is
        // read.
        TestApp.waitFor(() -> shadowOf((Application) ctx).getBroadcastIntents().size() == broadcasts);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void addVideoShowsUnderAllVideos() throws Exception {
        TestApp.registerMedia();
        TestApp.addVideo("Camera", "clip", 100, 1000, 10);
        HomeActivity home = open(HomeActivity.class, null);
        Intent menuIntent = rowMenu(home);
        MenuActivitymain menu = open(MenuActivitymain.class, menuIntent);
        menu.findViewById(R.id.menuAddToFavorite).performClick();
        MoveToPlaylistActivity move = open(MoveToPlaylistActivity.class, shadowOf(menu).getNextStartedActivity());
        move.findViewById(R.id.ok).performClick();
        // The toast is only checked once the picker is finishing.
        TestApp.waitFor(move::isFinishing);
        assertEquals("clip added to favorites", toast());
        assertEquals("clip,", titles(favorites()));
        // Reopening the menu with the same intent shows the state after the add, where the remove
        // entry is now visible.
        menu = open(MenuActivitymain.class, menuIntent);
        assertTrue(menu.findViewById(R.id.menuRemoveToFavorite).isShown());
    }

    @Test
    public void newPlaylistFromAddDialog() throws Exception {
        MoveToPlaylistActivity move = open(MoveToPlaylistActivity.class, new Intent().putExtra("EXTRA_TRACK", track("1")));
        move.findViewById(R.id.newButton).performClick();
        Intent req = shadowOf(move).getNextStartedActivityForResult().intent;
        MakePlaylistActivity make = open(MakePlaylistActivity.class, req);
        // Creating with an empty name must be refused with a toast before a valid name is typed.
        make.findViewById(R.id.create).performClick();
        assertEquals("Name cannot be empty", toast());
        ((EditText) make.findViewById(R.id.playlist)).setText("Fav");
        make.findViewById(R.id.create).performClick();
        // Hands the new-playlist activity's own result back to the picker, whose list then gains
        // the one playlist.
        shadowOf(move).receiveResult(req, shadowOf(make).getResultCode(), shadowOf(make).getResultIntent());
        ListView list = move.findViewById(R.id.grid);
        TestApp.waitFor(() -> list.getCount() == 1);
        // Delivering the same result a second time asks for the same name again, which must end in
        // the duplicate toast.
        shadowOf(move).receiveResult(req, Activity.RESULT_OK, shadowOf(make).getResultIntent());
        TestApp.waitFor(() -> toast().startsWith("This"));
        assertEquals("This playlist already exists", toast());
        list.performItemClick(null, 0, 0);
        TestApp.waitFor(move::isFinishing);
        // Exactly one favourite row for Fav shows the track was added once, to the one playlist
        // named Fav.
        assertEquals(1, rows("playlist_name = 'Fav'"));
    }

    @Test
    public void moveToOtherPlaylist() throws Exception {
        fav("1", "A");
        PlaylistHelper.createPlaylist(ctx, "B");
        HomeActivity home = favorites();
        MenuActivitymain menu = open(MenuActivitymain.class, rowMenu(home));
        menu.findViewById(R.id.moveFavorite).performClick();
        Intent req = shadowOf(menu).getNextStartedActivityForResult().intent;
        MoveToOtherPlaylistActivity other = open(MoveToOtherPlaylistActivity.class, req);
        ((ListView) other.findViewById(R.id.grid)).performItemClick(null, 1, 1);
        TestApp.waitFor(other::isFinishing);
        // Passing the picker's result code back to the menu makes the menu finish.
        shadowOf(menu).receiveResult(req, shadowOf(other).getResultCode(), null);
        assertTrue(menu.isFinishing());
        reloadAfter(1);
        select(home, 2);
        assertEquals("v1,", titles(home));
    }

    @Test
    public void dragKeepsNewOrder() throws Exception {
        fav("1", "P");
        fav("2", "P");
        // The stored order 2, 1 is set before the home screen opens.
        PlaylistHelper.updatePlaylistOrder(ctx, Arrays.asList("2", "1"), "P");
        HomeActivity home = favorites();
        // The first spinner position still lists v1 before v2, while the playlist itself shows v2
        // first below.
        assertEquals("v1,v2,", titles(home));
        AlertDialog dialog = dialog(home, R.id.favoriteDrag);
        DragSortListView list = dialog.findViewById(R.id.grid);
        // The dialog's list is never laid out in the test, so it is measured and laid out by hand
        // at 400 × 400 px to give it child rows to touch.
        int exact = View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY);
        list.measure(exact, exact);
        list.layout(0, 0, 400, 400);
        // A press on row 0 released over row 1 drags the first row below the second, giving the
        // order 2, 1.
        touch(list, MotionEvent.ACTION_DOWN, 0);
        touch(list, MotionEvent.ACTION_UP, 1);
        assertEquals(Arrays.asList("2", "1"), ((DragCursorAdapter) list.getAdapter()).getOrderedIds());
        ok(dialog);
        idle();
        assertEquals("v2,v1,", titles(home));
        // Position 1 shows the playlist, which must keep the order saved from the dialog.
        select(home, 1);
        assertEquals("v2,v1,", titles(home));
    }

    static void touch(ListView list, int action, int row) {
        View v = list.getChildAt(row);
        // The event lands at x = 10, halfway down the child; child index equals row only while the
        // list is scrolled to the top.
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10, (v.getTop() + v.getBottom()) / 2f, 0));
    }

    @Test
    public void renamePlaylist() throws Exception {
        fav("1", "A");
        HomeActivity home = favorites();
        select(home, 1);
        AlertDialog dialog = dialog(home, R.id.favoriteRename);
        ((EditText) dialog.findViewById(R.id.titleEdit)).setText("B");
        ok(dialog);
        reloadAfter(1);
        // After the rename the spinner's entry at position 1 reads B and its track is still
        // listed.
        assertEquals("B", select(home, 1).getSelectedItem());
        assertEquals("v1,", titles(home));
    }

    @Test
    public void deletePlaylistWithAndWithoutItems() throws Exception {
        fav("1", "A");
        fav("2", "B");
        HomeActivity home = favorites();
        select(home, 1);
        ok(dialog(home, R.id.favoriteDelete));
        reloadAfter(1);
        // Deleting a playlist without its items keeps the track as one favourite row with an empty
        // playlist name.
        assertEquals(1, rows("playlist_name = ''"));
        assertEquals("v1,v2,", titles(home));
        // After the first delete the spinner holds two entries.
        assertEquals(2, select(home, 1).getCount());
        AlertDialog dialog = dialog(home, R.id.favoriteDelete);
        ((CheckBox) dialog.findViewById(R.id.checkboxIsRemoveItems)).setChecked(true);
        ok(dialog);
        // The broadcast count is cumulative, so the second delete waits for two in total.
        reloadAfter(2);
        assertEquals("v1,", titles(home));
    }

    @Test
    public void removeFromFavorites() throws Exception {
        fav("1", "A");
        // The same track sits in two playlists; removing it from A leaves one row, and the menu
        // removal then clears the last one.
        fav("1", "B");
        PlaylistHelper.removeFavorite(ctx, track("1"), "A");
        assertEquals(1, rows(null));
        HomeActivity home = favorites();
        MenuActivitymain menu = open(MenuActivitymain.class, rowMenu(home));
        ok(dialog(menu, R.id.menuRemoveToFavorite));
        reloadAfter(1);
        assertEquals(0, rows(null));
        assertEquals("", titles(home));
    }
}
