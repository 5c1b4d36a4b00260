package rennonor.hdvideoplayer.player_video;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Point;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import java.io.File;
import java.util.ArrayList;

import rennonor.hdvideoplayer.R;
import rennonor.hdvideoplayer.model.Track;

import unnamed.ScreenUtils;
import unnamed.OrientationHelper;

public class VideoPlayerActivity extends Activity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, OrientationHelper.OrientationListener {

    private final String logTag = "bst_MainActivity_max";
    /**
     * Static, so it belongs to the class rather than to one activity instance; playNextVideo and
     * playPreviousVideo replace it, and onClick and onPause derive the saved-state key from it.
     */
    static Uri currentUri;
    /**
     * onError compares errorCount before incrementing it, so errors 1 through 6 each reload the
     * video and the seventh shows the final dialog; errorCount is only ever incremented, so the
     * count carries across every video played in this activity.
     */
    private final int maxRetryCount = 5;

    /**
     * -1 means the starting brightness has not yet been read for the current drag; onTouchEnded
     * puts it back to -1 so each new drag starts from the window's current value.
     */
    private float brightness = -1;
    /**
     * Mode codes compared in applyAspectMode: 0 keeps the view's current size, 1 sizes for 4:3 and
     * 2 for 16:9.
     */
    private static int aspectRatio4x3 = 1, aspectRatio16x9 = 2, aspectNative = 0;
    /**
     * Cycles 0, 1, 2 through the crop button in onClick; value 3 is reached only for an instant
     * before being reset to 0.
     */
    int cropMode = 0;
    /**
     * Milliseconds read from SharedPreferences under the file-name key.
     */
    int savedPosition;

    private int errorCount = 0;
    /**
     * Reapplied on every configuration change through applyAspectMode.
     */
    private int aspectMode = aspectRatio16x9;
    private RelativeLayout loadingView;
    private RelativeLayout forwardLayout;
    private LinearLayout bottomPanel;
    private RelativeLayout voiceLightLayout;
    private RelativeLayout toolbarLayout;
    private RelativeLayout rootLayout;
    private ImageView backButton;
    private ImageView fullscreenButton;
    /**
     * Visible only while the controls are locked from the menu button.
     */
    ImageView unlockButton;
    private ImageView playPauseButton;
    private ImageView nextButton;
    private ImageView prevButton;
    private ImageView volumeIcon;
    private ImageView cropButton;
    private ImageView menuButton;
    private TextView tipText;
    private TextView volumeText;
    private TextView totalTimeText;
    private TextView currentTimeText;
    private TextView forwardText;
    private TextView forwardTimeText;
    private VideoView videoView;
    private SeekBar seekBar;
    GestureDetector gestureDetector;
    private AudioManager audioManager;
    /**
     * Upper bound of the STREAM_MUSIC index; adjustVolume scales drag fractions by it and clamps
     * to it.
     */
    private int maxVolume;
    /**
     * Auto-hide delay in milliseconds for the control panels; passing 0 to the show methods would
     * leave them shown.
     */
    private int hideDelayMs = 3000;
    /**
     * True while a finger holds the seek bar; it stops the progress loop so updates do not fight
     * the drag.
     */
    private boolean isSeeking;
    /**
     * Set when rendering starts; until then it is 0, so onProgressChanged maps any seek-bar drag
     * to position 0.
     */
    private long duration;
    /**
     * Index into videoList of the video now playing; prev and next move it by one within the list
     * bounds.
     */
    int currentIndex;
    /**
     * True from the first scroll of a drag until onTouchEnded; like isSeeking, it suspends the
     * progress loop and auto-hide.
     */
    private boolean isScrolling = false;
    /**
     * Bound to the main looper so every delayed task touches views on the UI thread. Codes: 1
     * progress tick, 2 hide controls, 3 commit gesture seek, 4 hide overlays.
     */
    final private Handler uiHandler = new Handler(Looper.getMainLooper()) {
        @SuppressLint("WrongConstant")
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Refreshes the seek bar and time, then posts itself again 1000 ms later; while
                // seeking or scrolling the chain stops, and onStopTrackingTouch or onTouchEnded
                // restarts it by posting code 1 after 1000 ms.
                case 1:
                    updateProgress();
                    if (!isSeeking && !isScrolling) {
                        Message message = obtainMessage(1);
                        sendMessageDelayed(message, 1000);
                        updatePlayPauseIcon();
                    }
                    break;
                // Skipped while the user is dragging, so the panels stay up during interaction.
                case 2:
                    if (!isSeeking && !isScrolling) {
                        hideControls();
                    }
                    break;
                // Applies the position chosen by a horizontal drag and resumes playback, since
                // seekByScroll paused the video; setting seekTarget back to -1 stops the next
                // touch release from seeking again.
                case 3:
                    forwardText.setText("");
                    forwardTimeText.setText("");
                    forwardLayout.setVisibility(View.GONE);
                    videoView.seekTo((int) seekTarget);
                    videoView.start();
                    seekTarget = -1;
                    break;
                // Posted 500 ms after a touch ends, so the volume/brightness readout lingers
                // briefly before disappearing.
                case 4:
                    voiceLightLayout.setVisibility(View.GONE);
                    loadingView.setVisibility(View.GONE);
                    break;

            }
        }
    };
    /**
     * Starts true so the hideControls call in playVideo actually runs the hide animations on first
     * load.
     */
    private boolean controlsVisible = true;
    SharedPreferences prefs;
    private ArrayList<Track> videoList;
    private LinearLayout playView;
    /**
     * When true, playVideo starts a previously paused file from 0 instead of offering the resume
     * dialog.
     */
    boolean startFromBeginning = false;
    /**
     * Set by the menu button and cleared by the unlock button; onScroll ignores drags while it is
     * true, but taps still reach onSingleTapUp.
     */
    boolean isLocked = false;
    /**
     * Set in onBackPressed before the activity finishes, so onPause knows to save the position and
     * stop playback.
     */
    private boolean backPressed = false;
    /**
     * Pending seek position in milliseconds from a horizontal drag; -1 means no seek is pending.
     */
    private long seekTarget = -1;
    private int screenHeight = 0, screenWidth = 0;
    private TextView titleText;
    String videoTitle;
    ArrayList<Object> tempList = new ArrayList<>();
    /**
     * -1 means the starting volume has not yet been read for this drag; fixing it at drag start
     * lets each scroll step add the total drag fraction to one base value instead of compounding.
     */
    private int initialVolume = -1;
    String videoPath;
    /**
     * Index from EXTRA_POSITION, defaulting to 0; it also picks the first title and path.
     */
    private int initialPosition;

    /**
     * The detector gets each event first; only events it does not consume fall through to the
     * release check. Because onSingleTapUp returns true, a plain tap's lift is consumed there,
     * while the lift at the end of a drag reaches onTouchEnded.
     */
    class PlayerTouchListener implements View.OnTouchListener {
        public boolean onTouch(View v, MotionEvent event) {
            if (gestureDetector.onTouchEvent(event)) {
                return true;
            }
            // ACTION_MASK strips the pointer-index bits so the comparison also works for
            // multi-touch event codes.
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_UP:
                    onTouchEnded();
                    break;
            }
            // Returning false lets rootLayout's own touch handling run, which, since it is
            // clickable, keeps the rest of the gesture coming to this listener.
            return false;
        }
    }

    OrientationHelper orientationHelper;

    /**
     * Shown by playVideo when the file was paused at a positive position; it is not cancelable, so
     * the user must pick. Start Over clears the stored state before loading, so onPrepared finds
     * the flag false and starts at 0; Resume leaves the flag set, so onPrepared seeks to the
     * stored position again.
     */
    public void showResumeDialog(final String currentPath, final VideoView videoView) {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.create().getWindow().setLayout(600, 400);

        alertDialogBuilder.setMessage("Do you wish to resume from where you stopped?").setCancelable(false)
                .setIcon(R.mipmap.ic_launcher).setTitle(currentPath)
                .setPositiveButton("Start Over",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                resetPlaybackState(currentPath, videoView);
                                videoView.setVideoURI(currentUri);

                            }
                        }).setNegativeButton("Resume", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // prefs was assigned by the wasPaused call in playVideo before this dialog
                        // was shown.
                        savedPosition = prefs.getInt(currentPath, 0);
                        videoView.setVideoURI(currentUri);
                        seekAndPlay(savedPosition, videoView);
                    }
                });
        alertDialogBuilder.create().show();
    }

    /**
     * Called right after setVideoURI; VideoView keeps a seek and start requested before
     * preparation and applies them once the player is ready.
     */
    private void seekAndPlay(int position, VideoView videoView) {
        videoView.seekTo(position);
        videoView.start();
    }

    /**
     * On rendering start it reads the duration; on buffering start it shows the loading view.
     * Every other info code hides the loading view, and every info event reveals the controls for
     * hideDelayMs and refreshes the play/pause icon.
     */
    class PlayerInfoListener implements MediaPlayer.OnInfoListener {
        @SuppressLint("WrongConstant")
        public boolean onInfo(MediaPlayer mp, int what, int extra) {
            Log.d(logTag, "setOnInfoListener");
            switch (what) {
                case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                    // This is the duration onProgressChanged uses to turn seek-bar per-mille into
                    // milliseconds.
                    duration = videoView.getDuration();
                    totalTimeText.setText(ScreenUtils.formatTime(duration));
                    break;
                case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                    tipText.setText("loading");
                    loadingView.setVisibility(View.VISIBLE);
                    updatePlayPauseIcon();
                    break;
            }
            // This also covers MEDIA_INFO_BUFFERING_END, so the loading view disappears once
            // buffering finishes.
            if (what != MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                loadingView.setVisibility(View.GONE);
            }
            showControls(hideDelayMs);
            updatePlayPauseIcon();
            return false;
        }
    }

    /**
     * Reads the "<name>PAUSED" flag, which defaults to false for a file never saved. It also
     * reassigns the prefs field, and callers read positions from prefs right after calling this,
     * so it must run first.
     */
    private boolean wasPaused(String currentPath, VideoView videoView) {
        prefs = getSharedPreferences("LastVideoContinue", MODE_PRIVATE);
        boolean wasPaused = prefs.getBoolean(currentPath + "PAUSED", false);
        if (wasPaused) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Stores the current position in milliseconds under the file name and sets the PAUSED flag, so
     * the next playVideo for that name offers to resume. commit() writes synchronously, so the
     * state is stored before the finish() or video switch that follows each call.
     */
    public void savePlaybackState(String currentPath, VideoView videoView) {
        prefs = getSharedPreferences("LastVideoContinue", MODE_PRIVATE);
        SharedPreferences.Editor ed = prefs.edit();
        ed.putInt(currentPath, videoView.getCurrentPosition());
        ed.putBoolean(currentPath + "PAUSED", true);
        ed.commit();
    }

    /**
     * Zeroes the position and clears the flag, so the next playVideo for this name loads directly
     * without a dialog.
     */
    public void resetPlaybackState(String currentPath, VideoView videoView) {
        prefs = getSharedPreferences("LastVideoContinue", MODE_PRIVATE);
        SharedPreferences.Editor ed = prefs.edit();
        ed.putInt(currentPath, 0);
        ed.putBoolean(currentPath + "PAUSED", false);
        ed.commit();
    }

    @SuppressLint("WrongConstant")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs fullscreen, forced to landscape, with the screen kept on during playback.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        setContentView(R.layout.activity_video_player);


        // Requires a Parcelable Track list under EXTRA_VIDEOS; without it videoList is null and
        // size() throws, and an EXTRA_POSITION outside the list makes get() throw.
        videoList = getIntent().getParcelableArrayListExtra("EXTRA_VIDEOS");
        initialPosition = getIntent().getIntExtra("EXTRA_POSITION", 0);
        if (videoList.size() > 1) {
            currentIndex = initialPosition;
            Log.v("mPosition selected", videoList.get(currentIndex).getPath());
            Log.v("mPosition selected", videoList.get(currentIndex).getName());
            Log.v("mPosition selected", "" + currentIndex);
        } else {
            currentIndex = initialPosition;
            Log.v("mPosition selected", videoList.get(currentIndex).getPath());
            Log.v("mPosition selected", videoList.get(currentIndex).getName());
            Log.v("mPosition selected", "" + currentIndex);
        }

        // Logs every entry's path, name and index.
        for (int i = 0; i < videoList.size(); i++) {
            Log.v("mPosition - path", videoList.get(i).getPath());
            Log.v("mPosition - Album name", videoList.get(i).getName());
            Log.v("mPosition -", "" + i);
        }

        // Registers this activity for OrientationHelper callbacks; onHelperStart and onHelperStop
        // take no action.
        orientationHelper = new OrientationHelper(VideoPlayerActivity.this);
        orientationHelper.setListener(VideoPlayerActivity.this);


        playView = (LinearLayout) findViewById(R.id.play_view);
        videoTitle = videoList.get(initialPosition).getTitle();
        videoPath = videoList.get(initialPosition).getPath();
        titleText = (TextView) findViewById(R.id.tv_title);
        // For a plain file path the parsed Uri's string is still that path, which getFileName
        // relies on to build the preferences key.
        currentUri = Uri.parse(videoPath);
        titleText.setText(videoTitle);
        videoView = (VideoView) findViewById(R.id.videoview);
        cropButton = (ImageView) findViewById(R.id.crop);
        cropButton.setOnClickListener(this);
        menuButton = (ImageView) findViewById(R.id.iv_menu);
        menuButton.setOnClickListener(this);
        prevButton = (ImageView) findViewById(R.id.iv_prev);
        prevButton.setOnClickListener(this);
        nextButton = (ImageView) findViewById(R.id.iv_next);
        nextButton.setOnClickListener(this);
        unlockButton = findViewById(R.id.img_unlock);
        unlockButton.setOnClickListener(this);
        toolbarLayout = (RelativeLayout) findViewById(R.id.rl_tt);
        toolbarLayout.setOnClickListener(this);
        rootLayout = (RelativeLayout) findViewById(R.id.rl_allview);
        loadingView = (RelativeLayout) findViewById(R.id.load_view);
        voiceLightLayout = (RelativeLayout) findViewById(R.id.voice_light);
        backButton = (ImageView) findViewById(R.id.iv_back);
        backButton.setOnClickListener(this);
        fullscreenButton = (ImageView) findViewById(R.id.iv_fullscreen);
        fullscreenButton.setOnClickListener(this);
        playPauseButton = (ImageView) findViewById(R.id.iv_start_pause);
        playPauseButton.setOnClickListener(this);
        volumeIcon = findViewById(R.id.img_voice_light);
        bottomPanel = (LinearLayout) findViewById(R.id.ly_floor);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        // Starts the video view at the full display size in pixels, the same layout fitToScreen
        // applies.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) videoView.getLayoutParams();
        lp.width = dm.widthPixels;
        lp.height = dm.heightPixels;
        lp.leftMargin = 0;
        videoView.setLayoutParams(lp);

        tipText = (TextView) findViewById(R.id.tv_tip);
        volumeText = (TextView) findViewById(R.id.tv_voice_light);
        totalTimeText = (TextView) findViewById(R.id.tv_time);
        currentTimeText = (TextView) findViewById(R.id.tv_curtime);
        forwardText = (TextView) findViewById(R.id.tv_forward);
        forwardLayout = (RelativeLayout) findViewById(R.id.rel_forward);
        forwardTimeText = (TextView) findViewById(R.id.tv_forward_min);
        seekBar = (SeekBar) findViewById(R.id.sb_time);
        // Progress is in per-mille of the duration: with a 120000 ms video, progress 250 means
        // 30000 ms.
        seekBar.setMax(1000);
        seekBar.setOnSeekBarChangeListener(this);
        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        gestureDetector = new GestureDetector(this, new PlayerGestureListener());
        // A clickable view consumes ACTION_DOWN, so the following move and up events keep arriving
        // at the touch listener.
        rootLayout.setClickable(true);
        rootLayout.setOnTouchListener(new PlayerTouchListener());

        playVideo(currentUri);
    }

    /**
     * Keys saved state by the last path segment: "/sdcard/Movies/a.mp4" gives "a.mp4". Videos with
     * the same file name in different folders therefore share one saved position and flag.
     */
    String getFileName(Uri currentUri) {
        File videoFile = new File(currentUri.toString());
        return videoFile.getName();
    }

    /**
     * Used for the first video and for every prev/next switch; each call installs fresh listeners
     * that capture this call's uri, so reloads after completion or error replay the current video.
     */
    private void playVideo(final Uri uri) {
        screenWidth = ScreenUtils.getScreenWidth(this);
        screenHeight = ScreenUtils.getScreenHeight(this);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) rootLayout.getLayoutParams();
        lp.height = screenHeight;
        lp.width = screenWidth;
        rootLayout.setLayoutParams(lp);
        hideControls();
        // Shared Preferences provide lightweight access to primitive data types like
        // int, Boolean, float, String using key-value pair
        if (wasPaused(getFileName(uri), videoView)) {
            // prefs here is the instance wasPaused just assigned.
            savedPosition = prefs.getInt(getFileName(uri), 0);
            if (savedPosition <= 0) {
                videoView.setVideoURI(uri);
            } else if (startFromBeginning) {
                videoView.setVideoURI(uri);
                seekAndPlay(0, videoView);
            } else {
                showResumeDialog(getFileName(uri), videoView);
            }
        } else {
            videoView.setVideoURI(uri);
        }

        // The flag is checked again at preparation time: after Resume it is still set, so playback
        // seeks to the stored position; after Start Over it is cleared, so playback starts at 0.
        // The same rule applies when completion or an error reloads the file.
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

            @Override
            public void onPrepared(MediaPlayer mp) {
                if (wasPaused(getFileName(uri), videoView)) {
                    savedPosition = prefs.getInt(getFileName(uri), 0);
                    videoView.seekTo(savedPosition);
                    videoView.start();
                } else {
                    videoView.start();
                }
            }

        });

        videoView.setOnInfoListener(new PlayerInfoListener());
        // Shows the loading view, tears down the player and reloads the same uri, so onPrepared
        // starts the video again and it repeats.
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @SuppressLint("WrongConstant")
            @Override
            public void onCompletion(MediaPlayer mp) {
                Log.d(logTag, "onCompletion");
                loadingView.setVisibility(View.VISIBLE);
                updatePlayPauseIcon();
                videoView.stopPlayback();
                mp.release();
                videoView.setVideoURI(uri);
            }
        });
        // Returning true marks the error as handled, so VideoView shows no error dialog of its own
        // and does not call the completion listener.
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                if (errorCount > maxRetryCount) {
                    class FinishOnClickListener implements DialogInterface.OnClickListener {
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    }
                    // The dialog is not cancelable; its only button closes the activity.
                    new AlertDialog.Builder(VideoPlayerActivity.this).
                            setMessage("error.....").
                            setPositiveButton(R.string.ok, new FinishOnClickListener()).
                            setCancelable(false).
                            show();
                } else {
                    videoView.stopPlayback();
                    mp.release();
                    videoView.setVideoURI(uri);
                }
                errorCount++;
                return true;
            }
        });

    }

    /**
     * The controlsVisible guard makes repeated calls no-ops, so the slide-out animations run once
     * per hide.
     */
    private void hideControls() {
        if (controlsVisible) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
            hideToolbar(toolbarLayout);
            hideFloor(bottomPanel);
            controlsVisible = false;
        }
    }

    /**
     * Besides sliding the panels in, it restarts the progress loop (code 1), cancels any pending
     * hide (code 2) and schedules a new one hideDelayMs from now, so the timer always counts from
     * the last reveal.
     */
    private void showControls(int hideDelayMs) {
        if (!controlsVisible) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            showToolbar(toolbarLayout);
            showFloor(bottomPanel);
            controlsVisible = true;
            uiHandler.sendEmptyMessage(1);
            uiHandler.removeMessages(2);
            if (hideDelayMs != 0) {
                uiHandler.sendMessageDelayed(uiHandler.obtainMessage(2), hideDelayMs);
            }
        }
    }

    /**
     * Slides the view up from 75 dp below its place to 0 over 400 ms; on KitKat and later the
     * navigation bar height is added to the offset. The update listener is attached just after
     * start(), and values arrive on later animation frames, so it still receives them.
     */
    public void showFloor(final View view) {
        ValueAnimator va;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            va = ValueAnimator.ofFloat(
                    ScreenUtils.dpToPx(this, 75) + ScreenUtils.getNavigationBarHeight(this),
                    0
            );
        } else {
            va = ValueAnimator.ofFloat(ScreenUtils.dpToPx(this, 75), 0);
        }

        va.setTarget(view);
        va.setDuration(400).start();
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                view.setTranslationY((float) animation.getAnimatedValue());
            }
        });
    }

    /**
     * Reverse of showFloor: moves the view from 0 down to the same offset over 400 ms.
     */
    private void hideFloor(final View view) {
        ValueAnimator va;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            va = ValueAnimator.ofFloat(
                    0,
                    ScreenUtils.dpToPx(this, 75) + ScreenUtils.getNavigationBarHeight(this)
            );
        } else {
            va = ValueAnimator.ofFloat(0, ScreenUtils.dpToPx(this, 75));
        }

        va.setTarget(view);
        va.setDuration(400).start();
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                view.setTranslationY((float) animation.getAnimatedValue());
            }
        });
    }

    /**
     * Slides the view down from 55 dp (plus the navigation bar height on KitKat and later) above
     * its place to 0 over 500 ms.
     */
    public void showToolbar(final View view) {
        ValueAnimator va;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            va = ValueAnimator.ofFloat(
                    -(ScreenUtils.dpToPx(this, 55) + ScreenUtils.getNavigationBarHeight(this)),
                    0
            );
        } else {
            va = ValueAnimator.ofFloat(-ScreenUtils.dpToPx(this, 55), 0);
        }

        va.setTarget(view);
        va.setDuration(500).start();
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                view.setTranslationY((float) animation.getAnimatedValue());
            }
        });
    }

    /**
     * Reverse of showToolbar: moves the view from 0 up to the same negative offset over 500 ms.
     */
    private void hideToolbar(final View view) {
        ValueAnimator va;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            va = ValueAnimator.ofFloat(
                    0,
                    -(ScreenUtils.dpToPx(this, 55) + ScreenUtils.getNavigationBarHeight(this))
            );
        } else {
            va = ValueAnimator.ofFloat(0, -ScreenUtils.dpToPx(this, 55));
        }

        va.setTarget(view);
        va.setDuration(500).start();
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                view.setTranslationY((float) animation.getAnimatedValue());
            }
        });
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Saves the position and pause flag before closing, so reopening this file offers to
            // resume.
            case R.id.iv_back:
                savePlaybackState(getFileName(currentUri), videoView);
                finish();
                break;
            case R.id.iv_fullscreen:
                toggleOrientation();
                break;
            // Toggles on the player's current state and refreshes the icon right away rather than
            // waiting for the next progress tick.
            case R.id.iv_start_pause:
                if (videoView.isPlaying()) {
                    videoView.pause();
                    updatePlayPauseIcon();

                } else {
                    videoView.start();
                    updatePlayPauseIcon();

                }
                break;
            // Does nothing on the first video; otherwise the current video's position is saved
            // before the index moves.
            case R.id.iv_prev:
                if (currentIndex > 0) {
                    savePlaybackState(getFileName(currentUri), videoView);
                    currentIndex = currentIndex - 1;
                    playPreviousVideo(currentIndex);
                }

                break;
            // Does nothing on the last video; otherwise the current position is saved before
            // advancing.
            case R.id.iv_next:
                if (currentIndex < videoList.size() - 1) {
                    savePlaybackState(getFileName(currentUri), videoView);
                    currentIndex = currentIndex + 1;
                    playNextVideo(currentIndex);
                }

                break;
            case R.id.img_unlock:
                bottomPanel.setVisibility(View.VISIBLE);
                playView.setVisibility(View.VISIBLE);
                toolbarLayout.setVisibility(View.VISIBLE);
                unlockButton.setVisibility(View.GONE);
                volumeIcon.setVisibility(View.VISIBLE);
                volumeText.setVisibility(View.VISIBLE);
                isLocked = false;
                break;
            // Lock mode hides the panels and readout and shows only the unlock button; isLocked
            // makes onScroll ignore drags.
            case R.id.iv_menu:
                bottomPanel.setVisibility(View.GONE);
                playView.setVisibility(View.GONE);
                toolbarLayout.setVisibility(View.GONE);
                unlockButton.setVisibility(View.VISIBLE);
                volumeIcon.setVisibility(View.GONE);
                volumeText.setVisibility(View.GONE);
                isLocked = true;
                break;
            // Each press advances the mode: 0 to 1 stretches, 1 to 2 fits to screen, and 2 to 3
            // applies crop and wraps back to 0, so the next press stretches again.
            case R.id.crop:
                cropMode += 1;
                if (cropMode == 1) {
                    cropButton.setImageResource(R.drawable.fm_strech);
                    stretchVideo();
                    Toast.makeText(this, "STRETCH", Toast.LENGTH_SHORT).show();
                } else if (cropMode == 2) {
                    cropButton.setImageResource(R.drawable.fm_fitscreen);
                    fitToScreen();
                    Toast.makeText(this, "FIT TO SCREEN", Toast.LENGTH_SHORT).show();
                } else {
                    cropButton.setImageResource(R.drawable.fm_crop);
                    cropVideo(videoView);
                    Toast.makeText(this, "CROP", Toast.LENGTH_SHORT).show();
                    cropMode = 0;
                }
                break;

        }
    }

    /**
     * Sizes the video view to the display's full pixel width and height with no left margin.
     */
    private void fitToScreen() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) videoView.getLayoutParams();
        lp.width = dm.widthPixels;
        lp.height = dm.heightPixels;
        lp.leftMargin = 0;
        videoView.setLayoutParams(lp);
    }

    /**
     * Proportions use integer division (1920/1080 gives 1). Whichever way the comparison goes, the
     * view ends up WRAP_CONTENT wide and MATCH_PARENT tall, leaving VideoView's own measuring to
     * set its width from the video's aspect ratio.
     */
    private void stretchVideo() {
        ViewGroup.LayoutParams layoutParams = videoView.getLayoutParams();
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int videoWidth = layoutParams.width;
        int videoHeight = layoutParams.height;
        int videoProportion = videoWidth / videoHeight;
        int screenWidth = size.x;
        int screenHeight = size.y;
        int screenProportion = screenWidth / screenHeight;

        if (videoProportion > screenProportion) {
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;

        }
        videoView.setLayoutParams(layoutParams);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only when leaving through back, or with the view disabled, is the position saved and
        // playback stopped here; any other pause saves nothing.
        if (backPressed || !videoView.isEnabled()) {
            savePlaybackState(getFileName(currentUri), videoView);
            videoView.resume();
            videoView.pause();
            videoView.stopPlayback();
        } else if (videoView.isPlaying()) {

        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reopens the current video so playback can continue after returning to the activity.
        videoView.resume();

    }

    @Override
    protected void onDestroy() {
        // Drops every pending progress, hide, seek and overlay message so none runs against views
        // of a destroyed activity.
        uiHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onBackPressed() {
        // Set before super, which finishes the activity and so leads into onPause, where this flag
        // is read.
        backPressed = true;
        super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Both branches resize the root layout to the new screen size and swap the fullscreen
        // icon; portrait also reapplies the fullscreen window flag. The video view is then resized
        // for the current aspect mode.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) rootLayout.getLayoutParams();
            lp.height = ScreenUtils.getScreenHeight(this);
            lp.width = ScreenUtils.getScreenWidth(this);
            rootLayout.setLayoutParams(lp);
            fullscreenButton.setImageResource(R.drawable.fm_icon_live_normal);
        } else {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) rootLayout.getLayoutParams();
            lp.height = ScreenUtils.getScreenHeight(this);
            lp.width = ScreenUtils.getScreenWidth(this);
            rootLayout.setLayoutParams(lp);
            fullscreenButton.setImageResource(R.drawable.fm_icon_live_fullscreen_normal);
        }
        applyAspectMode(aspectMode);
    }

    /**
     * Shows the stop icon while playing and the play icon otherwise.
     */
    private void updatePlayPauseIcon() {
        if (videoView.isPlaying()) {
            playPauseButton.setImageResource(R.drawable.fm_ic_stop_white_24dp);
        } else {
            playPauseButton.setImageResource(R.drawable.fm_ic_play_arrow_white_24dp);
        }
    }

    @SuppressLint("WrongConstant")
    private void toggleOrientation() {
        // Any requested orientation other than landscape, portrait included, switches to
        // landscape.
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    /**
     * Computes the same integer proportions as stretchVideo and likewise leaves the view
     * WRAP_CONTENT wide and MATCH_PARENT tall.
     */
    private void cropVideo(VideoView view) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int videoWidth = layoutParams.width;
        int videoHeight = layoutParams.height;
        int videoProportion = videoWidth / videoHeight;
        int screenWidth = size.x;
        int screenHeight = size.y;
        int screenProportion = screenWidth / screenHeight;

        if (videoProportion > screenProportion) {
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;

        }
        view.setLayoutParams(layoutParams);
    }

    /**
     * The parameter hides the field of the same name. An in-range index updates the path, title
     * and shared currentUri, then playVideo loads it; any exception is printed and playback stays
     * as it was.
     */
    public void playNextVideo(int currentIndex) {
        if (videoList.size() > 0) {
            if (currentIndex < videoList.size()) {
                try {
                    videoPath = videoList.get(currentIndex).getPath();
                    titleText.setText(videoList.get(currentIndex).getTitle());
                    currentUri = Uri.parse(videoPath);
                    playVideo(currentUri);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Same as playNextVideo for a non-negative index, without catching exceptions.
     */
    public void playPreviousVideo(int currentIndex) {
        if (videoList.size() > 0) {
            if (currentIndex >= 0) {
                videoPath = videoList.get(currentIndex).getPath();
                titleText.setText(videoList.get(currentIndex).getTitle());
                currentUri = Uri.parse(videoPath);
                playVideo(currentUri);
            }
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            Log.d("sqqqq", "onProgressChanged");
            // Only user drags seek; for example, a 90000 ms video at progress 500 gives 90000 *
            // 500 / 1000 = 45000 ms.
            int target = (int) (duration * progress * 1.0 / 1000);
            videoView.seekTo(target);
            currentTimeText.setText(ScreenUtils.formatTime(target));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Muting keeps the rapid seeks of a drag silent, and isSeeking pauses the progress loop
        // and auto-hide.
        isSeeking = true;
        audioManager.setStreamMute(AudioManager.STREAM_MUSIC, true);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Unmutes, then reschedules the auto-hide and restarts the progress loop a second later.
        audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
        isSeeking = false;
        uiHandler.sendMessageDelayed(uiHandler.obtainMessage(2), hideDelayMs);
        uiHandler.sendEmptyMessageDelayed(1, 1000);
    }

    /**
     * Clearing the sentinels makes the next drag read its starting volume and brightness afresh. A
     * pending seek is committed through code 3; removing any queued code 3 first keeps only one
     * commit in the queue.
     */
    private void onTouchEnded() {
        isScrolling = false;
        initialVolume = -1;
        brightness = -1;
        if (seekTarget >= 0) {
            uiHandler.removeMessages(3);
            uiHandler.sendEmptyMessage(3);
            uiHandler.sendMessageDelayed(uiHandler.obtainMessage(2), hideDelayMs);
            uiHandler.sendEmptyMessageDelayed(1, 1000);
        }
        uiHandler.removeMessages(4);
        uiHandler.sendEmptyMessageDelayed(4, 500);
    }

    /**
     * scrollStarted is set on each down and cleared on the first scroll, so direction and screen
     * half are decided once from that first step and held for the whole drag.
     */
    public class PlayerGestureListener extends GestureDetector.SimpleOnGestureListener {

        private boolean scrollStarted = false;
        private boolean horizontalScroll = false;
        private boolean rightHalfScroll = false;

        @Override
        public boolean onDown(MotionEvent e) {
            isScrolling = false;
            scrollStarted = true;
            return super.onDown(e);
        }


        /**
         * Toggles the controls; returning true marks the tap consumed, so PlayerTouchListener
         * skips onTouchEnded for it.
         */
        @Override
        public boolean onSingleTapUp(final MotionEvent e) {
            isScrolling = false;
            if (controlsVisible) {

                hideAllControls();

            } else {
                showControlsDelayed(hideDelayMs);
            }
            return true;
        }


        /**
         * Like showControls but also slides playView up; hidePanel moves the toolbar from above
         * the screen to 0, so it brings the toolbar into view.
         */
        public void showControlsDelayed(int hideDelayMs) {
            if (!controlsVisible) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                hidePanel(toolbarLayout);
                showPanel(bottomPanel);
                showPanel(playView);
                controlsVisible = true;
                uiHandler.sendEmptyMessage(1);
                uiHandler.removeMessages(2);
                if (hideDelayMs != 0) {
                    uiHandler.sendMessageDelayed(uiHandler.obtainMessage(2), hideDelayMs);
                }
            }
        }

        /**
         * Moves the view from 55 dp (plus the navigation bar height on KitKat and later) below its
         * place to 0 over 400 ms.
         */
        public void showPanel(final View view) {
            ValueAnimator va;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                va = ValueAnimator.ofFloat(
                        ScreenUtils.dpToPx(VideoPlayerActivity.this, 55) + ScreenUtils.getNavigationBarHeight(VideoPlayerActivity.this),
                        0
                );
            } else {
                va = ValueAnimator.ofFloat(ScreenUtils.dpToPx(VideoPlayerActivity.this, 55), 0);
            }
            va.setTarget(view);
            va.setDuration(400).start();
            va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    view.setTranslationY((float) animation.getAnimatedValue());
                }
            });
        }

        /**
         * Moves the view from the same negative offset above its place to 0 over 500 ms.
         */
        public void hidePanel(final View view) {
            ValueAnimator va;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                va = ValueAnimator.ofFloat(
                        -(ScreenUtils.dpToPx(VideoPlayerActivity.this, 55) + ScreenUtils.getNavigationBarHeight(VideoPlayerActivity.this)),
                        0
                );
            } else {
                va = ValueAnimator.ofFloat(-ScreenUtils.dpToPx(VideoPlayerActivity.this, 55), 0);
            }

            va.setTarget(view);
            va.setDuration(500).start();
            va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    view.setTranslationY((float) animation.getAnimatedValue());
                }
            });
        }

        /**
         * Like hideControls but also slides playView down.
         */
        public void hideAllControls() {
            if (controlsVisible) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
                hideToolbar(toolbarLayout);
                hideFloor(bottomPanel);
                hideFloor(playView);
                controlsVisible = false;
            }
        }

        /**
         * Double taps are consumed without any action apart from clearing isScrolling.
         */
        @Override
        public boolean onDoubleTap(MotionEvent e) {
            isScrolling = false;
            return true;
        }

        @SuppressLint("WrongConstant")
        private void adjustVolume(float percent) {
            if (initialVolume == -1) {
                initialVolume = audioManager
                        .getStreamVolume(AudioManager.STREAM_MUSIC);
                if (initialVolume < 0) {
                    initialVolume = 0;
                }
            }
            hideAllControls();
            int index = (int) (percent * maxVolume) + initialVolume;
            if (index > maxVolume) {
                index = maxVolume;
            } else if (index < 0) {
                index = 0;
            }
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, index, 0);

            double i = (index * 1.0) / maxVolume;
            int v = (int) (i * 100);
            String text = v + "%";
            if (v == 0) {
                text = "off";
            }

            if (v == 0) {
                volumeIcon.setImageResource(R.drawable.fm_ic_volume_off_white_36dp);
            } else {
                volumeIcon.setImageResource(R.drawable.fm_ic_volume_up_white_36dp);
            }
            volumeText.setText(text);
            voiceLightLayout.setVisibility(View.VISIBLE);
            loadingView.setVisibility(View.GONE);
        }

        @SuppressLint("WrongConstant")
        private void adjustBrightness(float percent) {
            if (brightness < 0) {
                brightness = getWindow().getAttributes().screenBrightness;
                if (brightness <= 0.00f) {
                    brightness = 0.50f;
                } else if (brightness < 0.01f) {
                    brightness = 0.01f;
                }
            }
            voiceLightLayout.setVisibility(View.VISIBLE);
            loadingView.setVisibility(View.GONE);
            WindowManager.LayoutParams lpa = getWindow().getAttributes();
            lpa.screenBrightness = brightness + percent;
            if (lpa.screenBrightness > 1.0f) {
                lpa.screenBrightness = 1.0f;
            } else if (lpa.screenBrightness < 0.01f) {
                lpa.screenBrightness = 0.01f;
            }
            volumeText.setText(((int) (lpa.screenBrightness * 100)) + "%");
            volumeIcon.setImageResource(R.drawable.fm_ic_brightness_6_white_36dp);
            getWindow().setAttributes(lpa);
        }

        @SuppressLint("WrongConstant")
        private void seekByScroll(float percent) {
            long pos = videoView.getCurrentPosition();
            long duration = videoView.getDuration();
            long delta = (long) (duration * percent);
            seekTarget = delta + pos;
            if (seekTarget > duration) {
                seekTarget = duration;
            } else if (seekTarget <= 0) {
                seekTarget = 0;
                delta = -pos;
            }
            int showDelta = (int) delta / 1000;
            // The preview and pause only appear once the jump reaches a whole second; a smaller
            // target is still committed when the finger lifts.
            if (showDelta != 0) {
                if (seekBar != null) {
                    if (duration > 0) {
                        seekBar.setProgress((int) (seekTarget * 1000 / duration));
                    }
                    seekBar.setSecondaryProgress(videoView.getBufferPercentage() * 10);
                }
                videoView.pause();
                forwardLayout.setVisibility(View.VISIBLE);
                forwardText.setText("[" + (showDelta > 0 ? "+" : "") + showDelta + "s]");
                forwardTimeText.setText(ScreenUtils.formatTime(seekTarget));
                currentTimeText.setText(ScreenUtils.formatTime(seekTarget));
                totalTimeText.setText(ScreenUtils.formatTime(duration));
            }
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if (isLocked) {
            } else {
                isScrolling = true;
                float mOldX = e1.getX(), mOldY = e1.getY();
                float percent = (mOldY - e2.getY()) / videoView.getHeight();
                float percentX = (mOldX - e2.getX()) / videoView.getWidth();
                if (scrollStarted) {
                    horizontalScroll = Math.abs(distanceX) >= Math.abs(distanceY) ?
                            true : false;
                    rightHalfScroll = mOldX > getResources().getDisplayMetrics().widthPixels * 0.5f ?
                            true : false;
                    scrollStarted = false;
                }
                if (horizontalScroll) {
                    // Negated because percentX is positive for a leftward drag, while seekByScroll
                    // expects rightward to be forward.
                    seekByScroll(-percentX);
                } else {
                    if (rightHalfScroll) {
                        adjustVolume(percent);
                    } else {
                        adjustBrightness(percent);
                    }
                }
            }
            return super.onScroll(e1, e2, distanceX, distanceY);
        }
    }

    /**
     * While the user drags it returns 0 without touching the UI. Secondary progress scales the
     * buffer percentage to the 0..1000 range, so 45% becomes 450.
     */
    private long updateProgress() {
        if (isSeeking || isScrolling) {
            return 0;
        }
        long position = videoView.getCurrentPosition();
        long duration = videoView.getDuration();
        if (seekBar != null) {
            if (duration > 0) {
                seekBar.setProgress((int) (position * 1000 / duration));
            }
            seekBar.setSecondaryProgress(videoView.getBufferPercentage() * 10);
        }
        currentTimeText.setText(ScreenUtils.formatTime(position));
        return position;
    }

    /**
     * Decides by requested orientation, not the actual configuration. In landscape the width
     * follows the screen height: 1080 high gives 1080/9*16 = 1920 for 16:9 and 1080/3*4 = 1440 for
     * 4:3, with division first (1000/9*16 = 1776). In portrait the height follows the width: 1080
     * wide gives 1080*9/16 = 607 for 16:9.
     */
    @SuppressLint("WrongConstant")
    public void applyAspectMode(int aspectRatio) {
        screenWidth = ScreenUtils.getScreenWidth(this);
        screenHeight = ScreenUtils.getScreenHeight(this);
        int w = 0, h = 0;
        int screenOrientation = getRequestedOrientation();
        if (screenOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            if (aspectRatio == aspectNative) {
                w = videoView.getWidth();
                h = videoView.getHeight();
            } else if (aspectRatio == aspectRatio4x3) {
                w = screenHeight / 3 * 4;
                h = screenHeight;
            } else if (aspectRatio == aspectRatio16x9) {
                w = screenHeight / 9 * 16;
                h = screenHeight;
            }
        } else {
            if (aspectRatio == aspectNative) {
                w = videoView.getWidth();
                h = videoView.getHeight();
            } else if (aspectRatio == aspectRatio4x3) {
                w = screenWidth;
                h = screenWidth * 3 / 4;
            } else if (aspectRatio == aspectRatio16x9) {
                w = screenWidth;
                h = screenWidth * 9 / 16;
            }
        }
        // Native mode copies the view's current size, which is 0 before layout; the guard then
        // leaves the layout unchanged.
        if (w > 0 && h > 0) {
            RelativeLayout.LayoutParams lp =
                    (RelativeLayout.LayoutParams) videoView.getLayoutParams();
            lp.width = w;
            lp.height = h;
            videoView.setLayoutParams(lp);
        }
    }

    /**
     * Required by OrientationHelper.OrientationListener; no action is taken.
     */
    @Override
    public void onHelperStart() {

    }

    /**
     * Required by OrientationHelper.OrientationListener; no action is taken.
     */
    @Override
    public void onHelperStop() {

    }
}
