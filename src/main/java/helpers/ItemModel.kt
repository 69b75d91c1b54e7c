package helpers

import android.content.Context
import android.content.SharedPreferences
import utils.AppSingleton

/**
 * The app's stored settings, in SharedPreferences. Each slider value has its range and default,
 * and reads and writes its stored value under its key.
 */
class ItemModel private constructor(context: Context) {
    private val prefs: SharedPreferences = context.getSharedPreferences(FILE, Context.MODE_PRIVATE)

    inner class IntSliderValue(private val key: String, private val min: Int, private val max: Int, private val default: Int) {
        fun min() = min
        fun max() = max
        fun value() = prefs.getInt(key, default)
        fun set(value: Int) = prefs.edit().putInt(key, value).apply()
        fun reset() = prefs.edit().remove(key).apply()
    }

    inner class FloatSliderValue(private val key: String, private val min: Float, private val max: Float, private val default: Float) {
        fun min() = min
        fun max() = max
        fun value() = prefs.getFloat(key, default)
        fun set(value: Float) = prefs.edit().putFloat(key, value).apply()
        fun reset() = prefs.edit().remove(key).apply()
    }

    /** One stored value per entry id, sharing one range. */
    inner class IntMultiSliderValue(private val key: String, private val min: Int, private val max: Int, private val defaults: IntArray) {
        fun min() = min
        fun max() = max
        fun value(id: Int) = prefs.getInt("$key$id", defaults[id])
        fun set(value: Int, id: Int) = prefs.edit().putInt("$key$id", value).apply()
    }

    inner class FloatMultiSliderValue(private val key: String, private val min: Float, private val max: Float, private val defaults: FloatArray) {
        fun min() = min
        fun max() = max
        fun value(id: Int) = prefs.getFloat("$key$id", defaults[id])
        fun set(value: Float, id: Int) = prefs.edit().putFloat("$key$id", value).apply()
    }

    inner class Flag(private val key: String, private val default: Boolean) {
        fun get() = prefs.getBoolean(key, default)
        fun set(value: Boolean) = prefs.edit().putBoolean(key, value).apply()
    }

    /** The stored record of the app's purchase. */
    inner class Billing {
        var isPurchased: Boolean
            get() = prefs.getBoolean("purchased", false)
            set(value) = prefs.edit().putBoolean("purchased", value).apply()
    }

    /** True until the app has started once. */
    fun firstRun() = Flag("firstRun", true)

    /** The user's consent: [CONSENT_NONE] until it is given, then [CONSENT_GIVEN]. */
    fun consent() = IntSliderValue("consent", CONSENT_NONE, CONSENT_GIVEN, CONSENT_NONE)

    /** The consent code saved as the app started, before this session's answer. */
    fun savedConsentCode() = prefs.getInt("savedConsentCode", CONSENT_NONE)

    fun saveConsentCode() = prefs.edit().putInt("savedConsentCode", consent().value()).apply()

    fun billing() = Billing()

    /** The chosen melody: 0 none, or 1 to 4. */
    fun melody() = IntSliderValue("melody", 0, 4, 0)

    /** Percent of the theme's snowflakes that fall. */
    fun snowIntensity() = IntSliderValue("snowIntensity", 10, 200, 100)
    fun snowOpacity() = FloatSliderValue("snowOpacity", 0.1f, 1f, 0.9f)
    /** Flake size and fall speed, as factors of the theme's. */
    fun snowSize() = FloatSliderValue("snowSize", 0.5f, 2f, 1f)
    fun snowVelocity() = FloatSliderValue("snowVelocity", 0.5f, 2f, 1f)

    companion object : AppSingleton<ItemModel>(::ItemModel) {
        const val FILE = "settings"
        const val CONSENT_NONE = 0
        const val CONSENT_GIVEN = 1
    }
}
