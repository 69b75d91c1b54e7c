/*
 * Logs Firebase Analytics events, each tagged with the app's package name.
 */
package utils

import android.content.Context
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.analytics.ktx.logEvent
import com.google.firebase.ktx.Firebase

/** The wallpaper's analytics events. */
object WallpaperEvents {
    fun onRenderFailed(context: Context) {
        Firebase.analytics.logEvent("myRenderFailed") { param("app", context.packageName) }
    }

    fun onEnginePaused(context: Context, preview: Boolean) {
        Firebase.analytics.logEvent("myEnginePaused") {
            param("app", context.packageName)
            // Sent as the text "true" or "false".
            param("preview", preview.toString())
        }
    }
}
