package app.core

import android.content.Context
import utils.AppSingleton

/**
 * What the pictures screen keeps: whether the rate bar hint shows, the user's own photos (their
 * names, in filesDir, joined by ", ") and which of them are favourites, that is liked, and the
 * photo selected to be shown.
 */
class AppPreferences private constructor(context: Context) {
    private val prefs = context.getSharedPreferences("pictures", Context.MODE_PRIVATE)

    inner class RateBar {
        var isVisible: Boolean
            get() = prefs.getBoolean("rateBarVisible", true)
            set(value) = prefs.edit().putBoolean("rateBarVisible", value).apply()
    }

    inner class SectionNames {
        val value: String get() = prefs.getString("sectionNames", "") ?: ""
    }

    inner class Likes {
        fun isLiked(name: String) = name in favorites
        fun setLiked(liked: Boolean, name: String) = prefs.edit().putStringSet("favorites", if (liked) favorites + name else favorites - name).apply()
    }

    inner class PhotoSelection {
        fun select(name: String) = prefs.edit().putString("selected", name).apply()
        fun selected(): String? = prefs.getString("selected", null)
    }

    val rateBar = RateBar()
    val sectionNames = SectionNames()
    val favorites: Set<String> get() = prefs.getStringSet("favorites", emptySet()) ?: emptySet()

    fun likes() = Likes()
    fun photoSelection() = PhotoSelection()

    companion object : AppSingleton<AppPreferences>(::AppPreferences)
}
