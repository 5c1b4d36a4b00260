/*
 * Lists the device's videos whose title contains a query string, reusing the VideoMedia list and
 * supplying only its cursor loader.
 */
package rennonor.hdvideoplayer.fragment;

import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;

public class SearchMedia extends VideoMedia {

    public static SearchMedia forQuery(String query) {
        Bundle args = new Bundle();
        args.putString("EXTRA_QUERY", query);
        SearchMedia fragment = new SearchMedia();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected Loader<Cursor> createCursorLoader(int id, Bundle args) {
        // The query is wrapped as %query%, so "cat" matches any title containing cat; a % or _ in
        // the query still acts as a LIKE wildcard.
        return new CursorLoader(getActivity(), MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                null, MediaStore.Video.Media.TITLE + " LIKE ?",
                new String[]{"%" + getArguments().getString("EXTRA_QUERY") + "%"}, null);
    }
}
