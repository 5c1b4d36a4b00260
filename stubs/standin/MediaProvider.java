// Stand-in for Android's MediaStore provider (authority "media"): an in-memory video table, optionally filled from the folder in system property media.folder,
// with each file's duration read through com.drewnoakes:metadata-extractor (0 where it finds none).
package standin;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.provider.MediaStore;

import com.drew.imaging.ImageMetadataReader;
import com.drew.metadata.Directory;
import com.drew.metadata.Metadata;
import com.drew.metadata.mov.QuickTimeDirectory;
import com.drew.metadata.mp4.Mp4Directory;

import java.io.File;
import java.util.List;
import java.util.Locale;

public class MediaProvider extends ContentProvider {
    private static final String TABLE = "video";
    private static final Uri VIDEOS = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
    private static final String[] EXTENSIONS = {"mp4", "mkv", "3gp", "avi", "webm", "mov", "m4v"};

    private SQLiteOpenHelper helper;

    @Override
    public boolean onCreate() {
        // The helper has no file name, so the table exists only in memory and is lost when the
        // provider shuts down, unlike the platform's media provider, which keeps its database on
        // disk.
        helper = new SQLiteOpenHelper(getContext(), null, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE " + TABLE + " ("
                        + MediaStore.Video.Media._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                        + MediaStore.Video.Media.DATA + " TEXT, "
                        + MediaStore.Video.Media.TITLE + " TEXT, "
                        + MediaStore.Video.Media.DURATION + " INTEGER, "
                        + MediaStore.Video.Media.DATE_ADDED + " INTEGER, "
                        + MediaStore.Video.Media.BUCKET_ID + " TEXT, "
                        + MediaStore.Video.Media.BUCKET_DISPLAY_NAME + " TEXT, "
                        + MediaStore.Video.Media.WIDTH + " INTEGER, "
                        + MediaStore.Video.Media.HEIGHT + " INTEGER, "
                        + MediaStore.Video.Media.SIZE + " INTEGER)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        String folder = System.getProperty("media.folder");
        if (folder != null && folder.length() > 0) {
            File dir = new File(folder);
            if (dir.isDirectory()) {
                SQLiteDatabase db = helper.getWritableDatabase();
                db.beginTransaction();
                try {
                    scan(db, dir);
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }
            }
        }
        return true;
    }

    @Override
    public void shutdown() {
        helper.close();
    }

    private void scan(SQLiteDatabase db, File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                scan(db, file);
            } else if (isVideo(file.getName())) {
                String name = file.getName();
                File parent = file.getAbsoluteFile().getParentFile();
                ContentValues values = new ContentValues();
                values.put(MediaStore.Video.Media.DATA, file.getAbsolutePath());
                values.put(MediaStore.Video.Media.TITLE, name.substring(0, name.lastIndexOf('.')));
                values.put(MediaStore.Video.Media.BUCKET_DISPLAY_NAME, parent.getName());
                values.put(MediaStore.Video.Media.BUCKET_ID,
                        String.valueOf(parent.getAbsolutePath().toLowerCase(Locale.ROOT).hashCode()));
                values.put(MediaStore.Video.Media.DATE_ADDED, file.lastModified() / 1000);
                values.put(MediaStore.Video.Media.SIZE, file.length());
                values.put(MediaStore.Video.Media.DURATION, duration(file));
                // Scanned rows get 0 for width and height, whereas the platform records each
                // video's frame size.
                values.put(MediaStore.Video.Media.WIDTH, 0);
                values.put(MediaStore.Video.Media.HEIGHT, 0);
                db.insert(TABLE, null, values);
            }
        }
    }

    // in ms, from the MP4 (3GP, M4V) or QuickTime header; 0 where there is none
    private static long duration(File file) {
        try {
            // Only MP4 and QuickTime directories are checked, so mkv, avi and webm files get
            // duration 0, whereas the platform's scanner records their real length.
            Metadata metadata = ImageMetadataReader.readMetadata(file);
            Directory dir = metadata.getFirstDirectoryOfType(Mp4Directory.class);
            if (dir == null) {
                dir = metadata.getFirstDirectoryOfType(QuickTimeDirectory.class);
            }
            if (dir != null && dir.containsTag(Mp4Directory.TAG_DURATION) && dir.containsTag(Mp4Directory.TAG_TIME_SCALE)) {
                return dir.getLong(Mp4Directory.TAG_DURATION) * 1000 / dir.getLong(Mp4Directory.TAG_TIME_SCALE);
            }
        } catch (Exception e) {
            // not a file the library reads: no duration
        }
        return 0;
    }

    private static boolean isVideo(String name) {
        int dot = name.lastIndexOf('.');
        if (dot < 0) {
            return false;
        }
        String ext = name.substring(dot + 1).toLowerCase(Locale.ROOT);
        for (String e : EXTENSIONS) {
            if (e.equals(ext)) {
                return true;
            }
        }
        return false;
    }

    // -1 for the whole table, the row id for an item URI; anything else is refused.
    private static long rowId(Uri uri) {
        List<String> base = VIDEOS.getPathSegments();
        List<String> segments = uri.getPathSegments();
        // Only the external video table and its item URIs pass. Any other media URI, such as
        // images, audio or the internal volume, throws, while the platform's provider serves them.
        if (VIDEOS.getAuthority().equals(uri.getAuthority()) && segments.size() >= base.size()
                && segments.subList(0, base.size()).equals(base)) {
            if (segments.size() == base.size()) {
                return -1;
            }
            if (segments.size() == base.size() + 1) {
                try {
                    return ContentUris.parseId(uri);
                } catch (NumberFormatException e) {
                    // refused below
                }
            }
        }
        throw new IllegalArgumentException("Unknown URI " + uri);
    }

    private static String where(Uri uri, String selection) {
        long id = rowId(uri);
        if (id < 0) {
            return selection;
        }
        String byId = MediaStore.Video.Media._ID + "=" + id;
        if (selection == null || selection.length() == 0) {
            return byId;
        }
        return byId + " AND (" + selection + ")";
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor cursor = helper.getReadableDatabase().query(TABLE, projection, where(uri, selection),
                selectionArgs, null, null, sortOrder);
        cursor.setNotificationUri(getContext().getContentResolver(), VIDEOS);
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return rowId(uri) < 0 ? "vnd.android.cursor.dir/video" : "vnd.android.cursor.item/video";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        rowId(uri);
        long id = helper.getWritableDatabase().insert(TABLE, null, values);
        if (id < 0) {
            return null;
        }
        notifyChange();
        return ContentUris.withAppendedId(VIDEOS, id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = helper.getWritableDatabase().update(TABLE, values, where(uri, selection), selectionArgs);
        notifyChange();
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = helper.getWritableDatabase().delete(TABLE, where(uri, selection), selectionArgs);
        notifyChange();
        return count;
    }

    private void notifyChange() {
        getContext().getContentResolver().notifyChange(VIDEOS, null);
    }
}
