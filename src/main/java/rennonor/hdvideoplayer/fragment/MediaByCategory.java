/*
 * Loads the MediaStore videos of one folder for the list shown by VideoMedia, or every video when
 * the given name equals the localized all label.
 */
package rennonor.hdvideoplayer.fragment;

import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;

import rennonor.hdvideoplayer.R;

public class MediaByCategory extends VideoMedia {

    private String allLabel;
    private String categoryName;

    /**
     * The category is a folder display name, carried in the arguments under EXTRA_ID and read back
     * in onCreate.
     */
    public static MediaByCategory newInstance(String categoryId) {
        Bundle args = new Bundle();
        args.putString("EXTRA_ID", categoryId);
        MediaByCategory fragment = new MediaByCategory();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Both fields are set before super.onCreate, so they are ready if the base class starts
        // the loader from there.
        categoryName = getArguments().getString(
                "EXTRA_ID");
        allLabel = getString(
                R.string.all);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected Loader<Cursor> createCursorLoader(int id, Bundle args) {
        String selection = null;
        String[] selectionArgs = null;
        // For "Camera" the query filters on bucket_display_name = 'Camera'; for the all label
        // there is no selection and every external video is returned.
        if (!allLabel.equals(categoryName)) {
            selection = MediaStore.Video.Media.BUCKET_DISPLAY_NAME + " = ?";
            selectionArgs = new String[]{categoryName};
        }
        return new CursorLoader(getActivity(), MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                null, selection, selectionArgs, null);

    }
}
