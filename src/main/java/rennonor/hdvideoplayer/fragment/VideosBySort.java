/*
 * Lists all of the device's videos in one of four orders, chosen by a position passed in at
 * creation.
 */
package rennonor.hdvideoplayer.fragment;

import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;

public class VideosBySort extends VideoMedia {

    // one order for each entry of R.array.entries_sort
    private static final String[] sortOrders = {
            MediaStore.Video.Media.TITLE + " COLLATE NOCASE ASC",
            MediaStore.Video.Media.DATE_ADDED + " DESC",
            MediaStore.Video.Media.DURATION + " DESC",
            MediaStore.Video.Media.SIZE + " DESC"};

    /**
     * The position must be 0 to 3: title A to Z ignoring case, newest added, longest, largest.
     */
    public static VideosBySort forPosition(int position) {
        Bundle args = new Bundle();
        args.putInt("EXTRA_POSITION", position);
        VideosBySort fragment = new VideosBySort();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected Loader<Cursor> createCursorLoader(int id, Bundle args) {
        // A missing position reads as 0, title order; any index past 3 throws.
        return new CursorLoader(getActivity(), MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                null, null, null, sortOrders[getArguments().getInt("EXTRA_POSITION")]);
    }
}
