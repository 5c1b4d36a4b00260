/*
 * Robolectric tests of the per-video menu MenuActivitymain. openMenu adds two videos, starts the
 * home screen, taps the first row's menu button and opens the menu with the intent that tap
 * started, keeping that intent, the menu activity and its Track in fields for the test body. Every
 * test calls openMenu first, because close() closes both the menu and the home controllers that it
 * sets.
 */
package rennonor.hdvideoplayer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.function.Supplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import rennonor.hdvideoplayer.database.MyProvider;
import rennonor.hdvideoplayer.model.Track;
import rennonor.hdvideoplayer.player_video.VideoPlayerActivity;
import unnamed.PlaylistHelper;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {
    private static final Uri VIDEOS = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
    private ActivityController<HomeActivity> home;
    private ActivityController<MenuActivitymain> menu;
    private Intent intent;
    private MenuActivitymain m;
    private Track track;

    private void openMenu() throws Exception {
        TestApp.registerMedia();
        TestApp.addVideo("Camera", "alpha", 100, 1000, 10);
        TestApp.addVideo("Other", "zeta", 200, 2000, 20);
        home = TestApp.startHome();
        ListView list = home.get().findViewById(R.id.grid);
        list.getAdapter().getView(0, null, list).findViewById(R.id.menuButton).performClick();
        intent = shadowOf(home.get()).getNextStartedActivity();
        // The Track taken from the intent supplies the id, title and file path the assertions
        // compare.
        track = intent.getParcelableExtra("EXTRA_TRACK");
        menu = Robolectric.buildActivity(MenuActivitymain.class, intent).setup();
        m = menu.get();
    }

    @After
    public void close() {
        menu.close();
        home.close();
        TestApp.closeProviders();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private AlertDialog click(int id) {
        m.findViewById(id).performClick();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static void ok(AlertDialog dialog) {
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Drains the looper after OK so work the dialog posted has run before the test checks
        // results.
        idle();
    }

    private void rename(String title) {
        AlertDialog d = click(R.id.menuEditFavorite);
        ((EditText) d.findViewById(R.id.titleEdit)).setText(title);
        ok(d);
    }

    private int count(Uri uri, String column, String value) {
        // The value is bound to the ? placeholder rather than written into the selection.
        Cursor c = m.getContentResolver().query(uri, null, column + " = ?", new String[]{value}, null);
        int n = c.getCount();
        c.close();
        return n;
    }

    @Test
    public void openPlaysTheVideoAndRecordsIt() throws Exception {
        openMenu();
        click(R.id.menuOpenVideo);
        Intent play = shadowOf(m).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), play.getComponent().getClassName());
        // The player gets the videos as a list in EXTRA_VIDEOS, with the chosen video first.
        assertEquals("alpha", ((Track) play.getParcelableArrayListExtra("EXTRA_VIDEOS").get(0)).getTitle());
        // Opening also writes exactly one last-viewed row for this track.
        assertEquals(1, count(MyProvider.lastViewUri, "track_id", track.getId()));
        assertTrue(m.isFinishing());
    }

    @Test
    public void shareOffersChooserOrSaysNothingCan() throws Exception {
        openMenu();
        click(R.id.menuShareLink);
        // With no app able to handle a video send, the menu shows a toast and starts nothing.
        assertEquals(m.getString(R.string.cannot_share), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(m).getNextStartedActivity());

        // After a handler for video sends is registered, the menu is rebuilt with the same intent
        // before sharing again.
        shadowOf(m.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("video/*"), new ResolveInfo());
        menu.close();
        menu = Robolectric.buildActivity(MenuActivitymain.class, intent).setup();
        m = menu.get();
        click(R.id.menuShareLink);
        Intent chooser = shadowOf(m).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared stream is a URI ending with the video's file path.
        assertTrue(send.getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith(track.getPath()));
    }

    @Test
    public void deleteRemovesFileAndRowOrSaysItCannot() throws Exception {
        openMenu();
        File file = new File(track.getPath());
        // With the file already gone the delete fails: a toast, the media row kept and the menu
        // left open.
        assertTrue(file.delete());
        ok(click(R.id.menuDelete));
        assertEquals(m.getString(R.string.cannot_delete_file), ShadowToast.getTextOfLatestToast());
        assertEquals(1, count(VIDEOS, "_id", track.getId()));
        assertFalse(m.isFinishing());

        // Recreating the file lets the second delete remove both the file and its media row and
        // close the menu.
        assertTrue(file.createNewFile());
        ok(click(R.id.menuDelete));
        assertFalse(file.exists());
        assertEquals(0, count(VIDEOS, "_id", track.getId()));
        assertTrue(m.isFinishing());
    }

    @Test
    public void renameFromVideosListChangesItsTitleButNotToEmpty() throws Exception {
        openMenu();
        // A title of only spaces is refused with the empty-field toast.
        rename("  ");
        assertEquals(m.getString(R.string.empty_field), ShadowToast.getTextOfLatestToast());

        PlaylistHelper.addTrackToPlaylist(m, track, "");
        rename("renamed");
        ListView list = home.get().findViewById(R.id.grid);
        Supplier<String> title = () -> ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.title)).getText().toString();
        // The home list's first row shows the new title only after its reload.
        TestApp.waitFor(() -> title.get().equals("renamed"));
        assertEquals("renamed", title.get());
    }

    @Test
    public void folderTagOpensThatFolder() throws Exception {
        openMenu();
        assertEquals("Camera", ((TextView) m.findViewById(R.id.menuCategory)).getText().toString());
        click(R.id.menuCategory);
        ActivityController<CategoryActivity> cat = Robolectric.buildActivity(CategoryActivity.class, shadowOf(m).getNextStartedActivity()).setup();
        idle();
        ListView list = cat.get().findViewById(R.id.grid);
        assertEquals(1, list.getCount());
        // The folder screen's single row has the track's id as its item id.
        assertEquals(track.getId(), String.valueOf(list.getItemIdAtPosition(0)));
        cat.close();
    }

    @Test
    public void renameOfFavoriteKeepsToThatPlaylist() throws Exception {
        openMenu();
        PlaylistHelper.addTrackToPlaylist(m, track, "a");
        PlaylistHelper.addTrackToPlaylist(m, track, "b");
        // Renaming within playlist "a" reports success; exactly one favourite row takes the new
        // name, and the media store title stays "alpha".
        assertTrue(PlaylistHelper.renameTrack(m, track, "a", "new"));
        assertEquals(1, count(MyProvider.favoriteUri, "track_name", "new"));
        assertEquals(1, count(VIDEOS, "title", "alpha"));
    }
}
