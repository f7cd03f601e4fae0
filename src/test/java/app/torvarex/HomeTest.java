/*
 * Robolectric tests for the home flow. install registers fake packages with the shadow package
 * manager, list idles the main looper and lays out the RecyclerView so that its rows exist as
 * child views, and tapSavedGame saves a game before the activity starts. The tests check that the
 * add-games list shows user apps and saves one on tap, and what a tap on a saved game does when
 * its package can or cannot be launched.
 */
package app.torvarex;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.sylavik.gfx.MainActivity;
import com.sylavik.gfx.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * Installs an app; a launcher app gets a launcher activity.
     */
    static void install(String packageName, String label, boolean system, boolean launcher) {
        ShadowPackageManager packageManager = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        // The first test relies on FLAG_SYSTEM to keep the System app off the add-games list.
        info.applicationInfo.flags = system ? ApplicationInfo.FLAG_SYSTEM : 0;
        packageManager.installPackage(info);
        if (launcher) {
            // The activity name only has to be unique. The MAIN and LAUNCHER filter is what lets
            // getLaunchIntentForPackage find the activity.
            ComponentName component = new ComponentName(packageName, packageName + ".Main");
            ActivityInfo activity = packageManager.addActivityIfNotPresent(component);
            activity.applicationInfo = info.applicationInfo;
            activity.nonLocalizedLabel = label;
            IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
            filter.addCategory(Intent.CATEGORY_LAUNCHER);
            packageManager.addIntentFilterForActivity(component, filter);
        }
    }

    /**
     * Saves one game, opens home and taps the game on the grid.
     */
    static MainActivity tapSavedGame(String packageName) {
        // Written before setupActivity so that SettingsFragment finds the game when it reads the
        // set in onViewCreated.
        RuntimeEnvironment.getApplication().getSharedPreferences("my_preferences", Context.MODE_PRIVATE).edit()
                .putStringSet("savedGames", Collections.singleton(packageName)).apply();
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // Child 0 is the only row, because exactly one game is saved.
        list(activity).getChildAt(0).findViewById(R.id.game_icon).performClick();
        // Idling runs the work the click posted, such as fragment transactions, which commit
        // asynchronously.
        shadowOf(getMainLooper()).idle();
        return activity;
    }

    static RecyclerView list(MainActivity activity) {
        // Idles first so that pending fragment commits are applied. Measuring and laying out at a
        // fixed 1000 by 2000 makes the RecyclerView create the child views that getChildAt
        // returns.
        shadowOf(getMainLooper()).idle();
        RecyclerView list = activity.findViewById(R.id.list);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return list;
    }

    @Test
    public void addGamesListsUserAppsAndATapPutsOneOnTheHomeGrid() throws Exception {
        install("com.example.alpha", "Alpha", false, true);
        install("com.example.beta", "Beta", false, true);
        install("com.example.system", "System", true, true);
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // Nothing is saved yet, so the home grid starts empty.
        assertEquals(0, list(activity).getAdapter().getItemCount());

        shadowOf(activity).clickMenuItem(R.id.add_games);
        shadowOf(getMainLooper()).idle();
        // Polls up to 500 times with 10 ms sleeps, about five seconds in all, idling the looper
        // each time until the list has an adapter.
        for (int i = 0; i < 500 && ((RecyclerView) activity.findViewById(R.id.list)).getAdapter() == null; i++) {
            Thread.sleep(10);
            shadowOf(getMainLooper()).idle();
        }
        RecyclerView apps = list(activity);
        assertTrue(apps.getAdapter() instanceof AppListAdapter);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < apps.getChildCount(); i++) {
            names.add(((TextView) apps.getChildAt(i).findViewById(R.id.app_name)).getText().toString());
        }
        // This app is a user app with a launcher entry too.
        assertEquals(Arrays.asList("Alpha", "Beta", "Game Booster"), names.stream().sorted().collect(Collectors.toList()));

        // Finds the Beta row by its name, because child order need not match the sorted names.
        apps.getChildAt(names.indexOf("Beta")).performClick();
        shadowOf(activity).clickMenuItem(R.id.add_games);
        RecyclerView grid = list(activity);
        assertTrue(grid.getAdapter() instanceof RewardedGameAdapter);
        assertEquals(1, grid.getAdapter().getItemCount());
        // The saved set holds Beta's package name, not its label.
        assertEquals(Collections.singleton("com.example.beta"), activity.getSharedPreferences("my_preferences", Context.MODE_PRIVATE)
                .getStringSet("savedGames", null));
    }

    @Test
    public void aTapOnAGameSelectsItAndOpensOptimize() {
        install("com.example.alpha", "Alpha", false, true);
        // The game has a launcher activity, so the tap gets past the launch check.
        MainActivity activity = tapSavedGame("com.example.alpha");

        assertEquals("com.example.alpha", activity.getSharedPreferences("GameSelectedPref", Context.MODE_PRIVATE)
                .getString("GameSelectedDKey", null));
        assertTrue(activity.getSharedPreferences("my_preferences", Context.MODE_PRIVATE).getBoolean("isOptimized", false));
        assertTrue(new ViewModelProvider(activity).get(LoadingViewModel.class).isLoading().getValue());
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof OptimizeFragment);
    }

    @Test
    public void aGameWithoutALaunchIntentLeavesHomeInPlace() {
        // Installed without a launcher activity, so getLaunchIntentForPackage finds nothing for
        // it.
        install("com.example.service", "Service", false, false);
        MainActivity activity = tapSavedGame("com.example.service");

        // No selection is stored and home stays in place, which shows the tap stops before
        // changing anything when the game cannot launch.
        assertNull(activity.getSharedPreferences("GameSelectedPref", Context.MODE_PRIVATE).getString("GameSelectedDKey", null));
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof SettingsFragment);
    }
}
