/*
 * Declares the user operations the use cases depend on: a one-shot phone lookup tied to
 * transaction and session IDs, and two user streams.
 */
package tech.zendania.user.domain

import kotlinx.coroutines.flow.Flow
import tech.zendania.user.domain.model.User
import tech.zendania.user.domain.model.UserRegistration

interface UserRepository {
    suspend fun getUserByPhoneNumber(
        phoneNumber: String,
        transactionId: String,
        sessionId: String
    ): UserRegistration

    suspend fun getCurrentUser(): Flow<User>

    /**
     * Not suspend, so VerifyOtp can build the flow outside a coroutine.
     */
    fun verifyOtpAndSignIn(phoneNumber: String, otp: String): Flow<User>
}
