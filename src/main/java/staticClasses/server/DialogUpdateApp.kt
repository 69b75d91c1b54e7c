/*
 * Shows an update dialog when the server's latest version code is higher than the installed one.
 * The dialog's button opens the store page.
 */
package staticClasses.server

import android.app.Activity
import androidx.appcompat.app.AlertDialog
import androidx.core.content.pm.PackageInfoCompat
import app.utils.LinkOpener

/** Offers the store page when the app server names a newer version than this one. */
class DialogUpdateApp {
    fun checkAppUpdate(activity: Activity) {
        // Without a life response from the server, no dialog is shown.
        val latest = ServerData.controlPojo?.latestVersion ?: return
        // The installed code is a Long, and latest is widened to compare with it.
        val installed = PackageInfoCompat.getLongVersionCode(activity.packageManager.getPackageInfo(activity.packageName, 0))
        if (latest > installed) AlertDialog.Builder(activity)
            .setTitle("Update available")
            .setMessage("A new version of the app is out.")
            .setPositiveButton("Update") { _, _ ->
                LinkOpener.openStorePage(activity)
            }
            .setNegativeButton("Later", null)
            .show()
    }
}
