package helpers

import android.app.Activity
import android.content.pm.PackageManager

/** Whether Google Play can show its in-app review here: whether the Play Store is installed. */
class ReviewCheck {
    fun canShow(activity: Activity) = try {
        activity.packageManager.getPackageInfo("com.android.vending", 0)
        true
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }
}
