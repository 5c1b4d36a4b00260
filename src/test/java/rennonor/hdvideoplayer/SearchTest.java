/*
 * Robolectric tests of the home screen's search tab: suggestions while typing, the search button
 * and voice input. Each test starts with three videos in the test media provider and the search
 * tab already opened and idled. results() reads the titles in the result grid as one string, each
 * title followed by ';'.
 */
package rennonor.hdvideoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.speech.RecognizerIntent;
import android.widget.AutoCompleteTextView;
import android.widget.CursorAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    private ActivityController<HomeActivity> home;

    @Before
    public void openSearchTab() throws Exception {
        TestApp.registerMedia();
        // "beach" appears in the first and third titles and "day" in the first two, so each query
        // below matches a known subset.
        TestApp.addVideo("Camera", "holiday beach", 100, 1000, 10);
        TestApp.addVideo("Camera", "birthday party", 200, 1000, 10);
        TestApp.addVideo("Movies", "beach volley", 300, 1000, 10);
        home = TestApp.startHome();
        home.get().findViewById(R.id.tabSearch).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void close() {
        home.close();
        TestApp.closeProviders();
    }

    private String results() {
        ListView list = home.get().findViewById(R.id.searchResultLayout).findViewById(R.id.grid);
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < list.getCount(); i++) {
            titles.append(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.title)).getText()).append(';');
        }
        return titles.toString();
    }

    @Test
    public void typingOffersMatchingTitles() throws Exception {
        AutoCompleteTextView input = home.get().findViewById(R.id.autocomplete);
        CursorAdapter suggestions = (CursorAdapter) input.getAdapter();
        // Upper-case BEAC still matches two lower-case titles, in row order. waitFor is needed
        // because the adapter filters off the main thread.
        input.setText("BEAC");
        TestApp.waitFor(() -> suggestions.getCount() == 2);
        assertEquals("holiday beach", suggestions.convertToString((Cursor) suggestions.getItem(0)));
        assertEquals("beach volley", suggestions.convertToString((Cursor) suggestions.getItem(1)));
    }

    @Test
    public void searchButtonListsOnlyMatches() {
        ((TextView) home.get().findViewById(R.id.autocomplete)).setText("day");
        home.get().findViewById(R.id.searchButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // "day" matches holiday and birthday but not beach volley.
        assertEquals("holiday beach;birthday party;", results());
    }

    /**
     * Taps the voice button and checks that it asked for speech recognition with a result. It then
     * answers RESULT_OK with the given words as the recognised list.
     */
    private void speak(String... words) {
        home.get().findViewById(R.id.voiceButton).performClick();
        Intent asked = shadowOf(home.get()).getNextStartedActivityForResult().intent;
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, asked.getAction());
        Intent heard = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Arrays.asList(words)));
        shadowOf(home.get()).receiveResult(asked, Activity.RESULT_OK, heard);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void voiceResultsArePickedAndSearched() {
        speak("birthday", "volley");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ListView heard = (ListView) shadowOf(dialog).getView();
        // The dialog lists the heard words. Row 1 is volley, which only beach volley contains, and
        // picking it both searches and closes the dialog.
        heard.performItemClick(null, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("beach volley;", results());
        assertFalse(dialog.isShowing());
        // An empty recognised list shows the nothing_found toast.
        speak();
        assertEquals(home.get().getString(R.string.nothing_found), ShadowToast.getTextOfLatestToast());
    }
}
