package rennonor.hdvideoplayer;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProviderClient;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import java.io.File;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import rennonor.hdvideoplayer.database.MyProvider;
import standin.MediaProvider;

// shared by the tests: the media provider stand-in, its videos, and waiting for the app's threads
public class TestApp {

    public static void registerMedia() {
        // Uses MediaStore's authority "media", so EXTERNAL_CONTENT_URI resolves to this provider.
        Robolectric.setupContentProvider(MediaProvider.class, "media");
    }

    // the home screen, with loaders delivering on the next idle of the main looper
    public static ActivityController<HomeActivity> startHome() {
        // Runs AsyncTasks on the calling thread. This must happen before the activity is built, or
        // its loaders use the usual executor.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    // closes the databases of the app's provider and the media stand-in, after a test
    public static void closeProviders() {
        // Shutting the providers down closes their databases between tests. The client is null for
        // a provider that was never registered.
        for (String authority : new String[]{MyProvider.AUTHORITY, "media"}) {
            ContentProviderClient client = RuntimeEnvironment.getApplication().getContentResolver()
                    .acquireContentProviderClient(authority);
            if (client != null) {
                client.getLocalContentProvider().shutdown();
                client.close();
            }
        }
    }

    // a real file in folder/title.mp4 and its media row; returns the row id
    public static long addVideo(String folder, String title, long dateAdded, long duration, long size) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The file is created empty. Its size in the row comes from the size argument, not from
        // the file.
        File file = new File(new File(context.getCacheDir(), folder), title + ".mp4");
        file.getParentFile().mkdirs();
        file.createNewFile();
        ContentValues values = new ContentValues();
        values.put(MediaStore.Video.Media.DATA, file.getAbsolutePath());
        values.put(MediaStore.Video.Media.TITLE, title);
        values.put(MediaStore.Video.Media.BUCKET_DISPLAY_NAME, folder);
        // The bucket id is the folder name's hash, so two videos in one folder share a bucket.
        values.put(MediaStore.Video.Media.BUCKET_ID, folder.hashCode());
        values.put(MediaStore.Video.Media.DATE_ADDED, dateAdded);
        values.put(MediaStore.Video.Media.DURATION, duration);
        values.put(MediaStore.Video.Media.SIZE, size);
        Uri uri = context.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        // A failed insert returns a null uri, and this line then throws.
        return Long.parseLong(uri.getLastPathSegment());
    }

    // runs the main looper until the condition holds, for the threads the app starts itself
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Tries at most 250 × 20 ms, about 5 s. It never fails by itself; the caller's assert
        // reports a timeout.
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Idles once more so work posted by the thread that just finished is delivered.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
