/*
 * Base fragment that turns MediaStore video rows or rows from an app table of streams into Track
 * objects and starts playback. When BaseActivity.fullScreen is set, every row of the cursor
 * becomes a Track, and the whole list goes to VideoPlayerActivity along with the chosen position.
 * Otherwise only the current row is converted, and its path is handed to FormatUtils.openFile. On
 * both paths the chosen track may also be queued through FormatUtils.queueTrack. The class also
 * swaps child fragments into the activity's layout containers and maps BaseActivity.themeId to a
 * list or grid layout.
 */
package rennonor.hdvideoplayer.fragment;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;

import java.util.ArrayList;

import rennonor.hdvideoplayer.BaseActivity;
import rennonor.hdvideoplayer.HomeActivity;
import rennonor.hdvideoplayer.R;
import rennonor.hdvideoplayer.model.Track;
import rennonor.hdvideoplayer.player_video.VideoPlayerActivity;

import unnamed.FormatUtils;

public class BaseFragment extends Fragment {
    /**
     * Per-row scratch values filled by playMediaCursor. Each row overwrites them, so after a
     * full-screen pass they hold the last row's data.
     */
    String trackPath;
    String trackId;
    String trackName;
    String bucketId;
    String bucketDisplayName;
    /**
     * Milliseconds as read from MediaStore.
     */
    long duration;
    long dateAdded;
    int width;
    /**
     * Simple name of the runtime subclass, not of BaseFragment, since getClass() is evaluated on
     * each instance.
     */
    protected final String tag = getClass().getSimpleName();

    /**
     * Replaces whatever fragment occupies R.id.mainLayout, and a null argument is ignored. The
     * fragment must be attached because getActivity() is used, and commit() applies the change
     * asynchronously.
     */
    protected void showInMainLayout(Fragment fragment) {
        if (fragment != null) getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.mainLayout, fragment).commit();
    }

    /**
     * Same as showInMainLayout, but it targets R.id.container.
     */
    protected void showInContainer(Fragment fragment) {
        if (fragment != null) getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }

    /**
     * In full-screen mode, position is an index into all of the cursor's rows. In the other mode
     * the cursor must already sit on the row to play, because only the current row is read.
     */
    protected void playMediaCursor(Context context, Cursor cursor, int position, boolean shouldQueue) {
        Intent intent;
        // Read from the row the caller positioned the cursor on, before the full-screen loop moves
        // it. Only the non-full-screen path uses this value.
        String externalFilePath = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));
        if (BaseActivity.fullScreen) {
            ArrayList<Track> mediaList = new ArrayList<>();
            // moveToFirst rewinds the cursor, so the list covers every row no matter where the
            // caller left it.
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    trackPath = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));
                    trackId = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media._ID));
                    trackName = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.TITLE));
                    bucketId = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.BUCKET_ID));
                    bucketDisplayName = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.BUCKET_DISPLAY_NAME));
                    duration = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.DURATION));
                    dateAdded = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.DATE_ADDED));

                    Track track = new Track();
                    // WIDTH and HEIGHT are read only on API 16 and later, and on older devices the
                    // album id stays unset. For example, 1920 and 1080 give the album id
                    // "1920_1080".
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        width = cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media.WIDTH));
                        int height = cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media.HEIGHT));
                        track.setAlbumId(width + "_" + height);
                    }
                    // Milliseconds become seconds before formatting, so 95000 becomes 95.
                    track.setDuration(FormatUtils.formatDuration(duration / 1000L));
                    track.setPublishedAt(FormatUtils.formatDate(dateAdded));
                    track.setId(trackId);
                    track.setTitle(trackName);
                    track.setChannelTitle(bucketDisplayName);
                    track.setChannelId(bucketId);
                    track.setPath(trackPath);
                    track.setType("media");
                    mediaList.add(track);
                } while (cursor.moveToNext());
                // The player receives the whole list plus the index, so it can move between
                // neighbouring videos.
                intent = new Intent(context, VideoPlayerActivity.class).putParcelableArrayListExtra("EXTRA_VIDEOS", mediaList).putExtra("EXTRA_POSITION", position);
                startActivity(intent);
                // The interstitial appears only for even positions: 0, 2 and 4 show it, while 1
                // and 3 do not.
                if (position % 2 == 0) HomeActivity.showInterstitialAd();
                // Unlike the empty-cursor branch, this lookup is not wrapped in a try, so position
                // must be less than the row count.
                Track track = mediaList.get(position);
                if (shouldQueue)
                    FormatUtils.queueTrack(context, track);
            } else {
                // A null or empty cursor still opens the player, with an empty list.
                intent = new Intent(context, VideoPlayerActivity.class).putParcelableArrayListExtra("EXTRA_VIDEOS", mediaList).putExtra("EXTRA_POSITION", position);
                startActivity(intent);
                if (position % 2 == 0) HomeActivity.showInterstitialAd();
                // With the empty list, get throws IndexOutOfBoundsException. The catch prints it,
                // so the method returns normally and nothing is queued.
                try {
                    Track track = mediaList.get(position);
                    if (shouldQueue)
                        FormatUtils.queueTrack(context, track);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            // Only the current row is read, and the cursor is not moved.
            bucketId = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.BUCKET_ID));
            bucketDisplayName = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.BUCKET_DISPLAY_NAME));
            trackPath = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));
            trackId = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media._ID));
            trackName = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.TITLE));
            duration = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.DURATION));
            dateAdded = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.DATE_ADDED));
            Track track = new Track();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                width = cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media.WIDTH));
                int height = cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media.HEIGHT));
                track.setAlbumId(width + "_" + height);
            }
            track.setDuration(FormatUtils.formatDuration(duration / 1000L));
            track.setPublishedAt(FormatUtils.formatDate(dateAdded));
            track.setId(trackId);
            track.setTitle(trackName);
            track.setChannelTitle(bucketDisplayName);
            track.setChannelId(bucketId);
            track.setPath(trackPath);
            track.setType("media");

            // A queueing failure is printed and does not stop the file from opening.
            if (shouldQueue)
                try {
                    FormatUtils.queueTrack(context, track);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            // Opens the path read at the start of the method, which comes from the same row as
            // trackPath.
            FormatUtils.openFile(getActivity(), externalFilePath);
        }
    }

    /**
     * Plays a row from a cursor over an app table with columns such as track_id, stream and
     * track_duration. It follows the same two modes as playMediaCursor: full-screen builds a list
     * of all rows for VideoPlayerActivity, and otherwise the current row's stream value is opened.
     * The locals shadow the class fields, which this method leaves untouched.
     */
    protected void playStreamCursor(Context context, Cursor cursor, int position, boolean shouldQueue) {
        Intent intent;
        String publishedDate, trackId, trackName, trackPath, trackType, trackThumbnail, duration, channelId, channelTitle;
        if (BaseActivity.fullScreen) {
            ArrayList<Track> youtubeList = new ArrayList<>();
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    publishedDate = cursor.getString(cursor.getColumnIndex("publishedAt"));
                    trackId = cursor.getString(cursor.getColumnIndex("track_id"));
                    trackName = cursor.getString(cursor.getColumnIndex("track_name"));
                    trackPath = cursor.getString(cursor.getColumnIndex("stream"));
                    trackType = cursor.getString(cursor.getColumnIndex("type"));
                    trackThumbnail = cursor.getString(cursor.getColumnIndex("artwork"));
                    // Duration is kept as the stored string and passed through without formatting.
                    duration = cursor.getString(cursor.getColumnIndex("track_duration"));
                    channelId = cursor.getString(cursor.getColumnIndex("channel_id"));
                    channelTitle = cursor.getString(cursor.getColumnIndex("channel_title"));
                    Track track = new Track();
                    // Overwritten by setType(trackType) below, so the stored type column is what
                    // the track ends up with.
                    track.setType("media");
                    track.setId(trackId);
                    track.setVideo(true);
                    track.setDuration(duration);
                    track.setPath(trackPath);
                    track.setType(trackType);
                    track.setThumbnailURL(trackThumbnail);
                    track.setTitle(trackName);
                    track.setChannelId(channelId);
                    track.setChannelTitle(channelTitle);
                    track.setPublishedAt(publishedDate);
                    youtubeList.add(track);
                } while (cursor.moveToNext());
                intent = new Intent(context, VideoPlayerActivity.class).putParcelableArrayListExtra("EXTRA_VIDEOS", youtubeList).putExtra("EXTRA_POSITION", position);
                startActivity(intent);
                // Same even-position interstitial rule as in playMediaCursor.
                if (position % 2 == 0) HomeActivity.showInterstitialAd();
                Track track = youtubeList.get(position);
                if (shouldQueue)
                    FormatUtils.queueTrack(context, track);
            } else {
                intent = new Intent(context, VideoPlayerActivity.class).putParcelableArrayListExtra("EXTRA_VIDEOS", youtubeList).putExtra("EXTRA_POSITION", position);
                startActivity(intent);
                if (position % 2 == 0) HomeActivity.showInterstitialAd();
                try {
                    // On a null or empty cursor the list is empty, so get throws and the catch
                    // prints it instead of propagating.
                    Track track = youtubeList.get(position);
                    if (shouldQueue)
                        FormatUtils.queueTrack(context, track);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            publishedDate = cursor.getString(cursor.getColumnIndex("publishedAt"));
            trackId = cursor.getString(cursor.getColumnIndex("track_id"));
            trackName = cursor.getString(cursor.getColumnIndex("track_name"));
            trackPath = cursor.getString(cursor.getColumnIndex("stream"));
            trackType = cursor.getString(cursor.getColumnIndex("type"));
            trackThumbnail = cursor.getString(cursor.getColumnIndex("artwork"));
            duration = cursor.getString(cursor.getColumnIndex("track_duration"));
            channelId = cursor.getString(cursor.getColumnIndex("channel_id"));
            channelTitle = cursor.getString(cursor.getColumnIndex("channel_title"));

            Track track = new Track();
            track.setType("media");
            track.setId(trackId);
            track.setVideo(true);
            track.setDuration(duration);
            track.setPath(trackPath);
            track.setType(trackType);
            track.setThumbnailURL(trackThumbnail);
            track.setTitle(trackName);
            track.setChannelId(channelId);
            track.setChannelTitle(channelTitle);
            track.setPublishedAt(publishedDate);

            if (shouldQueue)
                try {
                    FormatUtils.queueTrack(context, track);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            // The stream column value is opened as stored.
            FormatUtils.openFile(getActivity(), trackPath);
        }
    }

    /**
     * Maps BaseActivity.themeId to a layout: 0 gives fragment_list, and 1 to 3 give
     * fragment_grid_2, fragment_grid_3 and fragment_grid_4. Any other value falls back to
     * fragment_list.
     */
    protected int getLayoutId() {
        switch (BaseActivity.themeId) {
            case 0:
                return R.layout.fragment_list;
            case 1:
                return R.layout.fragment_grid_2;
            case 2:
                return R.layout.fragment_grid_3;
            case 3:
                return R.layout.fragment_grid_4;
            default:
                return R.layout.fragment_list;
        }
    }
}
