/*
 * Edits MyProvider's favorite and playlist tables through the content resolver: each favorite row
 * copies one track's data with a playlist name, where an empty name means no playlist, and two
 * positions giving its order within the playlist and among all favorites. Playlist rows hold only
 * names, so renaming or deleting a playlist also updates the favorite rows carrying that name. It
 * also maps favorite rows back to Track objects and deletes video files with their media rows.
 * Each call makes separate resolver operations without a transaction.
 */
package unnamed;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.File;
import java.util.List;

import rennonor.hdvideoplayer.database.MyProvider;
import rennonor.hdvideoplayer.model.Track;

// favorites and playlists, kept in MyProvider
public class PlaylistHelper {

    /**
     * Playlist name that updatePlaylistOrder treats as the order of all favorites rather than one
     * playlist.
     */
    private static final String allVideos = "---video---";

    // false when a playlist of that name exists
    public static boolean createPlaylist(Context context, String name) {
        // A second playlist with the same name is refused.
        if (count(context, MyProvider.playlistUri, "playlist_name = ?", new String[]{name}) > 0) {
            return false;
        }
        ContentValues values = new ContentValues();
        values.put("playlist_name", name);
        return context.getContentResolver().insert(MyProvider.playlistUri, values) != null;
    }

    // a favorite row for the track in that playlist, or in none when the name is empty
    public static boolean addTrackToPlaylist(Context context, Track track, String playlistName) {
        // A track may sit in several playlists as separate rows, but only once per playlist.
        if (count(context, MyProvider.favoriteUri, "track_id = ? AND playlist_name = ?",
                new String[]{track.getId(), playlistName}) > 0) {
            return false;
        }
        ContentValues values = new ContentValues();
        values.put("track_id", track.getId());
        values.put("track_name", track.getTitle());
        values.put("stream", track.getPath());
        values.put("type", track.getType());
        values.put("artwork", track.getThumbnailURL());
        values.put("track_duration", track.getDuration());
        values.put("publishedAt", track.getPublishedAt());
        values.put("channel_id", track.getChannelId());
        values.put("channel_title", track.getChannelTitle());
        values.put("playlist_name", playlistName);
        // Counted before the insert, so the new row goes last: with 3 rows already in the playlist
        // it gets position 3.
        values.put("position_playlist", count(context, MyProvider.favoriteUri, "playlist_name = ?", new String[]{playlistName}));
        // Counts every favorite row across all playlists, so the row also goes last in the
        // all-videos order.
        values.put("position_video", count(context, MyProvider.favoriteUri, null, null));
        return context.getContentResolver().insert(MyProvider.favoriteUri, values) != null;
    }

    // the track's favorite rows go to that playlist
    public static boolean moveTrack(Context context, Track track, String playlistName) {
        // Every row of the track, whatever its current playlist, takes the new name; positions are
        // left as they were.
        ContentValues values = new ContentValues();
        values.put("playlist_name", playlistName);
        return context.getContentResolver().update(MyProvider.favoriteUri, values,
                "track_id = ?", new String[]{track.getId()}) > 0;
    }

    // the track's favorite rows go, only that playlist's when one is given
    public static boolean removeFavorite(Context context, Track track, String playlistName) {
        // Null or empty removes the track from every playlist and from the no-playlist rows.
        if (TextUtils.isEmpty(playlistName)) {
            return context.getContentResolver().delete(MyProvider.favoriteUri,
                    "track_id = ?", new String[]{track.getId()}) > 0;
        }
        return context.getContentResolver().delete(MyProvider.favoriteUri,
                "track_id = ? AND playlist_name = ?", new String[]{track.getId(), playlistName}) > 0;
    }

    // renames the track's favorite rows (all for "", that playlist's for a name), or its media title for null
    public static boolean renameTrack(Context context, Track track, String playlistName, String title) {
        // Null renames the video in the device's media store, matched by the track id as its _ID.
        if (playlistName == null) {
            ContentValues media = new ContentValues();
            media.put(MediaStore.Video.Media.TITLE, title);
            return context.getContentResolver().update(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, media,
                    MediaStore.Video.Media._ID + " = ?", new String[]{track.getId()}) > 0;
        }
        ContentValues values = new ContentValues();
        values.put("track_name", title);
        int count;
        // Empty renames all of the track's favorite rows.
        if (playlistName.isEmpty()) {
            count = context.getContentResolver().update(MyProvider.favoriteUri, values,
                    "track_id = ?", new String[]{track.getId()});
        } else {
            count = context.getContentResolver().update(MyProvider.favoriteUri, values,
                    "track_id = ? AND playlist_name = ?", new String[]{track.getId(), playlistName});
        }
        return count > 0;
    }

    public static boolean renamePlaylist(Context context, String oldName, String newName) {
        ContentValues values = new ContentValues();
        values.put("playlist_name", newName);
        ContentResolver resolver = context.getContentResolver();
        // Favorite rows move to the new name first; the result reflects only whether a playlist
        // row was renamed.
        resolver.update(MyProvider.favoriteUri, values, "playlist_name = ?", new String[]{oldName});
        return resolver.update(MyProvider.playlistUri, values, "playlist_name = ?", new String[]{oldName}) > 0;
    }

    // the playlist goes; its items stay in favorites without a playlist
    public static boolean deletePlaylist(Context context, String name) {
        ContentValues values = new ContentValues();
        // An empty name puts the rows among the favorites without a playlist, as
        // addTrackToPlaylist stores for an empty name.
        values.put("playlist_name", "");
        ContentResolver resolver = context.getContentResolver();
        resolver.update(MyProvider.favoriteUri, values, "playlist_name = ?", new String[]{name});
        return resolver.delete(MyProvider.playlistUri, "playlist_name = ?", new String[]{name}) > 0;
    }

    public static boolean deletePlaylistWithItems(Context context, String name) {
        ContentResolver resolver = context.getContentResolver();
        // The playlist's favorite rows go first, then the playlist row; the result reflects only
        // the latter.
        resolver.delete(MyProvider.favoriteUri, "playlist_name = ?", new String[]{name});
        return resolver.delete(MyProvider.playlistUri, "playlist_name = ?", new String[]{name}) > 0;
    }

    // stores the order of the track ids: position_video for all videos, position_playlist within a playlist
    public static void updatePlaylistOrder(Context context, List<String> trackIds, String playlistName) {
        // With allVideos each id's index becomes position_video on all rows of that track;
        // otherwise it becomes position_playlist on its row in that playlist. E.g. ids [b, a] set
        // b to 0 and a to 1.
        boolean all = allVideos.equals(playlistName);
        for (int i = 0; i < trackIds.size(); i++) {
            ContentValues values = new ContentValues();
            if (all) {
                values.put("position_video", i);
                context.getContentResolver().update(MyProvider.favoriteUri, values,
                        "track_id = ?", new String[]{trackIds.get(i)});
            } else {
                values.put("position_playlist", i);
                context.getContentResolver().update(MyProvider.favoriteUri, values,
                        "track_id = ? AND playlist_name = ?", new String[]{trackIds.get(i), playlistName});
            }
        }
    }

    // a Track from a favorites row
    public static Track cursorToTrack(Cursor cursor) {
        // The cursor must be on a row with the favorite table's columns; the result is always
        // marked as a video.
        Track track = new Track();
        track.setId(cursor.getString(cursor.getColumnIndex("track_id")));
        track.setTitle(cursor.getString(cursor.getColumnIndex("track_name")));
        track.setPath(cursor.getString(cursor.getColumnIndex("stream")));
        track.setType(cursor.getString(cursor.getColumnIndex("type")));
        track.setThumbnailURL(cursor.getString(cursor.getColumnIndex("artwork")));
        track.setDuration(cursor.getString(cursor.getColumnIndex("track_duration")));
        track.setPublishedAt(cursor.getString(cursor.getColumnIndex("publishedAt")));
        track.setChannelId(cursor.getString(cursor.getColumnIndex("channel_id")));
        track.setChannelTitle(cursor.getString(cursor.getColumnIndex("channel_title")));
        track.setVideo(true);
        return track;
    }

    // deletes the file and its media row; false when the file could not be deleted
    public static boolean deleteTrackFile(Activity activity, String trackId, String path) {
        File file = new File(path);
        // The file goes first; if it cannot be deleted the media row is left in place.
        if (!file.delete()) {
            return false;
        }
        // trackId must parse as a number, the media store _ID; favorite rows for the track are not
        // touched.
        activity.getContentResolver().delete(ContentUris.withAppendedId(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI, Long.parseLong(trackId)), null, null);
        return true;
    }

    private static int count(Context context, android.net.Uri uri, String selection, String[] args) {
        // Only _id is fetched since just the row count is needed; a null cursor counts as 0.
        Cursor cursor = context.getContentResolver().query(uri, new String[]{"_id"}, selection, args, null);
        if (cursor == null) return 0;
        int count = cursor.getCount();
        cursor.close();
        return count;
    }
}
