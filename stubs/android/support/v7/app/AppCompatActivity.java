// Stand-in for the Android support library's AppCompatActivity: just the stand-in FragmentActivity.
package android.support.v7.app;

import android.support.v4.app.FragmentActivity;

public class AppCompatActivity extends FragmentActivity {
}
