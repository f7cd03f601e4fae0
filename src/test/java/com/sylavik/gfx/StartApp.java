/*
 * Runs the splash on Robolectric's paused main looper and moves simulated time past its countdown.
 * It then builds MainActivity from the intent the splash recorded and prints its fragment, toolbar
 * title, saved-game count and first two menu items.
 */
package com.sylavik.gfx;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.Menu;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start command (mvn -q test -Dtest=StartApp): starts the app from its launcher
 * activity under Robolectric, does the host's part of opening the activity that the splash starts,
 * and prints what opened.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() {
        SplashScreen splash = Robolectric.setupActivity(SplashScreen.class);
        System.out.println("Started SplashScreen; the countdown runs 5 s");
        // Six simulated seconds cover the 5 s countdown with one to spare; nothing waits in real
        // time.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(6));
        Intent next = shadowOf(splash).getNextStartedActivity();
        // next is null if the splash started nothing, and this line then throws.
        System.out.println("SplashScreen finished: " + splash.isFinishing() + "; it opened " + next.getComponent().getShortClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // Runs work posted to the main looper during setup before the views are read.
        shadowOf(getMainLooper()).idle();
        Toolbar toolbar = main.findViewById(R.id.home_toolbar);
        Menu menu = toolbar.getMenu();
        RecyclerView games = main.findViewById(R.id.list);
        System.out.println("MainActivity shows " + main.getSupportFragmentManager().findFragmentById(R.id.container).getClass().getSimpleName()
                + " (home) titled \"" + toolbar.getTitle() + "\" with " + games.getAdapter().getItemCount() + " saved games and the menu items \""
                + menu.getItem(0).getTitle() + "\" and \"" + menu.getItem(1).getTitle() + "\"");
    }
}
