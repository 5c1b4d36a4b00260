/*
 * Searches the device's videos by title. Typing shows suggestions from MediaStore titles that
 * contain the typed text, and choosing a suggestion, pressing done, tapping the search button or
 * picking a voice result each call performSearch. That places a SearchMedia fragment for the
 * current text into the searchResultLayout container. Voice input starts the speech recognizer
 * with request code 10 and lists its matches in a dialog, and the keyboard is hidden before each
 * search and when the fragment is destroyed.
 */
package rennonor.hdvideoplayer.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.speech.RecognizerIntent;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.FilterQueryProvider;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import java.util.ArrayList;

import rennonor.hdvideoplayer.R;

import unnamed.SearchSuggestionAdapter;

public class MainSearch extends BaseFragment {
    private SearchSuggestionAdapter suggestionAdapter;
    private AutoCompleteTextView searchInput;
    private ImageView voiceButton;
    /**
     * Kept in a field so that a tap in the voice results list can dismiss the dialog that contains
     * it.
     */
    private AlertDialog voiceResultDialog;

    public MainSearch(){

        voiceResultDialog = null;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_search, container, false);
        View button = v.findViewById(R.id.searchButton);
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                performSearch();
            }
        });

        searchInput = (AutoCompleteTextView) v.findViewById(R.id.autocomplete);
        // Starts without a cursor; the filter provider set below supplies a new one for each typed
        // constraint.
        suggestionAdapter = new SearchSuggestionAdapter(getActivity(), null,
                new String[] {MediaStore.Video.Media.TITLE},
                new int[] { R.id.title });

        suggestionAdapter.setDropDownViewResource(R.layout.row_search_video);
        searchInput.setAdapter(suggestionAdapter);
        searchInput.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> listView, View view, int position, long id) {
                performSearch();
            }
        });
        // The autocomplete filter calls this with the typed text, and the returned cursor becomes
        // the suggestion list.
        suggestionAdapter.setFilterQueryProvider(new FilterQueryProvider() {
            @Override
            public Cursor runQuery(CharSequence constraint) {
                return queryVideos(constraint);
            }
        });
        // When a suggestion is chosen, the input is filled with its title before the item click
        // listener runs the search.
        suggestionAdapter.setCursorToStringConverter(new SimpleCursorAdapter.CursorToStringConverter() {
            @Override
            public CharSequence convertToString(Cursor cursor) {
                return cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.TITLE));
            }
        });

        searchInput.setOnEditorActionListener(new OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the done action starts a search; returning false for any other action
                // leaves it to the default handling.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    performSearch();
                    return true;
                }
                return false;
            }
        });

        initVoiceButton(v);
        return v;
    }

    private void initVoiceButton(View v) {
        voiceButton = (ImageView) v.findViewById(R.id.voiceButton);

        voiceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Asks for free-form speech with the voice search text as the prompt; the result
                // comes back to onActivityResult under request code 10.
                Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
                intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
                intent.putExtra(RecognizerIntent.EXTRA_PROMPT, getString(R.string.voice_search));
                startActivityForResult(intent, 10);
            }
        });
    }

    @SuppressLint("ResourceType")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other requests and canceled or failed recognition are ignored; an empty or missing match
        // list shows the nothing-found toast instead of a dialog.
        if (requestCode == 10 && resultCode == Activity.RESULT_OK ) {
            final ArrayList<String> matches = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            if (matches != null && matches.size() > 0) {
                final Activity activity = getActivity();
                AlertDialog.Builder playlistDialog = new AlertDialog.Builder(activity);
                ListView voiceResult = new ListView(activity);
                ArrayAdapter<String> adapter = new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, matches);
                voiceResult.setAdapter(adapter);
                voiceResult.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
                        // Picking a match copies it into the input, searches for it and closes the
                        // dialog.
                        searchInput.setText((String) adapterView.getItemAtPosition(pos));
                        performSearch();
                        voiceResultDialog.dismiss();
                    }

                });
                playlistDialog.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                    }
                });
                voiceResultDialog = playlistDialog.create();
                voiceResultDialog.setView(voiceResult);
                voiceResultDialog.show();
                Log.i("REQUEST_VOICE_SEARCH", matches.toString());
            } else {
                Toast.makeText(getActivity(), R.string.nothing_found,
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onDestroy() {
        hideKeyboard();
        super.onDestroy();
    }

    @SuppressLint("WrongConstant")
    private void hideKeyboard() {
        // Uses the input's window token, so it depends on searchInput having been set in
        // onCreateView.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
    }

    public Cursor queryVideos(CharSequence constraint) {
        String where = MediaStore.Video.Media.TITLE + " LIKE ? ";
        // The constraint is wrapped in % on both sides, so "cat" matches any title that contains
        // it, such as "My cat video"; it is bound as an argument rather than joined into the where
        // text. The columns include _ID, which a cursor adapter needs.
        String[] whereArg = new String[] { "%" + constraint + "%" };
        String[] columns = new String[] { MediaStore.Video.Media._ID,
                MediaStore.Video.Media.TITLE, MediaStore.Video.Media.DATA };
        return getActivity().getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                columns, where, whereArg, null);
    }

    private void performSearch() {
        Log.i("performSearch() ", "performSearch() ");
        // Searches with whatever text is currently in the input, including empty text.
        String query = searchInput.getText().toString();
        hideKeyboard();
        Fragment f = SearchMedia.forQuery(query);
        showInContainer(f);
    }
    @Override
    protected void showInContainer(Fragment f){
        if (f != null) {
            getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.searchResultLayout, f).commit();
        }
    }

}
