/*
 * Static helpers that read the context's resources and display metrics to give the screen size in
 * pixels, convert dp to pixels and find the system navigation bar height, plus a duration
 * formatter that hands whole seconds to FormatUtils.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;

public class ScreenUtils {

    // milliseconds as "mm:ss", or "h:mm:ss" from one hour on
    public static String formatTime(long ms) {
        // Integer division drops the sub-second part, so 1999 ms is formatted as 1 second.
        return FormatUtils.formatDuration(ms / 1000);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static float dpToPx(Context context, int dp) {
        // The product is not rounded; callers such as WordButton cast it to int, which truncates.
        return dp * context.getResources().getDisplayMetrics().density;
    }

    public static int getNavigationBarHeight(Context context) {
        Resources resources = context.getResources();
        int id = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        // getIdentifier returns 0 when no such dimen exists, so the height falls back to 0.
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }
}
