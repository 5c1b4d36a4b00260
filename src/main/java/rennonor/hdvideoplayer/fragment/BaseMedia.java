/*
 * Base for fragments whose list view is fed by a platform Loader of Cursors. Subclasses supply the
 * loader through createCursorLoader and set adapter, and each finished load is swapped into that
 * adapter.
 */
package rennonor.hdvideoplayer.fragment;

import android.app.LoaderManager;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.widget.AbsListView;
import android.widget.SimpleCursorAdapter;

public abstract class BaseMedia extends BaseFragment implements LoaderManager.LoaderCallbacks {
    /**
     * Static, so every subclass shares this one loader id.
     */
    protected static int loaderId = 3242234;
    protected AbsListView listView;
    protected SimpleCursorAdapter adapter;
    protected final String simpleName = getClass().getSimpleName();
    protected Class<?> fragmentClass = getClass();
    protected boolean autoLoad = true;

    protected abstract Loader<Cursor> createCursorLoader(int id, Bundle args);

    @Override
    public void onLoadFinished(Loader loader, Object data) {
        updateCursor(loader, (Cursor) data);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        return createCursorLoader(id, args);
    }

    /**
     * A null cursor or a missing adapter is ignored, and the adapter keeps its previous data.
     */
    public void updateCursor(Loader<Cursor> loader, Cursor data) {
        if (adapter != null && data != null) {
            adapter.swapCursor(data);
        }
    }


    /**
     * Detaches the cursor so the adapter stops reading it after the reset.
     */
    @Override
    public void onLoaderReset(Loader loader) {
        if (adapter != null) {
            adapter.swapCursor(null);
        }
    }
}
