/*
 * Shows the user's favorite videos, grouped by a playlist spinner whose first entry covers all
 * favorites and whose other entries come from the app provider's playlist table. Picking an entry
 * queries the favorites provider, swaps in a new FavoriteAdapter and stores the spinner position
 * in preferences; tapping a row plays it through the base fragment. Three buttons open dialogs
 * that reorder, rename or delete the selected playlist, which is tracked in currentPlaylist.
 * Rename and delete run on background threads and then broadcast ACTION_UPDATE_MAIN_FAVORITE,
 * which the receiver registered from onCreate to onDestroy turns into a playlist reload.
 */
package rennonor.hdvideoplayer.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import java.util.ArrayList;

import rennonor.hdvideoplayer.BaseActivity;
import rennonor.hdvideoplayer.R;
import rennonor.hdvideoplayer.adapter.FavoriteAdapter;
import rennonor.hdvideoplayer.adapter.SpinnerAdapter;
import rennonor.hdvideoplayer.database.MyProvider;
import rennonor.hdvideoplayer.dragsortlist.DragSortListView;

import unnamed.DragCursorAdapter;
import unnamed.PlaylistHelper;
import unnamed.FormatUtils;

public class MainFavorite extends BaseFragment {
    /**
     * Name of the playlist chosen in the spinner, or "---video---" while the all-favorites entry
     * is chosen; the three dialogs act on it.
     */
    private String currentPlaylist;
    private AbsListView listView;
    private ArrayAdapter<String> spinnerAdapter;
    private FavoriteAdapter favoriteAdapter;
    protected static int favoriteAllCode = "FavoriteAll".hashCode();
    private Spinner playlistSpinner;
    private ImageView dragButton;
    private ImageView renameButton;
    private ImageView deleteButton;

    /**
     * Matches the action that the rename and delete threads broadcast once their change is
     * written.
     */
    private IntentFilter updateFilter = new IntentFilter("ACTION_UPDATE_MAIN_FAVORITE");
    private Handler handler = new Handler();

    /**
     * Reloads the playlists a second after each update broadcast, so the spinner and list reflect
     * a rename or delete made on a worker thread.
     */
    private BroadcastReceiver updateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, Intent intent) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // loadPlaylists needs an attached fragment for getString and getActivity, so
                    // while detached the same runnable reposts itself every second until the
                    // fragment is added again.
                    if (isAdded()) {
                        loadPlaylists();

                    } else {
                        handler.postDelayed(this, 1000);
                    }
                }
            }, 1000);
        }
    };

    @Override
    public void onDestroy() {
        // Pairs with the registration in onCreate, so the receiver lives exactly as long as this
        // fragment instance.
        getActivity().unregisterReceiver(updateReceiver);
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActivity().registerReceiver(updateReceiver, updateFilter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        // The layout depends on the theme, so listView may be a list or a grid; both are handled
        // as an AbsListView with id grid.
        View v = inflater.inflate(getFavoriteLayoutId(), container, false);
        listView = (AbsListView) v.findViewById(R.id.grid);
        initViews(v);
        return v;
    }

    /**
     * Maps the theme index to a layout: 0 gives the plain list, 1 to 3 give grids of 2, 3 and 4
     * columns, and any other value falls back to the list.
     */
    private int getFavoriteLayoutId() {
        switch (BaseActivity.themeId){
            case 0: return R.layout.fragment_favorite_list;
            case 1: return R.layout.fragment_favorite_grid_2;
            case 2: return R.layout.fragment_favorite_grid_3;
            case 3: return R.layout.fragment_favorite_grid_4;
        }
        return R.layout.fragment_favorite_list;
    }

    protected void initViews(View v) {
        playlistSpinner = (Spinner) v.findViewById(R.id.spinnerPlaylist);

        // One listener serves all three buttons and dispatches on the clicked view's id.
        View.OnClickListener controlButtonsListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.favoriteDrag:
                        showDragDialog();
                        break;
                    case R.id.favoriteRename:
                        showRenameDialog();
                        break;
                    case R.id.favoriteDelete:
                        showDeleteDialog();
                        break;
                }
            }
        };

        dragButton = (ImageView) v.findViewById(R.id.favoriteDrag);
        renameButton = (ImageView) v.findViewById(R.id.favoriteRename);
        deleteButton = (ImageView) v.findViewById(R.id.favoriteDelete);

        dragButton.setOnClickListener(controlButtonsListener);
        renameButton.setOnClickListener(controlButtonsListener);
        deleteButton.setOnClickListener(controlButtonsListener);

        listView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The adapter is cursor based, so the item is the cursor already moved to the
                // tapped row; it is passed with its position to start playback.
                Cursor data = (Cursor) parent.getItemAtPosition(position);
                playStreamCursor(getActivity(), data, position, true);

            }
        });
        // Runs after listView and the buttons are set, because the spinner selection it makes
        // queries into listView and toggles the buttons.
        loadPlaylists();
    }

    /**
     * Rebuilds the spinner entries on every call: index 0 is the localized all-videos label and
     * indexes 1 and up are playlist names in provider order. With playlists "Travel" and "Music"
     * the entries are [all videos, Travel, Music].
     */
    private void loadPlaylists() {

        ArrayList<String> playlistsNames = new ArrayList<>();
        final String[] proj = {"playlist_name"};
        playlistsNames.add(getString(R.string.all_videos));
        Cursor playlistCursor = getActivity().getContentResolver().query(MyProvider.playlistUri, proj, null, null, null);
        if (playlistCursor != null && playlistCursor.moveToFirst()) {
            do {
                playlistsNames.add(playlistCursor.getString(playlistCursor
                        .getColumnIndex("playlist_name")));
            } while (playlistCursor.moveToNext());
        }
        // The cursor is closed even when it held no rows; a null cursor just leaves the spinner
        // with the single all-videos entry.
        if (playlistCursor != null) {
            playlistCursor.close();
        }

        String[] playlistsNamesArray = playlistsNames.toArray(new String[0]);

        spinnerAdapter = new SpinnerAdapter(getActivity(), playlistsNamesArray, SpinnerAdapter.PageType.FAVORITE);
        spinnerAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
        playlistSpinner.setAdapter(spinnerAdapter);

        playlistSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {

            @SuppressLint("WrongConstant")
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long id) {

                // Maps the track name and published date columns onto the row's title views.
                String[] from = new String[]{"track_name", "publishedAt"};
                int[] to = new int[]{R.id.title, R.id.titlePublishedAt};
                String selection = null;
                String byName = "";
                String[] selectionArgs = null;
                String sortOrder = null;
                String playlistName = (String) adapterView.getItemAtPosition(pos);

                // Any index above 0 is a real playlist: rows are filtered by playlist_name and
                // sorted by their position within that playlist, and rename and delete become
                // available.
                if (pos != 0) {
                    selection = "playlist_name = ?";
                    selectionArgs = new String[]{playlistName};
                    byName = playlistName;
                    sortOrder = "position_playlist";
                    currentPlaylist = playlistName;
                    renameButton.setVisibility(View.VISIBLE);
                    deleteButton.setVisibility(View.VISIBLE);
                } else if (pos == 0) {
                    // Index 0 shows every favorite without a filter, sorted by position_video;
                    // rename and delete are hidden because there is no playlist to change.
                    currentPlaylist = "---video---";
                    sortOrder = "position_video";
                    renameButton.setVisibility(View.GONE);
                    deleteButton.setVisibility(View.GONE);
                }

                Cursor c = getActivity().getContentResolver().query(MyProvider.favoriteUri, null,
                        selection, selectionArgs, sortOrder);
                // The old adapter is emptied before it is replaced, so it stops holding the
                // previous query's cursor.
                if (favoriteAdapter != null) {
                    favoriteAdapter.changeCursor(null);
                }
                // byName is empty for the all-favorites entry and holds the playlist name
                // otherwise, so the adapter is told which view it is showing.
                favoriteAdapter = new FavoriteAdapter(getActivity(), R.layout.row_video,
                        c, from, to, byName);
                listView.setAdapter(favoriteAdapter);
                favoriteAdapter.notifyDataSetChanged();

                // Stored so the same entry is reselected the next time the playlists load.
                FormatUtils.putInt(getActivity(), "SPINNER_POSITION_FAVORITE", pos);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // A saved index can point past the current entries, for example index 3 after a playlist
        // was deleted and only two entries remain; the all-favorites entry is chosen instead. The
        // selection listener set above then runs the query for the chosen entry.
        int position = FormatUtils.getInt(getActivity(), "SPINNER_POSITION_FAVORITE", 0);

        if (position < spinnerAdapter.getCount()) {
            playlistSpinner.setSelection(position);
        } else {
            playlistSpinner.setSelection(0);
        }
    }
    // Lets the user reorder the current playlist by dragging
    private void showDragDialog() {
        // Does nothing until a spinner selection has created favoriteAdapter and it holds a
        // cursor.
        final Activity activity = getActivity();
        if (favoriteAdapter != null) {
            final Cursor cursor = favoriteAdapter.getCursor();
            if (cursor != null) {

                LayoutInflater li = LayoutInflater.from(activity);
                View promptsView = li.inflate(R.layout.fragment_list_drag, null);

                // The drag list reads the same cursor as the main list, shows only track names and
                // keeps the order the user drags the rows into.
                final DragCursorAdapter adapter = new DragCursorAdapter(activity,
                        R.layout.row_video_drag, cursor,
                        new String[]{"track_name"},
                        new int[]{R.id.title}, 0);

                DragSortListView list = (DragSortListView) promptsView.findViewById(R.id.grid);
                list.setAdapter(adapter);

                AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
                alertDialog.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {

                        // On OK the dragged order of row ids is saved for currentPlaylist, then a
                        // new MainFavorite replaces this one so the list reloads from the provider
                        // in the saved order.
                        PlaylistHelper.updatePlaylistOrder(activity, adapter.getOrderedIds(), currentPlaylist);
                        showInContainer(new MainFavorite());
                        dialog.dismiss();

                    }
                });
                alertDialog.setNegativeButton(R.string.cancel,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        });

                AlertDialog alert = alertDialog.create();
                alert.setView(promptsView);
                alert.show();
                // The button colors are set after show because the dialog's buttons are only
                // available once it has been shown.
                alert.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.parseColor("#ffffff"));
                alert.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.parseColor("#ffffff"));
            }
        }
    }

    /**
     * Reachable only while a playlist entry is selected, since the rename button is hidden for
     * index 0; the field starts filled with the current name, with the cursor placed at its end.
     */
    private void showRenameDialog() {
        final Activity activity = getActivity();

        LayoutInflater li = LayoutInflater.from(activity);
        View promptsView = li.inflate(R.layout.dialog_edit_video, null);
        final EditText titleEdit = (EditText) promptsView.findViewById(R.id.titleEdit);
        titleEdit.setText(currentPlaylist);
        titleEdit.setSelection(currentPlaylist.length());

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
        alertDialog.setTitle(R.string.dialog_edit_playlist);
        alertDialog.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            @SuppressLint("WrongConstant")
            public void onClick(DialogInterface dialog, int id) {

                // Surrounding spaces are trimmed, so " Travel " counts as unchanged for a playlist
                // named "Travel" and a name made only of spaces counts as empty; both cases show a
                // toast and change nothing.
                final String newName = titleEdit.getText().toString().trim();

                if (newName.equals(currentPlaylist)) {
                    Toast.makeText(activity, R.string.msg_nothing_update, Toast.LENGTH_LONG).show();
                } else if (TextUtils.isEmpty(newName)) {
                    Toast.makeText(activity, R.string.msg_cannot_edit_empty_filed, Toast.LENGTH_LONG).show();
                } else {
                    // The rename runs off the main thread, and its broadcast then reloads the
                    // spinner through updateReceiver.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {

                            PlaylistHelper.renamePlaylist(activity, currentPlaylist, newName);
                            activity.sendBroadcast(new Intent("ACTION_UPDATE_MAIN_FAVORITE"));
                        }
                    }).start();

                }
            }
        });
        alertDialog.setNegativeButton(R.string.cancel,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

        AlertDialog alert = alertDialog.create();
        alert.setView(promptsView);
        alert.show();
        alert.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.parseColor("#ffffff"));
        alert.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.parseColor("#ffffff"));
    }

    private void showDeleteDialog() {
        // Skips the dialog when there is no current playlist name; the title asks the user to
        // confirm deleting that playlist by name.
        if (!TextUtils.isEmpty(currentPlaylist)) {
            final Activity activity = getActivity();

            LayoutInflater li = LayoutInflater.from(activity);
            View promptsView = li.inflate(R.layout.dialog_remove_playlist, null);
            final CheckBox checkbox = (CheckBox) promptsView
                    .findViewById(R.id.checkboxIsRemoveItems);

            AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
            alertDialog.setTitle(getString(R.string.dialog_delete_playlist_body)
                    + " " + currentPlaylist + " ?");
            alertDialog.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    Log.e("checkbox.isChecked()", "" + checkbox.isChecked());
                    // Checked removes the playlist together with its items, unchecked removes only
                    // the playlist; both paths run on a worker thread with the application
                    // context.
                    if (checkbox.isChecked()) {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {

                                boolean isDeleted = PlaylistHelper.deletePlaylistWithItems(
                                        activity.getApplicationContext(),
                                        currentPlaylist);

                                if (isDeleted) {
                                    // After a successful delete the saved spinner index is reset
                                    // to the all-favorites entry, because the deleted playlist's
                                    // index no longer exists; the broadcast then triggers the
                                    // reload. A failed delete changes nothing and shows no
                                    // message.
                                    FormatUtils.putInt(activity, "SPINNER_POSITION_FAVORITE", 0);
                                    activity.sendBroadcast(new Intent("ACTION_UPDATE_MAIN_FAVORITE"));
                                }
                            }
                        }).start();

                    } else {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {

                                boolean isDeleted = PlaylistHelper.deletePlaylist(
                                        activity.getApplicationContext(),
                                        currentPlaylist);
                                if (isDeleted) {
                                    FormatUtils.putInt(activity, "SPINNER_POSITION_FAVORITE", 0);
                                    activity.sendBroadcast(new Intent("ACTION_UPDATE_MAIN_FAVORITE"));
                                }
                            }
                        }).start();

                    }
                }
            });
            alertDialog.setNegativeButton(R.string.cancel,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    });

            AlertDialog alert = alertDialog.create();
            alert.setView(promptsView);
            alert.show();
            alert.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.parseColor("#ffffff"));
            alert.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.parseColor("#ffffff"));
        }
    }
}
