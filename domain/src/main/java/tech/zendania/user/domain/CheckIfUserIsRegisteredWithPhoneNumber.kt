/*
 * Reports whether a phone number is registered by looking the user up with the current transaction
 * and session IDs and reading the result's isRegistered flag.
 */
package tech.zendania.user.domain

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import tech.zendania.transaction.domain.usecase.GetSessionId
import tech.zendania.transaction.domain.usecase.GetTransactionId

class CheckIfUserIsRegisteredWithPhoneNumber(
    private val userRepository: UserRepository,
    private val getTransactionId: GetTransactionId,
    private val getSessionId: GetSessionId
) {
    suspend operator fun invoke(phoneNumber: String): Flow<Boolean> =
        getTransactionId().combine(getSessionId()) { transaction, sessionId ->
            userRepository.getUserByPhoneNumber(phoneNumber, transaction, sessionId)
                .isRegistered
        }
}
