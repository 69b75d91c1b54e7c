/*
 * Releases something held, as screens do with their event bus subscriptions in onDestroyView.
 */
package app.disposables

fun interface Disposable {
    fun dispose()
}
