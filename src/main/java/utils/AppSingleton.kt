package utils

import android.content.Context

/** Keeps the one instance of a class that [create] makes for the application's context. */
open class AppSingleton<T>(private val create: (Context) -> T) {
    private var instance: Pair<Context, T>? = null

    @Synchronized
    fun getInstance(context: Context): T {
        val app = context.applicationContext
        return instance?.takeIf { it.first === app }?.second ?: create(app).also { instance = app to it }
    }
}
