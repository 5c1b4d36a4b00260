package unnamed;

import android.app.Activity;

// holds the player's orientation listener; the player turns the screen itself (VideoPlayerActivity.toggleOrientation)
public class OrientationHelper {

    public interface OrientationListener {
        void onHelperStart();

        void onHelperStop();
    }

    private final Activity activity;
    private OrientationListener listener;

    public OrientationHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * Only one listener is kept. A second call replaces the first, and null clears it.
     */
    public void setListener(OrientationListener listener) {
        this.listener = listener;
    }
}
