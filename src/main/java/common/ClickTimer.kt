package common

/** The uptime before which a photo tap is not taken, shared by every photo item. */
object ClickTimer {
    @Volatile var nextClickTime = 0L
}
