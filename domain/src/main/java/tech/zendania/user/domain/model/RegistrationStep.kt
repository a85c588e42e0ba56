/*
 * Sealed set of registration steps, either Nothing or Cards, for exhaustive `when` checks.
 */
package tech.zendania.user.domain.model

sealed interface RegistrationStep {
    object Nothing : RegistrationStep
    object Cards: RegistrationStep
}
