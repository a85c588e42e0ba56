/*
 * Hands back the repository's current-user flow unchanged, with no filtering or mapping of its
 * own.
 */
package tech.zendania.user.domain

import kotlinx.coroutines.flow.Flow
import tech.zendania.user.domain.model.User

class CheckIfUserIsSignedIn(private val userRepository: UserRepository) {
    suspend operator fun invoke(): Flow<User> {
        return userRepository.getCurrentUser()
    }
}
