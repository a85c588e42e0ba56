package tech.zendania.user.domain.model

sealed interface UserAuthState {
    object Empty : UserAuthState
    object RequiresPhoneNumber : UserAuthState
    object RequiresPaymentMethod : UserAuthState
    /**
     * The only state carrying data: the phone number for the OTP step.
     */
    data class RequiresOtpAndBiometricRegistration(val phoneNumber: String) : UserAuthState
    object RequiresBiometricAuth : UserAuthState
}
