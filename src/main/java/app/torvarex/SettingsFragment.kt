/*
 * Shows the saved games on the home screen. onViewCreated reads the package names from
 * my_preferences, sorts them and hands them to a three-column grid through RewardedGameAdapter,
 * together with the LoadingViewModel held by the activity. The fragment's toolbar becomes the
 * activity's action bar, and that bar's add_games item opens AddGamesFragment on the back stack.
 */
package app.torvarex

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.sylavik.gfx.MainActivity
import com.sylavik.gfx.R

/**
 * Home: the user's games as a grid.
 */
class SettingsFragment : Fragment() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this call, the menu clicks in onOptionsItemSelected below would not reach the
        // fragment.
        setHasOptionsMenu(true)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_settings, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The cast throws ClassCastException if another activity hosts this fragment.
        val activity = requireActivity() as MainActivity
        activity.setSupportActionBar(view.findViewById(R.id.home_toolbar))
        // The set is read once per view, so games saved later show only when the view is built
        // again. sorted() orders by package name, for example com.example.alpha before
        // com.example.beta.
        val games = activity.getSharedPreferences(AppListAdapter.PREFERENCES, Context.MODE_PRIVATE)
            .getStringSet(AppListAdapter.SAVED_GAMES, emptySet())!!.sorted()
        // Scoped to the activity, so every fragment of that activity gets this same
        // LoadingViewModel.
        val viewModel = ViewModelProvider(activity).get(LoadingViewModel::class.java)
        val grid: RecyclerView = view.findViewById(R.id.list)
        grid.layoutManager = GridLayoutManager(activity, 3)
        grid.adapter = RewardedGameAdapter(activity, games, viewModel, null, null)
    }

    @Deprecated("Deprecated in Java")
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.add_games) {
            (requireActivity() as MainActivity).replaceFragment(AddGamesFragment(), addToBackstack = true)
        }
        return false
    }
}
