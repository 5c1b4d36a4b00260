/*
 * Robolectric tests of the video player as it is opened from the home screen's list. playSecond
 * seeds three videos in the test media provider, starts the home screen, taps the second row and
 * returns the intent home tried to start. Each test builds VideoPlayerActivity from that intent
 * itself and then drives its buttons, VideoView and dialogs. close() closes the home controller
 * that playSecond stored, together with the provider databases, after every test, so each test has
 * to call playSecond first.
 */
package rennonor.hdvideoplayer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import rennonor.hdvideoplayer.model.Track;
import rennonor.hdvideoplayer.player_video.VideoPlayerActivity;
import unnamed.ScreenUtils;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest {
    private ActivityController<HomeActivity> home;

    /**
     * The videos are inserted as gamma, alpha, beta with date added 300, 100, 200, yet the tests
     * step through alpha, beta, gamma, so the list is not in insertion order and row 1 is beta.
     */
    private Intent playSecond() throws Exception {
        TestApp.registerMedia();
        TestApp.addVideo("Camera", "gamma", 300, 3000, 30);
        TestApp.addVideo("Camera", "alpha", 100, 1000, 10);
        TestApp.addVideo("Camera", "beta", 200, 2000, 20);
        home = TestApp.startHome();
        ListView list = home.get().findViewById(R.id.grid);
        list.performItemClick(null, 1, list.getItemIdAtPosition(1));
        // Robolectric records the started activity rather than launching it, so this is the intent
        // for the player, with no player built yet.
        return shadowOf(home.get()).getNextStartedActivity();
    }

    @After
    public void close() {
        home.close();
        TestApp.closeProviders();
    }

    private static String title(VideoPlayerActivity player) {
        return ((TextView) player.findViewById(R.id.tv_title)).getText().toString();
    }

    @Test
    public void playsListFromSecondItemAndShowsItInLastViewed() throws Exception {
        Intent intent = playSecond();
        // The whole list of three travels in the intent, with the tapped index 1 beside it.
        ArrayList<Track> videos = intent.getParcelableArrayListExtra("EXTRA_VIDEOS");
        assertEquals(3, videos.size());
        assertEquals(1, intent.getIntExtra("EXTRA_POSITION", -1));
        ActivityController<VideoPlayerActivity> c = Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup();
        VideoPlayerActivity player = c.get();
        assertEquals("beta", title(player));
        // From beta, next gives gamma; from gamma, prev twice gives beta and then alpha.
        player.findViewById(R.id.iv_next).performClick();
        assertEquals("gamma", title(player));
        player.findViewById(R.id.iv_prev).performClick();
        player.findViewById(R.id.iv_prev).performClick();
        assertEquals("alpha", title(player));
        c.close();

        // Alpha and gamma were also shown, but the last-viewed tab is expected to hold only beta,
        // the video the player was opened with.
        home.get().findViewById(R.id.tabLastView).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = home.get().findViewById(R.id.grid);
        assertEquals(1, list.getCount());
        assertEquals("beta", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void nextAtLastVideoStaysOnTheList() throws Exception {
        ActivityController<VideoPlayerActivity> c = Robolectric.buildActivity(VideoPlayerActivity.class, playSecond()).setup();
        VideoPlayerActivity player = c.get();
        // The second next at gamma, the last item, keeps gamma rather than wrapping to alpha, and
        // prev then still steps back to beta.
        player.findViewById(R.id.iv_next).performClick();
        player.findViewById(R.id.iv_next).performClick();
        assertEquals("gamma", title(player));
        player.findViewById(R.id.iv_prev).performClick();
        assertEquals("beta", title(player));
        c.close();
    }

    @Test
    public void lockHidesControlsAndUnlockShowsThem() throws Exception {
        ActivityController<VideoPlayerActivity> c = Robolectric.buildActivity(VideoPlayerActivity.class, playSecond()).setup();
        VideoPlayerActivity player = c.get();
        int[] controls = {R.id.ly_floor, R.id.play_view, R.id.rl_tt};
        // iv_menu locks: it hides all three controls and shows only img_unlock, and tapping
        // img_unlock reverses both.
        player.findViewById(R.id.iv_menu).performClick();
        for (int id : controls) assertEquals(View.GONE, player.findViewById(id).getVisibility());
        assertEquals(View.VISIBLE, player.findViewById(R.id.img_unlock).getVisibility());
        player.findViewById(R.id.img_unlock).performClick();
        for (int id : controls) assertEquals(View.VISIBLE, player.findViewById(id).getVisibility());
        assertEquals(View.GONE, player.findViewById(R.id.img_unlock).getVisibility());
        c.close();
    }

    @Test
    public void backSavesPositionAndReplayOffersResume() throws Exception {
        Intent intent = playSecond();
        ActivityController<VideoPlayerActivity> c = Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup();
        ((VideoView) c.get().findViewById(R.id.videoview)).seekTo(5000);
        // The VideoView shadow keeps 5000 ms as the position. Back must finish the activity, and
        // the controller then runs pause, stop and destroy, which Robolectric does not do on
        // finish().
        c.get().onBackPressed();
        assertTrue(c.get().isFinishing());
        c.pause().stop().destroy();

        // A new player built from the same intent finds the saved position and asks first; here
        // the negative button is the resume choice, and it brings the VideoView back to 5000.
        c = Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        assertEquals("Do you wish to resume from where you stopped?", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(5000, ((VideoView) c.get().findViewById(R.id.videoview)).getCurrentPosition());
        c.close();
    }

    @Test
    public void failingVideoIsRetriedThenOneErrorDialogFinishes() throws Exception {
        ActivityController<VideoPlayerActivity> c = Robolectric.buildActivity(VideoPlayerActivity.class, playSecond()).setup();
        MediaPlayer.OnErrorListener errors = shadowOf((VideoView) c.get().findViewById(R.id.videoview)).getOnErrorListener();
        // Seven errors in a row, each with a fresh MediaPlayer, must all be reported as handled.
        // Afterwards the latest dialog is the error dialog, and its positive button finishes the
        // player.
        for (int i = 0; i < 7; i++) {
            assertTrue(errors.onError(new MediaPlayer(), MediaPlayer.MEDIA_ERROR_UNKNOWN, 0));
        }
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("error.....", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(c.get().isFinishing());
        c.close();
    }

    @Test
    public void progressStopsPollingOnceThePlayerIsClosed() throws Exception {
        ActivityController<VideoPlayerActivity> c = Robolectric.buildActivity(VideoPlayerActivity.class, playSecond()).setup();
        VideoPlayerActivity player = c.get();
        // onStopTrackingTouch is called before close and the seek to 5000 ms comes after it, so
        // tv_curtime could show formatTime(5000) only if something still read the VideoView during
        // the 2 s of main-looper time after the activity was destroyed.
        player.onStopTrackingTouch(player.findViewById(R.id.sb_time));
        c.close();
        ((VideoView) player.findViewById(R.id.videoview)).seekTo(5000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNotEquals(ScreenUtils.formatTime(5000), ((TextView) player.findViewById(R.id.tv_curtime)).getText().toString());
    }
}
