package utils

import android.content.Context

/**
 * Watches the surface that a load was made for: a preview turned between portrait and landscape
 * resets the wallpaper, and a surface of another size restarts it.
 */
class ScreenGuard {
    fun check(context: Context, height: Int, width: Int, onRestart: () -> Unit, onReset: () -> Unit) {
        val flags = GlobalState.getFlags()
        if (flags[0]) {
            flags[0] = false
            onReset()
        } else if (GlobalState.getScreenHeight() != 0 &&
            (GlobalState.getScreenHeight() != height || GlobalState.getScreenWidth() != width)) {
            onRestart()
        }
    }
}
