package app.dialogs

import android.app.Activity
import androidx.appcompat.app.AlertDialog
import app.utils.LinkOpener
import staticClasses.server.ServerData

/** Offers the maker's other apps on the store, once the app server has named the store's maker. */
class MoreDialog {
    fun show(activity: Activity) {
        val store = ServerData.controlPojo?.storeName ?: return
        AlertDialog.Builder(activity)
            .setTitle("More apps")
            .setMessage("See our other apps on the store.")
            .setPositiveButton("Open") { _, _ -> LinkOpener.openUrl(activity, "https://play.google.com/store/apps/developer?id=$store") }
            .setNegativeButton("Close", null)
            .show()
    }
}
