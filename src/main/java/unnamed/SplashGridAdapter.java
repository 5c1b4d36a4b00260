/*
 * Backs a grid from three parallel lists read by position: names give the count and each cell's
 * text, images gives the string handed to the app-wide image loader for the cell's thumbnail, and
 * urls is what getItem returns. The adapter keeps the caller's lists rather than copying them.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import rennonor.hdvideoplayer.R;
import rennonor.hdvideoplayer.app.MyApp;

// one cell a promoted app: its icon and name
public class SplashGridAdapter extends BaseAdapter {

    private final Context context;
    private final ArrayList<String> urls;
    private final ArrayList<String> images;
    private final ArrayList<String> names;

    public SplashGridAdapter(Context context, ArrayList<String> urls, ArrayList<String> images, ArrayList<String> names) {
        this.context = context;
        this.urls = urls;
        this.images = images;
        this.names = names;
    }

    @Override
    public int getCount() {
        // The count comes from names alone, so urls and images must hold at least as many entries,
        // or getItem and getView fail at the last positions.
        return names.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the url string at that position rather than a row object, so a click handler can
        // read it straight from getItem.
        return urls.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell is reused as is; only its text and image are replaced below, so stale
        // content never survives a rebind.
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.row_splash_app, parent, false);
        ((TextView) view.findViewById(R.id.title)).setText(names.get(position));
        MyApp.getInstance().getImageLoader().displayImage(images.get(position), (ImageView) view.findViewById(R.id.thumbnail));
        return view;
    }
}
