package helpers

import android.content.Context

/** Keeps the consent code that the app started with, against which a new answer is told apart. */
class ConsentManager private constructor(private val context: Context) {
    init {
        ItemModel.getInstance(context).saveConsentCode()
    }

    companion object {
        private var instance: ConsentManager? = null

        @Synchronized
        fun getInstance(context: Context): ConsentManager {
            val app = context.applicationContext
            return instance?.takeIf { it.context === app } ?: ConsentManager(app).also { instance = it }
        }
    }
}
