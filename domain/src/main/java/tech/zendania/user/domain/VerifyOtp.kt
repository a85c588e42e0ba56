/*
 * Verifies a one-time code through the repository and turns each signed-in user it emits into the
 * registration step still missing.
 */
package tech.zendania.user.domain

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import tech.zendania.user.domain.model.RegistrationStep
import tech.zendania.user.domain.model.checkMissingRegistrationSteps

class VerifyOtp(private val repository: UserRepository) {

    operator fun invoke(otp: String, phoneNumber: String): Flow<RegistrationStep> {
        // invoke takes the OTP first, but the repository takes the phone number first, so the
        // arguments are swapped here on purpose.
        return repository.verifyOtpAndSignIn(phoneNumber, otp).map { user ->
            user.checkMissingRegistrationSteps()
        }
    }

}
