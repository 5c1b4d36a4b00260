/*
 * Loads pictures for image views on two background threads and sets them on the main thread: a
 * video file path gives a small thumbnail, an http or https address gives the downloaded picture.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImageLoader {

    private final ExecutorService executor = Executors.newFixedThreadPool(2);
    private final Handler handler = new Handler(Looper.getMainLooper());

    // a video's thumbnail from its file, or a picture from an http(s) address, loaded off the main thread
    public void displayImage(final String pathOrUrl, final ImageView imageView) {
        if (pathOrUrl == null || imageView == null) return;
        // The tag marks the latest request for this view; a load finishing for an older request is
        // then dropped.
        imageView.setTag(pathOrUrl);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = load(pathOrUrl);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // the view may have been recycled for another item meanwhile
                        if (bitmap != null && pathOrUrl.equals(imageView.getTag())) {
                            imageView.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        });
    }

    private Bitmap load(String pathOrUrl) {
        try {
            if (pathOrUrl.startsWith("http://") || pathOrUrl.startsWith("https://")) {
                InputStream in = new URL(pathOrUrl).openStream();
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                in.close();
                return bitmap;
            }
            // Any other string is taken as a video file path; MINI_KIND asks for the small
            // thumbnail size.
            return ThumbnailUtils.createVideoThumbnail(pathOrUrl, MediaStore.Video.Thumbnails.MINI_KIND);
        } catch (Exception e) {
            // Any failure gives null, and the view keeps whatever image it had.
            return null;
        }
    }
}
