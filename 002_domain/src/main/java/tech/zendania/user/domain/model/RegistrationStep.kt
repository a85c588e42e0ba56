package tech.zendania.user.domain.model

/**
 * Nothing means no step is missing; Cards is the only step modelled.
 */
sealed interface RegistrationStep {
    object Nothing : RegistrationStep
    object Cards: RegistrationStep
}
