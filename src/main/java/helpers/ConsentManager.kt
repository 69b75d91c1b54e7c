package helpers

import android.content.Context
import utils.AppSingleton

/** Keeps the consent code that the app started with, against which a new answer is told apart. */
class ConsentManager private constructor(context: Context) {
    init {
        ItemModel.getInstance(context).saveConsentCode()
    }

    companion object : AppSingleton<ConsentManager>(::ConsentManager)
}
