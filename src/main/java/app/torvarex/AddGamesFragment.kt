/*
 * Shows the device's launchable, non-system apps in a list behind a spinner. onCreate turns on the
 * options menu and onCreateView inflates the layout. onViewCreated then sets up the toolbar, finds
 * the views and starts a coroutine. That coroutine reads the package manager on the IO dispatcher
 * and fills an AppListAdapter back on the main thread. Picking the add_games menu item replaces
 * this screen with SettingsFragment without a back stack entry. The toolbar's up arrow sends the
 * press to the activity's back handling.
 */
package app.torvarex

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.github.ybq.android.spinkit.SpinKitView
import com.sylavik.gfx.MainActivity
import com.sylavik.gfx.R

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AddGamesFragment : Fragment() {
    private lateinit var adapter: AppListAdapter
    private var recyclerView: RecyclerView? = null
    private var emptyView: TextView? = null
    private var loadingView: SpinKitView? = null

    /**
     * Matches every activity that answers a MAIN intent with the LAUNCHER category, which is what
     * a launcher shows as app icons. Each non-system match becomes an AppModel of label, icon and
     * package name. A package with two launcher activities yields two entries. The method loads
     * labels and icons, and onViewCreated calls it only inside the IO dispatcher.
     */
    private fun loadInstalledApps(): List<AppModel> {
        val pm: PackageManager = requireContext().packageManager
        val appList = mutableListOf<AppModel>()

        val intent = Intent(Intent.ACTION_MAIN, null)
        intent.addCategory(Intent.CATEGORY_LAUNCHER)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
        val resolveInfoList = pm.queryIntentActivities(intent, 0)

        for (resolveInfo in resolveInfoList) {
            val activityInfo: ActivityInfo = resolveInfo.activityInfo

            if (!isSystemApp(resolveInfo)) {
                val name = activityInfo.loadLabel(pm).toString()
                val icon = activityInfo.loadIcon(pm)
                val packageName = activityInfo.packageName

                val appModel = AppModel(name, icon, packageName)
                appList.add(appModel)
            }
        }
        return appList
    }
    /**
     * Tests the FLAG_SYSTEM bit alone so other bits in flags don't matter; for example, flags with
     * FLAG_SYSTEM and other bits set still give a nonzero result and count as system.
     */
    private fun isSystemApp(resolveInfo: ResolveInfo): Boolean {
        val appInfo = resolveInfo.activityInfo.applicationInfo
        return (appInfo.flags and ApplicationInfo.FLAG_SYSTEM) != 0
    }
    private fun setupToolbar() {
//        Set toolbar settings
        val activity = requireActivity()
        // The host activity's layout must hold a Toolbar with id my_toolbar, or the non-null cast
        // below throws. A non-AppCompat activity skips all toolbar setup.
        if (activity is AppCompatActivity) {
            val toolbar = activity.findViewById(R.id.my_toolbar) as Toolbar
            activity.setSupportActionBar(toolbar)

            val actionBar = activity.supportActionBar
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(true)
                actionBar.setDisplayShowHomeEnabled(true)
                actionBar.title = "Add Games"
            }
            toolbar.setNavigationOnClickListener {
                navigateBack(it)
            }
        }
    }

    private fun navigateBack(view: View) {
        requireActivity().onBackPressed()
    }



    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbar()
        recyclerView = view.findViewById<RecyclerView>(R.id.list)
        emptyView = view.findViewById<TextView>(R.id.empty_view)
        recyclerView?.layoutManager = LinearLayoutManager(context)
        loadingView = view.findViewById<SpinKitView>(R.id.spin_kit)

        // Running in the view lifecycle's scope cancels the load when the view is destroyed, so
        // results never reach views that are gone.
        viewLifecycleOwner.lifecycleScope.launch {
            // The empty view and spinner stay visible together until the list is ready; the empty
            // view stays after that when no app was found.
            emptyView?.visibility = View.VISIBLE
            recyclerView?.visibility = View.GONE
            loadingView?.visibility = View.VISIBLE
            val installedApps = withContext(Dispatchers.IO) {
                loadInstalledApps()
            }
            // After withContext the coroutine is back on the main thread, so building the adapter
            // and attaching it to the RecyclerView happen there. The lateinit adapter is assigned
            // only here.
            adapter = AppListAdapter(requireContext(), installedApps.toMutableList())
            recyclerView?.adapter = adapter
            // With zero apps found, the empty view stays visible over an empty list. With any app,
            // it hides.
            emptyView?.visibility = if (installedApps.isEmpty()) View.VISIBLE else View.GONE
            loadingView?.visibility = View.GONE
            recyclerView?.visibility = View.VISIBLE
        }


    }


    @Deprecated("Deprecated in Java")
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.add_games){
            (requireActivity() as MainActivity).replaceFragment(SettingsFragment(), addToBackstack = false)
        }
        // False is returned even after replacing the fragment, so the event is reported as not
        // consumed.
        return false

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this call the fragment's onOptionsItemSelected is not invoked for menu items.
        setHasOptionsMenu(true)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_add_games, container, false)
    }
}
