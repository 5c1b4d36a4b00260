/*
 * Lists playlists from MyProvider.playlistUri through a CursorLoader and adds the Track from the
 * "EXTRA_TRACK" extra to the playlist the user picks. A row tap and the ok button both reach
 * addToFavorite. That method calls PlaylistHelper.addTrackToPlaylist on a new thread and posts the
 * outcome to the main thread through handler, where a toast is shown and the activity finishes.
 * The new-playlist button opens MakePlaylistActivity with request code 3340. When it returns
 * RESULT_OK, the title it sends back is created as a playlist and loader 12345 is restarted to
 * show it.
 */
package rennonor.hdvideoplayer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.LoaderManager;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Intent;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.Toast;

import rennonor.hdvideoplayer.database.MyProvider;
import rennonor.hdvideoplayer.model.Track;

import unnamed.PlaylistHelper;

public class MoveToPlaylistActivity extends Activity implements LoaderManager.LoaderCallbacks, View.OnClickListener
{

	protected  PlaylistAdapter adapter;

	private ListView listView;
	private ImageView newButton;
	private Track track;
	/**
	 * Created on the main thread with the activity, so worker threads post their results here to
	 * touch the UI.
	 */
	private Handler handler = new Handler();

	@Override
	public void onLoadFinished(Loader loader, Object cursor)
	{
		// The raw-typed loader callback delivers an Object, which is cast back to the Cursor that
		// the CursorLoader produces.
		this.onCursorLoaded(loader, (Cursor)cursor);;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		track = getIntent().getParcelableExtra("EXTRA_TRACK");

		if(track == null)
		{
			finish();
		}

		this.setContentView(R.layout.activity_move_to_playlist);

		listView = (ListView) findViewById(R.id.grid);
		newButton = (ImageView) findViewById(R.id.newButton);

		newButton.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				Intent myintent = new Intent();
				myintent.setClass(MoveToPlaylistActivity.this, MakePlaylistActivity.class);
				MoveToPlaylistActivity.this.startActivityForResult(myintent, 3340);
			}
		});

		Button okButton = (Button)findViewById(R.id.ok);
		Button cancelButton = (Button)findViewById(R.id.cancel);
		
		// Both buttons share this activity's onClick, which tells them apart by view id.
		cancelButton.setOnClickListener(this);
		okButton.setOnClickListener(this);
		
		this.setupList();
	}

	private void setupList()
	{
		String[] grouping = new String[]{"playlist_name"};
		int[] ids = new int[]{R.id.title};
		adapter = new PlaylistAdapter(this, R.layout.row_add_to_playlist, null, grouping, ids, 0);

		listView.setAdapter(adapter);


		listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> list, View layout, int position, long id)
			{

				Cursor cursor = (Cursor) list.getItemAtPosition(position);
				if(cursor != null)
				{
					// The clicked item is the adapter's cursor moved to that row, so the playlist
					// name comes from its "playlist_name" column.
					addToFavorite(cursor.getString(cursor.getColumnIndex("playlist_name")));
				}
			}

		});

		// This id matches the restartLoader call in onActivityResult, so a newly created playlist
		// reloads this same list.
		getLoaderManager().initLoader(12345, null, this);

	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args)
	{
		return new CursorLoader(this, MyProvider.playlistUri, null, null, null, null);
	}

	public void onCursorLoaded(Loader<Cursor> loader, Cursor cursor)
	{
		if(adapter != null && cursor != null)
		{
			// A null cursor is skipped and the current rows stay. The old cursor returned by
			// swapCursor is left to the loader.
			adapter.swapCursor(cursor);

		}
	}

	@Override
	public void onLoaderReset(Loader loader)
	{
		if(adapter != null)
		{
			// The list stops using the cursor before the loader lets go of it.
			adapter.swapCursor(null);
		}
	}


	public class PlaylistAdapter extends SimpleCursorAdapter
	{

		public PlaylistAdapter(Context context, int resource, Cursor c, String[] from, int[] to, int flags)
		{
			super(context, resource, c, from, to, flags);
			LayoutInflater inflater = LayoutInflater.from(context);
			inflater.inflate(resource, null);
		}

		@Override
		public void bindView(View view, Context context, Cursor cursor)
		{
			super.bindView(view, context, cursor);

		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent)
	{
		super.onActivityResult(resultCode, requestCode, intent);
		// Only a RESULT_OK reply to request 3340 from MakePlaylistActivity is acted on.
		if(resultCode == RESULT_OK && requestCode == 3340)
		{
			final String albumtitle = intent.getStringExtra("EXTRA_ALBUM_TITLE");
			new Thread(new Runnable()
			{
				@Override
				public void run()
				{
					final boolean created = PlaylistHelper.createPlaylist(MoveToPlaylistActivity.this.getApplicationContext(), albumtitle);
					handler.post(new Runnable()
					{

						@SuppressLint("WrongConstant")
						@Override
						public void run()
						{
							if(created)
							{
								// A fresh query through loader 12345 brings the new playlist into
								// the list. If creation fails, a long toast is shown instead.
								getLoaderManager().restartLoader(12345, null, MoveToPlaylistActivity.this);
							}
							else
							{
								Toast.makeText(MoveToPlaylistActivity.this,R.string.playlist_created_fail, Toast.LENGTH_LONG).show();
							}
						}
					});

				}
			}).start();


		}


	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{

			case R.id.cancel:
				finish();
				break;
			case R.id.ok:
				// The ok button takes the same path as a row tap, with an empty playlist name.
				addToFavorite("");
				break;

		}
	}
	
	private void addToFavorite(String playlistName)
	{
		
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				// The add runs on a new thread with the captured track and name. The result is
				// passed back to the main thread through handler.
				final boolean added =PlaylistHelper.addTrackToPlaylist(MoveToPlaylistActivity.this.getApplicationContext(),track,playlistName);
				handler.post(new Runnable()
				{

					@SuppressLint("WrongConstant")
					@Override
					public void run()
					{
						if(added)
						{
							Toast.makeText(MoveToPlaylistActivity.this,	track.getName() + " "+ getResources().getString(R.string.added_in_favorite) , Toast.LENGTH_SHORT).show();
							// Only success sets RESULT_OK. On failure a toast is shown and no
							// result is set here, so the caller gets the default RESULT_CANCELED.
							// The activity finishes either way.
							setResult(RESULT_OK);
						}
						else
						{
							Toast.makeText(MoveToPlaylistActivity.this,	track.getName() + " "+ getResources().getString(R.string.cannot_add_into_favorite), Toast.LENGTH_SHORT).show();
						}

						finish();

					}
				});

			}
		}).start();
	}
	
}
