/*
 * Bottom-anchored menu activity for one Track passed in the intent, offering favorite, playlist
 * move, rename, open, share, delete and channel actions. setupMenu reads the extras and decides
 * which entries show: a track not flagged as favorite and not held by MyApp gets "add", and any
 * other track gets "move" and "remove". Playlist changes run through PlaylistHelper on background
 * threads and then send the "ACTION_UPDATE_MAIN_FAVORITE" broadcast. Many actions finish the menu
 * as soon as their work has started.
 */
package rennonor.hdvideoplayer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import rennonor.hdvideoplayer.app.MyApp;
import rennonor.hdvideoplayer.model.Track;

import unnamed.FormatUtils;
import unnamed.ImageLoader;
import unnamed.PlaylistHelper;

public class MenuActivitymain extends Activity implements View.OnClickListener {

    private TextView addToFavoriteView;
    private TextView removeFromFavoriteView;

    private TextView editFavoriteView;
    private TextView openVideoView;
    private TextView shareLinkView;
    private TextView deleteView;
    private TextView categoryView;
    private TextView infoView;
    private TextView moveFavoriteView;


    private Track track;
    /**
     * Boxed flags taken from getBooleanExtra, each defaulting to false when the extra is absent.
     */
    private Boolean isFavorite;
    private Boolean fromPlayer;
    private Boolean fromLastView;
    private ImageLoader imageLoader;
    private String favoriteMessage;
    /**
     * May be null when the caller omits the extra; it is passed as is to PlaylistHelper.
     */
    private String playlistName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Anchors the activity's window to the bottom of the screen.
        getWindow().setGravity(Gravity.BOTTOM);
        setContentView(R.layout.activity_menu_main);
        setupMenu();

    }

    @SuppressLint("WrongConstant")
    private void setupMenu() {

        imageLoader = MyApp.getInstance().getImageLoader();
        Intent intent = getIntent();

        favoriteMessage = getString(R.string.dialog_delete_from_favorite_body);
        // The track is dereferenced below without a null check, so callers must supply
        // EXTRA_TRACK.
        track = intent.getParcelableExtra("EXTRA_TRACK");
        isFavorite = intent.getBooleanExtra("EXTRA_IS_FAVORITE", false);
        fromPlayer = intent.getBooleanExtra("EXTRA_IS_FROM_PLAYER", false);
        fromLastView = intent.getBooleanExtra("EXTRA_FROM_LAST_VIEW", false);
        playlistName = intent.getStringExtra("EXTRA_PLAYLIST_NAME");


        addToFavoriteView = (TextView) findViewById(R.id.menuAddToFavorite);
        removeFromFavoriteView = (TextView) findViewById(R.id.menuRemoveToFavorite);

        editFavoriteView = (TextView) findViewById(R.id.menuEditFavorite);

        openVideoView = (TextView) findViewById(R.id.menuOpenVideo);
        shareLinkView = (TextView) findViewById(R.id.menuShareLink);

        categoryView = (TextView) findViewById(R.id.menuCategory);
        deleteView = (TextView) findViewById(R.id.menuDelete);

        infoView = (TextView) findViewById(R.id.menuInfo);
        moveFavoriteView = (TextView) findViewById(R.id.moveFavorite);


        track.getPath();


        // Either condition, the favorite flag or membership in MyApp, is enough to show the move
        // and remove entries; the edit entry shows in both cases.
        if (!isFavorite && !MyApp.getInstance().hasTrack(track)) {
            moveFavoriteView.setVisibility(View.GONE);
            addToFavoriteView.setVisibility(View.VISIBLE);
            removeFromFavoriteView.setVisibility(View.GONE);
            editFavoriteView.setVisibility(View.VISIBLE);

        } else {
            moveFavoriteView.setVisibility(View.VISIBLE);
            addToFavoriteView.setVisibility(View.GONE);
            removeFromFavoriteView.setVisibility(View.VISIBLE);
            editFavoriteView.setVisibility(View.VISIBLE);
            // The move entry gets its click listener only in this branch.
            moveFavoriteView.setOnClickListener(this);

        }

        shareLinkView.setText(R.string.share);

        categoryView.setOnClickListener(this);
        deleteView.setOnClickListener(this);
        infoView.setOnClickListener(this);

        addToFavoriteView.setOnClickListener(this);
        removeFromFavoriteView.setOnClickListener(this);
        editFavoriteView.setOnClickListener(this);
        shareLinkView.setOnClickListener(this);
        openVideoView.setOnClickListener(this);

        /*-------------- for channel name tag -------------*/


        String channel_name = track.getChannelTitle();

        // An empty or null channel title hides the category entry.
        if (TextUtils.isEmpty(channel_name)) {

            categoryView.setVisibility(View.GONE);

        } else {
            categoryView.setVisibility(View.VISIBLE);
            categoryView.setText(channel_name);

        }


        /*------- do not display in player when playing-----*/

        if (fromPlayer) {
            openVideoView.setVisibility(View.GONE);
        }


    }

    @SuppressLint("WrongConstant")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.menuCategory:

                // Builds a query Track that uses the channel title as both id and title, with type
                // "media", for CategoryActivity.
                Track cat = new Track();
                cat.setId(track.getChannelTitle());
                cat.setTitle(track.getChannelTitle());
                cat.setType("media");

                startActivity(new Intent(this, CategoryActivity.class).putExtra("EXTRA_TRACK", cat));

                finish();

                break;

            case R.id.menuAddToFavorite:

                // Started with CLEAR_TOP and NEW_TASK flags, and the menu finishes right away.
                startActivity(new Intent(this, MoveToPlaylistActivity.class).putExtra("EXTRA_TRACK", track).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                        Intent.FLAG_ACTIVITY_NEW_TASK));
                finish();

                break;

            case R.id.moveFavorite:
                // Request code 20 is matched in onActivityResult; the menu stays open until that
                // result arrives.
                startActivityForResult(new Intent(this, MoveToOtherPlaylistActivity.class).putExtra("EXTRA_TRACK", track), 20);

                break;

            case R.id.menuRemoveToFavorite:

                confirmRemoveFavorite(track);

                break;


            case R.id.menuEditFavorite:

                showRenameDialog(track);
                break;

            case R.id.menuOpenVideo:

                // fromLastView is forwarded so playback can tell where it was started from.
                FormatUtils.playTrack(this, track, fromLastView);

                finish();

                break;

            case R.id.menuShareLink:

                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("video/*");
                // The shared stream is a file Uri built from the track's path.
                shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file:///" + track.getPath()));
                // The chooser is started only when FormatUtils.canResolve reports true; either way
                // the menu then closes.
                if (FormatUtils.canResolve(this, shareIntent)) {
                    startActivity(Intent.createChooser(shareIntent, getResources().getString(R.string.share)));
                } else {
                    Toast.makeText(this, R.string.cannot_share, Toast.LENGTH_SHORT).show();
                }
                finish();
                break;

            case R.id.menuDelete:

                showDeleteMediaDialog(track.getName(), track.getPath(), track.getId());
                break;
            // The info entry has a listener but takes no action.
            case R.id.menuInfo:

                break;

        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK broadcasts and closes the menu; any other result leaves it open.
        if (requestCode == 20) {
            if (resultCode == RESULT_OK) {
                sendBroadcast(new Intent("ACTION_UPDATE_MAIN_FAVORITE"));
                finish();
            }
        }
    }

    private void confirmRemoveFavorite(final Track removeTrack) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.dialog_delete_from_favorite_title);
        builder.setMessage(favoriteMessage + removeTrack.getName() + " ?");
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                // Removal and broadcast run on a worker thread that uses the application context,
                // while finish runs immediately without waiting for them.
                new Thread(new Runnable() {
                    public void run() {

                        PlaylistHelper.removeFavorite(getApplicationContext(), removeTrack, playlistName);
                        sendBroadcast(new Intent("ACTION_UPDATE_MAIN_FAVORITE"));
                    }

                }).start();
                finish();
            }

        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();

    }

    private void showRenameDialog(final Track editTrack) {

        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_edit_video, null);


        final EditText titleEdit = (EditText) dialogView.findViewById(R.id.titleEdit);

        // A null title makes name.length() throw; the empty catch leaves the field without a
        // selection.
        try {
            String name = editTrack.getTitle();

            titleEdit.setText(name);
            titleEdit.setSelection(name.length());

        } catch (Exception e) {
        }


        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle(R.string.rename);
        alert.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @SuppressLint("WrongConstant")
            public void onClick(DialogInterface dialog, int whichButton) {


                final String title = titleEdit.getText().toString().trim();

                // An empty trimmed title shows a toast and returns. AlertDialog buttons close the
                // dialog anyway, so the menu stays open without it.
                if (TextUtils.isEmpty(title)) {
                    Toast.makeText(MenuActivitymain.this, R.string.empty_field, Toast.LENGTH_SHORT).show();
                    return;
                }


                // The rename and its broadcast run off the UI thread; finish below does not wait
                // for them.
                new Thread(new Runnable() {
                    public void run() {
                        new Thread(new Runnable() {
                            public void run() {
                                PlaylistHelper.renameTrack(getApplicationContext(), editTrack, playlistName, title);
                                sendBroadcast(new Intent("ACTION_UPDATE_MAIN_FAVORITE"));

                            }
                        }).start();
                    }
                }).start();
                finish();

            }
        });

        alert.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.cancel();
            }
        });

        alert.setView(dialogView);
        alert.show();
    }


    protected void showDeleteMediaDialog(final String trackName, final String trackPath,
                                         final String trackId) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // The prefix ends with a space and is used as the title; the message adds the track name
        // and, on the next line, its path.
        String prefix = getString(R.string.dialog_delete_from_media_title) + " ";
        builder.setTitle(prefix);
        builder.setMessage(prefix + trackName + " ?\n" + trackPath);
        final Activity activity = this;
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

            @SuppressLint("WrongConstant")
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    // A true result closes the menu. A false result or any exception shows a toast
                    // and leaves the menu open.
                    if (PlaylistHelper.deleteTrackFile(activity, trackId, trackPath)) {
                        finish();
                    } else {
                        Toast.makeText(activity, R.string.cannot_delete_file, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    Toast.makeText(activity, R.string.cannot_delete_file, Toast.LENGTH_SHORT).show();
                }

            }

        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }


}
