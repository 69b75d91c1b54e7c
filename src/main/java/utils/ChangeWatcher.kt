package utils

import android.content.Context
import helpers.ItemModel

/** Tells whether the stored theme, tier or snow settings changed since it was made. */
class ChangeWatcher(context: Context) {
    private val prefs = Prefs.getInstance(context)
    private val model = ItemModel.getInstance(context)
    private val seen = settings()

    private fun settings() = listOf(
        prefs.getTheme().get(), prefs.getTier().getInt(),
        model.snowIntensity().value(), model.snowOpacity().value(), model.snowSize().value(), model.snowVelocity().value()
    )

    fun hasChanged() = settings() != seen
}
