/*
 * Binds rows of a playlist's track cursor to list or grid views, filling in duration, date and
 * thumbnail and tagging each row's menu button with its cursor position. A tap on that button
 * moves the adapter's cursor back to the tagged row and turns it into a Track with
 * PlaylistHelper.cursorToTrack. It then opens MenuActivitymain with the track, a favorite flag set
 * to true and the playlist name given to the constructor.
 */
package rennonor.hdvideoplayer.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import rennonor.hdvideoplayer.BaseActivity;
import rennonor.hdvideoplayer.MenuActivitymain;
import rennonor.hdvideoplayer.R;
import rennonor.hdvideoplayer.app.MyApp;
import rennonor.hdvideoplayer.model.Track;

import unnamed.ImageLoader;
import unnamed.PlaylistHelper;

public class FavoriteAdapter extends SimpleCursorAdapter implements View.OnClickListener
{
	private  ImageLoader imageLoader=null;
	private  int layoutRes;
	private boolean isGrid;
	private Context context;
	private LayoutInflater inflater;
	private String playlistName;

	public FavoriteAdapter(FragmentActivity context, int layout, Cursor c, String[] from, int[] to, String favorite)
	{
		super(context, layout, c, from, to, 0);
		imageLoader = MyApp.getInstance().getImageLoader();

		this.layoutRes = layout;
		this.playlistName = favorite;
		this.context = context;
		inflater = LayoutInflater.from(context);

		// A non-zero BaseActivity.themeId switches to the grid row layout and overrides the layout
		// passed in. The flag is read only here, so a theme change needs a new adapter.
		isGrid = BaseActivity.themeId != 0;

		if(isGrid)
		{
			layoutRes = R.layout.row_video_grid;
		}
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent)
	{

		// Inflating layoutRes rather than the superclass layout is what makes the grid choice from
		// the constructor take effect.
		return inflater.inflate(layoutRes, null);
	}

	@SuppressLint("WrongConstant")
	@Override
	public void bindView(View view, Context context, Cursor cursor)
	{
		super.bindView(view, context, cursor);

		ImageView menuButton = (ImageView) view.findViewById(R.id.menuButton);
		TextView timeText = (TextView) view.findViewById(R.id.time);
		TextView dateText = (TextView) view.findViewById(R.id.titlePublishedAt);

		// The thumbnail is loaded from the "stream" value, and duration and date are shown as the
		// text stored in the cursor.
		String url = cursor.getString(cursor.getColumnIndex("stream"));
		String type = cursor.getString(cursor.getColumnIndex("type"));
		String artwork = cursor.getString(cursor.getColumnIndex("artwork"));
		String duration = cursor.getString(cursor.getColumnIndex("track_duration"));
		String date = cursor.getString(cursor.getColumnIndex("publishedAt"));
		
		// The position tag lets onClick find this row's data later even though views are recycled.
		// It is overwritten on every bind.
		menuButton.setTag(cursor.getPosition());
		menuButton.setOnClickListener(this);

		timeText.setVisibility(View.VISIBLE);
		timeText.setText(duration);

		ImageView imageView = (ImageView) view.findViewById(R.id.thumbnail);
		// Clearing the bitmap first keeps a recycled view from showing the previous row's
		// thumbnail while the new image loads.
		imageView.setImageBitmap(null);
		imageLoader.displayImage(url, imageView);
		// Not every row layout has a titlePublishedAt view, so a missing one is skipped.
		if(dateText != null)
		{
			dateText.setText(date);
		}
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.menuButton :
				Integer position = (Integer)v.getTag();
				Cursor cursor = getCursor();
				// The adapter moves this shared cursor again before each bind, so repositioning it
				// here for the tapped row does not disturb the binding of other rows.
				cursor.moveToPosition(position);

				Track track = PlaylistHelper.cursorToTrack(cursor);
				context.startActivity(new Intent(context, MenuActivitymain.class)
				.putExtra("EXTRA_TRACK",track)
				.putExtra("EXTRA_IS_FAVORITE", true)
				.putExtra("EXTRA_PLAYLIST_NAME",playlistName ));
				break;
		}




	}

}
