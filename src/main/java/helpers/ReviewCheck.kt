package helpers

import android.app.Activity
import android.content.pm.PackageManager

/**
 * Whether the app can show its screens without asking for a review first: true where Google Play,
 * which asks in the app, is not installed or is turned off.
 */
class ReviewCheck {
    fun canShow(activity: Activity) = try {
        !activity.packageManager.getApplicationInfo("com.android.vending", 0).enabled
    } catch (e: PackageManager.NameNotFoundException) {
        true
    }
}
