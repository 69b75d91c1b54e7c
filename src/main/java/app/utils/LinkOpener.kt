package app.utils

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import app.toast.Toasts

/** Opens a web address in the browser. */
object LinkOpener {
    /** Opens the app's page on the store. */
    fun openStorePage(activity: Activity) = openUrl(activity, "https://play.google.com/store/apps/details?id=" + activity.packageName)

    fun openUrl(activity: Activity, url: String) = try {
        activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    } catch (e: ActivityNotFoundException) {
        Toasts.show(activity, "No browser to open $url", Toast.LENGTH_LONG).show()
    }
}
