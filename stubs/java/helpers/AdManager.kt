// Stand-in for the app's ads (an ad network's SDK, which no registry here serves): there are no
// ads to load or show. The wallpaper and the settings app share it.
package helpers

import android.app.Activity
import android.content.Context
import utils.AppSingleton

class AdManager private constructor(context: Context) {
    /** Would prepare the wallpaper's ads; there are none. */
    fun setup() {
    }

    /** Would refresh the wallpaper's ads each frame, calling [onFail] on an ad error; there are none. */
    fun update(show: Boolean, onFail: () -> Unit) {
    }

    /** Set by tests only: an ad service that never answers. */
    var answers = true

    /** Has no ad to show: calls [onDone] at once, as the ad service does when it has none. */
    fun showInterstitial(activity: Activity, adUnit: String?, onDone: () -> Unit) {
        if (answers) onDone()
    }

    fun release() {
    }

    companion object : AppSingleton<AdManager>(::AdManager)
}
