/*
 * Lists recently viewed videos: it reads track ids from the app's last-view table and loads the
 * matching MediaStore videos into a VideoAdapter through a loader. Tapping a row plays that video
 * from the loaded cursor.
 */
package rennonor.hdvideoplayer.fragment;

import android.content.CursorLoader;
import android.content.Loader;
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
import rennonor.hdvideoplayer.database.MyProvider;

public class MainLastView extends DBFragment{

    protected AbsListView listView;

    protected static int lastViewCode = "MainLastView".hashCode();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        View v = inflater.inflate(getLayoutId(), container, false);
        listView = (AbsListView) v.findViewById(R.id.grid);
        initList();
        return v;
    }

    protected void initList() {
        // The adapter starts with no cursor; rows arrive once the loader restarted below returns
        // its result.
        adapter = new VideoAdapter(getActivity(), R.layout.row_video, null,
                new String[]{MediaStore.Video.Media.TITLE}, new int[]{R.id.title});
        listView.setAdapter(adapter);
        // Restarts a loader with this fragment as its callbacks; the query it runs is built in
        // createCursorLoader.
        getActivity().getLoaderManager().restartLoader(nextLoaderId(), null, this);

        listView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Cursor data = (Cursor) parent.getItemAtPosition(position);
                playMediaCursor(getActivity(), data, position, false);
            }
        });
    }

    /**
     * Returns the current code and then increments it, so every call gives a new loader id, across
     * all instances because the field is static, and restartLoader never reuses an earlier id.
     */
    protected int nextLoaderId() {
        return lastViewCode ++;
    }

    @Override
    protected Loader<Cursor> createCursorLoader(int id, Bundle args) {
        // Collects the recent track ids newest first as a comma-separated list; rows with track_id
        // 12 and then 5 give "12,5", and the query below becomes _id IN (12,5).
        StringBuilder selection = new StringBuilder();

        String sortOrder = "date_added DESC";
        Cursor itemCursor = getActivity().getContentResolver().query(MyProvider.lastViewUri, null, null, null, sortOrder);

        if (itemCursor != null && itemCursor.moveToFirst()) {
            do {
                selection.append(itemCursor.getString(itemCursor.
                        getColumnIndex("track_id")));
                if (!itemCursor.isLast()) {
                    selection.append(",");
                }
            } while (itemCursor.moveToNext());
        }
        if (itemCursor != null) {
            itemCursor.close();
        }

        // The date ordering shapes only the id list; the MediaStore query itself is given no sort
        // order.
        return new CursorLoader(getActivity(), MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                null, MediaStore.Video.Media._ID + " IN (" + selection.toString() + ")", null, null);
    }
}
