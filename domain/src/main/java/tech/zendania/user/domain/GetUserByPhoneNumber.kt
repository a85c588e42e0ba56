/*
 * Looks up the registration record for a phone number using the latest transaction and session
 * IDs, and emits the whole record rather than just the registered flag.
 */
package tech.zendania.user.domain

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import tech.zendania.transaction.domain.usecase.GetSessionId
import tech.zendania.transaction.domain.usecase.GetTransactionId
import tech.zendania.user.domain.model.UserRegistration

class GetUserByPhoneNumber(
    private val userRepository: UserRepository,
    private val getTransactionId: GetTransactionId,
    private val getSessionId: GetSessionId
) {
    suspend operator fun invoke(phoneNumber: String): Flow<UserRegistration> {
        // No lookup runs until both ID flows have produced a value; after that, each new ID
        // triggers a fresh repository call.
        return getTransactionId().combine(getSessionId()) { transaction, sessionId ->
            userRepository.getUserByPhoneNumber(phoneNumber, transaction, sessionId)
        }
    }
}
