/*
 * Runs a suspending block on a Transaction built from the host's transaction scope, returning that
 * Transaction as the result.
 */
package app.coroutine

import store.TransactionHost

object TransactionHelper {

    suspend fun runInTransaction(
        host: TransactionHost,
        block: suspend Transaction.() -> Unit
    ) : TransactionScope {
        return host.withTransaction { scope ->
            val transaction = scope.toTransaction()
            transaction.block() // Выполняем блок
            transaction
        }
    }
}
