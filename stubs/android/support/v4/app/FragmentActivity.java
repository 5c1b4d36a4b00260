// Stand-in for the Android support library's FragmentActivity: a plain android.app.Activity.
package android.support.v4.app;

import android.app.Activity;

public class FragmentActivity extends Activity {

    public FragmentManager f() {
        return new FragmentManager(getFragmentManager());
    }
}
