/*
 * Builds the shared list screen for video fragments: it inflates the subclass's layout, binds each
 * row's title through VideoAdapter and passes a tapped row's cursor and position to
 * playMediaCursor, while the rows come from the cursor loader a subclass such as SearchMedia or
 * VideosBySort supplies.
 */
package rennonor.hdvideoplayer.fragment;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import rennonor.hdvideoplayer.R;
import rennonor.hdvideoplayer.adapter.VideoAdapter;

public abstract class VideoMedia extends BaseMedia {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(getLayoutId(), container, false);
        listView = (AbsListView) v.findViewById(R.id.grid);
        // Starts with no cursor, so the list is empty until one is supplied.
        adapter = new VideoAdapter(getActivity(), R.layout.row_video, null,
                new String[]{MediaStore.Video.Media.TITLE}, new int[]{R.id.title});
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Cursor data = (Cursor) parent.getItemAtPosition(position);
                playMediaCursor(getActivity(), data, position, true);
            }
        });
        if (autoLoad) {
            // restartLoader drops any earlier loader with this id, so the rows are queried again
            // each time the view is built; this fragment serves as the loader callbacks.
            getActivity().getLoaderManager().restartLoader(loaderId, null, this);
        }
        return v;
    }
}
