/*
 * Loader base like BaseMedia, but it also keeps the last delivered cursor in a field for
 * subclasses. It offers an adapter that wires a menu button on each row to a click listener,
 * tagging the button with its row position.
 */
package rennonor.hdvideoplayer.fragment;

import android.app.LoaderManager;
import android.content.Context;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.SimpleCursorAdapter;

import rennonor.hdvideoplayer.R;

public abstract class DBFragment extends BaseFragment implements LoaderManager.LoaderCallbacks {
    protected SimpleCursorAdapter adapter;
    protected Class<?> fragmentClass = getClass();
    /**
     * Derived from the subclass's simple name, so different subclasses normally get different
     * loader ids.
     */
    protected int loaderId = fragmentClass.getSimpleName().hashCode();
    protected final String simpleName = getClass().getSimpleName();


    protected abstract Loader<Cursor> createCursorLoader(int id, Bundle args);

    protected boolean autoLoad = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Not retained across configuration changes, so the instance is destroyed and recreated
        // with its activity.
        setRetainInstance(false);
    }

    @Override
    public void onLoadFinished(Loader loader, Object data) {
        updateCursor(loader, (Cursor) data);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        return createCursorLoader(id, args);
    }

    protected Cursor cursor;

    public void updateCursor(Loader<Cursor> loader, Cursor data) {
        if (adapter != null && data != null) {
            adapter.swapCursor(data);
            // Stored only when the adapter accepted it, so cursor tracks what the adapter shows.
            cursor = data;
        }
    }

    @Override
    public void onLoaderReset(Loader loader) {
        if (adapter != null) {
            adapter.swapCursor(null);
        }
    }


    public class MenuCursorAdapter extends SimpleCursorAdapter {
        private View.OnClickListener clickListener;
        private Context context;
        private int layoutResId;

        protected MenuCursorAdapter(Context context, int layoutResId, String[] from, int[] to) {
            // Starts with no cursor, and rows appear once updateCursor swaps one in.
            super(context, layoutResId, null, from, to);
            this.context = context;
            this.layoutResId = layoutResId;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = super.getView(position, convertView, parent);

            if (view == null)
                view = View.inflate(context, layoutResId, null);

            ImageButton btn = (ImageButton) view.findViewById(R.id.menuButton);
            if (btn != null) {
                btn.setOnClickListener(clickListener);
                // Storing the row position in the tag lets one shared listener find which row's
                // menu was tapped.
                btn.setTag(position);
            }
            return view;
        }

        @Override
        public void bindView(View view, Context context, Cursor cursor) {
            super.bindView(view, context, cursor);
        }
    }
}
