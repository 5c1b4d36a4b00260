/*
 * Shows a two-button screen where any click closes it; the cancel button first opens MainActivity,
 * so only ok leaves without going back to the main screen.
 */
package rennonor.hdvideoplayer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

public class Back_Activity extends Activity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_back);
        findViewById(R.id.ok).setOnClickListener(this);
        findViewById(R.id.cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.cancel) {
            startActivity(new Intent(this, MainActivity.class));
        }
        // Reached for both buttons, after MainActivity has been started for cancel.
        finish();
    }
}
