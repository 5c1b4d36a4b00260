/*
 * Binds MediaStore video rows to list or grid views, showing the title, a formatted duration, the
 * date added and a thumbnail loaded from the file path. Each row's menu button is tagged with its
 * cursor position. A tap moves the cursor to that row, copies its MediaStore columns into a new
 * Track of type "media" and opens MenuActivitymain with that track, marked as not a favorite.
 */
package rennonor.hdvideoplayer.adapter;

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

import unnamed.FormatUtils;
import unnamed.ImageLoader;

public class VideoAdapter extends SimpleCursorAdapter implements View.OnClickListener
{
	private int layoutRes;
	private boolean isGrid;
	private FragmentActivity activity;
	protected LayoutInflater inflater;
	private ImageLoader imageLoader = null;

	public VideoAdapter(FragmentActivity context, int layout, Cursor c, String[] from, int[] to)
	{

		super(context, layout, c, from, to, 0);
		this.layoutRes = layout;
		// A non-zero BaseActivity.themeId replaces the given layout with the grid row. It is read
		// only when the adapter is built.
		isGrid = BaseActivity.themeId != 0;	
		if(isGrid)
		{
			layoutRes = R.layout.row_video_grid;
		}
		activity = context;
		inflater = LayoutInflater.from(context);
		imageLoader = MyApp.getInstance().getImageLoader();
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent)
	{
		// Uses layoutRes so that the grid layout chosen in the constructor is the one inflated.
		return inflater.inflate(layoutRes, null);
	}


	@Override
	public void bindView(View view, Context context, Cursor cursor)
	{
		super.bindView(view, context, cursor);
		ImageView menuButton = (ImageView) view.findViewById(R.id.menuButton);
		TextView titleText = (TextView) view.findViewById(R.id.title);
		TextView dateText = (TextView) view.findViewById(R.id.titlePublishedAt);
		TextView timeText = (TextView) view.findViewById(R.id.time);
		String title = cursor.getString(cursor.getColumnIndex(android.provider.MediaStore.Video.Media.TITLE));

		String url = cursor.getString(cursor.getColumnIndex(android.provider.MediaStore.Video.Media.DATA));
		// MediaStore gives the duration in milliseconds, and it is divided by 1000 before
		// formatting, so 125000 becomes 125 seconds.
		Long duration = cursor.getLong(cursor.getColumnIndex(android.provider.MediaStore.Video.Media.DURATION));
		long date = cursor.getLong(cursor.getColumnIndex(android.provider.MediaStore.Video.Media.DATE_ADDED));

		titleText.setText(title);

		// Tags the button with the cursor row so onClick can reread this row's columns after views
		// are recycled.
		menuButton.setTag(cursor.getPosition());
		menuButton.setOnClickListener(this);
		timeText.setText("Duratation: "+FormatUtils.formatDuration(duration/1000));
		// The date view exists only in some row layouts, so it is filled only when present.
		if(dateText != null)
		{

			dateText.setText("Date: "+FormatUtils.formatDate(date));
		}
		ImageView imageView = (ImageView) view.findViewById(R.id.thumbnail);
		// The thumbnail is looked up from the video's file path in the DATA column.
		imageLoader.displayImage(url, imageView);


	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.menuButton:
				Integer position = (Integer)v.getTag();
				Cursor cursor = getCursor();
				cursor.moveToPosition(position);

				String mediaId = cursor.getString(cursor.getColumnIndex(android.provider.MediaStore.Video.Media._ID));
				String title = cursor.getString(cursor.getColumnIndex(android.provider.MediaStore.Video.Media.TITLE));
				String url = cursor.getString(cursor.getColumnIndex(android.provider.MediaStore.Video.Media.DATA));
				long duration = cursor.getLong(cursor.getColumnIndex(android.provider.MediaStore.Video.Media.DURATION));
				long date = cursor.getLong(cursor.getColumnIndex(android.provider.MediaStore.Video.Media.DATE_ADDED));
				// The video's folder bucket id and display name become the track's channel id and
				// channel title.
				String id = cursor.getString(cursor.getColumnIndex(android.provider.MediaStore.Video.Media.BUCKET_ID));
				String bucketname = cursor.getString(cursor.getColumnIndex(android.provider.MediaStore.Video.Media.BUCKET_DISPLAY_NAME));
				Track track = new Track();
				track.setId(mediaId);
				track.setChannelTitle(bucketname);
				track.setChannelId(id);
				// The duration is stored as formatted text, with the same seconds conversion used
				// for the row.
				track.setDuration(FormatUtils.formatDuration(duration/1000));
				track.setPath(url);
				track.setType("media");
				track.setPublishedAt(FormatUtils.formatDate(date));
				track.setTitle(title);

				// EXTRA_IS_FAVORITE is false here, and unlike the favorite list, no playlist name
				// is sent.
				activity.startActivity(new Intent(activity, MenuActivitymain.class)
				.putExtra("EXTRA_TRACK", track)
				.putExtra("EXTRA_IS_FAVORITE", false));
				break;
		}





	}

}
