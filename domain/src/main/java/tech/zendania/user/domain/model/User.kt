/*
 * Holds a user record with nested addresses, cards and a checkout, all as immutable data classes
 * compared by value. An extension on User picks the next registration step from the card list
 * alone.
 */
package tech.zendania.user.domain.model

data class User(
    val addresses: List<Address>,
    val cards: List<Card>,
    val checkout: Checkout,
    val clientAddresses: List<ClientAddress>,
    val countryCode: String,
    val createdAt: String,
    val email: String?,
    val firstName: String?,
    val id: String,
    val lastName: String?,
    val lastUsedAddress: String?,
    val lastUsedCardProd: String?,
    val lastUsedCardSandbox: String?,
    val phoneNumber: String,
    val waitingTransaction: String?,
) {
    data class Checkout(val amount: Double, val id: String, val payTo: String)

    /**
     * Address and ClientAddress have the same fields but are separate types, so one cannot be
     * passed where the other is expected, and they never compare equal.
     */
    data class Address(
        val city: String, val country: String, val id: String, val postcode: String, val state: String, val street1: String
    )

    data class ClientAddress(
        val city: String, val country: String, val id: String, val postcode: String, val state: String, val street1: String
    )

    /**
     * Card repeats bin, binCountry, expiry, holder and last4Digits that Details also carries;
     * nothing here keeps the two copies in step.
     */
    data class Card(
        val billingDetails: BillingDetails,
        val bin: String,
        val binCountry: String,
        val createdAt: String,
        val deleted: Boolean,
        val deletedByCascade: Boolean,
        val details: Details,
        val expiryMonth: String,
        val expiryYear: String,
        val holder: String,
        val id: String,
        val last4Digits: String,
        val madaAgreementId: String?,
        val paymentBrand: String,
        val type: String,
    ) {
        /**
         * Unlike Address, BillingDetails has no id.
         */
        data class BillingDetails(
            val city: String, val country: String, val postcode: String, val state: String, val street1: String
        )

        data class Details(
            val bin: String,
            val binCountry: String,
            val binType: String,
            val country: String,
            val expiryMonth: String,
            val expiryYear: String,
            val holder: String,
            val last4Digits: String,
            val level: String,
            val maxPanLength: Int,
            val regulatedFlag: Boolean,
            val type: String,
        )
    }
}

/**
 * Cards are the only check; a user with any card gets Nothing.
 */
fun User.checkMissingRegistrationSteps(): RegistrationStep =
   when {
       // Counts every entry, including cards with deleted set to true, so a list holding one
       // deleted card still yields Nothing.
       cards.isEmpty() -> RegistrationStep.Cards
       else -> RegistrationStep.Nothing
   }
