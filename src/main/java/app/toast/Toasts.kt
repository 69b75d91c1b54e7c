/*
 * Builds a toast without showing it; callers call show() themselves.
 */
package app.toast

import android.content.Context
import android.widget.Toast

object Toasts {
    fun show(context: Context, text: String, duration: Int): Toast = Toast.makeText(context, text, duration)
}
