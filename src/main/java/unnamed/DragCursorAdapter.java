/*
 * Keeps a list mapping each shown position to a cursor row, rearranges it on each drop from a
 * DragSortListView and routes item, id and view lookups through it; getOrderedIds reads the track
 * ids in that order so they can be saved.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleCursorAdapter;

import java.util.ArrayList;

import rennonor.hdvideoplayer.dragsortlist.DragSortListView;

// shows a cursor's rows in the order the user drags them to on a DragSortListView
public class DragCursorAdapter extends SimpleCursorAdapter implements DragSortListView.DropListener {

    private final ArrayList<Integer> order = new ArrayList<>();

    public DragCursorAdapter(Context context, int layout, Cursor cursor, String[] from, int[] to, int flags) {
        super(context, layout, cursor, from, to, flags);
        // Starts as 0 to count-1, sized once from the constructor's cursor, which must not be
        // null.
        for (int i = 0; i < cursor.getCount(); i++) {
            order.add(i);
        }
    }

    @Override
    public void drop(int from, int to) {
        // E.g. order [0,1,2,3] and drop(0, 2): removing index 0 leaves [1,2,3], and inserting 0 at
        // index 2 gives [1,2,0,3].
        order.add(to, order.remove(from));
        notifyDataSetChanged();
    }

    @Override
    public Object getItem(int position) {
        return super.getItem(order.get(position));
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(order.get(position));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return super.getView(order.get(position), convertView, parent);
    }

    // the track ids in the order shown
    public ArrayList<String> getOrderedIds() {
        ArrayList<String> ids = new ArrayList<>();
        Cursor cursor = getCursor();
        // The cursor must have a track_id column; it is left on the last row read.
        for (int position : order) {
            cursor.moveToPosition(position);
            ids.add(cursor.getString(cursor.getColumnIndex("track_id")));
        }
        return ids;
    }
}
