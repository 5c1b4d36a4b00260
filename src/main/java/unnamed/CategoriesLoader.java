/*
 * Gives a loader that collects the distinct folder names of the device's videos on a background
 * thread.
 */
package unnamed;

import android.content.AsyncTaskLoader;
import android.content.Context;
import android.content.Loader;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.HashSet;

public class CategoriesLoader {

    // a Loader of the set of the videos' folder names
    public static Loader<HashSet<String>> create(Context context) {
        return new AsyncTaskLoader<HashSet<String>>(context) {
            @Override
            protected void onStartLoading() {
                // Loads again every time the loader starts, since no result is kept for the next
                // start.
                forceLoad();
            }

            @Override
            public HashSet<String> loadInBackground() {
                // A set, so each folder appears once however many videos it holds; its order is
                // not defined.
                HashSet<String> folders = new HashSet<>();
                Cursor cursor = getContext().getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                        new String[]{MediaStore.Video.Media.BUCKET_DISPLAY_NAME}, null, null, null);
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        folders.add(cursor.getString(0));
                    }
                    cursor.close();
                }
                return folders;
            }
        };
    }
}
