/*
 * Start screen of the app: on creation it requests a batch of runtime permissions, shows a native
 * ad or a fallback banner image depending on connectivity, and fills a grid with promoted apps.
 * The app list is a JSON array cached in PrefsStore under "splash1_json", with its fetch time
 * under "time_of_get_app_splash". checkSplashTime reuses the cache when it is under six hours old
 * and otherwise refetches through AppApi on a background thread. The fetch callback saves the data
 * and the time, then reruns checkSplashTime so the grid is always built from the cache. An
 * interstitial ad is loaded in onResume and shown when the start button opens HomeActivity.
 */
package rennonor.hdvideoplayer;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.PermissionChecker;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdSettings;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppApi;
import unnamed.AppConfig;
import unnamed.PrefsStore;
import unnamed.SplashGridAdapter;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    ImageView startButton;
    ImageView  bannerImage;
    LinearLayout nativeAdContainer;
    GridView  splashGrid;

    /*-------Splash app images, names and store links---------*/

    public static ArrayList<String> appImages = new ArrayList<>();
    /**
     * Parallel lists: index i of appImages, appNames and appUrls describes the same app. They are
     * static, so they are shared by every instance, and loadSplashList clears and refills all
     * three together.
     */
    public static ArrayList<String> appNames = new ArrayList<>();
    public static ArrayList<String> appUrls = new ArrayList<>();

    private InterstitialAd interstitialAd;
    private NativeAd nativeAd;
    private PrefsStore prefs;
    /**
     * Milliseconds between now and the saved fetch time, computed in checkSplashTime.
     */
    private long splashTimeDiff = 0;
    /**
     * Whole hours since the last fetch, truncated by integer division; forced to 0 when the saved
     * time cannot be parsed.
     */
    private int hoursSinceSplash;
    /**
     * Set true in the fetch callback so that an empty or unusable cached list does not start
     * another fetch from the same activity instance.
     */
    private boolean splashFetched = false;
    /**
     * Set true once a non-empty cached list has been parsed.
     */
    private boolean hasSplashData = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The fullscreen flag is applied to the window after the layout is set.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Registers the device id held in R.string.test_device with the ad SDK as a test device.
        AdSettings.addTestDevice(this.getResources().getString(R.string.test_device));

        // Runtime checks apply only from API 23. If any one of the nine permissions is missing,
        // all nine are requested together with request code 10.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            if (PermissionChecker.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                    PermissionChecker.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_SETTINGS) != PackageManager.PERMISSION_GRANTED ||
                    PermissionChecker.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_SMS) != PackageManager.PERMISSION_GRANTED ||
                    PermissionChecker.checkSelfPermission(getApplicationContext(), Manifest.permission.CHANGE_CONFIGURATION) != PackageManager.PERMISSION_GRANTED ||
                    PermissionChecker.checkSelfPermission(getApplicationContext(), Manifest.permission.RECEIVE_SMS) != PackageManager.PERMISSION_GRANTED ||
                    PermissionChecker.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED ||
                    PermissionChecker.checkSelfPermission(getApplicationContext(), Manifest.permission.RECEIVE_BOOT_COMPLETED) != PackageManager.PERMISSION_GRANTED ||
                    PermissionChecker.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                    PermissionChecker.checkSelfPermission(getApplicationContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {


                ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_SETTINGS, Manifest.permission.READ_SMS, Manifest.permission.CHANGE_CONFIGURATION,
                                Manifest.permission.RECEIVE_SMS, Manifest.permission.READ_PHONE_STATE, Manifest.permission.RECEIVE_BOOT_COMPLETED,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA},
                        10);

            }
        }

        // Must be assigned before checkSplashTime, which reads the cached time and list from it.
        prefs=PrefsStore.getInstance(this);


        // Views are bound before checkSplashTime because loadSplashList uses splashGrid.
        setupViews();

        checkSplashTime();

    }


    private void setupViews() {

        bannerImage = (ImageView)findViewById(R.id.banner);
        splashGrid  = (GridView)findViewById(R.id.splash_app);

        // When online the banner is made INVISIBLE, so it still takes its space, and a native ad
        // is requested; when offline the banner is shown instead.
        if(isOnline()){
            bannerImage.setVisibility(View.INVISIBLE);
            loadNativeAd();
        }else {
            bannerImage.setVisibility(View.VISIBLE);
        }

        startButton = (ImageView) findViewById(R.id.start_btn);
        startButton.setOnClickListener(this);

    }

    private void loadNativeAd() {

        // The container is looked up on every call; the offline branch hides it with GONE, so it
        // takes no space.
        nativeAdContainer = (LinearLayout) findViewById(R.id.native_ad_container);

        if(isOnline()){

            nativeAdContainer.setVisibility(View.VISIBLE);
            // The placement id comes from R.string.native_fb.
            nativeAd = new NativeAd(this,getResources().getString(R.string.native_fb));
            nativeAd.setAdListener(new NativeAdListener() {
                @Override
                public void onMediaDownloaded(com.facebook.ads.Ad ad) {
                    // Native ad finished downloading all assets
                    Log.e("TAG", "Native ad finished downloading all assets.");
                }

                @Override
                public void onError(com.facebook.ads.Ad ad, com.facebook.ads.AdError adError) {
                    // Native ad failed to load
                    Log.e("TAG", "Native ad failed to load: " + adError.getErrorMessage());
                }

                @Override
                public void onAdLoaded(com.facebook.ads.Ad ad) {
                    // Native ad is loaded and ready to be displayed
                    Log.d("TAG", "Native ad is loaded and ready to be displayed!");

                    // Create native UI using the ad metadata.
                    nativeAdContainer = (LinearLayout) findViewById(R.id.native_ad_container);
                    LayoutInflater inflater = LayoutInflater.from(MainActivity.this);

// Add the Ad view into the ad container.
                    LinearLayout nativeAdLayout = nativeAdContainer;

                    // Inflated with attachToRoot false so the container's layout params apply,
                    // then attached explicitly with addView; each successful load appends another
                    // ad view.
                    LinearLayout adView = (LinearLayout) inflater.inflate(R.layout.ad_unit, nativeAdLayout, false);
                    nativeAdContainer.addView(adView);
// Add the AdChoices icon
                    LinearLayout adChoicesContainer = (LinearLayout) findViewById(R.id.ad_choices_container);
                    AdChoicesView adChoicesView = new AdChoicesView(MainActivity.this, nativeAd, true);
                    adChoicesContainer.addView(adChoicesView, 0);

                    AdIconView nativeAdIcon = (AdIconView) adView.findViewById(R.id.native_ad_icon);
                    TextView nativeAdTitle = (TextView) adView.findViewById(R.id.native_ad_title);
                    MediaView nativeAdMedia = (MediaView) adView.findViewById(R.id.native_ad_media);
                    TextView nativeAdSocialContext = (TextView) adView.findViewById(R.id.native_ad_social_context);
                    TextView nativeAdBody = (TextView) adView.findViewById(R.id.native_ad_body);
                    TextView sponsoredLabel = (TextView) adView.findViewById(R.id.native_ad_sponsored_label);
                    Button nativeAdCallToAction = (Button) adView.findViewById(R.id.native_ad_call_to_action);

// Set the Text.
                    nativeAdTitle.setText(nativeAd.getAdvertiserName());
                    nativeAdBody.setText(nativeAd.getAdBodyText());
                    nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
                    // With no call to action the button becomes INVISIBLE, keeping its space in
                    // the layout.
                    nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
                    nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
                    sponsoredLabel.setText(nativeAd.getSponsoredTranslation());

// Create a list of clickable views
                    List<View> clickableViews = new ArrayList<>();
                    // Only the title and the call-to-action button are registered as clickable.
                    clickableViews.add(nativeAdTitle);
                    clickableViews.add(nativeAdCallToAction);

// Register the Title and CTA button to listen for clicks.
                    nativeAd.registerViewForInteraction(adView, nativeAdMedia,nativeAdIcon, clickableViews);

                }

                @Override
                public void onAdClicked(com.facebook.ads.Ad ad) {
                    // Native ad clicked
                    Log.d("TAG", "Native ad clicked!");
                }

                @Override
                public void onLoggingImpression(com.facebook.ads.Ad ad) {
                    // Native ad impression
                    Log.d("TAG", "Native ad impression logged!");
                }
            });

            // Request an ad
            nativeAd.loadAd();

        }else {
            nativeAdContainer.setVisibility(View.GONE);

        }

    }

    public boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no active network, which yields false; a
        // network that is still connecting counts as online.
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

    @Override
    public void onClick(View v) {

        // Order: HomeActivity is started, then the interstitial is shown if one is ready, then
        // this screen finishes.
        if (v.getId() == R.id.start_btn) {

            Intent intent = new Intent(MainActivity.this, HomeActivity.class);
            startActivity(intent);
            showInterstitialAd();
            finish();


        }


    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After the default back handling, Back_Activity is opened and this screen finishes.
        startActivity(new Intent(MainActivity.this,Back_Activity.class));
        finish();
    }

    private void checkSplashTime(){

        Calendar cAx = Calendar.getInstance();
        // The pattern must match the one in saveSplashTime, or the saved time cannot be parsed.
        SimpleDateFormat sdf_ax = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        //format Date into String
        String curr_time = sdf_ax.format(cAx.getTime());
        //get previous saved time from preferences
        String prev_time = prefs.get("time_of_get_app_splash");
        //create Date object of current time
        Date current_date_time;
        //create Date object of  previous time
        Date previous_date_time;

        try {
            // The current time is formatted and parsed back so that both dates carry whole seconds
            // only.
            current_date_time = sdf_ax.parse(curr_time);
            previous_date_time = sdf_ax.parse(prev_time);

            // Example: a fetch saved seven and a half hours ago gives 27,000,000 ms, and
            // 27,000,000 / 3,600,000 truncates to 7 hours.
            splashTimeDiff = current_date_time.getTime() - previous_date_time.getTime();

            hoursSinceSplash = (int)(splashTimeDiff / (60*60*1000));

        }
        catch (Exception e) {
            // Any parse failure ends here. With hours at 0 the cached path runs, and that path
            // fetches anyway when the cache is empty.
            e.printStackTrace();
            hoursSinceSplash = 0; // set to 0 if time is not saved (or first time)
        }


        /*-------check diff time of times if it lies between 0 and 6 then
        get data from store and then show it in GridView
        otherwise fetch new data from internet and then save it
        * -------*/


        if (hoursSinceSplash >= 0 && hoursSinceSplash < 6){

            // Reached for 0 to 5 whole hours. A negative value, for example a device clock set
            // behind the saved time, falls through to the refetch branch.
            loadSplashList();

        } else { // if hours span is more than 6

            // A stale cache is refreshed only when online; when offline the old list is shown,
            // however old it is.
            if (isOnline()){
                fetchSplashData();
            }else {
                loadSplashList();
            }
        }

    }

    private void loadSplashList() {

        // This string is written by the fetch callback in fetchSplashData.
        String splashData = prefs.get("splash1_json");
        // An empty or missing string triggers a single fetch, unless a fetch has already
        // completed.
        if (!TextUtils.isEmpty(splashData)) {
            try {

                // Expects an array of objects, each with app_name, url and app_img strings. A
                // missing key throws JSONException, which leaves the lists partly filled and no
                // adapter set.
                JSONArray appArray = new JSONArray(splashData);
                if (appArray.length() != 0) {
                    hasSplashData = true;
                    // The lists are cleared before refilling so that a rerun after a fetch does
                    // not duplicate entries.
                    appImages.clear();
                    appNames.clear();
                    appUrls.clear();
                    for (int i = 0; i < appArray.length(); i++) {
                        JSONObject appObject = appArray.getJSONObject(i);

                        String app_name = appObject.getString("app_name");
                        String url = appObject.getString("url");
                        String app_img = appObject.getString("app_img");

                        System.out.println("app_name -" + app_name);
                        System.out.println("url -" + url);
                        System.out.println("app_img -" + app_img);

                        Log.e(" data ", "app_name -" + app_name);
                        Log.e(" data ", "url -" + url);
                        Log.e(" data ", "app_img -" + app_img);

                        appImages.add(app_img);
                        appNames.add(app_name);
                        appUrls.add(url);
                    }

                    // The adapter is given the static lists themselves.
                    final SplashGridAdapter adapter = new SplashGridAdapter(this, appUrls, appImages, appNames);
                    // setAdapter is posted to the UI thread because this method is also reached
                    // through the fetch callback chain, which starts on a background thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            splashGrid.setAdapter(adapter);
                        }
                    });
                }else {

                    // A stored but empty array triggers one fetch.
                    if (!splashFetched){
                        fetchSplashData();
                    }
                }
            } catch (JSONException e) {
                // Malformed JSON is only logged, and no refetch follows.
                e.printStackTrace();
            }
        }else if (!splashFetched) {
            fetchSplashData();
        }


        // The listener is attached on every call, even when no adapter was set; position indexes
        // appUrls.
        splashGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The app's url is opened with ACTION_VIEW; if no activity handles it, a toast is
                // shown instead.
                Uri uri = Uri.parse(appUrls.get(position));

                Intent viewIntent =
                        new Intent(Intent.ACTION_VIEW,
                                uri);
                try{
                    startActivity(viewIntent);
                }catch(ActivityNotFoundException e) {
                    Toast.makeText(MainActivity.this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                }
            }
        });

    }

    private void fetchSplashData() {

        // The network request is started on a new thread so it does not block the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {

                // Form fields naming this app through AppConfig.appId and asking for the splash
                // category.
                String fields = "app_id=" + AppConfig.appId + "&category=splash";
                // The first argument passed to AppApi.request is an empty string.
                AppApi.request("", fields, false, new AppApi.ResponseCallback() {
                    @Override
                    public void onResponse(int responseCode, String response) {

                        // The flag is set before the rerun below. That rerun sees 0 hours and
                        // loads from the cache, and an empty or unusable response then cannot
                        // trigger another fetch, so no loop occurs.
                        splashFetched = true;
                        System.out.println("Response-" + response);
                        System.out.println("Code-" + responseCode);

                        /*-----save data in store then show it from loadSplashList()-----*/
                        prefs.put("splash1_json",response);
                        // The response is stored whatever it holds; the time is saved just before
                        // the rerun reads it.
                        saveSplashTime();
                        checkSplashTime();

                    }

                    // On error nothing is stored and the flag stays false, so a later check can
                    // fetch again.
                    @Override
                    public void onError(int errorCode, String response) {

                    }
                });

            }
        }).start();


    }

    /**
     * Stores the current time as the fetch time, in the same pattern that checkSplashTime parses.
     */
    void saveSplashTime(){
        Calendar cAx = Calendar.getInstance();
        SimpleDateFormat sdf_ax = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        //format Date into String
        String curr_time = sdf_ax.format(cAx.getTime());

        // Save splash fetch time in Preferences
        prefs.put("time_of_get_app_splash", curr_time);
    }

    /*--------Loading and Showing interstitial ad-----------*/

    private void loadInterstitialAd() {

        // The placement id comes from R.string.fb_interstitial.
        interstitialAd = new InterstitialAd(this, getResources().getString(R.string.fb_interstitial));

        // Only the dismissed callback does any work: it loads a fresh ad so one is ready for the
        // next show.
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDismissed(com.facebook.ads.Ad ad) {
                // Load the next ad
                interstitialAd.loadAd();

            }

            @Override
            public void onInterstitialDisplayed(com.facebook.ads.Ad ad) {

            }

            @Override
            public void onError(com.facebook.ads.Ad ad, com.facebook.ads.AdError adError) {

            }

            @Override
            public void onAdLoaded(com.facebook.ads.Ad ad) {
            }

            @Override
            public void onAdClicked(com.facebook.ads.Ad ad) {
            }

            @Override
            public void onLoggingImpression(com.facebook.ads.Ad ad) {
            }
        });

        interstitialAd.loadAd();


    }

    private void showInterstitialAd() {

        // The ad is shown only when it has finished loading; otherwise the start button opens
        // HomeActivity with no ad.
        if (interstitialAd != null && interstitialAd.isAdLoaded()) {
            interstitialAd.show();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The null check limits the load to once per activity instance instead of once per resume.
        if (interstitialAd == null) {
            loadInterstitialAd();
        }
    }
}
