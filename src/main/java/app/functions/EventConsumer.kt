/*
 * A single-method callback that receives an event, given as a value of type T.
 */
package app.functions

fun interface EventConsumer<T> {
    fun onEvent(eventName: T)
}
