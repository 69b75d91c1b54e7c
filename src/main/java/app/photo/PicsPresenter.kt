package app.photo

import android.os.Handler
import android.os.Looper
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import app.adapter.Section
import app.toast.Toasts
import staticClasses.server.ServerData

/**
 * Keeps the pictures screen's list: [onRefresh] asks the server for the wallpapers again, and the
 * screen then makes its view anew, building its list, the one that "All" restores, from the answer.
 */
class PicsPresenter(
    private val activity: FragmentActivity,
    private val section: Section,
    height: Float,
    columns: Int
) {
    private val handler = Handler(Looper.getMainLooper())

    fun onRefresh() {
        ServerData.initialise(activity.applicationContext, true)
        ServerData.whenAnswered(handler, {
            activity.supportFragmentManager.run {
                findFragmentByTag("picsScreenFrag")?.takeUnless { activity.isDestroyed }?.let {
                    beginTransaction().detach(it).commitNowAllowingStateLoss()
                    beginTransaction().attach(it).commitNowAllowingStateLoss()
                }
            }
        }) { Toasts.show(activity, "No internet, try again", Toast.LENGTH_LONG).show() }
    }

    /** The screen shows again: its items are drawn anew, since their likes may have changed. */
    fun onShown() = section.addItems(emptyList())
}
