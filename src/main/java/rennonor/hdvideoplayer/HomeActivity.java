/*
 * Hosts the five main tabs in one container, putting a new fragment in for each tapped tab and
 * keeping the shown tab's id across re-creation. The options menu sets the shared
 * BaseActivity.themeId (list or grid layout) and BaseActivity.fullScreen (own or outside player);
 * a layout change rebuilds the current tab with a new fragment. An interstitial ad from the
 * com.facebook.ads library is loaded at creation and kept in a static field, so other code can
 * show it through showInterstitialAd while this activity lives.
 */
package rennonor.hdvideoplayer;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.facebook.ads.InterstitialAd;

import rennonor.hdvideoplayer.fragment.MainCategories;
import rennonor.hdvideoplayer.fragment.MainFavorite;
import rennonor.hdvideoplayer.fragment.MainLastView;
import rennonor.hdvideoplayer.fragment.MainSearch;
import rennonor.hdvideoplayer.fragment.MainVideos;

public class HomeActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Menu id of the outside-player switch; it follows ids 0 to 3, which are the layout modes.
     */
    private static final int outsidePlayerItem = 4;
    /**
     * Static so showInterstitialAd can be called without a reference to the activity; cleared in
     * onDestroy.
     */
    private static InterstitialAd interstitialAd;
    private int currentTab = R.id.tabVideos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        findViewById(R.id.tabVideos).setOnClickListener(this);
        findViewById(R.id.tabFolders).setOnClickListener(this);
        findViewById(R.id.tabFavorites).setOnClickListener(this);
        findViewById(R.id.tabLastView).setOnClickListener(this);
        findViewById(R.id.tabSearch).setOnClickListener(this);

        interstitialAd = new InterstitialAd(this, getResources().getString(R.string.fb_interstitial));
        interstitialAd.loadAd();

        // After re-creation the fragment manager restores the shown fragment, so only the tab id
        // is read back.
        if (savedInstanceState == null) {
            showTab(R.id.tabVideos);
        } else {
            currentTab = savedInstanceState.getInt("currentTab", R.id.tabVideos);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("currentTab", currentTab);
    }

    @Override
    protected void onDestroy() {
        interstitialAd = null;
        super.onDestroy();
    }

    /**
     * Does nothing before the ad has loaded or once the activity is destroyed.
     */
    public static void showInterstitialAd() {
        if (interstitialAd != null && interstitialAd.isAdLoaded()) {
            interstitialAd.show();
        }
    }

    @Override
    public void onClick(View v) {
        showTab(v.getId());
    }

    private void showTab(int tabId) {
        Fragment fragment;
        switch (tabId) {
            case R.id.tabFolders:
                fragment = new MainCategories();
                break;
            case R.id.tabFavorites:
                fragment = new MainFavorite();
                break;
            case R.id.tabLastView:
                fragment = new MainLastView();
                break;
            case R.id.tabSearch:
                fragment = new MainSearch();
                break;
            // Any other id, tabVideos included, shows the videos list.
            default:
                fragment = new MainVideos();
                break;
        }
        currentTab = tabId;
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        int[] modes = {R.string.view_list, R.string.view_grid_2, R.string.view_grid_3, R.string.view_grid_4};
        for (int i = 0; i < modes.length; i++) {
            // Each mode's item id equals its index, which onOptionsItemSelected stores directly as
            // themeId: the third item, grid of 3, gives 2.
            menu.add(Menu.NONE, i, i, modes[i]);
        }
        // Checked means the outside player, the opposite of fullScreen.
        menu.add(Menu.NONE, outsidePlayerItem, outsidePlayerItem, R.string.outside_player)
                .setCheckable(true).setChecked(!fullScreen);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == outsidePlayerItem) {
            fullScreen = !fullScreen;
            item.setChecked(!fullScreen);
        } else {
            // The item id is the layout mode 0 to 3; the current tab gets a new fragment so the
            // new mode can take effect.
            themeId = item.getItemId();
            showTab(currentTab);
        }
        return true;
    }
}
