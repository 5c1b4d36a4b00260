package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.widget.SimpleCursorAdapter;

import rennonor.hdvideoplayer.R;

// the titles matching what is typed in the search box
public class SearchSuggestionAdapter extends SimpleCursorAdapter {

    public SearchSuggestionAdapter(Context context, Cursor cursor, String[] from, int[] to) {
        // Flag 0 registers no content observer, so a new cursor must be swapped in to refresh the
        // list.
        super(context, R.layout.row_search_video, cursor, from, to, 0);
    }
}
