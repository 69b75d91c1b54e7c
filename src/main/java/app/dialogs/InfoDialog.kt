package app.dialogs

import android.app.Activity
import androidx.appcompat.app.AlertDialog
import com.zenvedor.snowfalllivewallpaper.R

/** Tells what the app is and how to use it. */
class InfoDialog {
    fun show(activity: Activity): AlertDialog = AlertDialog.Builder(activity)
        .setTitle(R.string.app_name)
        .setMessage("Pick a wallpaper here, set the snow on the main screen, and choose this app as your live wallpaper.")
        .setPositiveButton("OK", null)
        .show()
}
