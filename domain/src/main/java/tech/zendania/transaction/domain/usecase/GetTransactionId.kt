package tech.zendania.transaction.domain.usecase

import kotlinx.coroutines.flow.Flow

/**
 * The current transaction id. The transaction feature that owns it hands in its flow.
 */
class GetTransactionId(private val transactionId: Flow<String>) {
    operator fun invoke(): Flow<String> = transactionId
}
