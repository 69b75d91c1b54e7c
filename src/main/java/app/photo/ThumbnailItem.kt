/*
 * Binds one server wallpaper into a grid cell. It sets the cell height, shows the premium mark for
 * the "premium" theme, and loads the thumbnail with Glide, keeping the target so that stop can
 * cancel it. A tap on a free or purchased item stores its theme and tier in Prefs and shows a
 * toast; the first such choice may also post showRateBar.
 */
package app.photo

import android.view.View
import android.widget.ImageView
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import androidx.viewbinding.ViewBinding
import app.toast.Toasts
import app.utils.EventBus
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.ViewTarget
import com.zenvedor.snowfalllivewallpaper.R
import helpers.BillingManager
import items.BindingItem
import staticClasses.server.ServerData
import utils.Prefs

/**
 * A wallpaper on offer, as its thumbnail from the app's server. A tap makes it the wallpaper's
 * theme; a premium one only once premium is purchased.
 */
class ThumbnailItem(
    private val item: ServerData.ServerItem,
    private val activity: FragmentActivity,
    private val height: Float,
    private val columns: Int
) : BindingItem<ViewBinding>() {
    /**
     * Set on each bind, so it refers to the last load started for this item; it is null until the
     * first bind.
     */
    private var target: ViewTarget<ImageView, *>? = null

    override fun createBinding(view: View) = ViewBinding { view }

    override fun getLayout() = R.layout.item_thumbnail

    override fun bindItem(viewBinding: ViewBinding, position: Int) {
        val view = viewBinding.root
        // The float is truncated: 240.7 becomes 240 px.
        view.layoutParams.height = height.toInt()
        view.findViewById<View>(R.id.premiumMark)!!.visibility = if (item.theme == "premium") View.VISIBLE else View.GONE
        target = Glide.with(activity).load(activity.getString(R.string.data_server) + item.thumbnail)
            .placeholder(R.drawable.placeholder)
            .into(view.findViewById<ImageView>(R.id.thumbnail)!!)
        view.setOnClickListener { choose() }
    }

    private fun choose() {
        // A premium item cannot be chosen until BillingManager reports the app as purchased, and
        // nothing is stored in that case.
        if (item.theme == "premium" && !BillingManager.isAppPurchased()) {
            Toasts.show(activity, "${item.name} comes with premium", Toast.LENGTH_LONG).show()
            return
        }
        EventBus.post("stopOtherItemsDownload")
        Prefs.getInstance(activity).run {
            getTheme().set(item.theme)
            getTier().setInt(item.tier)
        }
        Toasts.show(activity, "${item.name} is your wallpaper", Toast.LENGTH_SHORT).show()
        // interactedInside makes the rate bar request a one-time event. Only the first successful
        // choice can post showRateBar, and it does not if Rate was already tapped.
        if (!ServerData.interactedInside.value) {
            ServerData.interactedInside.value = true
            if (!ServerData.rateUsClicked.value) EventBus.post("showRateBar")
        }
    }

    /** Ends the thumbnail's download if it is still under way. */
    fun stop() {
        // A null request does not equal false, so a target with no request is left alone, just
        // like one whose load has finished.
        target?.takeIf { it.request?.isComplete == false }?.let { Glide.with(activity).clear(it) }
    }
}
