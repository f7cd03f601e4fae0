/*
 * The single activity, hosting every screen in R.id.container. onCreate adds SettingsFragment only
 * on first creation, because after a recreation the fragment manager restores the fragment that
 * was showing. Fragments call replaceFragment to switch screens, onOptimizeClicked to end
 * background processes, and launchGame to start the chosen package.
 */
package com.sylavik.gfx

import android.app.ActivityManager
import android.content.Context
import android.content.pm.ApplicationInfo
import android.os.Bundle
import android.view.Menu
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment

import app.torvarex.SettingsFragment

class MainActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        if (savedInstanceState == null) {
            replaceFragment(SettingsFragment(), addToBackstack = false)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Returning true shows the menu; the fragments handle its items in onOptionsItemSelected.
        menuInflater.inflate(R.menu.main_menu, menu)
        return true
    }

    fun replaceFragment(fragment: Fragment, addToBackstack: Boolean) {
        val transaction = supportFragmentManager.beginTransaction().replace(R.id.container, fragment)
        if (addToBackstack) {
            // With the transaction on the back stack, Back undoes the replacement and returns to
            // the previous fragment.
            transaction.addToBackStack(null)
        }
        transaction.commit()
    }

    /**
     * Frees memory for the game by ending the background processes of the installed user apps.
     */
    fun onOptimizeClicked() {
        val activityManager = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        for (app in packageManager.getInstalledApplications(0)) {
            // Skips system apps and this app itself; killBackgroundProcesses affects only
            // processes the system treats as background.
            if (app.flags and ApplicationInfo.FLAG_SYSTEM == 0 && app.packageName != packageName) {
                activityManager.killBackgroundProcesses(app.packageName)
            }
        }
    }

    fun launchGame(context: Context, packageName: String) {
        // getLaunchIntentForPackage returns null for a package that is missing or has no launcher
        // activity, which leads to the toast.
        val intent = context.packageManager.getLaunchIntentForPackage(packageName)
        if (intent != null) {
            context.startActivity(intent)
        } else {
            Toast.makeText(context, "This game can't be opened", Toast.LENGTH_SHORT).show()
        }
    }
}
