package utils

import android.os.SystemClock

/**
 * Runs an action once a pause has passed since it was first asked for. It is asked each frame;
 * asks while one is pending only wait for it.
 */
class RestartScheduler {
    private var due = 0L

    fun schedule(action: () -> Unit) {
        val now = SystemClock.uptimeMillis()
        if (due == 0L) {
            due = now + PAUSE
        } else if (now >= due) {
            due = 0L
            action()
        }
    }

    companion object {
        const val PAUSE = 300L
    }
}
