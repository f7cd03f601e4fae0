/*
 * Shows a grid of game icons built from a list of package names, and listens to a rewarded ad that
 * it creates during construction. Each bind loads the icon through IconLoader and sets a click
 * handler. A click shows the ad if it is ready, marks optimization in shared preferences and the
 * view model, then stores the package and opens OptimizeFragment through MainActivity. Ad
 * callbacks load a new ad after one is hidden or fails to display. A failed load is retried after
 * a growing delay, and a successful load resets that delay.
 */
package app.torvarex

import android.app.Dialog
import android.graphics.Color
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.activity.ComponentActivity
import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError
import com.applovin.mediation.MaxReward
import com.applovin.mediation.MaxRewardedAdListener
import com.applovin.mediation.ads.MaxRewardedAd
import com.sylavik.gfx.MainActivity
import com.sylavik.gfx.R

import java.util.concurrent.TimeUnit
import kotlin.math.pow

class RewardedGameAdapter(
    private val context: MainActivity,
    private val list: List<String>,
    private val viewModel: LoadingViewModel,
    private val dialog: Dialog?,
    private val secondDialog: Dialog?

) : RecyclerView.Adapter<RewardedGameAdapter.GameViewHolder>(), MaxRewardedAdListener {
    /**
     * Set in init through createAndLoadAd before any bind, which onGameClicked relies on when it
     * dereferences it with !!.
     */
    private var ad: MaxRewardedAd? = null
    /**
     * Counts load failures in a row; onAdLoaded resets it to zero and onAdLoadFailed turns it into
     * the retry delay.
     */
    private var retryCount = 0
    private val packageNames = arrayListOf(
        "com.tencent.ig", "com.tencent.iglite", "com.pubg.krmobile",
        "com.vng.pubgmobile", "com.tencent.tmgp.pubgm", "com.pubg.imobile"
    )
    private val isOptimized = false

    companion object {
        private var firstRun = true
    }

    class GameViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val iconView: ImageView = view.findViewById(R.id.game_icon)
        val cardView: CardView = view.findViewById(R.id.cardview)
    }


    fun setOptimized(value: Boolean) {
        viewModel.updateLoading(value)
    }

    private fun createAndLoadAd() {
        // The listener is set before loadAd so the first load's success or failure reaches this
        // adapter's callbacks.
        ad = MaxRewardedAd.getInstance(context.resources.getString(R.string.applovin_rewarded_id), context)
        ad?.setListener(this)
        ad?.loadAd()
    }

    private fun reloadAd() {
        ad?.loadAd()
    }

    /**
     * The isOptimized flag and view model update are written before the launch intent is checked.
     * A package that is not installed or has no launcher activity gets a null intent, so the flag
     * is set but no package is stored and no navigation happens.
     */
    private fun onGameClicked(packageName: String, view: View) {
        if (ad!!.isReady) {
            ad!!.showAd()
        }
        val sharedPreferences = context.getSharedPreferences("my_preferences", ComponentActivity.MODE_PRIVATE)
        val editor = sharedPreferences.edit()
        editor.putBoolean("isOptimized", true)
        editor.apply()
        setOptimized(true)
        if (ad != null && ad!!.isReady) {
            ad?.showAd()
        }
        val pm = context.packageManager
        val intent = pm.getLaunchIntentForPackage(packageName)
        if (intent != null) {
            context.getSharedPreferences("GameSelectedPref", AppCompatActivity.MODE_PRIVATE)
                .edit()
                .putString("GameSelectedDKey", packageName)
                .apply()
            context.replaceFragment(OptimizeFragment(), false)
        }
    }

    fun bindGame(viewHolder: GameViewHolder, position: Int) {
        // A new IconLoader is made on every bind, and prepare runs with the package before load.
        val iconLoader = IconLoader(context)
        val packageName = list[position]
        iconLoader.prepare(packageName)
        val icon = iconLoader.load(packageName)
        viewHolder.iconView.setImageDrawable(icon)
        viewHolder.iconView.setBackgroundColor(Color.TRANSPARENT)
        viewHolder.cardView.setBackgroundColor(Color.TRANSPARENT)

        viewHolder.iconView.setImageDrawable(icon)
        // The listener is set again on every bind, so a recycled holder opens the package at its
        // current position.
        viewHolder.iconView.setOnClickListener {
            onGameClicked(packageName, it)
        }

    }

    override fun getItemCount(): Int {
        return list.size
    }

    init {
        createAndLoadAd()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GameViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.grid_item_layout, parent, false)
        return GameViewHolder(view)
    }

    override fun onBindViewHolder(holder: GameViewHolder, position: Int) {
        bindGame(holder, position)
    }

    override fun onAdDisplayed(maxAd: MaxAd) {
    }

    override fun onAdHidden(maxAd: MaxAd) {
        // Loading right after a hide means a ready ad can be waiting for the next click.
        ad?.loadAd()
    }

    override fun onAdClicked(maxAd: MaxAd) {
    }

    override fun onAdLoadFailed(adUnitId: String, error: MaxError) {
        retryCount++
        // Exponential backoff, capped at 2^6 seconds
        val retryExponent = Math.min(6, retryCount)
        val delayMillis = TimeUnit.SECONDS.toMillis(2.0.pow(retryExponent).toLong())
        // The no-argument Handler posts to the looper of the thread that delivers this callback.
        Handler().postDelayed({
            reloadAd()
        }, delayMillis)
    }

    override fun onAdDisplayFailed(maxAd: MaxAd, error: MaxError) {
        ad?.loadAd()
    }

    override fun onAdLoaded(maxAd: MaxAd) {
        retryCount = 0
    }

    override fun onUserRewarded(maxAd: MaxAd, maxReward: MaxReward) {
    }

    override fun onRewardedVideoStarted(maxAd: MaxAd) {
    }

    override fun onRewardedVideoCompleted(maxAd: MaxAd) {
    }
}
