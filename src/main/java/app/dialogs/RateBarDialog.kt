/*
 * Either button ends in onDone. Rate first sets rateUsClicked, which ThumbnailItem checks before
 * posting showRateBar, and then opens the store page.
 */
package app.dialogs

import android.app.Activity
import androidx.appcompat.app.AlertDialog
import app.utils.LinkOpener
import staticClasses.server.ServerData

/** Tells why a rating helps; either answer closes the rate bar through [onDone]. */
class RateBarDialog {
    fun show(activity: Activity, onDone: () -> Unit) {
        AlertDialog.Builder(activity)
            .setTitle("Why rate us?")
            .setMessage("Ratings help others find the app, and us keep making wallpapers.")
            .setPositiveButton("Rate") { _, _ ->
                ServerData.rateUsClicked.value = true
                LinkOpener.openStorePage(activity)
                onDone()
            }
            .setNegativeButton("No, thanks") { _, _ -> onDone() }
            .show()
    }
}
