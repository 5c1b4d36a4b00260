/*
 * Keeps the running Application in a static field so any code can reach it and its one shared
 * ImageLoader, and tells whether a track is among the favorites.
 */
package rennonor.hdvideoplayer.app;

import android.app.Application;
import android.database.Cursor;

import rennonor.hdvideoplayer.database.MyProvider;
import rennonor.hdvideoplayer.model.Track;

import unnamed.ImageLoader;

public class MyApp extends Application {

    private static MyApp instance;
    private ImageLoader imageLoader;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        imageLoader = new ImageLoader();
    }

    /**
     * Null until the Application's onCreate has run.
     */
    public static MyApp getInstance() {
        return instance;
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }

    /**
     * True when the favorite table has any row with the track's id, in any playlist; a null cursor
     * counts as not found.
     */
    public boolean hasTrack(Track track) {
        Cursor cursor = getContentResolver().query(MyProvider.favoriteUri, new String[]{"_id"},
                "track_id = ?", new String[]{track.getId()}, null);
        if (cursor == null) return false;
        boolean found = cursor.getCount() > 0;
        cursor.close();
        return found;
    }
}
