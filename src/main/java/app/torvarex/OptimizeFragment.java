/*
 * Runs a game-optimization screen for one saved game. On view creation it animates two rings, one
 * with real used-memory percentage and one with a random CPU figure, shows the game's icon and
 * label, and wires the optimize, play and auto-brightness controls. Pressing optimize shows a
 * progress dialog, turns the rings green after 2 s, then after 10 s swaps that dialog for an ad
 * prompt whose button shows an interstitial. The interstitial is created in onCreate and reloaded
 * from this fragment's own listener callbacks, with retryCount carrying the backoff state between
 * failures and a successful load.
 */
package app.torvarex;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.sdk.AppLovinSdkUtils;
import com.moos.library.CircleProgressView;
import com.sylavik.gfx.MainActivity;
import com.sylavik.gfx.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;

/**
 * Implements MaxAdListener so the interstitial created in createInterstitialAd reports its load
 * and display events to the callbacks at the end of this class.
 */
public class OptimizeFragment extends Fragment implements MaxAdListener {

    /**
     * Both rings are looked up in setupMemoryAndCpuProgress, and later recoloured by
     * applyProgressColors.
     */
    private CircleProgressView cpuProgress, memoryProgress;
    /**
     * Built in setupDialogs and closed in onDestroy; extraDialog gets no content here and is only
     * ever dismissed.
     */
    Dialog progressDialog, extraDialog, adPromptDialog;

    ImageView appIcon;
    TextView messageView;

    SwitchCompat brightnessSwitch = null;
    /**
     * Application context set at the start of setupUi; getAppIcon and getAppLabel dereference it,
     * so they must not run before setupUi.
     */
    private Context appContext;
    public MaxInterstitialAd interstitialAd;
    /**
     * Consecutive interstitial load failures: raised in onAdLoadFailed to lengthen the retry
     * delay, reset to 0 in onAdLoaded.
     */
    private int retryCount=0;

    /**
     * Created and attached in onViewCreated, released in onDestroy.
     */
    private MaxAdView bannerAdView;

    // Lifecycle methods
    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Creating the interstitial here starts its first load before the view exists, so it has
        // time to be ready when the ad prompt appears.
        createInterstitialAd();
        setHasOptionsMenu(true);
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Must run in onViewCreated or later: createBannerAd calls requireView(), which throws
        // before the fragment's view exists.
        createBannerAd();

        // Toolbar setup
        Toolbar toolbar = getActivity().findViewById(R.id.toolbar);
        ((MainActivity) getActivity()).setSupportActionBar(toolbar);
        ((MainActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((MainActivity) getActivity()).getSupportActionBar().setDisplayShowHomeEnabled(true);
        ((MainActivity) getActivity()).getSupportActionBar().setTitle("Optimize Game");
        // The toolbar's up arrow behaves like the system back button.
        toolbar.setNavigationOnClickListener(v -> goBack(v));

        // Initialize components
        setupMemoryAndCpuProgress();
        // Must run before the ad prompt button lookup below, which reads adPromptDialog's content
        // view.
        setupDialogs();

        // Load saved game
        // "Game" is the default when nothing was saved; it is not an installed package, so the
        // icon and label lookups fall back to the default icon and "Unknown".
        String gamePackage = prefs().getString("GameSelectedDKey", "Game");

        // The button lives in the dialog's ad_prompt layout, not in the fragment's view, so it is
        // found through the dialog.
        Button adPromptButton = adPromptDialog.findViewById(R.id.showAdButton);
        adPromptButton.setOnClickListener(v -> showInterstitialAndDismiss(v));

        // Button actions
        Button optimizeButton = getActivity().findViewById(R.id.optimize);
        Button playButton = getActivity().findViewById(R.id.playOpt);
        // The play button is passed along so startOptimization can make it visible.
        optimizeButton.setOnClickListener(v -> startOptimization(playButton, v));

        // gamePackage is read once per view creation, so a selection saved later is only picked up
        // when the view is rebuilt.
        playButton.setOnClickListener(v -> launchGame(gamePackage, v));

        // Supported games
        List<String> supportedGames = new ArrayList<>();
        supportedGames.add("com.activision.callofduty.shooter");
        supportedGames.add("com.tencent.tmgp.kr.codm");
        supportedGames.add("com.garena.game.codm");

        setupUi(gamePackage);
    }

    void createInterstitialAd(){
        // The ad unit id comes from a string resource; every load, show and failure is reported to
        // this fragment through setListener.
        interstitialAd = new MaxInterstitialAd(getResources().getString(R.string.applovinIntID), requireActivity());
        interstitialAd.setListener(this);
        interstitialAd.loadAd();
    }

    void createBannerAd(){
        bannerAdView = new MaxAdView("YOUR_MREC_AD_UNIT_ID", MaxAdFormat.MREC, requireActivity());

        bannerAdView.setListener(new MaxAdViewAdListener() {
            @Override
            public void onAdLoaded(MaxAd ad) {
            }

            @Override
            public void onAdDisplayed(MaxAd ad) {
            }

            @Override
            public void onAdHidden(MaxAd ad) {
            }

            @Override
            public void onAdClicked(MaxAd ad) {
            }

            @Override
            public void onAdLoadFailed(final String adUnitId, final MaxError error) {
            }

            @Override
            public void onAdDisplayFailed(final MaxAd ad, final MaxError error) {
            }

            @Override
            public void onAdExpanded(final MaxAd ad) {
            }

            @Override
            public void onAdCollapsed(final MaxAd ad) {
            }
        });

        // MREC width and height are 300 and 250 respectively, on phones and tablets
        int widthPx = AppLovinSdkUtils.dpToPx( requireActivity(), 300 );
        int heightPx = AppLovinSdkUtils.dpToPx( requireActivity(), 250 );

        // MREC size of 300 by 250 dp converted to pixels, centered inside the FrameLayout it is
        // added to.
        bannerAdView.setLayoutParams( new FrameLayout.LayoutParams( widthPx, heightPx, Gravity.CENTER) );
        bannerAdView.setBackgroundColor( Color.TRANSPARENT );




        // The ad view is attached to mainFrame before loading, and then refreshes on its own until
        // onDestroy releases it.
        FrameLayout rootView = requireView().findViewById(R.id.mainFrame);
        rootView.addView( bannerAdView );


        bannerAdView.loadAd();
        // After the first loadAd, auto refresh keeps fetching new ads into the same view.
        bannerAdView.startAutoRefresh();
    }


    private void setupUi(String gamePackage){
        appContext=getActivity().getApplicationContext();
        brightnessSwitch = getActivity().findViewById(R.id.autoBrightnessSwitch);
        appIcon=getActivity().findViewById(R.id.selectedGameIcon);
        messageView=getActivity().findViewById(R.id.selectedGameTitle);

        brightnessSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Both branches follow the same pattern: on Android 6.0 and above, writing
                // SCREEN_BRIGHTNESS_MODE needs the user to grant write-settings access first, so
                // without it the switch is set to off and the system page is opened instead.
                if (isChecked) {
                    // Switch is on (Auto Brightness enabled)
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // For Android 6.0 and above
                        if (!Settings.System.canWrite(getActivity())) {
                            // Permission not granted, open the settings screen to request it
                            brightnessSwitch.setChecked(false); // Revert the switch to "off"
                            // The "package:" URI opens the write-settings page for this app
                            // specifically, with request code 200.
                            Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:" + getActivity().getPackageName()));
                            // resolveActivity returns null when no activity handles the intent;
                            // checking it first avoids an ActivityNotFoundException and shows a
                            // toast instead.
                            if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
                                startActivityForResult(intent, 200);
                            } else {
                                Toast.makeText(getActivity(), "No application can handle this request. Please install a suitable application.", Toast.LENGTH_LONG).show();
                            }
                        } else {
                            // Permission granted, enable auto brightness
                            Settings.System.putInt(getActivity().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
                        }
                    } else {
                        // For versions below Android 6.0
                        Settings.System.putInt(getActivity().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
                    }
                } else {
                    // Switch is off (Auto Brightness disabled)
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // For Android 6.0 and above
                        if (!Settings.System.canWrite(getActivity())) {
                            // Permission not granted, open the settings screen to request it
                            brightnessSwitch.setChecked(false); // Revert the switch to "off"
                            Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:" + getActivity().getPackageName()));
                            if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
                                startActivityForResult(intent, 200);
                            } else {
                                Toast.makeText(getActivity(), "No application can handle this request. Please install a suitable application.", Toast.LENGTH_LONG).show();
                            }
                        } else {
                            // Permission granted, disable auto brightness
                            Settings.System.putInt(getActivity().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
                        }
                    } else {
                        // For versions below Android 6.0
                        Settings.System.putInt(getActivity().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
                    }
                }
            }
        });

        // Show the message passed in the Intent
        String message = getActivity().getIntent().getStringExtra("message");
        messageView.setText(message);

        // Update the app icon and label of the selected game
        Drawable appIconImage = getAppIcon(gamePackage);
        String appName = getAppLabel(gamePackage);
        // Replaces the intent message set just above, so the title ends up showing the game's
        // label.
        messageView.setText(appName);
        appIcon.setImageDrawable(appIconImage);
    }

    /**
     * Retrieves the icon of the given app package name.
     */
    public Drawable getAppIcon(String packageName) {
        // Falls back to the corner_01 drawable for any package not installed, such as the default
        // "Game" value from prefs.
        Drawable appIcon;
        try {
            appIcon = appContext.getPackageManager().getApplicationIcon(packageName);
        } catch (PackageManager.NameNotFoundException e) {
            // Handle error (e.g., return a default icon)
            e.printStackTrace();
            // ContextCompat.getDrawable uses the API-appropriate lookup for the resource.
            appIcon = ContextCompat.getDrawable(appContext, R.drawable.corner_01);
        }
        return appIcon;
    }

    /**
     * Retrieves the label (app name) of the given app package name.
     */
    public String getAppLabel(String packageName) {
        PackageManager packageManager = appContext.getPackageManager();
        // Stays "Unknown" when the package is not installed, because getApplicationInfo throws
        // NameNotFoundException before the label is read.
        String appName = "Unknown"; // Default value
        try {
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(packageName, 0);
            if (applicationInfo != null) {
                // getApplicationLabel returns a CharSequence, cast here to String.
                appName = (String) packageManager.getApplicationLabel(applicationInfo);
            }
        } catch (PackageManager.NameNotFoundException e) {
            // Handle error (e.g., log or return default name)
            e.printStackTrace();
        }
        return appName;
    }

    private void setupMemoryAndCpuProgress() {
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        ActivityManager activityManager = (ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE);
        activityManager.getMemoryInfo(memoryInfo);

        // Calculate free memory percentage
        double freeMemoryPercentage = (memoryInfo.availMem / (double) memoryInfo.totalMem) * 100;
        double usedMemoryPercentage = 100 - freeMemoryPercentage;

        // Set up memory progress
        memoryProgress = getActivity().findViewById(R.id.memoryProgress);
        memoryProgress.setStartProgress(0);
        // String.valueOf and parseFloat turn the double into a float, so 62.5 becomes 62.5f for
        // setEndProgress.
        memoryProgress.setEndProgress(Float.parseFloat(String.valueOf(usedMemoryPercentage)));
        memoryProgress.setProgressDuration(1000);
        memoryProgress.startProgressAnimation();

        // Set up CPU progress
        Random random = new Random();
        // nextInt(20) returns 0 to 19, so the figure is random and not read from the device.
        int cpuProgressPercentage = 60 + random.nextInt(20); // Range: 60 to 79
        cpuProgress = getActivity().findViewById(R.id.cpuProgress);
        cpuProgress.setStartProgress(0);
        // The int is converted to a float the same way as the memory value, for example 67 to
        // 67.0f.
        cpuProgress.setEndProgress(Float.parseFloat(String.valueOf(cpuProgressPercentage)));
        cpuProgress.setProgressDuration(1000);
        cpuProgress.startProgressAnimation();
    }

    private void setupDialogs() {
        // Progress dialog
        progressDialog = new Dialog(getActivity());
        progressDialog.setContentView(R.layout.progress_dialog);
        progressDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimationV2;
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Not cancelable, so back and outside touches leave it open; finishLoading is what closes
        // it.
        progressDialog.setCancelable(false);

        // Ad prompt dialog
        adPromptDialog = new Dialog(getActivity());
        adPromptDialog.setContentView(R.layout.ad_prompt);
        adPromptDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimationV2;
        adPromptDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Also not cancelable; the showAdButton click in onViewCreated is the way it is dismissed,
        // apart from onDestroy.
        adPromptDialog.setCancelable(false);

        extraDialog = new Dialog(getActivity());
    }

    private void startOptimization(Button playButton,View view) {
        playButton.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).onOptimizeClicked();
        progressDialog.show();
        // new Handler() binds to the calling thread's looper, here the main thread, so both
        // delayed steps touch views on the UI thread; every press posts a fresh pair.
        new Handler().postDelayed(() -> applyProgressColors(), 2000);
        new Handler().postDelayed(() -> finishLoading(), 10000);

    }

    private void applyProgressColors() {
        // Setting start and end colours to the same green makes each ring a single solid colour.
        memoryProgress.setStartColor(Color.parseColor("#48D865"));
        memoryProgress.setEndColor(Color.parseColor("#48D865"));
        cpuProgress.setStartColor(Color.parseColor("#48D865"));
        cpuProgress.setEndColor(Color.parseColor("#48D865"));
    }

    private void finishLoading() {
        // isAdded is checked first because requireActivity throws once the fragment is detached,
        // which can happen during the 10 s delay.
        if (isAdded() && (!requireActivity().isFinishing())) {
            // cancel closes the progress dialog even though it is not cancelable by the user.
            progressDialog.cancel();
            adPromptDialog.show();
        }
    }

    private void showInterstitialAndDismiss(View view) {
        adPromptDialog.dismiss();

        // If no ad has finished loading yet, nothing is shown; the prompt is still dismissed
        // above.
        if (interstitialAd.isReady()) {
            interstitialAd.showAd();
        }
    }

    private void launchGame(String packageName, View view) {
            ((MainActivity) requireActivity()).launchGame(requireActivity(), packageName);
    }

    private void goBack(View view) {
        requireActivity().onBackPressed();
    }

    private void dismissDialog(Dialog dialog) {
        // Skips dialogs that were never created or are already closed.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private void loadInterstitialAd() {
        // Passed as a method reference to the backoff Handler in onAdLoadFailed.
        interstitialAd.loadAd();
    }

    private SharedPreferences prefs() {
        // The same private preferences file that supplies "GameSelectedDKey" in onViewCreated.
        return getActivity().getSharedPreferences("GameSelectedPref", Context.MODE_PRIVATE);
    }

    // Additional lifecycle and menu methods
    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.optimize_game, container, false);
    }

    @Override public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // Only the settings item is handled here; other item ids fall through.
        if (item.getItemId() == R.id.action_settings) {
            ((MainActivity) getActivity()).replaceFragment(new SettingsFragment(), false);
        }
        // Returns false in every case, including after handling settings, so the item is not
        // marked as consumed.
        return false;
    }

    /**
     * Closes every dialog still showing and releases the banner before the superclass call.
     */
    @Override public void onDestroy() {
        dismissDialog(adPromptDialog);
        dismissDialog(progressDialog);
        dismissDialog(extraDialog);
        bannerAdView.destroy();
        super.onDestroy();
    }

    @Override
    public void onAdLoaded(MaxAd ad) {
        // A successful load resets the backoff, so the next failure streak starts again at 2 s.
        retryCount = 0;
    }

    @Override
    public void onAdDisplayed(MaxAd ad) {

    }

    @Override
    public void onAdHidden(MaxAd ad) {
        // A shown interstitial is used up, so a new one is loaded as soon as it is closed.
        interstitialAd.loadAd();
    }

    @Override
    public void onAdClicked(MaxAd ad) {

    }

    @Override
    public void onAdLoadFailed(String s, MaxError maxError) {
        retryCount++;
        // Calculate the delay using exponential backoff formula
        long delayMillis = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(6, retryCount)));
        // Like the other Handlers here, this posts to the thread that delivered the callback.
        new Handler().postDelayed(this::loadInterstitialAd, delayMillis);
    }

    @Override
    public void onAdDisplayFailed(MaxAd ad, MaxError maxError) {
        // After a failed display the ad is loaded again so a later prompt can still show one.
        interstitialAd.loadAd();
    }

}
