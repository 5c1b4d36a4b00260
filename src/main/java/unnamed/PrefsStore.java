package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsStore {

    private final SharedPreferences preferences;

    private PrefsStore(Context context) {
        // The application context keeps a caller's activity from being held by the store.
        preferences = context.getApplicationContext().getSharedPreferences("app_store", Context.MODE_PRIVATE);
    }

    // the app's SharedPreferences are cached by the framework, so each caller may have its own store
    public static PrefsStore getInstance(Context context) {
        return new PrefsStore(context);
    }

    public String get(String key) {
        // Returns null for a key that was never put.
        return preferences.getString(key, null);
    }

    public void put(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }
}
