package staticClasses.server

import android.app.Activity
import androidx.appcompat.app.AlertDialog
import app.utils.EventBus
import app.utils.LinkOpener

/** Asks the user to rate the app on its store page; once they go, the rate bar hides. */
class DialogRateUS {
    fun createDialog(activity: Activity): AlertDialog = AlertDialog.Builder(activity)
        .setTitle("Rate us")
        .setMessage("Do you like the wallpapers? A rating helps us make more.")
        .setPositiveButton("Rate") { _, _ ->
            ServerData.rateUsClicked.value = true
            EventBus.post("hideRateBar")
            LinkOpener.openStorePage(activity)
        }
        .setNegativeButton("Not now", null)
        .show()
}
