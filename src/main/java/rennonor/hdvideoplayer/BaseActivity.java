package rennonor.hdvideoplayer;

import android.support.v4.app.FragmentActivity;

/**
 * Its static settings are shared by every screen and are not saved when the process restarts.
 */
public class BaseActivity extends FragmentActivity {

    // 0: list, 1 to 3: grid of 2 to 4 columns
    public static int themeId = 0;
    // true: play in the app's own player, false: hand the file to an outside player
    public static boolean fullScreen = true;
}
