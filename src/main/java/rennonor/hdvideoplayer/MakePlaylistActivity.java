/*
 * Dialog-style activity that asks for a playlist name and returns it to the caller. A non-empty
 * entry finishes with RESULT_OK and the name in the "EXTRA_ALBUM_TITLE" extra, while cancel
 * finishes without setting a result, so the caller receives RESULT_CANCELED.
 */
package rennonor.hdvideoplayer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

public class MakePlaylistActivity extends Activity {

    private EditText playlistInput;
    private TextView promptText;
    private Button createButton;

    @SuppressLint("StringFormatInvalid")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // While this screen is in front, the volume keys adjust the media stream.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        // Must be called before setContentView, which the framework requires for window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_make_playlist);

        // Applied after the content is set: full width, with the height wrapping the content.
        getWindow().setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        promptText = (TextView) findViewById(R.id.prompt);

        playlistInput = (EditText) findViewById(R.id.playlist);
        // The keyboard request is delayed 200 ms so it runs after the window is up; flags 0 means
        // a plain show request.
        playlistInput.postDelayed(new Runnable() {

            @SuppressLint("WrongConstant")
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.showSoftInput(playlistInput, 0);
            }
        }, 200);

        createButton = (Button) findViewById(R.id.create);
        createButton.setOnClickListener(createClickListener);

        Button cancel = (Button) findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // An empty string is passed as the format argument of the R.string.create_playlist text.
        promptText.setText(String.format(getResources().getString(R.string.create_playlist), ""));
    }

    private View.OnClickListener createClickListener = new View.OnClickListener() {

        @SuppressLint("WrongConstant")
        @Override
        public void onClick(View v) {
            String name = playlistInput.getText().toString();
            // An empty entry shows a toast and keeps the screen open. The text is not trimmed, so
            // a name made only of spaces is accepted.
            if (name == null || name.length() <= 0) {
                Toast.makeText(MakePlaylistActivity.this, R.string.empty_field, Toast.LENGTH_LONG)
                        .show();
            } else {
                setResult(RESULT_OK, new Intent().putExtra("EXTRA_ALBUM_TITLE", name));
                finish();
            }
        }
    };
}
