/*
 * Shows the videos of one category: the Track passed as EXTRA_TRACK, which must be present, gives
 * the screen title, and its id selects the rows of the MediaByCategory list.
 */
package rennonor.hdvideoplayer;

import android.os.Bundle;

import rennonor.hdvideoplayer.fragment.MediaByCategory;
import rennonor.hdvideoplayer.model.Track;

public class CategoryActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category);

        Track category = getIntent().getParcelableExtra("EXTRA_TRACK");
        setTitle(category.getTitle());
        // Only on first creation; after re-creation the fragment manager restores the existing
        // fragment.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.container, MediaByCategory.newInstance(category.getId())).commit();
        }
    }
}
