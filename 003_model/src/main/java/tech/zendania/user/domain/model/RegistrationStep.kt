package tech.zendania.user.domain.model

internal sealed interface RegistrationStep {
    /**
     * Inside this interface, Nothing means this object, not Kotlin's bottom type.
     */
    object Nothing : RegistrationStep
    object Cards : RegistrationStep
}
