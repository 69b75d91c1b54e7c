/*
 * Registers itself for screen-off and screen-on broadcasts as soon as it is constructed, and sets
 * AppState's paused flag from each one.
 */
package helpers

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter

/** Marks the app paused while the screen is off. */
class ScreenReceiver(private val activity: Activity) : BroadcastReceiver() {
    init {
        activity.registerReceiver(this, IntentFilter(Intent.ACTION_SCREEN_OFF).apply { addAction(Intent.ACTION_SCREEN_ON) })
    }

    override fun onReceive(context: Context, intent: Intent) {
        // Screen-on, the only other registered action, clears the flag.
        AppState.setPaused(intent.action == Intent.ACTION_SCREEN_OFF)
    }

    fun unregister() = activity.unregisterReceiver(this)
}
