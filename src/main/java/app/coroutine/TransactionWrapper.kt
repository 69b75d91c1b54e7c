/*
 * Delegates to another TransactionHost, casting each block's returned scope to Transaction and
 * committing it inside the delegate's transaction before returning it; scope is forwarded.
 */
package app.coroutine

import store.TransactionHost

class TransactionWrapper(private val delegate: TransactionHost) : TransactionHost {

    override suspend fun withTransaction(block: suspend (TransactionScope) -> TransactionScope): TransactionScope {
        return delegate.withTransaction { scope ->
            val result = block(scope)
            (result as Transaction).commit() // Коммитим транзакцию
            result
        }
    }

    override val scope
        get() = delegate.scope
}
