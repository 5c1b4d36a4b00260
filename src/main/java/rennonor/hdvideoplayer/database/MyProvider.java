/*
 * Stores playlists, favorites and last-viewed tracks in one SQLite database and serves them
 * through a ContentProvider. Each URI's first path segment is used as the table name, so
 * playlistUri, favoriteUri and lastViewUri reach the tables of the same names, and selections and
 * values pass straight to SQLite. Each successful insert and every update or delete notifies the
 * URI used, and query cursors watch the URI they came from, so open lists learn of changes made
 * through this provider.
 */
package rennonor.hdvideoplayer.database;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

public class MyProvider extends ContentProvider {

    public static final String AUTHORITY = "rennonor.hdvideoplayer.provider";
    public static final Uri playlistUri = Uri.parse("content://" + AUTHORITY + "/playlist");
    public static final Uri favoriteUri = Uri.parse("content://" + AUTHORITY + "/favorite");
    public static final Uri lastViewUri = Uri.parse("content://" + AUTHORITY + "/lastview");

    private DatabaseHelper helper;

    /**
     * Creates the schema at version 1; favorite holds a copy of each track's data plus its
     * playlist_name and two order columns, position_playlist and position_video.
     */
    static class DatabaseHelper extends SQLiteOpenHelper {
        DatabaseHelper(Context context) {
            super(context, "hdvideoplayer.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE playlist (_id INTEGER PRIMARY KEY AUTOINCREMENT, playlist_name TEXT)");
            db.execSQL("CREATE TABLE favorite (_id INTEGER PRIMARY KEY AUTOINCREMENT, track_id TEXT, track_name TEXT,"
                    + " stream TEXT, type TEXT, artwork TEXT, track_duration TEXT, publishedAt TEXT, channel_id TEXT,"
                    + " channel_title TEXT, playlist_name TEXT, position_playlist INTEGER, position_video INTEGER)");
            db.execSQL("CREATE TABLE lastview (_id INTEGER PRIMARY KEY AUTOINCREMENT, track_id TEXT, date_added INTEGER)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    @Override
    public boolean onCreate() {
        helper = new DatabaseHelper(getContext());
        return true;
    }

    @Override
    public void shutdown() {
        helper.close();
    }

    private String table(Uri uri) {
        return uri.getPathSegments().get(0);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor cursor = helper.getReadableDatabase().query(table(uri), projection, selection, selectionArgs, null, null, sortOrder);
        // Lets a loader or adapter be told when insert, delete or update notify this same URI.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return "vnd.android.cursor.dir/" + table(uri);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = helper.getWritableDatabase().insert(table(uri), null, values);
        // SQLite returns -1 when the row could not be inserted; the caller then gets null and no
        // change is announced.
        if (id < 0) return null;
        getContext().getContentResolver().notifyChange(uri, null);
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = helper.getWritableDatabase().delete(table(uri), selection, selectionArgs);
        // Announced even when no row matched.
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = helper.getWritableDatabase().update(table(uri), values, selection, selectionArgs);
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }
}
