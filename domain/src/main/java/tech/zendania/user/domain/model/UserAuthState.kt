package tech.zendania.user.domain.model

/**
 * States of the user authentication flow
 * */
sealed interface UserAuthState {
    object Empty : UserAuthState
    object RequiresPhoneNumber : UserAuthState
    object RequiresPaymentMethod : UserAuthState
    /**
     * The only state carrying data: the phone number for the OTP step. Instances are equal when
     * their phoneNumber values match.
     */
    data class RequiresOtpAndBiometricRegistration(val phoneNumber: String) : UserAuthState
    object RequiresBiometricAuth : UserAuthState
}
