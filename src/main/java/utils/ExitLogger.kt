package utils

import android.util.Log
import com.google.firebase.crashlytics.FirebaseCrashlytics

/** Records the shared state before the process ends on purpose. */
object ExitLogger {
    fun log(snapshot: String) {
        Log.w("ExitLogger", snapshot)
        FirebaseCrashlytics.getInstance().recordException(IllegalStateException("exit: $snapshot"))
    }
}
