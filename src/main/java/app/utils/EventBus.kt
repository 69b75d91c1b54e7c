/*
 * Routes events through one list of (type, consumer) pairs shared by all callers. subscribe adds a
 * pair, and its Disposable removes that same pair.
 */
package app.utils

import app.disposables.Disposable
import app.functions.EventConsumer
import java.util.concurrent.CopyOnWriteArrayList

/** Hands each posted event, on the posting thread, to the consumers observing its type. */
object EventBus {
    /**
     * Copy-on-write lets post iterate a snapshot while consumers subscribe or dispose.
     */
    private val consumers = CopyOnWriteArrayList<Pair<Class<*>, EventConsumer<Any>>>()

    class Events<T>(private val type: Class<T>) {
        @Suppress("UNCHECKED_CAST")
        fun subscribe(consumer: EventConsumer<T>): Disposable {
            val entry = type to consumer as EventConsumer<Any>
            consumers += entry
            return Disposable { consumers.remove(entry) }
        }
    }

    fun <T> observe(type: Class<T>) = Events(type)

    fun post(event: Any) {
        // isInstance also matches subtypes.
        for ((type, consumer) in consumers) if (type.isInstance(event)) consumer.onEvent(event)
    }
}
