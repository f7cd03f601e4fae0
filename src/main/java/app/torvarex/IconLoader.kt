/*
 * Caches app icons by package name. prepare must run first to fill or clear an entry, and load
 * then reads only the cache without asking the package manager, falling back to the corner_01
 * drawable.
 */
package app.torvarex

import android.content.Context
import android.content.pm.PackageManager
import android.graphics.drawable.Drawable

import androidx.core.content.ContextCompat

import com.sylavik.gfx.R

/**
 * Looks an app's icon up; the default icon stands for an app that is not installed.
 */
class IconLoader(private val context: Context) {
    private val icons = HashMap<String, Drawable>()

    fun prepare(packageName: String) {
        try {
            icons[packageName] = context.packageManager.getApplicationIcon(packageName)
        } catch (e: PackageManager.NameNotFoundException) {
            icons.remove(packageName)
        }
    }

    fun load(packageName: String): Drawable? {
        return icons[packageName] ?: ContextCompat.getDrawable(context, R.drawable.corner_01)
    }
}
