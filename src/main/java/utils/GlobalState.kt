package utils

/**
 * State that the wallpaper's engines share in the process. Flag 0 tells that a preview turned
 * between portrait and landscape; flag 1 asks the wallpaper to reload.
 */
object GlobalState {
    @Volatile private var active = false
    @Volatile private var busy = false
    @Volatile private var customMode = false
    @Volatile private var tier = 0
    @Volatile private var screenWidth = 0
    @Volatile private var screenHeight = 0
    private val flags = BooleanArray(2)

    fun setActive(active: Boolean) { this.active = active }

    /** Set while a load runs, so that no second load starts. */
    fun setBusy(busy: Boolean) { this.busy = busy }
    fun isBusy() = busy

    fun getFlags() = flags

    fun setOrientationChanged(changed: Boolean) { flags[0] = changed }

    fun setCustomMode(custom: Boolean) { customMode = custom }
    fun setTier(tier: Int) { this.tier = tier }

    fun getScreenWidth() = screenWidth
    fun setScreenWidth(width: Int) { screenWidth = width }
    fun getScreenHeight() = screenHeight
    fun setScreenHeight(height: Int) { screenHeight = height }

    fun getSnapshot() = "active=$active busy=$busy customMode=$customMode tier=$tier " +
        "screen=${screenWidth}x$screenHeight flags=${flags.joinToString()}"
}
