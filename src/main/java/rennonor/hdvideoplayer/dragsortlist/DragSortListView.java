/*
 * Lets the user press one row and release on another to report a move from the first position to
 * the second, when the adapter implements DropListener; taps and scrolls still reach the normal
 * ListView handling.
 */
package rennonor.hdvideoplayer.dragsortlist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListAdapter;
import android.widget.ListView;

// a ListView on which the user drags a row onto another place; the move goes to an adapter that is a DropListener
public class DragSortListView extends ListView {

    public interface DropListener {
        void drop(int from, int to);
    }

    private DropListener dropListener;
    /**
     * Row under the finger at ACTION_DOWN, or INVALID_POSITION when no press is tracked.
     */
    private int dragFrom = INVALID_POSITION;

    public DragSortListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        // Recomputed for each new adapter, so one that is not a DropListener turns dragging off.
        dropListener = adapter instanceof DropListener ? (DropListener) adapter : null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int position = pointToPosition((int) event.getX(), (int) event.getY());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragFrom = position;
                break;
            case MotionEvent.ACTION_UP:
                // E.g. press on row 2 and release on row 5 gives drop(2, 5); the up event is then
                // consumed, so the list does not also treat it as a click on row 5.
                if (dropListener != null && dragFrom != INVALID_POSITION
                        && position != INVALID_POSITION && position != dragFrom) {
                    dropListener.drop(dragFrom, position);
                    dragFrom = INVALID_POSITION;
                    return true;
                }
                dragFrom = INVALID_POSITION;
                break;
        }
        return super.onTouchEvent(event);
    }
}
