/*
 * Binds a list of AppModel rows into a RecyclerView, inflating app_list_item for each holder and
 * filling its icon and name on bind. A tap on a row adds that row's package name to the savedGames
 * string set in my_preferences, and SettingsFragment reads that set back to build its grid.
 */
package app.torvarex

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.sylavik.gfx.R

/**
 * The installed apps; a tap adds one to the user's games.
 */
class AppListAdapter(
    private val context: Context,
    private val apps: MutableList<AppModel>
) : RecyclerView.Adapter<AppListAdapter.AppViewHolder>() {

    /**
     * SettingsFragment and the tests read the same file and key, so renaming either one leaves
     * earlier saved games unread.
     */
    companion object {
        const val PREFERENCES = "my_preferences"
        const val SAVED_GAMES = "savedGames"
    }

    class AppViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val iconView: ImageView = view.findViewById(R.id.app_icon)
        val nameView: TextView = view.findViewById(R.id.app_name)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AppViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.app_list_item, parent, false)
        return AppViewHolder(view)
    }

    override fun onBindViewHolder(holder: AppViewHolder, position: Int) {
        val app = apps[position]
        holder.iconView.setImageDrawable(app.icon)
        holder.nameView.text = app.name
        // The listener captures the row's model at bind time, so a recycled holder gets a new
        // listener for its new app.
        holder.itemView.setOnClickListener {
            val prefs = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
            // The + builds a new set instead of changing the one getStringSet returned. Adding a
            // package that is already saved leaves the set as it was.
            val games = prefs.getStringSet(SAVED_GAMES, emptySet())!! + app.packageName
            prefs.edit().putStringSet(SAVED_GAMES, games).apply()
        }
    }

    override fun getItemCount(): Int {
        return apps.size
    }
}
