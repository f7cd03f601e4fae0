/*
 * Holds one installed app's label, icon and package name.
 */
package app.torvarex

import android.graphics.drawable.Drawable

data class AppModel(val name: String, val icon: Drawable, val packageName: String)
