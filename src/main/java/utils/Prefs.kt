/*
 * Reads and writes the choice in one private SharedPreferences file. Each getter returns a new
 * accessor that reads on every call, so the values are always current.
 */
package utils

import android.content.Context

/** The wallpaper's stored choice: its theme ("basic", "premium" or "myWallpaper") and tier. */
class Prefs private constructor(context: Context) {
    private val prefs = context.getSharedPreferences(FILE, Context.MODE_PRIVATE)

    inner class Text(private val key: String, private val default: String) {
        fun get(): String = prefs.getString(key, default) ?: default
        // apply writes to disk in the background, but get sees the new value at once.
        fun set(value: String) = prefs.edit().putString(key, value).apply()
    }

    inner class Number(private val key: String, private val default: Int) {
        fun getInt() = prefs.getInt(key, default)
        fun setInt(value: Int) = prefs.edit().putInt(key, value).apply()
    }

    fun getTheme() = Text("theme", "basic")
    fun getTier() = Number("tier", 0)

    /**
     * Yields one Prefs for each application context.
     */
    companion object : AppSingleton<Prefs>(::Prefs) {
        const val FILE = "wallpaper"
    }
}
