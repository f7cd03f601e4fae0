/*
 * Robolectric tests for OptimizeFragment. Each test opens the screen through open, which stores
 * the selected package the way a home tap does and swaps the fragment in directly. The tests cover
 * the title and icon fallbacks for a missing package, the optimize button with its dialogs and
 * interstitial timed on the paused main looper, the retry after a failed ad load, the brightness
 * switch with and without write-settings access, launching the game, and the settings menu item.
 */
package app.torvarex;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import com.applovin.mediation.ads.MaxInterstitialAd;
import com.sylavik.gfx.MainActivity;
import com.sylavik.gfx.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OptimizeTest {
    /**
     * Kept so that a test can drive the activity through pause, stop and destroy.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    /**
     * Opens the screen for the saved game, as a tap on the home grid does.
     */
    private OptimizeFragment open(String gamePackage) {
        // Each call builds a new activity, so a test can call open twice; the fields then point to
        // the newest one.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // Written before the fragment is added, so the value is there when the fragment reads it.
        activity.getSharedPreferences("GameSelectedPref", Context.MODE_PRIVATE).edit()
                .putString("GameSelectedDKey", gamePackage).apply();
        activity.replaceFragment(new OptimizeFragment(), false);
        // Idling commits the transaction, so findFragmentById returns the new fragment.
        shadowOf(getMainLooper()).idle();
        return (OptimizeFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    @Test
    public void showsTheSelectedGameOrTheDefaults() {
        HomeTest.install("com.example.alpha", "Alpha", false, true);
        open("com.example.alpha");
        assertEquals("Optimize Game", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());
        assertEquals("Alpha", ((TextView) activity.findViewById(R.id.selectedGameTitle)).getText().toString());

        open("com.example.missing");
        // A package that is not installed falls back to Unknown and the corner_01 drawable, the
        // same fallback IconLoader.load uses.
        assertEquals("Unknown", ((TextView) activity.findViewById(R.id.selectedGameTitle)).getText().toString());
        ImageView icon = activity.findViewById(R.id.selectedGameIcon);
        assertEquals(R.drawable.corner_01, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void optimizeFreesMemoryThenPromptsForTheInterstitial() {
        HomeTest.install("com.example.alpha", "Alpha", false, true);
        OptimizeFragment fragment = open("com.example.alpha");
        activity.findViewById(R.id.optimize).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.playOpt).getVisibility());
        ActivityManager activityManager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        // getBackgroundPackage gives the last package passed to killBackgroundProcesses. Alpha is
        // the only user app installed besides this one, so it is the package ended.
        assertEquals("com.example.alpha", shadowOf(activityManager).getBackgroundPackage());
        assertSame(fragment.progressDialog, ShadowDialog.getLatestDialog());
        assertTrue(fragment.progressDialog.isShowing());

        // The main looper is paused, so time moves only through idleFor. At 9.9 s the prompt is
        // not yet showing; the next 100 ms reach 10 s, when the progress dialog closes and the
        // prompt opens.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(9900));
        assertFalse(fragment.adPromptDialog.isShowing());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        assertFalse(fragment.progressDialog.isShowing());
        assertTrue(fragment.adPromptDialog.isShowing());

        // Showing the ad through the prompt's button closes the prompt and uses up the ready ad.
        assertTrue(fragment.interstitialAd.isReady());
        fragment.adPromptDialog.findViewById(R.id.showAdButton).performClick();
        assertFalse(fragment.adPromptDialog.isShowing());
        assertFalse(fragment.interstitialAd.isReady());
        shadowOf(getMainLooper()).idle();
        // Closing the ad loads the next one.
        assertTrue(fragment.interstitialAd.isReady());

        // A second optimize click opens the progress dialog again, and destroying the activity has
        // to leave it dismissed.
        activity.findViewById(R.id.optimize).performClick();
        controller.pause().stop().destroy();
        assertFalse(fragment.progressDialog.isShowing());
    }

    @Test
    public void aFailedInterstitialLoadRetriesAfterTwoSeconds() {
        OptimizeFragment fragment = open("com.example.missing");
        fragment.interstitialAd = new MaxInterstitialAd("id", activity);
        // A null error is passed because only the timing of the retry is under test.
        fragment.onAdLoadFailed("id", null);
        // The ad is still not ready at 1.9 s and is ready by 2.1 s, so the reload happens at two
        // seconds.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertFalse(fragment.interstitialAd.isReady());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(fragment.interstitialAd.isReady());
    }

    @Test
    public void brightnessSwitchWritesTheModeOrAsksForThePermission() {
        open("com.example.missing");
        SwitchCompat brightness = activity.findViewById(R.id.autoBrightnessSwitch);
        // With write-settings access allowed, each toggle writes the matching
        // SCREEN_BRIGHTNESS_MODE value.
        brightness.setChecked(true);
        assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC,
                Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, -1));
        brightness.setChecked(false);
        assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL,
                Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, -1));

        AppOpsManager appOps = activity.getSystemService(AppOpsManager.class);
        // MODE_ERRORED takes the access away, so the next toggle asks for it instead of writing
        // the setting.
        shadowOf(appOps).setMode(AppOpsManager.OP_WRITE_SETTINGS, android.os.Process.myUid(), activity.getPackageName(),
                AppOpsManager.MODE_ERRORED);
        brightness.setChecked(true);
        // The switch goes back to unchecked. Nothing resolves the request intent yet, so the
        // attempt ends in the toast checked here instead of an opened screen.
        assertFalse(brightness.isChecked());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("No application can handle"));

        // A resolver for exactly this intent, the action plus the package: URI, lets the next
        // request start an activity.
        Intent writeSettings = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:" + activity.getPackageName()));
        ResolveInfo settingsPage = new ResolveInfo();
        settingsPage.activityInfo = new ActivityInfo();
        settingsPage.activityInfo.packageName = "com.android.settings";
        settingsPage.activityInfo.name = "WriteSettings";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(writeSettings, settingsPage);
        brightness.setChecked(true);
        // The switch still goes back to unchecked, because access stays denied while the settings
        // screen opens.
        assertFalse(brightness.isChecked());
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void playLaunchesTheGameOrSaysItCannot() {
        HomeTest.install("com.example.alpha", "Alpha", false, true);
        open("com.example.alpha");
        activity.findViewById(R.id.playOpt).performClick();
        Intent launched = shadowOf(activity).getNextStartedActivity();
        assertNotNull(launched);
        // The launched intent targets the .Main launcher activity that install registered for
        // alpha.
        assertEquals("com.example.alpha", launched.getComponent().getPackageName());

        open("com.example.missing");
        // A missing package has no launch intent, so the toast shows the same text
        // MainActivity.launchGame uses.
        activity.findViewById(R.id.playOpt).performClick();
        assertEquals("This game can't be opened", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void settingsItemLeadsHome() {
        open("com.example.missing");
        // The settings item is expected to bring SettingsFragment back into the container.
        shadowOf(activity).clickMenuItem(R.id.action_settings);
        shadowOf(getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof SettingsFragment);
    }
}
