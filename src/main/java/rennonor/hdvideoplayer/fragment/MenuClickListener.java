/*
 * Handles a tap on a row's menu button by reading the row position stored in the button's tag and
 * fetching that row from the adapter.
 */
package rennonor.hdvideoplayer.fragment;

import android.database.Cursor;
import android.view.View;

class MenuClickListener implements View.OnClickListener {
    DBFragment.MenuCursorAdapter adapter;

    @Override
    public void onClick(View view) {
        int pos = (Integer) view.getTag();
        Cursor cursor = (Cursor) adapter.getItem(pos);

    }
}
