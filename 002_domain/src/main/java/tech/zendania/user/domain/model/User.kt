package tech.zendania.user.domain.model

/**
 * Cards are the only check; a user with any card gets Nothing.
 */
fun User.checkMissingRegistrationSteps(): RegistrationStep =
   when {
       cards.isEmpty() -> RegistrationStep.Cards
       else -> RegistrationStep.Nothing
   }
