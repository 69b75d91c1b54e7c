package utils

import android.os.SystemClock

/** Measures the time between frames. */
class FrameTimer {
    private var last = SystemClock.uptimeMillis()

    /** Seconds since the last call, or since the timer was made. */
    fun getDelta(): Float {
        val now = SystemClock.uptimeMillis()
        val delta = (now - last) / 1000f
        last = now
        return delta
    }
}
