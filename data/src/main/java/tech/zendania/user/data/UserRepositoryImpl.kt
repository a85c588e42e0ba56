/*
 * Serves user data by pairing remote calls with local caches: phone lookups go straight to the
 * HTTP layer, the current user comes only from the cache, and sign-in verifies the OTP remotely,
 * then saves the token and user before emitting the domain user.
 */
package tech.zendania.user.data

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import tech.zendania.components.token.TokenCache
import tech.zendania.user.data.http.UserHttp
import tech.zendania.user.data.http.model.SignInUserApi
import tech.zendania.user.data.http.model.toDomain
import tech.zendania.user.data.local.UserCache
import tech.zendania.user.domain.UserRepository
import tech.zendania.user.domain.model.User
import tech.zendania.user.domain.model.UserRegistration

internal class UserRepositoryImpl(
    private val userHttp: UserHttp,
    private val userCache: UserCache,
    private val tokenCache: TokenCache
) : UserRepository {

    override suspend fun getUserByPhoneNumber(
        phoneNumber: String,
        transactionId: String,
    sessionId: String): UserRegistration {
        // Arguments are passed in a different order from this method's parameters.
        return userHttp.getUserByPhoneNumber(transactionId,sessionId,phoneNumber).toDomain()
    }

    override suspend fun getCurrentUser(): Flow<User> {
        // Emits nothing, rather than failing, when no user is cached.
        return userCache.getUser()?.toDomain()?.let { flowOf(it) } ?: emptyFlow()
    }

    /**
     * Cold flow: no request or cache write happens until it is collected.
     */
    override fun verifyOtpAndSignIn(phoneNumber: String, otp: String): Flow<User> = flow {
        emit(userHttp.verifyOtpAndSignIn(phoneNumber, otp))
    }
        .onEach {
            tokenCache.saveToken(it.token)
            userCache.saveUser(it.user)
        }
        .map { it.user.toDomain() }

}
