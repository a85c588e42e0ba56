package tech.zendania.transaction.domain.usecase

import kotlinx.coroutines.flow.Flow

/**
 * The current session id. The transaction feature that owns it hands in its flow.
 */
class GetSessionId(private val sessionId: Flow<String>) {
    operator fun invoke(): Flow<String> = sessionId
}
