/*
 * Collects small helpers shared across screens: time and date text, recording a played track in
 * the last-viewed table, starting playback in the app's player or an outside one according to
 * BaseActivity.fullScreen, and int settings in one private preferences file.
 */
package unnamed;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Parcelable;
import android.widget.Toast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import rennonor.hdvideoplayer.BaseActivity;
import rennonor.hdvideoplayer.R;
import rennonor.hdvideoplayer.database.MyProvider;
import rennonor.hdvideoplayer.model.Track;
import rennonor.hdvideoplayer.player_video.VideoPlayerActivity;

public class FormatUtils {

    private static final String prefsName = "hdvideoplayer_settings";

    // seconds as "mm:ss", or "h:mm:ss" from one hour on
    public static String formatDuration(long seconds) {
        // E.g. 3725 seconds is 1 hour, 2 minutes, 5 seconds, "1:02:05"; 125 gives "02:05".
        long hours = seconds / 3600;
        long minutes = seconds % 3600 / 60;
        long secs = seconds % 60;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, secs);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, secs);
    }

    // seconds since 1970 as a day
    public static String formatDate(long seconds) {
        // Formatted in the device's default time zone, e.g. 86400 gives 02/01/1970 where that zone
        // is UTC.
        return new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(new Date(seconds * 1000L));
    }

    // records the track in last viewed: one row a track, its date renewed when played again
    public static void queueTrack(Context context, Track track) {
        ContentValues values = new ContentValues();
        values.put("track_id", track.getId());
        // Stored in milliseconds since 1970.
        values.put("date_added", System.currentTimeMillis());
        // Updating first and inserting only when no row matched keeps one last-viewed row per
        // track.
        if (context.getContentResolver().update(MyProvider.lastViewUri, values,
                "track_id = ?", new String[]{track.getId()}) == 0) {
            context.getContentResolver().insert(MyProvider.lastViewUri, values);
        }
    }

    // hands the file to an outside player
    public static void openFile(Activity activity, String path) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(path)), "video/*");
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            // When no installed app takes the intent, a short message is shown instead.
            Toast.makeText(activity, R.string.cannot_open, Toast.LENGTH_SHORT).show();
        }
    }

    public static void playTrack(Activity activity, Track track, boolean fromLastView) {
        if (BaseActivity.fullScreen) {
            // The app's own player gets a list of one track starting at index 0.
            ArrayList<Track> videos = new ArrayList<>();
            videos.add(track);
            activity.startActivity(new Intent(activity, VideoPlayerActivity.class)
                    .putParcelableArrayListExtra("EXTRA_VIDEOS", videos)
                    .putExtra("EXTRA_POSITION", 0));
        } else {
            openFile(activity, track.getPath());
        }
        // Opening an entry from the last-viewed list does not renew its date.
        if (!fromLastView) {
            queueTrack(activity, track);
        }
    }

    /**
     * True when at least one activity can handle the intent.
     */
    public static boolean canResolve(Context context, Intent intent) {
        return !context.getPackageManager().queryIntentActivities(intent, 0).isEmpty();
    }

    public static void putInt(Context context, String key, int value) {
        // apply writes to disk in the background; the new value is readable at once.
        context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit().putInt(key, value).apply();
    }

    public static int getInt(Context context, String key, int defaultValue) {
        return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getInt(key, defaultValue);
    }

    /**
     * Same as putInt.
     */
    public static void saveIntPref(Context context, String key, int value) {
        putInt(context, key, value);
    }

    /**
     * Same as getInt.
     */
    public static int loadIntPref(Context context, String key, int defaultValue) {
        return getInt(context, key, defaultValue);
    }
}
